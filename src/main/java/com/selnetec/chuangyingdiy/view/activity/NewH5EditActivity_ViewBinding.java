/*
 * Binds nine views of NewH5EditActivity into the activity's fields by resource id, and sets them
 * back to null in unbind. The one-argument constructor searches the activity's window decor view.
 * The two-argument form accepts any root view that holds these ids.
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

public class NewH5EditActivity_ViewBinding implements Unbinder {
  private NewH5EditActivity target;

  @UiThread
  public NewH5EditActivity_ViewBinding(NewH5EditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewH5EditActivity_ViewBinding(NewH5EditActivity target, View source) {
    this.target = target;

    // The id here is recycleView_grid_video_edit, spelled differently from the field, and the
    // layout must define it under that spelling.
    target.recyclerView_grid_video_edit = Utils.findRequiredViewAsType(source, R.id.recycleView_grid_video_edit, "field 'recyclerView_grid_video_edit'", RecyclerView.class);
    target.recyclerView_horizontal_video_edit = Utils.findRequiredViewAsType(source, R.id.recyclerView_horizontal_video_edit, "field 'recyclerView_horizontal_video_edit'", RecyclerView.class);
    target.imageView_thumb_video_edit = Utils.findRequiredViewAsType(source, R.id.imageView_thumb_video_edit, "field 'imageView_thumb_video_edit'", ImageView.class);
    // radioGroup_video_edit is looked up as a LinearLayout, so the view under this id must be a
    // LinearLayout or a subclass of it.
    target.radioGroup_video_edit = Utils.findRequiredViewAsType(source, R.id.radioGroup_video_edit, "field 'radioGroup_video_edit'", LinearLayout.class);
    target.imageView_back__video_edit = Utils.findRequiredViewAsType(source, R.id.imageView_back__video_edit, "field 'imageView_back__video_edit'", ImageView.class);
    target.textView_finish_video_edit = Utils.findRequiredViewAsType(source, R.id.textView_finish_video_edit, "field 'textView_finish_video_edit'", TextView.class);
    target.radioButton_scene_video_edit = Utils.findRequiredViewAsType(source, R.id.radioButton_scene_video_edit, "field 'radioButton_scene_video_edit'", RadioButton.class);
    target.radioButton_music_video_edit = Utils.findRequiredViewAsType(source, R.id.radioButton_music_video_edit, "field 'radioButton_music_video_edit'", RadioButton.class);
    target.relativeLayout_video_edit = Utils.findRequiredViewAsType(source, R.id.relativeLayout_video_edit, "field 'relativeLayout_video_edit'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewH5EditActivity target = this.target;
    // Clearing target first means a repeated unbind throws here rather than nulling the fields a
    // second time.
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
  }
}
