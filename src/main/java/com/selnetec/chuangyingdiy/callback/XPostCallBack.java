/*
 * Request callback with a success result string, a failure message and a finish notification.
 */
package com.selnetec.chuangyingdiy.callback;

public interface XPostCallBack {

    void onSuccess(String result);

    void onFail(String ex);

    void onFinished();

}
