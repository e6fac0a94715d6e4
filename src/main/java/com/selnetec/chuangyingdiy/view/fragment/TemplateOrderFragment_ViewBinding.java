/*
 * Binds the list, the refresh layout and the no-data text of a TemplateOrderFragment from its root
 * view, checking each view's id and class. unbind nulls them and throws if called a second time.
 */
package com.selnetec.chuangyingdiy.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TemplateOrderFragment_ViewBinding implements Unbinder {
  private TemplateOrderFragment target;

  @UiThread
  public TemplateOrderFragment_ViewBinding(TemplateOrderFragment target, View source) {
    this.target = target;

    // The layout must hold a RecyclerView under this id, or the lookup throws with the field name
    // in its message.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.noData, "field 'noData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplateOrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes any repeated unbind fail at the check above.
    this.target = null;

    target.recyclerview = null;
    target.smartRefreshLayout = null;
    target.noData = null;
  }
}
