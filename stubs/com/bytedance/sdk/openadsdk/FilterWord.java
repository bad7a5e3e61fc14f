package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ad SDK (not rebuilt: an ad service). 
 * One reason a user can give for not wanting an ad.
 */
public class FilterWord {
    private final String id;
    private final String name;

    public FilterWord(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
