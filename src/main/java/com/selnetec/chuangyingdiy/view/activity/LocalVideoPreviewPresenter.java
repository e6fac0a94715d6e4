/*
 * Makes a template archive available on disk, downloading it when needed, and reports the
 * extracted folder through ZipDownloadCallback. judgeZip records the model, shows a loading
 * dialog, and either extracts the archive already in files/download or deletes stale copies and
 * asks the main-thread handler to start a download. The download callbacks drive a progress dialog
 * and, on success, extract on a new thread. Extraction uses a key derived from the archive name,
 * and its outcome travels as a Message to handler, which dismisses the loading dialog, decrypts
 * encode.json into config.json for VE templates, and calls the callback. zipModelBean and
 * loadingDailog are shared across these threads.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.XDownLoadCallBack;
import com.selnetec.chuangyingdiy.callback.ZipDownloadCallback;
import com.selnetec.chuangyingdiy.dialog.UploadDialog;
import com.selnetec.chuangyingdiy.model.bean.ZipModelBean;
import com.selnetec.chuangyingdiy.presenter.base.BasePresenter;
import com.selnetec.chuangyingdiy.utils.DecryptJson;
import com.selnetec.chuangyingdiy.utils.Md5Utils3;
import com.selnetec.chuangyingdiy.utils.XutilsHttp;
import com.selnetec.chuangyingdiy.utils.ZipUtil;
import com.cykjlibrary.util.FileUtil;
import com.cykjlibrary.util.LoadingDailog;
import com.cykjlibrary.util.ToastUtil;
import com.shixing.sxve.ui.util.FileUtils;

import java.io.File;

public class LocalVideoPreviewPresenter extends BasePresenter implements XDownLoadCallBack {

    /**
     * Folders under the app's private files directory: archives are downloaded to
     * download/<zipname> and extracted to unZip/<zipname>.
     */
    private String unZipPath, rootPtah, downloadPath;

    private ZipDownloadCallback zipDownloadCallback;

    /**
     * Message codes read by handler; DOWNLOAD_ZIP starts the download on the main thread.
     */
    public final static int UNZIP_EROOR = 0;
    public final static int UNZIP_SUCCESS = 1;
    public final static int DOWNLOAD_ZIP = 2;

    /**
     * Set by judgeZip and read later by handler, the download callbacks and decryptData, so
     * judgeZip must run before any of them.
     */
    private ZipModelBean zipModelBean;

    private Activity activity;

    private Context context;

    /**
     * When true, a successful extraction is followed by decryptData before the callback; defaults
     * to false.
     */
    private boolean isVeTemplate = false;

    public void setVeTemplate(boolean veTemplate) {
        isVeTemplate = veTemplate;
    }

    public LocalVideoPreviewPresenter(Activity activity, Context context, ZipDownloadCallback zipDownloadCallback) {
        this.activity = activity;
        this.context = context;
        rootPtah = activity.getFilesDir().getAbsolutePath();
        unZipPath = rootPtah + "/unZip";
        downloadPath = rootPtah + "/download";
        this.zipDownloadCallback = zipDownloadCallback;
    }

    /**
     * Works in unZip/<zipname>/<name before its first dot>, e.g. zipname 'abc.zip' and name
     * 'tpl.mp4' give unZip/abc.zip/tpl. If FileUtil.readFile returns null for encode.json,
     * config.json is not written; otherwise the text decrypted with zipname overwrites
     * config.json.
     */
    public void decryptData() {
        String assetVePath = unZipPath + "/" + zipModelBean.getZipname() + "/" + zipModelBean.getName().split("\\.")[0];

        String readjson = FileUtil.readFile(assetVePath + "/encode.json");
        if (readjson != null)
            FileUtils.writeFileCover(assetVePath, "config.json", DecryptJson.decryptJson(readjson, zipModelBean.getZipname()));
    }

    /**
     * May be called off the main thread: the dialog is built via runOnUiThread and the download
     * goes through handler, while an archive already on disk is extracted on the calling thread.
     */
    public void judgeZip(ZipModelBean zipModelBean) {
        //显示进度条
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDailog = showLoadingDialog2();
            }
        });

        this.zipModelBean = zipModelBean;
        final String hash = zipModelBean.getHash();
        final String zipname = zipModelBean.getZipname();
        String path = downloadPath + "/" + zipname;
        //判断download下是否存在 这个压缩包
        String unZipFilePath = unZipPath + "/" + zipname;
        File file = new File(path);
        // When the archive passes FileUtil.judgeZipFileExits with the model's hash, it is
        // extracted into unZip/<zipname> without downloading.
        if (FileUtil.judgeZipFileExits(path, hash)) {//本地存在压缩包
            unZipFile(zipname, file.getPath(), unZipFilePath, zipModelBean.getName().split("\\.")[0]);
        } else {//不存在则下载
            // Otherwise the stale archive and its extracted folder are both removed, so the next
            // extraction starts from a fresh download.
            FileUtil.deleteFile(file);
            //删除unZip file
            FileUtil.deleteFile(new File(unZipFilePath));
            // The download is started from handleMessage on the main thread because
            // reDownloadZipFile shows a dialog.
            Message message = Message.obtain();
            message.what = DOWNLOAD_ZIP;
            handler.sendMessage(message);
        }
    }

    private UploadDialog uploadDialog;

    /**
     * mkdir creates one level only, which works because getFilesDir already exists; progress and
     * results come back through this class's XDownLoadCallBack methods.
     */
    private void reDownloadZipFile(String fileUrl, String zipname) {
        File fileDir = new File(downloadPath);
        if (!fileDir.exists()) {
            fileDir.mkdir();
        }
        uploadDialog = new UploadDialog(context, R.style.customDialog, R.layout.dialpg_uploadfile);
        uploadDialog.show();
        uploadDialog.setUploadNum_txtMsg("正在下载");
        uploadDialog.setUploadNumVisible(View.GONE);
        XutilsHttp.getInstance().downFile(fileUrl, downloadPath + File.separator + zipname, this);
    }

    /**
     * Runs on whichever thread calls it and reports only through handler, so callback code runs on
     * the main thread. If the archive file is absent, no message is sent.
     */
    private void unZipFile(String zipname, String filePath, String unzipPath, String fileName) {

        String zipKey = getZipKey(zipname);
        try {
            File unZipFile = new File(filePath);
            if (unZipFile.exists()) {
                Message message = Message.obtain();
                boolean successUnZip = ZipUtil.unZip(unZipFile, zipKey, unzipPath);
                Bundle bundle = new Bundle();
                if (successUnZip) {
                    message.what = UNZIP_SUCCESS;
                    // The success path points at the template folder inside the extraction, e.g.
                    // unZip/abc.zip/tpl.
                    bundle.putString("path", unzipPath + "/" + fileName);
                    message.setData(bundle);
                } else {
                    message.what = UNZIP_EROOR;
                }
                //返回结果都在这里处理
                handler.sendMessage(message);//解压回调
            }
        } catch (Exception e) {
            // Exceptions thrown while extracting are posted to the main thread, where they dismiss
            // the loading dialog and reach failure with the exception message.
            e.printStackTrace();
            final String errorMsg = e.getMessage();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (loadingDailog != null) {
                        loadingDailog.dismiss();
                    }
                    if (zipDownloadCallback != null) {
                        zipDownloadCallback.failure(errorMsg);
                    }
                }
            });
        }
    }

    /**
     * Takes the ten characters at indices 2 through 11 of zipname and hashes them with
     * Md5Utils3.backMD5; zipname needs at least 12 characters, or substring throws
     * StringIndexOutOfBoundsException before unZipFile's try block.
     */
    public String getZipKey(String zipname) {
        String psd_before = zipname.substring(2, 12);
        return Md5Utils3.backMD5(psd_before);
    }

    /**
     * Bound to the main looper, so dialog and callback work triggered from worker threads runs on
     * the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UNZIP_EROOR:
                    if (loadingDailog != null) {
                        loadingDailog.dismiss();
                    }
                    if (zipDownloadCallback != null) {
                        zipDownloadCallback.failure("解压失败");
                    }
                    break;
                case UNZIP_SUCCESS:
                    if (loadingDailog != null) {
                        loadingDailog.dismiss();
                    }

                    String path = msg.getData().getString("path");
                    if (zipDownloadCallback != null) {
                        // Decryption runs on the main thread before onSuccess, so the caller finds
                        // config.json already written.
                        if (isVeTemplate) {
                            //解压成功后统一解密
                            decryptData();
                        }
                        zipDownloadCallback.onSuccess(path);
                    }

                    break;
                case DOWNLOAD_ZIP:
                    reDownloadZipFile(zipModelBean.getUrl(), zipModelBean.getZipname());
                    break;
            }
        }
    };

    @Override
    public void onstart() {
        // The loading dialog is only hidden while the progress dialog is up; onSuccess shows it
        // again for extraction.
        if (null != loadingDailog) {
            loadingDailog.hide();
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {

        // Percent of bytes received: current 512 of total 2048 gives 0.25 * 100 = 25.
        uploadDialog.setMessage((int) (100 * ((current * 1.0 / total * 1.0))));
    }

    @Override
    public void onSuccess(File result) {

        // Shows again the dialog hidden in onstart, which judgeZip must have created. Extraction
        // then runs on a new thread so this callback is not blocked, and its result returns
        // through handler.
        loadingDailog.show();
        final String unZipFilePath = unZipPath + "/" + zipModelBean.getZipname();
        final String resultName = result.getName();
        final String resultPath = result.getAbsolutePath();
        final String fileName = zipModelBean.getName().split("\\.")[0];
        new Thread(new Runnable() {
            @Override
            public void run() {
                unZipFile(resultName, resultPath, unZipFilePath, fileName);
            }
        }).start();
        //下载完成后提示
        ToastUtil.show(R.string.download_success);
    }

    @Override
    public void onFail(String message) {
        // Dismisses the loading dialog and passes the downloader's message straight to the
        // callback.
        if (loadingDailog != null) {
            loadingDailog.dismiss();
        }
        if (zipDownloadCallback != null) {
            zipDownloadCallback.failure(message);
        }
        ToastUtil.show(R.string.download_failure);
    }

    @Override
    public void onFinished() {
        // uploadDialog is set in reDownloadZipFile, the only place in this class that starts a
        // download and so triggers these callbacks.
        uploadDialog.dismiss();
    }

    /**
     * Created on the UI thread in judgeZip; hidden, shown and dismissed by the download and
     * extraction steps.
     */
    private LoadingDailog loadingDailog;

    /**
     * Builds a dialog that cannot be cancelled, starts the frame animation on its progressBar1
     * background, and shows it; that background must be an AnimationDrawable or the cast fails.
     */
    public LoadingDailog showLoadingDialog2() {
        LoadingDailog dialog = new LoadingDailog.Builder(context)
                .setCancelable(false) // 是否可以取消
                .setCancelOutside(false) // 设置点击外部是否取消
                .setShowMessage(false)
                .create();

        ImageView imageView = dialog.findViewById(R.id.progressBar1);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();
        dialog.show();
        return dialog;
    }
}
