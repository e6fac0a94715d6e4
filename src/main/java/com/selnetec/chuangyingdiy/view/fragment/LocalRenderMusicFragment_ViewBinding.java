/*
 * Binds a LocalRenderMusicFragment's list and refresh views by id, and releases them in unbind.
 * The constructor assigns both fragment fields from the given root view. unbind first drops the
 * binding's own reference to the fragment, then nulls the fields, so a binding can be released
 * only once.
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

public class LocalRenderMusicFragment_ViewBinding implements Unbinder {
  private LocalRenderMusicFragment target;

  @UiThread
  public LocalRenderMusicFragment_ViewBinding(LocalRenderMusicFragment target, View source) {
    this.target = target;

    // Fails with an exception if the id is absent from source or the view has another type.
    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.xRecycleView_local_music, "field 'xRecyclerView'", RecyclerView.class);
    target.smartRefreshLayout_local_music = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout_local_music, "field 'smartRefreshLayout_local_music'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalRenderMusicFragment target = this.target;
    // A repeated unbind sees target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xRecyclerView = null;
    target.smartRefreshLayout_local_music = null;
  }
}
