package com.selnetec.chuangyingdiy.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Placeholder view of the image-option demo screen, which only finds it by id.
 */
public class SingleTouchView extends View {

    public SingleTouchView(Context context) {
        super(context);
    }

    public SingleTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
