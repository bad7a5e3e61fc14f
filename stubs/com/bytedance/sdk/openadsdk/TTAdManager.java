package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

/**
 * Stand-in for the ad SDK (not rebuilt: an ad service). 
 * Hands out ad loaders; like the SDK they answer later on the main thread. This stand-in has no
 * ads: each load answers onError, unless deliverNext handed it one ad for the next load of its type.
 */
public class TTAdManager {
    static final int NO_AD = 20001;
    private static Object next;

    /** The next load asking for this ad's type gets it; only tests call this. */
    public static void deliverNext(Object ad) {
        next = ad;
    }

    private static <T> T take(Class<T> type) {
        if (!type.isInstance(next)) return null;
        T ad = type.cast(next);
        next = null;
        return ad;
    }

    private static void answer(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative() {
            @Override
            public void loadNativeAd(AdSlot slot, NativeAdListener listener) {
                TTNativeAd ad = take(TTNativeAd.class);
                answer(() -> {
                    if (ad == null) listener.onError(NO_AD, "no ad");
                    else listener.onNativeAdLoad(Collections.singletonList(ad));
                });
            }

            @Override
            public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
                TTRewardVideoAd ad = take(TTRewardVideoAd.class);
                answer(() -> {
                    if (ad == null) listener.onError(NO_AD, "no ad");
                    else listener.onRewardVideoAdLoad(ad);
                });
            }

            @Override
            public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
                TTNativeExpressAd ad = take(TTNativeExpressAd.class);
                answer(() -> {
                    if (ad == null) listener.onError(NO_AD, "no ad");
                    else listener.onNativeExpressAdLoad(Collections.singletonList(ad));
                });
            }
        };
    }

    public void requestPermissionIfNecessary(Context context) {
    }
}
