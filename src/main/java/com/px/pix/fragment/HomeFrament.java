/*
 * Loads the beans in initData, then on each view creation builds the pager and one VideoView. It
 * moves that single player into whichever page becomes current. The field position links the
 * pager, play(), the collect icon and the reward-ad action. isHome, set by FragmentChangeEvent,
 * gates starting playback, and lifecycle callbacks pause, resume and release the player. Collect
 * toggles LitePal rows keyed by imgId; download and wallpaper remember the button and pass the
 * current url to VideoSaver once the reward ad closes.
 */
package com.px.pix.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.px.pix.R;
import com.px.pix.ad.BaseAdFragment;
import com.px.pix.entity.FragmentChangeEvent;
import com.px.pix.entity.TiktokBean;
import com.px.pix.toktik.LivePhotoLoader;
import com.px.pix.toktik.PlayerHelper;
import com.px.pix.toktik.TikTokController;
import com.px.pix.toktik.TikTokPagerAdapter;
import com.px.pix.toktik.TikTokRenderViewFactory;
import com.px.pix.toktik.VerticalViewPager;
import com.px.pix.toktik.VideoPlayerManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

import java.io.IOException;
import java.util.List;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * Home tab: the live-photo videos of livephoto.json, one per vertical page, the current one
 * playing while this tab is shown. Collect, download and set-as-wallpaper act on it as in
 * TikTok2Activity, the last two after the reward ad.
 */
public class HomeFrament extends BaseAdFragment implements View.OnClickListener {
    /**
     * The pager adapter and play() both index this list by page position.
     */
    private List<TiktokBean> beans;
    private VerticalViewPager viewPager;
    private ImageView ivCollect;
    /**
     * A single player shared by all pages; play() detaches it and adds it to the selected page's
     * container.
     */
    private VideoView videoView;
    private TikTokController controller;
    /** Index of the page now playing; kept when the view is rebuilt. */
    private int position;
    /**
     * The button tapped before the reward ad; onRewardAdClosed reads it to choose wallpaper or
     * download.
     */
    private int pendingClickId;
    /**
     * Starts true, so the first page plays before any FragmentChangeEvent arrives.
     */
    private boolean isHome = true;

    @Override
    protected void initData() {
        // onViewCreated hands this list to the adapter, so it must be loaded before the view is
        // built.
        beans = LivePhotoLoader.loadBeans(getContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivCollect = view.findViewById(R.id.ivCollect);
        ivCollect.setOnClickListener(this);
        view.findViewById(R.id.ivDownload).setOnClickListener(this);
        view.findViewById(R.id.ivSetting).setOnClickListener(this);
        videoView = new VideoView(getContext());
        videoView.setLooping(true);
        videoView.setRenderViewFactory(TikTokRenderViewFactory.create());
        controller = new TikTokController(getContext());
        videoView.setVideoController(controller);
        viewPager = view.findViewById(R.id.vvp);
        viewPager.setAdapter(new TikTokPagerAdapter(beans));
        // This restores the last page before the listener is added, so onPageSelected does not
        // fire for it; the posted play(position) below starts it after layout.
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                play(position);
            }
        });
        // 等页面布局出来后再播放
        viewPager.post(() -> play(position));
    }

    /** Moves the shared VideoView into the page of position and plays it there. */
    private void play(int position) {
        // Only instantiated pages are children of the pager; if none has this position, nothing
        // changes and the player stays where it was.
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            TikTokPagerAdapter.ViewHolder holder = (TikTokPagerAdapter.ViewHolder) viewPager.getChildAt(i).getTag();
            if (holder.position != position) continue;
            // Releasing first stops the previous page's playback before the player is moved and
            // given a new source.
            videoView.release();
            PlayerHelper.removeFromParent(videoView);
            String url = beans.get(position).videoDownloadUrl;
            try {
                // Urls starting with "assets" are opened by file descriptor from the app's assets;
                // any other plays from the address VideoPlayerManager.getPlayUrl returns.
                if (url.startsWith("assets")) {
                    videoView.setAssetFileDescriptor(getContext().getAssets().openFd(url));
                } else {
                    videoView.setUrl(VideoPlayerManager.getInstance(getContext()).getPlayUrl(url));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Adding the page's cover component lets it hide that page's cover once playback
            // starts here.
            controller.addControlComponent(holder.controlComponent, true);
            // Index 0 puts the video beneath the page's other children, so the cover stays on top
            // until the component hides it.
            holder.playerContainer.addView(videoView, 0);
            // With the home tab hidden the source is set but not started; onFragmentChange starts
            // it later.
            if (isHome) videoView.start();
            // This is set only once the page was found, so showCollectState and the ad actions
            // refer to the page that is playing.
            this.position = position;
            showCollectState();
            return;
        }
    }

    private void showCollectState() {
        TiktokBean bean = beans.get(position);
        // isCollect is recomputed from the database on each call, so it reflects rows added or
        // removed on other screens.
        bean.isCollect = !LitePal.where("imgId = ?", bean.imgId).find(TiktokBean.class).isEmpty();
        ivCollect.setBackgroundResource(bean.isCollect ? R.mipmap.collected_icon : R.mipmap.collect_icon);
    }

    @Override
    public void onClick(View view) {
        // The id is recorded for every button, but only the reward-ad path reads it.
        pendingClickId = view.getId();
        if (view != ivCollect) {
            showRewardAd();
            return;
        }
        TiktokBean bean = beans.get(position);
        if (bean.isCollect) {
            for (TiktokBean saved : LitePal.where("imgId = ?", bean.imgId).find(TiktokBean.class)) saved.delete();
            // Clears the bean's own row id too, so collecting it again inserts a new row.
            bean.delete();
        } else {
            // save() inserts the list's own bean, giving it the row id that the later
            // bean.delete() uses.
            bean.save();
        }
        showCollectState();
    }

    @Override
    protected void onRewardAdClosed() {
        // Only download and setting reach the reward ad, so a pendingClickId other than ivSetting
        // means download; the pager is the anchor for tips.
        VideoSaver.save(this, viewPager, beans.get(position).videoDownloadUrl, pendingClickId == R.id.ivSetting);
    }

    @Override
    protected void onAdDialogClosed() {
    }

    /** Plays only while the home tab is selected. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFragmentChange(FragmentChangeEvent event) {
        isHome = event.isHome;
        if (!isHome) {
            // Leaving the tab pauses but keeps the source and page, so returning can start from
            // there.
            videoView.pause();
        } else if (videoView.isAttachedToWindow()) {
            // A player not yet on a page is started by play().
            videoView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paused on every onPause whatever the tab, while onResume resumes only on the home tab.
        videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This matches the isHome gate in play(), so a backgrounded other tab does not bring sound
        // back.
        if (isHome) videoView.resume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player belongs to this view and is released with it; the next onViewCreated builds a
        // new one.
        videoView.release();
    }
}
