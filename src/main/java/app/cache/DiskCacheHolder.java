package app.cache;

import okio.FileSystem;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Holds one process-wide DiskCache, created by the kotlin Lazy on the first getDiskCache call in a
 * coil3_disk_cache folder under the system temporary directory; later calls reuse it.
 */
public final class DiskCacheHolder {

    private static final Lazy lazyCache = LazyKt.lazy(() -> DiskCacheHolder.createCache());

    public static final DiskCache getDiskCache() {
        return DiskCacheHolder.getDefaultCache();
    }

    private static final DiskCache getDefaultCache() {
        return (DiskCache) lazyCache.getValue();
    }

    private static final DiskCache createCache() {
        return new DiskCache.Builder()
                .setDirectory(FileSystem.SYSTEM_TEMPORARY_DIRECTORY.resolve("coil3_disk_cache"))
                .build();
    }
}
