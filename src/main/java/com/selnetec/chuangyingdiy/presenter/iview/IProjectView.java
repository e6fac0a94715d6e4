/*
 * getLifeSubject supplies the kind of subject that RetrofitUtil.composeToSubscribe watches for
 * DESTROY; getSuccess and getFail each report one outcome.
 */
package com.selnetec.chuangyingdiy.presenter.iview;

import com.cykjlibrary.net.LifeCycleEvent;

import io.reactivex.subjects.PublishSubject;

/**
 * 网络请求的界面回调：请求结果经presenter回到界面，生命周期事件用来在界面销毁时结束请求
 */
public interface IProjectView {

    PublishSubject<LifeCycleEvent> getLifeSubject();

    void getSuccess(int reqCode, Object data, int cmdId, String extra);

    void getFail(int reqCode, int errCode, String errMsg, int cmdId);
}
