package com.px.pix.toktik;

import android.content.Context;

public class VideoPlayerManager {
    private static VideoPlayerManager instance;

    public static VideoPlayerManager getInstance(Context context) {
        if (instance == null) instance = new VideoPlayerManager();
        return instance;
    }

    public String getPlayUrl(String url) {
        return url;
    }

    public void pausePreload(int position, boolean isReverseScroll) {
    }

    public void resumePreload(int position, boolean isReverseScroll) {
    }

    public void release() {
    }
}
