/*
 * Builds a pager with one H5PageEditFragment for each page of one entry of an H5VideoEditBean,
 * chosen by the "position" argument. The arguments are read in onCreate and again in obtainData,
 * which then builds the page fragments, attaches them through the child fragment manager and
 * listens for page changes. Each page fragment receives the whole bean plus its own page index and
 * the entry index. The selected page index is passed on through H5PageEditFragment's static
 * setPagePosition rather than to a page instance.
 */
package com.selnetec.chuangyingdiy.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.model.bean.H5VideoEditBean;
import com.selnetec.chuangyingdiy.utils.NoPreloadViewPager;
import com.selnetec.chuangyingdiy.view.BaseFragment;
import com.selnetec.chuangyingdiy.view.adapter.H5VideoEditViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class H5FragmentHasViewpager extends BaseFragment {

    @BindView(R.id.viewPager_hasViewPager)
    NoPreloadViewPager viewPager_hasViewPager;

    //viewpager的适配器
    public H5VideoEditViewPagerAdapter h5VideoEditViewPagerAdapter;

    //每个页面的fragment
    private List<Fragment> list_h5PageEditFragment;

    /**
     * Index of the entry in h5VideoEditBean.getLists() whose pages this pager shows.
     */
    private int position;

    private H5VideoEditBean h5VideoEditBean;  //h5视频模板bean

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        if (bundle != null) {

            position = bundle.getInt("position");

            h5VideoEditBean = (H5VideoEditBean) bundle.getSerializable("bean");

        }

    }

    @Nullable
    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hasviewpager, null);
    }

    @Override
    protected void initAction() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onDestroy() {

        super.onDestroy();

    }

    @Override
    protected void obtainData() {

        Bundle bundle = getArguments();

        if (bundle != null) {

            position = bundle.getInt("position");

            h5VideoEditBean = (H5VideoEditBean) bundle.getSerializable("bean");

        }

        initViewPagerFragment();

        // Uses the child fragment manager, so the page fragments belong to this fragment rather
        // than to the activity.
        h5VideoEditViewPagerAdapter = new H5VideoEditViewPagerAdapter(getChildFragmentManager(), list_h5PageEditFragment);

        viewPager_hasViewPager.setAdapter(h5VideoEditViewPagerAdapter);

        // The offscreen limit equals the page count, asking the pager to keep as many neighbouring
        // pages as there are pages.
        viewPager_hasViewPager.setOffscreenPageLimit(list_h5PageEditFragment.size());

        viewPager_hasViewPager.setOnPageChangeListener(new NoPreloadViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // This parameter hides the position field; it is the selected page index, not the
                // entry index.
                H5PageEditFragment.setPagePosition(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    /**
     * 初始化viewpager的fragment
     */
    private void initViewPagerFragment() {

        list_h5PageEditFragment = new ArrayList<>();

        // Needs a non-null bean and a valid entry index, or this line throws. For example, an
        // entry with 5 pages yields 5 fragments with position 0 to 4, each with
        // position_recycleView set to the entry index.
        int size = h5VideoEditBean.getLists().get(position).getPages().size();

        for (int i = 0; i < size; i++) {

            H5PageEditFragment h5PageEditFragment = new H5PageEditFragment();

            Log.i("MDL","hashcode:"+h5PageEditFragment.toString());

            Bundle bundle = new Bundle();

            // Every page gets last = false here, including the final one.
            bundle.putBoolean("last",false);

            bundle.putInt("position", i);

            bundle.putInt("position_recycleView", position);

            bundle.putSerializable("bean", h5VideoEditBean);

            h5PageEditFragment.setArguments(bundle);

            list_h5PageEditFragment.add(h5PageEditFragment);

        }

    }

    @Override
    public void onRequestData(int requestCode, String... params) {

    }
}
