/*
 * Connects the fragment's filter RecyclerView field to its view and clears it again on unbind.
 */
package com.selnetec.chuangyingdiy.butter.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;

public class FiltersFragment_ViewBinding implements Unbinder {
  private FiltersFragment target;

  @UiThread
  public FiltersFragment_ViewBinding(FiltersFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or that view is not a RecyclerView.
    target.recyclerFilter = Utils.findRequiredViewAsType(source, R.id.recycler_filter, "field 'recyclerFilter'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FiltersFragment target = this.target;
    // unbind works once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerFilter = null;
  }
}
