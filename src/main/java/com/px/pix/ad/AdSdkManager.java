package com.px.pix.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Starts the ad SDK once with the app id from AdConfig and hands out its ad loaders.
 */
public class AdSdkManager {
    private static AdSdkManager instance;
    private final TTAdManager adManager;

    private AdSdkManager(TTAdManager adManager) {
        this.adManager = adManager;
    }

    /**
     * Call this once before get. Calling it again replaces the instance.
     */
    public static void init(Context context) {
        TTAdSdk.init(context, new TTAdConfig.Builder().appId(AdConfig.getAppId(context)).build());
        instance = new AdSdkManager(TTAdSdk.getAdManager());
    }

    /** Needs init to have run, as App.onCreate does. */
    public static AdSdkManager get() {
        return instance;
    }

    public TTAdNative createAdNative(Context context) {
        // Each call returns a loader for the given context.
        return adManager.createAdNative(context);
    }

    public void requestPermissionIfNecessary(Context context) {
        adManager.requestPermissionIfNecessary(context);
    }
}
