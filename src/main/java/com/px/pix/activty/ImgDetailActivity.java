package com.px.pix.activty;

import android.content.Context;
import android.content.Intent;

import com.px.pix.R;
import com.px.pix.base.BaseActivity;
import com.px.pix.entity.ImgBean;

public class ImgDetailActivity extends BaseActivity {

    public static void start(Context context, ImgBean imgBean) {
        context.startActivity(new Intent(context, ImgDetailActivity.class).putExtra("img", imgBean));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_adapter_test_ui;
    }
}
