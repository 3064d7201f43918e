package unnamed;

import com.videogo.piccache.core.MemoryCacheWrapper;

/**
 * A helper class for implementing 2 level cache.
 * Takes care of creating and initializing cache store.
 */
public abstract class TwoLevelCache {
    // Holds the cache configuration.
    CacheConfig config;
    // The disk cache store.
    protected CacheStore diskCache;
    // The memory cache store.
    protected CacheStore memoryCache;

    /**
     * Initialize the cache with the given configuration.
     */
    public TwoLevelCache(CacheConfig config) {
        this.config = config;
        // You can pass a null diskConfig into CacheConfig to use the default cacheStore
        if (this.config.diskConfig == null) {
            diskCache = CacheUtils.createDefaultStore();
        } else {
            diskCache = CacheUtils.createStore(this.config.diskConfig);
        }

        if (MemoryCacheWrapper.instance == null) {
            MemoryCacheWrapper.instance = new MemoryCacheWrapper();
        }

        // The memory store is a single shared instance.
        memoryCache = MemoryCacheWrapper.instance;
    }

    public final boolean isCached() {
        // Return early in case any cache layer contains the key specified in the cache config.
        return memoryCache.contains(config.getKey()) || diskCache.contains(config.getKey());
    }
}
