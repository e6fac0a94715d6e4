/*
 * Connects MyWorkVideoDetailActivity's fifteen view fields to the views in its layout and later
 * disconnects them. Each lookup finds a view by id under the root view and casts it to the
 * declared type. It fails with an exception naming the field when the view is missing or has
 * another type. The one-argument constructor takes the window's decor view as the root, so it only
 * finds the views once the activity's content view is set. unbind drops the stored activity, then
 * nulls each field in the same order the constructor filled them.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.view.widget.JiaoZiPlayer;

public class MyWorkVideoDetailActivity_ViewBinding implements Unbinder {
  private MyWorkVideoDetailActivity target;

  @UiThread
  public MyWorkVideoDetailActivity_ViewBinding(MyWorkVideoDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyWorkVideoDetailActivity_ViewBinding(MyWorkVideoDetailActivity target, View source) {
    this.target = target;

    target.imageView_back_workvideodetail = Utils.findRequiredViewAsType(source, R.id.imageView_back_workvideodetail, "field 'imageView_back_workvideodetail'", ImageView.class);
    // The player field is bound from id videocontroller1. That view must be a JiaoZiPlayer or a
    // subclass of it, because the lookup casts to that class.
    target.jcVideoPlayer = Utils.findRequiredViewAsType(source, R.id.videocontroller1, "field 'jcVideoPlayer'", JiaoZiPlayer.class);
    target.linearLayout_menu_workvideo = Utils.findRequiredViewAsType(source, R.id.linearLayout_menu_workvideo, "field 'linearLayout_menu_workvideo'", LinearLayout.class);
    // The six menu radio buttons use shorter ids (edit_workvideo, download_workvideo,
    // share_workvideo, watermark_workvideo, delete_workvideo, set_workvideo) than their field
    // names. Renaming a layout id therefore means changing the id here, not the field.
    target.radioButton_edit_workvideo = Utils.findRequiredViewAsType(source, R.id.edit_workvideo, "field 'radioButton_edit_workvideo'", RadioButton.class);
    target.radioButton_download_workvideo = Utils.findRequiredViewAsType(source, R.id.download_workvideo, "field 'radioButton_download_workvideo'", RadioButton.class);
    target.radioButton_share_workvideo = Utils.findRequiredViewAsType(source, R.id.share_workvideo, "field 'radioButton_share_workvideo'", RadioButton.class);
    target.radioButton_water_workvideo = Utils.findRequiredViewAsType(source, R.id.watermark_workvideo, "field 'radioButton_water_workvideo'", RadioButton.class);
    target.radioButton_delete_workvideo = Utils.findRequiredViewAsType(source, R.id.delete_workvideo, "field 'radioButton_delete_workvideo'", RadioButton.class);
    target.radioButton_set_workvideo = Utils.findRequiredViewAsType(source, R.id.set_workvideo, "field 'radioButton_set_workvideo'", RadioButton.class);
    target.relativeLayout_videodetail = Utils.findRequiredViewAsType(source, R.id.relativeLayout_videodetail, "field 'relativeLayout_videodetail'", RelativeLayout.class);
    // The poster image, the "my work" text, the outer layout and the hint views are bound by ids
    // that match their field names, unlike the menu buttons above.
    target.imageView_poster = Utils.findRequiredViewAsType(source, R.id.imageView_poster, "field 'imageView_poster'", ImageView.class);
    target.textView_mywork_workvideodetail = Utils.findRequiredViewAsType(source, R.id.textView_mywork_workvideodetail, "field 'textView_mywork_workvideodetail'", TextView.class);
    target.relativeLayout_workvideodetail = Utils.findRequiredViewAsType(source, R.id.relativeLayout_workvideodetail, "field 'relativeLayout_workvideodetail'", RelativeLayout.class);
    target.rl_work_hint = Utils.findRequiredViewAsType(source, R.id.rl_work_hint, "field 'rl_work_hint'", RelativeLayout.class);
    target.tv_hint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWorkVideoDetailActivity target = this.target;
    // A null target means unbind already ran. Throwing here stops a second call from passing
    // silently over fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView_back_workvideodetail = null;
    target.jcVideoPlayer = null;
    target.linearLayout_menu_workvideo = null;
    target.radioButton_edit_workvideo = null;
    target.radioButton_download_workvideo = null;
    target.radioButton_share_workvideo = null;
    target.radioButton_water_workvideo = null;
    target.radioButton_delete_workvideo = null;
    target.radioButton_set_workvideo = null;
    target.relativeLayout_videodetail = null;
    target.imageView_poster = null;
    target.textView_mywork_workvideodetail = null;
    target.relativeLayout_workvideodetail = null;
    target.rl_work_hint = null;
    target.tv_hint = null;
  }
}
