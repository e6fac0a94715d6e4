/*
 * Binds and unbinds the four view fields of WorkPosterCollectFragment by resource id.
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

public class WorkPosterCollectFragment_ViewBinding implements Unbinder {

  /**
   * Kept until unbind so the fields are cleared exactly once.
   */
  private WorkPosterCollectFragment target;

  @UiThread
  public WorkPosterCollectFragment_ViewBinding(WorkPosterCollectFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view has another type, naming the
    // field in the message.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.textView_noData = Utils.findRequiredViewAsType(source, R.id.noData, "field 'textView_noData'", TextView.class);
    target.relativeLayout_workPoster_noData = Utils.findRequiredViewAsType(source, R.id.relativeLayout_workPoster_noData, "field 'relativeLayout_workPoster_noData'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds target null and throws; target is cleared before the fields, so every
    // later call fails the same way.
    WorkPosterCollectFragment target = this.target;
    if (target == null){
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling the fields drops the fragment's references to the views.
    target.recyclerview = null;
    target.smartRefreshLayout = null;
    target.textView_noData = null;
    target.relativeLayout_workPoster_noData = null;
  }
}
