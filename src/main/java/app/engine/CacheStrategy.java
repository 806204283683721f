/*
 * Defines five fixed cache policies (ALL, NONE, DATA, RESOURCE, AUTOMATIC) as constant anonymous
 * subclasses. Each answers four questions: whether raw data is cacheable, whether decoded
 * resources are cacheable, whether canReadDataFrom accepts a given DataSource, and whether
 * canWrite allows a result given its source, alternate-key flag and encoded type. The constants
 * hold no state, so the same instances are shared by every caller that picks one.
 */
package app.engine;

import app.load.DataSource;
import app.load.EncodedDataType;

public abstract class CacheStrategy {
    public abstract boolean isDataCacheable();

    public abstract boolean isResourceCacheable();

    public abstract boolean canReadDataFrom(DataSource dataSource);

    public abstract boolean canWrite(boolean dataFetcherIsFromAlternateCacheKey, DataSource currentDecodeSource, EncodedDataType encodedDataType);

    public static final CacheStrategy ALL = new CacheStrategy() {
        @Override
        public boolean isDataCacheable() {
            return true;
        }

        @Override
        public boolean isResourceCacheable() {
            return true;
        }

        @Override
        public boolean canReadDataFrom(DataSource dataSource) {
            // Only REMOTE is accepted; every other DataSource gives false.
            return dataSource == DataSource.REMOTE;
        }

        @Override
        public boolean canWrite(boolean isFromAlternateCacheKey, DataSource dataSource, EncodedDataType encodedDataType) {
            // True for every source except RESOURCE_DISK_CACHE and MEMORY_CACHE; for example
            // REMOTE or LOCAL gives true whatever the alternate-key flag or encoded type.
            return (dataSource == DataSource.RESOURCE_DISK_CACHE || dataSource == DataSource.MEMORY_CACHE) ? false : true;
        }
    };
    public static final CacheStrategy NONE = new CacheStrategy() {
        @Override
        public boolean isDataCacheable() {
            return false;
        }

        @Override
        public boolean isResourceCacheable() {
            return false;
        }

        @Override
        public boolean canReadDataFrom(DataSource dataSource) {
            // Nothing is accepted, matching both cacheable flags being false.
            return false;
        }

        @Override
        public boolean canWrite(boolean isFromAlternateCacheKey, DataSource dataSource, EncodedDataType encodedDataType) {
            return false;
        }
    };
    public static final CacheStrategy DATA = new CacheStrategy() {
        @Override
        public boolean isDataCacheable() {
            return true;
        }

        @Override
        public boolean isResourceCacheable() {
            return false;
        }

        @Override
        public boolean canReadDataFrom(DataSource dataSource) {
            // Accepts every source except DATA_DISK_CACHE and MEMORY_CACHE, so REMOTE and LOCAL
            // pass, unlike ALL and AUTOMATIC, which accept REMOTE alone.
            return (dataSource == DataSource.DATA_DISK_CACHE || dataSource == DataSource.MEMORY_CACHE) ? false : true;
        }

        @Override
        public boolean canWrite(boolean isFromAlternateCacheKey, DataSource dataSource, EncodedDataType encodedDataType) {
            return false;
        }
    };
    public static final CacheStrategy RESOURCE = new CacheStrategy() {
        @Override
        public boolean isDataCacheable() {
            return false;
        }

        @Override
        public boolean isResourceCacheable() {
            return true;
        }

        @Override
        public boolean canReadDataFrom(DataSource dataSource) {
            return false;
        }

        @Override
        public boolean canWrite(boolean isFromAlternateCacheKey, DataSource dataSource, EncodedDataType encodedDataType) {
            // Same rule as ALL: every source but RESOURCE_DISK_CACHE and MEMORY_CACHE may be
            // written, ignoring the other two arguments.
            return (dataSource == DataSource.RESOURCE_DISK_CACHE || dataSource == DataSource.MEMORY_CACHE) ? false : true;
        }
    };
    public static final CacheStrategy AUTOMATIC = new CacheStrategy() {
        @Override
        public boolean isDataCacheable() {
            return true;
        }

        @Override
        public boolean isResourceCacheable() {
            return true;
        }

        @Override
        public boolean canReadDataFrom(DataSource dataSource) {
            // As in ALL, only REMOTE is accepted.
            return dataSource == DataSource.REMOTE;
        }

        @Override
        public boolean canWrite(boolean isFromAlternateCacheKey, DataSource dataSource, EncodedDataType encodedDataType) {
            // The encoded type must be TRANSFORMED, and the source must be LOCAL or
            // DATA_DISK_CACHE reached through an alternate cache key; for example DATA_DISK_CACHE
            // without the alternate key, or REMOTE, gives false.
            if (((isFromAlternateCacheKey && dataSource == DataSource.DATA_DISK_CACHE) || dataSource == DataSource.LOCAL) && encodedDataType == EncodedDataType.TRANSFORMED) {
                return true;
            }
            return false;
        }
    };
}
