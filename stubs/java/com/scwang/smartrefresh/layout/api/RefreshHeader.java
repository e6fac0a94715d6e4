// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): a header view shown above the content while pulling
// down and refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    /** The view placed above the content. */
    View getView();

    /** Shows one of the SmartRefreshLayout.STATE_* states. */
    void onStateChanged(int state);
}
