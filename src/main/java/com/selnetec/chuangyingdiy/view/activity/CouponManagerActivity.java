/*
 * Coupon center screen with three tabs (unused, used and expired), each backed by its own
 * CouponFragment inside a NoPreloadViewPager. obtainData sets up the title bar, builds one radio
 * button per tab and then one fragment per button, so the tab count drives the page count.
 * initEvent keeps tabs and pages in step in both directions: checking a radio button changes the
 * page, and selecting a page restyles the tabs through setTab. The header text button opens
 * ConversionCodeActivity to redeem a code.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.utils.NoPreloadViewPager;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.selnetec.chuangyingdiy.view.adapter.WorkViewPagerAdapter;
import com.selnetec.chuangyingdiy.view.fragment.CouponFragment;

import java.util.ArrayList;
import java.util.List;

public class CouponManagerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in obtainData before initRadioGroup, which uses it to inflate the tab buttons.
     */
    private LayoutInflater layoutInflater;
    /**
     * One fragment per tab, in the same order as the radio buttons.
     */
    private List<Fragment> list_fragment;

    @BindView(R.id.rgChannel)
    RadioGroup radioGroup;
    @BindView(R.id.viewPager)
    NoPreloadViewPager viewPager;
    @BindView(R.id.left_jiantou_back)
    public ImageView left_jiantou_back;
    @BindView(R.id.titleTxt)
    public TextView titleTxt;
    @BindView(R.id.textView_orderList)
    TextView textView_orderList;

    private PosterPresenter posterPresenter;

    @Override
    public void onRequestData(int requestFlag, String... strings) {

    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_couponmanager);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        posterPresenter = new PosterPresenter(this);
        titleTxt.setText(R.string.couponCenter);
        titleTxt.setVisibility(View.VISIBLE);
        textView_orderList.setText(R.string.exchange);
        textView_orderList.setVisibility(View.VISIBLE);
        left_jiantou_back.setVisibility(View.VISIBLE);
        layoutInflater = LayoutInflater.from(this);
        // The radio group must be filled first, because initViewPager sizes the fragment list from
        // its child count.
        initRadioGroup();
        initViewPager();
    }

    private void initRadioGroup() {
        String[] radioGroupArray = {"未使用", "已使用", "已过期"};
        /*RadioGroup中显示的内容*/
        for (int i = 0; i < radioGroupArray.length; i++) {
            // Each button gets the id i, so a checked id equals its page index: 0 unused, 1 used,
            // 2 expired. onCheckedChanged relies on this mapping.
            RadioButton rbChannel = (RadioButton) layoutInflater.inflate(R.layout.tab_rb, null);
            rbChannel.setId(i);
            rbChannel.setText(radioGroupArray[i]);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            radioGroup.addView(rbChannel, params);
        }
        // The first tab starts checked, selected and at size 15, to match the pager's first page.
        RadioButton radioButton_init = (RadioButton) radioGroup.getChildAt(0);
        radioButton_init.setChecked(true);
        radioButton_init.setSelected(true);
        radioButton_init.setTextSize(15);
    }

    private void initViewPager() {
        int radioGroupCount = radioGroup.getChildCount();
        list_fragment = new ArrayList<>();
        for (int i = 0; i < radioGroupCount; i++) {
            CouponFragment couponFragment = new CouponFragment();
            Bundle bundle = new Bundle();
            // The tab index is passed as a string, for example "1" for the used tab, so each
            // fragment knows which coupon list it shows.
            bundle.putString("type", i + "");
            couponFragment.setArguments(bundle);
            list_fragment.add(couponFragment);
        }
        viewPager.setOffscreenPageLimit(2);
        WorkViewPagerAdapter workViewPagerAdapter = new WorkViewPagerAdapter(getSupportFragmentManager(), list_fragment);
        viewPager.setAdapter(workViewPagerAdapter);
    }

    @Override
    protected void initEvent() {
        left_jiantou_back.setOnClickListener(this);
        textView_orderList.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked id is used directly as the page index, which works because
                // initRadioGroup gave the buttons ids 0 to 2.
                viewPager.setCurrentItem(checkedId);
            }
        });
        viewPager.setOnPageChangeListener(new NoPreloadViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip in step with the page after a swipe.
                setTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setTab(int position) {
        // The chosen tab becomes size 15, selected and checked, and the others become size 13 and
        // unselected. Unchecking the others is left to the RadioGroup, which keeps one button
        // checked. Checking here may fire onCheckedChanged, which asks the pager for the page it
        // already shows.
        int radioGroupCount_init = radioGroup.getChildCount();
        for (int i = 0; i < radioGroupCount_init; i++) {
            RadioButton radioButton_init = (RadioButton) radioGroup.getChildAt(i);
            if (position == i) {
                radioButton_init.setTextSize(15);
                radioButton_init.setSelected(true);
                radioButton_init.setChecked(true);
            } else {
                radioButton_init.setTextSize(13);
                radioButton_init.setSelected(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The Intent is built up front but used only by the exchange branch.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.left_jiantou_back:
                finish();
                break;
            case R.id.textView_orderList:
                intent.setClass(this, ConversionCodeActivity.class);
                startActivity(intent);
                break;
        }
    }
}
