/*
 * Connects ten views of CreateFreeVideoActivity's layout, from the name and description inputs to
 * the cover image, save text and create button, to the activity's fields, and releases them later.
 * The one-argument constructor uses the window's decor view. The two-argument constructor finds
 * each id under the given root and casts it to the field's type, and it fails if either step does
 * not match. unbind drops the target reference first and then nulls each field, so it works only
 * once.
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

public class CreateFreeVideoActivity_ViewBinding implements Unbinder {
  private CreateFreeVideoActivity target;

  @UiThread
  public CreateFreeVideoActivity_ViewBinding(CreateFreeVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateFreeVideoActivity_ViewBinding(CreateFreeVideoActivity target, View source) {
    // Stored so that unbind can find and clear this activity's fields.
    this.target = target;

    // Lookups run in this order, and the first missing or mistyped view throws and stops the
    // remaining bindings.
    target.rightJiantou = Utils.findRequiredViewAsType(source, R.id.rightJiantou, "field 'imageView_next'", ImageView.class);
    target.nameEdit = Utils.findRequiredViewAsType(source, R.id.nameEdit, "field 'editText_nameEdit'", EditText.class);
    target.descEdit = Utils.findRequiredViewAsType(source, R.id.descEdit, "field 'editText_descEdit'", EditText.class);
    target.button_immediately_create = Utils.findRequiredViewAsType(source, R.id.button_immediately_create, "field 'button_immediately_create'", Button.class);
    // The fengmianImg view is stored in the field fengmanImg.
    target.fengmanImg = Utils.findRequiredViewAsType(source, R.id.fengmianImg, "field 'imageView_cover'", ImageView.class);
    target.relativeLayout_create = Utils.findRequiredViewAsType(source, R.id.relativeLayout_create, "field 'relativeLayout_create'", RelativeLayout.class);
    target.fengmianLayout = Utils.findRequiredViewAsType(source, R.id.fengmianLayout, "field 'fengmianLayout'", RelativeLayout.class);
    target.imageView_back_create = Utils.findRequiredViewAsType(source, R.id.imageView_back_create, "field 'imageView_back_create'", ImageView.class);
    target.fengmianImgFlag = Utils.findRequiredViewAsType(source, R.id.fengmianImgFlag, "field 'imageView_fengmianImgFlag'", ImageView.class);
    target.textView_save = Utils.findRequiredViewAsType(source, R.id.textView_save, "field 'textView_save'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateFreeVideoActivity target = this.target;
    // A second call finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rightJiantou = null;
    target.nameEdit = null;
    target.descEdit = null;
    target.button_immediately_create = null;
    target.fengmanImg = null;
    target.relativeLayout_create = null;
    target.fengmianLayout = null;
    target.imageView_back_create = null;
    target.fengmianImgFlag = null;
    target.textView_save = null;
  }
}
