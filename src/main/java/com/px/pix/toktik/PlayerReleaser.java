package com.px.pix.toktik;

import android.content.Context;

public class PlayerReleaser {

    public static void release(Context context) {
    }
}
