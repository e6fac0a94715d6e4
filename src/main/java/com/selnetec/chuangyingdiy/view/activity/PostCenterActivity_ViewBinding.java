/*
 * Binds the poster center screen's views into the activity's fields and later clears them. The
 * constructors look up each of the eleven views by id under a root view and cast it to the field's
 * type, and unbind sets the same eleven fields to null. target is stored before any field is
 * assigned. unbind can run only once per binding, and a second call throws.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.utils.NoPreloadViewPager;

public class PostCenterActivity_ViewBinding implements Unbinder {
  private PostCenterActivity target;

  @UiThread
  public PostCenterActivity_ViewBinding(PostCenterActivity target) {
    // The decor view is the root, so the lookups cover the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostCenterActivity_ViewBinding(PostCenterActivity target, View source) {
    this.target = target;

    target.backBtn = Utils.findRequiredViewAsType(source, R.id.backBtn, "field 'backBtn'", ImageView.class);
    target.searchTxt = Utils.findRequiredViewAsType(source, R.id.searchTxt, "field 'searchTxt'", EditText.class);
    target.textView_hint = Utils.findRequiredViewAsType(source, R.id.textView_hint, "field 'textView_hint'", TextView.class);
    target.selectBtn = Utils.findRequiredViewAsType(source, R.id.selectBtn, "field 'selectBtn'", ImageView.class);
    // A missing id or a view of another type fails here, and the quoted field name appears in the
    // error message.
    target.rgChannel = Utils.findRequiredViewAsType(source, R.id.rgChannel, "field 'rgChannel'", RadioGroup.class);
    target.hvChannel = Utils.findRequiredViewAsType(source, R.id.hvChannel, "field 'hvChannel'", HorizontalScrollView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NoPreloadViewPager.class);
    target.relativeLayout_rg = Utils.findRequiredViewAsType(source, R.id.relativeLayout_rg, "field 'relativeLayout_rg'", RelativeLayout.class);
    target.linearLayout_smallVideo = Utils.findRequiredViewAsType(source, R.id.linearLayout_smallvideo, "field 'linearLayout_smallVideo'", LinearLayout.class);
    target.index_title = Utils.findRequiredViewAsType(source, R.id.index_title, "field 'index_title'", LinearLayout.class);
    target.shape_layout = Utils.findRequiredViewAsType(source, R.id.shape_layout, "field 'shape_layout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostCenterActivity target = this.target;
    // target is cleared before the fields are, so a second unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.searchTxt = null;
    target.textView_hint = null;
    target.selectBtn = null;
    target.rgChannel = null;
    target.hvChannel = null;
    target.viewPager = null;
    target.relativeLayout_rg = null;
    target.linearLayout_smallVideo = null;
    target.index_title = null;
    target.shape_layout = null;
  }
}
