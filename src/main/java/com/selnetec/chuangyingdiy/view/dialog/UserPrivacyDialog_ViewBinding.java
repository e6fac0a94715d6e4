/*
 * Wires the two buttons of a UserPrivacyDialog to the dialog. The constructor finds each button by
 * id under the root view, casts it to Button and stores it in the dialog's field. It then routes
 * the button's clicks through a debouncing listener to the dialog's shared onViewClicked. unbind
 * undoes all of this exactly once.
 */
package com.selnetec.chuangyingdiy.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;

public class UserPrivacyDialog_ViewBinding implements Unbinder {
  private UserPrivacyDialog target;

  /**
   * Kept here because unbind clears the dialog's button fields and still needs these references to
   * detach the listeners.
   */
  private View cancelBtnView;

  private View agreeBtnView;

  @UiThread
  public UserPrivacyDialog_ViewBinding(UserPrivacyDialog target) {
    // With no root given, the dialog window's decor view is the root, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserPrivacyDialog_ViewBinding(final UserPrivacyDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.user_privacy_dialog_cancel_btn, "field 'userPrivacyDialogCancelBtn' and method 'onViewClicked'");
    target.userPrivacyDialogCancelBtn = Utils.castView(view, R.id.user_privacy_dialog_cancel_btn, "field 'userPrivacyDialogCancelBtn'", Button.class);
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_privacy_dialog_agree_btn, "field 'userPrivacyDialogAgreeBtn' and method 'onViewClicked'");
    target.userPrivacyDialogAgreeBtn = Utils.castView(view, R.id.user_privacy_dialog_agree_btn, "field 'userPrivacyDialogAgreeBtn'", Button.class);
    agreeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserPrivacyDialog target = this.target;
    // A second unbind call lands here, because the line below clears target on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userPrivacyDialogCancelBtn = null;
    target.userPrivacyDialogAgreeBtn = null;

    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    agreeBtnView.setOnClickListener(null);
    agreeBtnView = null;
  }
}
