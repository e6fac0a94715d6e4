/*
 * Connects StickerManageActivity's annotated fields to the views in its layout, and sends clicks
 * on the return button and the single-sticker row to onViewClicked. ButterKnife.bind(this) in
 * setContentLayout creates it. unbind clears the four fields and both click listeners, and throws
 * if it is called again.
 */
package com.selnetec.chuangyingdiy.butter.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;

public class StickerManageActivity_ViewBinding implements Unbinder {
  private StickerManageActivity target;

  private View returnBtnClickView;

  private View singleLayoutClickView;

  @UiThread
  public StickerManageActivity_ViewBinding(StickerManageActivity target) {
    // Uses the window's decor view as the source, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StickerManageActivity_ViewBinding(final StickerManageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method if the layout lacks this
    // id.
    view = Utils.findRequiredView(source, R.id.return_btn, "field 'returnBtn' and method 'onViewClicked'");
    target.returnBtn = Utils.castView(view, R.id.return_btn, "field 'returnBtn'", ImageView.class);
    returnBtnClickView = view;
    // The debouncing listener drops clicks that arrive while an earlier click is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.stickerManageSingleFirstImg = Utils.findRequiredViewAsType(source, R.id.sticker_manage_single_first_img, "field 'stickerManageSingleFirstImg'", ImageView.class);
    // The single-sticker row is bound both as a field and as a click source, and its view is kept
    // for unbind.
    view = Utils.findRequiredView(source, R.id.sticker_manager_single_layout, "field 'stickerManagerSingleLayout' and method 'onViewClicked'");
    target.stickerManagerSingleLayout = Utils.castView(view, R.id.sticker_manager_single_layout, "field 'stickerManagerSingleLayout'", RelativeLayout.class);
    singleLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.stickerManageAlbumRecycleView = Utils.findRequiredViewAsType(source, R.id.sticker_manage_album_recycle_view, "field 'stickerManageAlbumRecycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StickerManageActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.returnBtn = null;
    target.stickerManageSingleFirstImg = null;
    target.stickerManagerSingleLayout = null;
    target.stickerManageAlbumRecycleView = null;

    returnBtnClickView.setOnClickListener(null);
    returnBtnClickView = null;
    singleLayoutClickView.setOnClickListener(null);
    singleLayoutClickView = null;
  }
}
