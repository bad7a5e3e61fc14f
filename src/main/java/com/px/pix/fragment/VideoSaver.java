/*
 * Works out one target path per url. Asset videos are copied there on first use, and any file
 * already there is reused. Only a missing remote file is downloaded with RxHttp, bound to the
 * owner's lifecycle by RxLife. The final step sets the file as a live wallpaper or shows a tip,
 * and a fresh download is also passed to MediaSaver unless it is for the wallpaper.
 */
package com.px.pix.fragment;

import android.view.View;

import com.dingmouren.videowallpaper.VideoWallpaper;
import com.px.pix.App;
import com.px.pix.base.BaseFragment;
import com.px.pix.util.MediaSaver;
import com.rxjava.rxlife.RxLife;

import java.io.File;
import java.io.IOException;

import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import rxhttp.wrapper.param.RxHttp;

/**
 * Downloads or sets as wallpaper a video of HomeFrament as TikTok2Activity does: into the pixiv
 * folder, asset videos copied under their assets/ path, remote ones downloaded under their last
 * path segment, an existing file reused.
 */
class VideoSaver {

    static void save(BaseFragment owner, View anchor, String url, boolean asWallpaper) {
        boolean asset = url.startsWith("assets");
        // For example, assets/a.mp4 maps to the pixiv folder plus assets/a.mp4, while a url ending
        // in /v/b.mp4 maps to the folder plus b.mp4.
        String path = App.getInstance().getPixivDirectory() + (asset ? url : url.substring(url.lastIndexOf("/") + 1));
        File file = new File(path);
        Runnable done = () -> {
            if (asWallpaper) {
                new VideoWallpaper().setToWallPaper(owner.getActivity(), path);
            } else {
                owner.showTip(anchor, "下载成功");
            }
        };
        // A failed asset copy deletes the partial file, so the exists() check below cannot take it
        // for a finished one, then returns with no tip.
        if (asset && !file.exists()) {
            try (Sink sink = Okio.sink(file); BufferedSource in = Okio.buffer(Okio.source(owner.getContext().getAssets().open(url)))) {
                in.readAll(sink);
            } catch (IOException e) {
                e.printStackTrace();
                file.delete();
                return;
            }
        }
        // An existing file skips the download, so a repeat tap acts at once without the loading
        // dialog.
        if (file.exists()) {
            done.run();
            return;
        }
        owner.showLoading("");
        // RxLife ties the request to the owner's lifecycle. On error only the loading dialog
        // closes, and the wallpaper is not set.
        RxHttp.get(url).asDownload(path).to(RxLife.to(owner)).subscribe(s -> {
            if (!asWallpaper) MediaSaver.saveImage(owner.getContext(), file, file.getName());
            owner.dismissLoadingDialog();
            done.run();
        }, e -> owner.dismissLoadingDialog());
    }
}
