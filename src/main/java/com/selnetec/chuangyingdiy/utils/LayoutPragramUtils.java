/*
 * Sizes a preview view from the screen width and a work's screen type by rewriting the view's
 * existing LayoutParams, so the view must already have them.
 */
package com.selnetec.chuangyingdiy.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 按作品的屏幕类型设置预览控件的宽高
 */
public class LayoutPragramUtils {

    /**
     * 类型2、5为横屏16:9，宽为屏幕宽的85%；类型1、6为竖屏9:16，宽为屏幕宽的0.5625；
     * 其它为边长是屏幕宽85%的正方形（与SearchActivity.setScreenSize相同）。
     */
    public static void setScreenSize(Activity activity, int screenType, View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int widthPixels = PhoneInfoUtils.getDisplayMetrics(activity);
        if (screenType == 5 || screenType == 2) {
            layoutParams.width = (int) (widthPixels * 0.85f);
            // On a 1080 px screen: width 918, and height 918 * 9 / 16 = 516 after truncation.
            layoutParams.height = layoutParams.width * 9 / 16;
        } else if (screenType == 6 || screenType == 1) {
            layoutParams.width = (int) (widthPixels * 0.5625f);
            // On a 1080 px screen: width 607, and height 607 * 16 / 9 = 1079 after truncation.
            layoutParams.height = layoutParams.width * 16 / 9;
        } else {
            layoutParams.width = (int) (widthPixels * 0.85f);
            layoutParams.height = layoutParams.width;
        }
        // setLayoutParams requests a new layout with the changed sizes.
        view.setLayoutParams(layoutParams);
    }
}
