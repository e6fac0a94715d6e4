/*
 * Keeps an outline colour and width and passes them to StrokeTextDrawer on every draw, before the
 * normal text drawing, so the filled letters are painted over the outline.
 */
package com.selnetec.chuangyingdiy.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * AppCompatTextView with an outline around its letters (colour and width in pixels). The text
 * editor renders it to a bitmap.
 */
public class StrokeAppCompatTextView extends AppCompatTextView {

    /**
     * With these defaults there is no outline: StrokeTextDrawer returns at once for a width of 0
     * or less, so the colour matters only after setmStrokeWidth is given a positive width.
     */
    private int strokeColor = Color.TRANSPARENT;
    private int mStrokeWidth = 0;

    public StrokeAppCompatTextView(Context context) {
        super(context);
    }

    public StrokeAppCompatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StrokeAppCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        invalidate();
    }

    public void setmStrokeWidth(int strokeWidth) {
        this.mStrokeWidth = strokeWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        StrokeTextDrawer.drawStroke(this, canvas, strokeColor, mStrokeWidth);
        super.onDraw(canvas);
    }
}
