package com.selnetec.chuangyingdiy.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts half the space on each side of every item, so neighbouring items are the whole space
 * apart in grids and in horizontal or vertical strips alike.
 */
public class SpacesItemForRecycleView extends RecyclerView.ItemDecoration {

    private int space;

    public SpacesItemForRecycleView(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int half = space / 2;
        outRect.set(half, half, space - half, space - half);
    }
}
