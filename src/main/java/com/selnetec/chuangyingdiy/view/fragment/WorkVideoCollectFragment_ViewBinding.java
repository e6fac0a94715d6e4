/*
 * Binds the fragment's four annotated view fields by id from the inflated layout and clears them
 * again on unbind. The constructor runs once per bind, and unbind may run only once after it.
 */
package com.selnetec.chuangyingdiy.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WorkVideoCollectFragment_ViewBinding implements Unbinder {
    private WorkVideoCollectFragment target;

    @UiThread
    public WorkVideoCollectFragment_ViewBinding(WorkVideoCollectFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is not in the layout or the view has a different
        // type, so layout changes must keep these ids.
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.smartRefreshLayout= Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'",SmartRefreshLayout.class);
        target.textView_noData=Utils.findRequiredViewAsType(source, R.id.noData, "field 'textView_noData'",TextView.class);
        target.relativeLayout_workVideo_noData= Utils.findRequiredViewAsType(source, R.id.relativeLayout_workVideo_noData, "field 'relativeLayout_workVideo_noData'",RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WorkVideoCollectFragment target = this.target;
        // A second unbind throws, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the old view tree.
        target.recyclerview = null;
        target.smartRefreshLayout=null;
        target.textView_noData=null;
        target.relativeLayout_workVideo_noData=null;
    }
}
