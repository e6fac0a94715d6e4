// Stand-in for UMeng share (com.umeng.socialize.media.UMImage): an image to share, given by URL,
// path or bitmap.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage extends BaseMediaObject {
    public enum CompressStyle {
        SCALE
    }

    public CompressStyle compressStyle;
    private final String url;
    private final Bitmap bitmap;

    public UMImage(Context context, String url) {
        this.url = url;
        this.bitmap = null;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.url = null;
        this.bitmap = bitmap;
    }

    @Override
    public String toString() {
        return "UMImage{" + (url != null ? url : "bitmap " + (bitmap == null ? "null" : bitmap.getWidth() + "x" + bitmap.getHeight())) + "}";
    }
}
