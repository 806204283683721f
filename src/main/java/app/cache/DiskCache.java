/*
 * Defines a file-backed cache keyed by strings. Entries are read through snapshots and written
 * through editors, and each exposes separate data and metadata paths. A snapshot can open an
 * editor for its entry. An editor can be turned into a snapshot with openSnapshot or dropped with
 * abort. The nested Builder needs a directory and sizes the cache from that directory's free space
 * before handing everything to DiskCache2.
 */
package app.cache;

import ranges.MapCapacity;

import java.io.IOException;

import kotlinx.coroutines.CoroutineDispatcher;

import support.DiskSpace;
import support.DispatcherProvider;
import support.FileSystems;

import okio.FileSystem;
import okio.Path;

public interface DiskCache {
    public FileSystem getFileSystem();

    public Snapshot openSnapshot(String key) throws IOException;

    public Editor openEditor(String key) throws IOException;

    /** A snapshot of the data and metadata for an entry. */
    public interface Snapshot extends AutoCloseable {
        public Path getData();

        public Path getMetadata();

        public Editor openEditor() throws IOException;
    }

    /** An editor for an entry's data and metadata. */
    public interface Editor {
        public Path getData() throws IOException;

        public Path getMetadata() throws IOException;

        public Snapshot openSnapshot() throws IOException;

        public void abort() throws IOException;
    }

    public static final class Builder {
        private Path directory;
        private FileSystem fileSystem = FileSystems.defaultFileSystem();
        /**
         * Fraction of the directory's available bytes used as the raw size limit. A value of zero
         * or less makes build use minSize instead.
         */
        private double cleanupRatio = 0.02;
        /**
         * Lower bound given to clamp, and the limit used when the free-space lookup throws.
         */
        private long minMaxSize = 10L * 1024 * 1024; // 10MB
        /**
         * Upper bound given to clamp; build passes a computed local value on to DiskCache2, not
         * this field.
         */
        private long maxSize = 250L * 1024 * 1024;   // 250MB
        /**
         * Only used when cleanupRatio is not positive.
         */
        private long minSize = 0L;

        private CoroutineDispatcher ioDispatcher = DispatcherProvider.io();

        public Builder() {
        }

        public final Builder setDirectory(Path value) {
            this.directory = value;
            return this;
        }

        public final DiskCache build() {
            Path directory = this.directory;
            // setDirectory must be called before build, otherwise this throws
            // IllegalStateException.
            if (directory == null) {
                throw new IllegalStateException("directory == null".toString());
            }

            long maxSize;
            if (cleanupRatio > 0) {
                try {
                    final long size = DiskSpace.availableBytes(this.fileSystem, directory);
                    // For example, 0.02 of 1,000,000,000 free bytes is 20,000,000, and this raw
                    // value is then bounded by clamp.
                    long cleanupSize = (long) (cleanupRatio * size);

                    maxSize = MapCapacity.clamp(cleanupSize, minMaxSize, this.maxSize);

                } catch (Exception e) {
                    // Any failure while reading free space falls back to minMaxSize, so build does
                    // not throw for that reason.
                    maxSize = minMaxSize;
                }
            } else {
                maxSize = minSize;
            }

            return new DiskCache2(maxSize, directory, this.fileSystem, this.ioDispatcher);
        }
    }
}
