/*
 * Reads screen and system bar sizes from the context's resources and window manager, and passes
 * device-ID requests on to PopupWindowUtils. The two bar heights share systemDimen, which looks up
 * a named dimen in the platform's "android" package. isNavigationBarShow compares the display's
 * real size with the size left to apps.
 */
package com.selnetec.chuangyingdiy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

/**
 * 屏幕尺寸、状态栏与导航栏、设备标识
 */
public class PhoneInfoUtils {

    /**
     * 屏幕宽度（像素）
     */
    public static int getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度（像素）
     */
    public static int getDisplayMetricsHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 状态栏高度（像素）
     */
    public static int getStatusHeight(Context context) {
        return systemDimen(context, "status_bar_height");
    }

    /**
     * 导航栏高度（像素）
     */
    public static int getNavigationBarHeight(Context context) {
        return systemDimen(context, "navigation_bar_height");
    }

    /**
     * 导航栏是否显示：屏幕实际尺寸比应用可用尺寸大出导航栏时为true
     */
    public static boolean isNavigationBarShow(Context context) {
        // An Activity's own WindowManager is used when there is one; other contexts fall back to
        // the system service, and if that is null the answer is false.
        WindowManager windowManager = context instanceof Activity
                ? ((Activity) context).getWindowManager()
                : (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return false;
        }
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        Point realSize = new Point();
        display.getSize(size);
        display.getRealSize(realSize);
        // A difference on either axis counts as a shown bar, so a side bar in landscape also gives
        // true, e.g. real 2340x1080 against app 2214x1080.
        return realSize.y != size.y || realSize.x != size.x;
    }

    /**
     * 获取机器的deviceID（与PopupWindowUtils.getDeviceID同一取法）
     */
    public static String getDeviceID() {
        return PopupWindowUtils.getDeviceID();
    }

    private static int systemDimen(Context context, String name) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when no resource has that name, so callers get 0 instead of an
        // exception.
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
