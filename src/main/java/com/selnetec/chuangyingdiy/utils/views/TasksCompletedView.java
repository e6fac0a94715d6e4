/*
 * Draws a percentage ring. setProgress clamps and stores a value from 0 to 100 and asks for a
 * redraw. onDraw sizes a background circle, a progress arc starting at the top and, optionally,
 * the centred percentage text from the smaller of the padded width and height. Progress and the
 * text flag are the only state, and paint sizes are recalculated on every draw.
 */
package com.selnetec.chuangyingdiy.utils.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Ring progress of the upload and download dialogs (and of the font list): a grey ring, a
 * coloured arc for 0..100 % and, unless turned off, the percentage in the middle.
 */
public class TasksCompletedView extends View {

    private static final int MAX_PROGRESS = 100;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int progress = 0;
    private boolean showText = true;

    public TasksCompletedView(Context context) {
        this(context, null);
    }

    public TasksCompletedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TasksCompletedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringPaint.setStyle(Paint.Style.STROKE);
        // Round caps give the arc rounded ends instead of square ones.
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Values outside 0..100 are clamped.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX_PROGRESS, progress));
        // postInvalidate, unlike invalidate, may be called from any thread, so setProgress works
        // off the UI thread too.
        postInvalidate();
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        int size = Math.min(w, h);
        if (size <= 0) {
            return;
        }
        // The stroke is a twelfth of the ring's size but never under 2 dp, and the radius loses
        // half the stroke so the stroke's outer edge stays inside the square: size 300 gives
        // stroke 25 and radius 137.5.
        float stroke = Math.max(dp(2), size / 12f);
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        float radius = (size - stroke) / 2f;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);

        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.parseColor("#55FFFFFF"));
        canvas.drawCircle(cx, cy, radius, ringPaint);
        ringPaint.setColor(Color.parseColor("#FFDD00"));
        // -90 degrees starts the arc at twelve o'clock, and it sweeps clockwise 3.6 degrees per
        // percent, so 25 % sweeps 90 degrees.
        canvas.drawArc(arcRect, -90, 360f * progress / MAX_PROGRESS, false, ringPaint);

        if (showText) {
            textPaint.setTextSize(size / 4f);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Shifting by the midpoint of ascent and descent centres the glyphs vertically on cy
            // instead of resting them on it.
            float baseline = cy - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(progress + "%", cx, baseline, textPaint);
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
