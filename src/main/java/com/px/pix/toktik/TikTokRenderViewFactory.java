/*
 * Supplies the player with a texture render view that re-picks its scale type each time a video
 * size is reported, so the fit follows the frame's shape and not a fixed setting.
 */
package com.px.pix.toktik;

import android.content.Context;

import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.render.IRenderView;
import xyz.doikki.videoplayer.render.RenderViewFactory;
import xyz.doikki.videoplayer.render.TextureRenderView;

/**
 * Render views for full-screen pages: portrait videos fill the screen (centre crop), landscape
 * ones are shown whole.
 */
public class TikTokRenderViewFactory extends RenderViewFactory {

    public static TikTokRenderViewFactory create() {
        return new TikTokRenderViewFactory();
    }

    @Override
    public IRenderView createRenderView(Context context) {
        return new TextureRenderView(context) {
            @Override
            public void setVideoSize(int videoWidth, int videoHeight) {
                super.setVideoSize(videoWidth, videoHeight);
                // Only frames strictly taller than wide crop to fill, e.g. 720x1280; a square
                // 1080x1080 or a landscape 1920x1080 gets the default scale.
                setScaleType(videoHeight > videoWidth ? VideoView.SCREEN_SCALE_CENTER_CROP : VideoView.SCREEN_SCALE_DEFAULT);
            }
        };
    }
}
