/*
 * Fills and clears FontStateDialog's annotated view fields for ButterKnife.bind. The one-argument
 * constructor searches the dialog's decor view and the two-argument one searches the given root.
 * Each view is looked up by id and expected type, so a missing or mismatched view fails at bind
 * time. unbind nulls the fields once.
 */
package com.selnetec.chuangyingdiy.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;

public class FontStateDialog_ViewBinding implements Unbinder {
  private FontStateDialog target;

  @UiThread
  public FontStateDialog_ViewBinding(FontStateDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FontStateDialog_ViewBinding(FontStateDialog target, View source) {
    this.target = target;

    target.textView_theme_dialog = Utils.findRequiredViewAsType(source, R.id.textView_theme_dialog, "field 'textView_theme_dialog'", TextView.class);
    target.button_update_dialog = Utils.findRequiredViewAsType(source, R.id.button_update_dialog, "field 'button_update_dialog'", Button.class);
    target.imageView_cancel_dialog = Utils.findRequiredViewAsType(source, R.id.imageView_cancel_dialog, "field 'imageView_cancel_dialog'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FontStateDialog target = this.target;
    // A second unbind finds the target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView_theme_dialog = null;
    target.button_update_dialog = null;
    target.imageView_cancel_dialog = null;
  }
}
