/*
 * Finds the top bar and the RecyclerView in the fragment's root view by id, checks each view's
 * type, and assigns them to Tab2Fragment's topBar and list fields.
 */
package com.px.pix.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.px.pix.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class Tab2Fragment_ViewBinding implements Unbinder {
    /**
     * 初始化Tab2Fragment 视图对象过程
     *
     * @param target 要装载的Tab2Fragment
     * @param source 根视图
     */
    public Tab2Fragment_ViewBinding(Tab2Fragment target, View source) {
        // Throws if the id is missing or the view is not a QMUITopBarLayout, and names the field
        // in the error message.
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    }

    /**
     * 解除绑定时调用方法
     */
    public void unbind() {
    }
}
