/*
 * Draws a two-state switch and animates it. A tap goes through performClick, which flips the state
 * and starts a 200 ms animator that moves fraction from wherever it is toward 0 or 1, and every
 * animation frame redraws. onDraw reads only fraction, so the track colour and knob position
 * follow the animation rather than the state flag. setOpened and toggle both cancel a running
 * animator first, so a late frame can't pull fraction away from the value just set.
 */
package com.selnetec.chuangyingdiy.utils.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cykjlibrary.util.DensityUtil;

/**
 * On/off switch drawn on a canvas: a rounded track that turns green when on and a white knob that
 * slides across. A tap flips the state first and then runs the click listener, so the listener
 * already reads the new isOpened(). setOpened changes the state without animation.
 */
public class SwitchView extends View {

    private static final int COLOR_ON = Color.parseColor("#4CD864");
    private static final int COLOR_OFF = Color.parseColor("#E3E3E3");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean opened = false;
    /**
     * Knob position, 0 at the off end and 1 at the on end.
     */
    private float fraction = 0f;
    private ValueAnimator animator;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Clickable, so a tap reaches performClick even when no click listener has been set.
        setClickable(true);
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        if (animator != null) {
            animator.cancel();
        }
        this.opened = opened;
        // Jumps the knob straight to its end with no animator, so the single invalidate is the
        // only redraw.
        fraction = opened ? 1f : 0f;
        invalidate();
    }

    @Override
    public boolean performClick() {
        toggle();
        return super.performClick();
    }

    private void toggle() {
        opened = !opened;
        if (animator != null) {
            animator.cancel();
        }
        // Starting from the current fraction rather than from 0 or 1 lets a second tap
        // mid-animation reverse smoothly: at fraction 0.4, turning off runs from 0.4 to 0 over the
        // full 200 ms.
        animator = ValueAnimator.ofFloat(fraction, opened ? 1f : 0f);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultWidth = dp(50);
        int width = resolveSize(defaultWidth, widthMeasureSpec);
        // The default height is 60 % of the default width: if dp(50) comes to 150 px, the switch
        // is 150 x 90 when the parent doesn't fix its size.
        int height = resolveSize((int) (defaultWidth * 0.6f), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // When padding takes the whole view there is nothing to draw.
        if (w <= 0 || h <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // Half the height makes both ends of the track full semicircles.
        float radius = h / 2f;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(blend(COLOR_OFF, COLOR_ON, fraction));
        rect.set(left, top, left + w, top + h);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // The gap between knob and track edge is at least 2 px: for h = 90 it is 5.4, so the knob
        // radius is 45 - 5.4 = 39.6.
        float inset = Math.max(2f, h * 0.06f);
        float knobRadius = radius - inset;
        // The knob centre travels w - 2 * radius: at fraction 0 it sits one radius in from the
        // left, at 1 one radius in from the right, so the knob never leaves the track.
        float cx = left + radius + (w - 2 * radius) * fraction;
        float cy = top + radius;
        paint.setColor(Color.parseColor("#22000000"));
        // A translucent circle half an inset lower, drawn under the white knob, reads as its
        // shadow.
        canvas.drawCircle(cx, cy + inset / 2f, knobRadius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, knobRadius, paint);
    }

    /**
     * Mixes each ARGB channel linearly, with f = 0 giving from and f = 1 giving to; a channel
     * going from 200 to 100 at f = 0.25 gives 175. Fractional parts are cut, not rounded.
     */
    private static int blend(int from, int to, float f) {
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * f);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * f);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * f);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f);
        return Color.argb(a, r, g, b);
    }

    private int dp(float value) {
        return DensityUtil.dp2px(getContext(), value);
    }
}
