// Stand-in for SignSeekBar (com.zhouyou.view.seekbar): a horizontal seek bar over a float range,
// showing the value in a sign above the thumb while it is dragged, over 0 to 100. Progress changes,
// by drag or by setProgress, go to the OnProgressChangedListener.
package com.zhouyou.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class SignSeekBar extends View {

    private float min = 0f, max = 100f, progress;
    private final float dp;
    private final int accent;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF sign = new RectF();
    private boolean dragging;
    private OnProgressChangedListener listener;

    public SignSeekBar(Context context) {
        this(context, null);
    }

    public SignSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = context.getResources().getDisplayMetrics().density;
        TypedValue value = new TypedValue();
        accent = context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT
                ? value.data : Color.parseColor("#FF4081");
    }

    private float clamp(float value) {
        return Math.max(min, Math.min(max, value));
    }

    /** The value rounded to one decimal. */
    private float progressFloat() {
        return Math.round(progress * 10f) / 10f;
    }

    public int getProgress() {
        return Math.round(progress);
    }

    public void setProgress(float progress) {
        this.progress = clamp(progress);
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, getProgress(), progressFloat(), false);
            listener.getProgressOnFinally(this, getProgress(), progressFloat(), false);
        }
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    private float trackLeft() {
        return getPaddingLeft() + 12 * dp;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - 12 * dp;
    }

    private float thumbX() {
        return trackLeft() + (trackRight() - trackLeft()) * (progress - min) / (max - min);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (48 * dp) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) * 0.65f;
        float x = thumbX();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(3 * dp);
        paint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawLine(trackLeft(), cy, trackRight(), cy, paint);
        paint.setColor(accent);
        canvas.drawLine(trackLeft(), cy, x, cy, paint);
        canvas.drawCircle(x, cy, (dragging ? 9 : 7) * dp, paint);
        if (dragging) {
            float value = progressFloat();
            String text = value == Math.round(value) ? String.valueOf(Math.round(value)) : String.valueOf(value);
            paint.setTextSize(12 * dp);
            float w = paint.measureText(text) + 12 * dp, h = 18 * dp;
            sign.set(x - w / 2, cy - 12 * dp - h, x + w / 2, cy - 12 * dp);
            canvas.drawRoundRect(sign, 4 * dp, 4 * dp, paint);
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, x, sign.bottom - 5 * dp, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                trackTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                trackTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                trackTo(event.getX());
                dragging = false;
                invalidate();
                getParent().requestDisallowInterceptTouchEvent(false);
                if (listener != null) {
                    listener.getProgressOnActionUp(this, getProgress(), progressFloat());
                    listener.getProgressOnFinally(this, getProgress(), progressFloat(), true);
                }
                return true;
            default:
                return true;
        }
    }

    private void trackTo(float x) {
        float width = trackRight() - trackLeft();
        float value = clamp(min + (max - min) * (x - trackLeft()) / (width <= 0 ? 1 : width));
        value = Math.round(value * 10f) / 10f;
        if (value != progress) {
            progress = value;
            if (listener != null) {
                listener.onProgressChanged(this, getProgress(), progressFloat(), true);
            }
        }
        invalidate();
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser);
    }
}
