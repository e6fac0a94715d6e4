/*
 * Binds IndexEffectFragment's four views from its layout into its fields by id and clears them
 * again. The constructor looks up each view in source as a required view of the given type. unbind
 * nulls the fields and the target, so a second unbind throws IllegalStateException.
 */
package com.selnetec.chuangyingdiy.specialeffect.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class IndexEffectFragment_ViewBinding implements Unbinder {
  private IndexEffectFragment target;

  @UiThread
  public IndexEffectFragment_ViewBinding(IndexEffectFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the view is missing or of another type; the quoted text
    // names the field in that error.
    target.recyclerView_menu = Utils.findRequiredViewAsType(source, R.id.recyclerView_menu, "field 'recyclerView_menu'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.relativeLayout_noData = Utils.findRequiredViewAsType(source, R.id.relativeLayout_noData, "field 'relativeLayout_noData'", RelativeLayout.class);
    target.recyclerView_content = Utils.findRequiredViewAsType(source, R.id.recyclerview_content, "field 'recyclerView_content'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexEffectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind call fails at the check above.
    this.target = null;

    target.recyclerView_menu = null;
    target.smartRefreshLayout = null;
    target.relativeLayout_noData = null;
    target.recyclerView_content = null;
  }
}
