package rxhttp.wrapper.cahce;

/**
 * Stand-in for RxHttp's CacheMode (not served): ask the network, and read the cache when it fails.
 */
public enum CacheMode {
    /**
     * RxHttp's enum has further modes.
     */
    REQUEST_NETWORK_FAILED_READ_CACHE
}
