/*
 * Looks up the five views of IndexContentFragment (empty-state text, recycler list, refresh layout
 * and the horizontal second-level channel bar with its radio group) in a root view and assigns
 * them to the fragment's fields; unbind sets those fields back to null.
 */
package com.selnetec.chuangyingdiy.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class IndexContentFragment_ViewBinding implements Unbinder {
    private IndexContentFragment target;

    @UiThread
    public IndexContentFragment_ViewBinding(IndexContentFragment target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the view has a different type, so the layout
        // must contain all five.
        target.noData = Utils.findRequiredViewAsType(source, R.id.noData, "field 'noData'", TextView.class);
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.hvChannel_secondLevel = Utils.findRequiredViewAsType(source, R.id.hvChannel_secondLevel, "field 'hvChannel_secondLevel'", HorizontalScrollView.class);
        target.rgChannel_secondLevel = Utils.findRequiredViewAsType(source, R.id.rgChannel_secondLevel, "field 'rgChannel_secondLevel'", RadioGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IndexContentFragment target = this.target;
        // The target is cleared on the first unbind, so a second call throws instead of nulling
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.noData = null;
        target.recyclerview = null;
        target.smartRefreshLayout = null;
        target.hvChannel_secondLevel = null;
        target.rgChannel_secondLevel = null;
    }
}
