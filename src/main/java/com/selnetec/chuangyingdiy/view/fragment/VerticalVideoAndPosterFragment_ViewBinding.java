/*
 * Connects the fragment's annotated view fields to the views of its inflated layout. The
 * constructor looks each view up by id in source and assigns it, failing if a view is absent or of
 * another class, and unbind clears every field again. The target reference doubles as a guard, so
 * each binding can be unbound only once.
 */
package com.selnetec.chuangyingdiy.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.selnetec.chuangyingdiy.R;

public class VerticalVideoAndPosterFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null means the bindings are already cleared.
   */
  private VerticalVideoAndPosterFragment target;

  @UiThread
  public VerticalVideoAndPosterFragment_ViewBinding(VerticalVideoAndPosterFragment target,
      View source) {
    this.target = target;

    // Each field-name string is used in the error message when the id is missing or the view has
    // the wrong class.
    target.relativeLayout_all = Utils.findRequiredViewAsType(source, R.id.relativeLayout_all, "field 'relativeLayout_all'", RelativeLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.xTabLayout = Utils.findRequiredViewAsType(source, R.id.xTablayout, "field 'xTabLayout'", XTabLayout.class);
    target.linearLayout_index_title = Utils.findRequiredViewAsType(source, R.id.index_title, "field 'linearLayout_index_title'", LinearLayout.class);
    target.relativeLayout_poster_menu = Utils.findRequiredViewAsType(source, R.id.relativeLayout_poster_menu, "field 'relativeLayout_poster_menu'", RelativeLayout.class);
    target.linearLayout_verticalvideoandposter = Utils.findRequiredViewAsType(source, R.id.linearLayout_verticalvideoandposter, "field 'linearLayout_verticalvideoandposter'", LinearLayout.class);
    // The ids cross over here: imageView_back is bound to the backBtn id, while
    // imageView_back_poster below is bound to the imageView_back id.
    target.imageView_back = Utils.findRequiredViewAsType(source, R.id.backBtn, "field 'imageView_back'", ImageView.class);
    target.editText_search = Utils.findRequiredViewAsType(source, R.id.searchTxt, "field 'editText_search'", EditText.class);
    target.textView_hint = Utils.findRequiredViewAsType(source, R.id.textView_hint, "field 'textView_hint'", TextView.class);
    target.imageView_selectBtn = Utils.findRequiredViewAsType(source, R.id.selectBtn, "field 'imageView_selectBtn'", ImageView.class);
    // Bound as a plain View, so no class check is made.
    target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");
    target.view_line_video = Utils.findRequiredView(source, R.id.view_line_video, "field 'view_line_video'");
    target.imageView_back_poster = Utils.findRequiredViewAsType(source, R.id.imageView_back, "field 'imageView_back_poster'", ImageView.class);
    target.imageView_search_poster = Utils.findRequiredViewAsType(source, R.id.imageView_search, "field 'imageView_search_poster'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerticalVideoAndPosterFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relativeLayout_all = null;
    target.viewPager = null;
    target.xTabLayout = null;
    target.linearLayout_index_title = null;
    target.relativeLayout_poster_menu = null;
    target.linearLayout_verticalvideoandposter = null;
    target.imageView_back = null;
    target.editText_search = null;
    target.textView_hint = null;
    target.imageView_selectBtn = null;
    target.view_line = null;
    target.view_line_video = null;
    target.imageView_back_poster = null;
    target.imageView_search_poster = null;
  }
}
