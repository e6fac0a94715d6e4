/*
 * ButterKnife binder that fills H5VideoFragment's five @BindView fields from the inflated view and
 * clears them again on unbind.
 */
package com.selnetec.chuangyingdiy.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class H5VideoFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses it to detect a second call.
     */
    private H5VideoFragment target;

    @UiThread
    public H5VideoFragment_ViewBinding(H5VideoFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type, and the quoted field name goes into that error.
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.textView_noData = Utils.findRequiredViewAsType(source, R.id.noData, "field 'textView_noData'", TextView.class);
        target.relativeLayout_workVideo_noData = Utils.findRequiredViewAsType(source, R.id.relativeLayout_workVideo_noData, "field 'relativeLayout_workVideo_noData'", RelativeLayout.class);
        target.imageView_no_collect = Utils.findRequiredViewAsType(source, R.id.imageView_no_collect, "field 'imageView_no_collect'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        H5VideoFragment target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls each field so the fragment stops holding the destroyed views.
        target.recyclerview = null;
        target.smartRefreshLayout = null;
        target.textView_noData = null;
        target.relativeLayout_workVideo_noData = null;
        target.imageView_no_collect = null;
    }
}
