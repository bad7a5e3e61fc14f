/*
 * Reads one flag from the "privacy" preferences and returns at once if it is set. Otherwise it
 * builds a message with two clickable spans that open PrivacyActivity with type 0 or 1 and shows a
 * non-cancelable dialog. Only the agree button writes the flag; the other finishes the activity.
 */
package com.px.pix.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.px.pix.activty.PrivacyActivity;

/**
 * First-launch consent: until the user agrees, a dialog linking the privacy policy and the user
 * agreement; agreeing is remembered, refusing closes the app.
 */
public class PrivacyDialog {

    public static void showOnFirstLaunch(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("privacy", Context.MODE_PRIVATE);
        // The flag is checked on every call, so the dialog comes back on each launch until agree
        // is tapped.
        if (prefs.getBoolean("agreed", false)) return;
        SpannableStringBuilder text = new SpannableStringBuilder("欢迎使用！请阅读并同意");
        // append with a span marks only the inserted title as clickable.
        text.append("《隐私政策》", link(activity, 0), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE).append("和");
        text.append("《用户协议》", link(activity, 1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE).append("后开始使用。");
        // setCancelable(false) blocks back and outside taps. The message view is looked up after
        // show() because it exists only then, and LinkMovementMethod makes its spans respond to
        // taps.
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("隐私政策和用户协议").setMessage(text)
                .setCancelable(false)
                .setPositiveButton("同意", (d, which) -> prefs.edit().putBoolean("agreed", true).apply())
                .setNegativeButton("不同意", (d, which) -> activity.finish())
                .show();
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Each span carries its own type, and the document opens over the dialog, which is still there
     * on return.
     */
    private static ClickableSpan link(Activity activity, int type) {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.start(activity, type);
            }
        };
    }
}
