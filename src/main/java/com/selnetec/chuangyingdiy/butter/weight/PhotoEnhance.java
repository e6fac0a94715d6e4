/*
 * Keeps one ColorMatrix per adjustment. The setters only store slider values, and a matrix changes
 * only when handleImage is called with its type. Each handleImage call then chains all four
 * matrices and draws the stored picture once through the result into a new ARGB_8888 bitmap,
 * leaving the source as it was. The matrices start as identity, which equals a slider value of
 * 127.
 */
package com.selnetec.chuangyingdiy.butter.weight;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Brightness, contrast, saturation and tone of a picture with colour matrices. Every value is a
 * slider position from 0 to 254 with 127 meaning unchanged, mapped like GlVideoView does for the
 * video: brightness -0.5..0.5, contrast and saturation 0..2, tone (value - 127) / 10 degrees of
 * hue. handleImage rebuilds the matrix of the given type and returns a copy of the picture with
 * all four adjustments applied.
 */
public class PhotoEnhance {

    /**
     * These are the type values handleImage accepts. Any other number rebuilds nothing and only
     * renders with the current matrices.
     */
    private static final int ENHANCE_SATURATION = 0;
    private static final int ENHANCE_BRIGHTNESS = 1;
    private static final int ENHANCE_CONTRAST = 2;
    private static final int ENHANCE_TONE = 4;

    private Bitmap mBitmap;
    private int brightness = 127;
    private int contrast = 127;
    private int saturation = 127;
    private int toneNum = 127;

    private final ColorMatrix brightnessMatrix = new ColorMatrix();
    private final ColorMatrix contrastMatrix = new ColorMatrix();
    private final ColorMatrix saturationMatrix = new ColorMatrix();
    private final ColorMatrix toneMatrix = new ColorMatrix();

    public PhotoEnhance(Bitmap bitmap) {
        this.mBitmap = bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.mBitmap = bitmap;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setContrast(int contrast) {
        this.contrast = contrast;
    }

    public void setSaturation(int saturation) {
        this.saturation = saturation;
    }

    public void setToneNum(int toneNum) {
        this.toneNum = toneNum;
    }

    public Bitmap handleImage(int type) {
        switch (type) {
            case ENHANCE_SATURATION:
                saturationMatrix.setSaturation(range(saturation, 0f, 2f));
                break;
            case ENHANCE_BRIGHTNESS: {
                // Example: slider 254 adds 0.5 × 255 = 127.5 to red, green and blue, 0 subtracts
                // 127.5, and 127 adds 0.
                float offset = range(brightness, -0.5f, 0.5f) * 255f;
                brightnessMatrix.set(new float[]{
                        1, 0, 0, 0, offset,
                        0, 1, 0, 0, offset,
                        0, 0, 1, 0, offset,
                        0, 0, 0, 1, 0});
                break;
            }
            case ENHANCE_CONTRAST: {
                float scale = range(contrast, 0f, 2f);
                // Scales about mid-grey 128. Contrast 254 gives scale 2 and translate -128, so 100
                // becomes 72 and 128 stays 128. Contrast 0 turns every pixel to 128.
                float translate = 128f * (1f - scale);
                contrastMatrix.set(new float[]{
                        scale, 0, 0, 0, translate,
                        0, scale, 0, 0, translate,
                        0, 0, scale, 0, translate,
                        0, 0, 0, 1, 0});
                break;
            }
            case ENHANCE_TONE:
                // Example: slider 254 turns hues by 12.7 degrees and 0 by -12.7.
                setHueRotation(toneMatrix, (toneNum - 127f) / 10f);
                break;
        }
        // The matrix is rebuilt even without a picture, and a null picture makes the method return
        // null.
        if (mBitmap == null || mBitmap.isRecycled()) {
            return mBitmap;
        }
        ColorMatrix all = new ColorMatrix();
        // Each postConcat applies its matrix after those already chained, so the order is
        // brightness, contrast, saturation, tone. The order matters: contrast here also scales the
        // brightness offset.
        all.postConcat(brightnessMatrix);
        all.postConcat(contrastMatrix);
        all.postConcat(saturationMatrix);
        all.postConcat(toneMatrix);

        Bitmap result = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(all));
        canvas.drawBitmap(mBitmap, 0, 0, paint);
        return result;
    }

    /**
     * Rotation of the colours about the grey axis by the given degrees (luminance-preserving hue
     * matrix).
     */
    private static void setHueRotation(ColorMatrix matrix, float degrees) {
        double rad = Math.toRadians(degrees);
        float cos = (float) Math.cos(rad);
        float sin = (float) Math.sin(rad);
        // Luminance weights of red, green and blue. At 0 degrees cos is 1 and sin is 0, which
        // gives the identity.
        float lr = 0.213f, lg = 0.715f, lb = 0.072f;
        matrix.set(new float[]{
                lr + cos * (1 - lr) + sin * (-lr), lg + cos * (-lg) + sin * (-lg), lb + cos * (-lb) + sin * (1 - lb), 0, 0,
                lr + cos * (-lr) + sin * 0.143f, lg + cos * (1 - lg) + sin * 0.140f, lb + cos * (-lb) + sin * -0.283f, 0, 0,
                lr + cos * (-lr) + sin * (-(1 - lr)), lg + cos * (-lg) + sin * lg, lb + cos * (1 - lb) + sin * lb, 0, 0,
                0, 0, 0, 1, 0});
    }

    /**
     * Linear map of 0..254 onto minValue..maxValue (127 is the middle).
     */
    private static float range(int value, float minValue, float maxValue) {
        // Example for 0..2: 0 gives 0, 127 gives 1 and 254 gives 2.
        return (maxValue - minValue) * value / 254.0f + minValue;
    }
}
