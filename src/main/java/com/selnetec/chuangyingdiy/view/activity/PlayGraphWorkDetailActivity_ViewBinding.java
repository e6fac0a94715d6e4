/*
 * Binds the detail screen's views into fields of the activity and later clears them. The
 * constructors look up each required view by id under a root view and cast it to the field's type.
 * unbind sets the same seven fields to null. It works once per binding, and a second call throws.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.view.widget.JiaoZiPlayer;

public class PlayGraphWorkDetailActivity_ViewBinding implements Unbinder {
  private PlayGraphWorkDetailActivity target;

  @UiThread
  public PlayGraphWorkDetailActivity_ViewBinding(PlayGraphWorkDetailActivity target) {
    // Uses the window's decor view as the root, so every id is looked up across the activity's
    // whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayGraphWorkDetailActivity_ViewBinding(PlayGraphWorkDetailActivity target, View source) {
    this.target = target;

    // If an id is absent or the view has another type, this call fails with a message naming the
    // field, so a layout mismatch shows up at binding time.
    target.tv_shareTxt = Utils.findRequiredViewAsType(source, R.id.shareTxt, "field 'tv_shareTxt'", TextView.class);
    target.tv_downloadTxt = Utils.findRequiredViewAsType(source, R.id.downloadTxt, "field 'tv_downloadTxt'", TextView.class);
    target.iv_preImageView = Utils.findRequiredViewAsType(source, R.id.previewImage, "field 'iv_preImageView'", ImageView.class);
    target.jiaoZiPlayer = Utils.findRequiredViewAsType(source, R.id.videocontroller1, "field 'jiaoZiPlayer'", JiaoZiPlayer.class);
    target.iv_back=Utils.findRequiredViewAsType(source, 2131296904, "field 'iv_back'", ImageView.class);
    target.tv_title=Utils.findRequiredViewAsType(source, 2131297694, "field 'tv_title'", TextView.class);
    target.iv_delete=Utils.findRequiredViewAsType(source, R.id.imageView_delete, "field 'iv_delete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayGraphWorkDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means the null check above rejects any later call.
    this.target = null;

    target.tv_shareTxt = null;
    target.tv_downloadTxt = null;
    target.iv_preImageView = null;
    target.jiaoZiPlayer = null;
    target.iv_back=null;
    target.tv_title=null;
    target.iv_delete=null;
  }
}
