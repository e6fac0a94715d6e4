/*
 * Single-method callback that hands back a single String value.
 */
package com.selnetec.chuangyingdiy.callback;

public interface OnBackStringListen {
    void backEditTextStr(String str);
}
