/*
 * Binds MusicOrderFragment's RecyclerView and SmartRefreshLayout fields from an inflated view by
 * ID, and nulls them again in unbind, which may run only once.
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

public class MusicOrderFragment_ViewBinding implements Unbinder {
  private MusicOrderFragment target;

  @UiThread
  public MusicOrderFragment_ViewBinding(MusicOrderFragment target, View source) {
    this.target = target;

    // Throws an IllegalStateException naming the field if either ID is missing under source or has
    // the wrong class.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView_online_music, "field 'recyclerView'", RecyclerView.class);
    target.smartRefreshLayout_music_template = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout_music_template, "field 'smartRefreshLayout_music_template'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicOrderFragment target = this.target;
    // The target reference, cleared just after this check, is what makes a second unbind fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.smartRefreshLayout_music_template = null;
  }
}
