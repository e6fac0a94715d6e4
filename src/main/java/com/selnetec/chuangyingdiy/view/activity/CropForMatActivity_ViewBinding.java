/*
 * Connects CropForMatActivity's view fields to the views in its layout and clears them again. The
 * constructor looks up each id under the given root, or under the window's decor view when no root
 * is given, and writes the view into the matching field. unbind nulls those fields and drops the
 * target, so a second call throws IllegalStateException.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;
import com.isseiaoki.simplecropview.CropImageView;

public class CropForMatActivity_ViewBinding implements Unbinder {
  private CropForMatActivity target;

  @UiThread
  public CropForMatActivity_ViewBinding(CropForMatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CropForMatActivity_ViewBinding(CropForMatActivity target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type, so binding fails at once instead of leaving a null field.
    target.cropImageView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'cropImageView'", CropImageView.class);
    target.imageView_back_cropvideo = Utils.findRequiredViewAsType(source, R.id.imageView_back_cropvideo, "field 'imageView_back_cropvideo'", ImageView.class);
    target.imageView_head_ok_cropvideo = Utils.findRequiredViewAsType(source, R.id.imageView_head_ok_cropvideo, "field 'imageView_head_ok_cropvideo'", ImageView.class);
    target.linearLayout_change_cropvideo = Utils.findRequiredViewAsType(source, R.id.linearLayout_change_cropvideo, "field 'linearLayout_change_cropvideo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CropForMatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cropImageView = null;
    target.imageView_back_cropvideo = null;
    target.imageView_head_ok_cropvideo = null;
    target.linearLayout_change_cropvideo = null;
  }
}
