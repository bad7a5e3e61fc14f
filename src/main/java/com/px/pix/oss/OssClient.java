/*
 * Keeps one client for the whole app, created lazily in getInstance from string resources.
 * listObjects wraps the SDK's asynchronous listing, turns each summary into an ObjectEntry and
 * passes the list, or null, to a ResultCallback. presignUrl gives a time-limited link for a key,
 * or null.
 */
package com.px.pix.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.ListObjectsRequest;
import com.alibaba.sdk.android.oss.model.ListObjectsResult;
import com.alibaba.sdk.android.oss.model.OSSObjectSummary;
import com.px.pix.App;
import com.px.pix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's object store over the Aliyun OSS SDK; endpoint, bucket and keys are the oss_* settings.
 */
public class OssClient {
    /**
     * Package-visible and not final; getInstance builds a client only while this is null.
     */
    static OssClient instance;
    private final OSSClient oss;
    private final String bucket;

    /**
     * The credential provider is given the access key id and secret exactly as read from the
     * resources.
     */
    OssClient(Context context, String endpoint) {
        bucket = context.getString(R.string.oss_bucket);
        oss = new OSSClient(context, endpoint, new OSSPlainTextAKSKCredentialProvider(
                context.getString(R.string.oss_access_key_id), context.getString(R.string.oss_access_key_secret)));
    }

    public static OssClient getInstance() {
        // Built on first call with the App instance as context and the oss_endpoint string.
        if (instance == null) instance = new OssClient(App.getInstance(), App.getInstance().getString(R.string.oss_endpoint));
        return instance;
    }

    /** Calls back, off the main thread, with the objects under the prefix, or null on failure. */
    public void listObjects(String prefix, ResultCallback callback) {
        // Marker, delimiter and max keys are passed as null, so the listing starts at the first
        // key under the prefix and covers the one page the service returns.
        oss.asyncListObjects(new ListObjectsRequest(bucket, prefix, null, null, null),
                new OSSCompletedCallback<ListObjectsRequest, ListObjectsResult>() {
                    @Override
                    public void onSuccess(ListObjectsRequest request, ListObjectsResult result) {
                        List<ObjectEntry> entries = new ArrayList<>();
                        // Only the keys are kept; the other fields of each summary are dropped.
                        for (OSSObjectSummary s : result.getObjectSummaries()) entries.add(new ObjectEntry(s.getKey()));
                        callback.onResult(entries);
                    }

                    @Override
                    public void onFailure(ListObjectsRequest request, ClientException e, ServiceException se) {
                        // Client and service errors both become null, so callers check for null
                        // and get no cause.
                        callback.onResult(null);
                    }
                });
    }

    /** A link to the object signed for one hour. */
    public String presignUrl(String key) {
        try {
            // 3600 seconds gives the one-hour validity.
            return oss.presignConstrainedObjectURL(bucket, key, 3600);
        } catch (ClientException e) {
            // A ClientException yields null, so callers must check before using the link.
            return null;
        }
    }
}
