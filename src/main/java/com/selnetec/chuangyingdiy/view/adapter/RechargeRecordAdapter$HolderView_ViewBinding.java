/*
 * Binds and releases the views of a RechargeRecordAdapter.HolderView for ButterKnife. The
 * constructor looks up each annotated field by its id in the item view, and unbind clears those
 * fields again.
 */
package com.selnetec.chuangyingdiy.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;

public class RechargeRecordAdapter$HolderView_ViewBinding implements Unbinder {
    private RechargeRecordAdapter.HolderView target;

    @UiThread
    public RechargeRecordAdapter$HolderView_ViewBinding(RechargeRecordAdapter.HolderView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing from the layout or the view has a
        // different type; the quoted text names the field in that error.
        target.trade_name = Utils.findRequiredViewAsType(source, R.id.trade_name, "field 'trade_name'", TextView.class);
        target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
        target.orderNum = Utils.findRequiredViewAsType(source, R.id.orderNum, "field 'orderNum'", TextView.class);
        target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
        target.zhifu = Utils.findRequiredViewAsType(source, R.id.zhifu, "field 'zhifu'", Button.class);
        target.payStatus = Utils.findRequiredViewAsType(source, R.id.payStatus, "field 'payStatus'", RelativeLayout.class);
        target.textView_from = Utils.findRequiredViewAsType(source, R.id.textView_from, "field 'textView_from'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RechargeRecordAdapter.HolderView target = this.target;
        // Unbinding is allowed only once: target is cleared before the fields, so a second call
        // fails here with IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field stops the holder from keeping references to its views after unbind.
        target.trade_name = null;
        target.price = null;
        target.orderNum = null;
        target.status = null;
        target.time = null;
        target.zhifu = null;
        target.payStatus = null;
        target.textView_from = null;
    }
}
