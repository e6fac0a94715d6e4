package com.selnetec.chuangyingdiy.utils.posterimage;

import android.graphics.RectF;

/**
 * Geometry helpers for the sticker boxes of the poster views.
 */
public class RectUtil {

    /**
     * Scales the rectangle about its own centre.
     */
    public static void scaleRect(RectF rect, float scale) {
        float w = rect.width();
        float h = rect.height();
        float newW = scale * w;
        float newH = scale * h;
        float dx = (newW - w) / 2;
        float dy = (newH - h) / 2;
        rect.left -= dx;
        rect.top -= dy;
        rect.right += dx;
        rect.bottom += dy;
    }

    /**
     * Rotates the rectangle's centre about (centerX, centerY) by the given degrees; the size is
     * kept, so the box moves along the circle without turning.
     */
    public static void rotateRect(RectF rect, float centerX, float centerY, float rotateAngle) {
        float x = rect.centerX();
        float y = rect.centerY();
        double rad = Math.toRadians(rotateAngle);
        float sin = (float) Math.sin(rad);
        float cos = (float) Math.cos(rad);
        float newX = centerX + (x - centerX) * cos - (y - centerY) * sin;
        float newY = centerY + (x - centerX) * sin + (y - centerY) * cos;
        rect.offset(newX - x, newY - y);
    }
}
