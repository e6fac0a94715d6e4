/*
 * Attaches the hint and category TextViews and the font and download ImageViews of a font-list
 * holder to the views with matching ids, and clears them on unbind. Each lookup throws if its id
 * is missing or the view has the wrong type.
 */
package com.selnetec.chuangyingdiy.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;

public class FontsSelectPotserAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FontsSelectPotserAdapter.ViewHolder target;

  @UiThread
  public FontsSelectPotserAdapter$ViewHolder_ViewBinding(FontsSelectPotserAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name is used in the error message when the lookup fails.
    target.textView_hint = Utils.findRequiredViewAsType(source, R.id.textView_hint, "field 'textView_hint'", TextView.class);
    target.textView_category = Utils.findRequiredViewAsType(source, R.id.textView_category, "field 'textView_category'", TextView.class);
    target.imageView_font = Utils.findRequiredViewAsType(source, R.id.imageView_font, "field 'imageView_font'", ImageView.class);
    target.imageView_download = Utils.findRequiredViewAsType(source, R.id.imageView_download, "field 'imageView_download'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FontsSelectPotserAdapter.ViewHolder target = this.target;
    // Unbind works once; the first call nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView_hint = null;
    target.textView_category = null;
    target.imageView_font = null;
    target.imageView_download = null;
  }
}
