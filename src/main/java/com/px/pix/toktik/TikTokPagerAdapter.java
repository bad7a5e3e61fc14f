/*
 * Turns each TiktokBean into a page for the pager. instantiateItem takes a view from the pool or
 * inflates one, loads the cover, records the position and registers a preload. destroyItem
 * detaches the view, cancels its preload and returns it to the pool. HomeFrament.play() uses the
 * holder's position to find the page to move the shared VideoView into, and the cover component
 * hides the cover only while that page holds the playing video.
 */
package com.px.pix.toktik;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.px.pix.R;
import com.px.pix.entity.TiktokBean;

import java.util.ArrayList;
import java.util.List;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * One full-screen page per bean showing its cover; the playing page's container also holds the
 * shared VideoView. Pages are reused, and each queues its remote video for preloading.
 */
public class TikTokPagerAdapter extends PagerAdapter {
    /**
     * Stored as passed; pager positions are indices into this list.
     */
    private final List<TiktokBean> beans;
    /**
     * Detached page views waiting for reuse; instantiateItem takes from the front and destroyItem
     * adds at the end.
     */
    private final List<View> pool = new ArrayList<>();

    public TikTokPagerAdapter(List<TiktokBean> beans) {
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as its key, so a view matches only itself.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Context context = container.getContext();
        // A new ViewHolder sets itself as the page's tag, and a pooled view already carries one,
        // so both branches give a view whose tag is its holder.
        View view = pool.isEmpty() ? new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tiktok, container, false)).playerContainer : pool.remove(0);
        ViewHolder holder = (ViewHolder) view.getTag();
        TiktokBean bean = beans.get(position);
        // Only remote videos are preloaded, keyed by url with their position; asset videos are
        // opened directly when played.
        if (!bean.videoDownloadUrl.startsWith("assets")) {
            VideoPlayerManager.getInstance(context).addPreloadTask(bean.videoDownloadUrl, position);
        }
        // Glide cancels any earlier request on the same ImageView, so a reused page shows only the
        // new bean's cover.
        Glide.with(context).load(bean.coverImgUrl).into(holder.cover);
        // Set on every bind, so play() finds the right page after reuse.
        holder.position = position;
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        // This cancels the preload of the bean at the destroyed position, which is the same url
        // instantiateItem queued for that position.
        VideoPlayerManager.getInstance(container.getContext()).removePreloadTask(beans.get(position).videoDownloadUrl);
        pool.add((View) object);
    }

    /** A page's parts; set as the page view's tag. */
    public static class ViewHolder {
        public int position;
        /**
         * play() adds this to the player's controller when the page becomes current.
         */
        public IControlComponent controlComponent;
        /**
         * The page's root view; play() inserts the VideoView into it at index 0.
         */
        public FrameLayout playerContainer;
        final ImageView cover;

        ViewHolder(View page) {
            playerContainer = (FrameLayout) page;
            cover = page.findViewById(R.id.cover);
            // One component per page, wrapping that page's cover view.
            controlComponent = new CoverComponent();
            page.setTag(this);
        }

        /** Hides the cover once this page's video plays and shows it again when the player stops. */
        private class CoverComponent implements IControlComponent {
            @Override
            public void attach(@NonNull ControlWrapper controlWrapper) {
            }

            @Override
            public View getView() {
                return cover;
            }

            @Override
            public void onVisibilityChanged(boolean isVisible, Animation anim) {
            }

            @Override
            public void onPlayStateChanged(int playState) {
                // Only the idle and playing states change the cover; others, such as paused or
                // buffering, leave it as it is.
                if (playState == VideoView.STATE_IDLE || playState == VideoView.STATE_PLAYING) {
                    // The child count is above 1 only once play() has added the VideoView beside
                    // the page's own content. The cover hides only when playing here, and every
                    // idle state shows it again.
                    boolean playsHere = playState == VideoView.STATE_PLAYING && playerContainer.getChildCount() > 1;
                    cover.setVisibility(playsHere ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onPlayerStateChanged(int playerState) {
            }

            @Override
            public void setProgress(int duration, int position) {
            }

            @Override
            public void onLockStateChanged(boolean isLocked) {
            }
        }
    }
}
