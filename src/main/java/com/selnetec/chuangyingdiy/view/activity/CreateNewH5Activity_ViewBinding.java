/*
 * Finds ten views of a CreateNewH5Activity by resource id, assigns them to that activity's fields,
 * and releases them in unbind. The one-argument constructor uses the activity's decor view as the
 * search root, and the two-argument one accepts any root. unbind may run only once, because the
 * stored target is nulled and checked on each call.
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

public class CreateNewH5Activity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the state check there depends on it.
   */
  private CreateNewH5Activity target;

  @UiThread
  public CreateNewH5Activity_ViewBinding(CreateNewH5Activity target) {
    // The decor view covers the whole window, so the lookups below find any view the activity's
    // layout has inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateNewH5Activity_ViewBinding(CreateNewH5Activity target, View source) {
    this.target = target;

    // A missing id or a view of another class makes this throw at bind time instead of leaving a
    // null field. The description string is used only in that error message.
    target.imageView_next = Utils.findRequiredViewAsType(source, R.id.rightJiantou, "field 'imageView_next'", ImageView.class);
    target.editText_nameEdit = Utils.findRequiredViewAsType(source, R.id.nameEdit, "field 'editText_nameEdit'", EditText.class);
    target.editText_descEdit = Utils.findRequiredViewAsType(source, R.id.descEdit, "field 'editText_descEdit'", EditText.class);
    target.button_immediately_create = Utils.findRequiredViewAsType(source, R.id.button_immediately_create, "field 'button_immediately_create'", Button.class);
    target.imageView_cover = Utils.findRequiredViewAsType(source, R.id.fengmianImg, "field 'imageView_cover'", ImageView.class);
    target.relativeLayout_create = Utils.findRequiredViewAsType(source, R.id.relativeLayout_create, "field 'relativeLayout_create'", RelativeLayout.class);
    target.fengmianLayout = Utils.findRequiredViewAsType(source, R.id.fengmianLayout, "field 'fengmianLayout'", RelativeLayout.class);
    target.imageView_back_create = Utils.findRequiredViewAsType(source, R.id.imageView_back_create, "field 'imageView_back_create'", ImageView.class);
    target.imageView_fengmianImgFlag = Utils.findRequiredViewAsType(source, R.id.fengmianImgFlag, "field 'imageView_fengmianImgFlag'", ImageView.class);
    target.textView_save = Utils.findRequiredViewAsType(source, R.id.textView_save, "field 'textView_save'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateNewH5Activity target = this.target;
    // Throws on a repeated unbind rather than ignoring it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected while the activity object itself may live on.
    target.imageView_next = null;
    target.editText_nameEdit = null;
    target.editText_descEdit = null;
    target.button_immediately_create = null;
    target.imageView_cover = null;
    target.relativeLayout_create = null;
    target.fengmianLayout = null;
    target.imageView_back_create = null;
    target.imageView_fengmianImgFlag = null;
    target.textView_save = null;
  }
}
