/*
 * Main screen: a three-page ViewPager (home, wallpaper, me) driven by a bottom QMUI tab bar, plus
 * a banner ad slot. initData builds the tabs first, then attaches the fragments and links the tab
 * bar to the pager, so tab order and fragment order must match. Each page change is posted on
 * EventBus as a FragmentChangeEvent that says whether the home page is selected. After the privacy
 * dialog check, it points the shared AdManager at this activity, preloads a reward video and loads
 * a banner into bannerView.
 */
package com.px.pix;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.px.pix.ad.AdManager;
import com.px.pix.ad.AdSdkManager;
import com.px.pix.base.BaseActivity;
import com.px.pix.base.BaseFragment;
import com.px.pix.entity.FragmentChangeEvent;
import com.px.pix.fragment.HomeFrament;
import com.px.pix.fragment.SettingFragment;
import com.px.pix.fragment.Tab2Fragment;
import com.px.pix.privacy.PrivacyDialog;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.greenrobot.eventbus.EventBus;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    @BindView(R.id.pager)
    ViewPager viewPager;
    @BindView(R.id.tabs)
    QMUITabSegment tabSegment;
    /**
     * Held for the adapter; index i is the page shown for tab i.
     */
    private ArrayList<BaseFragment> fragments;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }
    @Override
    protected void initData() {
        // 淡入，淡出
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
        initTabs();
        initViewPager();
        PrivacyDialog.showOnFirstLaunch(this);
        // 申请广告所需权限
        AdSdkManager.get().requestPermissionIfNecessary(this.mContext);

        // getInstance returns one shared manager, so adManager and bannerManager below are the
        // same object, and setActivity only rebinds its current activity.
        AdManager adManager = AdManager.getInstance();
        adManager.setActivity(this);
        // 预加载广告
        adManager.loadRewardVideo();

        AdManager bannerManager = AdManager.getInstance();
        bannerManager.setActivity(this);
        bannerManager.loadBannerAd(bannerView);
    }
    private void initViewPager() {
        fragments = new ArrayList<>();
        fragments.add(new HomeFrament());
        fragments.add(new Tab2Fragment());
        fragments.add(new SettingFragment());
        // The adapter reads this same list, so its size of 3 sets the page count.
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(),fragments));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {
                // True only for page 0 (HomeFrament); every other page posts false.
                EventBus.getDefault().post(new FragmentChangeEvent(i == 0)) ;
            }
        });
        // false keeps the tabs built in initTabs instead of taking titles from the adapter, so
        // initTabs has to run before this call.
        tabSegment.setupWithViewPager(viewPager,false);
    }

    private void initTabs() {
        //设置Tarbar图标和标题
        QMUITabBuilder tabBuilder = tabSegment.tabBuilder();
        // The builder is reused for all three tabs, so each block sets drawables, text and colors
        // again before build; any setting left out would carry over from the previous tab.
        tabBuilder.setTypeface(null, Typeface.DEFAULT_BOLD);
        tabBuilder.setSelectedIconScale(1f);
        // The same 13sp size is used for normal and selected text, and the icon scale is 1, so
        // selection changes only the icon and the color.
        tabBuilder.setTextSize(QMUIDisplayHelper.sp2px(this, 13), QMUIDisplayHelper.sp2px(this, 13));
        tabBuilder.setDynamicChangeIconColor(false);
        tabBuilder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_uncheck));//未选中图标
        tabBuilder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_checked));//选中图标
        tabBuilder.setText("首页");//未选中标题
        tabBuilder.setColor(Color.parseColor("#656565"), Color.WHITE);//未选中/选中图标文字颜色
        tabBuilder.setDynamicChangeIconColor(false);
        tabBuilder.skinChangeWithTintColor(false);
        QMUITab tab1 = tabBuilder.build(this);


        tabBuilder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_uncheck));
        tabBuilder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_checked));
        tabBuilder.setText("壁纸");//未选中标题
        tabBuilder.setColor(Color.parseColor("#656565"), Color.WHITE);
        tabBuilder.setDynamicChangeIconColor(false);
        tabBuilder.skinChangeWithTintColor(false);
        QMUITab tab2 = tabBuilder.build(this);



        tabBuilder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.me_uncheck));
        tabBuilder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.me_checked));
        tabBuilder.setText("我的");//未选中标题
        tabBuilder.setColor(Color.parseColor("#656565"), Color.WHITE);
        tabBuilder.setDynamicChangeIconColor(false);
        tabBuilder.skinChangeWithTintColor(false);
        QMUITab tab3 = tabBuilder.build(this);

        //将TarBar图标和标题添加到布局中
        tabSegment.addTab(tab1);
        tabSegment.addTab(tab2);
        tabSegment.addTab(tab3);
        // Refreshes the segment so the tabs just added are shown.
        tabSegment.notifyDataChanged();
    }


    /**
     * Serves fragments from the shared list by position; getCount and getItem must stay in step
     * with the three tabs.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> fragments;

        public MainPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

}
