/*
 * Drives the app's video activities under Robolectric and checks what they play, cache, download,
 * collect and hand to the wallpaper. Every test begins with setUp, which starts a loopback HTTP
 * server, clears static state and records each media player shadow. start then saves one
 * TiktokBean per given string and launches an activity with index 1. The helpers read the last
 * recorded player, the cache directory, the latest dialog and the saved wallpaper path. waitFor
 * idles the main looper while background copies finish.
 */
package com.px.pix.toktik;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.res.*;
import android.os.*;
import android.view.*;

import com.px.pix.*;
import com.px.pix.activty.TestWallActivity;
import com.px.pix.entity.TiktokBean;
import com.sun.net.httpserver.HttpServer;

import androidx.viewpager.widget.ViewPager;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.*;

/** The video screens; a loopback server serves remote videos. */
@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {
    /**
     * One shadow per MediaPlayer the app creates, in creation order; assertPlaying reads the last
     * one.
     */
    final List<ShadowMediaPlayer> players = new ArrayList<>();
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Same preferences file the wallpaper code writes its path and silence flag to, so tests read
     * back what was applied.
     */
    final SharedPreferences wallpaper = app.getSharedPreferences("video_wallpaper", 0);
    HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port; url() reads it back from the server address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // Paths starting with /v answer 200 and any other path answers 404, both with the same
            // 5-byte body, so url("x") gives a failing download.
            ex.sendResponseHeaders(ex.getRequestURI().getPath().startsWith("/v") ? 200 : 404, 5);
            ex.getResponseBody().write("video".getBytes());
            ex.close();
        });
        server.start();
        // This static singleton is cleared so each test builds a fresh manager.
        reset(VideoPlayerManager.class, "instance", null);
        // Butter Knife's debounce flag is static, and a click clears it until the main looper runs
        // its reset, so it is set here and tests idle the looper between clicks.
        reset(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // Every source reports a 1000 ms duration and zero preparation delay, so prepare completes
        // on the next looper idle.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((p, s) -> players.add(s));
        // Names an asset's data source by its offset in the APK.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        // Downloads and copies need storage access; the wallpaper test later denies it to check
        // the failure path.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Sets a static field by reflection, even a private one.
     */
    static void reset(Class<?> c, String field, Object value) throws Exception {
        var f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    ShadowMediaPlayer assertPlaying(String source) throws Exception {
        // Runs pending main-thread work first, so a player that was just requested has been
        // prepared and started.
        ShadowLooper.idleMainLooper();
        var player = players.get(players.size() - 1);
        // An asset plays from a file descriptor, which the transform in setUp names by its offset;
        // the same name is rebuilt here from the asset's start offset so both sides compare equal.
        if (source.startsWith("assets")) {
            try (var fd = app.getAssets().openFd(source)) {
                source = "asset@" + fd.getStartOffset();
            }
        }
        assertEquals(DataSource.toDataSource(source), player.getDataSource());
        assertTrue(player.isReallyPlaying());
        return player;
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls every 10 ms for up to 10 seconds, idling the main looper so results posted from
        // background threads get delivered; the assertion fails the test on timeout.
        for (long end = System.currentTimeMillis() + 10000; !done.call(); Thread.sleep(10)) {
            assertTrue(System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
        }
    }

    static void assertTip() {
        var found = new ArrayList<View>();
        // Flag 1 is FIND_VIEWS_WITH_TEXT; exactly one view in the latest dialog must show the tip
        // text.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, "下载成功", 1);
        assertEquals(1, found.size());
    }

    void assertWallpaper(String path) {
        // Applying a wallpaper must both open the system live-wallpaper screen and store the path.
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(path, wallpaper.getString("path", null));
    }

    String url(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
    }

    <T extends Activity> ActivityController<T> start(Class<T> c, String... urls) {
        for (String url : urls) {
            var bean = new TiktokBean();
            // imgId and videoDownloadUrl both take the string, which is either a loopback URL or
            // an asset path.
            bean.imgId = bean.videoDownloadUrl = url;
            bean.coverImgUrl = "file:///android_asset/assets/live1.png";
            bean.save();
        }
        // setup runs create, start and resume; the first test checks that index 1 opens on the
        // second entry.
        var controller = Robolectric.buildActivity(c, new Intent(app, c).putExtra("index", 1)).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    int cached() {
        // Counts the .mp4 copies in the player manager's cache directory.
        return VideoPlayerManager.cacheDir(app).list((d, n) -> n.endsWith(".mp4")).length;
    }

    @Test
    public void tikTokPlaysPreloadsAndReleases() throws Exception {
        // Seven entries: the second is an asset, and the other six are served by the loopback
        // server.
        var controller = start(TikTok2Activity.class,
                url("v0"), "assets/live1.mp4", url("v2"), url("v3"), url("v4"), url("v5"), url("v6"));
        var activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.vvp);
        var page = (TikTokPagerAdapter.ViewHolder) ((View) activity.videoView.getParent()).getTag();
        assertEquals(1, page.position);
        assertNotNull(page.cover.getDrawable());
        assertPlaying("assets/live1.mp4");

        // Five copies must exist while still on page 1, before any swipe.
        waitFor(() -> cached() == 5);
        // Dragging left moves to page 2, whose remote video must then play from a local copy
        // rather than from its URL.
        pager.beginFakeDrag();
        pager.fakeDragBy(-250);
        pager.endFakeDrag();
        var copy = VideoPlayerManager.getInstance(app).getPlayUrl(url("v2"));
        assertNotEquals(url("v2"), copy);
        assertPlaying(copy);
        // No further copy appears within 300 ms of the drag.
        Thread.sleep(300);
        assertEquals(5, cached());
        // Advancing the clock and finishing the scroll lets the pager settle on page 2, after
        // which the sixth copy is made.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        pager.computeScroll();
        pager.computeScroll();
        waitFor(() -> cached() == 6);

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
        // Destroying the activity must leave the player in state 0 and delete every cached copy.
        controller.pause().stop().destroy();
        assertEquals(0, activity.videoView.getCurrentPlayState());
        assertEquals(0, cached());
    }

    @Test
    public void tikTokCollectsDownloadsSetsWallpaper() throws Exception {
        // Entries: a served video, an asset, and a path the server answers with 404.
        var activity = start(TikTok2Activity.class, url("v1"), "assets/live2.mp4", url("x")).get();
        var collect = activity.findViewById(R.id.ivCollect);
        // Saved entries start out collected, and each click toggles the icon.
        assertEquals(R.mipmap.collected_icon, shadowOf(collect.getBackground()).getCreatedFromResId());
        collect.performClick();
        assertEquals(R.mipmap.collect_icon, shadowOf(collect.getBackground()).getCreatedFromResId());
        // Idling lets the debounce re-enable clicks before the second one.
        ShadowLooper.idleMainLooper();
        collect.performClick();
        assertEquals(R.mipmap.collected_icon, shadowOf(collect.getBackground()).getCreatedFromResId());
        // Un-collecting and collecting again still leaves exactly three records.
        assertEquals(3, org.litepal.LitePal.findAll(TiktokBean.class).size());
        ShadowLooper.idleMainLooper();
        // A second loading dialog must dismiss the first.
        activity.showLoading("");
        var first = ShadowDialog.getLatestDialog();
        activity.showLoading("");
        assertFalse(first.isShowing());
        activity.dismissLoadingDialog();
        var download = activity.findViewById(R.id.ivDownload);
        var pixiv = App.getInstance().getPixivDirectory();
        // On the asset page, a download copies the 1855-byte asset into the pixiv directory under
        // its asset path.
        download.performClick();
        assertEquals(1855, new File(pixiv + "assets/live2.mp4").length());
        assertTip();

        ViewPager pager = activity.findViewById(R.id.vvp);
        // Visits page 2 (the 404 entry) and then page 0 (v1); each download shows a loading dialog
        // until its background work ends.
        for (int page = 2; page >= 0; page -= 2) {
            pager.setCurrentItem(page, false);
            if (page == 2) assertPlaying(url("x"));
            download.performClick();
            var loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            waitFor(() -> !loading.isShowing());
        }
        // The 404 download leaves no file, while v1 is saved and announced to the media scanner.
        assertFalse(new File(pixiv + "x").exists());
        var file = new File(pixiv + "v1");
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(app).getBroadcastIntents().get(0).getAction());
        // Downloading a file that is already present shows the tip without rewriting it, so the
        // marked time survives.
        file.setLastModified(1000);
        download.performClick();
        assertTip();
        assertEquals(1000, file.lastModified());

        ShadowLooper.idleMainLooper();
        // Page 0 is current, so the wallpaper takes v1's saved file.
        activity.findViewById(R.id.ivSetting).performClick();
        assertWallpaper(file.getPath());
    }

    @Test
    public void testWallCopiesVideoAndButtonsWork() {
        var video = new File(Environment.getExternalStorageDirectory(), "video.mp4");
        var activity = start(TestWallActivity.class).get();
        // Starting the activity copies a 1855-byte video to external storage.
        assertEquals(1855, video.length());

        var buttons = (ViewGroup) activity.<ViewGroup>findViewById(android.R.id.content).getChildAt(0);
        // The buttons, in order: set wallpaper, mute, unmute, finish.
        buttons.getChildAt(0).performClick();
        assertWallpaper(video.getPath());
        buttons.getChildAt(1).performClick();
        assertTrue(wallpaper.getBoolean("silence", false));
        buttons.getChildAt(2).performClick();
        assertFalse(wallpaper.getBoolean("silence", true));
        buttons.getChildAt(3).performClick();
        assertTrue(activity.isFinishing());

        // With the copy gone and storage denied, the wallpaper button shows a toast instead of
        // opening the wallpaper screen.
        video.delete();
        shadowOf(app).denyPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        var denied = start(TestWallActivity.class).get();
        ((ViewGroup) denied.<ViewGroup>findViewById(android.R.id.content).getChildAt(0)).getChildAt(0).performClick();
        assertEquals("视频未准备好", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeFeedPlaysPausesCollectsDownloads() throws Exception {
        // Clears the static list so loading runs afresh.
        LivePhotoLoader.beans = null;
        // The system's assets lack the app's own, so loading through this context finds no
        // entries.
        var noAsset = new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
        assertTrue(LivePhotoLoader.loadBeans(noAsset).isEmpty());
        var main = start(MainActivity.class).get();
        // Once the activity has filled the static list, loadBeans returns that same list, even for
        // the context without assets.
        assertSame(LivePhotoLoader.beans, LivePhotoLoader.loadBeans(noAsset));
        assertPlaying("assets/live1.mp4");
        ((ViewPager) main.findViewById(R.id.vvp)).setCurrentItem(1);
        var player = assertPlaying("assets/live2.mp4");
        ViewPager tabs = main.findViewById(R.id.pager);
        // Switching to the second tab pauses the feed's player, and switching back resumes the
        // same source.
        tabs.setCurrentItem(1);
        assertFalse(player.isReallyPlaying());
        tabs.setCurrentItem(0);
        assertPlaying("assets/live2.mp4");

        var collect = main.findViewById(R.id.ivCollect);
        collect.performClick();
        // Collecting adds one entry to the collection screen, and collecting again empties it;
        // start() idles the looper between the clicks.
        assertEquals(1, ((ViewPager) start(TikTok2Activity.class).get().findViewById(R.id.vvp)).getAdapter().getCount());
        collect.performClick();
        var empty = start(TikTok2Activity.class).get();
        assertEquals(View.GONE, empty.findViewById(R.id.layoutRight).getVisibility());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.nodata).getVisibility());

        // A download copies the current asset into the pixiv directory, and the setting button
        // then uses that copy.
        main.findViewById(R.id.ivDownload).performClick();
        assertTip();
        var path = App.getInstance().getPixivDirectory() + "assets/live2.mp4";
        assertEquals(1855, new File(path).length());
        main.findViewById(R.id.ivSetting).performClick();
        assertWallpaper(path);
    }
}
