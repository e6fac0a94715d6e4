package com.selnetec.chuangyingdiy.butter.weight.scale;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lets the user pan (one finger) and pinch-zoom (two fingers) a target view by touching its
 * group, e.g. the video layer inside the photo editor's canvas. While locked, touches pass on
 * untouched.
 */
public class GestureViewBinder {

    private static final float MIN_SCALE = 0.2f;
    private static final float MAX_SCALE = 10f;

    private final ScrollGestureBinder scrollGestureBinder;
    private final ScaleGestureDetector scaleGestureDetector;
    private final ScrollGestureListener scrollGestureListener;
    private boolean isLock = false;

    public static GestureViewBinder bind(Context context, ViewGroup viewGroup, View targetView) {
        return new GestureViewBinder(context, viewGroup, targetView);
    }

    private GestureViewBinder(Context context, ViewGroup viewGroup, final View targetView) {
        scrollGestureListener = new ScrollGestureListener(targetView, viewGroup);
        scrollGestureBinder = new ScrollGestureBinder(context, scrollGestureListener);
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scaleX = limit(targetView.getScaleX() * factor);
                float scaleY = limit(targetView.getScaleY() * factor);
                targetView.setScaleX(scaleX);
                targetView.setScaleY(scaleY);
                scrollGestureListener.clampToGroup();
                return true;
            }
        });
        viewGroup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isLock) {
                    return false;
                }
                // Both see every event: the scroll detector follows the focus point of all
                // fingers, so a pinch can also move the view.
                scaleGestureDetector.onTouchEvent(event);
                scrollGestureBinder.onTouchEvent(event);
                return true;
            }
        });
    }

    private static float limit(float scale) {
        return Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
    }

    public void lockView(boolean lock) {
        this.isLock = lock;
    }

    public void setFullGroup(boolean fullGroup) {
        scrollGestureListener.setFullGroup(fullGroup);
        scrollGestureListener.clampToGroup();
    }
}
