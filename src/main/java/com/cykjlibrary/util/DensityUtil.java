/*
 * Static helpers that read DisplayMetrics from the given Context. dp2px and px2sp round to the
 * nearest int; px2dp returns an unrounded float.
 */
package com.cykjlibrary.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Conversions between dp, sp and px, and the size of the screen.
 */
public class DensityUtil {

    public static float density(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds the result: 10 dp at density 2.75 is 27.5, which
        // becomes 28 px.
        return (int) (dp * density(context) + 0.5f);
    }

    public static float px2dp(Context context, float px) {
        return px / density(context);
    }

    public static int px2sp(Context context, float px) {
        // Uses scaledDensity, so the result also reflects the user's font size setting.
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getPhoneWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getPhoneHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int statusBarHeight(Resources resources) {
        // Looks up the platform dimen by name; if it is absent, the id is 0 and the method returns
        // 0.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    private static DisplayMetrics metrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        } else {
            // Without a WindowManager, this falls back to the resources' own metrics.
            dm.setTo(context.getResources().getDisplayMetrics());
        }
        return dm;
    }
}
