/*
 * Uploads each local file in files to OSS one at a time on a background thread. Each asynchronous
 * upload becomes a blocking step through a CountDownLatch that the success and failure callbacks
 * release. The task first fetches OSS credentials from the API; then, for every key, it starts a
 * put, waits, and hands the path to App.transferHandoff, with the resulting URLs kept by key. On
 * the main thread, onPostExecute either shows a failure or writes the URLs into the poster bean
 * and asks the view to save.
 */
package com.selnetec.chuangyingdiy.utils;

import android.app.Activity;
import android.os.AsyncTask;

import com.selnetec.chuangyingdiy.dialog.UploadDialog;
import com.selnetec.chuangyingdiy.model.bean.OssModelBean;
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.model.bean.WorkBean;
import com.selnetec.chuangyingdiy.net.RetrofitUtil;
import com.selnetec.chuangyingdiy.utils.oss.OssUtils;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.selnetec.chuangyingdiy.view.activity.PosterEditActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 保存前把本地图片逐个上传到OSS，上传后的地址写回作品，全部完成后由界面保存（requestTask(1)）。
 * files的key为图层在内容中的位置，-1为页面背景。
 */
public class MyUploadTask<T extends BaseActivity> extends AsyncTask<Void, Integer, Boolean>
        implements OssUtils.PicUploadProgress, OssUtils.picResultCallback {

    /**
     * 海报：地址写回PosterEditActivity.bean
     */
    public static final int TYPE_POSTER = 3;

    private final Activity activity;
    private final T view;
    private final UploadDialog uploadDialog;
    private final HashMap<Integer, String> files;
    private final int type;

    /**
     * Filled by getPicData on the callback thread and read in onPostExecute once the loop has
     * ended.
     */
    private final HashMap<Integer, String> urls = new HashMap<>();
    private OssModelBean ossModelBean;
    /**
     * A fresh latch is made for each file; the callbacks count down the one for the file in
     * flight.
     */
    private CountDownLatch latch;
    /**
     * volatile because the callbacks write these fields on another thread while doInBackground
     * reads them.
     */
    private volatile boolean uploaded;
    /**
     * Key of the file in flight, which getPicData uses to file its URL.
     */
    private volatile int currentKey;

    public MyUploadTask(Activity activity, T view, UploadDialog uploadDialog, HashMap<Integer, String> files, int type) {
        this.activity = activity;
        this.view = view;
        this.uploadDialog = uploadDialog;
        this.files = files;
        this.type = type;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        RequestResultBean<OssModelBean> result;
        try {
            // blockingFirst waits on this background thread for the first emitted value; errors
            // surface as a RuntimeException.
            result = RetrofitUtil.getApiService().getOssKey().blockingFirst();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
        // Any error code or missing data ends the task as a failure before any file is uploaded.
        if (result == null || result.getError() != 0 || result.getData() == null) {
            return false;
        }
        ossModelBean = result.getData();
        OssUtils ossUtils = OssUtils.getInstance();
        ossUtils.init(ossModelBean);
        // Copies the keys into a list to get an index for the loop; the upload order is the
        // HashMap's iteration order.
        List<Integer> keys = new ArrayList<>(files.keySet());
        for (int i = 0; i < keys.size(); i++) {
            // Cancellation is checked only between files; a file already in flight is waited for
            // first.
            if (isCancelled()) {
                return false;
            }
            currentKey = keys.get(i);
            String path = files.get(currentKey);
            File file = new File(path);
            // The suffix is the text after the last dot, so "a.b.png" gives "png".
            String[] split = path.split("\\.");
            String suffix = split[split.length - 1];
            // The dialog shows a count starting at 1 and resets progress to 0 for each file.
            uploadDialog.setCurrentImage(i + 1);
            uploadDialog.setMessage(0);
            // Reset before the put, so a success from the previous file cannot carry over.
            uploaded = false;
            // The latch is created before the put starts, so a callback that fires quickly still
            // finds this file's latch.
            latch = new CountDownLatch(1);
            // The callbacks are set again for each file on the shared OssUtils instance.
            ossUtils.setPicUploadProgress(this);
            ossUtils.setResultCallBack(this);
            // The object name is the upload prefix, the day folder from timesThree, the file's MD5
            // and the suffix, e.g. prefix + "20190501/" + md5 + ".jpg"; identical files uploaded
            // on the same day get the same name.
            ossUtils.asyncPutImage(ossModelBean.getUploadUrl() + DateUtils.timesThree(System.currentTimeMillis() + "")
                            + Md5Utils3.getFileMD5(file) + "." + suffix,
                    path, i, file.getName(), "1", "0", ossModelBean.getReturnUrl());
            try {
                // Blocks until getPicData or uploadFailure counts down.
                latch.await();
                // The first failure ends the whole task, and the remaining files are not tried.
                if (!uploaded) {
                    return false;
                }
                // OssUtils waits on App.transferHandoff after reporting a success, until the uploader hands it the path.
                App.transferHandoff.put(path);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Empties the handoff queue so no path is left in it after an interrupt.
                App.transferHandoff.clear();
                return false;
            }
        }
        return true;
    }

    @Override
    public void progressCallback(long totalSize, long currentSize, int position) {
        // Skips the update while the total is unknown, which avoids dividing by zero; 512 of 2048
        // bytes shows 25.
        if (totalSize > 0) {
            uploadDialog.setMessage((int) (100 * currentSize / totalSize));
        }
    }

    @Override
    public void getPicData(String objectName, String srcPath, int position) {
        // The public URL is the return base plus the object name, filed under currentKey rather
        // than under position.
        urls.put(currentKey, ossModelBean.getReturnUrl() + objectName);
        uploaded = true;
        latch.countDown();
    }

    @Override
    public void uploadFailure(String message, int position) {
        uploaded = false;
        latch.countDown();
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // Skips all UI work when the activity is closing.
        if (activity.isFinishing()) {
            return;
        }
        if (!success) {
            uploadDialog.setUploadFaild("上传失败");
            return;
        }
        // Only posters write URLs back into a bean; other types go straight to the save.
        if (type == TYPE_POSTER && PosterEditActivity.bean != null) {
            WorkBean.WorkListBean bean = PosterEditActivity.bean;
            for (Integer key : urls.keySet()) {
                // Key -1 is the page background; other keys index the bean's content list, and
                // keys past its end are skipped.
                if (key == -1) {
                    bean.getPagebg().setBackgroundImage(urls.get(key));
                } else if (key < bean.getContent().size()) {
                    bean.getContent().get(key).setSrc(urls.get(key));
                }
            }
        }
        uploadDialog.setMessage(100);
        uploadDialog.dismiss();
        // requestTask(1) runs only after the bean holds the uploaded URLs.
        view.requestTask(1);
    }
}
