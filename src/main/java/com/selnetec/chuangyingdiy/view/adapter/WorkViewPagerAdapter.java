package com.selnetec.chuangyingdiy.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Tab pages of fixed fragment lists (works, collections, coupons, account details, topics, H5
 * templates). Same pager as H5VideoEditViewPagerAdapter: pages are created once and kept.
 */
public class WorkViewPagerAdapter extends H5VideoEditViewPagerAdapter {

    public WorkViewPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm, list);
    }
}
