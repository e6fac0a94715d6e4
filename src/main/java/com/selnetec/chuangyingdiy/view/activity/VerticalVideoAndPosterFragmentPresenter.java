/*
 * Builds the tabs of a category screen from a list of poster categories: one list of tab titles
 * and one list of SecondMenuFragment instances. Both lists follow the input order, so index i in
 * each refers to the same category. A separate method adds one more SecondMenuFragment straight
 * into a container view.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.model.bean.PosterCategoryBean;
import com.selnetec.chuangyingdiy.presenter.base.BasePresenter;
import com.selnetec.chuangyingdiy.view.fragment.SecondMenuFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖版视频和海报fragment的p层
 */

public class VerticalVideoAndPosterFragmentPresenter extends BasePresenter {
    private Context context;

    public VerticalVideoAndPosterFragmentPresenter(Context context) {
        this.context = context;
    }

    /**
     * An empty list gives an empty result; a null list throws.
     */
    public List<String> handlePosterCategoryData(ArrayList<PosterCategoryBean.PosterCategoryDetailBean> categoryList) {
        List<String> titleList = new ArrayList<>();
        int size = categoryList.size();
        for (int i = 0; i < size; i++) {
            titleList.add(categoryList.get(i).getName());
        }
        return titleList;
    }


    public List<Fragment> getListFragments(ArrayList<PosterCategoryBean.PosterCategoryDetailBean> categoryList) {
        int size = categoryList.size();
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            SecondMenuFragment fragment = new SecondMenuFragment();
            Bundle bundle = new Bundle();
            // Each tab fragment gets type 1 and its category id under first_id in its arguments.
            bundle.putInt("type", 1);
            bundle.putInt("first_id", categoryList.get(i).getId());
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        return fragments;
    }

    public SecondMenuFragment addFragment(FragmentManager manager) {
        FragmentTransaction transaction = manager.beginTransaction();
        SecondMenuFragment fragment = new SecondMenuFragment();
        Bundle bundle = new Bundle();
        // Unlike the tab fragments, this one gets type 117 and no first_id.
        bundle.putInt("type", 117);
        fragment.setArguments(bundle);
        transaction.add(R.id.linearLayout_verticalvideoandposter, fragment);
        // commit schedules the add, so the returned fragment may not be attached yet when this
        // method returns.
        transaction.commit();
        return fragment;
    }
}
