package app.image4;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import kotlin.Deprecated;

/**
 * Drawable implementation that delegates drawing to DrawableImage.
 */
public final class ImageDrawable extends Drawable {

    private final DrawableImage image;

    public ImageDrawable(DrawableImage image) {
        this.image = image;
    }

    /**
     * Delegates drawing to the underlying DrawableImage.
     */
    @Override
    public void draw(Canvas canvas) {
        // Draws with the canvas as given; getBounds() is not applied here, so the image decides
        // its own placement.
        image.draw(canvas);
    }

    @Override
    @Deprecated(message = "Deprecated in Java")
    public int getOpacity() {
        // UNKNOWN makes no claim about transparency, whatever image.isOpaque() returns.
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void setAlpha(int alpha) {
        // Stub implementation - intentionally blank
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Stub implementation - intentionally blank
    }
}
