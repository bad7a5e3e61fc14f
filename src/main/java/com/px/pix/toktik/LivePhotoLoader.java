/*
 * Reads livephoto.json from the app assets once and keeps the parsed TiktokBean list in a static
 * field. Later calls in the same process return that same list instance without reading the asset
 * again.
 */
package com.px.pix.toktik;

import android.content.Context;

import com.px.pix.entity.TiktokBean;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class LivePhotoLoader {

    public static List<TiktokBean> beans;

    public static List<TiktokBean> loadBeans(Context context) {
        List<TiktokBean> videos = new ArrayList<>();
        try {
            if (beans == null) {
                InputStream open = context.getAssets().open("livephoto.json");
                int length = open.available();
                byte[] buffer = new byte[length];
                open.read(buffer);
                open.close();
                String json = new String(buffer, Charset.forName("UTF-8"));
                beans = TiktokBean.arrayTiktokBeanFromData(json);
            }
            return beans;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an IOException. beans stays null, so the next call tries the asset
        // again, while this call returns a new empty list.
        return videos;
    }

}
