/*
 * Wraps xUtils3's x.http() for three jobs. A POST passes its String result to an XPostCallBack, a
 * file download reports progress to an XDownLoadCallBack, and an update download opens the package
 * installer on success. The constructor is private, so all use goes through the lazily created
 * singleton from getInstance. Both downloads share downloadParams, which creates the target's
 * parent folders and turns off xUtils renaming and resuming. The file therefore lands at exactly
 * savePath, and an earlier partial file is not continued.
 */
package com.selnetec.chuangyingdiy.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.cykjlibrary.util.ToastUtil;
import com.selnetec.chuangyingdiy.callback.XDownLoadCallBack;
import com.selnetec.chuangyingdiy.callback.XPostCallBack;
import com.selnetec.chuangyingdiy.net.RetrofitUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * xUtils3 网络请求（回调都在主线程）
 */
public class XutilsHttp {

    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile XutilsHttp instance;

    private XutilsHttp() {
    }

    public static XutilsHttp getInstance() {
        if (instance == null) {
            synchronized (XutilsHttp.class) {
                if (instance == null) {
                    instance = new XutilsHttp();
                }
            }
        }
        // This runs on every getInstance call, outside the lock, not only when the instance is
        // first created.
        RetrofitUtil.installXutilsHostRewrite();
        return instance;
    }

    /**
     * POST请求，结果为字符串
     */
    public void getData(RequestParams params, final XPostCallBack callBack) {
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors and cancellations both reach onFail with only the exception's toString,
                // so the callback cannot tell them apart; xUtils then calls onFinished in either
                // case.
                callBack.onFail(ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callBack.onFail(cex.toString());
            }

            @Override
            public void onFinished() {
                callBack.onFinished();
            }
        });
    }

    /**
     * 下载文件到savePath
     */
    public void downFile(String url, String savePath, final XDownLoadCallBack callBack) {
        x.http().get(downloadParams(url, savePath), new Callback.ProgressCallback<File>() {
            // The queued state is not passed on; the callback hears first from onstart.
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
                callBack.onstart();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                callBack.onLoading(total, current, isDownloading);
            }

            @Override
            public void onSuccess(File result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callBack.onFail(ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callBack.onFail(cex.toString());
            }

            @Override
            public void onFinished() {
                callBack.onFinished();
            }
        });
    }

    /**
     * 下载安装包，完成后打开安装界面
     */
    public void DownLoad(String apkUrl, String savePath, final Context context) {
        // Only the application context is captured by the callback that later starts the
        // installer.
        final Context appContext = context.getApplicationContext();
        // The toast shows as the download begins; afterwards only a failure is reported, and a
        // cancellation passes silently.
        ToastUtil.show("正在下载新版本");
        x.http().get(downloadParams(apkUrl, savePath), new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                installApk(appContext, result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.show("下载失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private static RequestParams downloadParams(String url, String savePath) {
        // getParentFile is null for a bare file name, and then no folder is created.
        File parent = new File(savePath).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(savePath);
        params.setAutoRename(false);
        params.setAutoResume(false);
        return params;
    }

    private static void installApk(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // An application context, not an activity, starts the installer, which requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "com.selnetec.chuangyingdiy.fileProvider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
