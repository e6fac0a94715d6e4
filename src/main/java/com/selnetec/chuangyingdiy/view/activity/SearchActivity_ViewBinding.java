/*
 * Binds 22 views of SearchActivity's layout into its fields and releases them again. The
 * two-argument constructor finds each required view by id and type under the given root, and
 * unbind nulls all of them and makes the binder unusable. Several fields have names that differ
 * from their ids, and one field named like a linear layout is bound as a RelativeLayout. The
 * layout's ids and view types, not the field names, therefore decide what each lookup returns.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.view.widget.wideght.SearchTipsGroupView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchActivity_ViewBinding implements Unbinder {

  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings are gone.
   */
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Searches from the window's decor view, which holds the whole activity content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // The id is spelled searctText, and the lookup uses that exact resource name, so renaming the
    // id in the layout means renaming it here too.
    target.editText_searchText = Utils.findRequiredViewAsType(source, R.id.searctText,
            "field 'editText_searchText'", EditText.class);
    target.imageView_cleatTxt = Utils.findRequiredViewAsType(source, R.id.clearTxt,
            "field 'imageView_cleatTxt'", ImageView.class);
    target.textView_searchCancel = Utils.findRequiredViewAsType(source, R.id.searchCancel,
            "field 'textView_searchCancel'", TextView.class);
    target.textView_searchResult = Utils.findRequiredViewAsType(source, R.id.searchResult,
            "field 'textView_searchResult'", TextView.class);
    // The id recyclerview (lower-case v) feeds recyclerView; rv_search_hot further down is a
    // second, separate RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview,
            "field 'recyclerView'", RecyclerView.class);
    target.linearLayout_search_no = Utils.findRequiredViewAsType(source, R.id.linearLayout_search_no,
        "field 'linearLayout_search_no'", LinearLayout.class);
    target.relativeLayout_search = Utils.findRequiredViewAsType(source, R.id.relativeLayout_search, "field 'relativeLayout_search'", RelativeLayout.class);
    target.relativeLayout_viewpager = Utils.findRequiredViewAsType(source, R.id.relativeLayout_viewpager, "field 'relativeLayout_viewpager'", RelativeLayout.class);
    // The back button is taken from imageView_back_agreement, so the layout must define that id
    // even though the field is named imageView_back.
    target.imageView_back = Utils.findRequiredViewAsType(source, R.id.imageView_back_agreement, "field 'imageView_back'", ImageView.class);
    target.textView_agreement = Utils.findRequiredViewAsType(source, R.id.textView_agreement, "field 'textView_agreement'", TextView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.textView_title = Utils.findRequiredViewAsType(source, R.id.textView_title, "field 'textView_title'", TextView.class);
    target.linearLayout_search = Utils.findRequiredViewAsType(source, R.id.linearLayout_search, "field 'linearLayout_search'", LinearLayout.class);
    // relativeLayout_search_tab and the later lineatLayout_search_tab come from two different ids;
    // the second one uses linearLayout_search_tab.
    target.relativeLayout_search_tab = Utils.findRequiredViewAsType(source, R.id.relativeLayout_search_tab, "field 'relativeLayout_search_tab'", RelativeLayout.class);
    target.imageView_delete_history = Utils.findRequiredViewAsType(source, R.id.imageView_delete_history, "field 'imageView_delete_history'", ImageView.class);
    target.searchTipsGroupView_history = Utils.findRequiredViewAsType(source, R.id.searchTips_history, "field 'searchTipsGroupView_history'", SearchTipsGroupView.class);
    target.rv_search_hot = Utils.findRequiredViewAsType(source, R.id.rv_search_hot, "field 'rv_search_hot'", RecyclerView.class);
    target.textView_search_tab = Utils.findRequiredViewAsType(source, R.id.textView_search_tab, "field 'textView_search_tab'", TextView.class);
    target.textView_provide_advice = Utils.findRequiredViewAsType(source, R.id.textView_provide_advice, "field 'textView_provide_advice'", TextView.class);
    target.textView_search_history = Utils.findRequiredViewAsType(source, R.id.textView_search_history, "field 'textView_search_history'", TextView.class);
    target.relativeLayout_resultLayout = Utils.findRequiredViewAsType(source, R.id.resultLayout, "field 'relativeLayout_resultLayout'", RelativeLayout.class);
    // The view at linearLayout_search_tab must be a RelativeLayout, or a subclass of it, in the
    // layout, because the lookup checks against that class and throws otherwise.
    target.lineatLayout_search_tab = Utils.findRequiredViewAsType(source, R.id.linearLayout_search_tab, "field 'lineatLayout_search_tab'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second call finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText_searchText = null;
    target.imageView_cleatTxt = null;
    target.textView_searchCancel = null;
    target.textView_searchResult = null;
    target.recyclerView = null;
    target.linearLayout_search_no = null;
    target.relativeLayout_search = null;
    target.relativeLayout_viewpager = null;
    target.imageView_back = null;
    target.textView_agreement = null;
    target.smartRefreshLayout = null;
    target.textView_title = null;
    target.linearLayout_search = null;
    target.relativeLayout_search_tab = null;
    target.imageView_delete_history = null;
    target.searchTipsGroupView_history = null;
    target.rv_search_hot = null;
    target.textView_search_tab = null;
    target.textView_provide_advice = null;
    target.textView_search_history = null;
    target.relativeLayout_resultLayout = null;
    target.lineatLayout_search_tab = null;
  }
}
