// Stand-in for XTabLayout (com.androidkun.xtablayout): a horizontally scrolling row of text tabs
// with an underline under the selected one. setupWithViewPager makes one tab per page (titled by
// the adapter's page titles) and keeps tabs and pages in step; the OnTabSelectedListener hears of
// every change.
package com.androidkun.xtablayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one tab per ViewPager page and underlines the selected one. setupWithViewPager moves the
 * page listener and adapter observer to the new pager. Each adapter change rebuilds every tab and
 * selects the pager's current page, clamped to the last tab. A click on another page moves the
 * pager, whose page callback then calls select. A click on the current page calls select directly,
 * which reports a reselect.
 */
public class XTabLayout extends HorizontalScrollView {

    private final List<Tab> tabs = new ArrayList<>();
    private final Strip strip;
    private final float dp;
    private final int accent;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private int selected = -1;
    private OnTabSelectedListener onTabSelectedListener;

    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateFromAdapter();
        }
    };

    private final ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public XTabLayout(Context context) {
        this(context, null);
    }

    /**
     * Unlike the library, which reads its own xTab indicator and text attributes from attrs, this
     * stub only passes attrs to the superclass and styles tabs from the theme accent and fixed
     * values.
     */
    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = context.getResources().getDisplayMetrics().density;
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        TypedValue value = new TypedValue();
        accent = context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT
                ? value.data : Color.parseColor("#FF4081");
        strip = new Strip(context);
        addView(strip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setupWithViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        if (pagerAdapter != null) {
            pagerAdapter.unregisterDataSetObserver(adapterObserver);
        }
        this.viewPager = viewPager;
        pagerAdapter = viewPager == null ? null : viewPager.getAdapter();
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(pageListener);
        }
        if (pagerAdapter != null) {
            pagerAdapter.registerDataSetObserver(adapterObserver);
        }
        populateFromAdapter();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        onTabSelectedListener = listener;
    }

    private void populateFromAdapter() {
        tabs.clear();
        strip.removeAllViews();
        selected = -1;
        if (pagerAdapter == null) {
            return;
        }
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            CharSequence title = pagerAdapter.getPageTitle(i);
            final Tab tab = new Tab(i);
            tabs.add(tab);
            TextView view = new TextView(getContext());
            view.setText(title);
            view.setTextSize(15);
            view.setGravity(Gravity.CENTER);
            int pad = (int) (14 * dp);
            view.setPadding(pad, 0, pad, 0);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null && viewPager.getCurrentItem() != tab.position) {
                        viewPager.setCurrentItem(tab.position);
                    } else {
                        select(tab.position);
                    }
                }
            });
            strip.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (!tabs.isEmpty()) {
            select(viewPager != null ? Math.min(viewPager.getCurrentItem(), tabs.size() - 1) : 0);
        }
    }

    private void select(int position) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        int previous = selected;
        selected = position;
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView view = (TextView) strip.getChildAt(i);
            view.setTextColor(i == position ? accent : Color.parseColor("#666666"));
            view.setTypeface(i == position ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        strip.invalidate();
        final View target = strip.getChildAt(position);
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(target.getLeft() - (getWidth() - target.getWidth()) / 2, 0);
            }
        });
        if (onTabSelectedListener != null) {
            if (previous == position) {
                onTabSelectedListener.onTabReselected(tabs.get(position));
            } else {
                if (previous >= 0) {
                    onTabSelectedListener.onTabUnselected(tabs.get(previous));
                }
                onTabSelectedListener.onTabSelected(tabs.get(position));
            }
        }
    }

    /** The tab row; draws the underline under the selected tab. */
    private final class Strip extends LinearLayout {
        private final Paint paint = new Paint();

        Strip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            if (selected >= 0 && selected < getChildCount()) {
                View tab = getChildAt(selected);
                float inset = 14 * dp, height = 2 * dp;
                paint.setColor(accent);
                canvas.drawRect(tab.getLeft() + inset, getHeight() - height, tab.getRight() - inset, getHeight(), paint);
            }
        }
    }

    /**
     * Holds only the page position, with no public accessor, whereas the library's Tab also
     * exposes its position and text.
     */
    public static class Tab {
        private final int position;

        Tab(int position) {
            this.position = position;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
