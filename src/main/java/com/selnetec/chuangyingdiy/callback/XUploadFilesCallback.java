package com.selnetec.chuangyingdiy.callback;

/**
 * Multi-file upload callbacks; onFinished receives the count of successful uploads.
 */
public interface XUploadFilesCallback {

    /**
     * The upload threads hand on OssUtils' order: the file's length first, then the bytes sent.
     */
    void progress( long total, long current,int id);

    void onSuccess(String result,int position);

    void onError(String ex,int position);

    void onCancelled(String message,int position);

    void onFinished(int mUploadSuccessCount);

}
