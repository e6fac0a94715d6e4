/*
 * Prepares a cover image and uploads it to the server. run() measures the file in megabytes and
 * either starts tinyImageFile or posts message 1 to handler. tinyImageFile compresses with Tiny
 * and, through handler, asks for another pass (message 2) or for the upload (message 1), so every
 * upload starts from handleMessage. upLoadCoverToServer posts the file as multipart together with
 * the logged-in user id and reads the JSON reply.
 */
package com.selnetec.chuangyingdiy.utils.upload;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.selnetec.chuangyingdiy.model.bean.UploadImgBean;
import com.selnetec.chuangyingdiy.utils.FileSizeUtils;
import com.selnetec.chuangyingdiy.view.App;
import com.cykjlibrary.util.ToastUtil;
import com.google.gson.Gson;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.x;

/**
 * Uploads a cover image, first shrinking it while its size is above 5 MB. On success
 * the URL is posted on EventBus as a Bundle with type "url".
 */
public class UploadCoverThread extends Thread {

    private String pathCover;

    public UploadCoverThread(String pathCover) {
        this.pathCover = pathCover;
    }

    @Override
    public void run() {
        super.run();
        File fileCover = new File(pathCover);
        double fileOrFilesSize = FileSizeUtils.getFileOrFilesSize(pathCover, FileSizeUtils.SIZETYPE_MB);
        // A size of 5 MB or less goes straight to upload; for example 4.2 MB posts message 1,
        // while 7.3 MB starts a compression pass.
        if (fileOrFilesSize > 5) {
            tinyImageFile(fileCover, 5);
        } else {
            // The path travels in the Bundle under "path", the key every case in handleMessage
            // reads.
            Message message = Message.obtain();
            Bundle path = new Bundle();
            path.putString("path", pathCover);
            message.setData(path);
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it uses the Looper of the thread that
     * constructs this UploadCoverThread, and handleMessage runs there rather than on this thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Message codes: 1 uploads the file at the given path, 2 runs another compression pass
            // on it, 3 shows a compression-failure toast.
            switch (msg.what) {
                case 1:
                    String path = msg.getData().getString("path");
                    File coverFile = new File(path);
                    upLoadCoverToServer(coverFile);
                    break;
                case 2:
                    String compressedPath = msg.getData().getString("path");
                    File compressedFile = new File(compressedPath);
                    // Uses the same 5 MB limit as run(), so a repeated pass checks against the
                    // threshold that started it.
                    tinyImageFile(compressedFile, 5);
                    break;
                case 3:
                    ToastUtil.show("压缩失败");
                    break;
            }

        }
    };

    /**
     * maxSize is in megabytes, the unit asked of getFileOrFilesSize. A size at or below it returns
     * without compressing and without sending any message.
     */
    private void tinyImageFile(File file, double maxSize) {
        double fileOrFilesSize = FileSizeUtils.getFileOrFilesSize(file.getPath(), FileSizeUtils.SIZETYPE_MB);

        // Only sizes above maxSize start a compression pass. Each output still above maxSize is
        // sent back as message 2 for another pass, so passes repeat until the result fits.
        if (fileOrFilesSize > maxSize) {
            // Each pass writes a new output file; outfile, not the original, is what the next pass
            // or the upload uses.
            Tiny.getInstance().source(file).asFile().compress(new FileCallback() {
                @Override
                public void callback(boolean isSuccess, String outfile) {
                    if (isSuccess) {
                        // Worked trace: a 12 MB input gives 6.1 MB after the first pass, which is
                        // above 5, so message 2 sends outfile back for a second pass; if that
                        // yields 3.8 MB, message 1 uploads it.
                        double fileOrFilesSize = FileSizeUtils.getFileOrFilesSize(outfile, FileSizeUtils.SIZETYPE_MB);
                        Log.i("KFC", "压缩后的图片:" + fileOrFilesSize);
                        if (fileOrFilesSize > maxSize) {
                            Message message = Message.obtain();
                            Bundle path = new Bundle();
                            path.putString("path", outfile);
                            message.setData(path);
                            message.what = 2;
                            handler.sendMessage(message);
                        } else {
                            Message message = Message.obtain();
                            message.what = 1;
                            Bundle path = new Bundle();
                            path.putString("path", outfile);
                            message.setData(path);
                            handler.sendMessage(message);
                        }
                    } else {
                        // Only a log line is written here; no message goes to handler, so this
                        // cover is not uploaded.
                        Log.i("KFC", "图片压缩失败");
                    }
                }
            });
        }
    }

    /**
     * Runs from handleMessage on the handler's thread; xUtils performs the POST asynchronously and
     * calls back with the server's reply as a string.
     */
    private void upLoadCoverToServer(File file) {
        RequestParams params = new RequestParams("https://api.example/v3/Upload/pic");
        // App.loginSmsBean must be set before an upload, since its getUserid() is read here and
        // sent as the userid field.
        params.addBodyParameter("userid", App.loginSmsBean.getUserid() + "");
        // The file is sent in a multipart part named "file", with UTF-8 as the body charset.
        KeyValue filePart = new KeyValue("file", file);
        List<KeyValue> arrayList = new ArrayList<>();
        arrayList.add(filePart);
        params.setRequestBody(new MultipartBody(arrayList, "UTF-8"));
        //设置支持上传文件
        params.setMultipart(true);
        //执行请求，然后获取服务器返回的数据
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // The reply is parsed into UploadImgBean; only a msg of exactly "success" counts,
                // and getData().getUrl() then supplies the cover URL.
                UploadImgBean uploadImgBean = new Gson().fromJson(result, UploadImgBean.class);
                if (uploadImgBean.getMsg().equals("success")) {
                    //通过EventBus发送封面地址
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "url");
                    bundle.putString("url", uploadImgBean.getData().getUrl());
                    EventBus.getDefault().post(bundle);
                } else {
                    // Any other msg value ends with a long toast and no EventBus post.
                    ToastUtil.showLong("上传封面失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or HTTP errors log the message and show a short toast; no retry or new
                // compression pass follows.
                Log.i("KFC", "message:" + ex.getMessage());
                ToastUtil.show("封面上传失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

        });
    }
}
