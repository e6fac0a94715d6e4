/*
 * Binds six views from a fragment's root view into SubjectFragment fields: a list, a refresh
 * layout, and several views used when there is no data. Each lookup checks both that the id is
 * present and that the view has the expected class, so a layout change surfaces here as an
 * exception. unbind releases all six references and refuses a second call.
 */
package com.selnetec.chuangyingdiy.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SubjectFragment_ViewBinding implements Unbinder {
  private SubjectFragment target;

  @UiThread
  public SubjectFragment_ViewBinding(SubjectFragment target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    // The field textView_noData is filled from R.id.noData, so the field name and the layout id
    // differ here.
    target.textView_noData = Utils.findRequiredViewAsType(source, R.id.noData, "field 'textView_noData'", TextView.class);
    target.relativeLayout_workPoster_noData = Utils.findRequiredViewAsType(source, R.id.relativeLayout_workPoster_noData, "field 'relativeLayout_workPoster_noData'", RelativeLayout.class);
    target.textView_provide_advice = Utils.findRequiredViewAsType(source, R.id.textView_provide_advice, "field 'textView_provide_advice'", TextView.class);
    // The layout must hold an ImageView under this id. Any other view class fails the cast check
    // with the field name in the message.
    target.imageView_no_collect = Utils.findRequiredViewAsType(source, R.id.imageView_no_collect, "field 'imageView_no_collect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubjectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target first makes a repeated unbind throw rather than write nulls
    // twice.
    this.target = null;

    target.recyclerview = null;
    target.smartRefreshLayout = null;
    target.textView_noData = null;
    target.relativeLayout_workPoster_noData = null;
    target.textView_provide_advice = null;
    target.imageView_no_collect = null;
  }
}
