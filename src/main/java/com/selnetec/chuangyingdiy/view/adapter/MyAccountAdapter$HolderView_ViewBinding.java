/*
 * Connects `MyAccountAdapter.HolderView` fields to the views in an inflated item layout, and
 * clears them again on unbind.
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

public class MyAccountAdapter$HolderView_ViewBinding implements Unbinder {
  private MyAccountAdapter.HolderView target;

  @UiThread
  public MyAccountAdapter$HolderView_ViewBinding(MyAccountAdapter.HolderView target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the given class. ButterKnife throws with
    // the quoted field name when a required view is missing.
    target.textView_bonus = Utils.findRequiredViewAsType(source, R.id.tv_bonus, "field 'textView_bonus'", TextView.class);
    target.textView_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'textView_price'", TextView.class);
    target.textView_gold_price = Utils.findRequiredViewAsType(source, R.id.tv_gold_price, "field 'textView_gold_price'", TextView.class);
    target.parentLay = Utils.findRequiredViewAsType(source, R.id.parentLay, "field 'parentLay'", ConstraintLayout.class);
    target.imageView_recommand = Utils.findRequiredViewAsType(source, R.id.imageView_recommand, "field 'imageView_recommand'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAccountAdapter.HolderView target = this.target;
    // A second `unbind` throws, because the first one nulls `target` before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView_bonus = null;
    target.textView_price = null;
    target.textView_gold_price = null;
    target.parentLay = null;
    target.imageView_recommand = null;
  }
}
