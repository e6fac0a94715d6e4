/*
 * Two static helpers: one launches the ImageSelector picker for a single image or video, the other
 * removes a directory tree from disk.
 */
package com.selnetec.chuangyingdiy.butter.util;

import android.app.Activity;

import com.jhworks.library.ImageSelector;
import com.jhworks.library.bean.MediaSelectConfig;

import java.io.File;

/**
 * 相册选择、删除目录
 */
public class AlbumUtil {

    /**
     * 选择结果的请求码，结果在"select_result"中
     */
    public static final int REQUEST_CODE_ALBUM = 2;

    /**
     * 单选一张图片或一个视频
     */
    public static void openAlbum(Activity activity) {
        ImageSelector imageSelector = ImageSelector.create();
        MediaSelectConfig config = new MediaSelectConfig();
        config.setMediaType(12);   //10图片  11视频   12图片和视频
        // Camera entry shown, three-column grid, single selection; the config is attached to the
        // selector before startImageAction runs.
        config.setShowCamera(true);
        config.setImageSpanCount(3);
        config.setSelectMode(0);   //单选
        imageSelector.setMediaConfig(config);
        imageSelector.startImageAction(activity, REQUEST_CODE_ALBUM);
    }

    /**
     * 删除目录及其中的所有文件
     */
    public static void deleteDir(String path) {
        deleteFile(new File(path));
    }

    private static void deleteFile(File file) {
        // listFiles returns null for a plain file or an unreadable path, which ends the recursion;
        // children are removed first because a non-empty directory cannot be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
