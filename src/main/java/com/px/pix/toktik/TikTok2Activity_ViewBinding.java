/*
 * Connects TikTok2Activity's ivCollect, layoutRight and nodata fields to views in the root view,
 * and sends clicks on the collect, back, setting and download buttons to its onViewClick.
 * ivCollect is both a field and a click target, so it is found once, cast to ImageView, and then
 * given its listener.
 */
package com.px.pix.toktik;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.px.pix.R;

public class TikTok2Activity_ViewBinding implements Unbinder {
    public TikTok2Activity_ViewBinding(final TikTok2Activity target, View source) {
        View view_ivcollect = Utils.findRequiredView(source, R.id.ivCollect, "field 'ivCollect' and method 'onViewClick'");
        target.ivCollect = Utils.castView(view_ivcollect, R.id.ivCollect, "field 'ivCollect'", ImageView.class);
        // Ignores further clicks on any debounced view until the re-enable it posts to the main
        // thread has run, so a double tap reaches onViewClick only once.
        view_ivcollect.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });

        // layoutRight only needs to be a View, so no cast is made.
        target.layoutRight = Utils.findRequiredView(source, R.id.layoutRight, "field 'layoutRight'");

        target.nodata = Utils.findRequiredViewAsType(source, R.id.nodata, "field 'nodata'", TextView.class);

        Utils.findRequiredView(source, R.id.back, "method 'onViewClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        Utils.findRequiredView(source, R.id.ivSetting, "method 'onViewClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        Utils.findRequiredView(source, R.id.ivDownload, "method 'onViewClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    public void unbind() {
    }
}
