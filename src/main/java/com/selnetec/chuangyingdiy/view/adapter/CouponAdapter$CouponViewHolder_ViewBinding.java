/*
 * Connects a coupon row holder to its layout. The constructor looks up seven text views by id,
 * stores them in the holder's fields, and throws if any view is missing or is not a TextView.
 * unbind clears those fields and the stored target. It may run only once per binding, because a
 * second call finds the target null and throws IllegalStateException.
 */
package com.selnetec.chuangyingdiy.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;

public class CouponAdapter$CouponViewHolder_ViewBinding implements Unbinder {
    private CouponAdapter.CouponViewHolder target;

    @UiThread
    public CouponAdapter$CouponViewHolder_ViewBinding(CouponAdapter.CouponViewHolder target, View source) {
        this.target = target;

        // The quoted field description is used only in the error message when the view cannot be
        // found.
        target.textView_price = Utils.findRequiredViewAsType(source, R.id.textView_price, "field 'textView_price'", TextView.class);
        target.textView_condition = Utils.findRequiredViewAsType(source, R.id.textView_condition, "field 'textView_condition'", TextView.class);
        target.textView_coupon_use_range = Utils.findRequiredViewAsType(source, R.id.textView_coupon_use_range, "field 'textView_coupon_use_range'", TextView.class);
        target.textView_deadline = Utils.findRequiredViewAsType(source, R.id.textView_deadline, "field 'textView_deadline'", TextView.class);
        target.textView_use = Utils.findRequiredViewAsType(source, R.id.textView_use, "field 'textView_use'", TextView.class);
        target.textView_value = Utils.findRequiredViewAsType(source, R.id.textView_value, "field 'textView_value'", TextView.class);
        target.textView_unit = Utils.findRequiredViewAsType(source, R.id.textView_unit, "field 'textView_unit'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CouponAdapter.CouponViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields so that a repeated unbind hits the null check
        // above.
        this.target = null;

        target.textView_price = null;
        target.textView_condition = null;
        target.textView_coupon_use_range = null;
        target.textView_deadline = null;
        target.textView_use = null;
        target.textView_value = null;
        target.textView_unit = null;
    }
}
