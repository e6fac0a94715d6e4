/*
 * Every public call funnels into the private show, which keeps the one static Toast. Touching that
 * Toast only on the main thread is what lets it go unsynchronized.
 */
package com.cykjlibrary.util;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.cykjlibrary.ChuangYingApplication;

/**
 * Toasts through the application context. A new toast replaces the one still on screen, and a
 * call from a worker thread is passed to the main thread.
 */
public class ToastUtil {

    /**
     * Bound to the main looper when the class loads.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast toast;

    public static void show(CharSequence msg) {
        show(msg, Toast.LENGTH_SHORT, false);
    }

    public static void show(int resId) {
        show(ChuangYingApplication.getInstance().getText(resId), Toast.LENGTH_SHORT, false);
    }

    public static void showLong(CharSequence msg) {
        show(msg, Toast.LENGTH_LONG, false);
    }

    public static void showCenter(CharSequence msg) {
        show(msg, Toast.LENGTH_SHORT, true);
    }

    private static void show(final CharSequence msg, final int duration, final boolean center) {
        // Null text, or a call made before the application has set its instance, shows nothing.
        if (msg == null || ChuangYingApplication.getInstance() == null) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // A call from a worker thread reposts itself through the main-looper Handler and
            // returns; the repost then passes the looper check.
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    show(msg, duration, center);
                }
            });
            return;
        }
        if (toast != null) {
            // Cancelling first stops toasts from queuing up one after another.
            toast.cancel();
        }
        toast = Toast.makeText(ChuangYingApplication.getInstance(), msg, duration);
        if (center) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
