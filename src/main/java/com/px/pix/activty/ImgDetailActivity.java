/*
 * Shows one ImgBean passed in the intent, marks whether LitePal holds a row with its url, and
 * handles four buttons. Back closes the screen and collect toggles the saved row at once. Download
 * and wallpaper only record the tapped id and show the ad. onAdClosed later reads that id, fetches
 * the file through Glide, and either copies it to the pixiv folder and MediaSaver or streams it to
 * WallpaperManager.
 */
package com.px.pix.activty;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.px.pix.App;
import com.px.pix.R;
import com.px.pix.base.BaseActivity;
import com.px.pix.entity.ImgBean;
import com.px.pix.util.MediaSaver;

import org.litepal.LitePal;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * One image full screen with collect, download and set-as-wallpaper; download and wallpaper run
 * after the reward ad closes.
 */
public class ImgDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Its url is the key for collect lookups and the source for both ad actions.
     */
    private ImgBean imgBean;
    private ImageView ivCollect;
    /**
     * Id of the button whose action onAdClosed runs.
     */
    private int pendingClickId;

    /**
     * ImgBean is Serializable, so it travels as the "img" extra that initData reads back.
     */
    public static void start(Context context, ImgBean imgBean) {
        context.startActivity(new Intent(context, ImgDetailActivity.class).putExtra("img", imgBean));
    }

    @Override
    protected void initData() {
        // Needs the "img" extra that start() sets; imgBean.url is used by every later step.
        imgBean = (ImgBean) getIntent().getSerializableExtra("img");
        Glide.with(this).load(imgBean.url).placeholder(R.mipmap.img_default).into((ImageView) findViewById(R.id.iv));
        ivCollect = findViewById(R.id.ivCollect);
        // One listener serves all four buttons, and onClick tells them apart by view id.
        for (int id : new int[] {R.id.back, R.id.ivCollect, R.id.ivDownload, R.id.ivSetting}) {
            findViewById(id).setOnClickListener(this);
        }
        showCollectState(!findSaved().isEmpty());
    }

    /**
     * Matches by url, so every row for the same image is returned; an empty list means not
     * collected.
     */
    private List<ImgBean> findSaved() {
        return LitePal.where("url = ?", imgBean.url).find(ImgBean.class);
    }

    private void showCollectState(boolean collected) {
        ivCollect.setBackgroundResource(collected ? R.mipmap.collected_icon : R.mipmap.collect_icon);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.ivCollect) {
            // Every row with this url is deleted, and a new one is saved only when there was none,
            // so a tap toggles and also clears duplicates.
            List<ImgBean> saved = findSaved();
            for (ImgBean bean : saved) {
                bean.delete();
            }
            if (saved.isEmpty()) {
                ImgBean bean = new ImgBean();
                bean.url = imgBean.url;
                bean.save();
            }
            // An empty saved list here means a row was just added, so the icon switches to
            // collected; otherwise it switches to uncollected.
            showCollectState(saved.isEmpty());
        } else {
            // The id is kept because the action runs later in onAdClosed; a second tap before the
            // ad closes replaces it.
            pendingClickId = id;
            showAd();
        }
    }

    /**
     * Glide fetches the image file (or takes it from its cache), then it is saved or set.
     */
    @Override
    protected void onAdClosed() {
        showLoading("");
        // downloadOnly yields Glide's source file, not a decoded bitmap, so the original bytes are
        // copied or streamed.
        Glide.with(this).downloadOnly().load(imgBean.url).into(new CustomTarget<File>() {
            @Override
            public void onResourceReady(File file, Transition<? super File> transition) {
                dismissLoadingDialog();
                try {
                    // pendingClickId is set only in onClick's last branch, which back and collect
                    // never reach, so any id but ivDownload here is ivSetting.
                    if (pendingClickId == R.id.ivDownload) {
                        download(file);
                        showTip(ivCollect, "下载成功");
                    } else {
                        // try-with-resources closes the stream after setStream reads it, and its
                        // IOException reaches the same failure tip as a failed copy.
                        try (InputStream in = new FileInputStream(file)) {
                            WallpaperManager.getInstance(mContext).setStream(in);
                        }
                        showTip(ivCollect, "设置成功");
                    }
                } catch (IOException e) {
                    showTip(ivCollect, "操作失败");
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                dismissLoadingDialog();
                showTip(ivCollect, "加载失败");
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /**
     * Copies the image into the pixiv folder under its URL's last path segment.
     */
    private void download(File source) throws IOException {
        // The last path segment becomes the file name; for example, a url ending in /img/abc.jpg
        // gives abc.jpg.
        String fileName = Uri.parse(imgBean.url).getLastPathSegment();
        File file = new File(App.getInstance().getPixivDirectory() + fileName);
        // Both streams close even if writeAll throws, and Okio.sink truncates any file of the same
        // name.
        try (Source in = Okio.source(source); BufferedSink out = Okio.buffer(Okio.sink(file))) {
            out.writeAll(in);
        }
        // MediaSaver gets the copy only after it has been fully written and closed.
        MediaSaver.saveImage(mContext, file, fileName);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_img_detail;
    }
}
