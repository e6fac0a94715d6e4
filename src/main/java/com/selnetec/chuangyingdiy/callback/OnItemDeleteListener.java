/*
 * Single-method callback for a delete action on the item at a given position.
 */
package com.selnetec.chuangyingdiy.callback;

import android.view.View;

public interface OnItemDeleteListener {

        /**
         * 删除
         */
        void onItemDeleteClick(View view, int position);
}
