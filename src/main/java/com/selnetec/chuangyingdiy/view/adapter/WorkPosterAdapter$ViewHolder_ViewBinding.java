/*
 * Looks up the six views of a poster list item by id and stores them in the matching fields of a
 * WorkPosterAdapter.ViewHolder, then clears them again on unbind. Each lookup is required, so a
 * layout lacking one of these ids fails while the holder is being built.
 */
package com.selnetec.chuangyingdiy.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;

public class WorkPosterAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null afterwards marks the binding as released.
   */
  private WorkPosterAdapter.ViewHolder target;

  @UiThread
  public WorkPosterAdapter$ViewHolder_ViewBinding(WorkPosterAdapter.ViewHolder target, View source) {
    this.target = target;

    // The quoted label names the field in the error thrown when a view is missing or has another
    // type.
    target.imageView_work = Utils.findRequiredViewAsType(source, R.id.workImage, "field 'imageView_work'", ImageView.class);
    target.textView_title = Utils.findRequiredViewAsType(source, R.id.workTitle, "field 'textView_title'", TextView.class);
    target.textView_date = Utils.findRequiredViewAsType(source, R.id.workDate, "field 'textView_date'", TextView.class);
    target.linearLayout_draft = Utils.findRequiredViewAsType(source, R.id.linearLayout_draft, "field 'linearLayout_draft'", LinearLayout.class);
    target.textView_draft = Utils.findRequiredViewAsType(source, R.id.textView_draft, "field 'textView_draft'", TextView.class);
    target.textView_workData = Utils.findRequiredViewAsType(source, R.id.textView_workDate, "field 'textView_workData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkPosterAdapter.ViewHolder target = this.target;
    // A second unbind call fails here instead of nulling the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView_work = null;
    target.textView_title = null;
    target.textView_date = null;
    target.linearLayout_draft = null;
    target.textView_draft = null;
    target.textView_workData = null;
  }
}
