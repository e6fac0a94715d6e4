/*
 * Gallery item listener with click, long-click and delete hooks, each given the view and its
 * position.
 */
package com.selnetec.chuangyingdiy.callback;

import android.view.View;

public interface OnGalleryItenClickListener {

    void onItemClickListener(View view, int position);

    /**
     * 长按
     */
    void onItemLongClickListener(View view, int position);

    /**
     * 删除
     */
    void onItemDeleteClick(View view, int position);
}
