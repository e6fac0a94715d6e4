/*
 * Connects each @BindView field of LocalVideoPreviewActivity to its view: the two-argument
 * constructor looks up every id inside source, and the one-argument form uses the activity
 * window's decor view as source. Each lookup goes through Utils.findRequiredViewAsType, which
 * fails when the id is absent or the view has another type, naming the quoted field in its
 * message. unbind nulls every field and clears target, so it can succeed only once.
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

public class LocalVideoPreviewActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  private LocalVideoPreviewActivity target;

  @UiThread
  public LocalVideoPreviewActivity_ViewBinding(LocalVideoPreviewActivity target) {
    // The decor view holds the whole window content, so every id in the activity's layout can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalVideoPreviewActivity_ViewBinding(LocalVideoPreviewActivity target, View source) {
    this.target = target;

    target.previewRoot = Utils.findRequiredViewAsType(source, R.id.previewRoot, "field 'previewRoot'", RelativeLayout.class);
    target.left_jiantou = Utils.findRequiredViewAsType(source, R.id.left_jiantou, "field 'left_jiantou'", ImageView.class);
    target.left_jiantou_back = Utils.findRequiredViewAsType(source, R.id.left_jiantou_back, "field 'left_jiantou_back'", ImageView.class);
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTxt'", TextView.class);
    target.orderList = Utils.findRequiredViewAsType(source, R.id.order_list, "field 'orderList'", TextView.class);
    target.previewImage = Utils.findRequiredViewAsType(source, R.id.previewImage, "field 'previewImage'", ImageView.class);
    // The JiaoZiPlayer field maps to id videocontroller1, not to an id named after the field.
    target.jiaoZiPlayer = Utils.findRequiredViewAsType(source, R.id.videocontroller1, "field 'jiaoZiPlayer'", JiaoZiPlayer.class);
    target.posterTitle = Utils.findRequiredViewAsType(source, R.id.posterTitle, "field 'posterTitle'", EditText.class);
    target.downloadTxt = Utils.findRequiredViewAsType(source, R.id.downloadTxt, "field 'downloadTxt'", TextView.class);
    target.shareTxt = Utils.findRequiredViewAsType(source, R.id.shareTxt, "field 'shareTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalVideoPreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
