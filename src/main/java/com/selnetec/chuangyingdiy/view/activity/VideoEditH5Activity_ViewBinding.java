/*
 * Connects VideoEditH5Activity's eight view fields to views in its layout. The constructor looks
 * up each required view by id under a source view, using the window's decor view when none is
 * given, and stores it in the matching field. unbind nulls those fields and drops the activity
 * reference, and it can only succeed once.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;

public class VideoEditH5Activity_ViewBinding implements Unbinder {
  private VideoEditH5Activity target;

  @UiThread
  public VideoEditH5Activity_ViewBinding(VideoEditH5Activity target) {
    // The one-argument form searches the whole window, so the layout must already be set when it
    // is called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoEditH5Activity_ViewBinding(VideoEditH5Activity target, View source) {
    this.target = target;

    // The quoted field name is used in the error message if a view with this id is missing or is
    // not of the requested class.
    target.relativeLayout_video_edit_h5 = Utils.findRequiredViewAsType(source, R.id.relativeLayout_video_edit_h5, "field 'relativeLayout_video_edit_h5'", RelativeLayout.class);
    target.imageView_repeal_h5_video_edit = Utils.findRequiredViewAsType(source, R.id.imageView_repeal_h5_video_edit, "field 'imageView_repeal_h5_video_edit'", ImageView.class);
    target.imageView_go_next_h5_video_edit = Utils.findRequiredViewAsType(source, R.id.imageView_go_next_h5_video_edit, "field 'imageView_go_next_h5_video_edit'", ImageView.class);
    target.textView_save_h5_video_edit = Utils.findRequiredViewAsType(source, R.id.textView_save_h5_video_edit, "field 'textView_save_h5_video_edit'", TextView.class);
    target.textView_next_h5_video_edit = Utils.findRequiredViewAsType(source, R.id.textView_next_h5_video_edit, "field 'textView_next_h5_video_edit'", TextView.class);
    target.recyclerView_horizontal_h5_video_edit = Utils.findRequiredViewAsType(source, R.id.recyclerView_horizontal_h5_video_edit, "field 'recyclerView_horizontal_h5_video_edit'", RecyclerView.class);
    target.relativeLayout_h5_video_edit = Utils.findRequiredViewAsType(source, R.id.relativeLayout_h5_video_edit, "field 'relativeLayout_h5_video_edit'", RelativeLayout.class);
    target.imageView_back_h5_video_edit = Utils.findRequiredViewAsType(source, R.id.imageView_back_h5_video_edit, "field 'imageView_back_h5_video_edit'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoEditH5Activity target = this.target;
    // After the first unbind, target is null, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relativeLayout_video_edit_h5 = null;
    target.imageView_repeal_h5_video_edit = null;
    target.imageView_go_next_h5_video_edit = null;
    target.textView_save_h5_video_edit = null;
    target.textView_next_h5_video_edit = null;
    target.recyclerView_horizontal_h5_video_edit = null;
    target.relativeLayout_h5_video_edit = null;
    target.imageView_back_h5_video_edit = null;
  }
}
