/*
 * Binds the seven annotated view fields of PosterMakeActivity to the views found by id under a
 * root view, and sets them back to null on unbind. Each lookup uses findRequiredViewAsType, which
 * fails if the id is missing or the view has another type.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;

public class PosterMakeActivity_ViewBinding implements Unbinder {
  private PosterMakeActivity target;

  @UiThread
  public PosterMakeActivity_ViewBinding(PosterMakeActivity target) {
    // Uses the window's decor view as the root, so the content layout must already be set, as
    // setContentLayout does before calling ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PosterMakeActivity_ViewBinding(PosterMakeActivity target, View source) {
    this.target = target;

    target.left_jiantou = Utils.findRequiredViewAsType(source, R.id.left_jiantou, "field 'left_jiantou'", ImageView.class);
    target.left_jiantou_back = Utils.findRequiredViewAsType(source, R.id.left_jiantou_back, "field 'left_jiantou_back'", ImageView.class);
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.titleTxt, "field 'titleTxt'", TextView.class);
    target.previewImg = Utils.findRequiredViewAsType(source, R.id.previewImg, "field 'previewImg'", ImageView.class);
    target.makeNow = Utils.findRequiredViewAsType(source, R.id.makeNow, "field 'makeNow'", Button.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout_poster_make, "field 'relativeLayout'", RelativeLayout.class);
    target.imageView_collect = Utils.findRequiredViewAsType(source, R.id.imageView_collect, "field 'imageView_collect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PosterMakeActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.left_jiantou = null;
    target.left_jiantou_back = null;
    target.titleTxt = null;
    target.previewImg = null;
    target.makeNow = null;
    target.relativeLayout = null;
    target.imageView_collect = null;
  }
}
