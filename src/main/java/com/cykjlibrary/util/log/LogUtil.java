/*
 * Both methods pass through to Log only while ENABLED is true. String.valueOf turns a null message
 * into the text "null".
 */
package com.cykjlibrary.util.log;

import android.util.Log;

/**
 * android.util.Log behind one switch.
 */
public class LogUtil {

    private static final boolean ENABLED = true;

    public static void i(String tag, String msg) {
        if (ENABLED) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (ENABLED) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
