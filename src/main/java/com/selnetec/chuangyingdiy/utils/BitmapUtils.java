/*
 * Converts bitmaps to and from Base64 text and rescales them. Encoding always goes through
 * lossless PNG, and decoding strips a data-URI header first.
 */
package com.selnetec.chuangyingdiy.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片与Base64互转、缩放
 */
public class BitmapUtils {

    /**
     * Base64字符串（可带data:image/...;base64,前缀）解码成图片
     */
    public static Bitmap base64StrdeCodeToBitmap(String base64) {
        if (base64 == null) {
            return null;
        }
        // Everything up to and including "base64," is dropped, so "data:image/png;base64,AAAA"
        // decodes only "AAAA"; input without the marker is decoded as it is.
        int comma = base64.indexOf("base64,");
        if (comma >= 0) {
            base64 = base64.substring(comma + "base64,".length());
        }
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        // decodeByteArray returns null when the bytes are not an image format Android can read.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 图片按PNG编码成Base64字符串（保留透明）
     */
    public static String bitmapToStringByBase64(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The quality value 100 has no effect for PNG, which is lossless.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        // NO_WRAP keeps the whole result on one line, with no newlines.
        return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 缩放到指定宽高
     */
    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        Matrix matrix = new Matrix();
        // The x and y factors are separate, so the aspect ratio is not kept. For example, 200x100
        // to 100x100 scales x by 0.5 and y by 1.
        matrix.postScale(((float) newWidth) / width, ((float) newHeight) / height);
        // filter=true smooths the scaled pixels.
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }
}
