/*
 * Holds the shown transform in displayMatrix and a snapshot of it in savedMatrix. Each gesture
 * start (first finger down, second finger down, a finger lifted) copies displayMatrix into the
 * snapshot. Each move then rebuilds displayMatrix from that snapshot plus the total change since
 * the start, so small errors do not add up over many moves. keepVisible corrects every rebuilt
 * matrix before it is applied, while fitImage overwrites the matrix whenever the drawable, the
 * view size or fitFactor changes.
 */
package com.selnetec.chuangyingdiy.butter.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The photo of the photo editor. Every picture set is shown whole and centred (dropping earlier
 * moves). While unlocked it can be moved with one finger and zoomed or turned with two.
 * clickMirror and clickRotation turn the picture itself into a new bitmap (flipped, or turned 90
 * degrees clockwise), so the editor can take it over from getDrawable(); setScale shows the whole
 * picture a little smaller from then on, leaving a margin of background around it.
 */
public class MatrixImageView extends ImageView {

    private static final float SMALL_SCALE = 0.8f;

    private final Matrix displayMatrix = new Matrix();
    private final Matrix savedMatrix = new Matrix();
    private boolean locked = false;
    /**
     * Share of the view the whole picture takes: 1, or SMALL_SCALE after setScale.
     */
    private float fitFactor = 1f;
    private float downX, downY;
    /**
     * Pinch values taken when the second finger lands. midX and midY stay fixed for the whole
     * pinch, so zoom and turn pivot about that point and the pinch itself does not pan.
     */
    private float startDistance, startAngle, midX, midY;
    private boolean twoFingers;

    public MatrixImageView(Context context) {
        this(context, null);
    }

    public MatrixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void lockView(boolean lock) {
        this.locked = lock;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // setImageBitmap also ends up here, so every new picture, including those from clickMirror
        // and clickRotation, is refitted.
        fitImage();
    }

    public void setScale() {
        fitFactor = SMALL_SCALE;
        fitImage();
    }

    public void clickMirror() {
        Matrix m = new Matrix();
        m.postScale(-1, 1);
        transformBitmap(m);
    }

    public void clickRotation() {
        Matrix m = new Matrix();
        m.postRotate(90);
        transformBitmap(m);
    }

    private void transformBitmap(Matrix m) {
        Drawable d = getDrawable();
        if (!(d instanceof BitmapDrawable)) {
            return;
        }
        Bitmap source = ((BitmapDrawable) d).getBitmap();
        if (source == null || source.isRecycled()) {
            return;
        }
        // Filtering is on to smooth the edges. After clickRotation the new bitmap has its width
        // and height swapped.
        setImageBitmap(Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /**
     * Whole picture centred in the view, times fitFactor.
     */
    private void fitImage() {
        Drawable d = getDrawable();
        int vw = getWidth();
        int vh = getHeight();
        // Returns before the view has a size, so a drawable set before layout is fitted later by
        // onSizeChanged.
        if (d == null || vw == 0 || vh == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        // Example: a 1080×1920 view and a 2000×1000 picture give min(0.54, 1.92) = 0.54, or 0.432
        // after setScale. The scaled picture is 864×432 and is shifted by (108, 744).
        float scale = Math.min(vw / (float) dw, vh / (float) dh) * fitFactor;
        displayMatrix.reset();
        displayMatrix.postScale(scale, scale);
        displayMatrix.postTranslate((vw - dw * scale) / 2f, (vh - dh * scale) / 2f);
        setImageMatrix(displayMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false refuses the gesture from its first event, so the view gets none of its
        // later events.
        if (locked || getDrawable() == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                downX = event.getX();
                downY = event.getY();
                twoFingers = false;
                savedMatrix.set(displayMatrix);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch; a third one changes nothing, and moves
                // keep using pointers 0 and 1.
                if (event.getPointerCount() == 2) {
                    twoFingers = true;
                    startDistance = distance(event);
                    startAngle = angle(event);
                    midX = (event.getX(0) + event.getX(1)) / 2f;
                    midY = (event.getY(0) + event.getY(1)) / 2f;
                    savedMatrix.set(displayMatrix);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (twoFingers && event.getPointerCount() >= 2) {
                    float distance = distance(event);
                    // Fingers on the same spot would give a zero start distance, which divides by
                    // zero, or a zero current distance, which shrinks the picture to nothing.
                    if (startDistance > 0 && distance > 0) {
                        displayMatrix.set(savedMatrix);
                        // Example: fingers 200 px apart at the start and 300 px now scale the
                        // snapshot by 1.5.
                        float scale = distance / startDistance;
                        displayMatrix.postScale(scale, scale, midX, midY);
                        displayMatrix.postRotate(angle(event) - startAngle, midX, midY);
                        keepVisible();
                        setImageMatrix(displayMatrix);
                    }
                } else if (!twoFingers) {
                    displayMatrix.set(savedMatrix);
                    // The offset is measured from the down point, not from the previous move.
                    displayMatrix.postTranslate(event.getX() - downX, event.getY() - downY);
                    keepVisible();
                    setImageMatrix(displayMatrix);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // With two fingers, the one left is the other index. Taking it as the new down
                // point and snapshot lets a one-finger drag go on without a jump.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                downX = event.getX(remaining);
                downY = event.getY(remaining);
                savedMatrix.set(displayMatrix);
                twoFingers = false;
                break;
        }
        return true;
    }

    /**
     * Pulls the picture back so that at least a quarter of it stays inside the view.
     */
    private void keepVisible() {
        Drawable d = getDrawable();
        // The mapped box is axis-aligned, so for a turned picture it is larger than the picture
        // itself.
        RectF bounds = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        displayMatrix.mapRect(bounds);
        float minW = bounds.width() / 4f;
        float minH = bounds.height() / 4f;
        float dx = 0, dy = 0;
        // Example: in a 1000 px wide view with bounds 400 wide, minW is 100. A right edge at 40
        // gets dx = 60, and a left edge at 950 gets dx = -50.
        if (bounds.right < minW) dx = minW - bounds.right;
        else if (bounds.left > getWidth() - minW) dx = getWidth() - minW - bounds.left;
        if (bounds.bottom < minH) dy = minH - bounds.bottom;
        else if (bounds.top > getHeight() - minH) dy = getHeight() - minH - bounds.top;
        displayMatrix.postTranslate(dx, dy);
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    /**
     * Direction from pointer 0 to pointer 1 in degrees, -180..180; only the change since the pinch
     * start is used.
     */
    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
