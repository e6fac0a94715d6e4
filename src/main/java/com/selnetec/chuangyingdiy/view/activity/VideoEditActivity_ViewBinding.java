/*
 * Finds twelve views of a VideoEditActivity's screen by resource id and assigns them to that
 * activity's fields. On unbind it sets those same fields back to null. All lookups happen inside
 * the constructor, so the activity's content view must be in place before binding. Unbind can run
 * only once per binding.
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

public class VideoEditActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value means the fields have already been released.
   */
  private VideoEditActivity target;

  @UiThread
  public VideoEditActivity_ViewBinding(VideoEditActivity target) {
    // Binds against the decor view of the activity's window, which holds the whole content tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoEditActivity_ViewBinding(VideoEditActivity target, View source) {
    this.target = target;

    // The resource id is spelled recycleView_grid_video_edit, unlike the field name, so renaming
    // either one means keeping this line in step.
    target.recyclerView_grid_video_edit = Utils.findRequiredViewAsType(source, R.id.recycleView_grid_video_edit, "field 'recyclerView_grid_video_edit'", RecyclerView.class);
    target.recyclerView_horizontal_video_edit = Utils.findRequiredViewAsType(source, R.id.recyclerView_horizontal_video_edit, "field 'recyclerView_horizontal_video_edit'", RecyclerView.class);
    target.imageView_thumb_video_edit = Utils.findRequiredViewAsType(source, R.id.imageView_thumb_video_edit, "field 'imageView_thumb_video_edit'", ImageView.class);
    // The view with id radioGroup_video_edit is bound as a LinearLayout, not a RadioGroup. The
    // layout element and the field must therefore be LinearLayout or a subclass.
    target.radioGroup_video_edit = Utils.findRequiredViewAsType(source, R.id.radioGroup_video_edit, "field 'radioGroup_video_edit'", LinearLayout.class);
    target.imageView_back__video_edit = Utils.findRequiredViewAsType(source, R.id.imageView_back__video_edit, "field 'imageView_back__video_edit'", ImageView.class);
    target.textView_finish_video_edit = Utils.findRequiredViewAsType(source, R.id.textView_finish_video_edit, "field 'textView_finish_video_edit'", TextView.class);
    target.radioButton_scene_video_edit = Utils.findRequiredViewAsType(source, R.id.radioButton_scene_video_edit, "field 'radioButton_scene_video_edit'", RadioButton.class);
    target.radioButton_music_video_edit = Utils.findRequiredViewAsType(source, R.id.radioButton_music_video_edit, "field 'radioButton_music_video_edit'", RadioButton.class);
    target.relativeLayout_video_edit = Utils.findRequiredViewAsType(source, R.id.relativeLayout_video_edit, "field 'relativeLayout_video_edit'", RelativeLayout.class);
    target.textView_page = Utils.findRequiredViewAsType(source, R.id.textView_page, "field 'textView_page'", TextView.class);
    target.textView_title_video_edit = Utils.findRequiredViewAsType(source, R.id.textView_title_video_edit, "field 'textView_title_video_edit'", TextView.class);
    // Any of these lookups throws an IllegalStateException carrying the quoted field description
    // if the id is missing or the view has another type.
    target.relativeLayout_batch = Utils.findRequiredViewAsType(source, R.id.relativeLayout_batch, "field 'relativeLayout_batch'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoEditActivity target = this.target;
    // Guards against a second unbind; the field is nulled right after, so a repeated call throws
    // here.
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
    target.textView_title_video_edit = null;
    target.relativeLayout_batch = null;
  }
}
