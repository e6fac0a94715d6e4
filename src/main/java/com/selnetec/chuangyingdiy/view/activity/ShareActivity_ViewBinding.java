package com.selnetec.chuangyingdiy.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;

/**
 * Binds ShareActivity's share buttons and its shade from popupwindow_share and clears them on
 * unbind.
 */
public class ShareActivity_ViewBinding implements Unbinder {
  private ShareActivity target;

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target, View source) {
    this.target = target;

    target.radioButton_moments = Utils.findRequiredViewAsType(source, R.id.radioButton_moments, "field 'radioButton_moments'", RadioButton.class);
    target.radioButton_qq = Utils.findRequiredViewAsType(source, R.id.radioButton_qq, "field 'radioButton_qq'", RadioButton.class);
    target.radioButton_room = Utils.findRequiredViewAsType(source, R.id.radioButton_room, "field 'radioButton_room'", RadioButton.class);
    target.radioButton_wechat = Utils.findRequiredViewAsType(source, R.id.radioButton_wechat, "field 'radioButton_wechat'", RadioButton.class);
    target.radioButton_link = Utils.findRequiredViewAsType(source, R.id.radioButton_link, "field 'radioButton_link'", RadioButton.class);
    target.radioButton_weibo = Utils.findRequiredViewAsType(source, R.id.radioButton_weibo, "field 'radioButton_weibo'", RadioButton.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView_shader, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioButton_moments = null;
    target.radioButton_qq = null;
    target.radioButton_room = null;
    target.radioButton_wechat = null;
    target.radioButton_link = null;
    target.radioButton_weibo = null;
    target.imageView = null;
  }
}
