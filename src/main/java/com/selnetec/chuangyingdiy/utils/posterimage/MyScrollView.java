/*
 * A ScrollView subclass with no added behaviour: each constructor chains to the three-argument
 * one, which only calls the superclass and stores the context.
 */
package com.selnetec.chuangyingdiy.utils.posterimage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    private Context mContext;
    private static int height;
    public MyScrollView(Context context) {
        this(context, null);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

    }

}
