/*
 * Shows poster categories as a row of radio-button tabs above a pager that has one poster fragment
 * per category. obtainData starts a chain of three child-category requests for parent ids 307, 293
 * and 292. Each success appends that parent's children to one shared list and starts the next
 * request, and the last success builds the tabs and pages from that list. Tabs and pages share
 * indices: a tab's view id is its index, checking a tab moves the pager there, and selecting a
 * page restyles, checks and scrolls to the tab with that index.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.model.bean.ChildCategoryBean;
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.utils.NoPreloadViewPager;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.selnetec.chuangyingdiy.view.adapter.IndexHorizontaListViewAdapter;
import com.selnetec.chuangyingdiy.view.fragment.IndexPosterFragment;
import com.cykjlibrary.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PostCenterActivity extends BaseActivity implements View.OnClickListener, NoPreloadViewPager.OnPageChangeListener {
    private IndexHorizontaListViewAdapter adapter;
    @BindView(R.id.backBtn)
    public ImageView backBtn;
    @BindView(R.id.hvChannel)
    public HorizontalScrollView hvChannel;
    @BindView(R.id.index_title)
    LinearLayout index_title;
    @BindView(R.id.linearLayout_smallvideo)
    LinearLayout linearLayout_smallVideo;
    private PosterPresenter posterPresenter;
    @BindView(R.id.relativeLayout_rg)
    RelativeLayout relativeLayout_rg;
    @BindView(R.id.rgChannel)
    public RadioGroup rgChannel;
    @BindView(R.id.searchTxt)
    public EditText searchTxt;
    @BindView(R.id.selectBtn)
    public ImageView selectBtn;
    @BindView(R.id.shape_layout)
    RelativeLayout shape_layout;
    @BindView(R.id.textView_hint)
    TextView textView_hint;
    @BindView(R.id.viewPager)
    public NoPreloadViewPager viewPager;
    /**
     * Pages for the pager, filled once by initViewPager in the same order as the category list.
     */
    private ArrayList<Fragment> newsChannelList = new ArrayList<>();
    /**
     * Holds the categories from all three requests in arrival order, and index i here is both tab
     * i and page i.
     */
    private ArrayList<ChildCategoryBean.ListBean> categoryDetailListBeans = new ArrayList<>();

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_post_center);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        setStatusBarColor(Color.parseColor("#ffe74e"), 0);
        this.posterPresenter = new PosterPresenter(this);
        // Code 1 starts the request chain, which needs the presenter, so the presenter is created
        // first.
        requestTask(1);
    }

    @Override
    protected void initEvent() {
        this.backBtn.setOnClickListener(this);
        this.searchTxt.setOnClickListener(this);
        this.selectBtn.setVisibility(View.GONE);
        this.adapter = new IndexHorizontaListViewAdapter(getSupportFragmentManager(), this.newsChannelList);
        this.viewPager.setAdapter(this.adapter);
        this.viewPager.setOffscreenPageLimit(1);
        this.rgChannel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Tab buttons use their index as view id
                PostCenterActivity.this.viewPager.setCurrentItem(checkedId);
            }
        });
        this.viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onRequestData(int requestCode, String... params) {
        switch (requestCode) {
            case 1:
                // Each code asks for one parent id's children, and the 4 is passed unchanged for
                // every code.
                this.posterPresenter.getChildCategoryByPid(requestCode, 4, "307");
                return;
            case 2:
                this.posterPresenter.getChildCategoryByPid(requestCode, 4, "293");
                return;
            case 3:
                this.posterPresenter.getChildCategoryByPid(requestCode, 4, "292");
                return;
            default:
                return;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result, int resultType) {
        super.onSuccess(requestCode, result, resultType);
        RequestResultBean requestResultBean = (RequestResultBean) result;
        // Any non-zero error shows the server message and stops the chain, so if any step fails no
        // tabs or pages are built.
        if (requestResultBean.getError() != 0) {
            ToastUtil.show(requestResultBean.getMsg());
            return;
        }
        switch (requestCode) {
            case 1:
                this.categoryDetailListBeans.addAll(((ChildCategoryBean) requestResultBean.getData()).getList());
                // The requests run one after another, so the list holds parent 307's children
                // before those of 293 and 292.
                requestTask(2);
                return;
            case 2:
                this.categoryDetailListBeans.addAll(((ChildCategoryBean) requestResultBean.getData()).getList());
                requestTask(3);
                return;
            case 3:
                this.categoryDetailListBeans.addAll(((ChildCategoryBean) requestResultBean.getData()).getList());
                // Tabs and pages are built from the full list only after the third answer, so both
                // get the same count and order.
                initTab();
                initViewPager();
                // Checking the first button fires the checked-change listener, which moves the
                // pager to item 0. This relies on at least one category having arrived.
                this.rgChannel.getChildAt(0).setSelected(true);
                ((RadioButton) this.rgChannel.getChildAt(0)).setChecked(true);
                return;
            default:
                return;
        }
    }

    private void initViewPager() {
        for (int i = 0; i < this.categoryDetailListBeans.size(); i++) {
            Bundle bundle = new Bundle();
            // Each page receives its category object in its arguments under the key post_category.
            bundle.putSerializable("post_category", this.categoryDetailListBeans.get(i));
            IndexPosterFragment indexPosterFragment = new IndexPosterFragment();
            indexPosterFragment.setArguments(bundle);
            this.newsChannelList.add(indexPosterFragment);
        }
        // A single notification after all pages are added lets the adapter pick up the whole list
        // at once.
        this.adapter.notifyDataSetChanged();
    }

    private void initTab() {
        LayoutInflater inflater = LayoutInflater.from(this);
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < this.categoryDetailListBeans.size(); i++) {
            RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.tab_rb_new, null);
            // The tab at index 2 gets id 2, so checking it sends the pager to page 2.
            radioButton.setId(i);
            radioButton.setText(this.categoryDetailListBeans.get(i).getName());
            this.rgChannel.addView(radioButton, layoutParams);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                return;
            case R.id.searchTxt:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(this, SearchActivity.class);
                // Passes type 0 to the search screen in the extras bundle.
                bundle.putInt("type", 0);
                intent.putExtras(bundle);
                startActivity(intent);
                return;
            default:
                return;
        }
    }

    @Override
    public void onPageSelected(int position) {
        // A swipe changes the page first, and then setTab checks the matching tab. That check
        // fires the checked-change listener again with the same index, which sends the pager to
        // the page it is already on.
        setTab(position);
    }

    /**
     * Enlarges and marks only the tab at position. It must be a valid tab index, otherwise
     * getChildAt returns null and the call on it fails.
     */
    private void setTab(int position) {
        int childCount = this.rgChannel.getChildCount();
        for (int i = 0; i < childCount; i++) {
            RadioButton radioButton = (RadioButton) this.rgChannel.getChildAt(i);
            if (position == i) {
                radioButton.setTextSize(14.0f);
                radioButton.setSelected(true);
            } else {
                radioButton.setTextSize(13.0f);
                radioButton.setSelected(false);
            }
        }
        RadioButton selectedButton = (RadioButton) this.rgChannel.getChildAt(position);
        selectedButton.setChecked(true);
        // Scroll so the selected tab is centered on screen
        int left = selectedButton.getLeft();
        int measuredWidth = selectedButton.getMeasuredWidth();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The target scroll x is the tab's centre minus half the screen width. For example, left
        // 900, width 120 and screen width 1080 give 900 + 60 - 540 = 420.
        this.hvChannel.smoothScrollTo((left + (measuredWidth / 2)) - (displayMetrics.widthPixels / 2), 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
