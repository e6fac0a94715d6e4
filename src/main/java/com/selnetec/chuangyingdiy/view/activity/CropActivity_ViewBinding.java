/*
 * Binds the six views of the CropActivity layout to the activity's fields, and later releases
 * them. The one-argument constructor searches the window's decor view. The two-argument
 * constructor looks up each id with a required-view check, which fails if the id is missing or has
 * another view type. unbind() then sets the same six fields back to null.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;

public class CropActivity_ViewBinding implements Unbinder {
  private CropActivity target;

  @UiThread
  public CropActivity_ViewBinding(CropActivity target) {
    // Falls back to the whole window, so the layout must already be set on the activity before
    // this binding is built.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CropActivity_ViewBinding(CropActivity target, View source) {
    this.target = target;

    target.imageView_back_cropvideo = Utils.findRequiredViewAsType(source, R.id.imageView_back_cropvideo, "field 'imageView_back_cropvideo'", ImageView.class);
    target.imageView_head_ok_cropvideo = Utils.findRequiredViewAsType(source, R.id.imageView_head_ok_cropvideo, "field 'imageView_head_ok_cropvideo'", ImageView.class);
    target.iv_change = Utils.findRequiredViewAsType(source, R.id.iv_change, "field 'iv_change'", ImageView.class);
    target.iv_crop_way = Utils.findRequiredViewAsType(source, R.id.iv_crop_way, "field 'iv_crop_way'", ImageView.class);
    target.rl_cropImage = Utils.findRequiredViewAsType(source, R.id.rl_cropImage, "field 'rl_cropImage'", RelativeLayout.class);
    target.rv_filter = Utils.findRequiredViewAsType(source, R.id.rv_filter, "field 'rv_filter'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CropActivity target = this.target;
    // Clearing is allowed once: a second unbind() finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView_back_cropvideo = null;
    target.imageView_head_ok_cropvideo = null;
    target.iv_change = null;
    target.iv_crop_way = null;
    target.rl_cropImage = null;
    target.rv_filter = null;
  }
}
