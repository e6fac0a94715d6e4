/*
 * Keeps the value as a float in progress and the knob's pixel position in knobX, converting
 * between them with valueToX and xToValue over a track inset by the knob radius on each side.
 * onSizeChanged, initScroll, setProgress and onDraw all work out knobX from progress. A touch sets
 * progress from the finger and then knobX from progress, so the two stay in step. The listener
 * hears only of touches whose rounded value changes.
 */
package com.selnetec.chuangyingdiy.butter.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Adjustment slider of the photo editor with the neutral value in the middle: the range is 0 to
 * 254 and 127 leaves the picture unchanged. The part between the middle and the knob is
 * highlighted and the offset from the middle (-127..127) is written above the knob. Dragging
 * reports the value; setProgress only moves the knob. initScroll places the knob once the width is
 * known (the callers run it after the first layout).
 */
public class ImageSaturationSeekBar extends View {

    /**
     * 127 is exactly half of 254, so valueToX(MIDDLE) lands on the centre of the track.
     */
    private static final int MAX = 254;
    private static final int MIDDLE = 127;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress = MIDDLE;
    /**
     * -1 marks a knob not yet placed; onDraw places it on the first draw once the size is known.
     */
    private float knobX = -1;
    private final float knobRadius;
    private final float trackHeight;
    private OnImageSaturationBarMoveListener listener;

    public interface OnImageSaturationBarMoveListener {
        void onProgress(int progress);
    }

    public ImageSaturationSeekBar(Context context) {
        this(context, null);
    }

    public ImageSaturationSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageSaturationSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        knobRadius = dp(9);
        trackHeight = dp(2);
        knobPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
    }

    public void setOnImageSaturationBarMoveListener(OnImageSaturationBarMoveListener listener) {
        this.listener = listener;
    }

    /**
     * Puts the knob at the current value; needs the measured width.
     */
    public void initScroll() {
        // Without a measured width, valueToX would give a position on a track of no width, so the
        // call does nothing until layout.
        if (getMeasuredWidth() == 0) {
            return;
        }
        knobX = valueToX(progress);
        invalidate();
    }

    public void setProgress(float progress) {
        // Clamped to 0..254: setProgress(300) stores 254 and setProgress(-5) stores 0; the
        // listener is not called.
        this.progress = Math.max(0, Math.min(MAX, progress));
        if (getMeasuredWidth() != 0) {
            knobX = valueToX(this.progress);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the full offered width whatever the mode. The wanted height fits the knob, two
        // text heights and 6dp, and resolveSize lets an exact or smaller limit win.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = resolveSize((int) (knobRadius * 2 + textPaint.getTextSize() * 2 + dp(6)), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        knobX = valueToX(progress);
    }

    private float trackLeft() {
        return getPaddingLeft() + knobRadius;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - knobRadius;
    }

    /**
     * Example: width 300 px, no padding, knob radius 27 px gives a track from 27 to 273, and value
     * 127 maps to 27 + 246 × 127 / 254 = 150, the centre.
     */
    private float valueToX(float value) {
        return trackLeft() + (trackRight() - trackLeft()) * value / MAX;
    }

    private float xToValue(float x) {
        float width = trackRight() - trackLeft();
        // A view narrower than the knob diameter plus padding has no track, so the value falls
        // back to the middle instead of dividing by zero or a negative width.
        if (width <= 0) {
            return MIDDLE;
        }
        float value = (x - trackLeft()) / width * MAX;
        return Math.max(0, Math.min(MAX, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getWidth() == 0) {
            return;
        }
        if (knobX < 0) {
            knobX = valueToX(progress);
        }
        // The knob centre sits knobRadius plus 2dp above the bottom padding, which leaves room for
        // the text above it.
        float cy = getHeight() - getPaddingBottom() - knobRadius - dp(2);
        float left = trackLeft();
        float right = trackRight();
        float middleX = valueToX(MIDDLE);

        trackPaint.setStrokeWidth(trackHeight);
        trackPaint.setColor(Color.parseColor("#66FFFFFF"));
        canvas.drawLine(left, cy, right, cy, trackPaint);
        trackPaint.setColor(Color.parseColor("#FFDD00"));
        // The highlight runs from the middle to the knob in either direction, so it grows left for
        // negative offsets and right for positive ones.
        canvas.drawLine(middleX, cy, knobX, cy, trackPaint);
        trackPaint.setColor(Color.WHITE);
        canvas.drawCircle(middleX, cy, trackHeight * 1.5f, trackPaint);

        canvas.drawCircle(knobX, cy, knobRadius, knobPaint);
        // Example: progress 200.4 rounds to 200 and shows 73; progress 0 shows -127.
        int offset = Math.round(progress) - MIDDLE;
        canvas.drawText(String.valueOf(offset), knobX, cy - knobRadius - dp(6), textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // the touch point also sets the value, as a move does
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float value = xToValue(event.getX());
                int old = Math.round(progress);
                progress = value;
                knobX = valueToX(progress);
                invalidate();
                // Rounded values are compared, so a move from 127.2 to 127.4 sends nothing. The
                // first touch also reports if it lands on a new value.
                if (listener != null && Math.round(progress) != old) {
                    listener.onProgress(Math.round(progress));
                }
                return true;
            // A cancelled gesture is consumed and leaves the value where the last move put it.
            case MotionEvent.ACTION_CANCEL:
                return true;
        }
        return super.onTouchEvent(event);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
