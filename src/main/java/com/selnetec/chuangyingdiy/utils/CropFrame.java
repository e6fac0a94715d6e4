package com.selnetec.chuangyingdiy.utils;

import android.graphics.RectF;

/**
 * A crop frame that a finger moves inside its bounds or resizes from any corner, keeping a
 * width:height ratio when one is given. The photo editor's CropImageView and the trim screen's
 * CustomFrameLayout drag their frames with it.
 */
public class CropFrame {

    private static final int NONE = 0, MOVE = 1, LEFT_TOP = 2, RIGHT_TOP = 3, LEFT_BOTTOM = 4, RIGHT_BOTTOM = 5;

    public final RectF rect = new RectF();
    private final float touchArea;
    private final float minSize;
    private int dragMode = NONE;
    private float lastX, lastY;

    /**
     * @param touchArea how far from a corner a touch still takes it
     * @param minSize   the smallest side a resize leaves, where the bounds allow it
     */
    public CropFrame(float touchArea, float minSize) {
        this.touchArea = touchArea;
        this.minSize = minSize;
    }

    /**
     * Starts a drag at (x, y): a corner resizes, the inside moves. False when the touch misses the
     * frame.
     */
    public boolean down(float x, float y) {
        dragMode = hitTest(x, y);
        lastX = x;
        lastY = y;
        return dragMode != NONE;
    }

    /**
     * Follows the finger to (x, y) within the bounds; a ratio of 0 leaves the frame free.
     */
    public void move(float x, float y, RectF bounds, float ratio) {
        if (dragMode == MOVE) {
            float dx = Math.max(bounds.left - rect.left, Math.min(bounds.right - rect.right, x - lastX));
            float dy = Math.max(bounds.top - rect.top, Math.min(bounds.bottom - rect.bottom, y - lastY));
            rect.offset(dx, dy);
        } else if (dragMode != NONE) {
            resizeTo(x, y, bounds, ratio);
        }
        lastX = x;
        lastY = y;
    }

    public void up() {
        dragMode = NONE;
    }

    private int hitTest(float x, float y) {
        if (near(x, y, rect.left, rect.top)) return LEFT_TOP;
        if (near(x, y, rect.right, rect.top)) return RIGHT_TOP;
        if (near(x, y, rect.left, rect.bottom)) return LEFT_BOTTOM;
        if (near(x, y, rect.right, rect.bottom)) return RIGHT_BOTTOM;
        if (rect.contains(x, y)) return MOVE;
        return NONE;
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.abs(x - px) <= touchArea && Math.abs(y - py) <= touchArea;
    }

    /**
     * Moves the dragged corner while the opposite one stays, inside the bounds and not below the
     * minimum size; in a fixed ratio the height follows the width.
     */
    private void resizeTo(float x, float y, RectF bounds, float ratio) {
        boolean left = dragMode == LEFT_TOP || dragMode == LEFT_BOTTOM;
        boolean top = dragMode == LEFT_TOP || dragMode == RIGHT_TOP;
        float anchorX = left ? rect.right : rect.left;
        float anchorY = top ? rect.bottom : rect.top;
        float maxW = left ? anchorX - bounds.left : bounds.right - anchorX;
        float maxH = top ? anchorY - bounds.top : bounds.bottom - anchorY;
        float min = Math.min(minSize, Math.min(maxW, maxH));
        float w = Math.max(min, Math.min(maxW, Math.abs(x - anchorX)));
        float h = Math.max(min, Math.min(maxH, Math.abs(y - anchorY)));
        if (ratio > 0) {
            h = w / ratio;
            if (h > maxH) {
                h = maxH;
                w = h * ratio;
            }
        }
        float l = left ? anchorX - w : anchorX;
        float t = top ? anchorY - h : anchorY;
        rect.set(l, t, l + w, t + h);
    }
}
