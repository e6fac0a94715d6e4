/*
 * Wires the views of SmallVideoActivity's layout into its fields and clears them again, following
 * ButterKnife's Unbinder contract. The one-argument constructor searches under the activity
 * window's decor view, while the two-argument one searches under any given root. Each lookup must
 * find a view of the declared type, so the layout must contain every listed id before binding.
 * unbind may run only once per binding and nulls exactly the fields the constructor filled.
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

public class SmallVideoActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private SmallVideoActivity target;

  @UiThread
  public SmallVideoActivity_ViewBinding(SmallVideoActivity target) {
    // Uses the decor view as the search root, so the content view must already be set on the
    // window when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmallVideoActivity_ViewBinding(SmallVideoActivity target, View source) {
    this.target = target;

    // Each Utils call finds the id under source and casts it to the given class. The quoted field
    // text only feeds the error raised when the view is missing or has another type.
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.backBtn, "field 'backBtn'", ImageView.class);
    target.searchTxt = Utils.findRequiredViewAsType(source, R.id.searchTxt, "field 'searchTxt'", EditText.class);
    target.textView_hint = Utils.findRequiredViewAsType(source, R.id.textView_hint, "field 'textView_hint'", TextView.class);
    target.selectBtn = Utils.findRequiredViewAsType(source, R.id.selectBtn, "field 'selectBtn'", ImageView.class);
    target.rgChannel = Utils.findRequiredViewAsType(source, R.id.rgChannel, "field 'rgChannel'", RadioGroup.class);
    target.hvChannel = Utils.findRequiredViewAsType(source, R.id.hvChannel, "field 'hvChannel'", HorizontalScrollView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NoPreloadViewPager.class);
    target.relativeLayout_rg = Utils.findRequiredViewAsType(source, R.id.relativeLayout_rg, "field 'relativeLayout_rg'", RelativeLayout.class);
    target.linearLayout_smallVideo = Utils.findRequiredViewAsType(source, R.id.linearLayout_smallvideo, "field 'linearLayout_smallVideo'", LinearLayout.class);
    target.linearLayout_poster_vertical = Utils.findRequiredViewAsType(source, R.id.linearLayout_poster_vertical, "field 'linearLayout_poster_vertical'", LinearLayout.class);
    target.index_title = Utils.findRequiredViewAsType(source, R.id.index_title, "field 'index_title'", LinearLayout.class);
    // lineView is looked up by id without a type check, so any View under view_line is accepted.
    target.lineView = Utils.findRequiredView(source, R.id.view_line, "field 'lineView'");
    target.shape_layout = Utils.findRequiredViewAsType(source, R.id.shape_layout, "field 'shape_layout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmallVideoActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each bound field stops the activity from keeping references to views of a layout it
    // no longer uses.
    target.backBtn = null;
    target.searchTxt = null;
    target.textView_hint = null;
    target.selectBtn = null;
    target.rgChannel = null;
    target.hvChannel = null;
    target.viewPager = null;
    target.relativeLayout_rg = null;
    target.linearLayout_smallVideo = null;
    target.linearLayout_poster_vertical = null;
    target.index_title = null;
    target.lineView = null;
    target.shape_layout = null;
  }
}
