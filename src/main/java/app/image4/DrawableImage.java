package app.image4;

import android.graphics.Canvas;

/**
 * An image that can be drawn onto a Canvas.
 */
public interface DrawableImage {

    int getWidth();

    int getHeight();

    /**
     * ImageDrawable does not read this; it reports UNKNOWN opacity regardless.
     */
    boolean isOpaque();

    /**
     * Draw the image onto the specified canvas.
     * @param canvas Canvas to draw on
     */
    void draw(Canvas canvas);

    long getSize();
}
