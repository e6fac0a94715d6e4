/*
 * Drives a Button from CountDownTimer callbacks. The constructor snapshots the button's text and
 * color, each tick disables it and shows the seconds left, and onFinish restores the snapshot. The
 * inherited start() must be called to begin the countdown.
 */
package com.selnetec.chuangyingdiy.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码按钮的倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复
 */
public class CountDownTimerUtils extends CountDownTimer {

    private Button button;
    private CharSequence originalText;
    private int originalColor;
    /**
     * 样式：2为倒计时时文字变灰
     */
    private int mode;

    public CountDownTimerUtils(Button button, long millisInFuture, long countDownInterval, int mode) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.mode = mode;
        // The text and color are taken at construction, so changes made to the button before the
        // timer ends are overwritten by onFinish.
        this.originalText = button.getText();
        this.originalColor = button.getCurrentTextColor();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setClickable(false);
        button.setEnabled(false);
        // Adding 999 rounds up: 59001 ms left shows "60s", and 1 ms shows "1s", never "0s".
        button.setText((millisUntilFinished + 999) / 1000 + "s");
        // Other modes keep the button's current text color.
        if (mode == 2) {
            button.setTextColor(Color.GRAY);
        }
    }

    @Override
    public void onFinish() {
        // The color is reset even in modes that never changed it.
        button.setText(originalText);
        button.setTextColor(originalColor);
        button.setClickable(true);
        button.setEnabled(true);
    }
}
