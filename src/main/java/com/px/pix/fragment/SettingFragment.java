/*
 * One ButterKnife click handler serves six rows of the mine tab and dispatches by view id. Four
 * rows open their screens with plain intents, and the privacy and policy rows both open
 * PrivacyActivity with type 0 or 1.
 */
package com.px.pix.fragment;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.px.pix.R;
import com.px.pix.activty.AboutActivity;
import com.px.pix.activty.CollectImgActivity;
import com.px.pix.activty.FeedbackActivity;
import com.px.pix.activty.PrivacyActivity;
import com.px.pix.base.BaseFragment;
import com.px.pix.toktik.TikTok2Activity;

/**
 * The "mine" tab: rows that open the collected videos and images, feedback, the two documents and
 * about.
 */
public class SettingFragment extends BaseFragment {

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    /**
     * ButterKnife treats each listed id as required, so every id must exist in fragment_setting;
     * an id listed here but not in the if-chain does nothing.
     */
    @OnClick({R.id.layoutVideoWall, R.id.layoutImgWall, R.id.layoutFeedback, R.id.layoutPrivacy, R.id.layoutPolicy, R.id.layoutAbout})
    void viewClick(View view) {
        int id = view.getId();
        if (id == R.id.layoutVideoWall) {
            startActivity(new Intent(getActivity(), TikTok2Activity.class));
        } else if (id == R.id.layoutImgWall) {
            startActivity(new Intent(getActivity(), CollectImgActivity.class));
        } else if (id == R.id.layoutFeedback) {
            startActivity(new Intent(getActivity(), FeedbackActivity.class));
        } else if (id == R.id.layoutPrivacy) {
            // Type 0 opens the privacy policy and 1 the user agreement, the same numbers
            // PrivacyDialog passes for its two links.
            PrivacyActivity.start(getActivity(), 0);
        } else if (id == R.id.layoutPolicy) {
            PrivacyActivity.start(getActivity(), 1);
        } else if (id == R.id.layoutAbout) {
            startActivity(new Intent(getActivity(), AboutActivity.class));
        }
    }
}
