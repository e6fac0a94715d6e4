/*
 * Fills this fragment's view fields from the inflated layout by id and clears them on unbind. The
 * constructor looks up each of the seven views with a type check and keeps the fragment so unbind
 * can null the same fields. Only one unbind per binding works: a second call finds target already
 * null and throws.
 */
package com.selnetec.chuangyingdiy.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;
import com.stx.xhb.xbanner.XBanner;

public class IndexFragment6_ViewBinding implements Unbinder {
  private IndexFragment6 target;

  @UiThread
  public IndexFragment6_ViewBinding(IndexFragment6 target, View source) {
    this.target = target;

    // A missing id or a view of another class fails here with the quoted field name, so a layout
    // mismatch surfaces at bind time.
    target.iv_hori_video = Utils.findRequiredViewAsType(source, R.id.iv_hori_video, "field 'iv_hori_video'", ImageView.class);
    target.iv_veri_video = Utils.findRequiredViewAsType(source, R.id.iv_veri_video, "field 'iv_veri_video'", ImageView.class);
    target.xBanner = Utils.findRequiredViewAsType(source, R.id.xBanner_index3, "field 'xBanner'", XBanner.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.searchLayout, "field 'searchLayout'", LinearLayout.class);
    target.rl_search_title = Utils.findRequiredViewAsType(source, R.id.rl_search_title, "field 'rl_search_title'", RelativeLayout.class);
    target.tv_photo = Utils.findRequiredViewAsType(source, R.id.tv_photo, "field 'tv_photo'", TextView.class);
    target.tv_poster = Utils.findRequiredViewAsType(source, R.id.tv_poster, "field 'tv_poster'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexFragment6 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind hit the check above instead of nulling the
    // fields twice.
    this.target = null;

    target.iv_hori_video = null;
    target.iv_veri_video = null;
    target.xBanner = null;
    target.searchLayout = null;
    target.rl_search_title = null;
    target.tv_photo = null;
    target.tv_poster = null;
  }
}
