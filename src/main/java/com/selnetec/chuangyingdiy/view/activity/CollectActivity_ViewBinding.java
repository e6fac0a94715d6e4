/*
 * Fills six view fields of a CollectActivity from its layout by resource id and nulls them on
 * unbind(). The first unbind() clears the target, and any later call throws IllegalStateException.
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

public class CollectActivity_ViewBinding implements Unbinder {
  private CollectActivity target;

  @UiThread
  public CollectActivity_ViewBinding(CollectActivity target) {
    // The decor view is the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollectActivity_ViewBinding(CollectActivity target, View source) {
    this.target = target;

    target.left_jiantou = Utils.findRequiredViewAsType(source, R.id.left_jiantou, "field 'left_jiantou'", ImageView.class);
    // The id imgBack goes into left_jiantou_back, not into a field named after the id.
    target.left_jiantou_back = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'left_jiantou_back'", ImageView.class);
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.titleTxt, "field 'titleTxt'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NoPreloadViewPager.class);
    target.rgChannel = Utils.findRequiredViewAsType(source, R.id.rgChannel, "field 'rgChannel'", RadioGroup.class);
    target.hvChannel = Utils.findRequiredViewAsType(source, R.id.hvChannel, "field 'hvChannel'", HorizontalScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind() hits the check above.
    this.target = null;

    target.left_jiantou = null;
    target.left_jiantou_back = null;
    target.titleTxt = null;
    target.viewPager = null;
    target.rgChannel = null;
    target.hvChannel = null;
  }
}
