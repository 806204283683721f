/*
 * Exposes one shared factory that builds a fresh ImageLoader for each context it is given, with a
 * Unit value stored in the builder's extras under a private key.
 */
package app.image4;

import android.content.Context;

import kotlin.Unit;

public final class DefaultImageLoaderProvider {
    /**
     * Because this is a lambda, every call builds a new loader rather than reusing one.
     */
    private static final ImageLoaderFactory DEFAULT_FACTORY = context -> createImageLoader(context);
    private static final AssessmentView.Key<Unit> DEFAULT_CONFIG = new AssessmentView.Key<>(Unit.INSTANCE);

    public static final ImageLoaderFactory getImageLoaderFactory() {
        return DEFAULT_FACTORY;
    }

    private static final ImageLoader createImageLoader(Context context) {
        ImageLoader.Builder builder = new ImageLoader.Builder(context);
        builder.getExtras().set(DEFAULT_CONFIG, Unit.INSTANCE);
        return builder.build();
    }
}
