/*
 * Loads and shows ads from the openadsdk library through one shared instance, for whichever
 * activity was last passed to setActivity. There are three flows. The reward video is preloaded by
 * loadRewardVideo, shown by showRewardVideo and reloaded after it closes. The native insert ad is
 * loaded and rendered by loadNativeInsertAd; the SDK then shows it as an express ad, or the code
 * builds a dialog, binds its views and opens it once the image loads. The banner is rendered into
 * a given container by loadBannerAd. Results reach the UI as AdCloseEvent and AdDialogCloseEvent
 * on EventBus, and all flows read the AdConfig switches and counters.
 */
package com.px.pix.ad;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.px.pix.App;
import com.px.pix.R;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class AdManager {
    /**
     * Created by getInstance on first use and shared after that, so the activity and dialog views
     * belong to the most recent caller.
     */
    private static AdManager instance;
    // 广告相关参数
    private Activity activity;
    /**
     * Created once in the constructor from the application context and used for every load.
     */
    private TTAdNative adNative;
    /**
     * Null until the first reward video loads, and each successful load replaces it; while it is
     * null, showRewardVideo only posts AdCloseEvent.
     */
    private TTRewardVideoAd rewardVideoAd;
    /**
     * This and the next four fields point into the current insert dialog; the express path sets
     * adRootView, adImageView and dislikeTextView to null.
     */
    private ViewGroup adRootView;
    private Dialog insertDialog;
    private ImageView adImageView;
    private ImageView closeIconView;
    private TextView dislikeTextView;
    // 视频广告重试计数
    private int rewardRetryCount = 0;


    /**
     * App.getContext() must already be set, so this must not run before App.onCreate.
     */
    private AdManager() {
        adNative = AdSdkManager.get().createAdNative(App.getContext());
    }

    /**
     * BaseAdFragment listens for this event to run its reward-closed hook.
     */
    private void postAdCloseEvent() {
        EventBus.getDefault().post(new AdCloseEvent());
    }

    /**
     * BaseAdFragment listens for this event to run its dialog-closed hook.
     */
    private void postAdDialogCloseEvent() {
        EventBus.getDefault().post(new AdDialogCloseEvent());
    }
    /**
     * The close icon only dismisses the dialog; nothing is posted from here.
     */
    private void bindCloseButton() {
        closeIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insertDialog.dismiss();
            }
        });
    }
    /**
     * Sets an empty callback on the SDK dislike dialog and, when a dislike text view exists, opens
     * that dialog from the view's click. For express ads dislikeTextView is null, so only the
     * callback is set.
     */
    private void bindDislike(TTNativeAd ad) {
        TTAdDislike dislikeDialog = ad.getDislikeDialog(activity);
        if (dislikeDialog != null) {
            dislikeDialog.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {

                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onRefuse() {
                }

            });
        }
        if(dislikeTextView == null) {
            return;
        }
        dislikeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dislikeDialog != null) {
                    dislikeDialog.showDislikeDialog();
                }
            }
        });

    }

    /**
     * The single ad image serves as the click, accepted and creative view. Registration needs the
     * dialog root, so it is skipped for express ads, while the download listener below is set in
     * both cases.
     */
    private void bindNativeAdInteraction(TTNativeAd ad) {
        List<View> acceptedViews = new ArrayList<>();
        acceptedViews.add(adImageView);


        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(adImageView);

        List<View> clickViews = new ArrayList<>();
        clickViews.add(adImageView);

        // An express ad has no dialog views of this manager to register.
        if (adRootView != null) {
        ad.registerViewForInteraction(adRootView, clickViews, acceptedViews, creativeViews, dislikeTextView, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {

            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
            }
        });
        }
        // Download progress callbacks are only logged.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.d("DML", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);

            }
        });
    }

    /**
     * Creates the manager on the first call; every later call returns the same object.
     */
    public static AdManager getInstance() {
        if(instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Loads the ad's first image twice: once directly into adImageView, and once into a target
     * whose ready callback sets the drawable and opens the dialog. An invalid first image skips
     * the direct load but not the second one.
     */
    private void loadNativeImage(TTNativeAd ad) {
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid())
            {
                Glide.with(activity).load(image.getImageUrl()).into(adImageView);
            }
        }
        // Without an image there is nothing to show, so no dialog opens.
        if (ad.getImageList() == null || ad.getImageList().isEmpty() || ad.getImageList().get(0) == null) {
            return;
        }
        // Reads the first image again, checked as above; the dialog opens
        // only once this second load finishes.
        String imageSrc=ad.getImageList().get(0).getImageUrl();
        Glide.with(activity).load(imageSrc).into(new SimpleTarget<Drawable>(){
            @Override
            public void onResourceReady(Drawable resource,
                                        Transition<? super Drawable> glideAnimation) {
                // adImageView is null after an express ad has replaced the dialog views, and then
                // no dialog is shown.
                if(adImageView != null) {
                    adImageView.setImageDrawable(resource);
                    showInsertDialog();
                }
            }
        });
    }

    /**
     * Returns without showing when the activity is missing or finishing, and throws when called
     * off the main thread; Glide delivers onResourceReady on the main thread, so the normal path
     * passes.
     */
    private void showInsertDialog() {
        if(activity == null || activity.isFinishing()) {
            return ;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("不能在子线程调用 TTInteractionAd.showInteractionAd");
        }
        // 显示广告对话框
        insertDialog.show();

    }


    /**
     * Express ads are shown by the SDK itself. Otherwise a dialog is built from
     * native_insert_ad_layout, its views are stored in the fields, the logo and interactions are
     * bound, and the image load finally opens it.
     */
    private void showNativeInsertAd(Activity activity, TTNativeAd ad, boolean expressAd) {
        if(expressAd) {
            // Views of an earlier custom dialog are not this ad's.
            adRootView = null;
            adImageView = null;
            dislikeTextView = null;
            bindDislike(ad);
            bindNativeAdInteraction(ad);
            ad.showInteractionExpressAd(activity);
            return;
        }
        // Not cancelable, so the back key and taps outside the dialog do not dismiss it.
        insertDialog = new Dialog(activity,R.style.native_insert_dialog);
        insertDialog.setCancelable(false);


        insertDialog.setContentView(R.layout.native_insert_ad_layout);

        adRootView= insertDialog.findViewById(R.id.native_insert_ad_root);
        adImageView= insertDialog.findViewById(R.id.native_insert_ad_img);

        // Example: a 1080 px wide screen caps the image at 1080 px and gives it at least 360 x 360
        // px; with no metrics, both values are 0.
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int widthPixels = 0;
        if (metrics != null) {
            widthPixels = metrics.widthPixels;
        }
        int defaultWidth = widthPixels / 3;

        adImageView.setMaxWidth(widthPixels);
        adImageView.setMinimumWidth(defaultWidth);
        adImageView.setMinimumHeight(defaultWidth);


        closeIconView= insertDialog.findViewById(R.id.native_insert_close_icon_img);
        dislikeTextView = insertDialog.findViewById(R.id.native_insert_dislike_text);

        ImageView logoIconView= insertDialog.findViewById(R.id.native_insert_ad_logo);

        // The SDK logo bitmap is encoded to PNG bytes for Glide; any failure is swallowed and
        // leaves the logo view empty.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ad.getAdLogo().compress(Bitmap.CompressFormat.PNG, 100, out);
            Glide.with(activity).asBitmap().load(out.toByteArray()).into(logoIconView);
        } catch (Exception e){
        } finally {
            try {
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The bindings come before loadNativeImage because the dialog can open as soon as the
        // image is ready.
        bindCloseButton();
        bindDislike(ad);
        bindNativeAdInteraction(ad);
        loadNativeImage(ad);
    }

    /**
     * Posts AdDialogCloseEvent and returns at once when ads are off or the counter says skip.
     * Otherwise it loads one native ad and renders it, and showNativeInsertAd runs when rendering
     * succeeds. Load errors are only logged and post no event.
     */
    public void loadNativeInsertAd() {
        if(!AdConfig.adEnabled) {
            postAdDialogCloseEvent();
            return;
        }
        // Skip branch. With nativeAdLimit 1, index 0 loads and becomes 1; the next call raises it
        // to 2, which equals limit+1, so it resets to 0 and skips; the call after that loads
        // again.
        if (AdConfig.nativeAdIndex != 0) {
            AdConfig.nativeAdIndex++;
            if (AdConfig.nativeAdIndex == AdConfig.nativeAdLimit + 1) {
                AdConfig.nativeAdIndex = 0;
            }
            postAdDialogCloseEvent();
            return;
        }
        // Counted when the load starts, not when it succeeds.
        AdConfig.nativeAdIndex++;
        // Accepts 1080x1920 images and a 350x300 express view.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getNativeCodeId(activity))
                .setImageAcceptedSize(1080, 1920)
                .supportRenderControl()
                .setExpressViewAcceptedSize(350, 300)
                .setNativeAdType(2) // 广告类型
                .build();

        adNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.i("Adactivity", code + " : " + message);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {
                // Only the first ad in the list is used.
                if (ads.get(0) == null) {
                    return;
                }
                TTNativeAd ad = ads.get(0);
                // 渲染成功后根据是否为模板广告展示
                ad.setExpressRenderListener(new TTNativeAd.ExpressRenderListener() {

                    @Override
                    public void onRenderSuccess(View view, float width, float height, boolean isExpress) {
                        // isExpress decides between display by the SDK and the custom dialog.
                        showNativeInsertAd(activity, ad, isExpress);
                    }
                });
                ad.render();
            }
        });

    }

    /**
     * Preloads one reward video into rewardVideoAd, and returns without loading when ads are
     * disabled or blocked. A failed load retries after 500 ms; a successful one resets the retry
     * count.
     */
    public void loadRewardVideo() {
        if(!AdConfig.adEnabled || AdConfig.adBlocked) {

            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getRewardVideoCodeId(activity))
                .build();
        // 开始加载广告
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            // loadRewardVideo starts first and the count rises after it. Example: errors at counts
            // 0, 1 and 2 each schedule a retry, and at 3 none is scheduled, so at most three
            // retries follow the first attempt until a success resets the count.
            private void retryLoad() {
                loadRewardVideo();
                rewardRetryCount ++;
            }

            @Override
            public void onError(int code, String message) {
                Log.e("Adactivity", "Callback --> onError: "+ code + ", " + message);
                // new Handler() binds to the looper of the calling thread, so the retry runs on
                // the thread this callback arrives on.
                if(rewardRetryCount < 3) {
                    // 加载错误，延时重试
                   new Handler().postDelayed(()->retryLoad(), 500);
                }
            }
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.e("Adactivity", "Callback --> onRewardVideoAdLoad");
                rewardRetryCount = 0;
                // Replaces any earlier ad, so showRewardVideo uses the latest one.
                rewardVideoAd = ad;
                rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.d("Adactivity", "Callback --> rewardVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d("Adactivity", "Callback --> rewardVideoAd bar click");
                    }
                    @Override
                    public void onAdClose() {
                        Log.d("Adactivity", "Callback --> rewardVideoAd close");
                        // Posting before the reload lets BaseAdFragment react at once while the
                        // next video preloads.
                        postAdCloseEvent();
                        // 关闭再加载
                        loadRewardVideo();
                    }
                    @Override
                    public void onVideoComplete() {
                        Log.d("Adactivity", "Callback --> rewardVideoAd complete");

                    }
                    @Override
                    public void onVideoError() {
                        Log.e("Adactivity", "Callback --> rewardVideoAd error");

                    }


                    // The reward result is only logged; nothing here grants a reward.
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        String logString = "verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName + " errorCode:" + errorCode + " errorMsg:" + errorMsg;
                        Log.e("Adactivity", "Callback --> " + logString);
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.e("Adactivity", "Callback --> rewardVideoAd has onSkippedVideo");
                    }
                });
                rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d("DML", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);

                    }
                });

            }

            @Override
            public void onRewardVideoCached() {
                Log.e("Adactivity", "Callback --> onRewardVideoCached");

            }
        });
    }
    /**
     * Call this before loading or showing, since code ids, dialogs and display all use this
     * activity; returns this for chaining.
     */
    public AdManager setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }
    /**
     * Asks for up to three banner express ads, renders the first and puts its view into
     * adContainer in place of what was there; returns at once when ads are disabled or blocked.
     */
    public void loadBannerAd(ViewGroup adContainer) {
        if(!AdConfig.adEnabled || AdConfig.adBlocked) {
            return;
        }


        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getBannerCodeId(activity))
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setExpressViewAcceptedSize(1080, 60)
                .build();

        // 开始加载广告
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.d("DML", "showBannerBottom code==" + code + ", message = " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first ad in the list is used.
                if(ads.get(0) == null) {
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                    // Carousel interval of 15 seconds, given in milliseconds.
                    ad.setSlideIntervalTime(15 * 1000);
                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {

                        }

                        @Override
                        public void onAdShow(View view, int type) {


                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {

                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            // adContainer may be null, and then the rendered view is dropped.
                            if(adContainer != null) {
                                adContainer.removeAllViews();
                                adContainer.addView(view);
                            }
                        }
                    });
                    // When the ad has filter words, a custom DislikeDialog is attached, and
                    // picking one of its items empties the container.
                    List<FilterWord> words = ad.getFilterWords();
                    if (words != null && !words.isEmpty()) {
                        DislikeDialog dialog = new DislikeDialog(activity, words);
                        dialog.setOnDislikeItemClickListener(new DislikeDialog.OnDislikeItemClickListener() {
                            @Override
                            public void onItemClick(FilterWord filterWord) {
                                if(adContainer != null) {
                                    adContainer.removeAllViews();
                                }
                            }
                        });
                        ad.setDislikeDialog(dialog);
                    }


                // Selecting a reason in the SDK dislike flow also empties the container.
                ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onRefuse() {
                    }
                    @Override
                    public void onSelected(int position, String value) {
                        if(adContainer != null) {
                            adContainer.removeAllViews();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }



                });

                // Rendering leads to onRenderSuccess or onRenderFail above.
                ad.render();
            }
        });
    }
    /**
     * Posts AdCloseEvent instead of showing when no ad is loaded or ads are off, so a waiting
     * fragment still continues. The counter works as in loadNativeInsertAd: with rewardVideoLimit
     * 1, requests alternate show and skip.
     */
    public void showRewardVideo() {
        if(adNative == null  || rewardVideoAd == null ||  !AdConfig.adEnabled || AdConfig.adBlocked) {
            postAdCloseEvent();
            return;
        }
        //判断视频广告显示次数，每隔rewardVideoLimit次显示一次
        if (AdConfig.rewardVideoIndex != 0) {
            AdConfig.rewardVideoIndex++;
            if (AdConfig.rewardVideoIndex == AdConfig.rewardVideoLimit + 1) {
                AdConfig.rewardVideoIndex = 0;
            }
            postAdCloseEvent();
            return;
        }
        AdConfig.rewardVideoIndex++;
        // Shows the preloaded video; when it closes, AdCloseEvent is posted and the next video
        // loads.
        rewardVideoAd.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
    }
}
