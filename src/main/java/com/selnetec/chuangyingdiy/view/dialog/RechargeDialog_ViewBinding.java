/*
 * Assigns RechargeDialog's three annotated views, found by id and expected type in the dialog's
 * decor view or in a given root, and clears them on unbind. A view missing from the layout passed
 * to the dialog fails the lookup at bind time. unbind drops the target before nulling the fields,
 * so a second call throws.
 */
package com.selnetec.chuangyingdiy.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;

public class RechargeDialog_ViewBinding implements Unbinder {
  private RechargeDialog target;

  @UiThread
  public RechargeDialog_ViewBinding(RechargeDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeDialog_ViewBinding(RechargeDialog target, View source) {
    this.target = target;

    target.weixinTxt = Utils.findRequiredViewAsType(source, R.id.weixinTxt, "field 'weixinTxt'", TextView.class);
    target.closeImg = Utils.findRequiredViewAsType(source, R.id.closeImg, "field 'closeImg'", ImageView.class);
    target.aliPayTxt = Utils.findRequiredViewAsType(source, R.id.aliPayTxt, "field 'aliPayTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.weixinTxt = null;
    target.closeImg = null;
    target.aliPayTxt = null;
  }
}
