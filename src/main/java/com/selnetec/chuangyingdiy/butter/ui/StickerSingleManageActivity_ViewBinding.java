/*
 * Connects StickerSingleManageActivity's four annotated fields to views in its layout and routes
 * clicks on the return, select-all and delete buttons to the single onViewClicked, which tells
 * them apart by view id. Each lookup fails with the quoted field description if the id is missing
 * or the view has the wrong type. unbind nulls the fields, detaches the three click listeners and
 * may run only once.
 */
package com.selnetec.chuangyingdiy.butter.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;

public class StickerSingleManageActivity_ViewBinding implements Unbinder {
  private StickerSingleManageActivity target;

  /**
   * These three references are held only so unbind can remove the listeners.
   */
  private View returnBtnView;
  private View allSelectedBtnView;
  private View deleteBtnView;

  @UiThread
  public StickerSingleManageActivity_ViewBinding(StickerSingleManageActivity target) {
    // The decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StickerSingleManageActivity_ViewBinding(final StickerSingleManageActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.return_btn, "field 'returnBtn' and method 'onViewClicked'");
    target.returnBtn = Utils.castView(view, R.id.return_btn, "field 'returnBtn'", TextView.class);
    returnBtnView = view;
    // Debouncing ignores a repeat click that lands before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The grid only gets its field set; it has no click binding here.
    target.stickerSingleManageRecycleView = Utils.findRequiredViewAsType(source, R.id.sticker_single_manage_recycle_view, "field 'stickerSingleManageRecycleView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.sticker_single_manage_all_selected_btn, "field 'stickerSingleManageAllSelectedBtn' and method 'onViewClicked'");
    target.stickerSingleManageAllSelectedBtn = Utils.castView(view, R.id.sticker_single_manage_all_selected_btn, "field 'stickerSingleManageAllSelectedBtn'", TextView.class);
    allSelectedBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sticker_single_manage_delete_btn, "field 'stickerSingleManageDeleteBtn' and method 'onViewClicked'");
    target.stickerSingleManageDeleteBtn = Utils.castView(view, R.id.sticker_single_manage_delete_btn, "field 'stickerSingleManageDeleteBtn'", TextView.class);
    deleteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StickerSingleManageActivity target = this.target;
    // Throws on a second call, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.returnBtn = null;
    target.stickerSingleManageRecycleView = null;
    target.stickerSingleManageAllSelectedBtn = null;
    target.stickerSingleManageDeleteBtn = null;

    // Each listener is removed before its view reference is dropped, so the buttons no longer call
    // into the activity.
    returnBtnView.setOnClickListener(null);
    returnBtnView = null;
    allSelectedBtnView.setOnClickListener(null);
    allSelectedBtnView = null;
    deleteBtnView.setOnClickListener(null);
    deleteBtnView = null;
  }
}
