package app.ui.colors;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import k1.w1_2;

public final class ColorFilterUtils {
    private ColorFilterUtils() {
    }

    public static PorterDuffColorFilter createColorFilter(long color) {
        // SRC_IN replaces the drawn pixels' color while keeping their alpha.
        return new PorterDuffColorFilter(w1_2.i(color), PorterDuff.Mode.SRC_IN);
    }
}
