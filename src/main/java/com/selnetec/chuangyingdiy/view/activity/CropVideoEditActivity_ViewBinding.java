/*
 * Binds CropVideoEditActivity's change button, back button and video view from its layout,
 * searching the window's decor view when no root is given. unbind clears those three fields and
 * the target, and throws IllegalStateException if called again.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;

public class CropVideoEditActivity_ViewBinding implements Unbinder {
  private CropVideoEditActivity target;

  @UiThread
  public CropVideoEditActivity_ViewBinding(CropVideoEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CropVideoEditActivity_ViewBinding(CropVideoEditActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view has a different type, so a layout
    // missing one of these three views fails here instead of later in onClick.
    target.linearLayout_change_cropvideo = Utils.findRequiredViewAsType(source, R.id.linearLayout_change_cropvideo, "field 'linearLayout_change_cropvideo'", LinearLayout.class);
    target.imageView_back_cropvideoedit = Utils.findRequiredViewAsType(source, R.id.imageView_back_cropvideoedit, "field 'imageView_back_cropvideoedit'", ImageView.class);
    target.videoView_cropvideoedit = Utils.findRequiredViewAsType(source, R.id.videoView_cropvideoedit, "field 'videoView_cropvideoedit'", VideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CropVideoEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayout_change_cropvideo = null;
    target.imageView_back_cropvideoedit = null;
    target.videoView_cropvideoedit = null;
  }
}
