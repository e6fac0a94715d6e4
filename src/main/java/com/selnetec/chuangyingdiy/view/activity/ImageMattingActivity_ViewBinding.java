/*
 * Binds eleven view fields of ImageMattingActivity, covering its title bar, horizontal list, view
 * pager, music button, animation view and related images, to views found by id, and clears all of
 * them again in unbind.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.selnetec.chuangyingdiy.R;

public class ImageMattingActivity_ViewBinding implements Unbinder {
  private ImageMattingActivity target;

  @UiThread
  public ImageMattingActivity_ViewBinding(ImageMattingActivity target) {
    // Defaults the search root to the window's decor view, which needs the activity's layout
    // already set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageMattingActivity_ViewBinding(ImageMattingActivity target, View source) {
    this.target = target;

    // Any id that is absent, or whose view has another class, makes the lookup throw and stops
    // binding at that field.
    target.relativeLayout_imageMat = Utils.findRequiredViewAsType(source, R.id.relativeLayout_imageMat, "field 'relativeLayout_imageMat'", RelativeLayout.class);
    target.textView_title_video_edit = Utils.findRequiredViewAsType(source, R.id.textView_title_video_edit, "field 'textView_title_video_edit'", TextView.class);
    target.imageView_back__video_edit = Utils.findRequiredViewAsType(source, R.id.imageView_back__video_edit, "field 'imageView_back__video_edit'", ImageView.class);
    target.relativeLayout_batch = Utils.findRequiredViewAsType(source, R.id.relativeLayout_batch, "field 'relativeLayout_batch'", RelativeLayout.class);
    target.textView_finish_video_edit = Utils.findRequiredViewAsType(source, R.id.textView_finish_video_edit, "field 'textView_finish_video_edit'", TextView.class);
    target.recyclerView_horizontal_video_edit = Utils.findRequiredViewAsType(source, R.id.recyclerView_horizontal_video_edit, "field 'recyclerView_horizontal_video_edit'", RecyclerView.class);
    target.radioButton_music_video_edit = Utils.findRequiredViewAsType(source, R.id.radioButton_music_video_edit, "field 'radioButton_music_video_edit'", RadioButton.class);
    target.viewPager_editor = Utils.findRequiredViewAsType(source, R.id.viewpager_editor, "field 'viewPager_editor'", ViewPager.class);
    // The lookup asks for an ImageView, so the layout must hold an ImageView or a subclass of it
    // under this id.
    target.textView_remove_water_video_edit = Utils.findRequiredViewAsType(source, R.id.textView_remove_water_video_edit, "field 'textView_remove_water_video_edit'", ImageView.class);
    // LottieAnimationView comes from the Lottie library; the view under this id must be that class
    // or a subclass.
    target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lottieAnimationView, "field 'lottieAnimationView'", LottieAnimationView.class);
    target.imageView_updateDrawable = Utils.findRequiredViewAsType(source, R.id.imageView_updateDrawable, "field 'imageView_updateDrawable'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageMattingActivity target = this.target;
    // A second call throws, since the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the activity's fields are nulled; the views themselves are left as they are.
    target.relativeLayout_imageMat = null;
    target.textView_title_video_edit = null;
    target.imageView_back__video_edit = null;
    target.relativeLayout_batch = null;
    target.textView_finish_video_edit = null;
    target.recyclerView_horizontal_video_edit = null;
    target.radioButton_music_video_edit = null;
    target.viewPager_editor = null;
    target.textView_remove_water_video_edit = null;
    target.lottieAnimationView = null;
    target.imageView_updateDrawable = null;
  }
}
