/*
 * Attaches four views from an inflated layout to the fields of a WorkMvCollectFragment and later
 * detaches them. The constructor finds each view by id under the given root and casts it to the
 * field's type. unbind drops the fragment reference and then nulls every bound field.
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

public class WorkMvCollectFragment_ViewBinding implements Unbinder {
  private WorkMvCollectFragment target;

  @UiThread
  public WorkMvCollectFragment_ViewBinding(WorkMvCollectFragment target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw an exception naming the quoted
    // field, so the layout must contain all four ids.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.textView_noData = Utils.findRequiredViewAsType(source, R.id.noData, "field 'textView_noData'", TextView.class);
    target.relativeLayout_workVideo_noData = Utils.findRequiredViewAsType(source, R.id.relativeLayout_workVideo_noData, "field 'relativeLayout_workVideo_noData'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkMvCollectFragment target = this.target;
    // Clearing target before the fields means a second unbind fails here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.smartRefreshLayout = null;
    target.textView_noData = null;
    target.relativeLayout_workVideo_noData = null;
  }
}
