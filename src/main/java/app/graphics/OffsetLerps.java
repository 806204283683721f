/*
 * Interpolates an offset by interpolating x and y separately with the same fraction.
 */
package app.graphics;

import app.text.FloatMathKt;

public final class OffsetLerps {
    public static final Offset lerpOffset(Offset start, Offset stop, float fraction) {
        return new Offset(FloatMathKt.lerp(start.getX(), stop.getX(), fraction), FloatMathKt.lerp(start.getY(), stop.getY(), fraction));
    }
}
