/*
 * Binds and unbinds the six view fields of WorkPosterFragment by resource id, including the login
 * panel and the no-collect image.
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

public class WorkPosterFragment_ViewBinding implements Unbinder {

  /**
   * Kept until unbind so the fields are cleared exactly once.
   */
  private WorkPosterFragment target;

  @UiThread
  public WorkPosterFragment_ViewBinding(WorkPosterFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view has another type, naming the
    // field in the message, so the layout must contain all six views.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.textView_noData = Utils.findRequiredViewAsType(source, R.id.noData, "field 'textView_noData'", TextView.class);
    target.relativeLayout_workPoster_noData = Utils.findRequiredViewAsType(source, R.id.relativeLayout_workPoster_noData, "field 'relativeLayout_workPoster_noData'", RelativeLayout.class);
    target.imageView_no_collect = Utils.findRequiredViewAsType(source, R.id.imageView_no_collect, "field 'imageView_no_collect'", ImageView.class);
    target.relativeLayout_workVideo_login = Utils.findRequiredViewAsType(source, R.id.relativeLayout_workVideo_login, "field 'relativeLayout_workVideo_login'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds target null and throws; target is cleared before the fields, so every
    // later call fails the same way.
    WorkPosterFragment target = this.target;
    if (target == null){
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling all six fields drops the fragment's references to the inflated views.
    target.recyclerview = null;
    target.smartRefreshLayout = null;
    target.textView_noData = null;
    target.relativeLayout_workPoster_noData = null;
    target.imageView_no_collect = null;
    target.relativeLayout_workVideo_login = null;
  }
}
