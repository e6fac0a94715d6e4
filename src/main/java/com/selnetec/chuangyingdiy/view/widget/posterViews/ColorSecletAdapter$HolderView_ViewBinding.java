/*
 * Binds ColorSecletAdapter.HolderView's two view fields to views looked up by id in a source view,
 * and clears them again on unbind. The constructor fills tv and colorLay and fails at once if
 * either required view is absent from the source.
 */
package com.selnetec.chuangyingdiy.view.widget.posterViews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;

public class ColorSecletAdapter$HolderView_ViewBinding implements Unbinder {
  private ColorSecletAdapter.HolderView target;

  @UiThread
  public ColorSecletAdapter$HolderView_ViewBinding(ColorSecletAdapter.HolderView target,
      View source) {
    this.target = target;

    target.tv = Utils.findRequiredViewAsType(source, R.id.colorClick, "field 'tv'", TextView.class);
    target.colorLay = Utils.findRequiredViewAsType(source, R.id.colorLay, "field 'colorLay'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ColorSecletAdapter.HolderView target = this.target;
    // Unbind is one-shot: the first call nulls target, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv = null;
    target.colorLay = null;
  }
}
