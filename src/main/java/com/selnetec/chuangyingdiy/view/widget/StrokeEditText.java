package com.selnetec.chuangyingdiy.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * Editable twin of StrokeAppCompatTextView: the text being typed is shown with the same outline.
 */
public class StrokeEditText extends AppCompatEditText {

    private int strokeColor = Color.TRANSPARENT;
    private int mStrokeWidth = 0;

    public StrokeEditText(Context context) {
        super(context);
    }

    public StrokeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StrokeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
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
