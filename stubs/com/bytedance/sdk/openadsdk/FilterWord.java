package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ad SDK (not rebuilt: an ad service). 
 * One reason a user can give for not wanting an ad.
 */
public class FilterWord {
    private final String name;

    public FilterWord(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
