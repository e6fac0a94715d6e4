/*
 * Adds a nested OnPageChangeListener type with the same three callbacks and forwards the pager's
 * page events to it. Each constructor runs init, which registers one internal ViewPager listener
 * for the pager's whole life. That listener reads the field on every event, so the target can be
 * set, swapped or cleared at any time, and events that arrive while it is null are dropped.
 */
package com.selnetec.chuangyingdiy.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Tab pager of the works, collection, coupon, account, topic and template screens, with its own
 * page listener type. Only one listener is kept: setting a new one replaces the previous one.
 */
public class NoPreloadViewPager extends ViewPager {

    private OnPageChangeListener onPageChangeListener;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public NoPreloadViewPager(Context context) {
        super(context);
        init();
    }

    public NoPreloadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Using addOnPageChangeListener rather than a setter leaves room for other ViewPager listeners
     * that callers add themselves.
     */
    private void init() {
        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /**
     * The parameter is the nested interface, so this overloads ViewPager's own setter rather than
     * overriding it; passing a ViewPager.OnPageChangeListener selects the inherited method
     * instead.
     */
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }
}
