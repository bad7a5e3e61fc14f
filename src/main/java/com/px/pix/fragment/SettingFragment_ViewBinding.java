/*
 * Wires six setting rows of the SettingFragment layout to the fragment's viewClick method, finding
 * each row by id in the root view passed to the constructor. Every row gets its own debouncing
 * listener, but all of them pass the clicked view to the same viewClick, so that method must tell
 * the rows apart by the view it receives.
 */
package com.px.pix.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.px.pix.R;

public class SettingFragment_ViewBinding implements Unbinder {


    public SettingFragment_ViewBinding(final SettingFragment target, View source) {

        View view;
        // findRequiredView throws if the id is missing from source, and the string only names the
        // binding target in that error. A layout that lacks any of these six rows therefore fails
        // when binding, not on a click.
        view = Utils.findRequiredView(source, R.id.layoutVideoWall, "method 'viewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layoutImgWall, "method 'viewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layoutFeedback, "method 'viewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layoutPrivacy, "method 'viewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layoutPolicy, "method 'viewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layoutAbout, "method 'viewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
    }

    /**
     * Leaves the six listeners attached to their views.
     */
    public void unbind() {
    }
}
