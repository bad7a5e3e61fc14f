package com.px.pix.activty;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.*;
import android.net.Uri;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.px.pix.*;
import com.px.pix.adapter.CollectImgAdapter;
import com.px.pix.entity.ImgBean;
import com.px.pix.fragment.Tab2Fragment;
import com.px.pix.util.DensityUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import java.io.*;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/**
 * Both shadows apply to every test in the class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ImgWallTest.FdDecoder.class, ImgWallTest.Wallpapers.class})
public class ImgWallTest {

    /** MainActivity's home page plays a video; Robolectric's player needs media info. */
    @Before
    public void mediaInfo() {
        // Gives every player made during a test a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    // SDK 35's fd decode (MediaStore.insertImage), absent in Robolectric
    @Implements(ImageDecoder.class)
    public static class FdDecoder extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long n, boolean anim, ImageDecoder.Source src) {
            // Reads the descriptor as a stream and hands it to the shadow's stream overload with a
            // 4096-byte buffer, so descriptor sources decode the same way stream sources do.
            return nCreate(new FileInputStream(fd), new byte[4096], anim, src);
        }
    }

    // the stock shadow needs SDK 36 classes
    @Implements(WallpaperManager.class)
    public static class Wallpapers {
        /**
         * Last bitmap passed to setStream; it is static so the test can read it, and it stays null
         * until a wallpaper is set.
         */
        static Bitmap set;
        @Implementation
        protected int setStream(InputStream in, Rect r, boolean b, int which) {
            set = BitmapFactory.decodeStream(in);
            // A nonzero wallpaper id reports success to the caller.
            return 1;
        }
    }

    // Host activity whose getAssets returns a newly made AssetManager in place of the app's, so a
    // fragment inside it cannot read the app's bundled assets.
    public static class NoAssets extends AppCompatActivity {
        @Override
        public AssetManager getAssets() {
            return new AssetManager();
        }
    }

    // Polls up to 500 times, 20 ms apart (about 10 s), and drains the main looper each round;
    // fails if the condition is still false at the end.
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            LockSupport.parkNanos(20_000_000);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    static ImgBean bean(int n) {
        ImgBean b = new ImgBean();
        // Only the url is set, and the detail screen and the database lookups below match on it.
        b.url = "file:///android_asset/wall" + n + ".png";
        return b;
    }

    // Switches pages without animation, then reads the list from the fragment at the same index,
    // which relies on the fragments being in page order.
    static RecyclerView page(MainActivity a, int item) {
        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(item, false);
        ShadowLooper.idleMainLooper();
        return a.getSupportFragmentManager().getFragments().get(item).getView().findViewById(R.id.list);
    }

    // A 2000dp-tall screen lets all four cells lay out at once, so there are four children to
    // measure.
    @Test
    @Config(qualifiers = "h2000dp")
    public void wallpaperTab() {
        var main = Robolectric.buildActivity(MainActivity.class).setup().get();
        var grid = page(main, 1);
        waitFor(() -> grid.getChildCount() == 4);
        for (int p = 0; p < 4; p++) {
            // Expected heights by position are 320, 360, 320 and 290 dp, converted with the app's
            // own density helper; e.g. 360 dp at density 2 would be 720 px.
            assertEquals(DensityUtil.dp2px(main, new int[] {320, 360, 320, 290}[p]), grid.getChildAt(p).getHeight());
        }
        // Tapping the second cell must open the detail screen with the second image as its img
        // extra.
        grid.getChildAt(1).performClick();
        var next = shadowOf(main).getNextStartedActivity();
        assertEquals(ImgDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(bean(2).url, ((ImgBean) next.getSerializableExtra("img")).url);
    }

    @Test
    public void unreadableListLeavesGridEmpty() {
        // NoAssets hosts the fragment, so its image list cannot be read and the grid must end with
        // no items instead of failing.
        var a = Robolectric.buildActivity(NoAssets.class).setup().get();
        var tab = new Tab2Fragment();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Half a second gives any background load time to finish before queued results are
        // drained.
        LockSupport.parkNanos(500_000_000);
        ShadowLooper.idleMainLooper();
        assertEquals(0, tab.getView().<RecyclerView>findViewById(R.id.list).getAdapter().getItemCount());
    }

    @Test
    public void detailScreen() {
        var a = Robolectric.buildActivity(ImgDetailActivity.class, new Intent().putExtra("img", bean(2))).setup().get();
        var collect = a.findViewById(R.id.ivCollect);
        // Three taps toggle the collection: saved (one row), removed (none), saved again, and the
        // icon follows each state.
        for (int n : new int[] {1, 0, 1}) {
            collect.performClick();
            assertEquals(n, LitePal.where("url = ?", bean(2).url).find(ImgBean.class).size());
            assertEquals(n == 1 ? R.mipmap.collected_icon : R.mipmap.collect_icon, shadowOf(collect.getBackground()).getCreatedFromResId());
        }
        // Expected path is the directory string with the asset's file name appended.
        var file = new File(App.getInstance().getPixivDirectory() + "wall2.png");
        a.findViewById(R.id.ivDownload).performClick();
        waitFor(file::exists);
        // The first broadcast sent must carry the saved file's URI.
        assertEquals(Uri.fromFile(file), shadowOf(a.getApplication()).getBroadcastIntents().get(0).getData());
        a.findViewById(R.id.ivSetting).performClick();
        waitFor(() -> Wallpapers.set != null);
        // Reading a pixel of the captured bitmap shows the image bytes reached setStream, not only
        // a call.
        assertEquals(0xff3ca050, Wallpapers.set.getPixel(3, 3));
        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void collectedImages() {
        // Four images are saved as collected before start, so the collection screen lists four.
        for (int n = 1; n <= 4; n++) bean(n).save();
        var main = Robolectric.buildActivity(MainActivity.class).setup().get();
        page(main, 2);
        main.findViewById(R.id.layoutImgWall).performClick();
        // The recorded start intent is replayed into a real build, since Robolectric only records
        // starts.
        var c = Robolectric.buildActivity(CollectImgActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        RecyclerView list = c.get().findViewById(R.id.list);
        waitFor(() -> list.getChildCount() == 4);
        Rect r = new Rect();
        // Offsets the first decoration gives the fourth cell: left 5, top 10, right and bottom 0.
        list.getItemDecorationAt(0).getItemOffsets(r, list.getChildAt(3), list, null);
        assertEquals("[5,10][0,0]", r.toShortString());
        // Opening the second item and tapping collect in its detail screen removes it from the
        // collection.
        list.getChildAt(1).performClick();
        Robolectric.buildActivity(ImgDetailActivity.class, shadowOf(c.get()).getNextStartedActivity()).setup().get()
                .findViewById(R.id.ivCollect).performClick();
        // Pause then resume, after which the list must hold three items with wall3 moved up to
        // index 1.
        c.pause().resume();
        var adapter = (CollectImgAdapter) list.getAdapter();
        assertEquals(3, adapter.getItemCount());
        assertEquals(bean(3).url, adapter.getItem(1).url);
    }
}
