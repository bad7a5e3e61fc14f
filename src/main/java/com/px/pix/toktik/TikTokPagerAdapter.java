package com.px.pix.toktik;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.px.pix.entity.TiktokBean;

import java.util.List;

import xyz.doikki.videoplayer.controller.IControlComponent;

public class TikTokPagerAdapter extends PagerAdapter {
    private final List<TiktokBean> beans;

    public TikTokPagerAdapter(List<TiktokBean> beans) {
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    public static class ViewHolder {
        public int position;
        public IControlComponent controlComponent;
        public FrameLayout playerContainer;
    }
}
