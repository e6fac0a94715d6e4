/*
 * Binds each @BindView field of ChangeH5VideoMusicActivity to its view by id, as ButterKnife.bind
 * does. The one-argument constructor searches the activity's decor view, and the two-argument one
 * searches any given root. unbind nulls every field and the target, so a second call throws
 * IllegalStateException.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;
import com.shizhefei.view.viewpager.SViewPager;

public class ChangeH5VideoMusicActivity_ViewBinding implements Unbinder {
  private ChangeH5VideoMusicActivity target;

  @UiThread
  public ChangeH5VideoMusicActivity_ViewBinding(ChangeH5VideoMusicActivity target) {
    // Uses the window's decor view as the root so every id in the content layout is reachable.
    // setContentView must have run before this.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeH5VideoMusicActivity_ViewBinding(ChangeH5VideoMusicActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field description when an id is missing from
    // the layout or the view has another type. Layout ids and field types must therefore stay in
    // step.
    target.linearLayout_changeMusic = Utils.findRequiredViewAsType(source, R.id.linearLayout_changeMusic, "field 'linearLayout_changeMusic'", LinearLayout.class);
    target.tabLayout_changemusic = Utils.findRequiredViewAsType(source, R.id.tabLayout_changemusic, "field 'tabLayout_changemusic'", TabLayout.class);
    target.viewPager_changemusic = Utils.findRequiredViewAsType(source, R.id.viewpager_changemusic, "field 'viewPager_changemusic'", SViewPager.class);
    target.imageView_back_changemusic = Utils.findRequiredViewAsType(source, R.id.imageView_back_changemusic, "field 'imageView_back_changemusic'", ImageView.class);
    target.imageView_head_ok_changemusic = Utils.findRequiredViewAsType(source, R.id.imageView_head_ok_changemusic, "field 'imageView_head_ok_changemusic'", ImageView.class);
    target.textView_default_online_music = Utils.findRequiredViewAsType(source, R.id.textView_default_online_music, "field 'textView_default_online_music'", TextView.class);
    target.relativeLayout_recover_default = Utils.findRequiredViewAsType(source, R.id.relativeLayout_recover_default, "field 'relativeLayout_recover_default'", RelativeLayout.class);
    target.imageView_play_default_online_music = Utils.findRequiredViewAsType(source, R.id.imageView_play_default_online_music, "field 'imageView_play_default_online_music'", ImageView.class);
    target.imageView_recover = Utils.findRequiredViewAsType(source, R.id.imageView_recover_online_music, "field 'imageView_recover'", ImageView.class);
    target.textView_save_h5_video_edit = Utils.findRequiredViewAsType(source, R.id.textView_save_h5_video_edit, "field 'textView_save_h5_video_edit'", ImageView.class);
    target.textView_title_changemusic = Utils.findRequiredViewAsType(source, R.id.textView_title_changemusic, "field 'textView_title_changemusic'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeH5VideoMusicActivity target = this.target;
    // Guards against a second unbind. The target reference is cleared first so the binding no
    // longer holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayout_changeMusic = null;
    target.tabLayout_changemusic = null;
    target.viewPager_changemusic = null;
    target.imageView_back_changemusic = null;
    target.imageView_head_ok_changemusic = null;
    target.textView_default_online_music = null;
    target.relativeLayout_recover_default = null;
    target.imageView_play_default_online_music = null;
    target.imageView_recover = null;
    target.textView_save_h5_video_edit = null;
    target.textView_title_changemusic = null;
  }
}
