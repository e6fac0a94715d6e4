/*
 * Connects PosterPreviewActivity's annotated fields to views. The constructor looks up each id
 * under a root view and assigns it to the matching field, and unbind clears every one of those
 * fields again. ButterKnife.bind(this) in the activity finds this class by its name.
 * findRequiredViewAsType throws if an id is missing or has another type, so layout ids and field
 * types must stay in step.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.view.widget.JiaoZiPlayer;

public class PosterPreviewActivity_ViewBinding implements Unbinder {

  /**
   * Held only between construction and unbind; a null value afterwards marks the bindings as
   * cleared.
   */
  private PosterPreviewActivity target;

  @UiThread
  public PosterPreviewActivity_ViewBinding(PosterPreviewActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PosterPreviewActivity_ViewBinding(PosterPreviewActivity target, View source) {
    this.target = target;

    target.previewRoot = Utils.findRequiredViewAsType(source, R.id.previewRoot,
            "field 'previewRoot'", RelativeLayout.class);
    target.left_jiantou = Utils.findRequiredViewAsType(source, R.id.left_jiantou,
            "field 'left_jiantou'", ImageView.class);
    target.left_jiantou_back = Utils.findRequiredViewAsType(source, R.id.left_jiantou_back,
            "field 'left_jiantou_back'", ImageView.class);
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.titleTxt,
            "field 'titleTxt'", TextView.class);
    target.orderList = Utils.findRequiredViewAsType(source, R.id.orderList,
            "field 'orderList'", TextView.class);
    target.previewImage = Utils.findRequiredViewAsType(source, R.id.previewImage,
            "field 'previewImage'", ImageView.class);
    // The field name and the layout id differ here, so renaming either side must keep this pair
    // matched.
    target.jiaoZiPlayer = Utils.findRequiredViewAsType(source, R.id.videocontroller1, "field 'jiaoZiPlayer'",
            JiaoZiPlayer.class);
    target.posterTitle = Utils.findRequiredViewAsType(source, R.id.posterTitle,
            "field 'posterTitle'", EditText.class);
    target.downloadTxt = Utils.findRequiredViewAsType(source, R.id.downloadTxt,
            "field 'downloadTxt'", TextView.class);
    target.shareTxt = Utils.findRequiredViewAsType(source, R.id.shareTxt,
            "field 'shareTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target before nulling the fields makes a second unbind throw instead of silently
    // running again.
    PosterPreviewActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.previewRoot = null;
    target.left_jiantou = null;
    target.left_jiantou_back = null;
    target.titleTxt = null;
    target.orderList = null;
    target.previewImage = null;
    target.jiaoZiPlayer = null;
    target.posterTitle = null;
    target.downloadTxt = null;
    target.shareTxt = null;
  }
}
