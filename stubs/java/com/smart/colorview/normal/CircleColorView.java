// Stand-in for CircleColorView (com.smart.colorview.normal): a round colour swatch; when selected
// it is drawn smaller inside a ring of the same colour.
package com.smart.colorview.normal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The swatch starts white. Colour and selection change only through setCircleColor and
 * setCircleSelected, because attrs is passed to View and no styled attributes are read here.
 */
public class CircleColorView extends View {

    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean selected;

    public CircleColorView(Context context) {
        this(context, null);
    }

    public CircleColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fill.setColor(Color.WHITE);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setCircleColor(int color) {
        fill.setColor(color);
        invalidate();
    }

    public void setCircleSelected(boolean selected) {
        this.selected = selected;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // A light swatch gets a grey outline so that it stays visible on white.
        int color = fill.getColor();
        boolean light = Color.red(color) + Color.green(color) + Color.blue(color) > 690;
        ring.setColor(light ? Color.LTGRAY : color);
        float stroke = ring.getStrokeWidth();
        if (selected) {
            canvas.drawCircle(cx, cy, radius - stroke / 2, ring);
            canvas.drawCircle(cx, cy, radius - stroke * 2.5f, fill);
        } else {
            canvas.drawCircle(cx, cy, radius - stroke / 2, fill);
            if (light) {
                canvas.drawCircle(cx, cy, radius - stroke / 2, ring);
            }
        }
    }
}
