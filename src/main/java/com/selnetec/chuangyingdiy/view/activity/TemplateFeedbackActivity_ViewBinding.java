/*
 * Wires the five views TemplateFeedbackActivity uses into its fields and clears them again.
 * Without an explicit root, the lookup runs under the window's decor view, so the content view
 * must be set first. Each id must be present with the stated type, or binding throws.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;

public class TemplateFeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which makes a repeat unbind throw.
   */
  private TemplateFeedbackActivity target;

  @UiThread
  public TemplateFeedbackActivity_ViewBinding(TemplateFeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TemplateFeedbackActivity_ViewBinding(TemplateFeedbackActivity target, View source) {
    this.target = target;

    target.textView_title = Utils.findRequiredViewAsType(source, R.id.textView_title, "field 'textView_title'", TextView.class);
    target.imageView_left_jiantou_back = Utils.findRequiredViewAsType(source, R.id.imageView_left_jiantou_back, "field 'imageView_left_jiantou_back'", ImageView.class);
    // editText_desc comes from et_question_desc and editText_link from editText_question_link; the
    // quoted names only appear in error text.
    target.editText_desc = Utils.findRequiredViewAsType(source, R.id.et_question_desc, "field 'editText_desc'", EditText.class);
    target.editText_link = Utils.findRequiredViewAsType(source, R.id.editText_question_link, "field 'editText_link'", EditText.class);
    target.button_commit = Utils.findRequiredViewAsType(source, R.id.button_commit, "field 'button_commit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplateFeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases exactly the views bound above, so the activity keeps no references to them
    // afterwards.
    target.textView_title = null;
    target.imageView_left_jiantou_back = null;
    target.editText_desc = null;
    target.editText_link = null;
    target.button_commit = null;
  }
}
