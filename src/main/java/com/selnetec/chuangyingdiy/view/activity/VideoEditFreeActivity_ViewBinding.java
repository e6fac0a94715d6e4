/*
 * Binds ten views of a VideoEditFreeActivity by id into its fields and nulls them again on unbind.
 * It uses the same ids as the other video edit bindings but leaves out textView_title_video_edit
 * and relativeLayout_batch. This activity's layout therefore needs only the ten ids looked up
 * here.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;

public class VideoEditFreeActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the binding is already spent.
   */
  private VideoEditFreeActivity target;

  @UiThread
  public VideoEditFreeActivity_ViewBinding(VideoEditFreeActivity target) {
    // Uses the decor view as the lookup root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoEditFreeActivity_ViewBinding(VideoEditFreeActivity target, View source) {
    this.target = target;

    // The resource id spelling recycleView differs from the field name; both must match the layout
    // and the activity.
    target.recyclerView_grid_video_edit = Utils.findRequiredViewAsType(source, R.id.recycleView_grid_video_edit, "field 'recyclerView_grid_video_edit'", RecyclerView.class);
    target.recyclerView_horizontal_video_edit = Utils.findRequiredViewAsType(source, R.id.recyclerView_horizontal_video_edit, "field 'recyclerView_horizontal_video_edit'", RecyclerView.class);
    target.imageView_thumb_video_edit = Utils.findRequiredViewAsType(source, R.id.imageView_thumb_video_edit, "field 'imageView_thumb_video_edit'", ImageView.class);
    // Taken as a LinearLayout, so the element with this id must be a LinearLayout or a subclass.
    target.radioGroup_video_edit = Utils.findRequiredViewAsType(source, R.id.radioGroup_video_edit, "field 'radioGroup_video_edit'", LinearLayout.class);
    target.imageView_back__video_edit = Utils.findRequiredViewAsType(source, R.id.imageView_back__video_edit, "field 'imageView_back__video_edit'", ImageView.class);
    target.textView_finish_video_edit = Utils.findRequiredViewAsType(source, R.id.textView_finish_video_edit, "field 'textView_finish_video_edit'", TextView.class);
    target.radioButton_scene_video_edit = Utils.findRequiredViewAsType(source, R.id.radioButton_scene_video_edit, "field 'radioButton_scene_video_edit'", RadioButton.class);
    target.radioButton_music_video_edit = Utils.findRequiredViewAsType(source, R.id.radioButton_music_video_edit, "field 'radioButton_music_video_edit'", RadioButton.class);
    target.relativeLayout_video_edit = Utils.findRequiredViewAsType(source, R.id.relativeLayout_video_edit, "field 'relativeLayout_video_edit'", RelativeLayout.class);
    // Each lookup throws an IllegalStateException with the quoted field text if the id is absent
    // or the view has another type.
    target.textView_page = Utils.findRequiredViewAsType(source, R.id.textView_page, "field 'textView_page'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoEditFreeActivity target = this.target;
    // Rejects a second unbind, because the target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView_grid_video_edit = null;
    target.recyclerView_horizontal_video_edit = null;
    target.imageView_thumb_video_edit = null;
    target.radioGroup_video_edit = null;
    target.imageView_back__video_edit = null;
    target.textView_finish_video_edit = null;
    target.radioButton_scene_video_edit = null;
    target.radioButton_music_video_edit = null;
    target.relativeLayout_video_edit = null;
    target.textView_page = null;
  }
}
