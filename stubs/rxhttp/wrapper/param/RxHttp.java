package rxhttp.wrapper.param;

import java.io.File;
import java.io.IOException;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheMode;

/**
 * Stand-in for RxHttp's generated RxHttp class (not served): a GET request on the shared OkHttp
 * client whose body is downloaded to a file.
 */
public class RxHttp {
    private static boolean debug;
    private final String url;

    private RxHttp(String url) {
        this.url = url;
    }

    public static void init(OkHttpClient okHttpClient) {
        RxHttpPlugins.init(okHttpClient);
    }

    /**
     * segmentPrint is ignored, though RxHttp uses it to split long log output into pieces; here
     * debug only prints one line per finished download.
     */
    public static void setDebug(boolean debug, boolean segmentPrint) {
        RxHttp.debug = debug;
    }

    public static RxHttp get(String url) {
        return new RxHttp(url);
    }

    /** Emits the path once the whole body is written there; runs on the IO scheduler. */
    public Observable<String> asDownload(String destPath) {
        return Observable.fromCallable(() -> {
            OkHttpClient client = RxHttpPlugins.getOkHttpClient();
            Request request = new Request.Builder().url(url).build();
            Response response;
            try {
                response = client.newCall(request).execute();
            } catch (IOException e) {
                if (RxHttpPlugins.getCacheMode() != CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE) throw e;
                response = client.newCall(request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build()).execute();
            }
            try (Response r = response) {
                if (!r.isSuccessful()) throw new IOException("HTTP " + r.code() + " for " + url);
                File file = new File(destPath);
                try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                    sink.writeAll(r.body().source());
                }
                if (debug) System.out.println("RxHttp: " + url + " -> " + destPath);
                return destPath;
            }
        }).subscribeOn(Schedulers.io());
    }
}
