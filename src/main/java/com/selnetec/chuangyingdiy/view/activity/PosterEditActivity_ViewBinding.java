/*
 * Binds the nine view fields of PosterEditActivity to views looked up by id under a root view, and
 * sets them back to null on unbind. Each lookup throws if the id is missing or the view has
 * another type, so scrollView must be a MyScrollView in the layout. unbind may run once per
 * binding; a second call throws.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.utils.posterimage.MyScrollView;

public class PosterEditActivity_ViewBinding implements Unbinder {
  private PosterEditActivity target;

  @UiThread
  public PosterEditActivity_ViewBinding(PosterEditActivity target) {
    // The decor view is the root, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PosterEditActivity_ViewBinding(PosterEditActivity target, View source) {
    this.target = target;

    target.optionLayout = Utils.findRequiredViewAsType(source, R.id.optionLayout, "field 'optionLayout'", LinearLayout.class);
    target.optionContentLayout = Utils.findRequiredViewAsType(source, R.id.optionContentLayout, "field 'optionContentLayout'", LinearLayout.class);
    target.posterEditBack = Utils.findRequiredViewAsType(source, R.id.posterEditBack, "field 'posterEditBack'", ImageView.class);
    target.preViewTxt = Utils.findRequiredViewAsType(source, R.id.preViewTxt, "field 'preViewTxt'", TextView.class);
    target.posterEditLayout = Utils.findRequiredViewAsType(source, R.id.posterEditLayout, "field 'posterEditLayout'", LinearLayout.class);
    target.footLay = Utils.findRequiredViewAsType(source, R.id.footLay, "field 'footLay'", LinearLayout.class);
    target.backRecode = Utils.findRequiredViewAsType(source, R.id.backRecode, "field 'backRecode'", ImageView.class);
    target.goRecode = Utils.findRequiredViewAsType(source, R.id.goRecode, "field 'goRecode'", ImageView.class);
    // Typed to MyScrollView, not a plain ScrollView, so the layout must use that class.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", MyScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PosterEditActivity target = this.target;
    // A null target means the fields were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.optionLayout = null;
    target.optionContentLayout = null;
    target.posterEditBack = null;
    target.preViewTxt = null;
    target.posterEditLayout = null;
    target.footLay = null;
    target.backRecode = null;
    target.goRecode = null;
    target.scrollView = null;
  }
}
