/*
 * Uploads a list of files one after another to object storage through OssUtils, reporting
 * progress, results and errors to XUploadFilesCallback with each file's list index as its
 * position. For each file run() builds an object name from the upload prefix, a date folder, the
 * file's MD5 and its extension, starts an asynchronous put, then puts the file path into
 * App.transferHandoff before moving on. OssUtils reports back through progressCallback, getPicData
 * and uploadFailure, which this thread implements and registers on the OssUtils instance.
 */
package com.selnetec.chuangyingdiy.utils.upload;

import android.media.MediaPlayer;

import com.selnetec.chuangyingdiy.callback.XUploadFilesCallback;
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

public class UploadImagesThread extends Thread implements OssUtils.PicUploadProgress, OssUtils.picResultCallback {

    private OssUtils ossUtils;
    private List<File> list_file;
    private String url, userId;
    private XUploadFilesCallback xUploadFilesCallback;
    private volatile boolean stop = false;
    private OssModelBean ossModelBean;

    public UploadImagesThread(List<File> list_file, XUploadFilesCallback xUploadFilesCallback, OssModelBean ossModelBean) {
        this.list_file = list_file;
        this.xUploadFilesCallback = xUploadFilesCallback;
        this.ossModelBean = ossModelBean;
    }

    public UploadImagesThread(List<File> list_file, String userId, String url, XUploadFilesCallback xUploadFilesCallback) {
        this.list_file = list_file;
        this.userId = userId;
        this.url = url;
        this.xUploadFilesCallback = xUploadFilesCallback;
    }

    @Override
    public void run() {
        super.run();
        ossUtils = OssUtils.getInstance();
        // The same OssModelBean configures OssUtils here and supplies the upload prefix and return
        // URL below.
        ossUtils.init(ossModelBean);
        for (int i = 0; i < list_file.size(); i++) {
            File file = list_file.get(i);
            // DateUtils.timesThree turns the current time into the folder part of the object name;
            // it is read again for each file.
            String dateDir = DateUtils.timesThree("" + System.currentTimeMillis());
            // The MD5 ties the name to the content, so the same file uploaded twice within one
            // date folder maps to the same name.
            String fileMD5String = Md5Utils3.getFileMD5(file);
            // The last piece after splitting the absolute path on dots becomes the extension, e.g.
            // /x/y/clip.mp3 gives mp3.
            String[] split = file.getAbsolutePath().split("\\.");
            if (split.length > 0) {
                String extension = split[split.length-1];
                // Listeners are set before each put so the callbacks of this upload reach this
                // thread's xUploadFilesCallback.
                ossUtils.setPicUploadProgress(this);
                ossUtils.setResultCallBack(this);
                String duration = "0";
                String fileType = "1";
                // Audio uploads as type 2 with its duration in milliseconds. Other files send
                // type 1 and "0".
                if (file.getName().endsWith("mp3")) {
                    fileType = "2";
                    MediaPlayer mediaPlayer = new MediaPlayer();
                    try {
                        mediaPlayer.setDataSource(file.getPath());
                        mediaPlayer.prepare();
                        duration = mediaPlayer.getDuration() + "";
                    } catch (IOException e) {
                        e.printStackTrace();
                        mediaPlayer.release();
                        // Reports the error at this index and ends run(), so the files after it
                        // are not uploaded.
                        xUploadFilesCallback.onError(e.toString(), i);
                        // Nothing is uploaded, so nothing would take this file from App.transferHandoff.
                        return;
                    }
                    mediaPlayer.release();
                }
                // Object name example: prefix P, folder D, MD5 M and extension jpg give PDM.jpg;
                // index i travels with the put and comes back as position in the callbacks.
                ossUtils.asyncPutImage(ossModelBean.getUploadUrl() + dateDir + fileMD5String + "." + extension, file.getAbsolutePath(), i, file.getName(), fileType,duration,ossModelBean.getReturnUrl());
            }
            try {
                // put may block until App.transferHandoff accepts the path. If interrupted, App.transferHandoff is cleared
                // and the loop goes on to the next file.
                App.transferHandoff.put(list_file.get(i).getAbsolutePath());
            } catch (InterruptedException e) {
                e.printStackTrace();
                App.transferHandoff.clear();
            }
        }
    }

    @Override
    public void progressCallback(long totalSize, long currentSize, int position) {
        // Values pass through unchanged, e.g. totalSize 8192 and currentSize 2048 at position 3
        // mean the fourth file is a quarter done.
        xUploadFilesCallback.progress(totalSize, currentSize, position);
    }

    @Override
    public void getPicData(String objectName, String srcPath, int position) {
        UploadImgBean uploadImgBean = new UploadImgBean();
        UploadImgBean.DataBean dataBean = new UploadImgBean.DataBean();
        // The public URL is the return URL followed by objectName, wrapped in the same
        // UploadImgBean shape that UploadCoverThread parses from its server reply, so callbacks
        // receive one JSON format.
        dataBean.setUrl(ossModelBean.getReturnUrl() + objectName);
        uploadImgBean.setData(dataBean);
        // onSuccess then onFinished, in that order, for the same position.
        xUploadFilesCallback.onSuccess(new Gson().toJson(uploadImgBean), position);
        xUploadFilesCallback.onFinished(position);
    }

    @Override
    public void uploadFailure(String message, int position) {
        // Failures pass through with their position; unlike getPicData, no onFinished follows.
        xUploadFilesCallback.onError(message, position);
    }

}
