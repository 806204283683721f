/*
 * Linearly interpolates two floats and passes the result through UnitInterval.clamp.
 */
package app.graphics;

import app.text.FloatMathKt;

public final class FloatLerps {
    public static final float lerpFloat(float start, float stop, float fraction) {
        return UnitInterval.clamp(FloatMathKt.lerp(start, stop, fraction));
    }
}
