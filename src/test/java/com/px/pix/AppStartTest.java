/*
 * Boots the main activity under Robolectric and prints its visible view tree, plus any dialogs
 * still showing, to standard output. It then checks the tab bar titles, that the storage folder
 * exists and that the video table starts empty. Finally it registers a recorder on the default
 * EventBus and switches pages to check what each switch posts.
 */
package com.px.pix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.px.pix.entity.FragmentChangeEvent;
import com.px.pix.entity.TiktokBean;
import com.qmuiteam.qmui.qqface.QMUIQQFaceView;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app's start; also the README's start command, which prints the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Collects the isHome flag of each FragmentChangeEvent posted while it is registered.
     */
    public static class PageRecorder {
        final List<Boolean> homes = new ArrayList<>();

        @Subscribe
        public void onPage(FragmentChangeEvent event) {
            // One entry per event, in the order they were posted.
            homes.add(event.isHome);
        }
    }

    @Test
    public void startShowsThreeTabsAndPostsWhetherHomeIsSelected() {
        // Set before the activity is built, so any media player made during start-up gets a 1000
        // ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work posted during setup, so views and dialogs added after it are in place before
        // printing.
        ShadowLooper.idleMainLooper();
        print(activity.getWindow().getDecorView(), "");
        // Dialogs live in their own windows, outside the activity's decor view, so each one still
        // showing is printed on its own.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) print(dialog.getWindow().getDecorView(), "");
        }

        QMUITabSegment tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTab(i).getText().toString());
        System.out.println("tabs: " + titles);
        assertEquals(Arrays.asList("首页", "壁纸", "我的"), titles);
        assertTrue(new File(App.getInstance().getPixivDirectory()).isDirectory());
        assertTrue(LitePal.findAll(TiktokBean.class).isEmpty());

        PageRecorder recorder = new PageRecorder();
        EventBus.getDefault().register(recorder);
        ViewPager pager = activity.findViewById(R.id.pager);
        // Jumps without animation, and the assertion expects one event per jump: false for items 2
        // and 1, true on reaching item 0.
        pager.setCurrentItem(2, false);
        pager.setCurrentItem(1, false);
        pager.setCurrentItem(0, false);
        // Unregistered before asserting, because the default bus is process-wide and would
        // otherwise keep feeding this recorder.
        EventBus.getDefault().unregister(recorder);
        assertEquals(Arrays.asList(false, false, true), recorder.homes);
    }

    private static void print(View view, String indent) {
        // Hidden and gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Only ids with a nonzero top byte are resource ids with an entry name, e.g. 0x7f0a0012;
        // small generated ids such as 5 print no name.
        String id = view.getId() > 0 && (view.getId() >>> 24) != 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        CharSequence shown = view instanceof TextView ? ((TextView) view).getText()
                : view instanceof QMUIQQFaceView ? ((QMUIQQFaceView) view).getText() : null;
        // Anonymous classes have an empty simple name, so their superclass is printed instead.
        Class<?> type = view.getClass().isAnonymousClass() ? view.getClass().getSuperclass() : view.getClass();
        System.out.println(indent + type.getSimpleName() + (id.isEmpty() ? "" : " #" + id) + (shown == null ? "" : " \"" + shown + "\""));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
