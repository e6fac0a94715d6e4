/*
 * Butter Knife view binding for AeImageMattingFragment. The constructor finds the required
 * RelativeLayout in the given source view and stores it on the fragment, and unbind later clears
 * it.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;

public class AeImageMattingFragment_ViewBinding implements Unbinder {
  private AeImageMattingFragment target;

  @UiThread
  public AeImageMattingFragment_ViewBinding(AeImageMattingFragment target, View source) {
    this.target = target;

    target.relativeLayout_all = Utils.findRequiredViewAsType(source, R.id.relativeLayout_all, "field 'relativeLayout_all'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AeImageMattingFragment target = this.target;
    // A null target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the field is cleared, so even a partial unbind cannot be
    // repeated.
    this.target = null;

    target.relativeLayout_all = null;
  }
}
