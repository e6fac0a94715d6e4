/*
 * Binds ten views of MyWorkVideoSetActivity's layout into the activity's fields by resource id,
 * and sets them back to null in unbind. The one-argument constructor delegates to the two-argument
 * one, using the window's decor view as the root to search. unbind may be called at most once
 * after binding.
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

public class MyWorkVideoSetActivity_ViewBinding implements Unbinder {
  private MyWorkVideoSetActivity target;

  @UiThread
  public MyWorkVideoSetActivity_ViewBinding(MyWorkVideoSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyWorkVideoSetActivity_ViewBinding(MyWorkVideoSetActivity target, View source) {
    this.target = target;

    // The field is found by the id written here, not by its own name. The back, title, save-button
    // and container fields use ids ending in _create, so the layout must supply those ids.
    target.imageView_back_videoSet = Utils.findRequiredViewAsType(source, R.id.imageView_back_create, "field 'imageView_back_videoSet'", ImageView.class);
    target.textView_title_videoSet = Utils.findRequiredViewAsType(source, R.id.textView_title_create, "field 'textView_title_videoSet'", TextView.class);
    target.textView_save = Utils.findRequiredViewAsType(source, R.id.textView_save, "field 'textView_save'", TextView.class);
    target.button_save_videoSet = Utils.findRequiredViewAsType(source, R.id.button_immediately_create, "field 'button_save_videoSet'", Button.class);
    target.editText_nameEdit = Utils.findRequiredViewAsType(source, R.id.nameEdit, "field 'editText_nameEdit'", EditText.class);
    target.editText_descEdit = Utils.findRequiredViewAsType(source, R.id.descEdit, "field 'editText_descEdit'", EditText.class);
    target.relativeLayout_videoSet = Utils.findRequiredViewAsType(source, R.id.relativeLayout_create, "field 'relativeLayout_videoSet'", RelativeLayout.class);
    target.relativeLayout_fengmianLayout = Utils.findRequiredViewAsType(source, R.id.fengmianLayout, "field 'relativeLayout_fengmianLayout'", RelativeLayout.class);
    target.imageView_cover = Utils.findRequiredViewAsType(source, R.id.fengmianImg, "field 'imageView_cover'", ImageView.class);
    target.imageView_fengminaImgFlag = Utils.findRequiredViewAsType(source, R.id.fengmianImgFlag, "field 'imageView_fengminaImgFlag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWorkVideoSetActivity target = this.target;
    // target is nulled before the fields, so a second unbind call reaches this check and throws
    // instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView_back_videoSet = null;
    target.textView_title_videoSet = null;
    target.textView_save = null;
    target.button_save_videoSet = null;
    target.editText_nameEdit = null;
    target.editText_descEdit = null;
    target.relativeLayout_videoSet = null;
    target.relativeLayout_fengmianLayout = null;
    target.imageView_cover = null;
    target.imageView_fengminaImgFlag = null;
  }
}
