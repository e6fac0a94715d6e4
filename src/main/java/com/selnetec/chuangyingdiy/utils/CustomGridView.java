package com.selnetec.chuangyingdiy.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The name the account, VIP and create screens use for the full-height grid of NonScrollGridView.
 */
public class CustomGridView extends NonScrollGridView {

    public CustomGridView(Context context) {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
