/*
 * Shows topic or keyword results as tabs over a NoPreloadViewPager, with a filter popup that
 * broadcasts a sort choice. obtainData reads the intent extras into topicid and keyword, then
 * builds one RadioButton tab and one SubjectFragment per entry of title, matched by position, and
 * prepares the popup. initEvent keeps tabs and pages in step both ways: a page change restyles the
 * tabs through setTab, and a checked tab moves the pager to the page whose index equals the tab
 * id. The sort choice leaves this class only as a String posted on the default EventBus.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.utils.NoPreloadViewPager;
import com.selnetec.chuangyingdiy.utils.PhoneInfoUtils;
import com.selnetec.chuangyingdiy.utils.PopupWindowUtils;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.selnetec.chuangyingdiy.view.adapter.WorkViewPagerAdapter;
import com.selnetec.chuangyingdiy.view.fragment.SubjectFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SubjectActivity extends BaseActivity implements View.OnClickListener, PopupWindow.OnDismissListener{
    @BindView(R.id.rgChannel)
    RadioGroup radioGroup;
    @BindView(R.id.viewPager)
    NoPreloadViewPager viewPager;
    @BindView(R.id.relativeLayout_subject)
    RelativeLayout relativeLayout;
    @BindView(R.id.textView_title)
    TextView textView_title;
    @BindView(R.id.imageView_back)
    ImageView imageView_back;
    @BindView(R.id.imageView_left_jiantou_back)
    ImageView imageView_left_jiantou_back;

    /**
     * One tab and one fragment are made per entry, so with this single entry there is exactly one
     * page, at index 0.
     */
    private String[] title = new String[]{"视频"};
    /**
     * "-1" means no "link" extra was passed; initFragment then leaves topicid out of the fragment
     * arguments.
     */
    private String topicid = "-1";
    /**
     * Stays null unless the "keyword" extra is present, in which case every fragment receives it.
     */
    private String keyword;
    private RadioButton radioButton_newest, radioButton_hottest, radioButton_recommend;
    private View filterViewPopupWindow;
    private PopupWindowUtils popupWindowUtils;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_subject);
        ButterKnife.bind(this);
    }

    @Override
    public void onRequestData(int requestType, String... args) {

    }

    /**
     * Uses the views bound in setContentLayout, so that binding must already have happened. Tabs
     * are built before pages so that tab i and page i line up.
     */
    @Override
    protected void obtainData() {
        imageView_back.setImageResource(R.mipmap.icon_index_select);
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){
            if (bundle.containsKey("name")){
                String name = bundle.getString("name");
                textView_title.setText(name);
                textView_title.setVisibility(View.VISIBLE);
            }
            if (bundle.containsKey("link")){
                topicid = bundle.getString("link");
            }

            // Checked after "name", so when both extras are present the title shows the keyword.
            if (bundle.containsKey("keyword")){
                keyword = bundle.getString("keyword");
                textView_title.setText(keyword);
                textView_title.setVisibility(View.VISIBLE);
            }
        }

        initRadioGroupTab();
        List<Fragment> fragments = initFragment();
        initViewPager(fragments);
        initPopupWindow();
    }

    /**
     * The popup content is inflated once here and reused on every open; its three radio buttons
     * send their clicks to onClick.
     */
    private void initPopupWindow() {
        popupWindowUtils = PopupWindowUtils.getInstance();
        popupWindowUtils.initPopupWindow(this).setOnDismissListener(this);

        filterViewPopupWindow = LayoutInflater.from(this).inflate(R.layout.popupwindow_filter, null);

        radioButton_hottest = filterViewPopupWindow.findViewById(R.id.radioButton_hottest_popupFilter);
        radioButton_newest = filterViewPopupWindow.findViewById(R.id.radioButton_newest_popupFilter);
        radioButton_recommend = filterViewPopupWindow.findViewById(R.id.radioButton_recommend_popupFilter);
        // Recommend starts checked, matching the sort that is posted as "1".
        radioButton_recommend.setChecked(true);

        //绑定点击事件
        radioButton_recommend.setOnClickListener(this);
        radioButton_newest.setOnClickListener(this);
        radioButton_hottest.setOnClickListener(this);
    }

    private void initViewPager(List<Fragment> fragments) {
        WorkViewPagerAdapter adapter = new WorkViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // With the single entry in title there is only one page, so this limit is never reached.
        viewPager.setOffscreenPageLimit(2);
    }

    private List<Fragment> initFragment() {
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < title.length; i++) {

            SubjectFragment fragment = new SubjectFragment();
            Bundle bundle = new Bundle();
            // Only the first page gets type "2"; any later page would get "1". With the current
            // one-entry title, the lone fragment gets "2".
            if (i==0){
                bundle.putString("type", "2");
            }else {
                bundle.putString("type", "1");
            }
            if (!topicid.equals("-1")){
                bundle.putString("topicid", topicid);
            }

            if (keyword!=null){
                bundle.putString("keyword", keyword);
            }
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        return fragments;
    }


    //初始化tab按钮
    private void initRadioGroupTab() {

        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Tab i gets the id i, which onCheckedChanged relies on to pass the checked id straight to
        // setCurrentItem; these ids are plain indexes, not resource ids.
        for (int i = 0; i < title.length; i++) {
            //加载tab布局
            RadioButton tabView = (RadioButton) inflater.inflate(R.layout.tab_rb, null);
            //为按钮指定id
            tabView.setId(i);

            //指定按钮要显示的文字
            tabView.setText(title[i]);


            //设置每一个RadioButton的布局参数
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


            //将按钮添加至RadioGroup中
            radioGroup.addView(tabView, params);
        }

        //默认选中第一个
        radioGroup.getChildAt(0).setSelected(true);
        // Assumes title is non-empty; with no tabs, getChildAt(0) returns null and these calls
        // throw.
        RadioButton tab = (RadioButton) radioGroup.getChildAt(0);
        tab.setChecked(true);
        // 15 is the size setTab gives the selected tab, against 13 for the others, so the first
        // tab starts in the selected style.
        tab.setTextSize(15);
    }

    @Override
    protected void initEvent() {
        imageView_left_jiantou_back.setOnClickListener(this);
        imageView_back.setOnClickListener(this);
        // Page swipes drive the tabs: the selected position goes to setTab, which checks and
        // enlarges the matching tab.
        viewPager.setOnPageChangeListener(new NoPreloadViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //设置监听(是通过点击切换按钮来切换page)
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // checkedId is the tab's index, so it doubles as the page number; checking the tab
                // with id 0 shows page 0.
                viewPager.setCurrentItem(checkedId);
                for (int index = 0; index < radioGroup.getChildCount(); index++) {
                    RadioButton rb = (RadioButton) radioGroup.getChildAt(index);
                    if (rb.getId() == checkedId) {
                        rb.setChecked(true);
                    }
                }
            }
        });
    }

    private void setTab(int position) {
        int childCount = this.radioGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            RadioButton tab = (RadioButton) radioGroup.getChildAt(i);

            // The matching tab gets size 15 and is selected and checked; all others get 13 and are
            // unselected. Checking a tab also fires onCheckedChanged, which sets the pager to that
            // same page.
            if (position == i) {
                tab.setTextSize(15);
                tab.setSelected(true);
                tab.setChecked(true);
            } else {
                tab.setTextSize(13);
                tab.setSelected(false);
            }
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.imageView_back:
                // Puts the filter content into the popup and shows it from the top of
                // relativeLayout, shifted down by the status bar height so it starts below the
                // bar.
                popupWindowUtils.makePopupWindowFromBottom(filterViewPopupWindow);
                int statusHeight = PhoneInfoUtils.getStatusHeight(this);
                popupWindowUtils.showPopupWindowFromTop(relativeLayout, 0, statusHeight);
                break;
            case R.id.imageView_left_jiantou_back:
                finish();
                break;
            case R.id.radioButton_hottest_popupFilter:
                // Each filter choice closes the popup and then posts its sort code as a String:
                // hottest "2", newest "3", recommend "1". Only EventBus subscribers that take a
                // String receive it.
                popupWindowUtils.dismissPopupWindow();
                //发送最热排序
                EventBus.getDefault().post("2");
                break;
            case R.id.radioButton_newest_popupFilter:
                popupWindowUtils.dismissPopupWindow();
                //发送最新排序
                EventBus.getDefault().post("3");
                break;
            case R.id.radioButton_recommend_popupFilter:
                popupWindowUtils.dismissPopupWindow();
                //发送综合排序
                EventBus.getDefault().post("1");
                break;
        }
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Sets the window alpha back to 1, fully opaque, whenever the popup closes, however it was
        // dismissed.
        layoutParams.alpha = 1;
        getWindow().setAttributes(layoutParams);
    }

}
