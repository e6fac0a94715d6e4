/*
 * Ties WorkActivity's fragment container field to the view with id rl_fragment and clears it on
 * unbind. A missing id or a view of the wrong type throws and names the field.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;

public class WorkActivity_ViewBinding implements Unbinder {
    private WorkActivity target;

    @UiThread
    public WorkActivity_ViewBinding(WorkActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WorkActivity_ViewBinding(WorkActivity target, View source) {
        this.target = target;

        target.ll_fragment = Utils.findRequiredViewAsType(source, R.id.rl_fragment, "field 'll_fragment'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WorkActivity target = this.target;
        // Unbinding twice throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_fragment = null;
    }
}
