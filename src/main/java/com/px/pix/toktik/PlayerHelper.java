package com.px.pix.toktik;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Helpers for moving the shared player between pages.
 */
public class PlayerHelper {

    /** Detaches the view from its parent, if it has one, so it can be added elsewhere. */
    public static void removeFromParent(View view) {
        ViewParent parent = view.getParent();
        // A view without a parent is left as is. addView throws if the view still has a parent.
        if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(view);
    }
}
