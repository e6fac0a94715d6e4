/*
 * Looks up the five views used by ConversionCodeActivity under the given root by id, casts each to
 * its widget type and stores it in the activity's fields. The one-argument constructor searches
 * the window's decor view. No click handlers are attached here, because the activity registers its
 * own in initEvent. unbind nulls every field and throws if it is called a second time.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;

public class ConversionCodeActivity_ViewBinding implements Unbinder {
  private ConversionCodeActivity target;

  @UiThread
  public ConversionCodeActivity_ViewBinding(ConversionCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConversionCodeActivity_ViewBinding(ConversionCodeActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the id is missing or the view has a
    // different type.
    target.button_exchange = Utils.findRequiredViewAsType(source, R.id.button_exchange, "field 'button_exchange'", Button.class);
    target.left_jiantou_back = Utils.findRequiredViewAsType(source, R.id.left_jiantou_back, "field 'left_jiantou_back'", ImageView.class);
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.titleTxt, "field 'titleTxt'", TextView.class);
    target.editText_conversionCode = Utils.findRequiredViewAsType(source, R.id.editText_conversionCode, "field 'editText_conversionCode'", EditText.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversionCodeActivity target = this.target;
    // target is cleared before the fields, so a repeated call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button_exchange = null;
    target.left_jiantou_back = null;
    target.titleTxt = null;
    target.editText_conversionCode = null;
    target.webView = null;
  }
}
