/*
 * Binds six views of a TemplateManagerFragment's layout into its fields and clears them in unbind.
 * Five lookups check the view's class as well as its id. The split line is taken as a plain View,
 * so any view type is accepted for it. unbind may be called only once.
 */
package com.selnetec.chuangyingdiy.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TemplateManagerFragment_ViewBinding implements Unbinder {
  private TemplateManagerFragment target;

  @UiThread
  public TemplateManagerFragment_ViewBinding(TemplateManagerFragment target, View source) {
    this.target = target;

    // The field ll_searchLayout is bound from R.id.searchLayout, so the id and field name differ.
    target.ll_searchLayout = Utils.findRequiredViewAsType(source, R.id.searchLayout, "field 'll_searchLayout'", LinearLayout.class);
    target.iv_template_back = Utils.findRequiredViewAsType(source, R.id.iv_template_back, "field 'iv_template_back'", ImageView.class);
    target.rv_template_keyword = Utils.findRequiredViewAsType(source, R.id.rv_template_keyword, "field 'rv_template_keyword'", RecyclerView.class);
    target.rv_template = Utils.findRequiredViewAsType(source, R.id.rv_template, "field 'rv_template'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    // findRequiredView only requires the id to exist. No type check is done, because the field is
    // a plain View.
    target.view_split_line = Utils.findRequiredView(source, R.id.view_split_line, "field 'view_split_line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplateManagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes a second unbind fail at the check above.
    this.target = null;

    target.ll_searchLayout = null;
    target.iv_template_back = null;
    target.rv_template_keyword = null;
    target.rv_template = null;
    target.smartRefreshLayout = null;
    target.view_split_line = null;
  }
}
