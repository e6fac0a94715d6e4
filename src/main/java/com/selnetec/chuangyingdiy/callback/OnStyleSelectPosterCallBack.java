/*
 * Callback that reports letter spacing, line spacing, alignment and a text size in pixels.
 */
package com.selnetec.chuangyingdiy.callback;

public interface OnStyleSelectPosterCallBack {
    void backLetterSpace(float len);

    void backLineSpace(float lineSp, float exSpace);

    void backAlginStyle(int alignment);

    void backTextSize(float truePx);

}
