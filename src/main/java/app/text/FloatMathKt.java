/*
 * Float helpers: an approximate cube root, and linear interpolation for ints and floats.
 */
package app.text;

public final class FloatMathKt {
    // Fast cube root: bit-level initial guess refined by two Newton steps.
    public static final float cbrt(float f) {
        float guess = Float.intBitsToFloat((int) ((Float.floatToRawIntBits(f) & 0x1ffffffffL) / 3) + 709952852);
        // Newton step for x³ = f, computed as x − (x − f/x²)/3; with f = 8 a guess of 2 stays 2.
        float refined = guess - (guess - f / (guess * guess)) * 0.33333334f;
        return refined - (refined - f / (refined * refined)) * 0.33333334f;
    }

    public static final int lerpInt(int start, int stop, float fraction) {
        // The difference is scaled and rounded half up, so lerpInt(0, 10, 0.25f) = 0 + round(2.5)
        // = 3.
        return start + (int) Math.round((double) (stop - start) * fraction);
    }

    public static final float lerp(float start, float stop, float fraction) {
        // This form returns start exactly at fraction 0 and stop exactly at fraction 1.
        return (1f - fraction) * start + (stop * fraction);
    }
}
