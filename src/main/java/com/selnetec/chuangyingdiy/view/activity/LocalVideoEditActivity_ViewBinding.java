/*
 * Binds fourteen view fields of LocalVideoEditActivity, including a grid list, a horizontal list,
 * a thumbnail, option buttons, page text, an animation view and a batch layout, to views found by
 * id under a source view. unbind nulls all of them so the activity no longer references its views.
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

import com.airbnb.lottie.LottieAnimationView;
import com.selnetec.chuangyingdiy.R;

public class LocalVideoEditActivity_ViewBinding implements Unbinder {
  private LocalVideoEditActivity target;

  @UiThread
  public LocalVideoEditActivity_ViewBinding(LocalVideoEditActivity target) {
    // With only the activity given, the decor view is the search root, so the content view must be
    // set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalVideoEditActivity_ViewBinding(LocalVideoEditActivity target, View source) {
    this.target = target;

    // The field name and the id differ in spelling (recyclerView versus recycleView); the id is
    // the one that must exist in the layout.
    target.recyclerView_grid_video_edit = Utils.findRequiredViewAsType(source, R.id.recycleView_grid_video_edit, "field 'recyclerView_grid_video_edit'", RecyclerView.class);
    // Lookups run in order and the first missing or mistyped view throws, leaving the fields after
    // it unset.
    target.recyclerView_horizontal_video_edit = Utils.findRequiredViewAsType(source, R.id.recyclerView_horizontal_video_edit, "field 'recyclerView_horizontal_video_edit'", RecyclerView.class);
    target.imageView_thumb_video_edit = Utils.findRequiredViewAsType(source, R.id.imageView_thumb_video_edit, "field 'imageView_thumb_video_edit'", ImageView.class);
    // Looked up as a LinearLayout, so a RadioGroup, which extends LinearLayout, or any other
    // LinearLayout fits this id.
    target.radioGroup_video_edit = Utils.findRequiredViewAsType(source, R.id.radioGroup_video_edit, "field 'radioGroup_video_edit'", LinearLayout.class);
    target.imageView_back__video_edit = Utils.findRequiredViewAsType(source, R.id.imageView_back__video_edit, "field 'imageView_back__video_edit'", ImageView.class);
    target.textView_finish_video_edit = Utils.findRequiredViewAsType(source, R.id.textView_finish_video_edit, "field 'textView_finish_video_edit'", TextView.class);
    target.radioButton_scene_video_edit = Utils.findRequiredViewAsType(source, R.id.radioButton_scene_video_edit, "field 'radioButton_scene_video_edit'", RadioButton.class);
    target.radioButton_music_video_edit = Utils.findRequiredViewAsType(source, R.id.radioButton_music_video_edit, "field 'radioButton_music_video_edit'", RadioButton.class);
    target.relativeLayout_video_edit = Utils.findRequiredViewAsType(source, R.id.relativeLayout_video_edit, "field 'relativeLayout_video_edit'", RelativeLayout.class);
    target.textView_page = Utils.findRequiredViewAsType(source, R.id.textView_page, "field 'textView_page'", TextView.class);
    // Asks for an ImageView, so the view under this id must be an ImageView or a subclass.
    target.textView_remove_water_video_edit = Utils.findRequiredViewAsType(source, R.id.textView_remove_water_video_edit, "field 'textView_remove_water_video_edit'", ImageView.class);
    target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lottieAnimationView, "field 'lottieAnimationView'", LottieAnimationView.class);
    target.imageView_updateDrawable = Utils.findRequiredViewAsType(source, R.id.imageView_updateDrawable, "field 'imageView_updateDrawable'", ImageView.class);
    target.relativeLayout_batch = Utils.findRequiredViewAsType(source, R.id.relativeLayout_batch, "field 'relativeLayout_batch'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalVideoEditActivity target = this.target;
    // A repeated unbind throws IllegalStateException because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fields only; the views themselves are left as they are.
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
    target.textView_remove_water_video_edit = null;
    target.lottieAnimationView = null;
    target.imageView_updateDrawable = null;
    target.relativeLayout_batch = null;
  }
}
