/*
 * Assigns the eight annotated view fields of a VerificationDialog by looking each one up by id
 * under a root view and checking its type. unbind sets them all back to null. No click listeners
 * are attached here, because the dialog wires its own in initEvent.
 */
package com.selnetec.chuangyingdiy.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;

public class VerificationDialog_ViewBinding implements Unbinder {
  private VerificationDialog target;

  @UiThread
  public VerificationDialog_ViewBinding(VerificationDialog target) {
    // The dialog's decor view is used as the root, so setContentView must have run first, as in
    // onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerificationDialog_ViewBinding(VerificationDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and the description
    // string names the field in that error.
    target.textView_title = Utils.findRequiredViewAsType(source, R.id.textView_title, "field 'textView_title'", TextView.class);
    target.editText_input_code = Utils.findRequiredViewAsType(source, R.id.editText_input_code, "field 'editText_input_code'", EditText.class);
    target.editText_input_phone = Utils.findRequiredViewAsType(source, R.id.editText_input_phone, "field 'editText_input_phone'", EditText.class);
    target.button_bind = Utils.findRequiredViewAsType(source, R.id.button_bind, "field 'button_bind'", Button.class);
    target.button_verification = Utils.findRequiredViewAsType(source, R.id.button_verification, "field 'button_verification'", Button.class);
    target.imageView_not_hint = Utils.findRequiredViewAsType(source, R.id.imageView_not_hint, "field 'imageView_not_hint'", ImageView.class);
    target.imageView_close_dialog = Utils.findRequiredViewAsType(source, R.id.imageView_close_dialog, "field 'imageView_close_dialog'", ImageView.class);
    target.linearLayout_not_hint = Utils.findRequiredViewAsType(source, R.id.linearLayout_not_hint, "field 'linearLayout_not_hint'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerificationDialog target = this.target;
    // Clearing target first means a repeated unbind fails here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView_title = null;
    target.editText_input_code = null;
    target.editText_input_phone = null;
    target.button_bind = null;
    target.button_verification = null;
    target.imageView_not_hint = null;
    target.imageView_close_dialog = null;
    target.linearLayout_not_hint = null;
  }
}
