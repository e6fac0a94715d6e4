/*
 * Binds the activity's view fields to layout views and releases them. The constructor looks up
 * each id in a source view, the window's decor view by default, and assigns the typed view to the
 * matching field on the activity. unbind nulls those same fields and clears the target. Calling
 * unbind a second time throws.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.utils.CustomGridView;
import com.selnetec.chuangyingdiy.utils.views.CustomScrollView;

import org.angmarch.views.NiceSpinner;

public class MyAccountActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields were filled; set back to null by unbind, which marks the bindings as
   * cleared.
   */
  private MyAccountActivity target;

  @UiThread
  public MyAccountActivity_ViewBinding(MyAccountActivity target) {
    // Uses the decor view as the search root so every id in the whole window layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyAccountActivity_ViewBinding(MyAccountActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.accountGrid, "field 'gridView'", CustomGridView.class);
    target.left_jiantou = Utils.findRequiredViewAsType(source, R.id.left_jiantou, "field 'left_jiantou'", ImageView.class);
    target.left_jiantou_back = Utils.findRequiredViewAsType(source, R.id.left_jiantou_back, "field 'left_jiantou_back'", ImageView.class);
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTxt'", TextView.class);
    target.orderList = Utils.findRequiredViewAsType(source, R.id.orderList, "field 'orderList'", TextView.class);
    target.paymentButton = Utils.findRequiredViewAsType(source, R.id.paymentButton, "field 'paymentButton'", Button.class);
    target.balance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'balance'", TextView.class);
    target.textView_agreement = Utils.findRequiredViewAsType(source, R.id.textView_agreement, "field 'textView_agreement'", TextView.class);
    target.tv_user_agreement = Utils.findRequiredViewAsType(source, R.id.tv_user_agreement, "field 'tv_user_agreement'", TextView.class);
    target.tv_privacy_policy = Utils.findRequiredViewAsType(source, R.id.tv_privacy_policy, "field 'tv_privacy_policy'", TextView.class);
    target.relativeLayout_coupon = Utils.findRequiredViewAsType(source, R.id.relativeLayout_coupon, "field 'relativeLayout_coupon'", RelativeLayout.class);
    target.niceSpinner = Utils.findRequiredViewAsType(source, R.id.niceSpinner, "field 'niceSpinner'", NiceSpinner.class);
    target.textView_unit = Utils.findRequiredViewAsType(source, R.id.textView_unit, "field 'textView_unit'", TextView.class);
    target.linearLayout_problems = Utils.findRequiredViewAsType(source, R.id.linearLayout_problems, "field 'linearLayout_problems'", LinearLayout.class);
    target.textView_payment = Utils.findRequiredViewAsType(source, R.id.payment, "field 'textView_payment'", TextView.class);
    target.relativeLayout_my_account = Utils.findRequiredViewAsType(source, R.id.relativeLayout_my_account, "field 'relativeLayout_my_account'", RelativeLayout.class);
    target.ll_pay = Utils.findRequiredViewAsType(source, R.id.zhifuLay, "field 'll_pay'", LinearLayout.class);
    target.iv_power_explain = Utils.findRequiredViewAsType(source, R.id.iv_power_explain, "field 'iv_power_explain'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", CustomScrollView.class);
    target.rl_bottom_menu = Utils.findRequiredViewAsType(source, R.id.rl_bottom_menu, "field 'rl_bottom_menu'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAccountActivity target = this.target;
    // Calling unbind again after the target was cleared throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer holds the views once it is unbound.
    target.gridView = null;
    target.left_jiantou = null;
    target.left_jiantou_back = null;
    target.titleTxt = null;
    target.orderList = null;
    target.paymentButton = null;
    target.balance = null;
    target.textView_agreement = null;
    target.tv_user_agreement = null;
    target.tv_privacy_policy = null;
    target.relativeLayout_coupon = null;
    target.niceSpinner = null;
    target.textView_unit = null;
    target.linearLayout_problems = null;
    target.textView_payment = null;
    target.relativeLayout_my_account = null;
    target.ll_pay = null;
    target.iv_power_explain = null;
    target.scrollView = null;
    target.rl_bottom_menu = null;
  }
}
