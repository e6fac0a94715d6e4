package com.selnetec.chuangyingdiy.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 文件的Uri
 */
public class UriUtil {

    public static final int IMAGE = 1;
    public static final int VIDEO = 2;

    /**
     * getUriForFile accepts only an authority that a FileProvider is registered under;
     * XutilsHttp.installApk repeats this same string.
     */
    private static final String AUTHORITY = "com.selnetec.chuangyingdiy.fileProvider";

    /**
     * 7.0起用FileProvider的content://，之前用file://
     */
    public static Uri getUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }

    /**
     * 文件在媒体库中的content://地址（分享用），不在媒体库时先登记
     *
     * @param type IMAGE或VIDEO
     */
    public static Uri getMediaContentUri(Context context, File file, int type) {
        // Any type other than VIDEO, not only IMAGE, searches and writes the images table.
        Uri collection = type == VIDEO ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(collection,
                new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=? ",
                new String[]{filePath}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                return Uri.withAppendedPath(collection, "" + id);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // A file that is neither indexed nor on disk gives null.
        if (!file.exists()) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 10起媒体库不接受应用写入文件路径(_data)，改用FileProvider的content://（分享时系统授予读权限）
            return getUri(context, file);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, filePath);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, type == VIDEO ? "video/mp4" : "image/jpeg");
        return context.getContentResolver().insert(collection, values);
    }
}
