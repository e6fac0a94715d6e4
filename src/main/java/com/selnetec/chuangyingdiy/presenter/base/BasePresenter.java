/*
 * Holds the view given to the constructor; the no-argument constructor leaves mIView null.
 */
package com.selnetec.chuangyingdiy.presenter.base;

/**
 * presenter基类，持有界面
 */
public class BasePresenter<V> {

    protected V mIView;

    public BasePresenter() {
    }

    public BasePresenter(V view) {
        this.mIView = view;
    }
}
