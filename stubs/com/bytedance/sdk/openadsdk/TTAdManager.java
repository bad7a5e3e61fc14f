package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the ad SDK (not rebuilt: an ad service). 
 * Hands out ad loaders; this stand-in's loaders deliver no ad: each load answers onError.
 */
public class TTAdManager {
    static final int NO_AD = 20001;

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative() {
            @Override
            public void loadNativeAd(AdSlot slot, NativeAdListener listener) {
                listener.onError(NO_AD, "no ad");
            }

            @Override
            public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
                listener.onError(NO_AD, "no ad");
            }

            @Override
            public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
                listener.onError(NO_AD, "no ad");
            }
        };
    }

    public void requestPermissionIfNecessary(Context context) {
    }
}
