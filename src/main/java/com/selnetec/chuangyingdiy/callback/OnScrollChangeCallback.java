/*
 * Receives the current horizontal and vertical scroll offsets, then the previous ones.
 */
package com.selnetec.chuangyingdiy.callback;

public interface OnScrollChangeCallback {

    void onScrollChanged(int l, int t, int oldl, int oldt);

}
