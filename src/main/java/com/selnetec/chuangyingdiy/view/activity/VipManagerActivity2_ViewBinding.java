/*
 * Fills each bound view field of VipManagerActivity2 by looking up its id in a source view, and
 * clears those fields again in unbind. The one-argument constructor searches the activity's whole
 * window, so it only works after the content view is set. Lookups are required: a missing id or a
 * wrong view type fails at once, with a message naming the field. unbind may run only once per
 * binding.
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

public class VipManagerActivity2_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; it is set to null in unbind, which marks the binding as
     * cleared.
     */
    private VipManagerActivity2 target;


    @UiThread
    public VipManagerActivity2_ViewBinding(VipManagerActivity2 target) {
        // Uses the window's decor view as the search root, so any view in the content layout can
        // be found.
        this(target, target.getWindow().getDecorView());
    }


    @UiThread
    public VipManagerActivity2_ViewBinding(VipManagerActivity2 target, View source) {
        this.target = target;

        // Each lookup finds the id in source and casts it to the given class. The quoted field
        // name only appears in the error text when the lookup fails.
        target.textView_title = Utils.findRequiredViewAsType(source, R.id.textView_title, "field 'textView_title'", TextView.class);
        target.imageView_left_jiantou_back = Utils.findRequiredViewAsType(source, R.id.imageView_left_jiantou_back, "field 'imageView_left_jiantou_back'", ImageView.class);
        target.orderList = Utils.findRequiredViewAsType(source, R.id.orderList, "field 'orderList'", TextView.class);
        target.customGridView = Utils.findRequiredViewAsType(source, R.id.customGridView_vip_manager, "field 'customGridView'", CustomGridView.class);
        target.button_immediately_open = Utils.findRequiredViewAsType(source, R.id.button_immediately_open, "field 'button_immediately_open'", Button.class);
        // The id is spelled constrainLayout_vip_manager while the field is
        // constraintLayout_vip_manager; both must stay as written to match the layout and the
        // activity.
        target.constraintLayout_vip_manager = Utils.findRequiredViewAsType(source, R.id.constrainLayout_vip_manager, "field 'constraintLayout_vip_manager'", RelativeLayout.class);

        target.imageView_icon_vip = Utils.findRequiredViewAsType(source, R.id.imageView_icon_vip, "field 'imageView_icon_vip'", ImageView.class);
        target.textView_username = Utils.findRequiredViewAsType(source, R.id.textView_username, "field 'textView_username'", TextView.class);
        target.textView_desc_vip = Utils.findRequiredViewAsType(source, R.id.textView_desc_vip, "field 'textView_desc_vip'", TextView.class);
        target.imageView_vip = Utils.findRequiredViewAsType(source, R.id.imageView_vip, "field 'imageView_vip'", ImageView.class);
        target.linearLayout_problems = Utils.findRequiredViewAsType(source, R.id.linearLayout_problems, "field 'linearLayout_problems'", LinearLayout.class);
        target.linearLayout_miss_problem = Utils.findRequiredViewAsType(source, R.id.linearLayout_miss_problem, "field 'linearLayout_miss_problem'", LinearLayout.class);

        target.niceSpinner = Utils.findRequiredViewAsType(source, R.id.niceSpinner, "field 'niceSpinner'", NiceSpinner.class);
        target.tv_user_agreement = Utils.findRequiredViewAsType(source, R.id.tv_user_agreement, "field 'tv_user_agreement'", TextView.class);
        target.tv_privacy_policy = Utils.findRequiredViewAsType(source, R.id.tv_privacy_policy, "field 'tv_privacy_policy'", TextView.class);
        target.tv_agreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tv_agreement'", TextView.class);
        target.iv_power_explain = Utils.findRequiredViewAsType(source, R.id.iv_power_explain, "field 'iv_power_explain'", ImageView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", CustomScrollView.class);

        target.rl_bottom_menu = Utils.findRequiredViewAsType(source, R.id.rl_bottom_menu, "field 'rl_bottom_menu'", RelativeLayout.class);
        // This field's name differs from its layout id, relativeLayout_vip_subscription.
        target.rl_vip_subscription = Utils.findRequiredViewAsType(source, R.id.relativeLayout_vip_subscription, "field 'rl_vip_subscription'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VipManagerActivity2 target = this.target;
        // A second call throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the fields, so even if the rest of unbind fails, this binding
        // counts as used.
        this.target = null;

        // Setting every bound field to null stops the activity from holding references to views
        // after unbind.
        target.textView_title = null;
        target.imageView_left_jiantou_back = null;
        target.orderList = null;
        target.customGridView = null;
        target.button_immediately_open = null;
        target.constraintLayout_vip_manager = null;

        target.imageView_icon_vip = null;
        target.textView_username = null;
        target.textView_desc_vip = null;
        target.imageView_vip = null;
        target.linearLayout_problems = null;
        target.linearLayout_miss_problem = null;

        target.niceSpinner = null;
        target.tv_user_agreement = null;
        target.tv_privacy_policy = null;
        target.tv_agreement = null;
        target.iv_power_explain = null;
        target.scrollView = null;
        target.rl_bottom_menu = null;
        target.rl_vip_subscription = null;
    }

}
