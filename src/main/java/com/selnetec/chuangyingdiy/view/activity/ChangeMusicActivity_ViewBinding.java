/*
 * Sets the eight view fields of ChangeMusicActivity from a root view and clears them again. The
 * one-argument constructor uses the activity's window decor view as the root. The two-argument one
 * looks up each id with findRequiredViewAsType, which fails and names the field when a view is
 * missing or has the wrong type. unbind nulls its target reference first, so a second call throws
 * IllegalStateException.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;
import com.shizhefei.view.viewpager.SViewPager;

public class ChangeMusicActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; null after unbind.
   */
  private ChangeMusicActivity target;

  @UiThread
  public ChangeMusicActivity_ViewBinding(ChangeMusicActivity target) {
    // The decor view holds the whole content layout, so every id inside activity_change_music can
    // be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeMusicActivity_ViewBinding(ChangeMusicActivity target, View source) {
    this.target = target;

    target.tabLayout_changemusic = Utils.findRequiredViewAsType(source, R.id.tabLayout_changemusic, "field 'tabLayout_changemusic'", TabLayout.class);
    target.viewPager_changemusic = Utils.findRequiredViewAsType(source, R.id.viewpager_changemusic, "field 'viewPager_changemusic'", SViewPager.class);
    target.imageView_back_changemusic = Utils.findRequiredViewAsType(source, R.id.imageView_back_changemusic, "field 'imageView_back_changemusic'", ImageView.class);
    target.imageView_head_ok_changemusic = Utils.findRequiredViewAsType(source, R.id.imageView_head_ok_changemusic, "field 'imageView_head_ok_changemusic'", ImageView.class);
    target.textView_default_online_music = Utils.findRequiredViewAsType(source, R.id.textView_default_online_music, "field 'textView_default_online_music'", TextView.class);
    target.relativeLayout_recover_default = Utils.findRequiredViewAsType(source, R.id.relativeLayout_recover_default, "field 'relativeLayout_recover_default'", RelativeLayout.class);
    target.imageView_play_default_online_music = Utils.findRequiredViewAsType(source, R.id.imageView_play_default_online_music, "field 'imageView_play_default_online_music'", ImageView.class);
    // The field name differs from its id: imageView_recover is bound to
    // imageView_recover_online_music.
    target.imageView_recover = Utils.findRequiredViewAsType(source, R.id.imageView_recover_online_music, "field 'imageView_recover'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeMusicActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // activity.
    this.target = null;

    target.tabLayout_changemusic = null;
    target.viewPager_changemusic = null;
    target.imageView_back_changemusic = null;
    target.imageView_head_ok_changemusic = null;
    target.textView_default_online_music = null;
    target.relativeLayout_recover_default = null;
    target.imageView_play_default_online_music = null;
    target.imageView_recover = null;
  }
}
