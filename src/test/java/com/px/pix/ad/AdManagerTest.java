/*
 * Drives the ad layer through test subclasses of the base activity and base ad fragment, with SDK
 * ad objects faked by dynamic proxies that record each call's arguments. Before and after every
 * test, reset clears AdManager's singleton and AdConfig's static switches and counters, so nothing
 * carries over between tests. TTAdManager.deliverNext sets the ad the next load returns; with
 * nothing delivered, loads fail. The main looper is advanced by hand, so retries and delayed work
 * run at exact times.
 */
package com.px.pix.ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.*;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.*;
import com.px.pix.*;
import com.px.pix.base.BaseActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.lang.reflect.*;
import java.util.*;
import java.util.concurrent.TimeUnit;

/** The ad layer through AdManager and the screens, the SDK stand-in handing out fake ads. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * Opens BaseActivity's protected show calls and counts both close callbacks, so a test sees
     * whether and how often each path finished.
     */
    public static class Screen extends BaseActivity {
        int closed, dialogClosed;
        protected int getLayoutId() { return android.R.layout.simple_list_item_1; }
        protected void initData() {}
        public void showAd() { super.showAd(); }
        public void showDialogAd() { super.showDialogAd(); }
        protected void onAdClosed() { closed++; }
        protected void onAdDialogClosed() { dialogClosed++; }
    }

    /**
     * Same for the fragment base: the show calls are the fragment's own, and the two close
     * callbacks are counted.
     */
    public static class Frag extends BaseAdFragment {
        int closed, dialogClosed;
        protected void initData() {}
        protected int getLayoutId() { return android.R.layout.simple_list_item_1; }
        protected void onRewardAdClosed() { closed++; }
        protected void onAdDialogClosed() { dialogClosed++; }
    }

    /**
     * Last arguments per method name across all fakes; a later call to the same method overwrites
     * earlier ones, and calls without arguments store null.
     */
    final Map<String, Object[]> args = new HashMap<>();

    <T> T fake(Class<T> type, Map<String, Object> answers) {
        // Every call is recorded, then answered from the map by method name; unmapped methods get
        // null, so only object or void methods may be left out.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, a) -> {
            args.put(m.getName(), a);
            return answers.get(m.getName());
        }));
    }

    <L> L arg(String method) { return (L) args.get(method)[0]; }

    /**
     * Fully set-up Screen, created, started and resumed.
     */
    static Screen screen() { return Robolectric.buildActivity(Screen.class).setup().get(); }

    /**
     * Runs main-looper tasks due within the given number of milliseconds.
     */
    static void idle(long ms) { ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS); }

    @Before @After
    public void reset() throws Exception {
        // Clears the private singleton by reflection, so the next getInstance builds a fresh
        // manager under the reset config.
        Field f = AdManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        AdConfig.adEnabled = false;
        AdConfig.rewardVideoIndex = AdConfig.nativeAdIndex = 0;
        AdConfig.rewardVideoLimit = 1;
        // Nothing is queued, so loads fail until a test delivers an ad.
        TTAdManager.deliverNext(null);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void adsOffCloseAtOnce() {
        Screen a = screen(), b = screen();
        Frag f = new Frag();
        b.getSupportFragmentManager().beginTransaction().add(f, null).commitNow();
        a.showAd();
        a.showDialogAd();
        f.showRewardAd();
        f.showDialogAd();
        // One digit per counter: with ads off each call closes at once, so every counter is 1
        // except b's, which no show call touched.
        assertEquals("110011", "" + a.closed + a.dialogClosed + b.closed + b.dialogClosed + f.closed + f.dialogClosed);
    }

    @Test
    public void rewardVideoRetriesAndCount() {
        AdConfig.adEnabled = true;
        // With the limit at 2, the four shows below give S--S: one played, two skipped, one
        // played.
        AdConfig.rewardVideoLimit = 2;
        Screen a = screen();
        TTRewardVideoAd v = fake(TTRewardVideoAd.class, Map.of());
        AdManager.getInstance().loadRewardVideo();
        idle(1500); // the load and three retries fail
        // An ad delivered after the retries have stopped is not taken, even after 5 s, because no
        // further load runs.
        TTAdManager.deliverNext(v);
        idle(5000);
        assertTrue(args.isEmpty()); // no fourth retry
        AdManager.getInstance().loadRewardVideo();
        // An explicit load now takes the delivered ad at once.
        idle(0);
        String shown = "";
        for (int i = 0; i < 4; i++) {
            a.showAd();
            // Removing the record lets each pass see only its own show.
            shown += args.remove("showRewardVideoAd") != null ? "S" : "-";
        }
        assertEquals("S--S", shown);
        // Closing the ad through the listener the manager set makes three closes in all: two from
        // the skipped shows and this one.
        this.<TTRewardVideoAd.RewardAdInteractionListener>arg("setRewardAdInteractionListener").onAdClose();
        args.clear();
        assertEquals(3, a.closed);
        // Retries come 500 ms apart: after the reload, retries at 500 and 1000 ms fail; the next
        // retry is due at 1500 ms, so 499 ms more finds nothing and 1 ms more loads the ad.
        idle(1000); // the reload and two retries fail
        TTAdManager.deliverNext(v);
        idle(499);
        assertTrue(args.isEmpty());
        idle(1);
        assertTrue(args.containsKey("setRewardAdInteractionListener"));
    }

    @Test
    public void banner() {
        AdConfig.adEnabled = true;
        // The banner ad's dislike reasons hold one filter word.
        TTAdManager.deliverNext(fake(TTNativeExpressAd.class, Map.of("getFilterWords", List.of(new FilterWord("不喜欢")))));
        // The main screen loads its banner at start and receives the delivered fake.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup c = main.findViewById(R.id.bannerView);
        // A stale child shows that a rendered banner replaces the container's content.
        c.addView(new View(main));
        View ad = new View(main);
        this.<TTNativeExpressAd.ExpressAdInteractionListener>arg("setExpressInteractionListener").onRenderSuccess(ad, 1080, 60);
        assertEquals(1, c.getChildCount());
        assertSame(ad, c.getChildAt(0));
        DislikeDialog d = arg("setDislikeDialog");
        d.show();
        ((ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        assertEquals(0, c.getChildCount());
        assertFalse(d.isShowing());
    }

    @Test
    public void nativeInsert() throws Exception {
        AdConfig.adEnabled = true;
        Screen a = screen();
        TTAdManager.deliverNext(fake(TTNativeAd.class, Map.of())); // no image: no dialog
        a.showDialogAd();
        idle(0);
        this.<TTNativeAd.ExpressRenderListener>arg("setExpressRenderListener").onRenderSuccess(null, 0, 0, false);
        assertNull(ShadowDialog.getLatestDialog());
        // Back to 0 so the next show loads; from here on, skipped calls and loading calls
        // alternate.
        AdConfig.nativeAdIndex = 0;
        TTAdManager.deliverNext(fake(TTNativeAd.class, Map.of(
                "getImageList", List.of(new TTImage("src/main/res/mipmap/back_icon.png")),
                "getAdLogo", Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888))));
        a.showDialogAd();
        idle(0);
        this.<TTNativeAd.ExpressRenderListener>arg("setExpressRenderListener").onRenderSuccess(null, 0, 0, false);
        // Right after render the dialog is still absent; it is then polled for up to 5 s while the
        // looper is idled.
        assertNull(ShadowDialog.getLatestDialog());
        for (int i = 0; i < 250 && ShadowDialog.getLatestDialog() == null; i++, Thread.sleep(20)) idle(0);
        Dialog d = ShadowDialog.getLatestDialog();
        // Not cancelable, so only the close icon dismisses it.
        assertFalse(shadowOf(d).isCancelable());
        for (int id : new int[]{R.id.native_insert_ad_img, R.id.native_insert_ad_logo})
            assertNotNull(((ImageView) d.findViewById(id)).getDrawable());
        d.findViewById(R.id.native_insert_close_icon_img).performClick();
        assertFalse(d.isShowing());
        a.showDialogAd(); // skipped
        a.showDialogAd(); // loads, finds no ad
        assertEquals(1, a.dialogClosed);
        idle(0);
        TTAdManager.deliverNext(fake(TTNativeAd.class, Map.of()));
        a.showDialogAd(); // skipped
        a.showDialogAd();
        idle(0);
        // Clears the earlier record so that only a registration made during this render would
        // show.
        args.remove("registerViewForInteraction");
        // A true last argument must show the express interaction ad and bind nothing to the closed
        // dialog's views.
        this.<TTNativeAd.ExpressRenderListener>arg("setExpressRenderListener").onRenderSuccess(null, 0, 0, true);
        assertTrue(args.containsKey("showInteractionExpressAd"));
        assertFalse(args.containsKey("registerViewForInteraction")); // not the old dialog's views
    }
}
