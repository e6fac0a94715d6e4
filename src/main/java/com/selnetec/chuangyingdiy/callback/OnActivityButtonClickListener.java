/*
 * Listener with no-argument repeal, cancel_repeal, addScene and moveScene hooks, deleteScene by
 * position, and callButton receiving two image views.
 */
package com.selnetec.chuangyingdiy.callback;

import android.widget.ImageView;

public interface OnActivityButtonClickListener {
    void repeal();

    void cancel_repeal();

    void addScene();

    void deleteScene(int position);

    void moveScene();

    // 底部预览、暂停按钮
    void callButton(ImageView mIvPlay, ImageView mIvPause);
}
