/*
 * Binds FontsSelectAdapter.ViewHolder's three view fields, fontTxt, textView_hint and
 * imageView_font, to views found by id in a source view, and nulls them again on unbind. Lookup
 * fails fast with an exception when any required view is absent.
 */
package com.selnetec.chuangyingdiy.view.widget.posterViews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;

public class FontsSelectAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FontsSelectAdapter.ViewHolder target;

  @UiThread
  public FontsSelectAdapter$ViewHolder_ViewBinding(FontsSelectAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.fontTxt = Utils.findRequiredViewAsType(source, R.id.fontTxt, "field 'fontTxt'", TextView.class);
    target.textView_hint = Utils.findRequiredViewAsType(source, R.id.textView_hint, "field 'textView_hint'", TextView.class);
    target.imageView_font = Utils.findRequiredViewAsType(source, R.id.imageView_font, "field 'imageView_font'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FontsSelectAdapter.ViewHolder target = this.target;
    // Unbind is one-shot: the first call nulls target, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fontTxt = null;
    target.textView_hint = null;
    target.imageView_font = null;
  }
}
