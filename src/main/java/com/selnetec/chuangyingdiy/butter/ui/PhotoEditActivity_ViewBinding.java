/*
 * ButterKnife binding that looks up fourteen views of PhotoEditActivity by id and assigns them to
 * its fields, then sets all fourteen back to null on unbind. Unlike the crop screen binding it
 * attaches no click listeners, so unbind has nothing to detach. Each lookup is required: an absent
 * id or a view of another type throws while binding.
 */
package com.selnetec.chuangyingdiy.butter.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.butter.weight.sticker.IMGView;

public class PhotoEditActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind to mark the binding as used up.
   */
  private PhotoEditActivity target;

  @UiThread
  public PhotoEditActivity_ViewBinding(PhotoEditActivity target) {
    // Uses the decor view so any view in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoEditActivity_ViewBinding(PhotoEditActivity target, View source) {
    this.target = target;

    // Field types must match the layout: returnBtn is an ImageView, while editNextStepBtn and
    // editResetFilterBtn are TextViews.
    target.returnBtn = Utils.findRequiredViewAsType(source, R.id.return_btn, "field 'returnBtn'", ImageView.class);
    target.editNextStepBtn = Utils.findRequiredViewAsType(source, R.id.edit_next_step_btn, "field 'editNextStepBtn'", TextView.class);
    target.editResetFilterBtn = Utils.findRequiredViewAsType(source, R.id.edit_reset_filter_btn, "field 'editResetFilterBtn'", TextView.class);
    target.editLeftRevokeBtn = Utils.findRequiredViewAsType(source, R.id.edit_left_revoke_btn, "field 'editLeftRevokeBtn'", ImageView.class);
    target.editRightRevokeBtn = Utils.findRequiredViewAsType(source, R.id.edit_right_revoke_btn, "field 'editRightRevokeBtn'", ImageView.class);
    target.editRevokeLayout = Utils.findRequiredViewAsType(source, R.id.edit_revoke_layout, "field 'editRevokeLayout'", LinearLayout.class);
    target.framentEdit = Utils.findRequiredViewAsType(source, R.id.frament_edit, "field 'framentEdit'", FrameLayout.class);
    target.photoContainerLayout = Utils.findRequiredViewAsType(source, R.id.photo_container_layout, "field 'photoContainerLayout'", LinearLayout.class);
    target.relativeLayoutFilterEdit = Utils.findRequiredViewAsType(source, R.id.relativeLayout_filter_edit, "field 'relativeLayoutFilterEdit'", RelativeLayout.class);
    // imgFrameBg is the custom IMGView; a plain view with this id would fail the type check.
    target.imgFrameBg = Utils.findRequiredViewAsType(source, R.id.img_frame_bg, "field 'imgFrameBg'", IMGView.class);
    target.editWriteEditText = Utils.findRequiredViewAsType(source, R.id.edit_write_edit_text, "field 'editWriteEditText'", EditText.class);
    // editWriteEditCloseBtn is bound as a LinearLayout, not a Button.
    target.editWriteEditCloseBtn = Utils.findRequiredViewAsType(source, R.id.edit_write_edit_close_btn, "field 'editWriteEditCloseBtn'", LinearLayout.class);
    target.writeNewEditLayout = Utils.findRequiredViewAsType(source, R.id.write_new_edit_layout, "field 'writeNewEditLayout'", LinearLayout.class);
    target.openMusicBtn = Utils.findRequiredViewAsType(source, R.id.open_music_btn, "field 'openMusicBtn'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoEditActivity target = this.target;
    // Throwing here stops a double unbind from running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views so the layout can be
    // released.
    target.returnBtn = null;
    target.editNextStepBtn = null;
    target.editResetFilterBtn = null;
    target.editLeftRevokeBtn = null;
    target.editRightRevokeBtn = null;
    target.editRevokeLayout = null;
    target.framentEdit = null;
    target.photoContainerLayout = null;
    target.relativeLayoutFilterEdit = null;
    target.imgFrameBg = null;
    target.editWriteEditText = null;
    target.editWriteEditCloseBtn = null;
    target.writeNewEditLayout = null;
    target.openMusicBtn = null;
  }
}
