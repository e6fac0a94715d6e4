/*
 * A Glide transformation that center-crops the source to a square of its shorter side and draws it
 * as a circle. The square bitmap comes from the pool given at construction, or is created when the
 * pool returns null. It is returned wrapped in a BitmapResource tied to that pool.
 */
package com.selnetec.chuangyingdiy.butter.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

public class GlideCircleTransform implements Transformation<Bitmap> {
    private BitmapPool mBitmapPool;

    public GlideCircleTransform(Context context) {
        // Uses Glide's shared bitmap pool for this context.
        this(Glide.get(context).getBitmapPool());
    }

    public GlideCircleTransform(BitmapPool pool) {
        this.mBitmapPool = pool;
    }

    @Override
    @NonNull
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        // For 300×200 the size is 200, x is 50 and y is 0. The requested outWidth and outHeight
        // are not used.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap square = mBitmapPool.get(size, size, Bitmap.Config.ARGB_8888);
        if (square == null) {
            square = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(square);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (x != 0 || y != 0) {
            // source isn't square, move viewport to center
            Matrix matrix = new Matrix();
            // With x = 50, source column 50 lands on square column 0, so source columns 50 to 249
            // fill the square.
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);
        // For size 200, r is 100, so the circle is centered at (100, 100) and touches all four
        // edges. The corners outside it are not painted.
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        return BitmapResource.obtain(square, mBitmapPool);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
         // A constant string, so every instance shares one disk cache key.
         messageDigest.update("CropCircleTransformation()".getBytes());
    }

}
