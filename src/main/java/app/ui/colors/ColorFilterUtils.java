/*
 * Makes a tint filter that paints a packed long color, converted to ARGB, over the drawn shape's
 * opaque pixels.
 */
package app.ui.colors;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

public final class ColorFilterUtils {
    private ColorFilterUtils() {
    }

    public static PorterDuffColorFilter createColorFilter(long color) {
        return new PorterDuffColorFilter(Color.toArgb(color), PorterDuff.Mode.SRC_IN);
    }
}
