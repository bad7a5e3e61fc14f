/*
 * Plays the user's saved TiktokBean videos in a vertical pager and lets the user toggle saving,
 * download the current video, or set it as a video wallpaper. init builds the pager and a single
 * VideoView, loads every stored bean through addData, and then plays the start index. Each page
 * change moves that one VideoView into the chosen page's container through playPosition. The
 * collect flag is kept in step with the LitePal table by querying on imgId. Download and wallpaper
 * clicks only record pendingClickId and call requestAction; the doAction override then runs the
 * matching action.
 */
package com.px.pix.toktik;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.dingmouren.videowallpaper.VideoWallpaper;
import xyz.doikki.videoplayer.player.VideoView;
import com.px.pix.App;
import com.px.pix.R;
import com.px.pix.util.MediaSaver;
import com.px.pix.entity.TiktokBean;
import com.rxjava.rxlife.RxLife;

import xyz.doikki.videoplayer.util.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import rxhttp.wrapper.param.RxHttp;

import org.litepal.LitePal;

public class TikTok2Activity extends BasePlayerActivity<VideoView> {

    @BindView(R.id.ivCollect)
    ImageView ivCollect;
    @BindView(R.id.layoutRight)
    View layoutRight;
    @BindView(R.id.nodata)
    TextView nodata;

    private TikTokController controller;
    private List<TiktokBean> tiktokBeans = new ArrayList<>();

    /**
     * Index of the page whose video is playing. Only playPosition sets it; the click actions and
     * the scroll listener's preload calls read it.
     */
    private int position;

    private VerticalViewPager viewPager;
    private TikTokPagerAdapter pagerAdapter;
    private VideoPlayerManager playerProxy;
    /**
     * Id of the last clicked button. doAction runs later without the view, so it uses this id to
     * choose between downloading and setting the wallpaper.
     */
    private int pendingClickId;
    private VideoWallpaper wallpaper;

    /**
     * Copies an asset video into the pixiv directory unless a copy already exists there; the local
     * path is that directory followed by the asset path. It then either sets the copy as the
     * wallpaper or reports success. The copy is made in 1024-byte chunks until read returns -1.
     */
    private void loadAssetVideo(String assetUrl, boolean isWallpaper) {
        String localPath = App.getInstance().getPixivDirectory() + assetUrl;
        File file = new File(localPath);
        if (file.exists()) {
            if (isWallpaper) {
                wallpaper.setToWallPaper(activity, localPath);
            } else {
                showTip(ivCollect, "下载成功");
            }
            return;
        }
        //先将assets中的视频复制到本地目录
        AssetManager assetManager = getAssets();
        try {
            InputStream inputStream = assetManager.open(assetUrl);
            // On an IOException the streams are not closed and a partial file may remain, which
            // the catch deletes, so that the exists check does not treat it as done.
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, len);
            }
            fileOutputStream.flush();
            fileOutputStream.close();
            inputStream.close();
            if (isWallpaper) {
                wallpaper.setToWallPaper(activity, localPath);
            } else {
                showTip(ivCollect, "下载成功");
            }
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        }
    }

    private void uncollect(TiktokBean tiktokBean) {
        // Deletes only the first match for this imgId; any duplicates stay.
        List<TiktokBean> finds = LitePal.where("imgId = ?", tiktokBean.imgId).find(TiktokBean.class);
        if (finds != null && finds.size() > 0) {
            finds.get(0).delete();
            tiktokBean.isCollect = false;
            // Marks the bean as unsaved, so a later save() from the collect button inserts a new
            // row instead of pointing at the deleted one.
            tiktokBean.clearSavedState();
            ivCollect.setBackgroundResource(R.mipmap.collect_icon);
        }
    }

    /**
     * Saves the current video to the pixiv directory. Asset videos are copied locally. For other
     * URLs the file name is the text after the last '/', so "v/clip.mp4" gives "clip.mp4"; a URL
     * with no '/' keeps its whole text, because lastIndexOf returns -1. If the file already exists
     * it counts as downloaded and no request is made.
     */
    private void downloadCurrent() {
        TiktokBean tiktokBean = tiktokBeans.get(position);
        if (tiktokBean != null) {
            if (tiktokBean.videoDownloadUrl.startsWith("assets")) {
                loadAssetVideo(tiktokBean.videoDownloadUrl, false);
                return;
            }
            String fileName = tiktokBean.videoDownloadUrl.substring(tiktokBean.videoDownloadUrl.lastIndexOf("/") + 1);
            String localPath = App.getInstance().getPixivDirectory() + fileName;
            File file = new File(localPath);
            if (file.exists()) {
                showTip(viewPager, "下载成功");
                return;
            }

            showLoading("");
            // The download is tied to this activity's lifecycle through RxLife. On success,
            // onDownloaded passes the file to MediaSaver and hides the loading dialog; on error,
            // only the dialog is hidden.
            RxHttp.get(tiktokBean.videoDownloadUrl).asDownload(localPath).to(RxLife.to(this)).subscribe(s -> {
                onDownloaded(file, fileName, s);
            }, e -> {
                onDownloadError(e);
            });
        }
    }

    private void onDownloaded(File file, String fileName, String s) throws Throwable {
        MediaSaver.saveImage(context, file, fileName);
        showTip(viewPager, "下载成功");
        hideLoading();
    }

    private void onDownloadError(Throwable e) throws Throwable {
        hideLoading();
    }

    /**
     * Treats the bean as collected when any stored row has its imgId, and sets the button icon to
     * match. This overwrites whatever isCollect held before.
     */
    private void refreshCollectState(TiktokBean tiktokBean) {
        boolean isCollect = false;
        List<TiktokBean> finds = LitePal.where("imgId = ?", tiktokBean.imgId).find(TiktokBean.class);
        if (finds != null && finds.size() > 0) {
            isCollect = true;
        }
        tiktokBean.isCollect = isCollect;
        if (tiktokBean.isCollect) {
            ivCollect.setBackgroundResource(R.mipmap.collected_icon);
        } else {
            ivCollect.setBackgroundResource(R.mipmap.collect_icon);
        }
    }

    /**
     * Creates the one looping VideoView used for every page, with TikTokController as its
     * controller; playPosition later moves this view between page containers.
     */
    private void initPlayer() {
        videoView = new VideoView(this);
        videoView.setLooping(true);
        videoView.setRenderViewFactory(TikTokRenderViewFactory.create());
        controller = new TikTokController(this);
        videoView.setVideoController(controller);
    }

    private void initViewPager() {
        viewPager = findViewById(R.id.vvp);
        // Keeps four pages on each side alive, so more page views remain among the pager's
        // children, where playPosition looks for them.
        viewPager.setOffscreenPageLimit(4);
        pagerAdapter = new TikTokPagerAdapter(tiktokBeans);
        viewPager.setAdapter(pagerAdapter);
        //关闭滑动边缘发光效果
        viewPager.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            private int startPosition;
            private boolean isScrollToNext;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                if (position == startPosition) {
                    return;
                }
                isScrollToNext = position < startPosition;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    startPosition = viewPager.getCurrentItem();
                }
                // Preloading resumes when the pager comes to rest and pauses while it is dragging
                // or settling. Both calls pass the activity's playing position, because this
                // listener has no position of its own.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    playerProxy.resumePreload(position, isScrollToNext);
                } else {
                    playerProxy.pausePreload(position, isScrollToNext);
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Skips a reselection of the page that is already playing, so its video is not
                // restarted.
                if (position == TikTok2Activity.this.position) {
                    return;
                }
                playPosition(position);
            }
        });
    }

    private void onWallpaperDownloaded(String localPath, String s) throws Throwable {
        wallpaper.setToWallPaper(activity, localPath);
        hideLoading();
    }

    private void onWallpaperError(Throwable E) throws Throwable {
        hideLoading();
    }

    /**
     * Sets the current video as the wallpaper, using the same local file naming and existence
     * check as downloadCurrent. When a download is needed, onWallpaperDownloaded applies the file
     * and hides the loading dialog; an error only hides the dialog.
     */
    private void setAsWallpaper() {
        TiktokBean tiktokBean = tiktokBeans.get(position);
        if (tiktokBean != null) {
            if (tiktokBean.videoDownloadUrl.startsWith("assets")) {
                loadAssetVideo(tiktokBean.videoDownloadUrl, true);
                return;
            }

            String localPath = App.getInstance().getPixivDirectory() + tiktokBean.videoDownloadUrl.substring(tiktokBean.videoDownloadUrl.lastIndexOf("/") + 1);
            File file = new File(localPath);
            if (file.exists()) {
                wallpaper.setToWallPaper(activity, localPath);
                return;
            }

            showLoading("");
            RxHttp.get(tiktokBean.videoDownloadUrl).asDownload(localPath).to(RxLife.to(this)).subscribe(s -> {
                onWallpaperDownloaded(localPath, s);
            }, E -> {
                onWallpaperError(E);
            });
        }
    }

    @Override
    protected void init() {
        super.init();
        wallpaper = new VideoWallpaper();
        initBase();
        initViewPager();
        initPlayer();
        playerProxy = VideoPlayerManager.getInstance(this);
        addData(null);
        final int index = getIntent().getIntExtra("index", 0);
        viewPager.setCurrentItem(index);
        // Deferred with post because playPosition searches only the pager's current child views,
        // which may not exist until the pager has been laid out.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                playPosition(index);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tiktok2;
    }

    @Override
    protected int getTitleId() {
        return R.string.app_name;
    }


    /**
     * Appends every stored TiktokBean to the pager's list. If there are no rows, the pager and the
     * side buttons are hidden and the empty message is shown. The view argument is not read.
     */
    public void addData(View view) {
        List<TiktokBean> all = LitePal.findAll(TiktokBean.class);

        tiktokBeans.addAll(all);
        if (all.size() < 1) {
            viewPager.setVisibility(View.GONE);
            layoutRight.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
        }
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Looks for the page child whose ViewHolder.position equals the target; if no such child
     * exists, nothing happens and position keeps its old value. For a match, the shared VideoView
     * is released, detached from its old page, given either the asset descriptor or the URL from
     * playerProxy, attached to the new page, and started.
     */
    private void playPosition(int position) {
        int count = viewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = viewPager.getChildAt(i);
            TikTokPagerAdapter.ViewHolder viewHolder = (TikTokPagerAdapter.ViewHolder) itemView.getTag();
            int curPos = viewHolder.position;
            if (curPos != position) continue;
            videoView.release();
            PlayerHelper.removeFromParent(videoView);
            TiktokBean tiktokBean = tiktokBeans.get(position);
            String url = playerProxy.getPlayUrl(tiktokBean.videoDownloadUrl);
            L.d("startPlay: " +
                    "position: " + position + "  url: " + url);
            //assets中的视频通过文件描述符播放
            if (tiktokBean.videoDownloadUrl.startsWith("assets")) {
                try {
                    AssetFileDescriptor openFd = getAssets().openFd(tiktokBean.videoDownloadUrl);
                    videoView.setAssetFileDescriptor(openFd);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                videoView.setUrl(url);
            }
            controller.addControlComponent(viewHolder.controlComponent, true);
            // Index 0 puts the video beneath the page's other children, which draw over it.
            viewHolder.playerContainer.addView(videoView, 0);
            videoView.start();
            this.position = position;
            refreshCollectState(tiktokBean);
            break;
        }
    }

    @OnClick({R.id.ivCollect, R.id.back, R.id.ivSetting, R.id.ivDownload})
    public void onViewClick(View view) {
        pendingClickId = view.getId();
        switch (view.getId()) {
            case R.id.ivCollect:
                TiktokBean tiktokBean = tiktokBeans.get(position);
                if (tiktokBean != null) {
                    // Tapping a collected video removes its stored row. Otherwise save() stores
                    // the bean and the icon switches to collected.
                    if (tiktokBean.isCollect) {
                        uncollect(tiktokBean);
                        return;
                    }
                    tiktokBean.save();
                    tiktokBean.isCollect = true;
                    ivCollect.setBackgroundResource(R.mipmap.collected_icon);
                }
                break;
            case R.id.ivDownload:
            case R.id.ivSetting:
                requestAction();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void doAction() {
        super.doAction();
        // Acts only on the two ids that onViewClick routes through requestAction; any other id
        // does nothing.
        switch (pendingClickId) {
            case R.id.ivDownload:
                downloadCurrent();
                break;
            case R.id.ivSetting:
                setAsWallpaper();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        playerProxy.release();
        PlayerReleaser.release(this);
    }
}
