/*
 * Integer constants naming load states: loading, success, failure and no data.
 */
package com.selnetec.chuangyingdiy.view.widget.loadLayout;

public interface State {
    public int LOADING = 1;//加载
    public int SUCCESS = 2;//成功
    public int FAILED = 3;//失败
    public int NO_DATA = 4;
}
