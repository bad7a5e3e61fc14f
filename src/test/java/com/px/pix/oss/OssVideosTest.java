/*
 * Runs the video-folder grid and the simple player against an object-store HTTP server on loopback
 * that serves a temporary folder. The OssClient singleton is swapped for one aimed at the server.
 * openGrid starts the server and client, brings up the activity and waits for its loading dialog
 * to close; stopServer undoes both after each test. The second test leaves the folder empty and
 * expects a grid with no items.
 */
package com.px.pix.oss;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.px.pix.App;
import com.px.pix.R;
import com.px.pix.activty.OssVideosActivity;
import com.px.pix.activty.SimplePlayer;
import com.px.pix.adapter.SectionContentAdapter;
import com.px.pix.ossserver.OssServer;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.sun.net.httpserver.HttpServer;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** OssVideosActivity and SimplePlayer against the object-store server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class OssVideosTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Set by openGrid, stopped after each test.
     */
    private HttpServer server;

    /** Opens the grid on the folder's buckets and waits until the shown dialog closes. */
    private RecyclerView openGrid() throws Exception {
        // Port 0 plus the port read back from the server's address keeps the test off any fixed
        // port.
        server = OssServer.start(tmp.getRoot(), 0);
        // Replaces the shared client so the activity talks to the loopback server; cleared after
        // each test.
        OssClient.instance = new OssClient(App.getInstance(), "http://127.0.0.1:" + server.getAddress().getPort());
        ActivityController<OssVideosActivity> c = Robolectric.buildActivity(OssVideosActivity.class);
        // Glide is bound to the resumed activity and paused before the activity becomes visible.
        RequestManager glide = Glide.with(c.create().start().resume().get());
        shadowOf(Looper.getMainLooper()).idle();
        glide.pauseAllRequests(); // the rows' fixed image is on the internet
        c.visible();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Polls up to 500 times, 20 ms apart (about 10 s), idling the main looper so results
        // posted from the background listing arrive.
        for (int i = 0; i < 500 && dialog.isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(dialog.isShowing());
        return c.get().findViewById(R.id.list);
    }

    @After
    public void stopServer() {
        // Stops at once; clearing the client keeps later code from reaching a closed server.
        server.stop(0);
        OssClient.instance = null;
    }

    @Test
    public void gridListsVideosByNumberAndTapPlaysThemFullScreen() throws Exception {
        File dir = tmp.newFolder("pix", "video", "3d演示");
        // Each file's content is its own name, so a fetched body shows which file was served.
        for (String n : new String[]{"10", "x", "2", "1"}) Files.write(new File(dir, n + ".mp4").toPath(), n.getBytes());
        RecyclerView list = openGrid();
        List<String> names = new ArrayList<>();
        for (ObjectEntry e : ((SectionContentAdapter) list.getAdapter()).getData()) names.add(e.getFileName());
        // Numeric names sort by value (1, 2, 10) and the non-numeric x comes last.
        assertEquals(List.of("1.mp4", "2.mp4", "10.mp4", "x.mp4"), names);

        // Position 2 is 10.mp4 in that order.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent intent = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals("10.mp4", intent.getStringExtra("title"));
        String url = intent.getStringExtra("url");
        // The url from the intent must serve that file's bytes.
        assertEquals("10", new String(new URL(url).openStream().readAllBytes()));

        // Media info is registered for exactly that URL, so the shadow player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Keeps every created player's shadow so its source and state can be checked.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> players.add(shadow));
        ActivityController<SimplePlayer> c = Robolectric.buildActivity(SimplePlayer.class, intent).setup();
        SimplePlayer player = c.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10.mp4", ((QMUITopBarLayout) player.findViewById(R.id.topbar)).getTitleView().getText().toString());
        NiceVideoPlayer video = player.findViewById(R.id.video_player);
        // The player opens full screen, moved straight into the window's content frame.
        assertEquals(android.R.id.content, ((View) video.getParent()).getId());
        assertEquals(url, players.get(0).getSourceUri().toString());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        // The first back only leaves full screen; the second finishes the screen.
        player.onBackPressed();
        assertFalse(video.isFullScreen() || player.isFinishing());
        player.onBackPressed();
        assertTrue(player.isFinishing());
        c.pause().stop().destroy();
        // Destroying the screen must release the player.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void failedListingClosesDialogAndLeavesGridEmpty() throws Exception {
        // An empty folder must still close the dialog and leave no items.
        assertEquals(0, openGrid().getAdapter().getItemCount());
    }
}
