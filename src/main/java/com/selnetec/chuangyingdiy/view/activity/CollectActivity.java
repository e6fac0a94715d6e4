/*
 * Shows the user's collected works in three pages (video, MV, poster) under a row of radio-button
 * tabs. obtainData sets up the title bar, builds one RadioButton per title whose id is its index,
 * fills the pager with three fragments in the same order and checks the first tab. Tab and pager
 * stay in step through those ids: a checked button's id is used directly as the page index, and a
 * page change restyles the buttons in setTab.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.utils.NoPreloadViewPager;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.selnetec.chuangyingdiy.view.adapter.WorkViewPagerAdapter;
import com.selnetec.chuangyingdiy.view.fragment.WorkMvCollectFragment;
import com.selnetec.chuangyingdiy.view.fragment.WorkPosterCollectFragment;
import com.selnetec.chuangyingdiy.view.fragment.WorkVideoCollectFragment;

import java.util.ArrayList;

public class CollectActivity extends BaseActivity implements View.OnClickListener, NoPreloadViewPager.OnPageChangeListener {
    @BindView(R.id.left_jiantou)
    public ImageView left_jiantou;
    @BindView(R.id.imgBack)
    public ImageView left_jiantou_back;
    @BindView(R.id.titleTxt)
    public TextView titleTxt;
    @BindView(R.id.viewPager)
    public NoPreloadViewPager viewPager;
    @BindView(R.id.rgChannel)
    public RadioGroup rgChannel;

    @BindView(R.id.hvChannel)
    public HorizontalScrollView hvChannel;
    /**
     * The order must match the fragment order in initViewPager, because each button's id is its
     * index here and is also the page it opens.
     */
    private String[] titile = {"视频", "MV", "海报"};
    private LayoutInflater inflater;
    private ArrayList<Fragment> newsChannelList = new ArrayList<>();

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_collect);
        ButterKnife.bind(this);
    }
    
    @SuppressLint("ResourceType")
    @Override
    protected void obtainData() {
        left_jiantou.setVisibility(View.GONE);
        left_jiantou_back.setVisibility(View.VISIBLE);
        titleTxt.setVisibility(View.VISIBLE);
        titleTxt.setText("我的收藏");
         inflater = LayoutInflater.from(this);
        initTab();
        initViewPager();
        // Marks the first tab as selected, checked and at size 15, the same styling setTab gives
        // the current page later.
        rgChannel.getChildAt(0).setSelected(true);
        RadioButton rb =  (RadioButton)rgChannel.getChildAt(0);
        rb.setChecked(true);
        rb.setTextSize(15);
    }

    private void initTab(){

        for (int i = 0; i < titile.length; i++) {
            RadioButton rb = (RadioButton) inflater.inflate(R.layout.tab_rb, null);
            // Ids 0, 1 and 2 double as page indexes in onCheckedChanged.
            rb.setId(i);
            rb.setText(titile[i]);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rgChannel.addView(rb, params);
        }
    }
    private void initViewPager() {
        WorkVideoCollectFragment workVideoSortFragment = new WorkVideoCollectFragment();
        Bundle bundle_one = new Bundle();
        // The video fragment gets "type" as the string "2", the MV fragment gets it as the int 4,
        // and the poster fragment gets no arguments.
        bundle_one.putString("type", "2");
        workVideoSortFragment.setArguments(bundle_one);
        WorkPosterCollectFragment workPosterSortFragment = new WorkPosterCollectFragment();
        WorkMvCollectFragment workMvSortFragment = new WorkMvCollectFragment();
        Bundle bundle_two = new Bundle();
        bundle_two.putInt("type", 4);
        workMvSortFragment.setArguments(bundle_two);

        // Added in the order video, MV, poster to match titile.
        newsChannelList.add(workVideoSortFragment);
        newsChannelList.add(workMvSortFragment);
        newsChannelList.add(workPosterSortFragment);


        workViewPagerAdapter = new WorkViewPagerAdapter(getSupportFragmentManager(), newsChannelList);
        viewPager.setAdapter(workViewPagerAdapter);
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    protected void initEvent() {
        left_jiantou_back.setOnClickListener(this);
        rgChannel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                checkedItem = checkedId;
                // checkedId is a button id, which equals the page index because initTab set the
                // ids to 0 through 2.
                viewPager.setCurrentItem(checkedId);
            }
        });
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(this);
    }
    /**
     * Last checked tab id; it is -1 until a tab is checked.
     */
    private int checkedItem = -1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setTab(position);
    }
    WorkViewPagerAdapter workViewPagerAdapter;
    /**
     * Gives the button at position size 15 and marks it selected and checked; every other button
     * goes to size 13 and is deselected, and the RadioGroup unchecks it when the new button is
     * checked.
     */
    private void setTab(int position) {
        int childCount = rgChannel.getChildCount();
        for (int i = 0; i < childCount; i++) {
            RadioButton rb = (RadioButton) rgChannel.getChildAt(i);
            if (position == i) {
                rb.setTextSize(15);
                rb.setSelected(true);
                rb.setChecked(true);
            } else {
                rb.setTextSize(13);
                rb.setSelected(false);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onRequestData(int id, String... values) {

    }
}
