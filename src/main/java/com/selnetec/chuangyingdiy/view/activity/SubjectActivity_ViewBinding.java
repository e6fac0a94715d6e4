/*
 * Wires the six views SubjectActivity reads into its fields and clears them again. Without an
 * explicit root, the lookup runs under the window's decor view, so the content view must be set
 * first. Every id must exist with the stated type, or binding throws and names the field.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.utils.NoPreloadViewPager;

public class SubjectActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind call throws.
   */
  private SubjectActivity target;

  @UiThread
  public SubjectActivity_ViewBinding(SubjectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubjectActivity_ViewBinding(SubjectActivity target, View source) {
    this.target = target;

    // The field names differ from some ids, e.g. radioGroup comes from rgChannel; the quoted name
    // only appears in the error text.
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout_subject, "field 'relativeLayout'", RelativeLayout.class);
    target.textView_title = Utils.findRequiredViewAsType(source, R.id.textView_title, "field 'textView_title'", TextView.class);
    target.imageView_back = Utils.findRequiredViewAsType(source, R.id.imageView_back, "field 'imageView_back'", ImageView.class);
    target.imageView_left_jiantou_back = Utils.findRequiredViewAsType(source, R.id.imageView_left_jiantou_back, "field 'imageView_left_jiantou_back'", ImageView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.rgChannel, "field 'radioGroup'", RadioGroup.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NoPreloadViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubjectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears exactly the fields the constructor filled, so the activity stops referencing views it
    // no longer uses.
    target.relativeLayout = null;
    target.textView_title = null;
    target.imageView_back = null;
    target.imageView_left_jiantou_back = null;
    target.radioGroup = null;
    target.viewPager = null;
  }
}
