/*
 * ButterKnife binding for the crop screen: it fills the activity's view fields, attaches
 * debouncing click listeners that call onViewClicked to the rotate and flip buttons, and keeps
 * those two views so unbind can detach the listeners. Every lookup is required, so an absent view
 * or a wrong type throws while binding.
 */
package com.selnetec.chuangyingdiy.butter.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.butter.weight.CropImageView;

public class PhotoCropActivity_ViewBinding implements Unbinder {
  private PhotoCropActivity target;

  private View rotateButtonView;

  private View flipButtonView;

  @UiThread
  public PhotoCropActivity_ViewBinding(PhotoCropActivity target) {
    // Binding against the decor view searches the whole window's view hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoCropActivity_ViewBinding(final PhotoCropActivity target, View source) {
    this.target = target;

    View view;
    target.cropImageView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'cropImageView'", CropImageView.class);
    // The description names both the field and the method, for the exception message if the view
    // is absent.
    view = Utils.findRequiredView(source, R.id.dialog_rotate_btn, "field 'dialogRotateBtn' and method 'onViewClicked'");
    target.dialogRotateBtn = Utils.castView(view, R.id.dialog_rotate_btn, "field 'dialogRotateBtn'", Button.class);
    // Kept only so unbind can remove this listener later.
    rotateButtonView = view;
    // DebouncingOnClickListener drops clicks that arrive too quickly after one it has just
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_flip_btn, "field 'dialogFlipBtn' and method 'onViewClicked'");
    target.dialogFlipBtn = Utils.castView(view, R.id.dialog_flip_btn, "field 'dialogFlipBtn'", Button.class);
    flipButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The radio group and the return and confirm buttons get no listeners here;
    // PhotoCropActivity.initEvent sets them.
    target.activityCropRadioGroup = Utils.findRequiredViewAsType(source, R.id.activity_crop_radio_group, "field 'activityCropRadioGroup'", RadioGroup.class);
    target.editReturnBtn = Utils.findRequiredViewAsType(source, R.id.edit_return_btn, "field 'editReturnBtn'", ImageView.class);
    target.editCommonBottomNameText = Utils.findRequiredViewAsType(source, R.id.edit_common_bottom_name_text, "field 'editCommonBottomNameText'", TextView.class);
    target.editConfirmBtn = Utils.findRequiredViewAsType(source, R.id.edit_confirm_btn, "field 'editConfirmBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoCropActivity target = this.target;
    // A second unbind throws because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cropImageView = null;
    target.dialogRotateBtn = null;
    target.dialogFlipBtn = null;
    target.activityCropRadioGroup = null;
    target.editReturnBtn = null;
    target.editCommonBottomNameText = null;
    target.editConfirmBtn = null;

    // Listeners are removed because they hold the activity through the captured target.
    rotateButtonView.setOnClickListener(null);
    rotateButtonView = null;
    flipButtonView.setOnClickListener(null);
    flipButtonView = null;
  }
}
