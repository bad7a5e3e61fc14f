package com.px.pix.entity;

import org.litepal.LitePalSupport;

import java.io.Serializable;

/**
 * A wallpaper image listed in 26.json; saved in LitePal when collected.
 */
public class ImgBean extends LitePalSupport implements Serializable {
    /**
     * This is the only stored field, and collection lookups match rows by this url.
     */
    public String url;
}
