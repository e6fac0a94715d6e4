package com.selnetec.chuangyingdiy.utils;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.cykjlibrary.ChuangYingApplication;

/**
 * All makeText overloads return one shared instance, so a new message replaces the view and
 * duration of the toast already showing instead of queueing behind it.
 */
public class SmartToast extends Toast{
    private static SmartToast mSmartToast;
    /**
     * Construct an empty Toast object.  You must call {@link #setView} before you
     * can call {@link #show}.
     *
     * @param context The context to use.  Usually your {@link Application}
     *                or {@link Activity} object.
     */
    public SmartToast(Context context) {
        super(context);
    }


    public static SmartToast makeText(Context context, CharSequence text, int duration) {
        if (mSmartToast == null){
            // The instance keeps the context from the first call for as long as the static field
            // holds it.
            mSmartToast = new SmartToast(context);
        }
        // Borrows the view of a standard text toast to reuse the platform's default layout.
        View makeView = Toast.makeText(context, text, duration).getView();
        if (makeView != null) {
            mSmartToast.setView(makeView);
        } else {
            // From Android 11 (target 30+) a text toast has no view; the text is shown instead.
            mSmartToast.setText(text);
        }
        mSmartToast.setDuration(duration);
        return mSmartToast;
    }
    public static SmartToast makeText(Context context, CharSequence text, int duration,int color) {
        if (mSmartToast == null){
            mSmartToast = new SmartToast(context);
        }
        View makeView = Toast.makeText(context, text, duration).getView();
        if (makeView != null) {
            // Replaces the toast's default background with a flat color.
            makeView.setBackgroundColor(color);
            mSmartToast.setView(makeView);
        } else {
            mSmartToast.setText(text);
        }
        mSmartToast.setDuration(duration);
        return mSmartToast;
    }
    public static Toast makeText(Context context, int resId, int duration)
            throws Resources.NotFoundException {
        // Returns the shared instance, typed as Toast.
        return makeText(context, context.getResources().getText(resId), duration);
    }

    /**
     * 需要刷新消息队列时候，该方法会在第一次调用后，再次调用会停止上一次调用的所有消息.
     * @param resId    要显示的字符串Id
     * @param duration 显示时间,见 {@link #LENGTH_SHORT}, {@link #LENGTH_LONG}
     * @return Toast
     * @throws Resources.NotFoundException if the resource can't be found.
     */
    public static Toast makeText(int resId, int duration) throws Resources.NotFoundException {
        Application instance = ChuangYingApplication.getInstance();
        return makeText(ChuangYingApplication.getInstance(),instance.getResources().getText(resId), duration);
    }

    /**
     * 需要刷新消息队列 时候，该方法会在第一次调用后，再次调用会停止上一次调用的所有消息.
     * @param msg      要显示的字符串
     * @param duration 显示时间,见 {@link #LENGTH_SHORT}, {@link #LENGTH_LONG}
     * @return Toast
     * @throws Resources.NotFoundException if the resource can't be found.
     */
    public static Toast makeText(final String msg, final int duration) throws Resources.NotFoundException {
        ChuangYingApplication.getInstance();
        return makeText(ChuangYingApplication.getInstance(),msg, duration);
    }
    /**
     * 显示Toast
     * @param context
     * @param resId
     */
    public static void showText(Context context, int resId) {
        makeText(context, resId, LENGTH_LONG).show();
    }

    /**
     * 显示Toast
     * @param context
     * @param sMsg
     */
    public static void showText(Context context, String sMsg) {
        makeText(context, sMsg, LENGTH_LONG).show();
    }

    /**
     * 显示Toast
     * @param resId 要显示的字符串Id
     */
    public static void showText(int resId) {
        makeText(ChuangYingApplication.getInstance(), resId, LENGTH_LONG).show();
    }

    /**
     * 显示Toast
     * @param sMsg 要显示的字符串
     */
    public static void showText(String sMsg) {
        makeText(ChuangYingApplication.getInstance(),sMsg, LENGTH_LONG).show();
    }

    /**
     * 显示Toast
     * @param sMsg 要显示的字符串
     */
    public static void showShortText(String sMsg) {
        makeText(ChuangYingApplication.getInstance(),sMsg, LENGTH_SHORT).show();
    }
    /**
     * 显示Toast
     * @param sMsg 要显示的字符串
     * @param color 显示字符串的背景颜色
     */
    public static void showText(String sMsg,int color) {
        makeText(ChuangYingApplication.getInstance(),sMsg, LENGTH_LONG,color).show();
    }

    /**
     * Sets gravity on the shared instance, so it stays centered for later calls that do not reset
     * it.
     */
    public static void showTextCenter(String string) {
        SmartToast toast = SmartToast.makeText(ChuangYingApplication.getInstance(), string, LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
    }

    @Override
    public void show() {
        super.show();
    }
}
