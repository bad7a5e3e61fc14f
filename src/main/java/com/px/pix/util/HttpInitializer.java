/*
 * Sets up RxHttp at startup. init builds an OkHttp client with 10-second connect, read and write
 * timeouts and cookies kept in a file under the external cache dir, installs it and turns on debug
 * logging. It also sets a response cache that reads from the network first and falls back to the
 * cache on failure.
 */
package com.px.pix.util;

import android.app.Application;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.cookie.CookieStore;
import rxhttp.wrapper.param.RxHttp;

import okhttp3.OkHttpClient;

public class HttpInitializer
{

  //一次性初始化
  static {
    new OkHttpClient.Builder()
        .build();
  }

  public static void init(Application application) {
    OkHttpClient okHttpClient = new OkHttpClient.Builder()
        //添加cookie持久化
        .cookieJar(new CookieStore(new File(application.getExternalCacheDir(), "RxHttpCookie")))
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS)
        .build();

    RxHttp.init(okHttpClient);
    RxHttp.setDebug(true, true);

    //配置缓存目录和默认缓存模式
    RxHttpPlugins.setCache(new File(application.getExternalCacheDir(), "RxHttpCache"), 1000 * 100,
        CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);

    // The time parameter is left out of cache keys, so requests that differ only in it share one
    // cache entry.
    RxHttpPlugins.setExcludeCacheKeys("time");
  }
}
