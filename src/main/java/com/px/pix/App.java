/*
 * Sets up app-wide state when the process starts. onCreate stores this object in static fields,
 * then initializes the ad SDK, swipe-back manager, HTTP layer and LitePal database, and creates
 * the pixiv/assets folder under the public Pictures directory. getContext and getInstance return
 * null if they are read before onCreate runs.
 */
package com.px.pix;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.px.pix.ad.AdSdkManager;
import com.px.pix.util.HttpInitializer;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;

import org.litepal.LitePal;

import androidx.multidex.MultiDex;

import java.io.File;

public class App extends Application {

    private static App instance;
    private static Context appContext;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so that classes in secondary dex files
        // can load during startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the init calls below, so any code they reach can read getContext().
        appContext = this;
        instance = this;

        AdSdkManager.init(this);
        QMUISwipeBackActivityManager.init(this);
        HttpInitializer.init(this);
        LitePal.initialize(this);
        // Downloads go to the pixiv folder, asset videos are copied into its assets/ folder.
        new File(getPixivDirectory(), "assets").mkdirs();
    }

    public static Context getContext() {
        return appContext;
    }
    public static App getInstance() {
        return instance;
    }
    public String getPixivDirectory() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)+"/pixiv/";
    }

}
