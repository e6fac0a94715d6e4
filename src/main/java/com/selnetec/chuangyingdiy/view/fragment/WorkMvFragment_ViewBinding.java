/*
 * Connects WorkMvFragment's six @BindView fields to views in the inflated layout. The constructor
 * looks each view up by id in source and assigns it to the target, and unbind sets them all back
 * to null. findRequiredViewAsType throws if an id is missing or the view has another type.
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

public class WorkMvFragment_ViewBinding implements Unbinder {
  private WorkMvFragment target;

  @UiThread
  public WorkMvFragment_ViewBinding(WorkMvFragment target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.textView_noData = Utils.findRequiredViewAsType(source, R.id.noData, "field 'textView_noData'", TextView.class);
    target.relativeLayout_workVideo_noData = Utils.findRequiredViewAsType(source, R.id.relativeLayout_workVideo_noData, "field 'relativeLayout_workVideo_noData'", RelativeLayout.class);
    target.imageView_no_collect = Utils.findRequiredViewAsType(source, R.id.imageView_no_collect, "field 'imageView_no_collect'", ImageView.class);
    target.relativeLayout_workVideo_login = Utils.findRequiredViewAsType(source, R.id.relativeLayout_workVideo_login, "field 'relativeLayout_workVideo_login'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkMvFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.smartRefreshLayout = null;
    target.textView_noData = null;
    target.relativeLayout_workVideo_noData = null;
    target.imageView_no_collect = null;
    target.relativeLayout_workVideo_login = null;
  }
}
