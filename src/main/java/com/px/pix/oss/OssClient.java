package com.px.pix.oss;

public class OssClient {
    private static OssClient instance;

    public static OssClient getInstance() {
        if (instance == null) instance = new OssClient();
        return instance;
    }

    public void listObjects(String prefix, ResultCallback callback) {
        callback.onResult(null);
    }

    public String presignUrl(String key) {
        return key;
    }
}
