/*
 * Feeds a ViewPager with fragments taken straight from a list the caller owns. getCount and
 * getItem read that list on every call, so changes to it show after notifyDataSetChanged.
 */
package com.selnetec.chuangyingdiy.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.List;

public class H5VideoEditViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> list;
    private boolean isDelete = false;

    public H5VideoEditViewPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
        FragmentTransaction ft = fm.beginTransaction();
        // Commits an empty transaction; commitAllowingStateLoss does not throw if the activity
        // state is already saved.
        ft.commitAllowingStateLoss();
    }

    public void initData() {
        isDelete = false;
    }


    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // pages are never destroyed here
    }

    @Override
    public int getItemPosition(Object object) {
        // forces the pager to recreate every page on notifyDataSetChanged
        return POSITION_NONE;
    }
}
