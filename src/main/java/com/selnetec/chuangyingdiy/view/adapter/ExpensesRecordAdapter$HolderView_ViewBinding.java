/*
 * Attaches the four TextView fields of an expense-record row holder to the views with matching ids
 * in the row, and clears them on unbind. Binding fails at once if an id is absent, and a binding
 * can be undone only once.
 */
package com.selnetec.chuangyingdiy.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;

public class ExpensesRecordAdapter$HolderView_ViewBinding implements Unbinder {
  private ExpensesRecordAdapter.HolderView target;

  @UiThread
  public ExpensesRecordAdapter$HolderView_ViewBinding(ExpensesRecordAdapter.HolderView target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a TextView; the quoted field name goes into
    // the error message.
    target.trade_name = Utils.findRequiredViewAsType(source, R.id.trade_name, "field 'trade_name'", TextView.class);
    target.textView_charge = Utils.findRequiredViewAsType(source, R.id.chongzhiTxt, "field 'textView_charge'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.textView_from = Utils.findRequiredViewAsType(source, R.id.textView_from, "field 'textView_from'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpensesRecordAdapter.HolderView target = this.target;
    // A second call lands here, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.trade_name = null;
    target.textView_charge = null;
    target.time = null;
    target.textView_from = null;
  }
}
