/*
 * Connects a VideoPreviewActivity to twenty-two views and sets each of those fields back to null
 * on unbind. The views are a JiaoZiPlayer, a button, text labels, images and layouts, each looked
 * up by id under a root view and assigned to the activity's field. Every lookup is required, so a
 * missing id or a view of another class stops binding with an exception that names the field. The
 * binding keeps the activity only until unbind, which may run just once.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.view.widget.JiaoZiPlayer;

public class VideoPreviewActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null so that a repeated unbind can be detected.
   */
  private VideoPreviewActivity target;

  @UiThread
  public VideoPreviewActivity_ViewBinding(VideoPreviewActivity target) {
    // Binds against the window's decor view, which covers the whole view hierarchy of the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPreviewActivity_ViewBinding(VideoPreviewActivity target, View source) {
    this.target = target;

    // The player is found under id videocontroller1 and must be a JiaoZiPlayer or a subclass of
    // it; the field name does not follow the id.
    target.jcVideoPlayer = Utils.findRequiredViewAsType(source, R.id.videocontroller1, "field 'jcVideoPlayer'", JiaoZiPlayer.class);
    target.button_makeNow_preview = Utils.findRequiredViewAsType(source, R.id.button_makeNow_preview, "field 'button_makeNow_preview'", Button.class);
    // Ids textView_set_set and imageView_back_set fill fields named for the preview screen; a
    // change to either id in the layout must be matched here.
    target.textView_set_videopreview = Utils.findRequiredViewAsType(source, R.id.textView_set_set, "field 'textView_set_videopreview'", TextView.class);
    target.imageView_back_preview = Utils.findRequiredViewAsType(source, R.id.imageView_back_set, "field 'imageView_back_preview'", ImageView.class);
    target.textView_canimage = Utils.findRequiredViewAsType(source, R.id.textView_canimage, "field 'textView_canimage'", TextView.class);
    target.textView_cantext = Utils.findRequiredViewAsType(source, R.id.textView_cantext, "field 'textView_cantext'", TextView.class);
    target.textView_play_num = Utils.findRequiredViewAsType(source, R.id.textView_play_num, "field 'textView_play_num'", TextView.class);
    target.textView_play_time = Utils.findRequiredViewAsType(source, R.id.textView_play_time, "field 'textView_play_time'", TextView.class);
    target.textView_price_type = Utils.findRequiredViewAsType(source, R.id.textView_price_type, "field 'textView_price_type'", TextView.class);
    target.relativeLayout_video = Utils.findRequiredViewAsType(source, R.id.relativeLayout_video, "field 'relativeLayout_video'", RelativeLayout.class);
    target.relativeLayout_detail = Utils.findRequiredViewAsType(source, R.id.relativeLayout_detail, "field 'relativeLayout_detail'", RelativeLayout.class);
    target.textView_play_screendetail = Utils.findRequiredViewAsType(source, R.id.textView_play_screendetail, "field 'textView_play_screendetail'", TextView.class);
    target.imageView_empty = Utils.findRequiredViewAsType(source, R.id.imageView_empty, "field 'imageView_empty'", ImageView.class);
    target.imageView_collect = Utils.findRequiredViewAsType(source, R.id.imageView_collect, "field 'imageView_collect'", ImageView.class);
    target.imageView_vip_preview = Utils.findRequiredViewAsType(source, R.id.imageView_vip_preview, "field 'imageView_vip_preview'", ImageView.class);
    target.imageView_charge_rule = Utils.findRequiredViewAsType(source, R.id.imageView_charge_rule, "field 'imageView_charge_rule'", ImageView.class);
    // The lowercase layout id relativelayout_videopreview fills the field
    // relativeLayout_video_preview.
    target.relativeLayout_video_preview = Utils.findRequiredViewAsType(source, R.id.relativelayout_videopreview, "field 'relativeLayout_video_preview'", RelativeLayout.class);
    // The four numbered image views are matched purely by their numbered ids, in the same order as
    // their fields.
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
    target.imageView3 = Utils.findRequiredViewAsType(source, R.id.imageView3, "field 'imageView3'", ImageView.class);
    target.imageView_screendetail = Utils.findRequiredViewAsType(source, R.id.imageView_screendetail, "field 'imageView_screendetail'", ImageView.class);
    target.imageView4 = Utils.findRequiredViewAsType(source, R.id.imageView4, "field 'imageView4'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPreviewActivity target = this.target;
    // Throws if bindings were already cleared, so unbind is a one-time call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference to the activity is dropped first, then each view field below.
    this.target = null;

    // Every field assigned in the constructor is nulled here, so the two lists must be kept in
    // step when a view is added or removed.
    target.jcVideoPlayer = null;
    target.button_makeNow_preview = null;
    target.textView_set_videopreview = null;
    target.imageView_back_preview = null;
    target.textView_canimage = null;
    target.textView_cantext = null;
    target.textView_play_num = null;
    target.textView_play_time = null;
    target.textView_price_type = null;
    target.relativeLayout_video = null;
    target.relativeLayout_detail = null;
    target.textView_play_screendetail = null;
    target.imageView_empty = null;
    target.imageView_collect = null;
    target.imageView_vip_preview = null;
    target.imageView_charge_rule = null;
    target.relativeLayout_video_preview = null;
    target.imageView1 = null;
    target.imageView2 = null;
    target.imageView3 = null;
    target.imageView_screendetail = null;
    target.imageView4 = null;
  }
}
