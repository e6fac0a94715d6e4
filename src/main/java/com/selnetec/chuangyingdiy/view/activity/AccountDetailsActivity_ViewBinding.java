/*
 * Connects the activity's annotated fields to views. The constructor looks up each id under the
 * given root view (the window's decor view by default), checks the view's type and writes it into
 * the matching public field, so the fields are usable right after ButterKnife.bind. unbind nulls
 * those fields and its own target reference, and calling it a second time throws
 * IllegalStateException.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.utils.NoPreloadViewPager;

public class AccountDetailsActivity_ViewBinding implements Unbinder {
  private AccountDetailsActivity target;

  @UiThread
  public AccountDetailsActivity_ViewBinding(AccountDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountDetailsActivity_ViewBinding(AccountDetailsActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing or the view has
    // another type, so the layout and the field declarations must agree.
    target.left_jiantou = Utils.findRequiredViewAsType(source, R.id.left_jiantou, "field 'left_jiantou'", ImageView.class);
    target.left_jiantou_back = Utils.findRequiredViewAsType(source, R.id.left_jiantou_back, "field 'left_jiantou_back'", ImageView.class);
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'titleTxt'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NoPreloadViewPager.class);
    target.rgChannel = Utils.findRequiredViewAsType(source, R.id.rgChannel, "field 'rgChannel'", RadioGroup.class);
    target.hvChannel = Utils.findRequiredViewAsType(source, R.id.hvChannel, "field 'hvChannel'", HorizontalScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here is what makes a repeated unbind hit the check above.
    this.target = null;

    target.left_jiantou = null;
    target.left_jiantou_back = null;
    target.titleTxt = null;
    target.viewPager = null;
    target.rgChannel = null;
    target.hvChannel = null;
  }
}
