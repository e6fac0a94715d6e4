/*
 * Connects the sticker fragment's RecyclerView field to its view, as ButterKnife.bind in initView
 * requests, and clears it on unbind.
 */
package com.selnetec.chuangyingdiy.butter.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;

public class StickerAlbumFragment_ViewBinding implements Unbinder {
  private StickerAlbumFragment target;

  @UiThread
  public StickerAlbumFragment_ViewBinding(StickerAlbumFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view is not a RecyclerView, so a layout mismatch
    // shows up at bind time.
    target.stickerAlbumFragmentRecycleView = Utils.findRequiredViewAsType(source, R.id.sticker_album_fragment_recycle_view, "field 'stickerAlbumFragmentRecycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StickerAlbumFragment target = this.target;
    // Unbinding twice throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stickerAlbumFragmentRecycleView = null;
  }
}
