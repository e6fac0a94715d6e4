/*
 * Builds the works screen: a strip of radio-button tabs made from the titile array sits above a
 * NoPreloadViewPager that holds one WorkVideoFragment, with a back button and a button that opens
 * PcWorkActivity. initView binds the views. obtainData then builds the tabs and pages and picks
 * the starting tab from the "position" argument, and initEvent wires the listeners. Tabs and pages
 * stay in step both ways: a checked tab id is used as the page index, and onPageSelected restyles
 * the tabs through setTab. setUserVisibleHint tracks visibility once the view exists.
 */
package com.selnetec.chuangyingdiy.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.selnetec.chuangyingdiy.model.bean.LoginSmsBean;
import com.selnetec.chuangyingdiy.utils.NoPreloadViewPager;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseFragment;
import com.selnetec.chuangyingdiy.view.MainActivity;
import com.selnetec.chuangyingdiy.view.activity.PcWorkActivity;
import com.selnetec.chuangyingdiy.view.adapter.WorkViewPagerAdapter;
import com.cykjlibrary.util.ToastUtil;

import java.util.ArrayList;

/**
 * 我的作品
 */

public class WorksFragment extends BaseFragment implements NoPreloadViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    @BindView(R.id.rgChannel)
    public RadioGroup rgChannel;
    @BindView(R.id.hvChannel)
    public HorizontalScrollView hvChannel;
    @BindView(R.id.viewPager)
    public NoPreloadViewPager viewPager;
    @BindView(R.id.textView_pc)
    TextView textView_pc;
    @BindView(R.id.imageView_back_workvideodetail)
    ImageView imageView_finish;
    protected View rootView;
    private WorkViewPagerAdapter workViewPagerAdapter;
    /**
     * Id of the last tab the user checked, and -1 until the first check. Because tab ids equal
     * their index, it is also a page index.
     */
    private int checkedItem = -1;
    /**
     * Pages handed to the adapter, in tab order, so page i matches the tab whose id is i.
     */
    private ArrayList<Fragment> newsChannelList = new ArrayList<>();
    private String[] titile = new String[]{"视频"};
    private android.view.LayoutInflater inflater;
    /**
     * Static, so every instance shares it. setUserVisibleHint sets it to true when this fragment
     * becomes visible to the user.
     */
    public static boolean currentPageShow;
    /**
     * Records whether the last visibility reported was true, so a hide reaches
     * onFragmentVisibleChange only after a show.
     */
    private boolean isFragmentVisible;
    private boolean hasCreateView;

    @Override
    public View initView(android.view.LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching. setUserVisibleHint treats a null rootView as the view not
        // existing yet.
        rootView = inflater.inflate(R.layout.cy_fragment_work, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Hook called with true on becoming visible and with false on a hide that follows a show. It
     * is empty here.
     */
    protected void onFragmentVisibleChange(boolean isVisible) {
    }

    @Override
    protected void obtainData() {
        // Must be set before initTab, which inflates each tab button with it.
        inflater = android.view.LayoutInflater.from(getActivity());
        //初始化title
        initTab();
        // Tabs and pages are created before the argument is read, because the selection below
        // looks up the child at tabIndex and sets the pager's page.
        initViewPager();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing "position" key yields 0. Callers still pass the positions of the MV,
            // poster and 玩图 tabs, which this single-title strip no longer has: those show the
            // last tab.
            int tabIndex = Math.min(arguments.getInt("position"), titile.length - 1);
            viewPager.setCurrentItem(tabIndex);
            RadioButton rb = (RadioButton) rgChannel.getChildAt(tabIndex);
            rb.setChecked(true);
            rb.setTextSize(15);
        } else {
            // Without arguments the first tab is chosen. It is marked both selected and checked
            // and enlarged to 15, the same styling setTab gives the current tab.
            rgChannel.getChildAt(0).setSelected(true);
            RadioButton rb = (RadioButton) rgChannel.getChildAt(0);
            rb.setChecked(true);
            rb.setTextSize(15);
        }
    }

    @Override
    protected void initAction() {

    }

    @Override
    protected void initEvent() {
        // Checked ids are the indices set in initTab, so checkedId also serves as the number of
        // the page to show.
        rgChannel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //记录用户最后一次选择
                checkedItem = checkedId;
                //tab的联动,切换页面
                viewPager.setCurrentItem(checkedId);
            }
        });
        // Repeats the offscreen limit already set in initViewPager.
        viewPager.setOffscreenPageLimit(3);
        //设置滑动监听
        viewPager.setOnPageChangeListener(this);
        textView_pc.setOnClickListener(this);
        imageView_finish.setOnClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before initView has run. In that case only the base class records
        // it.
        if (rootView == null) {
            return;
        }
        hasCreateView = true;
        if (isVisibleToUser) {
            onFragmentVisibleChange(true);
            isFragmentVisible = true;
            currentPageShow = true;
            return;
        }
        // A hide is reported only after a reported show, so a fragment that was never shown gets
        // no false callback.
        if (isFragmentVisible) {
            onFragmentVisibleChange(false);
            isFragmentVisible = false;
        }
    }

    @Override
    public void onRequestData(int requestCode, String... value) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    //初始化title
    private void initTab() {
        for (int i = 0; i < titile.length; i++) {
            // Inflated with a null parent, so the params passed to addView below decide its size.
            RadioButton rb = (RadioButton) inflater.inflate(R.layout.tab_rb, null);
            //setid ，用户区分用户点击了那个tab
            rb.setId(i);
            rb.setText(titile[i]);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rgChannel.addView(rb, params);
        }
    }

    /**
     * 初始化viewPager
     */
    private void initViewPager() {
        // The page receives "2" as its "type" argument.
        WorkVideoFragment workVideoFragment = WorkVideoFragment.getInstance();
        Bundle bundle = new Bundle();
        bundle.putString("type", "2");
        workVideoFragment.setArguments(bundle);
        newsChannelList.add(workVideoFragment);
        //创角fragment的适配器
        workViewPagerAdapter = new WorkViewPagerAdapter(getFragmentManager(), newsChannelList);
        //设置适配器
        viewPager.setAdapter(workViewPagerAdapter);
        viewPager.setOffscreenPageLimit(3);
    }

    /**
     * 设置点击滑动后，tab的状态
     */
    @Override
    public void onPageSelected(int position) {
        // Keeps the tab strip in step when the page changes by swiping.
        setTab(position);
    }

    /**
     * 设置tab选择，和颜色改变
     * @param position
     */
    private void setTab(int position) {
        // Example: with position 0 and one tab, tab 0 gets size 15 and is marked selected and
        // checked; any other tab would get size 13 and be unselected. The RadioGroup itself
        // unchecks the previously checked button.
        int count = rgChannel.getChildCount();
        for(int i = 0; i < count; i ++) {
            RadioButton rb = (RadioButton) rgChannel.getChildAt(i);
            if(position == i) {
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

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        switch (v.getId()) {
            case R.id.imageView_back_workvideodetail:
                // MainActivity is started before the host activity finishes, so the user lands on
                // it carrying the flag extra set in skipToMainActivity.
                skipToMainActivity();
                getActivity().finish();
                break;
            case R.id.textView_pc:
                // Login is judged only by App.loginSmsBean being non-null. Otherwise a login toast
                // is shown and nothing opens.
                LoginSmsBean loginSmsBean = App.loginSmsBean;
                if(loginSmsBean != null) {
                    intent.setClass(getActivity(), PcWorkActivity.class);
                    getActivity().startActivity(intent);
                } else
                    ToastUtil.show(R.string.login);
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到首页
     */
    private void skipToMainActivity() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("flag", 2);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }
}
