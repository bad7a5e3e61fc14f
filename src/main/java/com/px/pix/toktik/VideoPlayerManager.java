package com.px.pix.toktik;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Preloads the remote videos of the pages the pager has built into a cache folder, one at a time,
 * and plays the cached copy once it is complete. Called on the main thread only.
 */
public class VideoPlayerManager {
    /**
     * The first caller's context fixes the cache folder for the life of the process.
     */
    private static VideoPlayerManager instance;
    private final File cacheDir;
    /**
     * One worker thread, so downloads run one after another in the order they were started.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Map<String, PreloadTask> tasks = new HashMap<>();
    private boolean preloading = true;

    private VideoPlayerManager(Context context) {
        cacheDir = cacheDir(context);
    }

    public static VideoPlayerManager getInstance(Context context) {
        if (instance == null) instance = new VideoPlayerManager(context);
        return instance;
    }

    static File cacheDir(Context context) {
        return new File(context.getCacheDir(), "video-cache");
    }

    private File cacheFile(String url) {
        // A name-based UUID of the URL, so the same URL always maps to the same file.
        return new File(cacheDir, UUID.nameUUIDFromBytes(url.getBytes()) + ".mp4");
    }

    void addPreloadTask(String url, int position) {
        if (cacheFile(url).exists()) return;
        PreloadTask task = new PreloadTask(url, position);
        tasks.put(url, task);
        // While paused the task is only registered. resumePreload starts it if it lies ahead.
        if (preloading) task.start();
    }

    void removePreloadTask(String url) {
        PreloadTask task = tasks.remove(url);
        if (task != null) task.cancelled = true;
    }

    /** The cached copy when its preload is complete, else the URL (whose preload then stops). */
    public String getPlayUrl(String url) {
        PreloadTask task = tasks.get(url);
        // The task stays in the map, so a later resumePreload may start it again.
        if (task != null) task.cancelled = true;
        File file = cacheFile(url);
        return file.exists() ? file.getAbsolutePath() : url;
    }

    /** While the pager moves nothing new is loaded, and the pages left behind stop loading. */
    public void pausePreload(int position, boolean isReverseScroll) {
        preloading = false;
        for (PreloadTask task : tasks.values()) {
            // Scrolling forward cancels tasks at or behind the position. Scrolling in reverse
            // cancels those at or after it.
            if (isReverseScroll ? task.position >= position : task.position <= position) task.cancelled = true;
        }
    }

    /** Once it settles, the pages ahead in the direction of travel load again. */
    public void resumePreload(int position, boolean isReverseScroll) {
        preloading = true;
        for (PreloadTask task : tasks.values()) {
            // Strict comparison, so the page at the position itself is not restarted.
            if (isReverseScroll ? task.position < position : task.position > position) task.start();
        }
    }

    public void release() {
        for (PreloadTask task : tasks.values()) task.cancelled = true;
        tasks.clear();
        preloading = true;
    }

    private class PreloadTask implements Runnable {
        final String url;
        final int position;
        /**
         * Volatile because the main thread sets it and the worker thread reads it.
         */
        volatile boolean cancelled;

        PreloadTask(String url, int position) {
            this.url = url;
            this.position = position;
        }

        void start() {
            // Clears an earlier cancel. A task started twice is queued twice, and the second run
            // returns once the file exists.
            cancelled = false;
            executor.execute(this);
        }

        @Override
        public void run() {
            File file = cacheFile(url);
            if (cancelled || file.exists()) return;
            cacheDir.mkdirs();
            // 先写入临时文件，下载完整后才改名为缓存文件
            File tmp = new File(file.getPath() + ".tmp");
            boolean done = false;
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                // Cancellation is checked before each read, so a download stops within one 8 KB
                // buffer.
                for (int len; !cancelled && (len = in.read(buffer)) != -1; ) out.write(buffer, 0, len);
                // Only a loop that ended at end of stream counts as complete.
                done = !cancelled;
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A partial or unrenamed temp file is removed, so cacheFile only ever exists as a
            // complete copy.
            if (!done || !tmp.renameTo(file)) tmp.delete();
        }
    }
}
