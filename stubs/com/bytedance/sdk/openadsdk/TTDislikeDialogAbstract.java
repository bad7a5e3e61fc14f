package com.bytedance.sdk.openadsdk;

import android.app.Dialog;
import android.content.Context;

/**
 * Stand-in for the ad SDK (not rebuilt: an ad service). 
 * The base of an app's own dislike dialog, handed to an express ad.
 */
public abstract class TTDislikeDialogAbstract extends Dialog {
    public TTDislikeDialogAbstract(Context context) {
        super(context);
    }
}
