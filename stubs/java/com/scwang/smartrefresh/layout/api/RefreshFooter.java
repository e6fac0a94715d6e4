// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): a footer view shown below the content while pulling
// up and loading more.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    /** The view placed below the content. */
    View getView();

    /** Shows one of the SmartRefreshLayout.STATE_* states. */
    void onStateChanged(int state);
}
