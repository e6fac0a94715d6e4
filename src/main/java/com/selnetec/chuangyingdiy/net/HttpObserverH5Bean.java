package com.selnetec.chuangyingdiy.net;

import com.selnetec.chuangyingdiy.model.bean.H5VideoEditBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Every Observer callback here is empty. The abstract onNext and onError run only if a subclass
 * overrides these callbacks to call them.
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
    }

    public abstract void onNext(String msg, T t,String domain);

    public abstract void onError(int code, String errorMsg);
}
