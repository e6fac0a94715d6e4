/*
 * Connects MyWorkPosterSetActivity's view fields to the views in its layout and later disconnects
 * them. The two-argument constructor looks up each view by id under the given root and casts it to
 * the field's type, throwing if a required view is absent or of another type. The one-argument
 * form uses the activity window's decor view as that root. unbind clears the back-reference first
 * and then nulls every field, so a second call fails instead of running again.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;

public class MyWorkPosterSetActivity_ViewBinding implements Unbinder {
  private MyWorkPosterSetActivity target;

  @UiThread
  public MyWorkPosterSetActivity_ViewBinding(MyWorkPosterSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyWorkPosterSetActivity_ViewBinding(MyWorkPosterSetActivity target, View source) {
    this.target = target;

    // Field names differ from the ids here: the title and back views use the create-screen ids
    // textView_title_create and imageView_back_create. The quoted text names the field in the
    // error raised when a lookup fails.
    target.textView_title_poster = Utils.findRequiredViewAsType(source, R.id.textView_title_create, "field 'textView_title_poster'", TextView.class);
    target.imageView_back_poster = Utils.findRequiredViewAsType(source, R.id.imageView_back_create, "field 'imageView_back_poster'", ImageView.class);
    target.textView_save_poster = Utils.findRequiredViewAsType(source, R.id.textView_save, "field 'textView_save_poster'", TextView.class);
    target.button_saveAndShare_poster = Utils.findRequiredViewAsType(source, R.id.makeNow, "field 'button_saveAndShare_poster'", Button.class);
    target.previewImage = Utils.findRequiredViewAsType(source, R.id.previewImg, "field 'previewImage'", ImageView.class);
    target.editText_title = Utils.findRequiredViewAsType(source, R.id.nameEdit, "field 'editText_title'", EditText.class);
    target.relativeLayout_poster_set = Utils.findRequiredViewAsType(source, R.id.relativeLayout_poster_set, "field 'relativeLayout_poster_set'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWorkPosterSetActivity target = this.target;
    // A null target means unbind already ran, so the second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView_title_poster = null;
    target.imageView_back_poster = null;
    target.textView_save_poster = null;
    target.button_saveAndShare_poster = null;
    target.previewImage = null;
    target.editText_title = null;
    target.relativeLayout_poster_set = null;
  }
}
