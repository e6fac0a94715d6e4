/*
 * Download callback with start, byte progress plus a downloading flag, success with the File, a
 * failure message, and finish.
 */
package com.selnetec.chuangyingdiy.callback;

import java.io.File;

public interface XDownLoadCallBack {
    void onLoading(long total, long current, boolean isDownloading);

    void onSuccess(File result);

    void onstart();

    void onFail(String e);

    void onFinished();
}
