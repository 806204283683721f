/*
 * Declares the image loader contract and its builder. The builder gathers a context plus optional
 * defaults, caches, listener and component registry, and build fills every unset part before
 * creating a RealImageLoader. Callers set extras through getExtras before calling build, since
 * build reads them into the copied defaults. Both caches are wrapped in Lazy, so neither is
 * created until first accessed.
 */
package app.image4;

import android.content.Context;

import image.request.ImageEngine;
import image.request.ImageRequest;

import app.cache.DiskCache;

import app.cache.DiskCacheHolder;

import app.util.checkStartupRequirements;

import cache.ImageCache;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Loads images using its defaults, caches and components.
 */
public interface ImageLoader {

    /**
     * Builds an ImageLoader from a context and optional settings.
     */
    public static final class Builder {
        private final Context applicationContext;
        private ImageRequest.Defaults defaults;
        /**
         * Null means build supplies a lazily created default memory cache instead.
         */
        private Lazy<? extends ImageCache> memoryCacheProvider;
        private Lazy<? extends DiskCache> diskCacheProvider;
        private EventListener eventListener;
        private DimensionCalculator components;
        /**
         * Final and created once, so getExtras always hands out the same collection that build
         * later reads.
         */
        private final AssessmentView.AssessmentCallback extras;

        public Builder(Context context) {
            this.applicationContext = checkStartupRequirements.applicationContextOf(context);
            this.defaults = ImageRequest.Defaults.DEFAULTS;
            this.memoryCacheProvider = null;
            this.diskCacheProvider = null;
            this.eventListener = null;
            this.components = null;
            this.extras = new AssessmentView.AssessmentCallback();
        }

        // ========================================================================
        // Cache Configuration
        // ========================================================================

        /**
         * Creates the default memory cache for the application context.
         */
        private static final ImageCache createDefaultMemoryCache(Builder builder) {
            return ImageCache.Builder.configure(
                new ImageCache.Builder(), builder.applicationContext, 0.0, 2, null
            ).build();
        }

        /**
         * Returns the shared default disk cache.
         */
        private static final DiskCache createDefaultBitmapPool() {
            return DiskCacheHolder.getDiskCache();
        }

        // ========================================================================
        // Build
        // ========================================================================

        /**
         * Construct ImageLoader from builder configuration.
         * IN: defaults, memory/disk cache, registry, listeners
         * OUT: RealImageLoader instance
         */
        public final ImageLoader build() {
            Context ctx = this.applicationContext;
            // Makes a copy of the defaults that carries the builder's extras, so values stored
            // through getExtras reach the loader.
            ImageRequest.Defaults copiedDefaults = ImageRequest.Defaults.copy(
                defaults, null, null, null, null, null, null, null, null, null, null, null, null, null,
                extras.build(), 8191, null
            );

            // Instantiate memory cache if not provided
            Lazy<? extends ImageCache> memoryCache = this.memoryCacheProvider;
            if (memoryCache == null) {
                // The lambda captures this builder, so the default memory cache is built from its
                // application context only when first accessed.
                memoryCache = LazyKt.lazy(() -> createDefaultMemoryCache(this));
            }

            // Instantiate disk cache if not provided
            Lazy<? extends DiskCache> diskCache = this.diskCacheProvider;
            if (diskCache == null) {
                // Deferred until first access, so the disk cache is fetched from DiskCacheHolder
                // only when the loader needs it.
                diskCache = LazyKt.lazy(() -> createDefaultBitmapPool());
            }

            // Use provided event listener or the default
            EventListener eventListener = this.eventListener;
            if (eventListener == null) {
                // Falls back to EventListener.NONE so the loader arguments never carry a null
                // listener.
                eventListener = EventListener.NONE;
            }

            // Create registry if not provided
            DimensionCalculator components = this.components;
            if (components == null) {
                // A freshly constructed DimensionCalculator is used when no registry was set.
                components = new DimensionCalculator();
            }

            RealImageLoader.Args args = new RealImageLoader.Args(
                ctx, copiedDefaults, memoryCache, diskCache, eventListener, components, null
            );

            // Each call makes a separate RealImageLoader, with new default Lazy holders whenever
            // no caches were set.
            return new RealImageLoader(args);
        }

        public final AssessmentView.AssessmentCallback getExtras() {
            return extras;
        }
    }

    ImageRequest.Defaults getDefaults();
    ImageCache getDispatchers();
    ImageEngine createEngine(ImageRequest request);
    DiskCache getBitmapPool();
    DimensionCalculator getComponents();
}
