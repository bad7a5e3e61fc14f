package com.px.pix.toktik;

import android.app.Activity;
import android.content.Context;

import com.px.pix.base.BaseActivity;

import xyz.doikki.videoplayer.player.VideoView;

public abstract class BasePlayerActivity<T extends VideoView> extends BaseActivity {
    protected T videoView;
    protected Activity activity;
    protected Context context;

    @Override
    protected void initData() {
        init();
    }

    protected void init() {
        activity = this;
        context = this;
    }

    protected void initBase() {
    }

    protected abstract int getTitleId();

    public void hideLoading() {
        dismissLoadingDialog();
    }

    protected void requestAction() {
        doAction();
    }

    protected void doAction() {
    }
}
