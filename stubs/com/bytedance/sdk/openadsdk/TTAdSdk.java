package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the ad SDK (not rebuilt: an ad service). 
 * Its entry point: init with the app's config, then the ad manager.
 */
public class TTAdSdk {
    private static TTAdManager manager;

    public static void init(Context context, TTAdConfig config) {
        manager = new TTAdManager();
    }

    public static TTAdManager getAdManager() {
        if (manager == null) throw new IllegalStateException("TTAdSdk.init was not called");
        return manager;
    }
}
