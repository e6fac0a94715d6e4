/*
 * Base dialog whose showAnim shows it and can grow and fade in its main panel.
 */
package com.selnetec.chuangyingdiy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 对话框基类：子类在onCreate中setContentView后把R.id.dialogMain赋给dialogMain，
 * showAnim显示对话框并让dialogMain（没有时为整个内容）缩放淡入。
 */
public class BaseDialog extends Dialog {

    protected FrameLayout dialogMain;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * @param durationMs 动画时长，0为直接显示
     */
    protected void showAnim(int durationMs) {
        // show() runs first because the first show calls onCreate, where the subclass sets the
        // content and dialogMain.
        show();
        View target = dialogMain != null ? dialogMain : findViewById(android.R.id.content);
        // A duration of 0 or less skips the animation; otherwise the target goes from 0.8 scale
        // and fully transparent to full size and opacity.
        if (durationMs > 0 && target != null) {
            target.setScaleX(0.8f);
            target.setScaleY(0.8f);
            target.setAlpha(0f);
            target.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(durationMs).start();
        }
    }
}
