/*
 * Wires the feedback form. Submit trims the typed text and shows a tip when nothing is left.
 * Otherwise it wraps the text in a plain-text send intent, opens the system chooser and closes the
 * screen.
 */
package com.px.pix.activty;

import android.content.Intent;
import android.widget.EditText;

import com.px.pix.R;
import com.px.pix.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * Feedback screen: a non-empty text is handed to the system's send chooser, then the screen
 * closes.
 */
public class FeedbackActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initData() {
        QMUITopBarLayout topBar = findViewById(R.id.topbar);
        topBar.setTitle("意见反馈");
        topBar.addLeftBackImageButton().setOnClickListener(view -> finish());
        EditText etContent = findViewById(R.id.etContent);
        findViewById(R.id.btnSubmit).setOnClickListener(view -> {
            // Trimming first makes input of only spaces or line breaks count as empty.
            String text = etContent.getText().toString().trim();
            if (text.isEmpty()) {
                showTip(view, "请输入反馈内容");
                return;
            }
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
            // finish() runs right after the chooser is started, so the typed text is not kept for
            // a return to this screen.
            startActivity(Intent.createChooser(send, "发送反馈"));
            finish();
        });
    }
}
