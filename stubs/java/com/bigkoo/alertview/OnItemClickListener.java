// Stand-in for AlertView (com.bigkoo.alertview): told which button of an AlertView was tapped.
package com.bigkoo.alertview;

public interface OnItemClickListener {
    /** position: index among destructive then other buttons, or AlertView.CANCELPOSITION. */
    void onItemClick(Object o, int position);
}
