package com.qmuiteam.qmui.arch;

import android.app.Application;

/**
 * Stand-in for QMUI's arch QMUISwipeBackActivityManager (not served): QMUIActivity here has no
 * swipe-back, so init only keeps the application.
 */
public class QMUISwipeBackActivityManager {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }
}
