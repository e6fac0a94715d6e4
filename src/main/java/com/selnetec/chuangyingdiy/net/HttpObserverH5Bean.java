package com.selnetec.chuangyingdiy.net;

import com.selnetec.chuangyingdiy.model.bean.H5VideoEditBean;
import com.cykjlibrary.net.ExceptionHandler;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * A failure reaches the abstract onError as a code and message, as in HttpObserver. The other
 * Observer callbacks are empty, so the abstract onNext runs only if a subclass calls it.
 */
public abstract class HttpObserverH5Bean<T> implements Observer<H5VideoEditBean> {

    /**
     * The Disposable is dropped, so nothing here can cancel the stream.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(H5VideoEditBean t) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        ExceptionHandler.ResponseThrowable responseThrowable = e instanceof Exception ? ExceptionHandler.handleException(e)
                : new ExceptionHandler.ResponseThrowable(e, ExceptionHandler.UNKNOWN);
        onError(responseThrowable.code, responseThrowable.message);
    }

    public abstract void onNext(String msg, T t,String domain);

    public abstract void onError(int code, String errorMsg);
}
