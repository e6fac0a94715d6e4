/*
 * Throttles clicks with one static timestamp shared by every caller, so an accepted click on one
 * button also blocks clicks on any other button for a second.
 */
package com.selnetec.chuangyingdiy.utils;

/**
 * 防止按钮连续点击
 */
public class ButtonFastClickUtils {

    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    /**
     * 距上一次有效点击已超过1秒时返回true并记下这次点击，否则返回false
     */
    public static synchronized boolean isFastClick() {
        long curClickTime = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first call passes.
        if (curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = curClickTime;
            return true;
        }
        return false;
    }
}
