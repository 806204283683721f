package app.image4;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Conversions between images and Android drawables/bitmaps.
 */
public final class ImageResultsKt {

    /**
     * Converts DrawableImage to Android Drawable.
     * CallbackAdapter returns its drawable, BitmapImage becomes a BitmapDrawable,
     * anything else is wrapped in an ImageDrawable.
     *
     * @param resources Resources for creating BitmapDrawable if needed
     */
    public static final Drawable toDrawable(DrawableImage image, Resources resources) {
        // CallbackAdapter is checked first, so its own drawable is returned without any wrapping.
        if (image instanceof CallbackAdapter) {
            return ((CallbackAdapter) image).getDrawable();
        } else if (image instanceof BitmapImage) {
            // A new BitmapDrawable on each call around the same Bitmap; resources set its display
            // density.
            return new BitmapDrawable(resources, ((BitmapImage) image).getBitmap());
        } else {
            return new ImageDrawable(image);
        }
    }

    /**
     * Wraps an Android Bitmap in a BitmapImage.
     */
    public static final BitmapImage toBitmapImage(Bitmap bitmap, boolean argbOnly) {
        return new BitmapImage(bitmap, argbOnly);
    }

    /**
     * Converts Android Drawable to DrawableImage.
     * BitmapDrawable → BitmapImage
     * Other Drawables → CallbackAdapter
     */
    public static final DrawableImage toImage(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            // Mask 1 forces argbOnly to true, so the false passed here has no effect.
            return toBitmapImageDefault(((BitmapDrawable) drawable).getBitmap(), false, 1, null);
        } else {
            return new CallbackAdapter(drawable, false);
        }
    }

    /**
     * Calls toBitmapImage, using true for argbOnly when bit 1 of the mask is set.
     */
    public static BitmapImage toBitmapImageDefault(Bitmap bitmap, boolean argbOnly, int mask, Object handler) {
        // Example: mask 1 or 3 gives true; mask 0 or 2 passes argbOnly through unchanged.
        boolean actualArgbOnly = (mask & 1) != 0 ? true : argbOnly;
        return toBitmapImage(bitmap, actualArgbOnly);
    }
}
