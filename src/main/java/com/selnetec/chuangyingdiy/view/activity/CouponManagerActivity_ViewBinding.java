/*
 * Looks up the five views used by CouponManagerActivity under the given root by id, casts each to
 * its widget type and stores it in the activity's fields. The one-argument constructor searches
 * the window's decor view. Listeners are attached by the activity itself in initEvent. unbind
 * nulls every field and may be called only once.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.utils.NoPreloadViewPager;

public class CouponManagerActivity_ViewBinding implements Unbinder {
  private CouponManagerActivity target;

  @UiThread
  public CouponManagerActivity_ViewBinding(CouponManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponManagerActivity_ViewBinding(CouponManagerActivity target, View source) {
    this.target = target;

    target.left_jiantou_back = Utils.findRequiredViewAsType(source, R.id.left_jiantou_back, "field 'left_jiantou_back'", ImageView.class);
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.titleTxt, "field 'titleTxt'", TextView.class);
    target.textView_orderList = Utils.findRequiredViewAsType(source, R.id.textView_orderList, "field 'textView_orderList'", TextView.class);
    // The layout id rgChannel fills the radioGroup field; search by id rather than by field name.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.rgChannel, "field 'radioGroup'", RadioGroup.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NoPreloadViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponManagerActivity target = this.target;
    // target is nulled before the fields are cleared, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.left_jiantou_back = null;
    target.titleTxt = null;
    target.textView_orderList = null;
    target.radioGroup = null;
    target.viewPager = null;
  }
}
