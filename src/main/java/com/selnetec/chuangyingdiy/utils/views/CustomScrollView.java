/*
 * Forwards each onScrollChanged call to one optional listener after ScrollView's own handling has
 * run. The new and old horizontal and vertical offsets are passed on unchanged.
 */
package com.selnetec.chuangyingdiy.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every scroll change, so a screen can show or hide a bar once a given
 * offset is passed.
 */
public class CustomScrollView extends ScrollView {

    private OnOverScrollListener onOverScrollListener;

    public interface OnOverScrollListener {
        /**
         * t and oldt are the new and previous vertical offsets in pixels; a screen can compare
         * them with a threshold, e.g. oldt 150 and t 300 against 200 means it was just crossed
         * going down.
         */
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only one listener is kept; a later call replaces it, and null turns forwarding off.
     */
    public void setOnOverScrollListener(OnOverScrollListener onOverScrollListener) {
        this.onOverScrollListener = onOverScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onOverScrollListener != null) {
            onOverScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
