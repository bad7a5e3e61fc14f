/*
 * Static ad settings read by AdManager: on/off switches, skip counters that space out reward and
 * native ads, and getters that pick a debug or release code id. Each getter checks the app's
 * debuggable flag through isDebugApp, so a debuggable build gets the debug id.
 */
package com.px.pix.ad;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public class AdConfig {
    /**
     * False by default, so every load and show in AdManager returns early until something sets
     * this to true.
     */
    public static boolean adEnabled = false;
    public static boolean adBlocked = false;
    /**
     * An ad runs once every limit+1 requests: with 1, requests alternate show and skip; with 2,
     * the pattern is show, skip, skip.
     */
    public static int rewardVideoLimit = 1;    // 每隔几次显示一个广告
    /**
     * 0 means the next request shows an ad; AdManager counts it up to limit+1 and then resets it
     * to 0.
     */
    public static int rewardVideoIndex = 0;    // 用于计算每隔几次显示一个广告
    public static int nativeAdLimit = 1;       // 每隔几次显示一个广告
    public static int nativeAdIndex = 0;       // 用于计算每隔几次显示一个广告


    public static String getAppId(Context context) {
        boolean isApkInDebug = isDebugApp(context);
        Log.i("AdConfig", "isApkInDebug = " + isApkInDebug);
        if (isApkInDebug) {
            // 测试广告
            return "YOUR_DEBUG_APP_ID";
        } else {
            // 生产广告
            return "YOUR_RELEASE_APP_ID";
        }
    }
    public static String getBannerCodeId(Context context) {
        boolean isApkInDebug = isDebugApp(context);
        if (isApkInDebug) {
            return "YOUR_DEBUG_BANNER_CODE_ID"; // 测试
        } else {
            return "YOUR_RELEASE_BANNER_CODE_ID"; // 生产
        }
    }
    public static String getNativeCodeId(Context context) {
        boolean isApkInDebug = isDebugApp(context);
        if (isApkInDebug) {
            return "YOUR_DEBUG_NATIVE_CODE_ID";
        } else {
            return "YOUR_RELEASE_NATIVE_CODE_ID";
        }
    }
    public static String getFullScreenCodeId(Context context) {
        boolean isApkInDebug = isDebugApp(context);
        if (isApkInDebug) {
            return "YOUR_DEBUG_FULL_SCREEN_CODE_ID";
        } else {
            return "YOUR_RELEASE_FULL_SCREEN_CODE_ID";
        }
    }
    public static String getRewardVideoCodeId(Context context) {
        boolean isApkInDebug = isDebugApp(context);
        if (isApkInDebug) {
            return "YOUR_DEBUG_REWARD_VIDEO_CODE_ID";
        } else {
            return "YOUR_RELEASE_REWARD_VIDEO_CODE_ID";
        }
    }


    /**
     * Reads FLAG_DEBUGGABLE from the application info; any exception yields false, which selects
     * the release ids.
     */
    public static boolean isDebugApp(Context context) {
        try {
            ApplicationInfo info= context.getApplicationInfo();
            return (info.flags&ApplicationInfo.FLAG_DEBUGGABLE)!=0;
        } catch (Exception e) {
            return false;
        }
    }
}
