// Stand-in for AlertView (com.bigkoo.alertview): told when an AlertView goes away.
package com.bigkoo.alertview;

public interface OnDismissListener {
    void onDismiss(Object o);
}
