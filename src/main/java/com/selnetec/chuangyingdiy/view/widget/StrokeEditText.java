package com.selnetec.chuangyingdiy.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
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

    /**
     * TextEditLocalActivity's watcher hands every change back to this view: text equal to what it
     * already holds is kept as it is, as setting it again would call the watcher again, without end.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text != null && TextUtils.equals(text, getText())) {
            return;
        }
        super.setText(text, type);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        StrokeTextDrawer.drawStroke(this, canvas, strokeColor, mStrokeWidth);
        super.onDraw(canvas);
    }
}
