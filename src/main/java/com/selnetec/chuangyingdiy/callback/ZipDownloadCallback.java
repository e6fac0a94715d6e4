/*
 * Callback that reports either a failure description or, on success, a file path string.
 */
package com.selnetec.chuangyingdiy.callback;

public interface ZipDownloadCallback {
    void failure(String desc);

    void onSuccess(String filePath);
}
