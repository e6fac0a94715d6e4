/*
 * Single-method callback that passes a color given as a String.
 */
package com.selnetec.chuangyingdiy.callback;

public interface OnColorSelectPosterCallBack {
    void onColorSelectBack(String color);
}
