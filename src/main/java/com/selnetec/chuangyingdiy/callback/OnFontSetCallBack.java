/*
 * Single-method callback that passes a typeface string and a text ID string.
 */
package com.selnetec.chuangyingdiy.callback;

public interface OnFontSetCallBack {
    void setFontTypeface(String typetype, String posTextID);

}
