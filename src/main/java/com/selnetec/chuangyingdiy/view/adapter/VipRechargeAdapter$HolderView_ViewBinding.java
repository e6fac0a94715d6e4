/*
 * Finds the recharge row's views by ID, stores them in the holder's fields, and clears those
 * fields again on unbind.
 */
package com.selnetec.chuangyingdiy.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;

public class VipRechargeAdapter$HolderView_ViewBinding implements Unbinder {
  private VipRechargeAdapter.HolderView target;

  @UiThread
  public VipRechargeAdapter$HolderView_ViewBinding(VipRechargeAdapter.HolderView target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is missing from the layout or the view is not of the
    // given type, so a bad layout fails right when the row is created.
    target.textView_bonus = Utils.findRequiredViewAsType(source, R.id.tv_bonus, "field 'textView_bonus'", TextView.class);
    target.textView_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'textView_price'", TextView.class);
    target.textView_gold_price = Utils.findRequiredViewAsType(source, R.id.tv_gold_price, "field 'textView_gold_price'", TextView.class);
    target.parentLay = Utils.findRequiredViewAsType(source, R.id.parentLay, "field 'parentLay'", ConstraintLayout.class);
    target.imageView_recommand = Utils.findRequiredViewAsType(source, R.id.imageView_recommand, "field 'imageView_recommand'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipRechargeAdapter.HolderView target = this.target;
    // Bindings can be cleared only once; a second call fails here because target has already been
    // set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView_bonus = null;
    target.textView_price = null;
    target.textView_gold_price = null;
    target.parentLay = null;
    target.imageView_recommand = null;
  }
}
