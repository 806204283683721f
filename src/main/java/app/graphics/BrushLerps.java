/*
 * Interpolates brushes and scales color alpha. A NaN float stands for an unset value and falls
 * back to a provider.
 */
package app.graphics;

import app.text.FloatMathKt;

import colors.ColorLerps;
import colors.ColorUtils;

import functions.Provider;

import interpolation.Lerps;

public final class BrushLerps {
    public static final float floatOrDefault(float f, Provider provider) {
        return resolveFloat(f, provider);
    }

    public static final Brush lerpBrush(Brush start, Brush stop, float fraction) {
        boolean z = start instanceof ShaderBrush;
        // Two non-shader brushes blend their colors into a solid brush. Two shader brushes blend
        // both their shaders and their alpha. If only one brush is a shader brush, both brushes
        // are passed to Lerps.lerpAny.
        return (z || (stop instanceof ShaderBrush)) ? (z && (stop instanceof ShaderBrush)) ? Brush.Companion.of(Lerps.lerpAny(((ShaderBrush) start).getShader(), ((ShaderBrush) stop).getShader(), fraction), FloatMathKt.lerp(start.getAlpha(), stop.getAlpha(), fraction)) : Lerps.lerpAny(start, stop, fraction) : Brush.Companion.solid(ColorLerps.lerp(start.getColor(), stop.getColor(), fraction));
    }

    public static final long withAlpha(long color, float f) {
        // NaN or an alpha factor of 1 or more returns the color unchanged. Otherwise the existing
        // alpha is multiplied by the factor, so 0.8 times 0.5 gives 0.4.
        return (Float.isNaN(f) || f >= 1.0f) ? color : ColorUtils.copy$default(color, ColorUtils.getAlpha(color) * f, 0.0f, 0.0f, 0.0f, 14, null);
    }

    private static final float resolveFloat(float f, Provider<Float> provider) {
        return Float.isNaN(f) ? ((Number) provider.invoke()).floatValue() : f;
    }
}
