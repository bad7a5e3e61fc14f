/*
 * Base for the app's fragments, like the activity base but without ads or the event bus.
 * onCreateView inflates getLayoutId(), binds ButterKnife to that view, then runs initView and
 * initData before returning it. Dialogs are built on the host activity, and onDestroy cancels and
 * drops both.
 */
package com.px.pix.base;

import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public abstract class BaseFragment extends QMUIFragment

{
  private QMUITipDialog tipDialog;
  private QMUITipDialog loadingDialog;

  @Override
  protected View onCreateView() {

    // With a null parent, the layout's own root layout_ attributes are not applied against any
    // container.
    View v = LayoutInflater.from(getActivity())
        .inflate(getLayoutId(), null);
    ButterKnife.bind(this, v);
    initView();
    initData();
    return v;
  }

  protected abstract void initData();

  protected abstract int getLayoutId();

  protected void initView() {
  }

  private void dismissTipDialog() {

    if (tipDialog != null && tipDialog.isShowing()) 
		      tipDialog.dismiss();
  }

  public void dismissLoadingDialog() {

    if (loadingDialog != null) loadingDialog.dismiss();
  }

  public void showLoading(String msg) {

    dismissLoadingDialog();
    loadingDialog = null;
    // getActivity() is null while the fragment is detached, so call this only while it is
    // attached.
    QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getActivity());
    //设置图标
    builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
    //设置文字
    builder.setTipWord(msg);

    loadingDialog = builder.create();
    // Unlike the activity version, back press cannot close this loading dialog; only
    // dismissLoadingDialog, a later showLoading or onDestroy closes it.
    loadingDialog.setCancelable(false);
    loadingDialog.show();
  }

  public void showTip(View v, String msg) {

    QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getActivity());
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

  @Override
  public void onDestroy() {

    super.onDestroy();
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
