package com.selnetec.chuangyingdiy.butter.weight.scale;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Moves the target view with the finger (through its translation). With "full group" on, the
 * target is kept covering its group, so no empty edge shows.
 */
class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final View targetView;
    private final ViewGroup viewGroup;
    private boolean isFullGroup = false;

    ScrollGestureListener(View targetView, ViewGroup viewGroup) {
        this.targetView = targetView;
        this.viewGroup = viewGroup;
    }

    void setFullGroup(boolean fullGroup) {
        this.isFullGroup = fullGroup;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        targetView.setTranslationX(targetView.getTranslationX() - distanceX);
        targetView.setTranslationY(targetView.getTranslationY() - distanceY);
        clampToGroup();
        return true;
    }

    /**
     * With full group on, limits the translation so the scaled target still covers the group on
     * both axes (or stays centred on an axis where it is smaller than the group).
     */
    void clampToGroup() {
        if (!isFullGroup) {
            return;
        }
        targetView.setTranslationX(clamp(targetView.getTranslationX(), targetView.getLeft(),
                targetView.getWidth(), targetView.getScaleX(), viewGroup.getWidth()));
        targetView.setTranslationY(clamp(targetView.getTranslationY(), targetView.getTop(),
                targetView.getHeight(), targetView.getScaleY(), viewGroup.getHeight()));
    }

    private static float clamp(float translation, int start, int size, float scale, int groupSize) {
        float half = size * Math.abs(scale) / 2f;
        float center = start + size / 2f;
        float min = groupSize - half - center;
        float max = half - center;
        if (min > max) {
            return groupSize / 2f - center;
        }
        return Math.max(min, Math.min(max, translation));
    }
}
