/*
 * Binds the poster edit activity's views to its fields. The constructor looks up each view by id
 * under the source view and casts it to the field's type, and unbind clears the same fields.
 * findRequiredViewAsType throws if an id is missing or the view has a different type, so the
 * layout and these fields must stay in step.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;

public class PosterEditNewActivity_ViewBinding implements Unbinder {
  private PosterEditNewActivity target;

  @UiThread
  public PosterEditNewActivity_ViewBinding(PosterEditNewActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PosterEditNewActivity_ViewBinding(PosterEditNewActivity target, View source) {
    this.target = target;

    // The field relativeLayout_poster is bound to id constrainLayout_poster, and
    // relativeLayout_head below to head_title_poster; in these two cases the field name and the id
    // differ.
    target.relativeLayout_poster = Utils.findRequiredViewAsType(source, R.id.constrainLayout_poster, "field 'relativeLayout_poster'", RelativeLayout.class);
    target.imageView_back_head = Utils.findRequiredViewAsType(source, R.id.imageView_back_head, "field 'imageView_back_head'", ImageView.class);
    target.textView_over = Utils.findRequiredViewAsType(source, R.id.textView_over, "field 'textView_over'", TextView.class);
    target.relativeLayout_head = Utils.findRequiredViewAsType(source, R.id.head_title_poster, "field 'relativeLayout_head'", RelativeLayout.class);
    target.relativeLayout_menu = Utils.findRequiredViewAsType(source, R.id.relativeLayout_menu, "field 'relativeLayout_menu'", RelativeLayout.class);
    target.textView_complete = Utils.findRequiredViewAsType(source, R.id.textView_complete, "field 'textView_complete'", TextView.class);
    target.textView_content = Utils.findRequiredViewAsType(source, R.id.textView_content, "field 'textView_content'", TextView.class);
    target.textView_poster_style = Utils.findRequiredViewAsType(source, R.id.textView_poster_style, "field 'textView_poster_style'", TextView.class);
    target.textView_poster_color = Utils.findRequiredViewAsType(source, R.id.textView_poster_color, "field 'textView_poster_color'", TextView.class);
    target.textView_poster_font = Utils.findRequiredViewAsType(source, R.id.textView_poster_font, "field 'textView_poster_font'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PosterEditNewActivity target = this.target;
    // Because target is set to null on the first call, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fields are null, so activity code must not use them once unbind has run.
    target.relativeLayout_poster = null;
    target.imageView_back_head = null;
    target.textView_over = null;
    target.relativeLayout_head = null;
    target.relativeLayout_menu = null;
    target.textView_complete = null;
    target.textView_content = null;
    target.textView_poster_style = null;
    target.textView_poster_color = null;
    target.textView_poster_font = null;
  }
}
