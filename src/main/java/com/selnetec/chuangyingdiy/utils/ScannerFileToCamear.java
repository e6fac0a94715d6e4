/*
 * Hands one file's absolute path to the media scanner so galleries can list it; no MIME type and
 * no completion callback are passed.
 */
package com.selnetec.chuangyingdiy.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * 通知媒体库扫描导出的文件，使其出现在相册中
 */
public class ScannerFileToCamear {

    public static void scanneFileToCamear(Context context, File file) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{file.getAbsolutePath()}, null, null);
    }
}
