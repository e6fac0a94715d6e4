/*
 * Binds fifteen views of MineFragment's layout to its fields and releases them. The constructor
 * resolves each view by ID within source and writes it into the fragment with its expected type.
 * unbind nulls the same fields and clears the target, so it can run only once.
 */
package com.selnetec.chuangyingdiy.view.fragment;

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
import com.facebook.drawee.view.SimpleDraweeView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live. unbind uses null here to reject a repeated call.
   */
  private MineFragment target;

  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    // Several fields, like this one, use IDs with a _mine suffix that the field names lack. The
    // quoted text in an error names the field, not the ID. The header is a Fresco SimpleDraweeView
    // rather than a plain ImageView.
    target.imageView_header = Utils.findRequiredViewAsType(source, R.id.imageView_header_mine, "field 'imageView_header'", SimpleDraweeView.class);
    target.linearLayout_userid = Utils.findRequiredViewAsType(source, R.id.linearLayout_userid, "field 'linearLayout_userid'", LinearLayout.class);
    target.textView_username = Utils.findRequiredViewAsType(source, R.id.textView_username_mine, "field 'textView_username'", TextView.class);
    target.relativeLayout_account = Utils.findRequiredViewAsType(source, R.id.relativeLayout_account_mine, "field 'relativeLayout_account'", RelativeLayout.class);
    target.textView_copy = Utils.findRequiredViewAsType(source, R.id.textView_copy, "field 'textView_copy'", TextView.class);
    target.textView_userid = Utils.findRequiredViewAsType(source, R.id.textView_userid, "field 'textView_userid'", TextView.class);
    target.relativeLayout_vip = Utils.findRequiredViewAsType(source, R.id.relativeLayout_vip_mine, "field 'relativeLayout_vip'", RelativeLayout.class);
    target.relativeLayout_coupon = Utils.findRequiredViewAsType(source, R.id.relativeLayout_coupon_mine, "field 'relativeLayout_coupon'", RelativeLayout.class);
    target.relativeLayout_contact = Utils.findRequiredViewAsType(source, R.id.relativeLayout_contact_mine, "field 'relativeLayout_contact'", RelativeLayout.class);
    target.relativeLayout_set = Utils.findRequiredViewAsType(source, R.id.relativeLayout_set_mine, "field 'relativeLayout_set'", RelativeLayout.class);
    target.relativeLayout_collect = Utils.findRequiredViewAsType(source, R.id.relativeLayout_collect_mine, "field 'relativeLayout_collect'", RelativeLayout.class);
    target.button_login_mine = Utils.findRequiredViewAsType(source, R.id.button_login_mine, "field 'button_login_mine'", Button.class);
    // The same ID names appear in MineFragment2's binding. Each lookup searches only inside the
    // source view passed here.
    target.imageView_version_new_set = Utils.findRequiredViewAsType(source, R.id.imageView_version_new_set, "field 'imageView_version_new_set'", ImageView.class);
    target.button_mine = Utils.findRequiredViewAsType(source, R.id.button_mine, "field 'button_mine'", Button.class);
    target.imageView_header_flag_vip = Utils.findRequiredViewAsType(source, R.id.imageView_header_flag_vip, "field 'imageView_header_flag_vip'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // Fails fast on a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so any later unbind sees null, while the local copy still reaches the fields
    // below.
    this.target = null;

    // After this the fragment must not touch these fields until a new binding is made.
    target.imageView_header = null;
    target.linearLayout_userid = null;
    target.textView_username = null;
    target.relativeLayout_account = null;
    target.textView_copy = null;
    target.textView_userid = null;
    target.relativeLayout_vip = null;
    target.relativeLayout_coupon = null;
    target.relativeLayout_contact = null;
    target.relativeLayout_set = null;
    target.relativeLayout_collect = null;
    target.button_login_mine = null;
    target.imageView_version_new_set = null;
    target.button_mine = null;
    target.imageView_header_flag_vip = null;
  }
}
