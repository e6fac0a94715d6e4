/*
 * Binds GalleryMvActivity's view fields by id on construction and nulls them on unbind. A second
 * unbind throws IllegalStateException.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;

public class GalleryMvActivity_ViewBinding implements Unbinder {
  private GalleryMvActivity target;

  @UiThread
  public GalleryMvActivity_ViewBinding(GalleryMvActivity target) {
    // Uses the window's decor view as the search root when none is passed in.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GalleryMvActivity_ViewBinding(GalleryMvActivity target, View source) {
    this.target = target;

    // Field names do not always match view ids. The id constrainLayout_gallery fills
    // constraintLayout_gallery, and radioButton_music_gallery_edit fills
    // radioButton_music_gallery.
    target.constraintLayout_gallery = Utils.findRequiredViewAsType(source, R.id.constrainLayout_gallery, "field 'constraintLayout_gallery'", ConstraintLayout.class);
    target.textView_create = Utils.findRequiredViewAsType(source, R.id.textView_create, "field 'textView_create'", TextView.class);
    target.textView_title = Utils.findRequiredViewAsType(source, R.id.textView_title, "field 'textView_title'", TextView.class);
    target.imageView_left_jiantou_back = Utils.findRequiredViewAsType(source, R.id.imageView_left_jiantou_back, "field 'imageView_left_jiantou_back'", ImageView.class);
    target.recyclerView_gallery = Utils.findRequiredViewAsType(source, R.id.recyclerView_gallery, "field 'recyclerView_gallery'", RecyclerView.class);
    target.radioGroup_gallery = Utils.findRequiredViewAsType(source, R.id.radioGroup_gallery, "field 'radioGroup_gallery'", RadioGroup.class);
    target.radioButton_music_gallery = Utils.findRequiredViewAsType(source, R.id.radioButton_music_gallery_edit, "field 'radioButton_music_gallery'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryMvActivity target = this.target;
    // The target is cleared on the first unbind, so calling it again is treated as an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.constraintLayout_gallery = null;
    target.textView_create = null;
    target.textView_title = null;
    target.imageView_left_jiantou_back = null;
    target.recyclerView_gallery = null;
    target.radioGroup_gallery = null;
    target.radioButton_music_gallery = null;
  }
}
