/*
 * Fills the view fields of a ChangeMusicForLocalRender screen from its layout and clears them
 * again. The constructor looks up eight views by resource id under a root view and assigns each to
 * the matching field of the target. unbind() drops the target reference first and then nulls each
 * field, so a second unbind() throws IllegalStateException instead of running twice.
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

public class ChangeMusicForLocalRender_ViewBinding implements Unbinder {
  private ChangeMusicForLocalRender target;

  @UiThread
  public ChangeMusicForLocalRender_ViewBinding(ChangeMusicForLocalRender target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // before this constructor runs, or the required lookups will not find their ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeMusicForLocalRender_ViewBinding(ChangeMusicForLocalRender target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent under source or the view is not of the
    // given class; the quoted field name is used in that error message.
    target.tabLayout_changemusic = Utils.findRequiredViewAsType(source, R.id.tabLayout_changemusic, "field 'tabLayout_changemusic'", TabLayout.class);
    target.viewPager_changemusic = Utils.findRequiredViewAsType(source, R.id.viewpager_changemusic, "field 'viewPager_changemusic'", SViewPager.class);
    target.imageView_back_changemusic = Utils.findRequiredViewAsType(source, R.id.imageView_back_changemusic, "field 'imageView_back_changemusic'", ImageView.class);
    target.imageView_head_ok_changemusic = Utils.findRequiredViewAsType(source, R.id.imageView_head_ok_changemusic, "field 'imageView_head_ok_changemusic'", ImageView.class);
    target.textView_default_online_music = Utils.findRequiredViewAsType(source, R.id.textView_default_online_music, "field 'textView_default_online_music'", TextView.class);
    target.relativeLayout_recover_default = Utils.findRequiredViewAsType(source, R.id.relativeLayout_recover_default, "field 'relativeLayout_recover_default'", RelativeLayout.class);
    target.imageView_play_default_online_music = Utils.findRequiredViewAsType(source, R.id.imageView_play_default_online_music, "field 'imageView_play_default_online_music'", ImageView.class);
    // Here the field name and the id differ: imageView_recover is filled from
    // imageView_recover_online_music.
    target.imageView_recover = Utils.findRequiredViewAsType(source, R.id.imageView_recover_online_music, "field 'imageView_recover'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeMusicForLocalRender target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so this binding is marked spent while the target
    // is still held in the local variable.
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
