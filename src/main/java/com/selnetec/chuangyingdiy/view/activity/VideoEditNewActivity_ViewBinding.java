/*
 * Connects a VideoEditNewActivity to the twelve views it uses and clears them again on unbind.
 * Each view is looked up by resource id under a root view and stored in the activity's matching
 * field. The constructor must run on the UI thread after the activity's layout is set, because
 * every lookup is required and fails otherwise. unbind may be called only once, and after it the
 * binding holds no activity.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;

public class VideoEditNewActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null, so a second unbind can be detected.
   */
  private VideoEditNewActivity target;

  @UiThread
  public VideoEditNewActivity_ViewBinding(VideoEditNewActivity target) {
    // Uses the window's decor view as the search root, so any view anywhere in the activity's
    // window hierarchy can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoEditNewActivity_ViewBinding(VideoEditNewActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call finds the view by id and casts it to the given class. It
    // throws an exception naming the quoted field if the id is absent or the view has another
    // type.
    target.relativeLayout_video_edit_h5 = Utils.findRequiredViewAsType(source, R.id.relativeLayout_video_edit_h5, "field 'relativeLayout_video_edit_h5'", LinearLayout.class);
    target.imageView_repeal_h5_video_edit = Utils.findRequiredViewAsType(source, R.id.imageView_repeal_h5_video_edit, "field 'imageView_repeal_h5_video_edit'", ImageView.class);
    target.imageView_go_next_h5_video_edit = Utils.findRequiredViewAsType(source, R.id.imageView_go_next_h5_video_edit, "field 'imageView_go_next_h5_video_edit'", ImageView.class);
    target.recyclerView_horizontal_h5_video_edit = Utils.findRequiredViewAsType(source, R.id.recyclerView_horizontal_h5_video_edit, "field 'recyclerView_horizontal_h5_video_edit'", RecyclerView.class);
    target.textView_save_h5_video_edit = Utils.findRequiredViewAsType(source, R.id.textView_save_h5_video_edit, "field 'textView_save_h5_video_edit'", ImageView.class);
    target.textView_next_h5_video_edit = Utils.findRequiredViewAsType(source, R.id.textView_next_h5_video_edit, "field 'textView_next_h5_video_edit'", ImageView.class);
    target.imageView_back_h5_video_edit = Utils.findRequiredViewAsType(source, R.id.imageView_back_h5_video_edit, "field 'imageView_back_h5_video_edit'", ImageView.class);
    target.textView_page = Utils.findRequiredViewAsType(source, R.id.textView_page, "field 'textView_page'", TextView.class);
    target.imageView_add_h5_video_edit = Utils.findRequiredViewAsType(source, R.id.imageView_add_h5_video_edit, "field 'imageView_add_h5_video_edit'", ImageView.class);
    target.textView_time_h5_video_edit = Utils.findRequiredViewAsType(source, R.id.textView_time_h5_video_edit, "field 'textView_time_h5_video_edit'", TextView.class);
    target.imageView_left_h5_video_edit = Utils.findRequiredViewAsType(source, R.id.imageView_left_h5_video_edit, "field 'imageView_left_h5_video_edit'", ImageView.class);
    target.imageView_right_h5_video_edit = Utils.findRequiredViewAsType(source, R.id.imageView_right_h5_video_edit, "field 'imageView_right_h5_video_edit'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoEditNewActivity target = this.target;
    // A second unbind throws here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding drops its own reference to the activity even while
    // the views are being released.
    this.target = null;

    // Nulling every bound field releases the activity's references to the layout's views; the
    // activity must not use these fields after unbind.
    target.relativeLayout_video_edit_h5 = null;
    target.imageView_repeal_h5_video_edit = null;
    target.imageView_go_next_h5_video_edit = null;
    target.recyclerView_horizontal_h5_video_edit = null;
    target.textView_save_h5_video_edit = null;
    target.textView_next_h5_video_edit = null;
    target.imageView_back_h5_video_edit = null;
    target.textView_page = null;
    target.imageView_add_h5_video_edit = null;
    target.textView_time_h5_video_edit = null;
    target.imageView_left_h5_video_edit = null;
    target.imageView_right_h5_video_edit = null;
  }
}
