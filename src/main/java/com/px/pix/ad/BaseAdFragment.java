/*
 * Base for fragments that show ads and want a callback when the ad finishes. showRewardAd and
 * showDialogAd set a pending flag and call the shared AdManager, and the matching EventBus event
 * then calls the subclass hook once. The flags matter because every registered fragment receives
 * each event, and only the one that asked reacts. The fragment is registered from onCreate to
 * onDestroy.
 */
package com.px.pix.ad;

import android.os.Bundle;

import com.px.pix.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseAdFragment extends BaseFragment {
    private boolean rewardAdPending = false;
    private boolean dialogAdPending = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent event) {
        // Cleared before the callback so that a second event does not run it twice.
        if(rewardAdPending) {
            rewardAdPending = false;
            onRewardAdClosed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(AdDialogCloseEvent event) {
        if(dialogAdPending) {
            dialogAdPending = false;
            onAdDialogClosed();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected void showRewardAd() {
        rewardAdPending = true;
        AdManager adManager = AdManager.getInstance();
        adManager.setActivity(getActivity());
        adManager.showRewardVideo();
    }

    protected void showDialogAd() {
        dialogAdPending = true;
        AdManager adManager = AdManager.getInstance();
        adManager.setActivity(getActivity());
        adManager.loadNativeInsertAd();
    }

    protected abstract void onRewardAdClosed();

    protected abstract void onAdDialogClosed();
}
