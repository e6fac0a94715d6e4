/*
 * ButterKnife binding that sets the fragment's templateList from the inflated view and clears it
 * on unbind; findRequiredViewAsType throws if the view is absent or of another type.
 */
package com.selnetec.chuangyingdiy.butter.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;

public class TemplateFragment_ViewBinding implements Unbinder {
  private TemplateFragment target;

  @UiThread
  public TemplateFragment_ViewBinding(TemplateFragment target, View source) {
    this.target = target;

    target.templateList = Utils.findRequiredViewAsType(source, R.id.edit_template_view, "field 'templateList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplateFragment target = this.target;
    // Nulling target before clearing makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.templateList = null;
  }
}
