package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ad SDK (not rebuilt: an ad service). 
 * The app's settings for the SDK.
 */
public class TTAdConfig {
    String appId;

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
