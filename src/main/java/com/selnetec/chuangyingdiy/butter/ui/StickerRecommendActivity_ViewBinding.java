/*
 * Connects StickerRecommendActivity's annotated fields to views in its layout and sends clicks on
 * the return and download buttons to its onViewClicked, which tells them apart by id. The
 * constructor looks up each view by id under the given root and fails with the quoted description
 * if a view is missing or has the wrong type. unbind reverses all of this and may run only once.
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

public class StickerRecommendActivity_ViewBinding implements Unbinder {
  private StickerRecommendActivity target;

  /**
   * Kept so unbind can detach the click listeners.
   */
  private View recommendReturnBtnView;
  private View recommendDownloadBtnView;

  @UiThread
  public StickerRecommendActivity_ViewBinding(StickerRecommendActivity target) {
    // Searches the window's decor view for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StickerRecommendActivity_ViewBinding(final StickerRecommendActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.recommend_return_btn, "field 'recommendReturnBtn' and method 'onViewClicked'");
    target.recommendReturnBtn = Utils.castView(view, R.id.recommend_return_btn, "field 'recommendReturnBtn'", ImageView.class);
    recommendReturnBtnView = view;
    // DebouncingOnClickListener ignores a repeat click that lands before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recommend_download_btn, "field 'recommendDownloadBtn' and method 'onViewClicked'");
    target.recommendDownloadBtn = Utils.castView(view, R.id.recommend_download_btn, "field 'recommendDownloadBtn'", TextView.class);
    recommendDownloadBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The grid gets a field binding only, with no click handler.
    target.stickerRecommendView = Utils.findRequiredViewAsType(source, R.id.sticker_recommend_view, "field 'stickerRecommendView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StickerRecommendActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recommendReturnBtn = null;
    target.recommendDownloadBtn = null;
    target.stickerRecommendView = null;

    recommendReturnBtnView.setOnClickListener(null);
    recommendReturnBtnView = null;
    recommendDownloadBtnView.setOnClickListener(null);
    recommendDownloadBtnView = null;
  }
}
