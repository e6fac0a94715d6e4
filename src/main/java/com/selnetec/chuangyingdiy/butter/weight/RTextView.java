package com.selnetec.chuangyingdiy.butter.weight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView on a fully rounded background (a pill, or a circle when square) with a border: the
 * colour swatches, the sticker download button and the message badge. A plain colour given as
 * android:background in the layout becomes the fill colour; the border is 2dp wide and has no
 * colour until setBorderColorNormal is called.
 */
public class RTextView extends TextView {

    private final GradientDrawable shape = new GradientDrawable();
    private int backgroundColorNormal = Color.TRANSPARENT;
    private int borderColorNormal = Color.TRANSPARENT;
    private int borderWidthNormal;

    public RTextView(Context context) {
        this(context, null);
    }

    public RTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Drawable background = getBackground();
        if (background instanceof ColorDrawable) {
            backgroundColorNormal = ((ColorDrawable) background).getColor();
        }
        borderWidthNormal = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
        updateShape();
        setBackground(shape);
    }

    public void setBackgroundColorNormal(int color) {
        backgroundColorNormal = color;
        updateShape();
    }

    public void setBorderColorNormal(int color) {
        borderColorNormal = color;
        updateShape();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        shape.setCornerRadius(Math.min(w, h) / 2f);
    }

    private void updateShape() {
        shape.setColor(backgroundColorNormal);
        shape.setStroke(borderWidthNormal, borderColorNormal);
        shape.setCornerRadius(Math.min(getWidth(), getHeight()) / 2f);
        invalidate();
    }
}
