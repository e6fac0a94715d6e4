/*
 * Binds the four views of PlayGraphFragment from its inflated layout and clears them again. The
 * constructor looks up each id in source and casts the view to the field's type;
 * findRequiredViewAsType throws, naming the field, when a view is missing or has another type.
 * unbind sets the fields and the stored target to null.
 */
package com.selnetec.chuangyingdiy.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PlayGraphFragment_ViewBinding implements Unbinder {
  private PlayGraphFragment target;

  @UiThread
  public PlayGraphFragment_ViewBinding(PlayGraphFragment target, View source) {
    this.target = target;

    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.rl_workVideo_noData = Utils.findRequiredViewAsType(source, R.id.relativeLayout_workVideo_noData, "field 'rl_workVideo_noData'", RelativeLayout.class);
    target.rl_workVideo_login = Utils.findRequiredViewAsType(source, R.id.relativeLayout_workVideo_login, "field 'rl_workVideo_login'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayGraphFragment target = this.target;
    // The target is cleared on the first unbind, so a second call throws instead of running
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.recyclerView = null;
    target.rl_workVideo_noData = null;
    target.rl_workVideo_login = null;
  }
}
