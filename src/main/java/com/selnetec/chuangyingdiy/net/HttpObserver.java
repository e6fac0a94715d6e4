/*
 * Adapts an RxJava Observer of HttpResult into two abstract callbacks for subclasses to implement:
 * a success with the result's message and list, and a failure with a code and message. onSubscribe
 * and onComplete do nothing.
 */
package com.selnetec.chuangyingdiy.net;

import com.selnetec.chuangyingdiy.model.bean.HttpResult;
import com.cykjlibrary.net.ExceptionHandler;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 重写Observer接口，对返回结果做进一步封装和处理
 */

public abstract class HttpObserver<T> implements Observer<HttpResult<T>> {

    /**
     * The Disposable is not kept, so this observer cannot cancel the subscription itself.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(HttpResult<T> t) {
        onNext(t.getMsg(), t.getList());
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        // An Exception goes through ExceptionHandler.handleException; any other Throwable, such as
        // an Error, is wrapped directly with the UNKNOWN code.
        if (e instanceof Exception) {
            ExceptionHandler.ResponseThrowable responseThrowable = ExceptionHandler.handleException(e);
            onError(responseThrowable.code, responseThrowable.message);
        } else {
            ExceptionHandler.ResponseThrowable responseThrowable = new ExceptionHandler.ResponseThrowable(e, ExceptionHandler.UNKNOWN);
            onError(responseThrowable.code, responseThrowable.message);
        }
    }

    /**
     * 获取成功，返回json数组对象，请自行解析json或设置成实体对象
     * @param msg   成功响应消息
     * @param t     返回json数组中list
     */
    public abstract void onNext(String msg, T t);

    /**
     * 获取失败，错误原因
     */
    public abstract void onError(int code, String errorMsg);
}
