package rxhttp;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import rxhttp.wrapper.cahce.CacheMode;

/**
 * Stand-in for RxHttp's RxHttpPlugins (not served): the shared OkHttp client and the cache that
 * requests use.
 */
public class RxHttpPlugins {
    static OkHttpClient client = new OkHttpClient();
    static Cache cache;
    static CacheMode cacheMode;
    static String[] excludeCacheKeys = {};

    public static void init(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static OkHttpClient getOkHttpClient() {
        return cache == null ? client : client.newBuilder().cache(cache).build();
    }

    public static CacheMode getCacheMode() {
        return cacheMode;
    }

    public static void setCache(File directory, long maxSize, CacheMode mode) {
        cache = new Cache(directory, maxSize);
        cacheMode = mode;
    }

    /** Query parameters that a cache key leaves out, such as a time stamp; kept for callers. */
    public static void setExcludeCacheKeys(String... keys) {
        // The keys are stored but no cache key here uses them. RxHttp leaves them out of its cache
        // keys.
        excludeCacheKeys = keys;
    }
}
