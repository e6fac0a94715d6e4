/*
 * Shows template categories as a row of radio-button tabs above a pager that holds one
 * TemplateOrderFragment per category. On confirm, it adds the chosen template as a new page of the
 * video being edited. Tabs and fragments are built from the same category list in the same order,
 * and each tab's view id is its index, so a tab id, a pager position and a list index all name the
 * same category. On confirm, the selected template is converted to the edit model and its video
 * thumbnails are made on a worker thread. A Handler on the main thread then appends the page to
 * VideoEditNewActivity.allBean, posts a refresh event and closes the screen.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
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
import com.selnetec.chuangyingdiy.app.CommonConstants;
import com.selnetec.chuangyingdiy.model.bean.H5VideoCategoryBean;
import com.selnetec.chuangyingdiy.model.bean.H5VideoEditBean1;
import com.selnetec.chuangyingdiy.model.bean.H5VideoTemplateBean;
import com.selnetec.chuangyingdiy.model.bean.MusicCatrgory;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.utils.ImageCompressUtil;
import com.selnetec.chuangyingdiy.utils.NoPreloadViewPager;
import com.selnetec.chuangyingdiy.utils.SaveBitmapUtils;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.selnetec.chuangyingdiy.view.adapter.WorkViewPagerAdapter;
import com.selnetec.chuangyingdiy.view.fragment.TemplateOrderFragment;
import com.cykjlibrary.util.LoadingDailog;
import com.cykjlibrary.util.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

//视频模板分类，选择模板添加页面
public class VideoH5TemplateActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Two header layouts share the top of the screen; obtainData hides index_title and shows
     * headTitle, whose titleTxt and orderList serve as the title and the confirm button.
     */
    @BindView(R.id.headTitle)
    RelativeLayout relativeLayout_headtitle;
    @BindView(R.id.index_title)
    LinearLayout linearLayout_index_title;
    @BindView(R.id.orderList)
    public TextView orderList;
    @BindView(R.id.left_jiantou_back)
    public ImageView left_jiantou_back;
    @BindView(R.id.rgChannel)
    public RadioGroup rgChannel;
    @BindView(R.id.viewPager)
    public NoPreloadViewPager viewPager;
    @BindView(R.id.hvChannel)
    public HorizontalScrollView hvChannel;
    @BindView(R.id.titleTxt)
    TextView titleTxt;

    private FragmentManager fragmentManager;
    private WorkViewPagerAdapter adapter;
    private int currentFragmentIndex = 0;

    /**
     * Categories passed in the intent extra "items"; each entry's id and name drive one tab and
     * one fragment.
     */
    private H5VideoCategoryBean items;
    private String title;
    private List<String> list;
    private List<Fragment> list_fragment;
    /**
     * Screen orientation from the intent, forwarded unchanged into every fragment's arguments.
     */
    private String screenType;

    //音乐分类数据
    private List<MusicCatrgory.ListBean> catrgoryList = null;
    private ArrayList<TemplateOrderFragment> newsChannelList = null;

    private PosterPresenter posterPresenter;//presenter

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.cy_activity_smallvideo);
        // bind must follow setContentView so the annotated views exist when they are looked up.
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        orderList.setText("确定");
        orderList.setVisibility(View.VISIBLE);
        linearLayout_index_title.setVisibility(View.GONE);
        relativeLayout_headtitle.setVisibility(View.VISIBLE);
        list = new ArrayList<>();
        list_fragment = new ArrayList<>();
        catrgoryList = new ArrayList<>();
        newsChannelList = new ArrayList<>();
        posterPresenter = new PosterPresenter(this);
        fragmentManager = getSupportFragmentManager();
        // getExtras() is used directly, so the activity must be started with extras that hold a
        // serializable "items" entry, or this line throws.
        items = (H5VideoCategoryBean) getIntent().getExtras().getSerializable("items");
        title = getIntent().getStringExtra("title");
        screenType = getIntent().getStringExtra("screenType");//屏幕方向
        titleTxt.setText("添加页面");
        titleTxt.setVisibility(View.VISIBLE);
        // initTab must run before initFragment and before child 0 is used below, so at least one
        // category is required; with none, getChildAt(0) returns null and the next lines throw.
        initTab();
        initFragment();
        // Marks the first tab as current by hand, with the same enlarged text size that setTab
        // gives a selected tab.
        rgChannel.getChildAt(0).setSelected(true);
        RadioButton rb = (RadioButton) rgChannel.getChildAt(0);
        rb.setChecked(true);
        rb.setTextSize(15);
    }

    @Override
    protected void initEvent() {
        left_jiantou_back.setOnClickListener(this);
        orderList.setOnClickListener(this);

        // 绑定标签页切换时的事件监听
        viewPager.setOnPageChangeListener(new NoPreloadViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe selects the matching tab; setTab re-checks its radio button, and the
                // group listener then asks the pager for the page it is already on.
                setTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        rgChannel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Works because initTab sets each button's id to its index, so checkedId is
                // directly the page position.
                viewPager.setCurrentItem(checkedId);
            }
        });
    }

    /**
     * Highlights tab i and scrolls the strip to centre it. The tab's centre is left + width/2, and
     * subtracting half the screen width gives the scroll offset. For example, a tab at left 900
     * with width 120 on a 1080-pixel screen gives 900 + 60 - 540 = 420. The scroll view limits
     * offsets to its range, so a negative result for an early tab leaves the strip at its start.
     */
    private void setTab(int i) {
        //重置控件所有字体恢复默认
        int childcount = rgChannel.getChildCount();
        // The selected tab gets text size 15 and every other tab 13; the selected state is set the
        // same way.
        for (int m = 0; m < childcount; m++) {
            RadioButton rb = (RadioButton) rgChannel.getChildAt(m);
            if (i == m) {
                rb.setTextSize(15);
                rb.setSelected(true);
            } else {
                rb.setTextSize(13);
                rb.setSelected(false);
            }
        }
        RadioButton checkrb = (RadioButton) rgChannel.getChildAt(i);
        // Checking the button also fires the group's listener, which moves the pager to this same
        // index.
        checkrb.setChecked(true);
        int left = checkrb.getLeft();
        int width = checkrb.getMeasuredWidth();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int scrollX = left + width / 2 - screenWidth / 2;
        hvChannel.smoothScrollTo(scrollX, 0);
    }

    /**
     * Creates one fragment per category, each given its category id under "catid" plus the screen
     * orientation. The order of list_fragment matches the tab order built by initTab.
     */
    private void initFragment() {
        for (int i = 0; i < items.getLists().size(); i++) {
            android.support.v4.app.Fragment fragment = new TemplateOrderFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("catid", items.getLists().get(i).getId());
            bundle.putString("screenType", screenType);
            fragment.setArguments(bundle);
            list_fragment.add(fragment);
        }
        adapter = new WorkViewPagerAdapter(getSupportFragmentManager(), list_fragment);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Finds the index equal to checkedId and gives that fragment a fresh bundle holding only
        // its category id.
        for (int i = 0; i < items.getLists().size(); i++) {
            if (i == checkedId) {
                Bundle bundle = new Bundle();
                bundle.putInt("catid", items.getLists().get(i).getId());
                list_fragment.get(i).setArguments(bundle);
            }
        }
    }

    /**
     * Adds one radio button per category, inflated from tab_rb, with id i and the category name as
     * its text; the pager listener relies on these ids.
     */
    private void initTab() {
        RadioGroup.LayoutParams reParams = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        for (int i = 0; i < items.getLists().size(); i++) {
            RadioButton rb = (RadioButton) layoutInflater.inflate(R.layout.tab_rb, null);
            rb.setId(i);
            rb.setText(items.getLists().get(i).getName());
            rgChannel.addView(rb, reParams);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_jiantou_back://返回
                finish();
                break;
            case R.id.orderList:
                // The template picked inside a fragment is read from a static field of
                // TemplateOrderFragment; with nothing picked, the click does nothing.
                H5VideoTemplateBean.ListBean listBean = TemplateOrderFragment.listBean;
                if (listBean != null) {

                    String pageAnimDuration = listBean.getPageanim().getDuration();//页面动画的时长
                    float animDuration = Float.parseFloat(pageAnimDuration);//String转float
                    // New total is the running MUSIC_DURATION plus this template's page animation,
                    // kept fractional. For example, 170 + 8.5 gives 178.5 and is accepted, while
                    // 175 + 6 gives 181 and is refused. A non-numeric duration makes parseFloat
                    // throw.
                    double newTotalDuration = CommonConstants.MUSIC_DURATION + animDuration;//添加页面后的时长
                    if (newTotalDuration <= 180) {

                        // The Gson round trip copies the template into the edit model by matching
                        // JSON field names. Fields that WorklistBean lacks are dropped, and fields
                        // the template lacks keep their defaults.
                        String jsonStr = new Gson().toJson(listBean);
                        H5VideoEditBean1.WorklistBean worklistBean = new Gson().fromJson(jsonStr, H5VideoEditBean1.WorklistBean.class);
                        // The dialog and the executor are kept in fields so the Handler can shut
                        // the executor down and dismiss the dialog once the work ends.
                        loadingDailog = showLoadingDialog2();
                        // A new single-thread executor per confirm keeps the video frame decoding
                        // off the main thread.
                        executorService = Executors.newSingleThreadExecutor();
                        executorService.execute(new Runnable() {
                            @Override
                            public void run() {
                                acquireVideoThumb(worklistBean);
                            }
                        });
                    } else {
                        ToastUtil.show("为保证视频效果，视频时长请勿超过3分钟");
                    }
                }
                break;
        }

    }

    /**
     * Shared between the confirm click, which creates it, and the Handler, which shuts it down.
     */
    private ExecutorService executorService = null;
    private LoadingDailog loadingDailog = null;

    /**
     * Created while the activity is constructed on the main thread, so messages sent from the
     * worker are handled on the main thread, where the views and the dialog may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // what 1 is the only message, and acquireVideoThumb sends it once, after all
            // thumbnails are done.
            if (msg.what == 1) {
                if (executorService != null) {
                    // shutdown lets the finished task end and stops the executor from accepting
                    // more work.
                    executorService.shutdown();
                }
                Bundle data = msg.getData();
                H5VideoEditBean1.WorklistBean worklistBean = (H5VideoEditBean1.WorklistBean) data.getSerializable("bean");
                //添加item
                VideoEditNewActivity.allBean.getWorklist().add(worklistBean);
                //刷新列表
                EventBus.getDefault().post("refreshEditList");
                //关闭加载框
                disMissLoadingDialog2();
                // finish comes last, after the shared list is updated and the refresh event is
                // posted.
                finish();
            }
        }
    };

    /**
     * 获取视频封面
     */
    private void acquireVideoThumb(H5VideoEditBean1.WorklistBean worklistBean) {

        // Runs on the worker thread. For each page, a non-empty background video URL is turned
        // into a frame bitmap, which is saved, and its path is stored on the page background. Each
        // element of type "video" gets the same treatment from its src. A null bean skips all of
        // this, but the message is still sent.
        if (worklistBean != null){
            for (int i = 0; i < worklistBean.getPages().size(); i++) {
                //背景视频封面
                String videoUrl = worklistBean.getPages().get(i).getPagebg().getBackgroundVideo();
                if (videoUrl != null && !videoUrl.equals("")) {
                    Bitmap videoThumbnail = ImageCompressUtil.createVideoThumbnail(videoUrl, 0, 0);
                    String thumbPath = SaveBitmapUtils.saveBitmap(this, videoThumbnail);

                    worklistBean.getPages().get(i).getPagebg().setBackgoundVideoThumb(thumbPath);
                }

                for (int j = 0; j < worklistBean.getPages().get(i).getElements().size(); j++) {
                    String type = worklistBean.getPages().get(i).getElements().get(j).getType();
                    String src = worklistBean.getPages().get(i).getElements().get(j).getSrc();

                    //视频元素封面
                    if ("video".equals(type)) {

                        // Starts empty so that an element whose video yields no frame still
                        // receives a thumb value.
                        String bitmapUrl = "";
                        Bitmap videoThumbnail = ImageCompressUtil.createVideoThumbnail(src, 0, 0);
                        if (videoThumbnail != null) {
                            bitmapUrl = SaveBitmapUtils.saveBitmap(this, videoThumbnail);
                        }
                        worklistBean.getPages().get(i).getElements().get(j).setThumb(bitmapUrl);

                    }
                }
            }
        }

        // The bean is handed to the main thread through the message bundle; the shared list and
        // the UI are not touched from this thread.
        Message message = Message.obtain();
        message.what = 1;
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", worklistBean);
        message.setData(bundle);

        handler.sendMessage(message);
    }

    /**
     * 关闭带有进度条的加载框
     */
    private void disMissLoadingDialog2() {
        // Acts only once a dialog has been shown, and it stops the background animation of
        // progressBar1 before dismissing.
        if (loadingDailog != null) {
            AnimationDrawable animationDrawable = (AnimationDrawable) loadingDailog.findViewById(R.id.progressBar1).getBackground();
            animationDrawable.stop();
            loadingDailog.dismiss();
        }
    }

    @Override
    public void onRequestData(int requestCode, String... args) {

    }
}
