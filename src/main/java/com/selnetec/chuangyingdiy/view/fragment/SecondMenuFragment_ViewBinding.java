/*
 * Attaches four views from a root view to fields of a SecondMenuFragment and nulls them again in
 * unbind. Lookups run in constructor order and stop at the first id that is missing or has the
 * wrong type. A second unbind call throws IllegalStateException.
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

public class SecondMenuFragment_ViewBinding implements Unbinder {
  private SecondMenuFragment target;

  @UiThread
  public SecondMenuFragment_ViewBinding(SecondMenuFragment target, View source) {
    this.target = target;

    target.recyclerView_menu = Utils.findRequiredViewAsType(source, R.id.recyclerView_menu, "field 'recyclerView_menu'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    // The lookup id is R.id.recyclerview_content, all lower case, while the field is
    // recyclerView_content. Renaming either side means updating this line.
    target.recyclerView_content = Utils.findRequiredViewAsType(source, R.id.recyclerview_content, "field 'recyclerView_content'", RecyclerView.class);
    target.relativeLayout_noData = Utils.findRequiredViewAsType(source, R.id.relativeLayout_noData, "field 'relativeLayout_noData'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecondMenuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes the check above reject any repeated unbind.
    this.target = null;

    target.recyclerView_menu = null;
    target.smartRefreshLayout = null;
    target.recyclerView_content = null;
    target.relativeLayout_noData = null;
  }
}
