/*
 * Assigns the activity's top bar and grid fields from the inflated view by id, and each lookup
 * must find a view of the stated type. unbind does nothing, so the fields keep their views.
 */
package com.px.pix.activty;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.px.pix.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class OssVideosActivity_ViewBinding implements Unbinder {

    public OssVideosActivity_ViewBinding(OssVideosActivity target, View source) {
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    }

    public void unbind() {
    }
}
