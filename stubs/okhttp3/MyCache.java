package okhttp3;

/*
 * Stand-in for the project's own copy of OkHttp's Cache (okhttp3.MyCache), which let subclasses
 * choose the cache key of a request and handed its InternalCache to the client builder. This
 * stand-in keeps the key() hook but stores no responses: every request goes to the network.
 */

import java.io.File;


import okhttp3.internal.cache.CacheRequest;
import okhttp3.internal.cache.CacheStrategy;
import okhttp3.internal.cache.InternalCache;

public abstract class MyCache {

    public final File directory;
    public final long maxSize;

    public final InternalCache internalCache = new InternalCache() {
        @Override
        public Response get(Request request) {
            key(request);
            return null;
        }

        @Override
        public CacheRequest put(Response response) {
            return null;
        }

        @Override
        public void remove(Request request) {
        }

        @Override
        public void update(Response cached, Response network) {
        }

        @Override
        public void trackConditionalCacheHit() {
        }

        @Override
        public void trackResponse(CacheStrategy cacheStrategy) {
        }
    };

    public MyCache(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }

    /** The key a request's response would be kept under. */
    public abstract String key(Request request);
}
