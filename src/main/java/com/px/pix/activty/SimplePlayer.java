/*
 * Plays one video from a title and a URL passed as extras, which start puts on the intent.
 * initData calls initPlayer, which titles the top bar, sets up the player with a controller,
 * enters full screen and then starts playback. Back first leaves full screen. onDestroy releases
 * the player held by NiceVideoPlayerManager before the activity's own teardown.
 */
package com.px.pix.activty;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;

import com.px.pix.R;
import com.px.pix.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

public class SimplePlayer extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @BindView(R.id.video_player)
    NiceVideoPlayer videoPlayer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_play ;
    }


    private void initPlayer(){
        String title = getIntent().getStringExtra("title");
        // Both extras are set only by start, and a launch without them gives a null title and a
        // null URL.
        String url = getIntent().getStringExtra("url");
        topBar.setTitle(title);
        topBar.addLeftBackImageButton().setOnClickListener(view -> onBackClicked(view));
        videoPlayer.setPlayerType(222);
        videoPlayer.setUp(url, null);
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setTitle(title);
        videoPlayer.setController(controller);
        // The screen opens in full screen, so the first back press only leaves full screen through
        // handleBack and a second press closes the screen.
        videoPlayer.enterFullScreen();
        videoPlayer.start();
    }
    private void onBackClicked(View view){
        finish();
    }

    public static void start(Context context,String title,String url){
        Intent intent = new Intent(context,SimplePlayer.class);
        intent.putExtra("title",title);
        intent.putExtra("url",url);
        context.startActivity(intent);
    }

    @Override
    protected void handleBack() {
        // In full screen, back only leaves full screen and the screen stays open;
        // otherwise the normal back handling runs.
        if (videoPlayer != null && videoPlayer.isFullScreen()) {
            videoPlayer.exitFullScreen();
        } else {
            super.handleBack();
        }
    }

    @Override
    protected void initData() {
        initPlayer();
    }

    @Override
    protected void onDestroy() {
        // The manager keeps the current player, so the player is released here when the screen is
        // destroyed.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        super.onDestroy();
    }
}
