/*
 * Builds an account-details screen with two tabs: a strip of radio buttons above a pager that
 * holds a recharge-record fragment and an expense-record fragment. setContentLayout inflates the
 * layout and binds the view fields. obtainData sets up the title bar, creates one radio button per
 * title and the pager adapter, then checks the first tab. Tab and page stay in step both ways:
 * checking a button moves the pager to the index equal to the button's id, and a selected page
 * restyles the buttons through setTab. The back arrow closes the activity.
 */
package com.selnetec.chuangyingdiy.view.activity;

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
import com.selnetec.chuangyingdiy.view.fragment.ExpensesRecordFragment;
import com.selnetec.chuangyingdiy.view.fragment.RechargeRecordFragment;

import java.util.ArrayList;

public class AccountDetailsActivity extends BaseActivity implements View.OnClickListener, NoPreloadViewPager.OnPageChangeListener {

    @BindView(R.id.left_jiantou)
    public ImageView left_jiantou;
    @BindView(R.id.left_jiantou_back)
    public ImageView left_jiantou_back;
    @BindView(R.id.title_txt)
    public TextView titleTxt;
    @BindView(R.id.viewPager)
    public NoPreloadViewPager viewPager;
    @BindView(R.id.rgChannel)
    public RadioGroup rgChannel;
    @BindView(R.id.hvChannel)
    public HorizontalScrollView hvChannel;
    /**
     * Tab labels in display order; index i becomes the id of the i-th radio button and must line
     * up with the fragment at position i in newsChannelList.
     */
    private String[] titile = {"充值记录", "消费记录"};
    private LayoutInflater inflater;
    /**
     * Pages in display order, filled once by initViewPager and handed to the adapter.
     */
    private ArrayList<Fragment> newsChannelList = new ArrayList<Fragment>();
    private WorkViewPagerAdapter workViewPagerAdapter;


    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_accountdetail);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {

        left_jiantou.setVisibility(View.GONE);
        left_jiantou_back.setVisibility(View.VISIBLE);
        titleTxt.setVisibility(View.VISIBLE);
        titleTxt.setText("账户明细");

        // The inflater must be set before initTab, which uses it for every tab button.
        inflater = LayoutInflater.from(this);

        initTab();
        initViewPager();
        // Child 0 exists only because initTab ran above; checking it marks the recharge tab active
        // with the same enlarged 15sp text that setTab gives a selected tab.
        RadioButton rb = (RadioButton) rgChannel.getChildAt(0);
        rb.setSelected(true);
        rb.setChecked(true);
        rb.setTextSize(15);

    }

    @Override
    protected void initEvent() {
        left_jiantou_back.setOnClickListener(this);
        // The listener fires on user taps and also whenever setTab checks a button that was not
        // checked. Re-checking an already checked button fires nothing, so tab and page updates do
        // not loop.
        rgChannel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // tab ids equal their page index
                checkedItem = checkedId;
                viewPager.setCurrentItem(checkedId);
            }
        });

        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onRequestData(int requestCode, String... values) {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.left_jiantou_back:
                finish();
                break;


        }


    }

    private void initViewPager() {
        RechargeRecordFragment rechargeRecordFragment = new RechargeRecordFragment();
        ExpensesRecordFragment expensesRecordFragment = new ExpensesRecordFragment();
        newsChannelList.add(rechargeRecordFragment);
        newsChannelList.add(expensesRecordFragment);
        workViewPagerAdapter = new WorkViewPagerAdapter(getSupportFragmentManager(), newsChannelList);
        viewPager.setAdapter(workViewPagerAdapter);
        viewPager.setOffscreenPageLimit(2);
    }

    private void initTab() {
        RadioButton rb;
        RadioGroup.LayoutParams params = null;
        for (int i = 0; i < titile.length; i++) {
            // Inflating with a null parent drops the layout root's own params, which is why
            // explicit WRAP_CONTENT params are passed to addView below.
            rb = (RadioButton) inflater.inflate(R.layout.tab_rb, null);
            // Ids 0 and 1 are the values the check listener hands to setCurrentItem.
            rb.setId(i);
            rb.setText(titile[i]);
            params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rgChannel.addView(rb, params);
        }
    }

    private int checkedItem = -1;

    @Override
    public void onPageSelected(int position) {
        setTab(position);
    }

    /**
     * Restyles every tab for the page at index. The matching button gets 15sp text plus selected
     * and checked state; the rest get 13sp and lose selected state. Unchecking the others is left
     * to the RadioGroup, which clears them when one child is checked. For example, index 1
     * enlarges and checks the expenses tab and shrinks the recharge tab.
     */
    private void setTab(int index) {

        int childCount = rgChannel.getChildCount();
        for (int i = 0; i < childCount; i++) {
            RadioButton rb = (RadioButton) rgChannel.getChildAt(i);
            if (index == i) {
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
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
    @Override
    public void onPageScrollStateChanged(int state) {

    }




}
