/*
 * Connects StickerAlbumDetailActivity's annotated fields to the views in its layout, and routes
 * clicks on the return and action buttons to onViewClicked. ButterKnife.bind(this) in
 * setContentLayout creates it. unbind reverses the wiring by clearing the six fields and both
 * listeners, and it may run only once.
 */
package com.selnetec.chuangyingdiy.butter.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;

public class StickerAlbumDetailActivity_ViewBinding implements Unbinder {
  private StickerAlbumDetailActivity target;

  private View returnBtnClickView;

  private View downLoadClickView;

  /**
   * Binds against the window's decor view, so the content view must already be set.
   */
  @UiThread
  public StickerAlbumDetailActivity_ViewBinding(StickerAlbumDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StickerAlbumDetailActivity_ViewBinding(final StickerAlbumDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method if the layout lacks this
    // id, rather than leaving the field null.
    view = Utils.findRequiredView(source, R.id.return_btn, "field 'returnBtn' and method 'onViewClicked'");
    target.returnBtn = Utils.castView(view, R.id.return_btn, "field 'returnBtn'", ImageView.class);
    // Keeps the view so unbind can remove its listener after the field is nulled.
    returnBtnClickView = view;
    // DebouncingOnClickListener drops clicks that arrive while a previous click is still being
    // handled, so a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.stickerAlbumNameText = Utils.findRequiredViewAsType(source, R.id.sticker_album_name_text, "field 'stickerAlbumNameText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sticker_album_down_load, "field 'stickerAlbumDownLoad' and method 'onViewClicked'");
    target.stickerAlbumDownLoad = Utils.castView(view, R.id.sticker_album_down_load, "field 'stickerAlbumDownLoad'", ImageView.class);
    downLoadClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.stickerAlbumDescriptionText = Utils.findRequiredViewAsType(source, R.id.sticker_album_description_text, "field 'stickerAlbumDescriptionText'", TextView.class);
    target.stickerAlbumCoverImg = Utils.findRequiredViewAsType(source, R.id.sticker_album_cover_img, "field 'stickerAlbumCoverImg'", ImageView.class);
    target.stickerAlbumChildStickersView = Utils.findRequiredViewAsType(source, R.id.sticker_album_child_stickers_view, "field 'stickerAlbumChildStickersView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StickerAlbumDetailActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.returnBtn = null;
    target.stickerAlbumNameText = null;
    target.stickerAlbumDownLoad = null;
    target.stickerAlbumDescriptionText = null;
    target.stickerAlbumCoverImg = null;
    target.stickerAlbumChildStickersView = null;

    returnBtnClickView.setOnClickListener(null);
    returnBtnClickView = null;
    downLoadClickView.setOnClickListener(null);
    downLoadClickView = null;
  }
}
