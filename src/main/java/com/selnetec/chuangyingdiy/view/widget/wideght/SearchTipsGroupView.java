/*
 * initViews builds one styled TextView chip per word, each with a click listener that holds its
 * index. onMeasure and onLayout run the same left-to-right wrap with the spacing gaps: the first
 * sizes the group and the second places each chip. Both skip chips that are GONE.
 */
package com.selnetec.chuangyingdiy.view.widget.wideght;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cykjlibrary.util.DensityUtil;

import java.util.ArrayList;

/**
 * Search history as rounded word chips that flow left to right and wrap onto new lines. A tap on
 * a chip reports its index.
 */
public class SearchTipsGroupView extends ViewGroup {

    private int horizontalSpacing;
    private int verticalSpacing;

    public SearchTipsGroupView(Context context) {
        this(context, null);
    }

    public SearchTipsGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchTipsGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fixed in dp at construction; measure and layout must use the same values for lines to
        // break in the same places.
        horizontalSpacing = dp(10);
        verticalSpacing = dp(10);
    }

    /**
     * Replaces the chips with one per word, in list order.
     */
    public void initViews(ArrayList<String> words, final OnSearchItemClick listener) {
        // Old chips are removed first, so a second call replaces the list instead of adding to it;
        // a null list leaves the group empty.
        removeAllViews();
        if (words == null) {
            return;
        }
        for (int i = 0; i < words.size(); i++) {
            TextView chip = new TextView(getContext());
            chip.setText(words.get(i));
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            chip.setTextColor(Color.parseColor("#666666"));
            chip.setGravity(Gravity.CENTER);
            chip.setSingleLine(true);
            chip.setPadding(dp(12), dp(5), dp(12), dp(5));
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.parseColor("#F2F2F2"));
            background.setCornerRadius(dp(14));
            chip.setBackground(background);
            // Copied into a final local, so each listener keeps its own index.
            final int position = i;
            chip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSearchClick(position);
                    }
                }
            });
            addView(chip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit, every chip goes on one line.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        // A chip may be as wide as a line but no wider, so a single long word is held to the line
        // width; heights are unconstrained.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, maxLineWidth), MeasureSpec.AT_MOST);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        int lineWidth = 0;
        int lineHeight = 0;
        int totalHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(childWidthSpec, childHeightSpec);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // A chip wraps only when its line already holds one, so the first chip on a line stays
            // there even if it alone is too wide. For example, with a 300 px line, chips of 120
            // and 150 and 10 px spacing: 120+10+150=280 fits, and a third chip of 40 gives 330 and
            // starts a new line.
            if (lineWidth > 0 && lineWidth + horizontalSpacing + cw > maxLineWidth) {
                totalHeight += lineHeight + verticalSpacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? horizontalSpacing : 0) + cw;
            lineHeight = Math.max(lineHeight, ch);
            widest = Math.max(widest, lineWidth);
        }
        // Adds the height of the last line, which the loop never closes; with no visible chips
        // this is 0 and only padding remains.
        totalHeight += lineHeight;
        // resolveSize keeps within an EXACTLY or AT_MOST parent size and otherwise uses the
        // content size.
        int width = resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // x already includes the trailing spacing, so x + cw > maxRight is the same test as
            // onMeasure's lineWidth + spacing + cw > maxLineWidth, and the lines break at the same
            // chips.
            if (x > getPaddingLeft() && x + cw > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + verticalSpacing;
                lineHeight = 0;
            }
            // Chips are aligned to the top of their line, and the next line starts below the
            // tallest chip of the current one.
            child.layout(x, y, x + cw, y + ch);
            x += cw + horizontalSpacing;
            lineHeight = Math.max(lineHeight, ch);
        }
    }

    private int dp(float value) {
        return DensityUtil.dp2px(getContext(), value);
    }
}
