/*
 * Binds images from a URL or path into ImageViews through x.image(). The two-argument form
 * centre-crops, the three-argument form takes the caller's options, and displayGif sets ignoreGif
 * to false so GIFs animate.
 */
package com.selnetec.chuangyingdiy.utils;

import android.widget.ImageView;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * xUtils3 图片加载
 */
public class XutilsImageUtils {

    public static void display(ImageView imageView, String url) {
        x.image().bind(imageView, url, new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .build());
    }

    public static void display(ImageView imageView, String url, ImageOptions options) {
        x.image().bind(imageView, url, options);
    }

    /**
     * 显示GIF（播放动画）
     *
     * @param crop 是否按控件大小裁剪
     */
    public static void displayGif(ImageView imageView, String url, boolean crop) {
        // crop true fills the view with CENTER_CROP; false fits the whole image with FIT_CENTER.
        x.image().bind(imageView, url, new ImageOptions.Builder()
                .setIgnoreGif(false)
                .setCrop(crop)
                .setImageScaleType(crop ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER)
                .build());
    }
}
