/*
 * Connects PhotoPreviewActivity's fields and click handlers to the views in its layout. The
 * constructor looks up each required view in source and casts it into the matching activity field.
 * It also routes the three clickable views to onViewClicked through debounced listeners. unbind
 * reverses this by clearing the fields and listeners, and a second call throws.
 */
package com.selnetec.chuangyingdiy.butter.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.view.widget.JiaoZiPlayer;

public class PhotoPreviewActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are active; unbind sets it to null to mark them cleared.
   */
  private PhotoPreviewActivity target;

  /**
   * The clickable views are kept so unbind can detach their listeners.
   */
  private View returnBtnView;
  private View jumpHomePageView;
  private View shareTxtView;

  @UiThread
  public PhotoPreviewActivity_ViewBinding(PhotoPreviewActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set; the
    // activity binds right after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoPreviewActivity_ViewBinding(final PhotoPreviewActivity target, View source) {
    this.target = target;

    View view;
    // A missing id throws instead of returning null, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.return_btn, "field 'returnBtn' and method 'onViewClicked'");
    target.returnBtn = Utils.castView(view, R.id.return_btn, "field 'returnBtn'", ImageView.class);
    returnBtnView = view;
    // The debouncing listener filters rapid repeated taps, so a double tap does not, for instance,
    // open two share choosers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.jump_home_page, "field 'jumpHomePage' and method 'onViewClicked'");
    target.jumpHomePage = Utils.castView(view, R.id.jump_home_page, "field 'jumpHomePage'", TextView.class);
    jumpHomePageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.previewImage = Utils.findRequiredViewAsType(source, R.id.previewImage, "field 'previewImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.shareTxt, "field 'shareTxt' and method 'onViewClicked'");
    target.shareTxt = Utils.castView(view, R.id.shareTxt, "field 'shareTxt'", TextView.class);
    shareTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.photoPreviewLayout = Utils.findRequiredViewAsType(source, R.id.photo_preview_layout, "field 'photoPreviewLayout'", RelativeLayout.class);
    target.previewVideo = Utils.findRequiredViewAsType(source, R.id.previewVideo, "field 'previewVideo'", JiaoZiPlayer.class);
    target.tittleText = Utils.findRequiredViewAsType(source, R.id.butter_preview_tittle_text, "field 'tittleText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoPreviewActivity target = this.target;
    // Nulling target first makes a second unbind fail fast instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.returnBtn = null;
    target.jumpHomePage = null;
    target.previewImage = null;
    target.shareTxt = null;
    target.photoPreviewLayout = null;
    target.previewVideo = null;
    target.tittleText = null;

    // The anonymous listeners capture target, so removing them stops the views from holding on to
    // the activity after unbind.
    returnBtnView.setOnClickListener(null);
    returnBtnView = null;
    jumpHomePageView.setOnClickListener(null);
    jumpHomePageView = null;
    shareTxtView.setOnClickListener(null);
    shareTxtView = null;
  }
}
