/*
 * Binds the views of TemplateManageActivity to its fields by id, and clears those fields again.
 * The one-argument constructor searches the window's decor view, while the two-argument one
 * searches any given root view.
 */
package com.selnetec.chuangyingdiy.butter.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TemplateManageActivity_ViewBinding implements Unbinder {
  private TemplateManageActivity target;

  @UiThread
  public TemplateManageActivity_ViewBinding(TemplateManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TemplateManageActivity_ViewBinding(TemplateManageActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the field's type. The quoted field name
    // goes into the error raised when the view is absent or of the wrong type.
    target.templateManageReturnBtn = Utils.findRequiredViewAsType(source, R.id.template_manage_return_btn, "field 'templateManageReturnBtn'", ImageView.class);
    target.templateManageGroup = Utils.findRequiredViewAsType(source, R.id.template_manage_group, "field 'templateManageGroup'", RadioGroup.class);
    target.templateManageCategoryList = Utils.findRequiredViewAsType(source, R.id.template_manage_category_list, "field 'templateManageCategoryList'", RecyclerView.class);
    target.templateManageDetailList = Utils.findRequiredViewAsType(source, R.id.template_manage_detail_list, "field 'templateManageDetailList'", RecyclerView.class);
    target.templateManageDelate = Utils.findRequiredViewAsType(source, R.id.template_manage_delate, "field 'templateManageDelate'", TextView.class);
    target.manageSmartRefresh = Utils.findRequiredViewAsType(source, R.id.template_manage_smart_refresh, "field 'manageSmartRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplateManageActivity target = this.target;
    // unbind may run once: the first call sets target to null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views after unbinding.
    target.templateManageReturnBtn = null;
    target.templateManageGroup = null;
    target.templateManageCategoryList = null;
    target.templateManageDetailList = null;
    target.templateManageDelate = null;
    target.manageSmartRefresh = null;
  }
}
