/*
 * Returns the app's version name by handing the context straight to App.getVerName, so the two
 * always give the same value.
 */
package com.selnetec.chuangyingdiy.utils;

import android.content.Context;

import com.selnetec.chuangyingdiy.view.App;

/**
 * 应用版本
 */
public class APKVersionCodeUtils {

    /**
     * 版本名（versionName），同App.getVerName
     */
    public static String getVerName(Context context) {
        return App.getVerName(context);
    }
}
