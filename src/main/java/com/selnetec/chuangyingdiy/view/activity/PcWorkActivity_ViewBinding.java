/*
 * Binds PcWorkActivity's list, refresh layout, empty-state view, two arrow images and title into
 * its fields by id, and nulls them in unbind. The one-argument constructor searches the activity's
 * decor view. Each lookup throws if its id is missing or the view has another class.
 */
package com.selnetec.chuangyingdiy.view.activity;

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

public class PcWorkActivity_ViewBinding implements Unbinder {
  private PcWorkActivity target;

  @UiThread
  public PcWorkActivity_ViewBinding(PcWorkActivity target) {
    // The activity's window decor view is used as the root to search, so setContentView must
    // already have run, as it does in PcWorkActivity.setContentLayout before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PcWorkActivity_ViewBinding(PcWorkActivity target, View source) {
    this.target = target;

    target.recyclerView_pc = Utils.findRequiredViewAsType(source, R.id.recyclerview_pc, "field 'recyclerView_pc'", RecyclerView.class);
    // The refresh layout must be a SmartRefreshLayout, since PcWorkActivity calls its load-more
    // and refresh methods on this field.
    target.smartRefreshLayout_pc = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout_pc, "field 'smartRefreshLayout_pc'", SmartRefreshLayout.class);
    target.relativeLayout_workVideo_noData = Utils.findRequiredViewAsType(source, R.id.relativeLayout_workVideo_noData, "field 'relativeLayout_workVideo_noData'", RelativeLayout.class);
    target.left_jiantou = Utils.findRequiredViewAsType(source, R.id.left_jiantou, "field 'left_jiantou'", ImageView.class);
    target.left_jiantou_back = Utils.findRequiredViewAsType(source, R.id.left_jiantou_back, "field 'left_jiantou_back'", ImageView.class);
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.titleTxt, "field 'titleTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PcWorkActivity target = this.target;
    // After the first unbind, target is null, so calling unbind again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView_pc = null;
    target.smartRefreshLayout_pc = null;
    target.relativeLayout_workVideo_noData = null;
    target.left_jiantou = null;
    target.left_jiantou_back = null;
    target.titleTxt = null;
  }
}
