package com.dingmouren.videowallpaper;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for the VideoWallpaper library (not served): a live-wallpaper service that loops the
 * video file it was given, muted or with sound; the file and the sound setting are kept in
 * preferences, and the system's live-wallpaper screen is opened to apply it.
 */
public class VideoWallpaper extends WallpaperService {
    static final String PREFS = "video_wallpaper";
    static final String ACTION_VOICE = "com.dingmouren.videowallpaper.VOICE";

    public void setToWallPaper(Context context, String path) {
        context.getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString("path", path).apply();
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(context, VideoWallpaper.class));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void setVoiceNormal(Context context) {
        setSilence(context, false);
    }

    public static void setVoiceSilence(Context context) {
        setSilence(context, true);
    }

    private static void setSilence(Context context, boolean silence) {
        context.getSharedPreferences(PREFS, MODE_PRIVATE).edit().putBoolean("silence", silence).apply();
        context.sendBroadcast(new Intent(ACTION_VOICE).setPackage(context.getPackageName()));
    }

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    class VideoEngine extends Engine {
        private MediaPlayer player;
        private final BroadcastReceiver voice = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                applyVolume();
            }
        };

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            ContextCompat.registerReceiver(VideoWallpaper.this, voice, new IntentFilter(ACTION_VOICE), ContextCompat.RECEIVER_NOT_EXPORTED);
            player = new MediaPlayer();
            player.setSurface(holder.getSurface());
            try {
                player.setDataSource(getSharedPreferences(PREFS, MODE_PRIVATE).getString("path", ""));
                player.setLooping(true);
                applyVolume();
                player.prepare();
                player.start();
            } catch (Exception e) {
                player.release();
                player = null;
            }
        }

        private void applyVolume() {
            float v = getSharedPreferences(PREFS, MODE_PRIVATE).getBoolean("silence", false) ? 0f : 1f;
            if (player != null) player.setVolume(v, v);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (player == null) return;
            if (visible) player.start();
            else player.pause();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            unregisterReceiver(voice);
            if (player != null) player.release();
            player = null;
        }
    }
}
