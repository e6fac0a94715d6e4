/*
 * Lets the user resize this layout's height by dragging vertically, between showing just its first
 * child and showing both of its first two children. ACTION_DOWN records the start point and the
 * current height, and each ACTION_MOVE subtracts the finger's travel and writes the clamped result
 * into the layout params.
 */
package com.selnetec.chuangyingdiy.view.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class CustomeLinearLayout extends LinearLayout {
    /**
     * Stays 0 within this class, so it adds no slack to the allowed range.
     */
    private int fudongSize = 0;
    private int lastY;
    private int height = 0;

    public CustomeLinearLayout(Context context) {
        super(context);
    }

    public CustomeLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomeLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Needs at least two children and LinearLayout params from the parent, or the calls and
        // cast below fail.
        View firstView = getChildAt(0);
        View secondView = getChildAt(1);
        int rawY = (int) event.getRawY();
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = rawY;
                height = getMeasuredHeight() + fudongSize;
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = rawY - lastY;
                // Dragging up grows the layout and dragging down shrinks it: from 250, a 30 px
                // move down gives 220.
                height = height - dy;
                height = Math.max(firstView.getHeight() - fudongSize, Math.min(firstView.getHeight() + secondView.getHeight() + fudongSize, height));
                // Heights are accepted only between the first child's height and the two
                // children's combined height. With children 100 and 300, that range is 100..400.
                // Moves past the range are held at its edge, and lastY still advances.
                if (height <= firstView.getHeight() + secondView.getHeight() + fudongSize && height >= firstView.getHeight() - fudongSize) {
                    layoutParams.height = height;
                    setLayoutParams(layoutParams);
                }
                lastY = rawY;
                break;
        }
        return true; // 自己处理触摸事件
    }
}
