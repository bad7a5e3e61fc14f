package com.px.pix.toktik;

import android.content.Context;

import java.io.File;

/**
 * Frees what the pages left behind once a video screen is gone: the preloaded video copies.
 */
public class PlayerReleaser {

    public static void release(Context context) {
        // listFiles returns null when the folder is missing or unreadable. Only top-level files
        // are deleted.
        File[] files = VideoPlayerManager.cacheDir(context).listFiles();
        if (files != null) {
            for (File file : files) file.delete();
        }
    }
}
