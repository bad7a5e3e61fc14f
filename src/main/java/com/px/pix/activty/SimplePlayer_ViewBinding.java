/*
 * Assigns the top bar and video player fields by id from the inflated view, and each lookup must
 * find a view of the stated type. unbind clears nothing.
 */
package com.px.pix.activty;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.px.pix.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

public class SimplePlayer_ViewBinding implements Unbinder {

    public SimplePlayer_ViewBinding(SimplePlayer target, View source) {
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", NiceVideoPlayer.class);
    }

    public void unbind() {
    }
}
