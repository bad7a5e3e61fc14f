/*
 * Template for player screens: subclasses assign videoView and override doAction, and the base
 * ties the player to onPause, onResume and onDestroy. requestAction asks for storage read and
 * write access and shows the ad only when both are granted. onAdClosed then calls doAction.
 */
package com.px.pix.toktik;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.hjq.permissions.XXPermissions;
import com.px.pix.base.BaseActivity;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * Base of the video screens: the player pauses, resumes and is released with the screen, and
 * requestAction runs doAction once storage permission is granted and the reward ad has closed.
 */
public abstract class BasePlayerActivity<T extends VideoView> extends BaseActivity {
    /**
     * Assigned by subclasses; each lifecycle hook checks for null, so a screen that never sets it
     * skips those calls.
     */
    protected T videoView;
    protected Activity activity;
    protected Context context;

    @Override
    protected void initData() {
        // A subclass that overrides init leaves activity and context unset unless it also calls
        // super.init().
        init();
    }

    protected void init() {
        activity = this;
        context = this;
    }

    protected void initBase() {
        // initData never calls this, so a subclass must call it to set the title from getTitleId.
        setTitle(getTitleId());
    }

    protected abstract int getTitleId();

    public void hideLoading() {
        dismissLoadingDialog();
    }

    protected void requestAction() {
        XXPermissions.with(this)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .request((permissions, all) -> {
                    // If either permission is denied, nothing happens and no tip is shown.
                    if (all) showAd();
                });
    }

    @Override
    protected void onAdClosed() {
        doAction();
    }

    /**
     * Empty by default, so a subclass that does not override it gets no action after the ad.
     */
    protected void doAction() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) videoView.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) videoView.release();
    }
}
