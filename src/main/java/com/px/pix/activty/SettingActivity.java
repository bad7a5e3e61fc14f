/*
 * A settings screen whose top bar back button closes it and whose three rows each open another
 * screen. onViewClick is attached to the rows by the generated binding and picks the target screen
 * from the tapped view's id.
 */
package com.px.pix.activty;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.px.pix.R;
import com.px.pix.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @Override
    protected int getLayoutId() {
        return R.layout.setting_ui;
    }

    private void onBackClicked(View view){
        finish();
    }
    @Override
    protected void initData() {
        topBar.setTitle("设置");
        topBar.addLeftBackImageButton().setOnClickListener(view -> onBackClicked(view));
    }

    @OnClick({R.id.layoutPrivacy, R.id.layoutAbout, R.id.layoutFeedback})
    void onViewClick(View view){
        if(view.getId() == R.id.layoutPrivacy){
            // Type 0 makes PrivacyActivity show the privacy policy page.
            PrivacyActivity.start(this,0);
        }
        else if(view.getId() == R.id.layoutAbout){
            startActivity(new Intent(this,AboutActivity.class));
        }
        else if(view.getId() == R.id.layoutFeedback){
            startActivity(new Intent(this,FeedbackActivity.class));
        }
    }


}
