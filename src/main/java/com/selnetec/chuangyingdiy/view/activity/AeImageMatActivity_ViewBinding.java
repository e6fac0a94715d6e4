/*
 * Binds AeImageMatActivity's @BindView fields to their views by id and clears them again on
 * unbind. The one-argument constructor searches the activity's decor view, and each required
 * lookup fails if a view is missing or has the wrong type, naming the field in its message.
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

import com.selnetec.chuangyingdiy.R;

public class AeImageMatActivity_ViewBinding implements Unbinder {
  private AeImageMatActivity target;

  @UiThread
  public AeImageMatActivity_ViewBinding(AeImageMatActivity target) {
    // Uses the whole window's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AeImageMatActivity_ViewBinding(AeImageMatActivity target, View source) {
    this.target = target;

    // Each lookup resolves a layout id and casts it to the field's declared type; the string names
    // the field for the error message.
    target.relativeLayout_imageMat = Utils.findRequiredViewAsType(source, R.id.relativeLayout_imageMat, "field 'relativeLayout_imageMat'", RelativeLayout.class);
    target.textView_title_video_edit = Utils.findRequiredViewAsType(source, R.id.textView_title_video_edit, "field 'textView_title_video_edit'", TextView.class);
    target.imageView_back__video_edit = Utils.findRequiredViewAsType(source, R.id.imageView_back__video_edit, "field 'imageView_back__video_edit'", ImageView.class);
    target.relativeLayout_batch = Utils.findRequiredViewAsType(source, R.id.relativeLayout_batch, "field 'relativeLayout_batch'", RelativeLayout.class);
    target.textView_finish_video_edit = Utils.findRequiredViewAsType(source, R.id.textView_finish_video_edit, "field 'textView_finish_video_edit'", TextView.class);
    target.recyclerView_horizontal_video_edit = Utils.findRequiredViewAsType(source, R.id.recyclerView_horizontal_video_edit, "field 'recyclerView_horizontal_video_edit'", RecyclerView.class);
    target.radioButton_music_video_edit = Utils.findRequiredViewAsType(source, R.id.radioButton_music_video_edit, "field 'radioButton_music_video_edit'", RadioButton.class);
    target.viewPager_editor = Utils.findRequiredViewAsType(source, R.id.viewpager_editor, "field 'viewPager_editor'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AeImageMatActivity target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first so the activity is no longer held, then each bound
    // field is set to null.
    this.target = null;

    target.relativeLayout_imageMat = null;
    target.textView_title_video_edit = null;
    target.imageView_back__video_edit = null;
    target.relativeLayout_batch = null;
    target.textView_finish_video_edit = null;
    target.recyclerView_horizontal_video_edit = null;
    target.radioButton_music_video_edit = null;
    target.viewPager_editor = null;
  }
}
