package com.px.pix.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.litepal.LitePalSupport;

import java.util.List;

/**
 * A live-photo video: its id, the video's address (a path under assets/ or a URL) and its cover
 * image; saved in LitePal when collected.
 */
public class TiktokBean extends LitePalSupport {
    public String imgId;
    public String videoDownloadUrl;
    public String coverImgUrl;
    /** Whether a saved copy exists; worked out on screen, not stored. */
    public transient boolean isCollect;

    /**
     * This expects a JSON array whose keys match these field names. Gson skips isCollect because
     * it is transient.
     */
    public static List<TiktokBean> arrayTiktokBeanFromData(String json) {
        return new Gson().fromJson(json, new TypeToken<List<TiktokBean>>() {
        }.getType());
    }
}
