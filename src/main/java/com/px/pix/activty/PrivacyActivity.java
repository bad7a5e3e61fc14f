/*
 * Shows one bundled HTML page in a WebView, chosen by the "type" extra, and titles the top bar to
 * match. start puts the extra on the intent. initData reads it, enables JavaScript, and after each
 * page load calls the page functions setCompany and textModify with the company-name and app-name
 * strings.
 */
package com.px.pix.activty;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.px.pix.R;
import com.px.pix.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class PrivacyActivity extends BaseActivity {

    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @Override
    protected int getLayoutId() {
        return R.layout.privacy_ui;
    }


    private void onBackClicked(View view){
        finish();
    }

    @Override
    protected void initData() {
        // A missing extra reads as 0, which selects the privacy policy.
        int type = getIntent().getIntExtra("type",0);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This runs after every finished load, so both calls repeat on any navigation, and
                // their results are discarded.
                webView.evaluateJavascript("setCompany('"+getString(R.string.companyname)+"')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
                webView.evaluateJavascript("textModify('"+getString(R.string.app_name)+"')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });

            }
        });
        // Only 0 and 2 are matched, so any other value, such as 1, falls through to the user
        // agreement.
        if(type == 0){
            topBar.setTitle("隐私政策");
            webView.loadUrl("file:///android_asset/privacy_policy.html");
        }
        else if(type == 2){
            topBar.setTitle("购买须知");
            webView.loadUrl("file:///android_asset/vip.html");
        }
        else {
            topBar.setTitle("用户协议");
            webView.loadUrl("file:///android_asset/user_agreement.html");
        }
        // The left button takes the back icon and the standard left-back item id, and tapping it
        // finishes the screen.
        topBar.addLeftImageButton(R.mipmap.back_icon,R.id.qmui_topbar_item_left_back).setOnClickListener(view -> onBackClicked(view));
    }

    public static void start(Context context,int type){
        Intent intent = new Intent(context,PrivacyActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }
}
