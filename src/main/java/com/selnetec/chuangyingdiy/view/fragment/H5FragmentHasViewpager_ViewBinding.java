/*
 * Connects H5FragmentHasViewpager's viewPager_hasViewPager field to the view with that id under
 * the given root, and fails if that view is missing or of another type. unbind clears the field
 * and the target reference; a second unbind throws IllegalStateException.
 */
package com.selnetec.chuangyingdiy.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.utils.NoPreloadViewPager;

public class H5FragmentHasViewpager_ViewBinding implements Unbinder {
  private H5FragmentHasViewpager target;

  @UiThread
  public H5FragmentHasViewpager_ViewBinding(H5FragmentHasViewpager target, View source) {
    this.target = target;

    target.viewPager_hasViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager_hasViewPager, "field 'viewPager_hasViewPager'", NoPreloadViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    H5FragmentHasViewpager target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager_hasViewPager = null;
  }
}
