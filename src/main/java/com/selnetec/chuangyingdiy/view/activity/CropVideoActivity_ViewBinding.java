/*
 * Fills CropVideoActivity's twelve view fields from its layout and clears them on unbind. The
 * one-argument constructor uses the activity window's decor view as the search root. The
 * two-argument constructor looks up each id under the given view and casts it to the field's type.
 * The fields are written directly, so they cannot be private in CropVideoActivity. unbind nulls
 * every field and forgets the target, and calling it a second time throws IllegalStateException.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.view.widget.video.CustomFrameLayout;

public class CropVideoActivity_ViewBinding implements Unbinder {
  private CropVideoActivity target;

  @UiThread
  public CropVideoActivity_ViewBinding(CropVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CropVideoActivity_ViewBinding(CropVideoActivity target, View source) {
    this.target = target;

    target.customFrameLayout = Utils.findRequiredViewAsType(source, R.id.customFrameLayout, "field 'customFrameLayout'", CustomFrameLayout.class);
    // Several field names differ from their ids, for example mTvShootTip comes from
    // video_shoot_tip and mRlVideo from layout_surface_view, so renaming an id means editing the
    // matching line here.
    target.mTvShootTip = Utils.findRequiredViewAsType(source, R.id.video_shoot_tip, "field 'mTvShootTip'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.video_thumb_listview, "field 'mRecyclerView'", RecyclerView.class);
    target.mIvPosition = Utils.findRequiredViewAsType(source, R.id.positionIcon, "field 'mIvPosition'", ImageView.class);
    target.seekBarLayout = Utils.findRequiredViewAsType(source, R.id.id_seekBarLayout, "field 'seekBarLayout'", LinearLayout.class);
    target.mRlVideo = Utils.findRequiredViewAsType(source, R.id.layout_surface_view, "field 'mRlVideo'", RelativeLayout.class);
    target.mLlTrimContainer = Utils.findRequiredViewAsType(source, R.id.ll_trim_container, "field 'mLlTrimContainer'", LinearLayout.class);
    target.textView_back = Utils.findRequiredViewAsType(source, R.id.textView_back, "field 'textView_back'", TextView.class);
    target.textView_complete = Utils.findRequiredViewAsType(source, R.id.textView_complete, "field 'textView_complete'", TextView.class);
    target.imageView_voice = Utils.findRequiredViewAsType(source, R.id.imageView_voice, "field 'imageView_voice'", ImageView.class);
    target.textView_customCrop = Utils.findRequiredViewAsType(source, R.id.textView_customCrop, "field 'textView_customCrop'", TextView.class);
    target.imageView_crop = Utils.findRequiredViewAsType(source, R.id.imageView_crop, "field 'imageView_crop'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CropVideoActivity target = this.target;
    // Checking and then clearing this.target makes unbind work only once; the local copy keeps the
    // activity reachable so its fields can still be nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customFrameLayout = null;
    target.mTvShootTip = null;
    target.mRecyclerView = null;
    target.mIvPosition = null;
    target.seekBarLayout = null;
    target.mRlVideo = null;
    target.mLlTrimContainer = null;
    target.textView_back = null;
    target.textView_complete = null;
    target.imageView_voice = null;
    target.textView_customCrop = null;
    target.imageView_crop = null;
  }
}
