/*
 * Butter Knife view binding for AgreementActivity. It looks up the WebView, back ImageView and
 * title TextView by id and assigns them to the activity's fields, and unbind clears them again.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;

public class AgreementActivity_ViewBinding implements Unbinder {
  private AgreementActivity target;

  @UiThread
  public AgreementActivity_ViewBinding(AgreementActivity target) {
    // When only the activity is given, the whole window's decor view is searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgreementActivity_ViewBinding(AgreementActivity target, View source) {
    this.target = target;

    target.webView_agreement = Utils.findRequiredViewAsType(source, R.id.webview_agreement, "field 'webView_agreement'", WebView.class);
    target.imageView_back_agreement = Utils.findRequiredViewAsType(source, R.id.imageView_back_agreement, "field 'imageView_back_agreement'", ImageView.class);
    target.textView_agreement = Utils.findRequiredViewAsType(source, R.id.textView_agreement, "field 'textView_agreement'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgreementActivity target = this.target;
    // The target is nulled first, so a second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView_agreement = null;
    target.imageView_back_agreement = null;
    target.textView_agreement = null;
  }
}
