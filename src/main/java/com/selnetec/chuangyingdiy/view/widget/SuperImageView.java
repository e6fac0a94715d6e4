/*
 * Keeps its own copy of the image matrix. fitImage sets a centred, covering start once per picture
 * or size, and onTouchEvent then edits that copy. Each gesture rebuilds the matrix from
 * savedMatrix plus the total change since the gesture began, so per-event errors do not build up.
 * The placed flag stops a later fitImage call from undoing the user's placement until the drawable
 * or the size changes.
 */
package com.selnetec.chuangyingdiy.view.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Picture inside a matting frame that the user moves with one finger and zooms or turns with two
 * (the view must be in MATRIX scale mode, which the callers set). Each touch is reported to the
 * listener: DOWN when it starts, UP when it ends, and after UP a CLICK for a tap that did not
 * move.
 */
public class SuperImageView extends ImageView {

    public static final String CLICK = "click";
    public static final String DOWN = "down";
    public static final String UP = "up";

    private onTypeListener listener;

    private final Matrix imageMatrix = new Matrix();
    private final Matrix savedMatrix = new Matrix();
    /**
     * Distance in pixels one finger must travel before a drag begins; shorter movements still end
     * as a tap.
     */
    private final int touchSlop;
    private float downX, downY;
    private float startDistance, startAngle;
    private float midX, midY;
    private boolean moved;
    private boolean twoFingers;
    /**
     * True once fitImage has placed the current drawable, so later scale-type changes leave the
     * user's placement alone.
     */
    private boolean placed;

    public interface onTypeListener {
        void onTypeChangeListener(View view, String type);
    }

    public SuperImageView(Context context) {
        this(context, null);
    }

    public SuperImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setListener(onTypeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Cleared first, so a new picture is fitted even when the old one was already placed.
        placed = false;
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placed = false;
        fitImage();
    }

    /**
     * A new picture starts centred and scaled to cover the frame.
     */
    private void fitImage() {
        Drawable d = getDrawable();
        int vw = getWidth();
        int vh = getHeight();
        // Each of setImageDrawable, onSizeChanged and setScaleType retries the fit, so whichever
        // of them comes last does it once all three conditions hold.
        if (placed || d == null || vw == 0 || vh == 0 || getScaleType() != ScaleType.MATRIX) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            return;
        }
        // The larger ratio makes the picture cover the view. For example, a 200x100 view and a
        // 100x100 drawable give max(2, 1) = 2, so the image becomes 200x200 and is moved by (0,
        // -50), which splits the overflow evenly.
        float scale = Math.max(vw / (float) dw, vh / (float) dh);
        imageMatrix.reset();
        imageMatrix.postScale(scale, scale);
        imageMatrix.postTranslate((vw - dw * scale) / 2f, (vh - dh * scale) / 2f);
        setImageMatrix(imageMatrix);
        placed = true;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(scaleType);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops parent scroll containers from taking over the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                downX = event.getX();
                downY = event.getY();
                moved = false;
                twoFingers = false;
                // Starts from the matrix the view currently uses, so a placement set elsewhere
                // through setImageMatrix is kept.
                imageMatrix.set(getImageMatrix());
                savedMatrix.set(imageMatrix);
                report(DOWN);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    twoFingers = true;
                    // A second finger marks the touch as moved, so no CLICK follows it.
                    moved = true;
                    startDistance = distance(event);
                    startAngle = angle(event);
                    midX = (event.getX(0) + event.getX(1)) / 2f;
                    midY = (event.getY(0) + event.getY(1)) / 2f;
                    // The pinch is measured against this starting distance and angle and pivots
                    // about the midpoint fixed when the second finger landed.
                    savedMatrix.set(imageMatrix);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (twoFingers && event.getPointerCount() >= 2) {
                    float distance = distance(event);
                    // Avoids dividing by zero when both fingers meet at one point.
                    if (startDistance > 0 && distance > 0) {
                        float scale = distance / startDistance;
                        imageMatrix.set(savedMatrix);
                        // For example, fingers that start 100 px apart and are now 150 px apart
                        // give a scale of 1.5 about the start midpoint.
                        imageMatrix.postScale(scale, scale, midX, midY);
                        imageMatrix.postRotate(angle(event) - startAngle, midX, midY);
                        setImageMatrix(imageMatrix);
                    }
                } else if (!twoFingers) {
                    float dx = event.getX() - downX;
                    float dy = event.getY() - downY;
                    if (!moved && Math.hypot(dx, dy) > touchSlop) {
                        moved = true;
                    }
                    if (moved) {
                        // The translation is the whole offset from the down point, applied to
                        // savedMatrix, not a delta per event.
                        imageMatrix.set(savedMatrix);
                        imageMatrix.postTranslate(dx, dy);
                        setImageMatrix(imageMatrix);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on screen continues as a drag from where it is now.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                downX = event.getX(remaining);
                downY = event.getY(remaining);
                // Re-basing on the current matrix keeps the picture where the pinch left it when
                // the one-finger drag resumes.
                savedMatrix.set(imageMatrix);
                twoFingers = false;
                break;
            case MotionEvent.ACTION_UP:
                report(UP);
                if (!moved) {
                    report(CLICK);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled touch reports UP but never CLICK.
                report(UP);
                break;
        }
        // Every event is consumed, so the view keeps getting the rest of the gesture after DOWN.
        return true;
    }

    private void report(String type) {
        if (listener != null) {
            listener.onTypeChangeListener(this, type);
        }
    }

    private static float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.hypot(dx, dy);
    }

    private static float angle(MotionEvent event) {
        // Gives degrees in -180..180; a wrap across ±180 changes the difference by 360, which is
        // the same rotation.
        double dx = event.getX(1) - event.getX(0);
        double dy = event.getY(1) - event.getY(0);
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }
}
