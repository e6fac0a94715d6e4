/*
 * Shows a template browsing screen whose layout depends on the "type" intent extra. For type 1 it
 * hosts a single VerticalVideoAndPosterFragment; otherwise it loads categories through
 * PosterPresenter and builds one radio tab and one IndexContentFragment page per category in a
 * NoPreloadViewPager. Tabs and pages stay in step by sharing indices: each tab's view id equals
 * its category index and page position, so checking a tab moves the pager and selecting a page
 * checks the tab. A filter popup stores sort, duration, screen, price and picture-count choices in
 * fields. searchTemplate and getSearchData turn those fields into a string map in a Bundle for a
 * page's setData, and onDismiss flags other pages to reload with a non-default filter once they
 * are shown.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.model.bean.DataBean;
import com.selnetec.chuangyingdiy.model.bean.HotWordBean;
import com.selnetec.chuangyingdiy.model.bean.PosterCategoryBean;
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.model.bean.SearchBean;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.utils.NetWorkUtils;
import com.selnetec.chuangyingdiy.utils.NoPreloadViewPager;
import com.selnetec.chuangyingdiy.utils.PhoneInfoUtils;
import com.selnetec.chuangyingdiy.utils.PopupWindowUtils;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.selnetec.chuangyingdiy.view.adapter.IndexHorizontaListViewAdapter;
import com.selnetec.chuangyingdiy.view.fragment.IndexContentFragment;
import com.selnetec.chuangyingdiy.view.fragment.VerticalVideoAndPosterFragment;
import com.cykjlibrary.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SmallVideoActivity extends BaseActivity implements View.OnClickListener,NoPreloadViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener, PopupWindow.OnDismissListener {
    private IndexHorizontaListViewAdapter adapter;
    /**
     * Static flag that is only read and cleared here, in onRestart; when true, the pager adapter
     * is told its data changed as the activity comes back.
     */
    public static boolean dataChange =false;
    @BindView(R.id.hvChannel)
    public HorizontalScrollView hvChannel;
    @BindView(R.id.viewPager)
    public NoPreloadViewPager viewPager;
    @BindView(R.id.backBtn)
    public ImageView backBtn;
    @BindView(R.id.searchTxt)
    public EditText searchTxt;
    @BindView(R.id.rgChannel)
    public RadioGroup rgChannel;
    @BindView(R.id.selectBtn)
    public ImageView selectBtn;
    @BindView(R.id.index_title)
    LinearLayout index_title;
    @BindView(R.id.textView_hint)
    TextView textView_hint;
    private PosterPresenter posterPresenter;
    /**
     * Screen mode from the "type" intent extra; 1 selects the single-fragment layout, and values
     * such as 4, 110, 117, 122, 1002 and 1003 change the price mapping, hot-word type, analytics
     * event and whether image_count is sent.
     */
    private int type = 0;
    /**
     * Sort chosen in the popup: 0 at start or after reset, 1 recommended, 2 hottest, 3 newest;
     * sent as the "sort" entry and, in type 1, posted on the EventBus as a string.
     */
    private int sort = 0;
    /**
     * Set once a sort button is pressed in type 1 mode; from then on every page change reposts the
     * current sort on the EventBus.
     */
    private boolean isSelect =false;
    /**
     * Categories from request 1 in arrival order; an entry's index is also its tab's view id and
     * its page position.
     */
    private ArrayList<PosterCategoryBean.PosterCategoryDetailBean> categoryDetailListBeans = new ArrayList<>();
    /**
     * One IndexContentFragment per category, filled in initViewPager; the pager adapter is built
     * from this list, and searchTemplate, onDismiss and the tab listeners index into it by tab
     * position.
     */
    private ArrayList<Fragment> newsChannelList = new ArrayList<>();
    /**
     * Filled by request 2, replacing earlier contents each time.
     */
    private List<DataBean.ListBean> list_data = new ArrayList<>();
    private RadioGroup radioGroup_time_hori, radioGroup_time_veri, radioGroup_screen, radioGroup_sort, radioGroup_price,radioGroup_pic_number;
    private RadioButton radioButton_hottest, radioButton_newest, radioButton_all, radioButton_recommend;
    private ImageView imageView_confirm;
    private Button button_reset;
    private Button button_see_tmeplate;
    @BindView(R.id.linearLayout_smallvideo)
    LinearLayout linearLayout_smallVideo;
    @BindView(R.id.linearLayout_poster_vertical)
    LinearLayout linearLayout_poster_vertical;
    @BindView(R.id.relativeLayout_rg)RelativeLayout relativeLayout_rg;
    @BindView(R.id.view_line)
    View lineView;
    @BindView(R.id.shape_layout)RelativeLayout shape_layout;
    private PopupWindowUtils popupWindowUtils;
    private View filterViewPopupWindow;
    /**
     * Position of the checked tab, -1 until the first tab is checked after categories load;
     * searchTemplate hands data to no page while it is still -1.
     */
    private int checkedItem = -1;
    /**
     * Screen type from the "screentype" intent extra; given to each page's SearchBean, to
     * SearchActivity, and sent unchanged by searchTemplate in type 1 mode.
     */
    private int screentype;
    /**
     * Child index of the checked button in the screen filter row, sent as "screentype" when type
     * is not 1.
     */
    private int position_screen = 0;
    /**
     * Duration code from the time filter rows; both rows write this one field, so whichever
     * changed last wins.
     */
    private int position_time = 0;
    /**
     * Charge type code from the price row; how an index maps to a code depends on type, see the
     * price listener.
     */
    private int position_price = 0;
    /**
     * Id of the first category, taken when categories load and used only by request 2.
     */
    private int catid;
    /**
     * Picture-count code 0 to 4 from the picture-count row; sent only for types 1002 and 1003.
     */
    private int image_count=0;
/**
 * Dispatches presenter calls by request code: 1 loads categories, 2 loads templates for catid with
 * the current sort and screentype, 3 loads hot words; results come back to onSuccess under the
 * same code.
 */
@Override
    public void onRequestData(int requestType, String... params) {
        switch(requestType){
            case 1:
                posterPresenter.getPosterCategory(1, 4, type);
                break;
            case 2:
                posterPresenter.getTemplateList(2, 4, type, catid, "", 1, 10, sort, screentype);
                break;
            case 3:
                // The hot-word call uses its own type codes: 122 becomes 1, 117 becomes 2, 110
                // becomes 3, and any other type is sent unchanged, so type 110 sends 3 while type
                // 4 sends 4.
                int textType =type;
                if(type==122){
                    textType =1;
                }else if(textType==110){
                    textType =3;
                }else if(textType==117){
                    textType =2;
                }
                posterPresenter.getHotWord(3,4,textType);
                break;
        }
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.cy_activity_smallvideo);
        // Binding must follow setContentView because ButterKnife looks the views up in the
        // inflated layout; binding earlier would leave the annotated fields null.
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        // Both extras default to 0 when absent, which takes the tabbed branch below.
        type = getIntent().getIntExtra("type", 0);
        screentype =getIntent().getIntExtra("screentype",0);
        // Type 1 hides the tab strip, title, pager and its background and shows one fragment in
        // the vertical container; the presenter, popup and adapter are created only in the other
        // branch.
        if (type==1){
            relativeLayout_rg.setVisibility(View.GONE);
            index_title.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            shape_layout.setVisibility(View.GONE);
            linearLayout_poster_vertical.setVisibility(View.VISIBLE);
            addFragment();
        }else {
            setStatusBarColor(Color.parseColor("#f6f7f9"), 0);
            setStatusBarMode(true);
            lineView.setVisibility(View.GONE);
            posterPresenter = new PosterPresenter(this);
            // onSuccess for code 1 calls adapter.notifyDataSetChanged, so the adapter created a
            // few lines down must exist before that response is handled.
            requestTask(1);
            initPopupWindow();
            adapter = new IndexHorizontaListViewAdapter(getSupportFragmentManager(), newsChannelList);
            viewPager.setAdapter(adapter);
            viewPager.setOffscreenPageLimit(1);
            requestTask(3);
        }
    }

    /**
     * Adds the single page used in type 1 mode, passing type as its "type" argument.
     */
    private void addFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment =new VerticalVideoAndPosterFragment();
        Bundle bundle =new Bundle();
        bundle.putInt("type",type);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.linearLayout_poster_vertical, fragment);
        transaction.commit();
    }

    /**
     * Inflates the filter panel once and wires its controls; the same view is shown each time the
     * popup opens, so choices persist between openings until reset.
     */
    private void initPopupWindow() {
        popupWindowUtils = PopupWindowUtils.getInstance();
        popupWindowUtils.initPopupWindow(this);
        filterViewPopupWindow = LayoutInflater.from(this).inflate(R.layout.popupwindow_filter, null);
        radioButton_hottest = (RadioButton) filterViewPopupWindow.findViewById(R.id.radioButton_hottest_popupFilter);
        radioButton_newest = (RadioButton) filterViewPopupWindow.findViewById(R.id.radioButton_newest_popupFilter);
        radioButton_recommend = (RadioButton) filterViewPopupWindow.findViewById(R.id.radioButton_recommend_popupFilter);
        imageView_confirm = (ImageView) filterViewPopupWindow.findViewById(R.id.imageView_confirm);
        //筛选框RadioGroup
        radioGroup_screen = (RadioGroup) filterViewPopupWindow.findViewById(R.id.radioGroup_screen);
        radioGroup_sort = (RadioGroup) filterViewPopupWindow.findViewById(R.id.radioGroup_sort);
        radioGroup_time_veri = (RadioGroup) filterViewPopupWindow.findViewById(R.id.radioGroup_time_veri);
        radioGroup_time_hori = (RadioGroup) filterViewPopupWindow.findViewById(R.id.radioGroup_time_hori);
        radioGroup_price = (RadioGroup) filterViewPopupWindow.findViewById(R.id.radioGroup_price);
        button_see_tmeplate = (Button) filterViewPopupWindow.findViewById(R.id.button_see_template);
        button_reset = (Button) filterViewPopupWindow.findViewById(R.id.button_reset);
        radioGroup_pic_number =(RadioGroup)filterViewPopupWindow.findViewById(R.id.radioGroup_pic_number);
        // Type 1 hides the screen, time and price rows and the confirm image; other types show the
        // screen, price and picture-count rows and the fourth price option, and hide the vertical
        // time row.
        if(type==1){
            filterViewPopupWindow.findViewById(R.id.relativeLayout_screen).setVisibility(View.GONE);
            filterViewPopupWindow.findViewById(R.id.relativeLayout_time_hori).setVisibility(View.GONE);
            filterViewPopupWindow.findViewById(R.id.relativeLayout_time_veri).setVisibility(View.GONE);
            filterViewPopupWindow.findViewById(R.id.relativeLayout_price_filter).setVisibility(View.GONE);
            imageView_confirm.setVisibility(View.GONE);
        }else {
            filterViewPopupWindow.findViewById(R.id.relativeLayout_screen).setVisibility(View.VISIBLE);
            filterViewPopupWindow.findViewById(R.id.relativeLayout_price_filter).setVisibility(View.VISIBLE);
            filterViewPopupWindow.findViewById(R.id.relativeLayout_time_veri).setVisibility(View.GONE);
            filterViewPopupWindow.findViewById(R.id.relativeLayout_pic_number_filter).setVisibility(View.VISIBLE);
            radioGroup_sort.setVisibility(View.VISIBLE);
            radioGroup_price.getChildAt(3).setVisibility(View.VISIBLE);
        }
        ((RadioButton) radioGroup_sort.getChildAt(0)).setChecked(true);
        ((RadioButton) radioGroup_screen.getChildAt(0)).setChecked(true);
        ((RadioButton) radioGroup_time_hori.getChildAt(0)).setChecked(true);
        ((RadioButton) radioGroup_time_veri.getChildAt(0)).setChecked(true);
        ((RadioButton) radioGroup_price.getChildAt(0)).setChecked(true);
        ((RadioButton)radioGroup_pic_number.getChildAt(0)).setChecked(true);

        // Listeners are attached only after the defaults above are checked, so those setChecked
        // calls leave position_time, position_screen, position_price and image_count at their
        // initial 0.
        radioButton_recommend.setOnClickListener(this);
        radioButton_newest.setOnClickListener(this);
        radioButton_hottest.setOnClickListener(this);
        radioGroup_price.setOnClickListener(this);
        imageView_confirm.setOnClickListener(this);
        button_reset.setOnClickListener(this);
        button_see_tmeplate.setOnClickListener(this);
        // Finds the checked button's child index and maps it to a duration code: 0 gives 0, 1
        // gives 5, 2 gives 6, 3 gives 3 and any later index gives 4; for example, the third button
        // sets 6.
        radioGroup_time_hori.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < group.getChildCount(); i++) {
                    View radioButton = group.getChildAt(i);
                    if (radioButton.getId() == checkedId) {
                        if (i == 0) {
                            position_time = 0;
                        } else {
                            if (i == 1) {
                                position_time = 5;
                            } else if (i == 2) {
                                position_time = 6;
                            } else if (i == 3) {
                                position_time = 3;
                            } else {
                                position_time = 4;
                            }
                        }
                        return;
                    }
                }
            }
        });
        // Vertical time row: index 0 gives 0, 1 gives 5, anything later gives 7.
        radioGroup_time_veri.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < group.getChildCount(); i++) {
                    View radioButton = group.getChildAt(i);
                    if (radioButton.getId() == checkedId) {
                        if (i == 0) {
                            position_time = 0;
                        } else {
                            if (i == 1) {
                                position_time = 5;
                            }else {
                                position_time = 7;
                            }
                   }
                        return;
                    }
                }
            }
        });


        // The screen row sends the checked child's position as is.
        radioGroup_screen.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < group.getChildCount(); i++) {
                    View radioButton = group.getChildAt(i);
                    if (radioButton.getId() == checkedId) {
                        position_screen = i;
                        return;
                    }
                }
            }
        });

        // For types 110 and 4 the second and third buttons swap codes: index 0 gives 0, 1 gives 2,
        // 2 or later gives 1; other types send the index itself, so the fourth button gives 3.
        radioGroup_price.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < group.getChildCount(); i++) {
                    View radioButton = group.getChildAt(i);
                    if (radioButton.getId() == checkedId) {
                        if(type==110||type==4){
                            if(i==0){
                                position_price=0;
                            }else if(i==1){
                                position_price=2;
                            }else{
                                 position_price =1;
                            }
                        }else{
                             position_price = i;
                        }
                        return;
                    }
                }
            }
        });
        // Maps picture-count buttons by id to codes 0 to 4; an id not listed leaves image_count
        // unchanged.
        radioGroup_pic_number.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.radioButton_pic_number_one:
                        image_count=0;
                        break;
                    case R.id.radioButton_pic_number_two:
                        image_count=1;
                        break;
                    case R.id.radioButton_pic_number_three:
                        image_count=2;
                        break;
                    case R.id.radioButton_pic_number_four:
                        image_count=3;
                        break;
                    case R.id.radioButton_pic_number_five:
                        image_count=4;
                        break;
                }
            }
        });
    }

    @Override
    protected void initEvent() {
        searchTxt.setOnClickListener(this);
        // Tab ids are category indices from initTab, so checkedId serves as both the pager
        // position and the index into newsChannelList, and is kept in checkedItem for searches.
        rgChannel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                checkedItem = checkedId;
                viewPager.setCurrentItem(checkedItem);
                IndexContentFragment fragment = (IndexContentFragment) newsChannelList.get(checkedItem);
                // Only pages flagged by onDismiss are reloaded with the current filter.
                if(fragment.isNeedUpdate()){
                    fragment.setData(getSearchData());
                }
            }
        });
        viewPager.setOnPageChangeListener(this);
        backBtn.setOnClickListener(this);
        selectBtn.setOnClickListener(this);
    }


    /**
     * The base class handles the result first; the switch then uses the request code given in
     * onRequestData.
     */
    @Override
    public void onSuccess(int requestType, Object data, int resultType) {
        super.onSuccess(requestType, data, resultType);
        switch (requestType) {
            case 1:
                RequestResultBean<PosterCategoryBean> posterCategoryBeanRequestResultBean = (RequestResultBean<PosterCategoryBean>) data;
                PosterCategoryBean posterCategoryBean = posterCategoryBeanRequestResultBean.getData();//获得数据
                ArrayList<PosterCategoryBean.PosterCategoryDetailBean> posterCategoryDetailList = posterCategoryBean.getList();
                // Tabs and pages are built from the same list in the same order, which keeps tab
                // id, page position and category index equal.
                categoryDetailListBeans.addAll(posterCategoryDetailList);
                initTab();
                initViewPager();
                // Checking the first tab fires the rgChannel listener, which sets checkedItem to 0
                // and moves the pager to page 0.
                rgChannel.getChildAt(0).setSelected(true);
                RadioButton radioButton = (RadioButton) rgChannel.getChildAt(0);
                radioButton.setChecked(true);
                // The button id is its index, here 0, so catid is the first category's id.
                catid = categoryDetailListBeans.get(radioButton.getId()).getId();
                break;
            case 2:
                DataBean dataBean = (DataBean) data;
                List<DataBean.ListBean> list = dataBean.getList();
                // Cleared first so list_data holds only the latest response.
                list_data.clear();
                list_data.addAll(list);
                break;
            case 3:
                RequestResultBean<HotWordBean> hotWordBeanRequestResultBean = (RequestResultBean<HotWordBean>)data;
                HotWordBean hotWordBean =hotWordBeanRequestResultBean.getData();
                int errorCode =hotWordBeanRequestResultBean.getError();
                // Error code 0 puts the first hot word into the search hint; any other code shows
                // the server message as a toast.
                if(errorCode==0){
                    List<String> listhotWords =hotWordBean.getList();
                    String text =listhotWords.get(0);
                    textView_hint.setText(text);
                }else{
                    ToastUtil.show(hotWordBeanRequestResultBean.getMsg());
                }


                break;
        }
    }

    /**
     * Builds one page per category, each with a SearchBean under "search" holding the category id,
     * type and screentype, starts each with needUpdate false, then refreshes the adapter.
     */
    private void initViewPager() {
        for (int i = 0; i < categoryDetailListBeans.size(); i++) {
            Bundle bundle = new Bundle();
            SearchBean searchBean = new SearchBean();
            searchBean.setCatid(categoryDetailListBeans.get(i).getId());
            searchBean.setType(type);
            searchBean.setScreentype(screentype);
            bundle.putSerializable("search",searchBean);
            IndexContentFragment fragment = new IndexContentFragment();
            fragment.setNeedUpdate(false);
            fragment.setArguments(bundle);
            newsChannelList.add(fragment);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(int requestType, int status, String msg, int resultType) {
        super.onError(requestType, status, msg, resultType);
    }

    /**
     * Inflates one radio button per category with its index as view id, so ids run 0 to size minus
     * 1; onSuccess and the rgChannel listener rely on this when they treat ids as positions.
     */
    private void initTab() {
        LayoutInflater mInflater = LayoutInflater.from(this);
        RadioGroup.LayoutParams mParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int index = 0; index < categoryDetailListBeans.size(); index++) {
            RadioButton radioButton = (RadioButton) mInflater.inflate(R.layout.tab_rb_new, null);
            radioButton.setId(index);
            radioButton.setText(categoryDetailListBeans.get(index).getName());
            rgChannel.addView(radioButton, mParams);
         }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        HashMap<String, String> hashMap = new HashMap<>();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.searchTxt://搜索
                Intent intent = new Intent();
                intent.setClass(this, SearchActivity.class);
                // SearchActivity receives the mode, the current tab, the last tab index (5
                // categories give 4) and screentype.
                bundle.putInt("type", type);
                bundle.putInt("tab_position",checkedItem);
                bundle.putInt("size",categoryDetailListBeans.size()-1);
                bundle.putInt("screentype",screentype);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.selectBtn://筛选
                // Re-initialises the shared popup helper on every opening so this activity is its
                // dismiss listener, then shows the filter view with the status bar height as
                // vertical offset.
                popupWindowUtils.initPopupWindow(SmallVideoActivity.this).setOnDismissListener(this);
                popupWindowUtils.makePopupWindowFromBottom(filterViewPopupWindow);
                int statusBar =  PhoneInfoUtils.getStatusHeight(this);
                popupWindowUtils.showPopupWindowFromTop(linearLayout_smallVideo, 0, statusBar);
                break;
            // Reset sets sort to 0 and checks each row's first button; where the checked button
            // changes, the row listeners put the matching field back to its index-0 code. The
            // panel stays open, so the change takes effect on confirm or dismiss.
            case R.id.button_reset:
                //点击然后重置条件
                sort = 0;
                ((RadioButton) radioGroup_sort.getChildAt(0)).setChecked(true);
                ((RadioButton) radioGroup_time_hori.getChildAt(0)).setChecked(true);
                ((RadioButton) radioGroup_time_veri.getChildAt(0)).setChecked(true);
                ((RadioButton) radioGroup_price.getChildAt(0)).setChecked(true);
                ((RadioButton) radioGroup_screen.getChildAt(0)).setChecked(true);
                ((RadioButton) radioGroup_pic_number.getChildAt(0)).setChecked(true);
                break;
            // The text button and the confirm image both apply the filter.
            case R.id.button_see_template:
            case R.id.imageView_confirm://点击直接搜索模板
                searchTemplate();
                break;
            // For most types a sort button only records the sort; in type 1 it also closes the
            // popup and posts the sort at once as a string, such as "2" for hottest.
            case R.id.radioButton_recommend_popupFilter:
                sort = 1;
                if(type==1){
                    popupWindowUtils.dismissPopupWindow();
                    isSelect =true;
                    EventBus.getDefault().post(sort + "");
                }
                break;
            case R.id.radioButton_newest_popupFilter:
                sort = 3;//最新推荐
                if(type==1){
                    popupWindowUtils.dismissPopupWindow();
                    isSelect =true;
                    EventBus.getDefault().post(sort + "");
                }
                break;
            case R.id.radioButton_hottest_popupFilter:
                sort = 2;//最热推荐
                if(type==1){
                    popupWindowUtils.dismissPopupWindow();
                    isSelect =true;
                    EventBus.getDefault().post(sort + "");
                }
                break;
        }

    }

    /**
     * Builds the filter map from the current fields, stores it under "map" with "type" set to
     * "filter", hands it to the checked tab's page and closes the popup. onDismiss also calls this
     * method, so closing the panel applies the filter too.
     */
    private void  searchTemplate(){
        HashMap<String, String> hashMap = new HashMap<>();
        Bundle bundle = new Bundle();
        // With no network, nothing is searched and a toast is shown.
        if (NetWorkUtils.getAPNType(getContext()) != NetWorkUtils.NETWORK_NONE) {
            // The analytics event depends on mode: 110 and 4 log the MV filter event, 1002, 1003,
            // 2, 122 and 117 log the video filter event, and other types log nothing.
            if(type==110||type==4){
                MobclickAgent.onEvent(this,"MVTemplateFilter");
            }else if(type==1002||type==1003||type==2||type==122||type==117){
                MobclickAgent.onEvent(this,"videoTemplateFilter");
            }
            hashMap.put("type", type + "");
            hashMap.put("sort", sort + "");
            hashMap.put("is_applet", "0");
            hashMap.put("duration", position_time + "");
            // Type 1 sends the screentype from the intent; other types send the popup's screen
            // choice.
            if (type == 1) {
                hashMap.put("screentype", screentype +"");
            } else {
                hashMap.put("screentype", position_screen + "");
            }
            hashMap.put("tab_position",checkedItem+"");
            hashMap.put("chargetype", position_price + "");
            // "size" is the last tab index, so 6 categories give "5".
            hashMap.put("size", categoryDetailListBeans.size()-1+"");
            bundle.putSerializable("map", hashMap);
            bundle.putString("type", "filter");
            // Only types 1002 and 1003 carry image_count.
            if(type==1002||type==1003) {
                hashMap.put("image_count", image_count + "");
            }
            // While checkedItem is still -1 no page receives the bundle.
            if (checkedItem >= 0) {
                IndexContentFragment fragment = (IndexContentFragment) newsChannelList.get(checkedItem);
                fragment.setData(bundle);
            }
            popupWindowUtils.dismissPopupWindow();
        }else{
            ToastUtil.show("当前没有网络");
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Keeps the tab strip in step with swipes, reposts the sort for type 1 once one was chosen,
     * and reloads the new page if onDismiss flagged it.
     */
    @Override
    public void onPageSelected(int position) {
        // setTab checks the matching tab, which runs the rgChannel listener and moves checkedItem
        // to this position.
        setTab(position);
        if(isSelect){
            EventBus.getDefault().post(sort + "");
        }
        IndexContentFragment fragment = (IndexContentFragment) newsChannelList.get(position);
        if(fragment.isNeedUpdate()){
            fragment.setData(getSearchData());
        }
     }

    /**
     * Builds the same filter bundle as searchTemplate for pages flagged to reload, without the
     * network check, analytics or dismissal; unlike searchTemplate it sends "0" as screentype in
     * type 1 mode.
     */
    private Bundle getSearchData() {
        HashMap<String, String> hashMap = new HashMap<>();
        Bundle bundle = new Bundle();
        hashMap.put("type", type + "");
        hashMap.put("sort", "" + sort);
        hashMap.put("is_applet", "0");
        hashMap.put("duration", position_time + "");
        if (type == 1) {
            hashMap.put("screentype", "0");
        } else {
            hashMap.put("screentype", position_screen + "");
        }
        if(type==1002||type==1003) {
            hashMap.put("image_count", image_count + "");
        }
        hashMap.put("chargetype", position_price + "");
        hashMap.put("tab_position",checkedItem+"");
        hashMap.put("size", categoryDetailListBeans.size()-1+"");
        bundle.putSerializable("map", hashMap);
        bundle.putString("type", "filter");
        return bundle;

        }
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Gives the tab at position text size 14 and selects it, sets the others to 13 and deselects
     * them, checks the tab, then scrolls the strip so it sits in the middle.
     */
    private void setTab(int position) {
         int countTab = rgChannel.getChildCount();
        for (int i = 0; i < countTab; i++) {
            RadioButton rb = (RadioButton) rgChannel.getChildAt(i);
            if (position == i) {
                rb.setTextSize(14);
                rb.setSelected(true);
            } else {
                rb.setTextSize(13);
                rb.setSelected(false);
            }
        }
        RadioButton checkButton = (RadioButton) rgChannel.getChildAt(position);
        checkButton.setChecked(true);
        //滚动到中间
        int left = checkButton.getLeft();
        int width = checkButton.getMeasuredWidth();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        // Centres the tab: left 900, width 120 and screen 1080 give 900 + 60 − 540 = 420. A tab
        // near the start can give a negative value such as −190, which the scroll view clamps to
        // its left edge.
        int scrollX = left + width / 2 - screenWidth / 2;
        hvChannel.smoothScrollTo(scrollX, 0);
    }

    @Override
    protected void onRestart() {
        // Refreshes the pages only when the flag is up, then clears it so the refresh runs once
        // per raise.
        if(dataChange){
            adapter.notifyDataSetChanged();
            dataChange =false;
        }
        super.onRestart();
    }

    /**
     * Runs when the filter popup closes: restores full window opacity, applies the filter to the
     * current page, then picks the filter icon.
     */
    @Override
    public void onDismiss() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 1f;
        getWindow().setAttributes(params);
        searchTemplate();
        // In type 1 only the sort counts: 0 or 1 keeps the plain icon, 2 or 3 marks the filter
        // active.
        if(type==1){
            if(sort ==1||sort==0){
                selectBtn.setImageResource(R.mipmap.icon_index_select);
            }else{
                // With an active filter, every page except the current one is flagged, so the
                // rgChannel listener or onPageSelected reloads it with getSearchData when it is
                // shown; nothing here clears the flags when the filter returns to default.
                for(int i=0;i<newsChannelList.size();i++){
                    if(i!=checkedItem){
                        IndexContentFragment	fragment= (IndexContentFragment) newsChannelList.get(i);
                        fragment.setNeedUpdate(true);
                    }
                }
                selectBtn.setImageResource(R.mipmap.icon_index_select_click);
            }
        }else{
                // Default means no duration, screen, price or picture-count choice and sort 0 or
                // 1, so choosing only "recommended" still shows the plain icon.
                if(position_time==0&&position_screen==0&&(sort==0||sort==1)&&position_price==0&&image_count==0){
                selectBtn.setImageResource(R.mipmap.icon_index_select);
            }else{
                    for(int i=0;i<newsChannelList.size();i++){
                        if(i!=checkedItem){
                            IndexContentFragment	fragment= (IndexContentFragment) newsChannelList.get(i);
                            fragment.setNeedUpdate(true);
                        }
                    }
                selectBtn.setImageResource(R.mipmap.icon_index_select_click);
            }
        }
    }
}
