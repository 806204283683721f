/*
 * Interpolates a size by applying Lerps.lerpFloat to width and height separately with one
 * fraction.
 */
package app.graphics;

import interpolation.Lerps;

public final class SizeLerps {
    public static final Size lerpSize(Size start, Size stop, float fraction) {
        return new Size(Lerps.lerpFloat(start.getWidth(), stop.getWidth(), fraction), Lerps.lerpFloat(start.getHeight(), stop.getHeight(), fraction), null);
    }
}
