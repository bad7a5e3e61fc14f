package com.px.pix.oss;

/**
 * Receives the result of an object-store call, or null when it failed.
 */
public interface ResultCallback {

    /**
     * The result is typed Object, so the receiver casts it. OssClient.listObjects passes a
     * List<ObjectEntry>.
     */
    void onResult(Object result);
}
