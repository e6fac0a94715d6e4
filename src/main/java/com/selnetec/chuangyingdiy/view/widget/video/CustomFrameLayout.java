package com.selnetec.chuangyingdiy.view.widget.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.selnetec.chuangyingdiy.utils.CropFrame;

import java.util.ArrayList;
import java.util.List;

/**
 * Crop frame laid over the video of the trim screen. The layout must cover exactly the area where
 * the video picture is shown. While the frame is shown, the user moves it with a finger and
 * resizes it from any corner; with a ratio set it keeps that width:height. getCropList turns the
 * frame into the "out_w, out_h, x, y" list (in video pixels) that FFmpegChangeVideo crops with.
 */
public class CustomFrameLayout extends FrameLayout {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final CropFrame frame;
    private final RectF cropRect;
    private final RectF bounds = new RectF();
    private final Path shadePath = new Path();
    private float ratio = 0f;
    private boolean showCrop = false;
    private final float touchArea;

    public CustomFrameLayout(Context context) {
        this(context, null);
    }

    public CustomFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        touchArea = 24 * density;
        frame = new CropFrame(touchArea, 48 * density);
        cropRect = frame.rect;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f,
                getResources().getDisplayMetrics()));
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setColor(Color.parseColor("#FFDD00"));
        cornerPaint.setStrokeWidth(4 * density);
        shadePaint.setColor(Color.parseColor("#99000000"));
    }

    /**
     * Target aspect of the crop (for example the slot's width and height); 0 for either value
     * makes the frame free.
     */
    public void setRatio(float width, float height) {
        ratio = width > 0 && height > 0 ? width / height : 0f;
        resetFrame();
    }

    public void setShowCrop(boolean showCrop) {
        this.showCrop = showCrop;
        resetFrame();
    }

    /**
     * The frame as [out_w, out_h, x, y] in pixels of a video of the given size. Without a shown
     * frame the whole picture is returned. Widths and heights are made even for the encoder.
     */
    public List<Integer> getCropList(int videoWidth, int videoHeight) {
        List<Integer> list = new ArrayList<>();
        float sx = getWidth() > 0 ? videoWidth / (float) getWidth() : 1f;
        float sy = getHeight() > 0 ? videoHeight / (float) getHeight() : 1f;
        RectF rect = showCrop && !cropRect.isEmpty() ? cropRect : new RectF(0, 0, getWidth(), getHeight());
        int x = Math.max(0, Math.round(rect.left * sx));
        int y = Math.max(0, Math.round(rect.top * sy));
        int w = Math.min(videoWidth - x, Math.round(rect.width() * sx)) & ~1;
        int h = Math.min(videoHeight - y, Math.round(rect.height() * sy)) & ~1;
        list.add(w);
        list.add(h);
        list.add(x);
        list.add(y);
        return list;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetFrame();
    }

    /**
     * Largest frame of the ratio, centred in the view.
     */
    private void resetFrame() {
        float w = getWidth();
        float h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        float fw = w, fh = h;
        if (ratio > 0) {
            if (w / h > ratio) {
                fw = h * ratio;
            } else {
                fh = w / ratio;
            }
        }
        cropRect.set((w - fw) / 2f, (h - fh) / 2f, (w + fw) / 2f, (h + fh) / 2f);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!showCrop || cropRect.isEmpty()) {
            return;
        }
        shadePath.reset();
        shadePath.setFillType(Path.FillType.EVEN_ODD);
        shadePath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        shadePath.addRect(cropRect, Path.Direction.CW);
        canvas.drawPath(shadePath, shadePaint);
        canvas.drawRect(cropRect, borderPaint);
        float len = Math.min(touchArea, Math.min(cropRect.width(), cropRect.height()) / 3f);
        drawCorner(canvas, cropRect.left, cropRect.top, len, len);
        drawCorner(canvas, cropRect.right, cropRect.top, -len, len);
        drawCorner(canvas, cropRect.left, cropRect.bottom, len, -len);
        drawCorner(canvas, cropRect.right, cropRect.bottom, -len, -len);
    }

    private void drawCorner(Canvas canvas, float x, float y, float dx, float dy) {
        canvas.drawLine(x, y, x + dx, y, cornerPaint);
        canvas.drawLine(x, y, x, y + dy, cornerPaint);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return showCrop || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!showCrop) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                boolean hit = frame.down(x, y);
                if (hit) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return hit;
            case MotionEvent.ACTION_MOVE:
                bounds.set(0, 0, getWidth(), getHeight());
                frame.move(x, y, bounds, ratio);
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
