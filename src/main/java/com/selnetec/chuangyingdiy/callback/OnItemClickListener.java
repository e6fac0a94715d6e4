/*
 * Single-method item click callback that takes the clicked view and its position.
 */
package com.selnetec.chuangyingdiy.callback;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
