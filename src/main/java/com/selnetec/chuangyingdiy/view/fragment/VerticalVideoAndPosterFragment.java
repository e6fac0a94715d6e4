/*
 * Hosts a screen that runs in one of two modes, chosen by the "type" argument. With type 1 it
 * fetches poster categories and turns them into pager pages with tabs. Any other type hides the
 * pager, shows a search title bar, adds a second-menu child fragment and fetches a hot word for
 * the search hint. Requests start with requestTask, onRequestData maps each request code to a
 * PosterPresenter call, and onSuccess handles the replies by the same code. A filter popup holds
 * sort and price radio groups whose listeners write position_sort and position_price; closing the
 * popup or pressing its see-template button sends both values to the child fragment in a Bundle.
 */
package com.selnetec.chuangyingdiy.view.fragment;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidkun.xtablayout.XTabLayout;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.model.bean.HotWordBean;
import com.selnetec.chuangyingdiy.model.bean.PosterCategoryBean;
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.utils.PhoneInfoUtils;
import com.selnetec.chuangyingdiy.utils.PopupWindowUtils;
import com.selnetec.chuangyingdiy.view.BaseFragment;
import com.selnetec.chuangyingdiy.view.activity.SearchActivity;
import com.selnetec.chuangyingdiy.view.activity.VerticalVideoAndPosterFragmentPresenter;
import com.selnetec.chuangyingdiy.view.adapter.FragmentAdapter;
import com.cykjlibrary.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖版视频
 */

public class VerticalVideoAndPosterFragment extends BaseFragment implements View.OnClickListener, PopupWindow.OnDismissListener {

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.xTablayout)
    XTabLayout xTabLayout;

    /**
     * Pages for the pager, built from the category list in onSuccess; only assigned in the type 1
     * mode.
     */
    private List<Fragment> fragments;
    private Typeface typefaceBold;
    private Typeface typefaceNormal;
    /**
     * Child fragment added only when type is not 1; the filter codes reach it through updataData.
     */
    private SecondMenuFragment secondMenuFragment;
    private PosterPresenter posterPresenter;
    private FragmentAdapter fragmentAdapter;

    @BindView(R.id.index_title)
    LinearLayout linearLayout_index_title;
    @BindView(R.id.relativeLayout_poster_menu)
    RelativeLayout relativeLayout_poster_menu;
    @BindView(R.id.linearLayout_verticalvideoandposter)
    LinearLayout linearLayout_verticalvideoandposter;

    @BindView(R.id.backBtn)
    ImageView imageView_back;
    @BindView(R.id.searchTxt)
    EditText editText_search;
    @BindView(R.id.textView_hint)
    TextView textView_hint;
    @BindView(R.id.selectBtn)
    ImageView imageView_selectBtn;
    @BindView(R.id.view_line)
    View view_line;
    @BindView(R.id.view_line_video)
    View view_line_video;
    @BindView(R.id.imageView_back)
    ImageView imageView_back_poster;
    @BindView(R.id.relativeLayout_all)
    RelativeLayout relativeLayout_all;
    @BindView(R.id.imageView_search)
    ImageView imageView_search_poster;

    /**
     * Shared instance from getInstance, re-initialised each time the filter is opened.
     */
    private PopupWindowUtils popupWindowUtils;
    /**
     * Popup content inflated once in initPopupWindow and reused on every opening, so the radio
     * selections persist between openings.
     */
    private View filterViewPopupWindow;
    private RadioGroup radioGroup_sort;
    private RadioGroup radioGroup_price;
    /**
     * Sort code sent as "sort": 0 before any choice and after reset, otherwise 1, 2 or 3 as mapped
     * by the sort group listener.
     */
    private int position_sort;
    /**
     * Index of the checked child in the price group, sent as "chargetype"; 0 means the first
     * button.
     */
    private int position_price;
    private VerticalVideoAndPosterFragmentPresenter videoAndPosterFragmentPresenter;


    @Override
    protected void initAction() {

    }

    @Override
    public void onRequestData(int requestCode, String... args) {
        // The request code is passed on to the presenter so onSuccess can tell the two replies
        // apart; codes other than 1 and 2 send nothing.
        switch (requestCode) {
            case 1://获取分类标题
                posterPresenter.getPosterCategory(requestCode, 4, 291);
                break;
            case 2://获取搜索页默认关键字
                posterPresenter.getHotWord(requestCode, 4, 2);
                break;
        }
    }


    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verticalvideoandposter, container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    protected void obtainData() {

        posterPresenter = new PosterPresenter(this);
        videoAndPosterFragmentPresenter = new VerticalVideoAndPosterFragmentPresenter(getContext());

        // getArguments() has to be present here; any "type" other than 1 selects the search-bar
        // mode.
        if (getArguments().getInt("type") == 1) {
            requestTask(1);
        } else {
            viewPager.setVisibility(View.GONE);
            view_line_video.setVisibility(View.VISIBLE);
            linearLayout_index_title.setVisibility(View.VISIBLE);
            relativeLayout_poster_menu.setVisibility(View.GONE);
            linearLayout_verticalvideoandposter.setVisibility(View.VISIBLE);
            // Keeps the returned child fragment so the filter popup can later pass its settings to
            // it.
            secondMenuFragment = videoAndPosterFragmentPresenter.addFragment(getChildFragmentManager());
            requestTask(2);
        }
        // Runs in both modes; initEvent attaches listeners to the radio groups created here, so it
        // needs this to have run first.
        initPopupWindow();
    }

    private void initTypeface() {
        AssetManager mgr = getContext().getAssets();
        typefaceBold = Typeface.createFromAsset(mgr, "fonts/SourceHanSansSC-Bold.otf");
        typefaceNormal = Typeface.createFromAsset(mgr, "fonts/SourceHanSansSC-Normal.otf");
    }


    private void initPopupWindow() {
        popupWindowUtils = PopupWindowUtils.getInstance();
        popupWindowUtils.initPopupWindow(getContext());
        filterViewPopupWindow = LayoutInflater.from(getContext()).inflate(R.layout.popupwindow_filter, null);
        // Shows the price filter and its charge button and hides the screen and time sections, so
        // only sort and price are offered.
        filterViewPopupWindow.findViewById(R.id.relativeLayout_price_filter).setVisibility(View.VISIBLE);
        filterViewPopupWindow.findViewById(R.id.relativeLayout_screen).setVisibility(View.GONE);
        filterViewPopupWindow.findViewById(R.id.relativeLayout_time_hori).setVisibility(View.GONE);
        filterViewPopupWindow.findViewById(R.id.relativeLayout_time_veri).setVisibility(View.GONE);
        filterViewPopupWindow.findViewById(R.id.radioButton_charge_popupFilter_price).setVisibility(View.VISIBLE);
        radioGroup_sort = (RadioGroup) filterViewPopupWindow.findViewById(R.id.radioGroup_sort);
        radioGroup_price = (RadioGroup) filterViewPopupWindow.findViewById(R.id.radioGroup_price);
        RadioButton radioButton_sort = (RadioButton) radioGroup_sort.getChildAt(0);
        RadioButton radioButton_price = (RadioButton) radioGroup_price.getChildAt(0);
        // Starts each group on its first option, the same state that reset restores.
        radioButton_sort.setChecked(true);
        radioButton_price.setChecked(true);
        // The popup's buttons share this fragment's onClick with the toolbar views.
        filterViewPopupWindow.findViewById(R.id.button_reset).setOnClickListener(this);
        filterViewPopupWindow.findViewById(R.id.button_see_template).setOnClickListener(this);

    }

    @Override
    protected void initEvent() {
        imageView_back.setOnClickListener(this);
        editText_search.setOnClickListener(this);
        imageView_selectBtn.setOnClickListener(this);
        imageView_back_poster.setOnClickListener(this);
        imageView_search_poster.setOnClickListener(this);
        radioGroup_sort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Finds the index of the checked child and turns it into a sort code: index 0
                // gives 1, index 2 gives 2, and any other index gives 3. So checking the second
                // child (index 1) sends 3. The loop stops at the first match.
                for (int j = 0; j < radioGroup.getChildCount(); j++) {
                    View view = radioGroup.getChildAt(j);
                    if (view.getId() == checkedId) {
                        if (j == 0) {
                            position_sort = 1;
                        } else if (j == 2) {
                            position_sort = 2;
                        } else {
                            position_sort = 3;
                        }
                        break;
                    }
                }
            }
        });

        radioGroup_price.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                for (int j = 0; j < radioGroup.getChildCount(); j++) {
                    View view = radioGroup.getChildAt(j);
                    if (view.getId() == checkedId) {
                        // Stores the plain child index, so checking the third child gives 2.
                        position_price = j;
                        break;
                    }
                }
            }
        });

        xTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void onSuccess(int requestCode, Object object, int flag) {
        super.onSuccess(requestCode, object, flag);
        RequestResultBean requestResultBean = (RequestResultBean) object;
        // A nonzero error shows the server message and leaves the screen unchanged.
        if (requestResultBean.getError() == 0) {
            switch (requestCode) {
                case 1://获取分类标题
                    PosterCategoryBean data = (PosterCategoryBean) requestResultBean.getData();
                    ArrayList<PosterCategoryBean.PosterCategoryDetailBean> list = data.getList();
                    // Titles and pages are both produced from the same category list and handed to
                    // the adapter together.
                    List<String> listTitle = videoAndPosterFragmentPresenter.handlePosterCategoryData(list);
                    fragments = videoAndPosterFragmentPresenter.getListFragments(list);
                    fragmentAdapter = new FragmentAdapter(getChildFragmentManager(), fragments, listTitle);
                    viewPager.setAdapter(fragmentAdapter);
                    // Keeps up to three pages on each side of the current one alive.
                    viewPager.setOffscreenPageLimit(3);
                    // Called after setAdapter so the tabs are built from the pages just set.
                    xTabLayout.setupWithViewPager(viewPager);
                    break;
                case 2://获取默认热词
                    HotWordBean hotWordBean = (HotWordBean) requestResultBean.getData();
                    List<String> hotWord = hotWordBean.getList();
                    textView_hint.setText(hotWord.get(0));
                    break;
            }
        } else {
            ToastUtil.show(requestResultBean.getMsg());
        }

    }

    @Override
    public void onClick(View v) {
        // A fresh Intent and Bundle are made per click; only the search cases and see-template use
        // them.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.selectBtn: //筛选
                // Registers this fragment as the dismiss listener before the filter view is placed
                // in the popup, so closing it runs onDismiss.
                popupWindowUtils.initPopupWindow(getContext()).setOnDismissListener(this);
                popupWindowUtils.makePopupWindowFromBottom(filterViewPopupWindow);
                int statusHeight = PhoneInfoUtils.getStatusHeight(getActivity());
                // Anchored to relativeLayout_all with the status bar height as the vertical
                // offset.
                popupWindowUtils.showPopupWindowFromTop(relativeLayout_all, 0, statusHeight);
                break;
            // Both back views close the hosting activity.
            case R.id.backBtn: //返回键
            case R.id.imageView_back:
                getActivity().finish();
                break;
            case R.id.button_reset:
                RadioButton radioButton_reset_Sort = (RadioButton) radioGroup_sort.getChildAt(0);
                RadioButton redioBtton_reset_Price = (RadioButton) radioGroup_price.getChildAt(0);
                // Checking a first button fires its group listener when the selection changes,
                // which sets position_price to 0 and position_sort to 1; position_sort is
                // therefore overwritten after these calls.
                radioButton_reset_Sort.setChecked(true);
                redioBtton_reset_Price.setChecked(true);
                // Reset means no sort chosen, as at the start (0).
                position_sort = 0;
                break;
            case R.id.button_see_template:
                bundle.putInt("sort", position_sort);
                bundle.putInt("chargetype", position_price);
                // Sends the current codes to the child fragment, then closes the popup.
                secondMenuFragment.updataData(bundle);
                popupWindowUtils.dismissPopupWindow();
                break;
            case R.id.imageView_search:
                //搜索键
                intent.setClass(getActivity(), SearchActivity.class);
                bundle.putInt("type", 1);
                bundle.putInt("screentype", 1);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
                break;
            // Opens the same search screen as the poster search icon, but with type 117 instead of
            // 1; screentype is 1 in both.
            case R.id.searchTxt:
                //搜索键
                intent.setClass(getActivity(), SearchActivity.class);
                bundle.putInt("type", 117);
                bundle.putInt("screentype", 1);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
                break;
        }
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Restores full window opacity when the popup closes.
        lp.alpha = 1f;
        getActivity().getWindow().setAttributes(lp);
        // Each dismissal resends the filter codes to the child fragment.
        Bundle bundle = new Bundle();
        bundle.putInt("sort", position_sort);
        bundle.putInt("chargetype", position_price);
        secondMenuFragment.updataData(bundle);
        popupWindowUtils.dismissPopupWindow();
        // The plain icon shows only when both codes are 0, as right after reset; choosing the
        // first sort option gives sort 1 and so the highlighted icon.
        if (position_sort == 0 && position_price == 0) {
            imageView_selectBtn.setImageResource(R.mipmap.icon_index_select);
        } else {
            imageView_selectBtn.setImageResource(R.mipmap.icon_index_select_click);
        }
    }
}
