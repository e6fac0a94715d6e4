/*
 * Connects a VideoH5TemplateActivity to its eight header, tab and pager views by id under a root
 * view, and clears the same fields on unbind. The activity calls ButterKnife.bind after
 * setContentView, so the views exist when these lookups run.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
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

public class VideoH5TemplateActivity_ViewBinding implements Unbinder {
  private VideoH5TemplateActivity target;

  @UiThread
  public VideoH5TemplateActivity_ViewBinding(VideoH5TemplateActivity target) {
    // The decor view is the search root, so views anywhere in the window's hierarchy are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoH5TemplateActivity_ViewBinding(VideoH5TemplateActivity target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another class throws with the quoted
    // field name.
    target.orderList = Utils.findRequiredViewAsType(source, R.id.orderList, "field 'orderList'", TextView.class);
    target.left_jiantou_back = Utils.findRequiredViewAsType(source, R.id.left_jiantou_back, "field 'left_jiantou_back'", ImageView.class);
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.titleTxt, "field 'titleTxt'", TextView.class);
    target.rgChannel = Utils.findRequiredViewAsType(source, R.id.rgChannel, "field 'rgChannel'", RadioGroup.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NoPreloadViewPager.class);
    // Here the field name and the id differ: the view with id headTitle goes into
    // relativeLayout_headtitle, and index_title into linearLayout_index_title.
    target.relativeLayout_headtitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'relativeLayout_headtitle'", RelativeLayout.class);
    target.linearLayout_index_title = Utils.findRequiredViewAsType(source, R.id.index_title, "field 'linearLayout_index_title'", LinearLayout.class);
    target.hvChannel = Utils.findRequiredViewAsType(source, R.id.hvChannel, "field 'hvChannel'", HorizontalScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoH5TemplateActivity target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity must not use its bound view fields.
    target.orderList = null;
    target.left_jiantou_back = null;
    target.titleTxt = null;
    target.rgChannel = null;
    target.viewPager = null;
    target.relativeLayout_headtitle = null;
    target.linearLayout_index_title = null;
    target.hvChannel = null;
  }
}
