/*
 * Connects a TemplateHolder to its item views. The constructor finds each required view by id,
 * casts it to the field's type and assigns it. unbind clears those fields so the holder no longer
 * references the views.
 */
package com.selnetec.chuangyingdiy.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;

public class H5TemplateAdapter$TemplateHolder_ViewBinding implements Unbinder {
  private H5TemplateAdapter.TemplateHolder target;

  @UiThread
  public H5TemplateAdapter$TemplateHolder_ViewBinding(H5TemplateAdapter.TemplateHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and names
    // the field in its message; cardView is filled with a RelativeLayout.
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", LinearLayout.class);
    target.template_choice = Utils.findRequiredViewAsType(source, R.id.template_choice, "field 'template_choice'", ImageView.class);
    target.textView_draft = Utils.findRequiredViewAsType(source, R.id.textView_draft, "field 'textView_draft'", TextView.class);
    target.template_title = Utils.findRequiredViewAsType(source, R.id.template_title, "field 'template_title'", TextView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView_adapter_index_choice, "field 'cardView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    H5TemplateAdapter.TemplateHolder target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relativeLayout = null;
    target.template_choice = null;
    target.textView_draft = null;
    target.template_title = null;
    target.cardView = null;
  }
}
