package com.px.pix.activty;

import android.Manifest;
import android.content.res.AssetManager;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.dingmouren.videowallpaper.VideoWallpaper;
import com.px.pix.R;
import com.px.pix.base.BaseActivity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Copies a bundled video to external storage after storage permissions are granted, then sets it
 * as the video wallpaper or toggles its sound.
 */
public class TestWallActivity extends BaseActivity {

    private VideoWallpaper videoWallpaper;
    private File videoFile;

    private void prepareVideoFile() {
        AssetManager assets = getAssets();
        videoFile = new File(Environment.getExternalStorageDirectory() + "/video.mp4");
        // The copy runs only when no file exists yet, so a file left partial by an earlier failed
        // copy is deleted by its catch, and the next start copies it again.
        if (!videoFile.exists()) {
            try {
                videoFile.createNewFile();
                InputStream inputStream = assets.open("video.mp4");
                copyStream(videoFile, inputStream);
            } catch (IOException e) {
                e.printStackTrace();
                videoFile.delete();
            }
        }
    }
    /**
     * Copies in 1024-byte chunks and closes both streams. An IOException mid-copy is logged and
     * deletes the partial file.
     */
    private void copyStream(File file, InputStream in) {
        try (InputStream source = in; FileOutputStream outputStream = new FileOutputStream(file)) {
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            outputStream.flush();
            outputStream.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_testwall;
    }

    @Override
    protected void initData() {
        videoWallpaper = new VideoWallpaper();
        XXPermissions permissions = XXPermissions.with(this);
        permissions.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE);
        // The file is prepared only in the granted callback; on denial nothing happens and
        // videoFile stays null.
        permissions.request(new OnPermissionCallback() {
            @Override
            public void onDenied(List<String> permissions, boolean never) {

            }
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                prepareVideoFile();
            }
        });
    }

    public void toBack(View view){
        finish();
    }

    public void cancelSilence(View view) {
        VideoWallpaper.setVoiceNormal(this);
    }

    public void setSilence(View view) {
        VideoWallpaper.setVoiceSilence(this);
    }

    /**
     * Needs the video that prepareVideoFile copied; without it a toast says so.
     */
    public void setWallpaper(View view) {
        if (videoFile == null || !videoFile.exists()) {
            Toast.makeText(this, "视频未准备好", Toast.LENGTH_SHORT).show();
            return;
        }
        videoWallpaper.setToWallPaper(this,videoFile.getAbsolutePath());

    }
}
