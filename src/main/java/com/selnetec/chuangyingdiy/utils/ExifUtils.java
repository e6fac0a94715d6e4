/*
 * Reads an image's EXIF orientation tag and maps it to a rotation in degrees, falling back to 0.
 */
package com.selnetec.chuangyingdiy.utils;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * 图片EXIF信息
 */
public class ExifUtils {

    /**
     * 读取图片的旋转角度：0、90、180或270
     */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // A missing tag reads as ORIENTATION_NORMAL, which maps to 0.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Mirrored orientations (flip, transpose, transverse) also return 0; only the
                // three pure rotations give a nonzero angle.
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // An unreadable file counts as unrotated, so the caller gets 0 instead of an
            // exception.
            return 0;
        }
    }
}
