// Stand-in for the SXVE template UI (com.shixing.sxve.ui.util.GroupThumbDecoration): spacing
// around the group thumbnails.
package com.shixing.sxve.ui.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GroupThumbDecoration extends RecyclerView.ItemDecoration {

    public GroupThumbDecoration() {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int space = Math.round(4 * view.getResources().getDisplayMetrics().density);
        outRect.set(space, space, space, space);
    }
}
