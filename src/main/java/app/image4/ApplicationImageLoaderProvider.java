package app.image4;

import android.content.Context;

/**
 * Returns the application context as an ImageLoaderFactory if it implements one,
 * otherwise null.
 */
public final class ApplicationImageLoaderProvider {

    /**
     * Null when the application context does not implement ImageLoaderFactory; callers must handle
     * that case.
     */
    public static final ImageLoaderFactory fromApplication(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (applicationContext instanceof ImageLoaderFactory) {
            return (ImageLoaderFactory) applicationContext;
        }
        return null;
    }
}
