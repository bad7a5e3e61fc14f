package com.px.pix.activty;

import com.px.pix.R;
import com.px.pix.base.BaseActivity;

public class FeedbackActivity extends BaseActivity {

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_adapter_test_ui;
    }
}
