/*
 * Renders a filtered bitmap chosen by index. Indexes 1 to 17 build a GPUImage chain of saturation,
 * contrast, brightness and an optional hue filter from one row of FILTERS. GAUSSIAN_BLUR skips the
 * GPU and blurs on the CPU: it downscales the image, runs three box-blur passes along each axis,
 * then scales back up. Index 0 and any index outside the table get a pass-through filter.
 */
package com.selnetec.chuangyingdiy.utils;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/**
 * 图片滤镜。序号与FilterUtils.getEffectList()的顺序一致（0为原图），26为高斯模糊（做背景用）。
 */
public class GPUImageUtil {

    /**
     * 26 lies outside FILTERS' index range, so it never collides with a table row.
     */
    public static final int GAUSSIAN_BLUR = 26;

    /**
     * 每个滤镜的 {饱和度, 对比度, 亮度, 色相(度)}，序号即列表位置
     */
    private static final float[][] FILTERS = {
            {1f, 1f, 0f, 0f},         // 0 原图
            {0f, 1.1f, 0f, 0f},       // 1 黑白
            {0.7f, 0.9f, 0.05f, 0f},  // 2 淡雅
            {0.8f, 1.1f, 0.02f, 10f}, // 3 流年
            {1.2f, 1.05f, 0.03f, -5f},// 4 怡尚
            {1.3f, 1.15f, 0f, 0f},    // 5 优格
            {0.6f, 1.2f, -0.03f, 0f}, // 6 胶片
            {0.2f, 1.3f, 0f, 0f},     // 7 创新
            {1.4f, 1.3f, -0.05f, 0f}, // 8 个性
            {1.1f, 1f, 0.05f, 20f},   // 9 森系
            {1.3f, 1.1f, 0.04f, -15f},// 10 回忆
            {0.9f, 1.2f, 0.02f, 30f}, // 11 不羁
            {1.1f, 0.95f, 0.08f, -10f},// 12 清新
            {1.5f, 1.2f, 0.02f, -20f},// 13 绚丽
            {0.8f, 1.25f, -0.04f, 5f},// 14 摩登
            {1.1f, 1.05f, 0.06f, -8f},// 15 优雅
            {0.85f, 0.9f, 0.1f, 0f},  // 16 日系
            {1.6f, 1.35f, 0f, 0f},    // 17 新潮
    };

    public static Bitmap getFilterBitmap(Bitmap bitmap, Context context, int filterIndex) {
        if (filterIndex == GAUSSIAN_BLUR) {
            // A blur radius of 24 px on the source becomes 6 px after the 4x downscale in
            // gaussianBlur.
            return gaussianBlur(bitmap, 24);
        }
        GPUImage gpuImage = new GPUImage(context);
        gpuImage.setImage(bitmap);
        gpuImage.setFilter(createFilter(filterIndex));
        return gpuImage.getBitmapWithFilterApplied();
    }

    private static GPUImageFilter createFilter(int index) {
        // Index 0, negative indexes and anything from FILTERS.length up get a plain
        // GPUImageFilter, which draws the image unchanged.
        if (index <= 0 || index >= FILTERS.length) {
            return new GPUImageFilter();
        }
        float[] values = FILTERS[index];
        // Filters in a group run in the order they are added: saturation, contrast, brightness,
        // then hue.
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        GPUImageSaturationFilter saturation = new GPUImageSaturationFilter();
        saturation.setSaturation(values[0]);
        group.addFilter(saturation);
        GPUImageContrastFilter contrast = new GPUImageContrastFilter();
        contrast.setContrast(values[1]);
        group.addFilter(contrast);
        GPUImageBrightnessFilter brightness = new GPUImageBrightnessFilter();
        brightness.setBrightness(values[2]);
        group.addFilter(brightness);
        // The hue filter is added only for a nonzero angle, which saves a pass for rows with 0
        // degrees.
        if (values[3] != 0f) {
            GPUImageHueFilter hue = new GPUImageHueFilter();
            hue.setHue(values[3]);
            group.addFilter(hue);
        }
        return group;
    }

    /**
     * 高斯模糊（缩小后做三次盒式模糊再放大，近似高斯），radius为原图上的模糊半径（像素）
     */
    private static Bitmap gaussianBlur(Bitmap source, int radius) {
        // Working at a quarter of each side cuts the pixel count 16-fold; for example, a 1080x1920
        // source is blurred at 270x480.
        int scale = 4;
        // Math.max(1, ...) keeps a side under 4 px from becoming 0, which createScaledBitmap and
        // createBitmap reject.
        int w = Math.max(1, source.getWidth() / scale);
        int h = Math.max(1, source.getHeight() / scale);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        // The radius shrinks with the image, but stays at least 1 so a small radius still blurs.
        int r = Math.max(1, radius / scale);
        int[] temp = new int[w * h];
        // Each pass blurs rows from pixels into temp, then columns from temp back into pixels, so
        // after the loop the result is in pixels. Three box passes approximate a Gaussian.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, temp, w, h, r, true);
            boxBlur(temp, pixels, w, h, r, false);
        }
        Bitmap blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, w, 0, 0, w, h);
        return Bitmap.createScaledBitmap(blurred, source.getWidth(), source.getHeight(), true);
    }

    /**
     * 一维盒式模糊（滑动窗口），horizontal为按行，否则按列；边缘取边界像素
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        // In row mode a line is one row of w pixels; in column mode it is one column of h pixels.
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        // Width of the window; r = 6 averages 13 pixels.
        int div = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int a = 0, red = 0, green = 0, blue = 0;
            // Seeds the window centred on position 0. Positions before the start repeat the edge
            // pixel, so pixel 0 is counted r + 1 times.
            for (int i = -r; i <= r; i++) {
                int c = in[index(line, clamp(i, length), w, horizontal)];
                // The unsigned shift keeps alpha at 128 or more from sign-extending into a
                // negative sum.
                a += c >>> 24;
                red += (c >> 16) & 0xff;
                green += (c >> 8) & 0xff;
                blue += c & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // Each channel sum over div pixels is at most 255 * div, so each quotient stays in
                // 0..255 and fits its byte.
                out[index(line, i, w, horizontal)] = ((a / div) << 24) | ((red / div) << 16) | ((green / div) << 8) | (blue / div);
                // Slides the window one step: the pixel entering on the right is added and the one
                // leaving on the left is removed, so each output costs the same whatever r is.
                int add = in[index(line, clamp(i + r + 1, length), w, horizontal)];
                int remove = in[index(line, clamp(i - r, length), w, horizontal)];
                a += (add >>> 24) - (remove >>> 24);
                red += ((add >> 16) & 0xff) - ((remove >> 16) & 0xff);
                green += ((add >> 8) & 0xff) - ((remove >> 8) & 0xff);
                blue += (add & 0xff) - (remove & 0xff);
            }
        }
    }

    private static int index(int line, int pos, int w, boolean horizontal) {
        // Pixels are stored row-major, so column mode steps by w to walk down a column.
        return horizontal ? line * w + pos : pos * w + line;
    }

    private static int clamp(int i, int length) {
        // Clamps to the edge: with length 10, -3 maps to 0 and 12 maps to 9.
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
