/*
 * Connects a LocalMusicFragment to its list and refresh views by id, and clears them again in
 * unbind. The constructor fills both fields from the given root view, and unbind nulls the
 * binding's own reference before clearing the fields, so each binding is released once.
 */
package com.selnetec.chuangyingdiy.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LocalMusicFragment_ViewBinding implements Unbinder {
  private LocalMusicFragment target;

  @UiThread
  public LocalMusicFragment_ViewBinding(LocalMusicFragment target, View source) {
    this.target = target;

    // Throws if source has no such id or the view is not a RecyclerView.
    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.xRecycleView_local_music, "field 'xRecyclerView'", RecyclerView.class);
    target.smartRefreshLayout_local_music = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout_local_music, "field 'smartRefreshLayout_local_music'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalMusicFragment target = this.target;
    // Calling unbind again after a first clear ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xRecyclerView = null;
    target.smartRefreshLayout_local_music = null;
  }
}
