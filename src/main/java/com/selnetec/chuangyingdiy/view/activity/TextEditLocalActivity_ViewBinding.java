/*
 * Looks up twelve views in a TextEditLocalActivity's layout, stores each in a field of that
 * activity, and clears those fields again on unbind. The constructor resolves every view at once
 * from a root view, so the activity's content view must already be set. Each binding can be
 * unbound only once.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;

public class TextEditLocalActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can null the same activity's fields; unbind sets it to null, which marks
   * the binding as spent.
   */
  private TextEditLocalActivity target;

  /**
   * Searches from the window's decor view, so it must run after setContentView.
   */
  @UiThread
  public TextEditLocalActivity_ViewBinding(TextEditLocalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TextEditLocalActivity_ViewBinding(TextEditLocalActivity target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the quoted field if the id is missing
    // from the tree or the view has another class.
    target.imageView_back = Utils.findRequiredViewAsType(source, R.id.imageView_back_text_edit, "field 'imageView_back'", ImageView.class);
    target.imageView_head_ok = Utils.findRequiredViewAsType(source, R.id.imageView_head_ok, "field 'imageView_head_ok'", ImageView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    target.relativeLayout_all = Utils.findRequiredViewAsType(source, R.id.relativeLayout_all, "field 'relativeLayout_all'", RelativeLayout.class);
    target.radioGroup_menu = Utils.findRequiredViewAsType(source, R.id.radioGroup_menu, "field 'radioGroup_menu'", RadioGroup.class);
    target.imageView_left = Utils.findRequiredViewAsType(source, R.id.imageView_left, "field 'imageView_left'", ImageView.class);
    target.imageView_right = Utils.findRequiredViewAsType(source, R.id.imageView_right, "field 'imageView_right'", ImageView.class);
    target.imageView_center = Utils.findRequiredViewAsType(source, R.id.imageView_center, "field 'imageView_center'", ImageView.class);
    target.relativeLayout_default_font = Utils.findRequiredViewAsType(source, R.id.relativeLayout_default_font, "field 'relativeLayout_default_font'", RelativeLayout.class);
    target.relativeLayout_edit = Utils.findRequiredViewAsType(source, R.id.relativeLayout_edit, "field 'relativeLayout_edit'", RelativeLayout.class);
    // The id here is linearLayout_edit while the view is taken as a ScrollView, so the layout
    // element with that id must be a ScrollView.
    target.relativeLayout_editView = Utils.findRequiredViewAsType(source, R.id.linearLayout_edit, "field 'relativeLayout_editView'", ScrollView.class);
    target.imageView_test = Utils.findRequiredViewAsType(source, R.id.imageView_test, "field 'imageView_test'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextEditLocalActivity target = this.target;
    // A second unbind throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView_back = null;
    target.imageView_head_ok = null;
    target.relativeLayout = null;
    target.relativeLayout_all = null;
    target.radioGroup_menu = null;
    target.imageView_left = null;
    target.imageView_right = null;
    target.imageView_center = null;
    target.relativeLayout_default_font = null;
    target.relativeLayout_edit = null;
    target.relativeLayout_editView = null;
    target.imageView_test = null;
  }
}
