// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the row shared by
// ClassicsHeader and ClassicsFooter, an icon (arrow or progress drawable) beside a state text.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class InternalClassics extends LinearLayout {

    protected final ImageView mIconView;
    protected final TextView mTitleText;
    protected final LinearLayout mTextColumn;
    private Drawable mArrowDrawable;
    private Drawable mProgressDrawable;

    protected InternalClassics(Context context) {
        super(context);
        float dp = context.getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) (60 * dp));
        mIconView = new ImageView(context);
        mIconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LayoutParams iconParams = new LayoutParams((int) (20 * dp), (int) (20 * dp));
        iconParams.rightMargin = (int) (10 * dp);
        addView(mIconView, iconParams);
        mTextColumn = new LinearLayout(context);
        mTextColumn.setOrientation(VERTICAL);
        mTextColumn.setGravity(Gravity.CENTER_HORIZONTAL);
        mTitleText = new TextView(context);
        mTitleText.setTextSize(16);
        mTitleText.setTextColor(Color.parseColor("#666666"));
        mTextColumn.addView(mTitleText);
        addView(mTextColumn);
    }

    public View getView() {
        return this;
    }

    public void setArrowDrawable(Drawable drawable) {
        mArrowDrawable = drawable;
        mIconView.setImageDrawable(drawable);
    }

    public void setProgressDrawable(Drawable drawable) {
        mProgressDrawable = drawable;
    }

    /** The text for a SmartRefreshLayout.STATE_* value. */
    protected abstract String textFor(int state);

    /**
     * This stub takes a single int state, unlike the library's onStateChanged, which receives the
     * RefreshLayout together with the old and the new RefreshState values.
     */
    public void onStateChanged(int state) {
        mTitleText.setText(textFor(state));
        if (state == SmartRefreshLayout.STATE_LOADING && mProgressDrawable != null) {
            mIconView.setImageDrawable(mProgressDrawable);
            if (mProgressDrawable instanceof Animatable) {
                ((Animatable) mProgressDrawable).start();
            }
        } else {
            if (mProgressDrawable instanceof Animatable) {
                ((Animatable) mProgressDrawable).stop();
            }
            mIconView.setImageDrawable(mArrowDrawable);
        }
        boolean showIcon = state != SmartRefreshLayout.STATE_FINISH && state != SmartRefreshLayout.STATE_NO_MORE;
        mIconView.setVisibility(showIcon && mIconView.getDrawable() != null ? VISIBLE : GONE);
        mIconView.setRotation(state == SmartRefreshLayout.STATE_RELEASE ? 180 : 0);
    }
}
