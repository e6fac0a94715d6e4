/*
 * A Glide transformation that redraws the source at its own size with rounded corners. The corner
 * radius is four times the system display density and is kept in a static field, which each
 * constructor call resets for every instance. transform ignores the requested output size and
 * hands the work to circleCrop. circleCrop paints the source through a clamped BitmapShader onto a
 * pooled or new ARGB_8888 bitmap.
 */
package com.selnetec.chuangyingdiy.butter.weight;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class GlideCircleFrameTransform extends BitmapTransformation {
    private static final String ID = "com.bumptech.glide.load.resource.bitmap.CircleFrame.1";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);
    private Paint mBorderPaint;  //边框画笔
    private float mBorderWidth;  //边框宽度
    private static float radius;

    /**
     * Also builds a stroke paint from the given width and color. The context argument is not used.
     */
    public GlideCircleFrameTransform(Context context, int borderWidth, int borderColor) {
        mBorderWidth = borderWidth;
        //控件边框画笔
        mBorderPaint = new Paint();
        //设置抗锯齿
        mBorderPaint.setDither(true);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setColor(borderColor);
        mBorderPaint.setStyle(Paint.Style.STROKE);  //设置空心
        mBorderPaint.setStrokeWidth(mBorderWidth);  //边框宽度
        // The system display metrics are used, not the context's. At density 3.0 this gives 12 px.
        radius = Resources.getSystem().getDisplayMetrics().density * 4;
    }

    public GlideCircleFrameTransform(Context context) {
        radius = Resources.getSystem().getDisplayMetrics().density * 4;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return circleCrop(pool, toTransform);
    }


    private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        // A null source gives null instead of a bitmap.
        if (source == null) return null;
        // A pooled bitmap of the same size is reused when the pool has one, and a new one is
        // created otherwise.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0.0f, 0.0f, source.getWidth(), source.getHeight());
        // Only the rounded rectangle is painted, so the corner pixels outside it are left as they
        // were in the result bitmap.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is the same fixed bytes for every instance, so width, color and radius play no
        // part in it.
        messageDigest.update(ID_BYTES);
    }
}
