/*
 * Draws in two passes: the ImageView content and an oval mask are composed in an offscreen layer,
 * and then the border is stroked over the restored canvas. The border colour starts transparent,
 * so a border shows only after both setBorderWidth and setBorderColor.
 */
package com.selnetec.chuangyingdiy.butter.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView cut to the oval of its bounds (a circle for a square view), with an optional border
 * drawn along the oval; the music list marks its selected cover with it.
 */
public class OvalImageView extends ImageView {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ovalRect = new RectF();
    private float borderWidth = 0;

    public OvalImageView(Context context) {
        this(context, null);
    }

    public OvalImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OvalImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.TRANSPARENT);
    }

    /**
     * Border width in pixels.
     */
    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        borderPaint.setColor(borderColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        // The stroke is centred on the oval outline, so insetting by half its width keeps it
        // inside the view. A width of 8 gives inset 4 and a stroke covering 0 to 8 px from the
        // edge. The picture is cut to the same smaller oval.
        float inset = borderWidth / 2f;
        ovalRect.set(inset, inset, w - inset, h - inset);
        int layer = canvas.saveLayer(0, 0, w, h, null);
        super.onDraw(canvas);
        // DST_IN keeps the layer's content only where the oval is drawn, so everything outside it
        // is transparent once the layer is restored.
        canvas.drawOval(ovalRect, maskPaint);
        canvas.restoreToCount(layer);
        if (borderWidth > 0) {
            borderPaint.setStrokeWidth(borderWidth);
            canvas.drawOval(ovalRect, borderPaint);
        }
    }
}
