/*
 * Checks the mine tab rows and the setting, privacy, about and feedback screens they open, plus
 * the launch privacy dialog. open clicks a view and names the screen started along with its type
 * extra, so a whole sequence of taps can be checked as one string. back taps the top bar's back
 * button and reports whether the screen finishes.
 */
package com.px.pix.activty;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.px.pix.MainActivity;
import com.px.pix.R;
import com.px.pix.privacy.PrivacyDialog;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;

import java.util.Scanner;

/** The "mine" tab and the screens and dialog it leads to. */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {

    /** MainActivity's home page plays a video; Robolectric's player needs media info. */
    @Before
    public void mediaInfo() {
        // Every player made during a test gets a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * Looper is drained after the click so that a start posted by the click is recorded too.
     */
    private static String open(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        Intent i = shadowOf(a).getNextStartedActivity();
        // Keeps the simple class name and appends the type extra, or -1 when it is absent; e.g.
        // PrivacyActivity with type 1 gives PrivacyActivity1.
        return i.getComponent().getClassName().replaceAll(".*\\.", "") + i.getIntExtra("type", -1);
    }

    private static boolean back(Activity a) {
        // Uses QMUI's standard top bar back id, so every screen passed in needs that top bar.
        a.findViewById(R.id.qmui_topbar_item_left_back).performClick();
        return a.isFinishing();
    }

    @Test
    public void mineTabRowsOpenScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2, false);
        String opened = "";
        // Each row's result is appended in click order, so one string checks every target screen
        // and its type.
        for (int id : new int[]{R.id.layoutVideoWall, R.id.layoutImgWall, R.id.layoutFeedback, R.id.layoutPrivacy, R.id.layoutPolicy, R.id.layoutAbout}) opened += open(main, id);
        // The privacy and policy rows open the same screen and differ only by type, 0 and 1.
        assertEquals("TikTok2Activity-1CollectImgActivity-1FeedbackActivity-1PrivacyActivity0PrivacyActivity1AboutActivity-1", opened);
    }

    @Test
    public void settingRowsOpenScreensAndBackFinishes() {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The setting screen's privacy row also opens type 0.
        String opened = open(a, R.id.layoutPrivacy) + open(a, R.id.layoutAbout) + open(a, R.id.layoutFeedback);
        assertEquals("PrivacyActivity0AboutActivity-1FeedbackActivity-1", opened);
        assertTrue(back(a));
    }

    @Test
    public void privacyShowsEachTypeAndFillsInNames() throws Exception {
        // Each case is the type extra, the expected title and the asset file, tried in the order
        // 0, 2, 1.
        String[][] cases = {{"0", "隐私政策", "privacy_policy.html"}, {"2", "购买须知", "vip.html"}, {"1", "用户协议", "user_agreement.html"}};
        for (String[] c : cases) {
            Intent in = new Intent().putExtra("type", Integer.parseInt(c[0]));
            PrivacyActivity a = Robolectric.buildActivity(PrivacyActivity.class, in).setup().get();
            assertEquals(c[1], ((QMUITopBarLayout) a.findViewById(R.id.topbar)).getTitleView().getText().toString());
            WebView web = a.findViewById(R.id.webView);
            ShadowWebView sw = shadowOf(web);
            assertEquals("file:///android_asset/" + c[2], sw.getLastLoadedUrl());
            // The \A delimiter makes next() return the whole asset as one string.
            String html = new Scanner(a.getAssets().open(c[2])).useDelimiter("\\A").next();
            // (?s) lets .* cross newlines, so the page must define setCompany and then textModify
            // somewhere in the file.
            assertTrue(html.matches("(?s).*function setCompany\\(.*function textModify\\(.*"));
            // Robolectric loads no pages, so the client's page-finished callback is driven by
            // hand.
            sw.getWebViewClient().onPageFinished(web, sw.getLastLoadedUrl());
            // Once the page is done, the screen must inject the app name through textModify.
            assertEquals("textModify('Pix壁纸')", sw.getLastEvaluatedJavascript());
        }
    }

    @Test
    public void aboutShowsNameAndVersionAndBackFinishes() {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Name and version are joined on two lines of one text view.
        assertEquals("Pix壁纸\n版本 1.0", ((TextView) a.findViewById(R.id.tvAbout)).getText().toString());
        assertTrue(back(a));
    }

    @Test
    public void feedbackTipsOnEmptyAndSendsText() {
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Submitting empty text must show a tip dialog and start nothing.
        a.findViewById(R.id.btnSubmit).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
        ((EditText) a.findViewById(R.id.etContent)).setText("很好用");
        a.findViewById(R.id.btnSubmit).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        // The send intent is wrapped inside the chooser's EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Joining both actions checks the chooser and the inner send intent in one assertion.
        assertEquals(Intent.ACTION_CHOOSER + Intent.ACTION_SEND, chooser.getAction() + send.getAction());
        assertEquals("很好用", send.getStringExtra(Intent.EXTRA_TEXT));
        // After sending, the feedback screen must finish.
        assertTrue(a.isFinishing());
    }

    @Test
    public void privacyDialogLinksDocsAndRemembersAgree() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The privacy dialog is the first dialog shown at launch.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
        Spanned t = (Spanned) ((TextView) dialog.findViewById(android.R.id.message)).getText();
        ClickableSpan[] links = t.getSpans(0, t.length(), ClickableSpan.class);
        for (int type = 0; type < 2; type++) {
            // Spans are clicked with a null view, so their handlers must not use it; the first two
            // spans must open type 0 and then type 1.
            links[type].onClick(null);
            assertEquals(type, shadowOf(main).getNextStartedActivity().getIntExtra("type", -1));
        }
        // After agreeing, the dialog count is taken; calling showOnFirstLaunch again must show
        // nothing new.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        int shown = ShadowDialog.getShownDialogs().size();
        PrivacyDialog.showOnFirstLaunch(main);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void refusingPrivacyDialogClosesApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getShownDialogs().get(0)).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Refusing must finish the main activity.
        assertTrue(main.isFinishing());
    }
}
