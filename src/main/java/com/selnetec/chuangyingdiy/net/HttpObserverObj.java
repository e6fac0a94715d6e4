/*
 * Adapts an RxJava Observer of RequestResultBean into abstract success and failure callbacks, like
 * HttpObserver but passing the result's data field. A failure prints a stack trace and logs under
 * the MDL tag before the subclass's onError runs.
 */
package com.selnetec.chuangyingdiy.net;

import android.util.Log;

import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.cykjlibrary.net.ExceptionHandler;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class HttpObserverObj<T> implements Observer<RequestResultBean<T>> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(RequestResultBean<T> t) {
        // The third argument is getMsg() again, so extra always equals msg.
        onNext(t.getMsg(), t.getData(),t.getMsg());
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        // An Exception is converted by ExceptionHandler.handleException; any other Throwable is
        // wrapped with the UNKNOWN code.
        if (e instanceof Exception) {
            ExceptionHandler.ResponseThrowable responseThrowable = ExceptionHandler.handleException(e);
            responseThrowable.printStackTrace();
            // Logs the message under the label errorCode; the numeric code goes only to onError.
            Log.i("MDL", "cause:" + responseThrowable.getCause() + " errorCode:" + responseThrowable.getMessage());
            onError(responseThrowable.code, responseThrowable.message);
        } else {
            ExceptionHandler.ResponseThrowable responseThrowable = new ExceptionHandler.ResponseThrowable(e, ExceptionHandler.UNKNOWN);
            responseThrowable.printStackTrace();
            Log.i("MDL", "cause:" + responseThrowable.getCause());
            onError(responseThrowable.code, responseThrowable.message);
        }
    }

    /**
     * 获取成功，返回json数组对象，请自行解析json或设置成实体对象
     *
     * @param msg 成功响应消息
     * @param t   返回json中data
     */
    public abstract void onNext(String msg, T t,String extra);

    /**
     * 获取失败，错误原因
     */
    public abstract void onError(int code, String errorMsg);
}
