/*
 * clearAll removes every key from the default SharedPreferences. apply updates memory at once and
 * writes to disk asynchronously.
 */
package com.cykjlibrary.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The default SharedPreferences of the app.
 */
public class PreferenceUtil {

    public static void clearAll(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().apply();
    }
}
