/*
 * Uploads a list of files one at a time on a background thread and hands each file's absolute path
 * to App.transferHandoff. run sets up OssUtils from ossModelBean, registers this thread as its
 * progress and result listener, and starts one upload per file. The object key is built from the
 * upload URL, a timestamp, the file's MD5 and its suffix. The OssUtils callbacks arrive in
 * progressCallback, getPicData and uploadFailure, which pass them on to xUploadFilesCallback
 * tagged with the file's list index.
 */
package com.selnetec.chuangyingdiy.utils.upload;

import android.media.MediaPlayer;

import com.selnetec.chuangyingdiy.callback.XUploadFilesCallback;
import com.selnetec.chuangyingdiy.model.bean.FileMvModelBean;
import com.selnetec.chuangyingdiy.model.bean.OssModelBean;
import com.selnetec.chuangyingdiy.model.bean.UploadImgBean;
import com.selnetec.chuangyingdiy.utils.DateUtils;
import com.selnetec.chuangyingdiy.utils.Md5Utils3;
import com.selnetec.chuangyingdiy.utils.oss.OssUtils;
import com.selnetec.chuangyingdiy.view.App;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class UploadMvImagesThread extends Thread implements OssUtils.PicUploadProgress, OssUtils.picResultCallback {
    private List<FileMvModelBean> list_file;
    /**
     * Volatile because setStop writes it from another thread while run reads it; it is checked
     * only between files, so a file already started is still uploaded and handed off.
     */
    private volatile boolean stop = false;
    private String userId;
    private XUploadFilesCallback xUploadFilesCallback;
    private String url;
    private OssUtils ossUtils;
    private OssModelBean ossModelBean;


    public UploadMvImagesThread(List<FileMvModelBean> list_file, XUploadFilesCallback xUploadFilesCallback, OssModelBean ossModelBean) {
        this.list_file = list_file;
        this.xUploadFilesCallback = xUploadFilesCallback;
        this.ossModelBean = ossModelBean;
    }

    public UploadMvImagesThread(List<FileMvModelBean> list_file, String userId, String url, XUploadFilesCallback xUploadFilesCallback) {
        this.list_file = list_file;
        this.userId = userId;
        this.url = url;
        this.xUploadFilesCallback = xUploadFilesCallback;
    }

    @Override
    public void run() {
        super.run();
        ossUtils = OssUtils.getInstance();
        ossUtils.init(ossModelBean);

        // Each index i is passed to the upload and comes back in every callback as position, so
        // the listener tells files apart by their place in list_file.
        for (int i = 0; i < list_file.size() && !stop; i++) {
            String fileUrl;
            File file = list_file.get(i).getFile();
            String fileName, fileType, fileSize;
            fileUrl = ossModelBean.getUploadUrl() + DateUtils.timesThree(System.currentTimeMillis() + "");
            String md5 = Md5Utils3.getFileMD5(file);
            // The suffix is whatever follows the last dot in the full path, e.g.
            // "/sdcard/clip.v1.mp4" gives "mp4"; a path with no dot splits into one part, so the
            // suffix is then the whole path.
            String[] pathParts = file.getAbsolutePath().split("\\.");
            if (pathParts.length > 0) {
                String suffix = pathParts[pathParts.length - 1];
                ossUtils.setPicUploadProgress(this);
                ossUtils.setResultCallBack(this);

                fileName = file.getName();
                // Audio is tagged type "2" and sends its duration in milliseconds, read by
                // preparing a MediaPlayer, in place of a size; any other file is type "1" with an
                // empty size.
                if (fileName.endsWith("mp3")) {
                    fileType = "2";
                    MediaPlayer mediaPlayer = new MediaPlayer();
                    try {
                        mediaPlayer.setDataSource(file.getPath());
                        mediaPlayer.prepare();
                        fileSize = mediaPlayer.getDuration() + "";
                    } catch (IOException e) {
                        e.printStackTrace();
                        xUploadFilesCallback.onError(e.getMessage(), i);
                        // Nothing is uploaded, so nothing would take this file from App.transferHandoff.
                        return;
                    } finally {
                        // Runs on every path, including the error return, so the player's native
                        // resources are freed.
                        mediaPlayer.release();
                    }
                } else {
                    fileType = "1";
                    fileSize = "";
                }
                ossUtils.asyncPutImage(fileUrl + md5 + "." + suffix, file.getAbsolutePath(), i, fileName, fileType, fileSize, ossModelBean.getReturnUrl());
            }
            try {
                // put can wait and throw InterruptedException; in that case every queued path is
                // dropped and the loop goes on to the next file.
                App.transferHandoff.put(list_file.get(i).getFile().getAbsolutePath());
            } catch (InterruptedException e) {
                e.printStackTrace();
                App.transferHandoff.clear();
            }

        }
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    @Override
    public void progressCallback(long totalSize, long currentSize, int position) {
        xUploadFilesCallback.progress(totalSize, currentSize, position);
    }

    @Override
    public void getPicData(String objectName, String srcPath, int position) {
        UploadImgBean uploadImgBean = new UploadImgBean();
        UploadImgBean.DataBean dataBean = new UploadImgBean.DataBean();
        // The public URL is returnUrl plus the object key OssUtils reports, sent as data.url in
        // the JSON, and onFinished always follows onSuccess for the same position.
        dataBean.setUrl(ossModelBean.getReturnUrl() + objectName);
        uploadImgBean.setData(dataBean);
        xUploadFilesCallback.onSuccess(new Gson().toJson(uploadImgBean), position);
        xUploadFilesCallback.onFinished(position);
    }

    @Override
    public void uploadFailure(String message, int position) {
        xUploadFilesCallback.onError(message, position);
    }
}
