package com.px.pix.fragment;

import com.px.pix.R;
import com.px.pix.ad.BaseAdFragment;

/**
 * Home tab: the live-photo feed.
 */
public class HomeFrament extends BaseAdFragment {

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void onRewardAdClosed() {
    }

    @Override
    protected void onAdDialogClosed() {
    }
}
