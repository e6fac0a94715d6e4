/*
 * Placement and frame live in view coordinates: layoutImage fits the drawable into the padded area
 * through displayMatrix and records the shown bounds in imageRect, then resetFrame centres a new
 * frame inside them. frameRect is the RectF exposed by the CropFrame helper, so touch handling
 * routed through CropFrame and the drawing here use one rectangle. An empty imageRect means
 * nothing is shown, and drawing, touch and cropping all stop early then.
 */
package com.selnetec.chuangyingdiy.butter.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.selnetec.chuangyingdiy.utils.CropFrame;

/**
 * Picture with a crop frame for the photo editor's crop screen. The picture is shown whole and
 * centred; the frame can be moved and resized from its corners, free or in a fixed ratio (the
 * picture's own ratio for RATIO_FIT_IMAGE). getCroppedBitmap cuts the framed part out of the
 * original bitmap at full resolution.
 */
public class CropImageView extends ImageView {

    public enum CropMode {
        RATIO_FREE, RATIO_FIT_IMAGE, RATIO_1_1, RATIO_4_3, RATIO_3_4, RATIO_16_9, RATIO_9_16
    }

    private final Matrix displayMatrix = new Matrix();
    private final RectF imageRect = new RectF();
    private final CropFrame frame;
    /**
     * Holds the same RectF object as frame.rect, so this class and CropFrame work on one
     * rectangle.
     */
    private final RectF frameRect;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final Path shadePath = new Path();
    private CropMode cropMode = CropMode.RATIO_FREE;
    private float touchArea;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The MATRIX scale type is what makes setImageMatrix in layoutImage take effect.
        setScaleType(ScaleType.MATRIX);
        float density = getResources().getDisplayMetrics().density;
        // 24 dp touch size, also handed to CropFrame and used for the handle radius (a third, 8
        // dp).
        touchArea = 24 * density;
        frame = new CropFrame(touchArea, 50 * density);
        frameRect = frame.rect;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(1.5f * density);
        framePaint.setColor(Color.WHITE);
        handlePaint.setColor(Color.WHITE);
        shadePaint.setColor(Color.parseColor("#AA000000"));
    }

    public void setCropMode(CropMode mode) {
        this.cropMode = mode;
        // Before the first layout imageRect is empty and this does nothing; the next layoutImage
        // applies the new mode.
        resetFrame();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor may set a drawable before this class's fields exist.
        if (imageRect != null) {
            layoutImage();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    /**
     * The framed part of the original bitmap, or null without a bitmap.
     */
    public Bitmap getCroppedBitmap() {
        Bitmap source = getBitmap();
        if (source == null || imageRect.isEmpty()) {
            return null;
        }
        // One scale for both axes, since the picture keeps its proportions on screen. Example: a
        // 4000-pixel-wide bitmap shown 1000 wide gives scale 4, so a frame edge 50 px right of the
        // picture's edge maps to x = 200.
        float scale = source.getWidth() / imageRect.width();
        // Clamping keeps x and y inside the bitmap and the width and height between 1 and the
        // distance to its right and bottom edges, so createBitmap gets valid bounds even after
        // rounding.
        int x = clamp(Math.round((frameRect.left - imageRect.left) * scale), 0, source.getWidth() - 1);
        int y = clamp(Math.round((frameRect.top - imageRect.top) * scale), 0, source.getHeight() - 1);
        int w = clamp(Math.round(frameRect.width() * scale), 1, source.getWidth() - x);
        int h = clamp(Math.round(frameRect.height() * scale), 1, source.getHeight() - y);
        return Bitmap.createBitmap(source, x, y, w, h);
    }

    private Bitmap getBitmap() {
        Drawable d = getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private void layoutImage() {
        Drawable d = getDrawable();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        // A missing drawable, an unmeasured view or a drawable without an intrinsic size leaves
        // imageRect empty.
        if (d == null || vw <= 0 || vh <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            imageRect.setEmpty();
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        // The smaller ratio keeps the whole picture visible. Example: a 1000×800 area and a
        // 2000×1000 image give scale 0.5, a 1000×500 picture at top 150, so imageRect is (0, 150,
        // 1000, 650).
        float scale = Math.min(vw / (float) dw, vh / (float) dh);
        float left = getPaddingLeft() + (vw - dw * scale) / 2f;
        float top = getPaddingTop() + (vh - dh * scale) / 2f;
        displayMatrix.reset();
        displayMatrix.postScale(scale, scale);
        displayMatrix.postTranslate(left, top);
        setImageMatrix(displayMatrix);
        imageRect.set(left, top, left + dw * scale, top + dh * scale);
        // Any new size or drawable resets the frame, discarding the user's adjustments.
        resetFrame();
    }

    /**
     * Width:height of the frame, or 0 for free.
     */
    private float ratio() {
        switch (cropMode) {
            case RATIO_FIT_IMAGE:
                // The shown rectangle has the picture's own proportions, so its ratio stands for
                // the image's.
                return imageRect.isEmpty() ? 0 : imageRect.width() / imageRect.height();
            case RATIO_1_1:
                return 1f;
            case RATIO_4_3:
                return 4f / 3f;
            case RATIO_3_4:
                return 3f / 4f;
            case RATIO_16_9:
                return 16f / 9f;
            case RATIO_9_16:
                return 9f / 16f;
            default:
                return 0f;
        }
    }

    /**
     * Largest frame of the ratio inside the picture, centred.
     */
    private void resetFrame() {
        if (imageRect.isEmpty()) {
            return;
        }
        float w = imageRect.width();
        float h = imageRect.height();
        float ratio = ratio();
        // Shrinks whichever side is too long. Example: imageRect 1000×500 with RATIO_1_1 has w/h 2
        // > 1, so w becomes 500 and a 500×500 frame is centred; free mode keeps the whole picture.
        if (ratio > 0) {
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        frameRect.set(imageRect.centerX() - w / 2f, imageRect.centerY() - h / 2f,
                imageRect.centerX() + w / 2f, imageRect.centerY() + h / 2f);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (imageRect.isEmpty()) {
            return;
        }
        shadePath.reset();
        // With EVEN_ODD the area inside both rectangles stays unfilled, so the shade covers only
        // the picture outside the frame.
        shadePath.setFillType(Path.FillType.EVEN_ODD);
        shadePath.addRect(imageRect, Path.Direction.CW);
        shadePath.addRect(frameRect, Path.Direction.CW);
        canvas.drawPath(shadePath, shadePaint);
        canvas.drawRect(frameRect, framePaint);
        // Thirds guide lines.
        float thirdW = frameRect.width() / 3f;
        float thirdH = frameRect.height() / 3f;
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(frameRect.left + thirdW * i, frameRect.top, frameRect.left + thirdW * i, frameRect.bottom, framePaint);
            canvas.drawLine(frameRect.left, frameRect.top + thirdH * i, frameRect.right, frameRect.top + thirdH * i, framePaint);
        }
        // Handles sit centred on the four corners.
        float r = touchArea / 3f;
        canvas.drawCircle(frameRect.left, frameRect.top, r, handlePaint);
        canvas.drawCircle(frameRect.right, frameRect.top, r, handlePaint);
        canvas.drawCircle(frameRect.left, frameRect.bottom, r, handlePaint);
        canvas.drawCircle(frameRect.right, frameRect.bottom, r, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (imageRect.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                boolean hit = frame.down(x, y);
                if (hit) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Returning false on a miss means the rest of that gesture goes elsewhere; on a
                // hit the parent is told not to intercept, so a scrolling container cannot take
                // over the drag.
                return hit;
            case MotionEvent.ACTION_MOVE:
                // Bounds and current ratio are passed on every move, so a mode change applies from
                // the next drag step; the view redraws because frameRect may have changed.
                frame.move(x, y, imageRect, ratio());
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                frame.up();
                return true;
        }
        return true;
    }
}
