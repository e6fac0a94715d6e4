/*
 * Binds the ten view fields of PosterCropImageActivity to views looked up by id under a root view,
 * and sets them back to null on unbind. Each lookup fails with an exception if the id is missing
 * or the view has another type, so the layout must contain all ten. cropImageView is not included
 * because the activity creates it in code. unbind may run once per binding; a second call throws.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;

public class PosterCropImageActivity_ViewBinding implements Unbinder {
  private PosterCropImageActivity target;

  @UiThread
  public PosterCropImageActivity_ViewBinding(PosterCropImageActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PosterCropImageActivity_ViewBinding(PosterCropImageActivity target, View source) {
    // Kept so unbind knows which activity to clear and can detect a second call.
    this.target = target;

    target.imageView_back_cropvideo = Utils.findRequiredViewAsType(source, R.id.imageView_back_cropvideo, "field 'imageView_back_cropvideo'", ImageView.class);
    target.imageView_head_ok_cropvideo = Utils.findRequiredViewAsType(source, R.id.imageView_head_ok_cropvideo, "field 'imageView_head_ok_cropvideo'", ImageView.class);
    target.free = Utils.findRequiredViewAsType(source, R.id.free, "field 'free'", TextView.class);
    target.oneToOne = Utils.findRequiredViewAsType(source, R.id.oneToOne, "field 'oneToOne'", TextView.class);
    target.secondToThree = Utils.findRequiredViewAsType(source, R.id.secondToThree, "field 'secondToThree'", TextView.class);
    target.threeToFour = Utils.findRequiredViewAsType(source, R.id.threeToFour, "field 'threeToFour'", TextView.class);
    target.sixToNine = Utils.findRequiredViewAsType(source, R.id.sixToNine, "field 'sixToNine'", TextView.class);
    target.imageView_cropvideo = Utils.findRequiredViewAsType(source, R.id.imageView_cropvideo, "field 'imageView_cropvideo'", ImageView.class);
    target.relativeLayout_cropview = Utils.findRequiredViewAsType(source, R.id.relativeLayout_cropview, "field 'relativeLayout_cropview'", RelativeLayout.class);
    // This field is typed RelativeLayout, so the layout view with this id must be a
    // RelativeLayout.
    target.linearLayout_menu_cropvideo = Utils.findRequiredViewAsType(source, R.id.linearLayout_menu_cropvideo, "field 'linearLayout_menu_cropvideo'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PosterCropImageActivity target = this.target;
    // A null target means unbind already ran, and a repeated call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so a later unbind call fails.
    this.target = null;

    target.imageView_back_cropvideo = null;
    target.imageView_head_ok_cropvideo = null;
    target.free = null;
    target.oneToOne = null;
    target.secondToThree = null;
    target.threeToFour = null;
    target.sixToNine = null;
    target.imageView_cropvideo = null;
    target.relativeLayout_cropview = null;
    target.linearLayout_menu_cropvideo = null;
  }
}
