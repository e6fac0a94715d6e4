/*
 * Shows the preset filters in a horizontal list and forwards the chosen filter to the host
 * activity. obtainData builds the list from FilterDefaultData.filters and wires the adapter's
 * click callback. Each tap calls the host's setFilter and then moves the adapter's highlight.
 * updateList lets the host reset the highlight to the first filter and scroll back to it.
 */
package com.selnetec.chuangyingdiy.butter.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.butter.adapter.FiltersAdapter;
import com.selnetec.chuangyingdiy.butter.domain.FilterEffect;
import com.selnetec.chuangyingdiy.butter.util.FilterDefaultData;
import com.selnetec.chuangyingdiy.view.BaseFragment;

/**
 * 滤镜选择的fragment
 */

public class FiltersFragment extends BaseFragment {

    @BindView(R.id.recycler_filter) RecyclerView recyclerFilter;
    private FiltersAdapter adapter;
    private View filterView;
    private changeFilter changeFilter;

    public static FiltersFragment newInstance(){
        return new FiltersFragment();
    }

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.filterView = inflater.inflate(R.layout.fragment_filter_layout, container, false);
        return filterView;
    }

    @Override
    protected void obtainData() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerFilter.setLayoutManager(manager);
        adapter = new FiltersAdapter(FilterDefaultData.filters,getContext());
        recyclerFilter.setAdapter(adapter);
        // The host context must implement changeFilter, or this cast throws ClassCastException.
        changeFilter = (FiltersFragment.changeFilter) getContext();
        adapter.setClickListener(new FiltersAdapter.onClickListener() {
            @Override
            public void getFilter(FilterEffect effect) {
                changeFilter.setFilter(effect);
                // Index 0 still reaches the host but leaves the adapter's highlight unchanged;
                // updateList is the path that sets it to 0.
                if (effect.getIndex() != 0){
                    adapter.update(effect.getIndex());
                }
            }
        });

    }

    /**
     * Only valid after obtainData has created the adapter.
     */
    public void updateList(){
        adapter.update(0);
        recyclerFilter.scrollToPosition(0);
    }

    @Override
    protected void initAction() {

    }

    @Override
    public void onRequestData(int act, String... values) {

    }

    @Override
    protected void initEvent() {

    }

    /**
     * Implemented by the host activity to receive the chosen filter.
     */
    public interface changeFilter{
        void setFilter(FilterEffect effect);
    }
}
