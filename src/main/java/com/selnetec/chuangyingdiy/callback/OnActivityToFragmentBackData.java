/*
 * Single-method callback through which a Bundle of data is handed back.
 */
package com.selnetec.chuangyingdiy.callback;

import android.os.Bundle;

public interface OnActivityToFragmentBackData {
    void backData(Bundle bundle);
}
