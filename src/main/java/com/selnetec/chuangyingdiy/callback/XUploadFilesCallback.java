package com.selnetec.chuangyingdiy.callback;

/**
 * Multi-file upload callbacks; onFinished receives the count of successful uploads.
 */
public interface XUploadFilesCallback {

    /**
     * The upload threads hand on OssUtils' order: the file's length first, then the bytes sent.
     */
    void progress( long total, long current,int id);

    void onSuccess(String result,int up);

    void onError(String ex,int up);

    void onCancelled(String cex,int up);

    void onFinished(int mUploadSuccessCount);

}
