/*
 * Connects an IndexPosterFragment to the views in its inflated layout, and later disconnects it.
 * The constructor looks up four views in the given root by id and stores them in the fragment's
 * fields. unbind clears those same fields. The binding holds its own reference to the fragment and
 * unbind drops it, so a binding can be cleared only once.
 */
package com.selnetec.chuangyingdiy.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class IndexPosterFragment_ViewBinding implements Unbinder {
  private IndexPosterFragment target;

  @UiThread
  public IndexPosterFragment_ViewBinding(IndexPosterFragment target, View source) {
    this.target = target;

    // Each lookup throws when source lacks the id or the view has another type. The quoted field
    // name appears in that error message.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.hvChannel_secondLevel = Utils.findRequiredViewAsType(source, R.id.hvChannel_secondLevel, "field 'hvChannel_secondLevel'", HorizontalScrollView.class);
    // The rgChannel field is filled from the rgChannel_secondLevel id, so the field and id names
    // differ.
    target.rgChannel = Utils.findRequiredViewAsType(source, R.id.rgChannel_secondLevel, "field 'rgChannel'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexPosterFragment target = this.target;
    // A second call finds target already null and fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.smartRefreshLayout = null;
    target.hvChannel_secondLevel = null;
    target.rgChannel = null;
  }
}
