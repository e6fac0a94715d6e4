package com.selnetec.chuangyingdiy.view.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Outline drawing shared by StrokeAppCompatTextView and StrokeEditText: the text layout is drawn
 * once more with a stroked paint in the outline colour, at the place where TextView draws the
 * text itself. The views call it before their normal drawing, so the fill covers the inner half
 * of the outline.
 */
final class StrokeTextDrawer {

    private StrokeTextDrawer() {
    }

    static void drawStroke(TextView view, Canvas canvas, int strokeColor, int strokeWidth) {
        Layout layout = view.getLayout();
        if (layout == null || strokeWidth <= 0) {
            return;
        }
        TextPaint paint = view.getPaint();
        Paint.Style oldStyle = paint.getStyle();
        float oldWidth = paint.getStrokeWidth();
        int oldColor = paint.getColor();

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);

        canvas.save();
        int top = view.getExtendedPaddingTop() + verticalOffset(view, layout);
        canvas.clipRect(view.getScrollX() + view.getCompoundPaddingLeft(), view.getScrollY() + view.getExtendedPaddingTop(),
                view.getScrollX() + view.getWidth() - view.getCompoundPaddingRight(),
                view.getScrollY() + view.getHeight() - view.getExtendedPaddingBottom());
        canvas.translate(view.getCompoundPaddingLeft(), top);
        layout.draw(canvas);
        canvas.restore();

        paint.setStyle(oldStyle);
        paint.setStrokeWidth(oldWidth);
        paint.setColor(oldColor);
    }

    /**
     * Offset TextView uses for text shorter than its box when the vertical gravity is not top.
     */
    private static int verticalOffset(TextView view, Layout layout) {
        int gravity = view.getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        if (gravity == Gravity.TOP) {
            return 0;
        }
        int boxHeight = view.getMeasuredHeight() - view.getExtendedPaddingTop() - view.getExtendedPaddingBottom();
        int textHeight = layout.getHeight();
        if (textHeight >= boxHeight) {
            return 0;
        }
        return gravity == Gravity.BOTTOM ? boxHeight - textHeight : (boxHeight - textHeight) >> 1;
    }
}
