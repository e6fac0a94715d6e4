/*
 * Binds OnlineMusicFragment's LinearLayout container and RadioGroup from an inflated view by ID,
 * and nulls both in unbind, which fails if called again.
 */
package com.selnetec.chuangyingdiy.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;

public class OnlineMusicFragment_ViewBinding implements Unbinder {
  private OnlineMusicFragment target;

  @UiThread
  public OnlineMusicFragment_ViewBinding(OnlineMusicFragment target, View source) {
    this.target = target;

    // Throws an IllegalStateException naming the quoted field when the ID is absent under source
    // or the view has another class.
    target.linearLayout_online_music = Utils.findRequiredViewAsType(source, R.id.linearLayout_online_music, "field 'linearLayout_online_music'", LinearLayout.class);
    target.radioGroup_online_music = Utils.findRequiredViewAsType(source, R.id.radioGroup_online_music, "field 'radioGroup_online_music'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineMusicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target makes any later unbind hit the check above.
    this.target = null;

    target.linearLayout_online_music = null;
    target.radioGroup_online_music = null;
  }
}
