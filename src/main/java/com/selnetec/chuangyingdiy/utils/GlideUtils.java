/*
 * Thin wrappers around Glide that load a URL string, a Uri or a resource id into an ImageView.
 * Each call starts a request tied to the lifecycle of the given Context. The variants differ only
 * in forced decode type (bitmap or GIF), rounded corners, cache settings or options the caller
 * supplies.
 */
package com.selnetec.chuangyingdiy.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.selnetec.chuangyingdiy.R;

public class GlideUtils {

    /**
     * asBitmap makes Glide decode a still image, so an animated source shows a single frame.
     */
    public static void loadThumbDefault(Context context, String url, ImageView iv_thumb){
        Glide.with(context)
                .asBitmap()   //强制Glide返回一个Bitmap对象
                .load(url)
                .into(iv_thumb);
    }
    /**
     * asGif keeps the animation of a GIF source instead of showing a still frame.
     */
    public static void loadThumbDefaultGif(Context context, String url, ImageView iv_thumb){
        Glide.with(context)
            .asGif()       //强制Glide返回一个Gif图片
            .load(url)
            .into(iv_thumb);
    }
    public static void loadThumbDefault(Context context, Uri url, ImageView iv_thumb){
        Glide.with(context)
                .asBitmap()   //强制Glide返回一个Bitmap对象
                .load(url)
                .into(iv_thumb);

    }

    /**
     * padding is passed to RoundedCorners as the corner radius in pixels; R.mipmap.empty is shown
     * until the image is ready.
     */
    public static void loadRoundCornerThumb(Context context, String url, ImageView iv_thumb, int padding){
        //加载圆角图片
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(padding)).placeholder(R.mipmap.empty);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(iv_thumb);
    }

    /**
     * isLruCache goes to skipMemoryCacheOf, so true makes the request bypass the memory cache; the
     * last argument sets the disk cache strategy. Unlike the Uri version below, no placeholder is
     * set.
     */
    public static void loadThumbMemory(Context context, String url, ImageView iv_thumb, boolean isLruCache, DiskCacheStrategy all){
        RequestOptions options = RequestOptions.skipMemoryCacheOf(isLruCache)
                .diskCacheStrategy(all);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(iv_thumb);
    }

    public static void loadThumbMemory(Context context, Uri uri, ImageView iv_thumb, boolean isLruCache, DiskCacheStrategy all){
        RequestOptions options = RequestOptions.skipMemoryCacheOf(isLruCache)
                .placeholder(R.mipmap.empty)
                .diskCacheStrategy(all);   //DiskCacheStrategy.ALL使用DATA和RESOURCE缓存远程数据，仅使用RESOURCE来缓存本地数据
        Glide.with(context)
                .load(uri)
                .apply(options)
                .into(iv_thumb);
    }

    /**
     * The caller's options are applied unchanged after a bitmap decode is forced.
     */
    public static void loadOptionThumb(Context context, String url, ImageView iv_thumb, RequestOptions options){

        Glide.with(context).asBitmap()
                .load(url)
                .apply(options)
                .into(iv_thumb);

    }

    public static void loadOptionThumbGif(Context context, String url, ImageView iv_thumb, RequestOptions options){

        Glide.with(context).asGif()
                .load(url)
                .apply(options)
                .into(iv_thumb);

    }


    public static void loadOptionThumb(Context context, Uri uri, ImageView iv_thumb, RequestOptions options){

        Glide.with(context).asBitmap()
                .load(uri)
                .apply(options)
                .into(iv_thumb);

    }

    public static void loadOptionThumbGif(Context context, Uri url, ImageView iv_thumb, RequestOptions options){

        Glide.with(context).asGif()
                .load(url)
                .apply(options)
                .into(iv_thumb);

    }

    /**
     * An Integer is loaded as a resource id; neither asBitmap nor asGif is applied, so Glide picks
     * the decode type itself.
     */
    public static void loadOptionThumb(Context context, Integer url, ImageView iv_thumb, RequestOptions options){

        Glide.with(context)
                .load(url)
                .apply(options)
                .into(iv_thumb);

    }
}
