/*
 * Builds the about screen from this app's own package record. The top bar gets a title and a back
 * button that closes the screen, and one text view shows the app label and versionName on two
 * lines.
 */
package com.px.pix.activty;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.px.pix.R;
import com.px.pix.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * About screen: the app's name and version as the installed package declares them.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initData() {
        QMUITopBarLayout topBar = findViewById(R.id.topbar);
        topBar.setTitle("关于我们");
        topBar.addLeftBackImageButton().setOnClickListener(view -> finish());
        PackageInfo info;
        try {
            // Flag 0 asks for no extra sections, and the basic record already carries
            // applicationInfo and versionName.
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The package looked up is the running app's own, so a failure is rethrown unchecked
            // instead of shown.
            throw new IllegalStateException(e);
        }
        TextView tvAbout = findViewById(R.id.tvAbout);
        tvAbout.setText(info.applicationInfo.loadLabel(getPackageManager()) + "\n版本 " + info.versionName);
    }
}
