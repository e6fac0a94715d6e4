/*
 * Fills FeedbackActivity's view fields by id from a root view, and clears them again on unbind. A
 * binding is used once: the constructor binds, and unbind may run only once after that.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // With no root given, the window's decor view is used, so every view of the content layout can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    // Each lookup is required and checked against its type. A missing or mistyped view fails here,
    // and the field name in the text makes the failure easy to trace.
    target.textView_title = Utils.findRequiredViewAsType(source, R.id.textView_title, "field 'textView_title'", TextView.class);
    target.imageView_left_jiantou_back = Utils.findRequiredViewAsType(source, R.id.imageView_left_jiantou_back, "field 'imageView_left_jiantou_back'", ImageView.class);
    target.recyclerView_screen_shot = Utils.findRequiredViewAsType(source, R.id.recyclerView_screen_shot, "field 'recyclerView_screen_shot'", RecyclerView.class);
    target.imageView_qq_contact = Utils.findRequiredViewAsType(source, R.id.imageView_qq_contact, "field 'imageView_qq_contact'", ImageView.class);
    target.imageView_service_contact = Utils.findRequiredViewAsType(source, R.id.imageView_service_contact, "field 'imageView_service_contact'", ImageView.class);
    target.button_commit = Utils.findRequiredViewAsType(source, R.id.button_commit, "field 'button_commit'", Button.class);
    target.editText_question_desc = Utils.findRequiredViewAsType(source, R.id.editText_question_desc, "field 'editText_question_desc'", EditText.class);
    target.editText_contact = Utils.findRequiredViewAsType(source, R.id.editText_contact, "field 'editText_contact'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second unbind throws, because the target has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected even while the activity object is still held.
    target.textView_title = null;
    target.imageView_left_jiantou_back = null;
    target.recyclerView_screen_shot = null;
    target.imageView_qq_contact = null;
    target.imageView_service_contact = null;
    target.button_commit = null;
    target.editText_question_desc = null;
    target.editText_contact = null;
  }
}
