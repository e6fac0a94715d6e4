/*
 * Looks up frameLay and linearLayout_h5PageEdit by id under the given root view and stores them in
 * an H5PageEditFragment, failing if either view is missing or of the wrong type. unbind sets both
 * fields and its own target to null. Calling unbind again throws IllegalStateException because the
 * target is already gone.
 */
package com.selnetec.chuangyingdiy.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.utils.posterimage.CustomRootFrameLayout;

public class H5PageEditFragment_ViewBinding implements Unbinder {
  private H5PageEditFragment target;

  @UiThread
  public H5PageEditFragment_ViewBinding(H5PageEditFragment target, View source) {
    this.target = target;

    target.frameLay = Utils.findRequiredViewAsType(source, R.id.frameLay, "field 'frameLay'", CustomRootFrameLayout.class);
    target.linearLayout_h5PageEdit = Utils.findRequiredViewAsType(source, R.id.linearLayout_h5PageEdit, "field 'linearLayout_h5PageEdit'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    H5PageEditFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLay = null;
    target.linearLayout_h5PageEdit = null;
  }
}
