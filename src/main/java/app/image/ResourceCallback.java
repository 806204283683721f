package app.image;

import app.image4.DrawableImage;

/**
 * Every method defaults to a no-op, so implementers override only the events they need.
 */
public interface ResourceCallback {

    /**
     * Called before the image is loaded.
     */
    default void onLoadStart(DrawableImage result) {}

    /**
     * Called if the image is successfully loaded.
     */
    default void onLoadSuccess(DrawableImage result) {}

    /**
     * Called if the image is unsuccessfully loaded.
     */
    default void onLoadFailed(DrawableImage result) {}

}
