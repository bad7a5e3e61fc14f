/*
 * Shared base for the app's activities. onCreate registers with EventBus, sets light status-bar
 * and layout-fullscreen flags on API 23+, inflates getLayoutId(), binds ButterKnife, then runs
 * initView and initData in that order. showAd and showDialogAd set a pending flag and hand this
 * activity to the AdManager singleton. The matching close event then clears the flag and fires
 * onAdClosed or onAdDialogClosed once. The class also owns one tip dialog and one loading dialog,
 * and onDestroy cancels both and unregisters from the bus.
 */
package com.px.pix.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.px.pix.R;
import com.px.pix.ad.AdCloseEvent;
import com.px.pix.ad.AdDialogCloseEvent;
import com.px.pix.ad.AdManager;
import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends QMUIActivity
{

  protected Context mContext;
  protected Activity mActivity;
  /**
   * Every registered activity receives the ad close events, so this flag and dialogAdPending limit
   * the callbacks to the activity that asked for the ad.
   */
  protected boolean adPending = false;
  private QMUITipDialog tipDialog;
  private QMUITipDialog loadingDialog;
  protected boolean dialogAdPending = false;

  private void dismissTipDialog() {

    // onDestroy nulls tipDialog, so a delayed dismiss that runs after destruction does nothing.
    if (tipDialog != null && tipDialog.isShowing()) tipDialog.dismiss();
  }

  public void dismissLoadingDialog() {

    if (loadingDialog != null) loadingDialog.dismiss();
  }

  protected void showAd() {

    adPending = true;
    AdManager m = AdManager.getInstance();
    m.setActivity(mActivity);
    m.showRewardVideo();
  }

  protected void showDialogAd() {

    dialogAdPending = true;
    AdManager m = AdManager.getInstance();
    m.setActivity(mActivity);
    m.loadNativeInsertAd();
  }

  public void showLoading(String msg) {

    // Any earlier loading dialog is dismissed and dropped, so only the newest one can be
    // closed by dismissLoadingDialog.
    dismissLoadingDialog();
    loadingDialog = null;
    QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
    //设置图标
    builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
    //设置文字
    builder.setTipWord(msg);
    loadingDialog = builder.create();
    loadingDialog.show();
  }

  /**
   * tipDialog is replaced on each call; the runnable 1000 ms later dismisses whichever tip the
   * field holds then, not necessarily the one this call made.
   */
  public void showTip(View v, String msg) {

    QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
    //设置图标
    builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS);
    //设置文字
    builder.setTipWord(msg);

    tipDialog = builder.create();
    tipDialog.show();
    v.postDelayed(new Runnable() {

      @Override
      public void run() {

        dismissTipDialog();
      }
    }, 1000);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void adClose(AdCloseEvent e) {

    if (adPending) {
      adPending = false;
      onAdClosed();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void adDialogClose(AdDialogCloseEvent e) {

    if (dialogAdPending) {
      dialogAdPending = false;
      onAdDialogClosed();
    }
  }

  protected void onAdClosed() {
  }

  protected void onAdDialogClosed() {
  }

  @Override
  public void finish() {

    super.finish();
    // The back animation is set after super.finish so it applies to this closing transition.
    overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    EventBus.getDefault()
        .register(this);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      getWindow().getDecorView()
          .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
    mContext = this;
    mActivity = this;
    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    // The layout must be set before ButterKnife.bind, which looks up the views in it; initView and
    // initData can then use the bound fields.
    setContentView(getLayoutId());
    ButterKnife.bind(this);
    initView();
    initData();
  }

  protected void initView() {
  }

  protected abstract void initData();

  protected abstract int getLayoutId();

  @Override
  protected void onDestroy() {

    super.onDestroy();
    EventBus.getDefault()
        .unregister(this);
    if (tipDialog != null) {
      tipDialog.cancel();
      tipDialog = null;
    }

    if (loadingDialog != null) {
      loadingDialog.cancel();
      loadingDialog = null;
    }
  }
}
