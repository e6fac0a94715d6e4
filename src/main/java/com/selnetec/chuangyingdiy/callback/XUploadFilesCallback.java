package com.selnetec.chuangyingdiy.callback;

/**
 * Multi-file upload callbacks; onFinished receives the count of successful uploads.
 */
public interface XUploadFilesCallback {

    void progress( long current, long total,int id);

    void onSuccess(String result,int up);

    void onError(String ex,int up);

    void onCancelled(String cex,int up);

    void onFinished(int mUploadSuccessCount);

}
