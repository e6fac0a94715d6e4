package com.selnetec.chuangyingdiy.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * Category pages of the poster centre and the short-video screen. The callers grow the shared
 * list and call notifyDataSetChanged; the inherited POSITION_NONE makes the pager pick up the new
 * pages.
 */
public class IndexHorizontaListViewAdapter extends H5VideoEditViewPagerAdapter {

    public IndexHorizontaListViewAdapter(FragmentManager fm, ArrayList<Fragment> list) {
        super(fm, list);
    }
}
