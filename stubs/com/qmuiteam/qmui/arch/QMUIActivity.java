package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for QMUI's arch QMUIActivity (not served): an AppCompatActivity whose back press goes
 * through an overridable handleBack().
 */
public abstract class QMUIActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        handleBack();
    }

    protected void handleBack() {
        super.onBackPressed();
    }
}
