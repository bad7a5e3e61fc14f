/*
 * Binds the top bar field and gives each of the three rows its own debouncing click listener.
 * Every listener forwards to onViewClick, which tells the rows apart by view id. The activity
 * parameter is final so that the anonymous listeners can capture it.
 */
package com.px.pix.activty;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.px.pix.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SettingActivity_ViewBinding implements Unbinder {

    public SettingActivity_ViewBinding(final SettingActivity activity, View source) {
        activity.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        // One variable is reused for every lookup, and each listener is attached before the
        // variable is reassigned.
        View view;
        view = Utils.findRequiredView(source, R.id.layoutPrivacy, "method 'onViewClick'");
        // DebouncingOnClickListener ignores further clicks until the main thread has moved on from
        // a handled one, so a quick double tap opens only one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onViewClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.layoutAbout, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onViewClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.layoutFeedback, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onViewClick(view);
            }
        });
    }

    public void unbind() {
    }
}
