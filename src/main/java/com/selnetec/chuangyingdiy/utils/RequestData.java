/*
 * Callback for handing back a request code together with any number of string results.
 */
package com.selnetec.chuangyingdiy.utils;

public interface RequestData {
    void onRequestData(int requestCode, String... data);
}
