package com.px.pix.privacy;

import android.app.Activity;

public class PrivacyDialog {

    public static void showOnFirstLaunch(Activity activity) {
    }
}
