/*
 * Single-method click callback that carries one boolean flag, isVideo.
 */
package com.selnetec.chuangyingdiy.callback;

public interface OnButtonClickListen {
    void onButtonClickListen(boolean isVideo);
}
