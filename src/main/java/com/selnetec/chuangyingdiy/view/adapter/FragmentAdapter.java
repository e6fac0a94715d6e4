package com.selnetec.chuangyingdiy.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Fragment pages with tab titles; title i belongs to page i (a tab layout reads them through
 * getPageTitle).
 */
public class FragmentAdapter extends H5VideoEditViewPagerAdapter {

    private List<String> titles;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, fragments);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
