/*
 * Runs the template search screen. It shows saved search history and hot words, and it turns a
 * typed query, a keyword from the extras or a tag into paged results in a two-column grid. Tapping
 * a result opens one shared preview popup. Each server call goes out through onRequestData under a
 * numeric request code, and onSuccess handles the response under the same code, either filling
 * views or issuing the next code. Making a work follows a set order: a tap sets listBeanSelect and
 * requests a preview (6, 8 or 14); the popup's button checks the session and VIP status (17);
 * local templates then fetch a zip (15), take the unzipped path in onSuccess(String), load edit
 * data (16 or 18) and download fonts until onFinished opens an editor. The fields listBeanSelect,
 * videoPreviewBean, path and template_type carry state between these steps, so each step assumes
 * the earlier ones have run.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.app.CommonConstants;
import com.selnetec.chuangyingdiy.callback.OnItemClickListener;
import com.selnetec.chuangyingdiy.callback.XDownLoadCallBack;
import com.selnetec.chuangyingdiy.callback.ZipDownloadCallback;
import com.selnetec.chuangyingdiy.model.bean.CreateMvBean;
import com.selnetec.chuangyingdiy.model.bean.DataBean;
import com.selnetec.chuangyingdiy.model.bean.FontsNewBean;
import com.selnetec.chuangyingdiy.model.bean.HotWordBean;
import com.selnetec.chuangyingdiy.model.bean.LocalVideoEditBean;
import com.selnetec.chuangyingdiy.model.bean.LoginSmsBean;
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.model.bean.ShareDesc;
import com.selnetec.chuangyingdiy.model.bean.VideoPreviewBean;
import com.selnetec.chuangyingdiy.model.bean.WorkBean;
import com.selnetec.chuangyingdiy.model.bean.ZipModelBean;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.utils.ButtonFastClickUtils;
import com.selnetec.chuangyingdiy.utils.DateUtils;
import com.selnetec.chuangyingdiy.utils.DownloadFontsUtils;
import com.selnetec.chuangyingdiy.utils.ExecutorsUtils;
import com.selnetec.chuangyingdiy.utils.PermissionUtils;
import com.selnetec.chuangyingdiy.utils.PhoneInfoUtils;
import com.selnetec.chuangyingdiy.utils.PopupWindowUtils;
import com.selnetec.chuangyingdiy.utils.SPUtils;
import com.selnetec.chuangyingdiy.utils.SpacesItemForRecycleView;
import com.selnetec.chuangyingdiy.utils.ToastUtils;
import com.selnetec.chuangyingdiy.utils.XutilsHttp;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.selnetec.chuangyingdiy.view.adapter.IndexHandPickAdapter;
import com.selnetec.chuangyingdiy.view.adapter.SearchHotAdapter;
import com.selnetec.chuangyingdiy.view.dialog.MaterialPrepareDialog;
import com.selnetec.chuangyingdiy.view.ve.OnVeTemplateCallBack;
import com.selnetec.chuangyingdiy.view.ve.TemplateEditActivity;
import com.selnetec.chuangyingdiy.view.ve.VeFontUtil;
import com.selnetec.chuangyingdiy.view.ve.VeTemplatePresenter;
import com.selnetec.chuangyingdiy.view.widget.JiaoZiPlayer;
import com.selnetec.chuangyingdiy.view.widget.wideght.OnSearchItemClick;
import com.selnetec.chuangyingdiy.view.widget.wideght.SearchTipsGroupView;
import com.cykjlibrary.util.FileUtil;
import com.cykjlibrary.util.LoadingDailog;
import com.cykjlibrary.util.ToastUtil;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.shixing.sxve.ui.model.SingletonTemplateModel;
import com.umeng.analytics.MobclickAgent;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * The activity is its own listener for the keyboard search action, view clicks, grid item taps,
 * popup dismissal and the download and zip callbacks, so every result handled on this screen
 * arrives in the methods below rather than in separate listener objects.
 */
public class SearchActivity extends BaseActivity implements TextView.OnEditorActionListener, View.OnClickListener, OnItemClickListener, XDownLoadCallBack, PopupWindow.OnDismissListener, ZipDownloadCallback {
    /**
     * Request code for the image picker started from the VE template callback. onActivityResult
     * handles only results that carry this code together with RESULT_OK, and passes everything
     * else to the superclass.
     */
    private static final int REQUEST_MULTI_IMAGE = 12;
    @BindView(R.id.searctText)
    EditText editText_searchText;
    @BindView(R.id.clearTxt)
    ImageView imageView_cleatTxt;
    @BindView(R.id.searchCancel)
    TextView textView_searchCancel;
    @BindView(R.id.imageView_back_agreement)
    ImageView imageView_back;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.searchResult)
    TextView textView_searchResult;
    @BindView(R.id.textView_agreement)
    TextView textView_agreement;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.linearLayout_search)
    LinearLayout linearLayout_search;
    @BindView(R.id.relativeLayout_search)
    RelativeLayout relativeLayout_search;
    @BindView(R.id.relativeLayout_viewpager)
    RelativeLayout relativeLayout_viewpager;
    @BindView(R.id.searchTips_history)
    SearchTipsGroupView searchTipsGroupView_history;
    @BindView(R.id.relativeLayout_search_tab)
    RelativeLayout relativeLayout_search_tab;
    @BindView(R.id.textView_search_history)
    TextView textView_search_history;
    @BindView(R.id.imageView_delete_history)
    ImageView imageView_delete_history;
    @BindView(R.id.rv_search_hot)
    RecyclerView rv_search_hot;
    @BindView(R.id.linearLayout_search_no)
    LinearLayout linearLayout_search_no;
    @BindView(R.id.textView_provide_advice)
    TextView textView_provide_advice;
    @BindView(R.id.textView_title)
    TextView textView_title;
    @BindView(R.id.linearLayout_search_tab)
    RelativeLayout lineatLayout_search_tab;
    @BindView(R.id.resultLayout)
    RelativeLayout relativeLayout_resultLayout;
    @BindView(R.id.textView_search_tab)
    TextView textView_search_tab;
    /**
     * Sent unchanged as the category id of every code-1 template search; nothing in this class
     * moves it away from 0.
     */
    private int catid = 0;
    /**
     * One-based page index shared by all paged searches. The keyboard search and pull-to-refresh
     * set it back to 1, and load-more increments it before sending, so the first scroll to the
     * bottom asks for page 2.
     */
    private int currentPage = 1;
    /**
     * type_category selects both the search endpoint and the create path. 3 uses the
     * getH5VideoModelData list (code 2), 4 and 110 use the MV list (code 4), 1 marks posters in
     * the popup and create steps, and 0 hands typed searches to SubjectActivity.
     */
    private int type_category, checkItem;
    /**
     * Screen type filter forwarded to code-1 searches; it is read from the "screentype" extra and
     * is otherwise 0.
     */
    private int screentype = 0;
    private int SpaceItem = 15;
    private IndexHandPickAdapter indexHandPickAdapter;
    private SearchHotAdapter searchHotAdapter;
    private PosterPresenter posterPresenter;
    private LocalVideoPreviewPresenter localVideoPreviewPresenter;
    /**
     * Backing list of the result adapter. Page-one responses clear and refill it, later pages
     * append to it, and onItemClick indexes into it by adapter position.
     */
    private List<DataBean.ListBean> listBeans;
    /**
     * The item last tapped in the grid. It is set in onItemClick and read by the preview, collect,
     * create, zip and share steps, so none of those may run before a tap.
     */
    private DataBean.ListBean listBeanSelect;
    /**
     * Detail of the current preview, taken from responses 6, 8 or 14. The make, share, zip, price
     * and font steps read its list entry.
     */
    private VideoPreviewBean videoPreviewBean;
    private String keywords;
    /**
     * Set to false when the session check (code 9) reports error 2 or 200. While it is false, the
     * collect icon and the make button open LoginActivity instead of sending requests.
     */
    private boolean isLogin = true;
    private View view_popup;
    private JiaoZiPlayer jcVideoPlayer;
    private PopupWindowUtils popupWindowUtils;
    private TextView textView_title_popup, textView_cantext, textView_canimage, textView_play_num,
            textView_play_time, textView_play_screendetail, textView_price_type, textView_desc;
    private Button button_makeNow_preview;
    private String url;
    /**
     * imageCount is the number of media slots, the image count plus the video count from the
     * preview's param (3 images and 2 videos give 5). Both it and is_contains_video are forwarded
     * to the editors in their bundles.
     */
    private int imageCount, is_contains_video;
    private CardView cardView_popup;
    /**
     * Template kind from the last video preview, used by the routing in onClick and case 17. 1
     * opens NewH5EditActivity, 2 opens one of the AE or video editors, 3 and 5 go through the zip
     * step, and other values open VideoEditFreeActivity. searchFont declares a local variable of
     * the same name that is read from the grid item instead.
     */
    private int template_type;
    private ImageView imageView_poster, imageView_screendetail, imageView_exit, imageView3, imageView2,
            imageView1, imageView_vip_preview, imageView4, imageView_collect, imageView_shareTemplate;
    private RelativeLayout relativeLayout_popup_detail;
    /**
     * Fonts the current poster or local template needs, filled by searchFont. onFinished compares
     * its size with countNum to decide when the last download has come back.
     */
    private List<FontsNewBean.ListBean.FontlistBean> list_font = null;
    private int countNum = 0;
    /**
     * -1 means the screen was not opened from a tag. Any other value makes refresh and load-more
     * use the tag search (code 19) ahead of the category checks.
     */
    private int tag_type = -1;
    /**
     * Tag name from the extras, sent together with tag_type as the query of code 19.
     */
    private String name;
    /**
     * Key handed back by the VE presenter's pickMultiImage. It is kept in a field because the
     * picked images arrive later in onActivityResult, which needs the key to start
     * TemplateEditActivity.
     */
    private String keyFolder;
    private List<String> list_hot = new ArrayList<>();
    /**
     * Fonts declared by a VE template (template type 5) and the local files they are downloaded
     * to. The path list is passed to the VE presenter once the batch is done.
     */
    private List<FontsNewBean.ListBean.FontlistBean> veTemplateFont = new ArrayList<>();
    private List<String> veFontPathList = new ArrayList<>();
    /**
     * Set by searchFont so that onFinished knows whether to compare countNum with the VE font list
     * or with list_font.
     */
    private boolean isVeTemplate = false;
    private MaterialPrepareDialog materialPrepareDialog;
    /**
     * Directory of the unzipped template. The zip callback onSuccess(String) stores it, and
     * searchFont and both local-edit launchers read it.
     */
    private String path;
    private LocalVideoEditBean localVideoEditBean;
    private WorkBean workBean;
    private ZipModelBean zipModelBean;
    private LoadingDailog loadingDailog;
    /**
     * Storage permissions that the make button requires before it routes anywhere.
     */
    private String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Outcome of the storage permission check. When granted, it creates the working directories
     * the editors write into. When refused, it only shows a toast.
     */
    PermissionUtils.IPermissionsResult permissionsResult = new PermissionUtils.IPermissionsResult() {
        @Override
        public void passPermissons() {
            createFloder(App.cropDir);//创建裁剪文件目录
            createFloder(App.imageDir);//创建图片存放目录
            createFloder(App.cacheDir);

            createFloder(App.videoThumbDir);//创建视频缩略图存放目录
            createFloder(App.fontDir);
            createFloder(App.clipVideoDir);
            createFloder(App.cropVideoDir);
            createFloder(App.musicDir);
            FileUtil.generateDirectory(FileUtil.getFilesDir(), "generate");
        }

        @Override
        public void forbitPermissons() {
            ToastUtil.show("权限被禁止后,可能导致部分功能不能使用");
        }
    };
    private MediaPlayer mediaPlayer;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
    }

    /**
     * Builds the presenters, the loading dialog and the preview popup, then reads the extras into
     * one of three modes: keyword search, tag search, or the plain search panel with history and
     * hot words. The result grid and its adapter are set up after that first request is issued.
     */
    @Override
    protected void obtainData() {
        posterPresenter = new PosterPresenter(this);
        localVideoPreviewPresenter = new LocalVideoPreviewPresenter(this, this, this);
        // The loading dialog cannot be dismissed by back or outside taps. Its spinner is an
        // AnimationDrawable background, which stays on its first frame unless it is started
        // explicitly.
        loadingDailog = new LoadingDailog.Builder(getContext()).setCancelable(false).setCancelOutside(false).setShowMessage(false).create();
        ImageView dailog_imageview = loadingDailog.findViewById(R.id.progressBar1);
        AnimationDrawable animationDrawable = (AnimationDrawable) dailog_imageview.getBackground();
        animationDrawable.start();
        initPopupWindow();
        initSearchHotRecycleViewConfig();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("type")) {
                type_category = extras.getInt("type");
            }
            if (extras.containsKey("tab_position")) {
                checkItem = extras.getInt("tab_position");
            }
            if (extras.containsKey("screentype")) {
                screentype = extras.getInt("screentype");
            }
            // Keyword mode hides the search panel and shows the results area at once. The keyword
            // goes into both the query box and the title, and the category picks the first
            // request.
            if (extras.containsKey("keyword")) {
                keywords = extras.getString("keyword");

                editText_searchText.setText(keywords);
                textView_agreement.setText(keywords);
                relativeLayout_search.setVisibility(View.GONE);
                relativeLayout_viewpager.setVisibility(View.VISIBLE);
                // Category 3 empties the query box right after filling it. Code 2 then searches
                // with an empty keyword, and the title shows a fixed label instead of the keyword.
                if (type_category == 3) {
                    relativeLayout_search.setVisibility(View.GONE);
                    editText_searchText.setText("");
                    textView_agreement.setText("自由模板");
                    requestTask(2);
                } else if (type_category == 4 || type_category == 110) {
                    // The MV categories must pass "refresh", because case 4 of onRequestData reads
                    // loadmore[0] without checking the length.
                    relativeLayout_search.setVisibility(View.GONE);
                    textView_agreement.setText("相册MV");
                    requestTask(4, "refresh");
                } else {
                    requestTask(1);
                }

            } else if (extras.containsKey("tag_type")) {
                // Tag mode maps tag_type 3 to category 4, so the MV preview, collect type and
                // create paths apply to it. Any other tag_type becomes the category as is; for
                // example, tag_type 1 gives the poster path. The title uses descriptions when
                // present and falls back to the name.
                tag_type = extras.getInt("tag_type");
                if (tag_type == 3) {
                    type_category = 4;
                } else {
                    type_category = tag_type;
                }
                name = extras.getString("name");
                String descriptions = extras.getString("descriptions");
                if (descriptions != null) {
                    textView_agreement.setText(descriptions);
                } else {
                    textView_agreement.setText(name);
                }
                relativeLayout_search.setVisibility(View.GONE);
                relativeLayout_viewpager.setVisibility(View.VISIBLE);
                requestTask(19);
            } else {
                relativeLayout_search_tab.setVisibility(View.VISIBLE);
                // The stored history comes back untyped and is cast to ArrayList<String>, the type
                // saveSearchHistoryToSharePreference writes under the same key.
                ArrayList<String> list = (ArrayList<String>) SPUtils.getObjFromSp(this, CommonConstants.TAB_SEARCH);
                if (list != null && list.size() != 0) {
                    final ArrayList<String> finalList = minusListToTen(list, 10);
                    Collections.reverse(finalList);
                    searchTipsGroupView_history.initViews(finalList, new OnSearchItemClick() {
                        // A tapped history chip fills the box, moves the cursor to the end and
                        // searches at once. Category 110 uses the MV list, 0 hands off to
                        // SubjectActivity, and any other category requests code 1.
                        @Override
                        public void onSearchClick(int position) {
                            int length = finalList.get(position).length();
                            editText_searchText.setText("" + finalList.get(position));
                            editText_searchText.setSelection(length);
                            if (type_category == 110) {
                                requestTask(4, "refresh");
                            } else if (type_category == 0) {
                                skipToSubjectActivity();
                            } else {
                                requestTask(1);
                            }
                        }
                    });
                } else {
                    // With no stored history, the chips and their header are hidden together.
                    searchTipsGroupView_history.setVisibility(View.GONE);
                    lineatLayout_search_tab.setVisibility(View.GONE);
                }
                requestTask(5);
            }

        }

        listBeans = new ArrayList<>();
        indexHandPickAdapter = new IndexHandPickAdapter(SearchActivity.this, listBeans);
        indexHandPickAdapter.setHideTittle(true);
        recyclerView.setAdapter(indexHandPickAdapter);
        indexHandPickAdapter.setOnItemClickListener(this);
        // Two-column staggered grid. GAP_HANDLING_NONE stops the manager from moving items on its
        // own, and the scroll listener in initEvent recalculates span assignments instead.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        gridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(gridLayoutManager);
        SpacesItemForRecycleView decoration = new SpacesItemForRecycleView(SpaceItem);
        recyclerView.addItemDecoration(decoration);
        gridLayoutManager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Vertical list of hot words. A tap works like a history chip tap: the word becomes the query,
     * the cursor goes to its end, and category 110, 0 or any other picks the MV search,
     * SubjectActivity or code 1.
     */
    private void initSearchHotRecycleViewConfig() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        searchHotAdapter = new SearchHotAdapter(this, list_hot);
        rv_search_hot.setAdapter(searchHotAdapter);
        rv_search_hot.setLayoutManager(layoutManager);
        searchHotAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                int length = list_hot.get(position).length();
                editText_searchText.setText(list_hot.get(position));
                editText_searchText.setSelection(length);
                if (type_category == 110) {
                    requestTask(4, "refresh");
                } else if (type_category == 0) {
                    skipToSubjectActivity();
                } else {
                    requestTask(1);
                }
            }
        });
    }

    /**
     * Inflates the preview popup layout once and keeps references to its views. Every preview
     * (cases 6, 8, 14 and posters) fills these same views. The exit, collect, make and share icons
     * send their clicks to onClick.
     */
    private void initPopupWindow() {
        popupWindowUtils = PopupWindowUtils.getInstance();
        popupWindowUtils.initPopupWindow(getContext());
        view_popup = LayoutInflater.from(SearchActivity.this).inflate(R.layout.video_preview_popupwindow, null);
        jcVideoPlayer = view_popup.findViewById(R.id.videocontroller1);
        imageView_poster = view_popup.findViewById(R.id.imageView_poster);
        cardView_popup = view_popup.findViewById(R.id.cardView_popup);
        relativeLayout_popup_detail = view_popup.findViewById(R.id.relativeLayout_popup_detail);
        textView_title_popup = view_popup.findViewById(R.id.textView_popup_title);
        textView_cantext = view_popup.findViewById(R.id.textView_cantext);
        textView_canimage = view_popup.findViewById(R.id.textView_canimage);
        textView_play_num = view_popup.findViewById(R.id.textView_play_num);
        textView_play_time = view_popup.findViewById(R.id.textView_play_time);
        textView_play_screendetail = view_popup.findViewById(R.id.textView_play_screendetail);
        textView_price_type = view_popup.findViewById(R.id.textView_price_type);
        textView_desc = view_popup.findViewById(R.id.textView_desc);
        imageView_vip_preview = view_popup.findViewById(R.id.imageView_vip_preview);
        button_makeNow_preview = view_popup.findViewById(R.id.button_makeNow_preview);
        imageView_screendetail = view_popup.findViewById(R.id.imageView_screendetail);
        imageView1 = view_popup.findViewById(R.id.imageView1);
        imageView2 = view_popup.findViewById(R.id.imageView2);
        imageView3 = view_popup.findViewById(R.id.imageView3);
        imageView4 = view_popup.findViewById(R.id.imageView4);
        imageView_collect = view_popup.findViewById(R.id.imageView_collect);
        imageView_exit = view_popup.findViewById(R.id.imageView_exit);
        imageView_shareTemplate = view_popup.findViewById(R.id.imageView_share_template);
        imageView_exit.setOnClickListener(this);
        imageView_collect.setOnClickListener(this);
        button_makeNow_preview.setOnClickListener(this);
        imageView_shareTemplate.setOnClickListener(this);
    }

    /**
     * Trims from the front, in place, until at most num entries remain. For example, 13 saved
     * searches with num 10 lose indices 0 to 2, the three oldest. The caller's list is both
     * changed and returned; a list at or below num comes back untouched.
     */
    private ArrayList<String> minusListToTen(ArrayList<String> list, int num) {
        int size = list.size();
        if (size > num) {
            for (int i = 0; i < size - num; i++) {
                list.remove(0);
            }
        }
        return list;
    }

    /**
     * Wires the search box, the clear, cancel, back, delete-history and feedback views, grid
     * scrolling and the refresh gestures. Category 0 turns both refresh gestures off, so its grid
     * changes only through new searches.
     */
    @Override
    protected void initEvent() {
        if (type_category == 0) {
            smartRefreshLayout.setEnableLoadMore(false);
            smartRefreshLayout.setEnableRefresh(false);
        }
        indexHandPickAdapter.setOnItemClickListener(this);
        editText_searchText.setOnEditorActionListener(this);
        imageView_cleatTxt.setOnClickListener(this);
        textView_searchCancel.setOnClickListener(this);
        imageView_back.setOnClickListener(this);
        imageView_delete_history.setOnClickListener(this);
        textView_provide_advice.setOnClickListener(this);
        // Reassigning spans on each scroll state change stops the staggered grid from leaving
        // holes, since the manager was told not to handle gaps itself.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof StaggeredGridLayoutManager) {
                    ((StaggeredGridLayoutManager) layoutManager).invalidateSpanAssignments();
                }
            }
        });
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // Load-more advances the page first and then uses the same precedence as obtainData: a
            // tag search wins over the category, then category 3, then the MV categories, then the
            // general list.
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                currentPage++;
                if (tag_type != -1) {
                    requestTask(19, "loadMore");
                } else if (type_category == 3) {
                    requestTask(2, "loadMore");
                } else if (type_category == 4 || type_category == 110) {
                    requestTask(4, "loadMore");
                } else {
                    requestTask(1, "loadMore");
                }


            }

            // Refresh starts again at page 1 with the same precedence, resets the footer text and
            // stops the header after a 1000 ms delay. It also clears the no-more-data flag that an
            // empty appended page sets in onSuccess; without this, load-more would stay blocked
            // after a refresh.
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 1;
                if (tag_type != -1) {
                    requestTask(19, "refresh");
                } else if (type_category == 3) {
                    requestTask(2, "refresh");
                } else if (type_category == 4 || type_category == 110) {
                    requestTask(4, "refresh");
                } else {
                    requestTask(1, "refresh");
                }
                ClassicsFooter.REFRESH_FOOTER_FINISH = "加载完成";
                smartRefreshLayout.finishRefresh(1000);
                smartRefreshLayout.setEnableLoadMore(true);
                smartRefreshLayout.setEnableRefresh(true);
                smartRefreshLayout.setNoMoreData(false);
            }
        });
        // Only an emptied query box triggers anything here. It rebuilds the history chips from
        // storage and brings back the search panel, while hiding the results and the no-result
        // view.
        editText_searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable text) {
                if (text.toString().length() == 0) {
                    ArrayList<String> list = (ArrayList<String>) SPUtils.getObjFromSp(SearchActivity.this, CommonConstants.TAB_SEARCH);
                    if (list != null && list.size() != 0) {
                        final ArrayList<String> finalList = minusListToTen(list, 10);
                        Collections.reverse(finalList);
                        searchTipsGroupView_history.setVisibility(View.VISIBLE);
                        lineatLayout_search_tab.setVisibility(View.VISIBLE);
                        searchTipsGroupView_history.removeAllViews();
                        // Chips rebuilt here route only category 110 to the MV search; every other
                        // category, 0 included, requests code 1.
                        searchTipsGroupView_history.initViews(finalList, new OnSearchItemClick() {
                            @Override
                            public void onSearchClick(int position) {
                                int length = finalList.get(position).length();
                                editText_searchText.setText(finalList.get(position));
                                editText_searchText.setSelection(length);
                                if (type_category == 110) {
                                    requestTask(4, "refresh");
                                } else {
                                    requestTask(1);
                                }
                            }
                        });
                    } else {
                        searchTipsGroupView_history.setVisibility(View.GONE);
                        lineatLayout_search_tab.setVisibility(View.GONE);
                    }
                    linearLayout_search_no.setVisibility(View.GONE);
                    relativeLayout_search_tab.setVisibility(View.VISIBLE);
                    smartRefreshLayout.setVisibility(View.GONE);

                }
            }
        });
    }


    /**
     * Turns a request code into one presenter call, and the optional varargs carry the load kind
     * ("refresh", "loadMore", "update") for the paged lists. onSuccess treats loadType 4 as a
     * replacing page and 5 as an appended page, so 5 is passed only for loadMore. Every code given
     * to requestTask in this class has a case here.
     */
    @Override
    public void onRequestData(int datatype, String... loadmore) {
        // A new params map is built for each call, and only cases 4, 10 and 11 fill it, so keys
        // from one request never carry into another.
        HashMap<String, String> params = new HashMap<>();
        switch (datatype) {
            // General template search, page size 9. With no load kind it behaves like refresh, and
            // a load kind other than refresh or loadMore sends nothing.
            case 1:
                if (loadmore.length == 0) {
                    posterPresenter.getTemplateList(datatype, 4, type_category, catid, editText_searchText.getText().toString(), currentPage, 9, 0, screentype);
                } else {
                    String loadType = loadmore[0];
                    if (loadType.equals("loadMore")) {
                        posterPresenter.getTemplateList(datatype, 5, type_category, catid, editText_searchText.getText().toString(), currentPage, 9, 0, screentype);
                    } else if (loadType.equals("refresh")) {
                        posterPresenter.getTemplateList(datatype, 4, type_category, catid, editText_searchText.getText().toString(), currentPage, 9, 0, screentype);
                    }
                }
                break;
            // getH5VideoModelData search with the same page size; here "update" counts as a
            // refresh.
            case 2:
                if (loadmore.length == 0) {
                    posterPresenter.getH5VideoModelData(0, 0, currentPage, 9, editText_searchText.getText().toString(), 2, 4);
                } else {
                    String loadType = loadmore[0];
                    if (loadType.equals("loadMore")) {
                        posterPresenter.getH5VideoModelData(0, 0, currentPage, 9, editText_searchText.getText().toString(), 2, 5);
                    } else if (loadType.equals("refresh") || loadType.equals("update")) {
                        posterPresenter.getH5VideoModelData(0, 0, currentPage, 9, editText_searchText.getText().toString(), 2, 4);
                    }
                }
                break;
            // The MV search pages by 10 and needs a load kind. Every caller shown passes "refresh"
            // or "loadMore".
            case 4:
                params.put("catid", "0");
                params.put("sort", "0");
                params.put("page", "" + currentPage);
                params.put("pagenum", "10");
                params.put("keyword", editText_searchText.getText().toString());
                if (loadmore[0].equals("refresh") || loadmore[0].equals("update")) {
                    posterPresenter.getMvData(datatype, 4, params);
                } else if (loadmore[0].equals("loadMore")) {
                    posterPresenter.getMvData(datatype, 5, params);
                }
                break;
            // Maps the screen's category to the hot-word category: 122 to 1, 117 to 2, 110 to 3, 0
            // to 5, 1 to 4, and anything else unchanged. Categories 1 and 4 therefore both ask for
            // hot words of category 4.
            case 5:
                int category = 0;
                if (type_category == 122) {
                    category = 1;
                } else if (type_category == 117) {
                    category = 2;
                } else if (type_category == 110) {
                    category = 3;
                } else if (type_category == 0) {
                    category = 5;
                } else if (type_category == 1) {
                    category = 4;
                } else
                    category = type_category;
                posterPresenter.getHotWord(datatype, 4, category);
                break;
            // The preview requests and the create and zip requests below read listBeanSelect, so
            // they are valid only after onItemClick has set it.
            case 6:
                posterPresenter.getVideoPreViewData(datatype, 4, listBeanSelect.getId(), 2);
                break;
            case 8:
                posterPresenter.getMvPreviewData(datatype, 4, "" + listBeanSelect.getId());
                break;
            // 9 and 17 send the same status request, and onSuccess tells them apart. 9 checks that
            // the session is still valid; 17 refreshes the stored user before a VIP check. Both
            // read App.loginSmsBean, and their callers issue them only when it is non-null.
            case 9:
            case 17:
                posterPresenter.getUserIndexStatus(datatype, 4, App.loginSmsBean.getAppkey(), App.loginSmsBean.getAccesstoken(), App.loginSmsBean.getUserid());
                break;
            // Collect type: the MV categories send "4", posters send "1" and all others send "2".
            // Case 11 uses the same mapping, so a state check and a toggle address the same
            // record.
            case 10:
                params.put("userid", App.loginSmsBean.getUserid());
                params.put("id", listBeanSelect.getId() + "");
                if (type_category == 110 || type_category == 4) {
                    params.put("type", "4");
                } else if (type_category == 1) {
                    params.put("type", "1");
                } else {
                    params.put("type", "2");
                }
                posterPresenter.judgeCollect(params, datatype, 4);
                break;
            case 11:
                params.put("userid", App.loginSmsBean.getUserid());
                params.put("id", listBeanSelect.getId() + "");
                if (type_category == 110 || type_category == 4) {
                    params.put("type", "4");
                } else if (type_category == 1) {
                    params.put("type", "1");
                } else {
                    params.put("type", "2");
                }
                posterPresenter.collectWork(params, datatype, 4);
                break;
            case 12:
                posterPresenter.createMvData(datatype, 4, "" + listBeanSelect.getId());
                break;
            case 13:
                posterPresenter.createPosterWorks(datatype, 4, "" + listBeanSelect.getId(), "" + listBeanSelect.getType());
                break;
            case 14:
                posterPresenter.getLocalVideoPreVidewData(datatype, 4, "" + listBeanSelect.getId());
                break;
            case 15:
                posterPresenter.getZipSourceData(datatype, 4, "" + listBeanSelect.getId(), App.loginSmsBean.getUserid());
                break;
            case 16:
                posterPresenter.getLocalVideoEditData(datatype, 4, "" + listBeanSelect.getId(), App.loginSmsBean.getUserid());
                break;
            case 18:
                posterPresenter.getLocalMatVideoEditData("" + listBeanSelect.getId(), App.loginSmsBean.getUserid(), datatype, 4);
                break;
            // Tag search by name and tag_type, with the same load kinds as code 1.
            case 19:
                if (loadmore.length == 0) {
                    posterPresenter.searchTemplate(datatype, 4, name, tag_type, currentPage);
                } else {
                    String loadType = loadmore[0];
                    if (loadType.equals("loadMore")) {
                        posterPresenter.searchTemplate(datatype, 5, name, tag_type, currentPage);
                    } else if (loadType.equals("refresh")) {
                        posterPresenter.searchTemplate(datatype, 4, name, tag_type, currentPage);
                    }
                }
                break;
        }
    }

    /**
     * Dispatches each response by its request code. List cases hide the search panel, preview
     * cases fill the shared popup and show it, and the status and create cases chain more requests
     * or start editors. Each case that reaches the end of the switch also stops both refresh
     * indicators.
     */
    @Override
    public void onSuccess(int dataType, Object obj, int loadType) {
        super.onSuccess(dataType, obj, loadType);
        switch (dataType) {
            // Tag (19) and general (1) results. A replacing page shows the no-result view when it
            // is empty and the grid otherwise. An appended page that comes back empty marks no
            // more data, so the footer stops asking.
            case 19:
            case 1:
                relativeLayout_search_tab.setVisibility(View.GONE);
                DataBean data1 = (DataBean) obj;
                if (data1 != null) {
                    if (loadType == 4) {
                        if (data1.getList().size() == 0) {
                            linearLayout_search_no.setVisibility(View.VISIBLE);
                            smartRefreshLayout.setVisibility(View.GONE);
                        } else {
                            linearLayout_search_no.setVisibility(View.GONE);
                            smartRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        listBeans.clear();
                        listBeans.addAll(data1.getList());

                    } else if (loadType == 5) {
                        if (data1.getList().size() == 0) {
                            smartRefreshLayout.setNoMoreData(true);
                        } else {
                            ClassicsFooter.REFRESH_FOOTER_FINISH = "加载完成";
                        }
                        listBeans.addAll(data1.getList());
                    }
                    indexHandPickAdapter.notifyDataSetChanged();
                }
                break;
            // getH5VideoModelData results arrive wrapped in RequestResultBean and use getLists.
            // This case replaces or appends like the others, but it does not switch to the
            // no-result view.
            case 2:
                relativeLayout_search_tab.setVisibility(View.GONE);
                if (obj instanceof RequestResultBean) {
                    data1 = (DataBean) ((RequestResultBean) obj).getData();
                    if (data1 != null) {
                        if (loadType == 4) {
                            listBeans.clear();
                            listBeans.addAll(data1.getLists());
                        } else if (loadType == 5) {
                            if (data1.getLists().size() == 0) {
                                smartRefreshLayout.setNoMoreData(true);
                            } else {
                                ClassicsFooter.REFRESH_FOOTER_FINISH = "加载完成";
                            }
                            listBeans.addAll(data1.getLists());
                        }
                        indexHandPickAdapter.notifyDataSetChanged();
                    }
                }

                break;
            // MV results are tested for emptiness after the list is replaced, which gives the same
            // visible outcome as case 1.
            case 4:
                relativeLayout_search_tab.setVisibility(View.GONE);
                RequestResultBean resultBean = (RequestResultBean) obj;
                data1 = (DataBean) resultBean.getData();
                if (data1 != null) {

                    if (loadType == 4) {
                        listBeans.clear();
                        listBeans.addAll(data1.getLists());
                        if (listBeans.size() == 0) {
                            linearLayout_search_no.setVisibility(View.VISIBLE);
                            smartRefreshLayout.setVisibility(View.GONE);
                        } else {
                            linearLayout_search_no.setVisibility(View.GONE);
                            smartRefreshLayout.setVisibility(View.VISIBLE);
                        }

                    } else if (loadType == 5) {
                        if (data1.getLists().size() == 0) {
                            smartRefreshLayout.setNoMoreData(true);
                        } else {
                            ClassicsFooter.REFRESH_FOOTER_FINISH = "加载完成";
                        }
                        listBeans.addAll(data1.getLists());
                    }
                    indexHandPickAdapter.notifyDataSetChanged();
                }

                break;
            // Hot words replace the whole list on each response.
            case 5:
                RequestResultBean hotWordResult = (RequestResultBean) obj;
                HotWordBean data = (HotWordBean) hotWordResult.getData();
                list_hot.clear();
                list_hot.addAll(data.getList());
                searchHotAdapter.notifyDataSetChanged();
                break;
            // Cloud video preview. It sizes the player for the screen type, starts background
            // music when a URL is given, and fills counts, price, title, duration and resolution
            // before showing the popup. Templates of any type other than 1 get a fixed base
            // address in front of the thumbnail path and hide the player title. A non-zero error
            // shows nothing.
            case 6:
                RequestResultBean requestResultBean = (RequestResultBean) obj;
                if (requestResultBean.getError() == 0) {
                    videoPreviewBean = (VideoPreviewBean) requestResultBean.getData();
                    VideoPreviewBean.ListBean listBean = videoPreviewBean.getList();
                    imageView_screendetail.setVisibility(View.VISIBLE);
                    textView_play_screendetail.setVisibility(View.VISIBLE);
                    int screenType = listBean.getScreen_type();
                    textView_desc.setVisibility(View.VISIBLE);
                    String describe = listBean.getDescribe();
                    textView_desc.setText(describe == null ? "" : describe);
                    jcVideoPlayer.setLayoutParams(setScreenSize(screenType, jcVideoPlayer));
                    url = listBean.getUrl();
                    String bgmusic_url = listBean.getBgmusic_url();
                    if (bgmusic_url != null && !bgmusic_url.equals("")) {
                        jcVideoPlayer.initPlayAudio(bgmusic_url);
                    }
                    template_type = listBean.getTemplate_type();

                    listBeanSelect.getTitle();

                    if (template_type == 1) {
                        jcVideoPlayer.setUp(url, JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL);
                        Glide.with(getContext()).load(Uri.parse(listBean.getThumb())).into(jcVideoPlayer.thumbImageView);
                    } else {
                        jcVideoPlayer.setUp(url, JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL);
                        Glide.with(getContext()).load(Uri.parse("http://res.appcdn.example/" + listBean.getThumb())).into(jcVideoPlayer.thumbImageView);
                        jcVideoPlayer.titleTextView.setVisibility(View.GONE);
                    }
                    VideoPreviewBean.ListBean.ParamBean param = listBean.getParam();
                    if (param != null) {
                        // With 3 images and 2 videos, the image counter shows 5 while
                        // textView_play_num shows only the 2 videos.
                        imageCount = param.getImage() + param.getVideo();
                        textView_canimage.setText(imageCount + "");
                        textView_cantext.setText(param.getText() + "");
                        textView_play_num.setText(param.getVideo() + "");
                    }
                    is_contains_video = listBean.getIs_contain_video();

                    showTextViewPriceType(listBean.getPrice(), listBean.getVip_template());
                    if (listBean.getCatid_new() == 136) {
                        textView_price_type.setVisibility(View.GONE);
                    }
                    button_makeNow_preview.setText(R.string.make_now);
                    textView_title_popup.setText(listBeanSelect.getTitle());
                    String timeMinuteSecond = DateUtils.secondTFormat(listBean.getDuration());
                    textView_play_time.setText(timeMinuteSecond);
                    textView_play_screendetail.setText(listBeanSelect.getDpi());
                    showPopupWindow();
                }
                break;
            // MV preview. Price 0 shows the free label; otherwise it shows the price with its
            // unit. A vip_template that parses to 1 swaps the price for the VIP icon. The slot
            // counters and description used by video previews are hidden, and because the popup
            // views are shared they stay hidden until another case sets them visible again. A null
            // payload returns before the refresh indicators are stopped, and a failed response
            // shows its message and hides the make button.
            case 8:
                requestResultBean = (RequestResultBean) obj;
                if (requestResultBean.getError() == 0) {
                    videoPreviewBean = (VideoPreviewBean) requestResultBean.getData();
                    if (videoPreviewBean == null) {
                        return;
                    }
                    VideoPreviewBean.ListBean previewBean = videoPreviewBean.getList();
                    int screenType = previewBean.getScreentype();
                    jcVideoPlayer.setLayoutParams(setScreenSize(screenType, jcVideoPlayer));
                    url = previewBean.getUrl();
                    jcVideoPlayer.setUp(url, JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL);
                    Glide.with(this).load(Uri.parse(previewBean.getThumb())).into(jcVideoPlayer.thumbImageView);
                    if (previewBean.getPrice() == 0) {
                        textView_price_type.setText("免费");
                    } else {
                        textView_price_type.setText(previewBean.getPrice() + "传影豆");
                    }
                    if (Float.parseFloat(previewBean.getVip_template()) == 1) {
                        textView_price_type.setVisibility(View.GONE);
                        imageView_vip_preview.setVisibility(View.VISIBLE);
                    } else {
                        textView_price_type.setVisibility(View.VISIBLE);
                        imageView_vip_preview.setVisibility(View.GONE);
                    }
                    textView_price_type.setTextColor(Color.rgb(255, 180, 0));
                    textView_play_screendetail.setText(listBeanSelect.getDpi());
                    textView_title_popup.setText(listBeanSelect.getTitle());
                    button_makeNow_preview.setText("上传图片 开始制作");
                    RelativeLayout.LayoutParams imageView_screendetail_params = (RelativeLayout.LayoutParams) imageView_screendetail.getLayoutParams();
                    imageView_screendetail_params.setMargins(0, 0, 0, 0);
                    imageView_screendetail.setLayoutParams(imageView_screendetail_params);
                    textView_canimage.setVisibility(View.GONE);
                    textView_cantext.setVisibility(View.GONE);
                    textView_play_num.setVisibility(View.GONE);
                    textView_play_time.setVisibility(View.GONE);
                    imageView1.setVisibility(View.GONE);
                    imageView2.setVisibility(View.GONE);
                    imageView3.setVisibility(View.GONE);
                    imageView4.setVisibility(View.GONE);
                    cardView_popup.setVisibility(View.VISIBLE);
                    textView_desc.setVisibility(View.GONE);
                    showPopupWindow();


                } else {
                    ToastUtil.show(requestResultBean.getMsg());
                    button_makeNow_preview.setVisibility(View.GONE);
                }

                break;
            // Error 2 or 200 is treated as an ended session: the stored user is cleared, isLogin
            // becomes false and the collect icon resets. Any other result asks for the collect
            // state with code 10, so code 10 only follows a valid session.
            case 9:
                requestResultBean = (RequestResultBean) obj;
                if (requestResultBean.getError() == 2 || requestResultBean.getError() == 200) {
                    isLogin = false;
                    imageView_collect.setImageResource(R.mipmap.icon_collect3x);
                    SPUtils.clearSp(getContext(), "userBean");
                    ToastUtil.show(requestResultBean.getMsg());
                } else {
                    isLogin = true;
                    requestTask(10);
                }

                break;
            // The data object is serialised back to JSON with Gson and read with org.json to get
            // the boolean "iscollect". A missing key throws JSONException, which is only printed,
            // leaving the icon unchanged. "init" sets the icon silently, while case 11 passes
            // "click" so a toast confirms the toggle.
            case 10:
                requestResultBean = (RequestResultBean) obj;
                String collectStateJson = new Gson().toJson(requestResultBean.getData());
                try {
                    JSONObject jsonObject = new JSONObject(collectStateJson);
                    boolean iscollect = jsonObject.getBoolean("iscollect");
                    setImageCollect(iscollect, "init");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 11:
                requestResultBean = (RequestResultBean) obj;
                String collectToggleJson = new Gson().toJson(requestResultBean.getData());
                try {
                    JSONObject jsonObject = new JSONObject(collectToggleJson);
                    boolean iscollect = jsonObject.getBoolean("iscollect");
                    setImageCollect(iscollect, "click");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Creating an MV work opens GalleryMvActivity with the returned CreateMvBean and type
            // "system". Without a stored user, it shows a login toast and opens LoginActivity
            // instead.
            case 12:
                if (App.loginSmsBean != null) {
                    RequestResultBean createMvResult = (RequestResultBean) obj;
                    CreateMvBean createMvBean = (CreateMvBean) createMvResult.getData();
                    Intent intent = new Intent(SearchActivity.this, GalleryMvActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", createMvBean);
                    bundle.putString("type", "system");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    ToastUtil.show("请先登录");
                    Intent intent = new Intent(SearchActivity.this, LoginActivity.class);
                    intent.putExtra("flag", "other");
                    startActivity(intent);

                }
                break;
            // The created poster work is stored both in this activity and in BaseActivity's static
            // workBean before the font check. That check ends in skipPostEditActivity once every
            // font is present.
            case 13:
                RequestResultBean createPosterResult = (RequestResultBean) obj;
                workBean = (WorkBean) createPosterResult.getData();
                BaseActivity.workBean = workBean;
                searchFont();
                break;
            // Local or VE preview (template type 3 or 5); type 5 hides the resolution details.
            // Unlike case 6, both thumbnail branches use the path as given, and the resolution
            // comes from the preview rather than the grid item. The description view is shown only
            // when a description exists.
            case 14:
                RequestResultBean videoPreview = (RequestResultBean) obj;
                if (videoPreview.getError() == 0) {
                    videoPreviewBean = (VideoPreviewBean) videoPreview.getData();
                    VideoPreviewBean.ListBean listBean = videoPreviewBean.getList();
                    int tempType = listBean.getTemplate_type();
                    if (tempType == 5) {
                        imageView_screendetail.setVisibility(View.GONE);
                        textView_play_screendetail.setVisibility(View.GONE);
                    } else {
                        imageView_screendetail.setVisibility(View.VISIBLE);
                        textView_play_screendetail.setVisibility(View.VISIBLE);
                    }
                    jcVideoPlayer.setLayoutParams(setScreenSize(listBean.getScreen_type(), jcVideoPlayer));
                    url = listBean.getUrl();
                    String bgmusic_url = listBean.getBgmusic_url();
                    if (bgmusic_url != null && !bgmusic_url.equals("")) {
                        jcVideoPlayer.initPlayAudio(bgmusic_url);
                    }
                    template_type = listBean.getTemplate_type();
                    if (template_type == 1) {
                        jcVideoPlayer.setUp(url, JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL);
                        Glide.with(getContext()).load(Uri.parse(listBean.getThumb())).into(jcVideoPlayer.thumbImageView);
                    } else {
                        jcVideoPlayer.setUp(url, JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL);
                        Glide.with(getContext()).load(listBean.getThumb()).into(jcVideoPlayer.thumbImageView);
                        jcVideoPlayer.titleTextView.setVisibility(View.GONE);
                    }
                    VideoPreviewBean.ListBean.ParamBean param = listBean.getParam();
                    if (param != null) {
                        imageCount = param.getImage() + param.getVideo();
                        textView_canimage.setText(String.valueOf(imageCount));
                        textView_cantext.setText(String.valueOf(param.getText()));
                        textView_play_num.setText(String.valueOf(param.getVideo()));
                    }
                    is_contains_video = listBean.getIs_contain_video();
                    showTextViewPriceType(listBean.getPrice(), listBean.getVip_template());
                    button_makeNow_preview.setText(R.string.make_now);
                    textView_title_popup.setText(listBeanSelect.getTitle());
                    String timeMinuteSecond = DateUtils.secondTFormat(listBean.getDuration());
                    textView_play_time.setText(timeMinuteSecond);
                    textView_play_screendetail.setText(listBean.getDpi());
                    if (listBean.getDescribe() != null) {
                        textView_desc.setText(listBean.getDescribe());
                        textView_desc.setVisibility(View.VISIBLE);
                    } else {
                        textView_desc.setVisibility(View.GONE);
                    }
                    showPopupWindow();
                }
                break;
            // Zip info is handed to the zip presenter on a single-thread executor. The VE flag is
            // true for any template type other than 3 and is read from videoPreviewBean on that
            // thread. onSuccess(String) further down then stores the reported path and loads the
            // edit data. An error only shows its message.
            case 15:
                RequestResultBean result = (RequestResultBean) obj;
                if (result.getError() == 0) {
                    zipModelBean = (ZipModelBean) result.getData();
                    ExecutorsUtils.getSingleExcutorService().execute(new Runnable() {
                        @Override
                        public void run() {
                            boolean isVe = 3 != videoPreviewBean.getList().getTemplate_type();
                            localVideoPreviewPresenter.setVeTemplate(isVe);
                            localVideoPreviewPresenter.judgeZip(zipModelBean);
                        }
                    });
                } else {
                    ToastUtil.show(result.getMsg());
                }
                break;
            // 16 (no matting) and 18 (matting) both deliver a LocalVideoEditBean and continue to
            // the font check; an error only shows its message.
            case 16:
            case 18:
                requestResultBean = (RequestResultBean) obj;
                if (requestResultBean.getError() == 0) {
                    localVideoEditBean = (LocalVideoEditBean) requestResultBean.getData();
                    searchFont();
                } else {
                    ToastUtil.show(requestResultBean.getMsg());
                }
                break;
            // The fresh user status is saved and read back into App.loginSmsBean, then
            // judgeUserStatus decides. Users without VIP go to VipManagerActivity. VIP users get
            // the popup closed and the same routing as the make button: first by category, then by
            // template_type.
            case 17:
                requestResultBean = (RequestResultBean) obj;
                String s2 = new Gson().toJson(requestResultBean.getData());
                LoginSmsBean loginSmsBean = new Gson().fromJson(s2, LoginSmsBean.class);
                SPUtils.saveObj2SP(getContext(), loginSmsBean, "userBean");
                App.loginSmsBean = (LoginSmsBean) SPUtils.getObjFromSp(getContext(), "userBean");
                if (judgeUserStatus()) {
                    popupWindowUtils.dismissPopupWindow();
                    Intent intent = new Intent();
                    Bundle bundle = getBundle();
                    if (type_category == 4 || type_category == 110) {
                        MobclickAgent.onEvent(getContext(), "MVTemplateCreateWork");
                        requestTask(12);
                    } else if (type_category == 1) {
                        MobclickAgent.onEvent(getContext(), "posterTemplateCreateWork");
                        requestTask(13);
                    } else {
                        // Cloud video templates (type 2) pick the editor by is_matting. 1 or 2 go
                        // to AeImageMatActivity, 3 goes to VideoEditCommonActivity, and anything
                        // else goes to VideoEditActivity; the matting value travels as "mat_type".
                        if (template_type == 2) {
                            VideoPreviewBean.ListBean bean = videoPreviewBean.getList();
                            int isMat = bean.getIs_matting();
                            if (isMat == 1 || isMat == 2) {
                                bundle.putInt("mat_type", bean.getIs_matting());
                                intent.setClass(SearchActivity.this, AeImageMatActivity.class);
                            } else if (isMat == 3) {
                                bundle.putInt("mat_type", bean.getIs_matting());
                                intent.setClass(SearchActivity.this, VideoEditCommonActivity.class);
                            } else {
                                handleAEMobEvent(bean.getScreen_type());
                                intent.setClass(SearchActivity.this, VideoEditActivity.class);
                            }
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else if (template_type == 1) {
                            intent.setClass(this, NewH5EditActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else if (template_type == 3 || template_type == 5) {
                            requestTask(15);
                        } else {
                            intent.setClass(SearchActivity.this, VideoEditFreeActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }

                    }


                } else {
                    skipToVipManager();
                }
                break;
        }
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }

    /**
     * Sets only the price label's text, not its visibility. vipTemplate is parsed as a float, so
     * it must be numeric text. "0" with price 30 shows the SVIP label with the price read from
     * videoPreviewBean; cases 6 and 14 pass that same price, so it is 30 again. "0" with price 0
     * shows the free label, and any other number shows "VIP".
     */
    private void showTextViewPriceType(int price, String vipTemplate) {
        if (Float.parseFloat(vipTemplate) == 0) {
            if (price > 0) {
                int svipPrice = videoPreviewBean.getList().getPrice();
                textView_price_type.setText("SVIP/" + svipPrice + "传影豆");
            } else {
                textView_price_type.setText("免费");
            }
        } else {
            textView_price_type.setText("VIP");
        }
    }

    /**
     * Analytics event for the make step of local templates: type 3 logs the local event, and any
     * other type logs the VE event.
     */
    private void handleMobEvent2(int tempType) {
        if (tempType == 3) {
            MobclickAgent.onEvent(this, "LocalStartMake");
        } else {
            MobclickAgent.onEvent(this, "VeStartMake");
        }

    }

    /**
     * Screen types 2 and 5 are the ones setScreenSize gives a 16:9 landscape player; they log the
     * horizontal-video event, and every other type logs the AE cloud event.
     */
    private void handleAEMobEvent(int screenType) {
        if (screenType == 2 || screenType == 5) {
            MobclickAgent.onEvent(this, "HorizontalVideoCreat");
        } else {
            MobclickAgent.onEvent(this, "AeCloudStartMake");
        }
    }

    /**
     * Same extras that onClick builds inline for the editors: template id, type "system", slot
     * count and the video flag. Call it only after a preview has set imageCount and
     * is_contains_video.
     */
    private Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("id", listBeanSelect.getId());
        bundle.putString("type", "system");
        bundle.putInt("imageCount", imageCount);
        bundle.putInt("is_contains_video", is_contains_video);
        return bundle;
    }

    private void skipToVipManager() {
        Intent intent = new Intent(SearchActivity.this, VipManagerActivity.class);
        startActivity(intent);
    }


    /**
     * Returns true when the stored user has VIP or SVIP status 1. With no stored user it shows the
     * login toast and returns false, which case 17 turns into a jump to VipManagerActivity.
     */
    private boolean judgeUserStatus() {
        LoginSmsBean loginSmsBean = App.loginSmsBean;
        if (loginSmsBean != null) {
            return loginSmsBean.getVip_status() == 1 || loginSmsBean.getSvip_status() == 1;
        } else {
            ToastUtil.show(R.string.please_login);
            return false;
        }
    }

    /**
     * Runs after the fonts are ready. A VE template (type 5) goes to VeTemplatePresenter with the
     * unzip path and font paths. Other local templates open LocalVideoEditActivity with the unzip
     * path, the id and both beans. veFontPathList is filled from VeFontUtil only when no downloads
     * filled it.
     */
    private void skipToLocalVideoEditActivity() {
        if (videoPreviewBean.getList().getTemplate_type() == 5) {
            if (veFontPathList.size() == 0) {
                veFontPathList = VeFontUtil.getFontLocatPath();
            }
            VeTemplatePresenter veTemplatePresenter = new VeTemplatePresenter(this);
            veTemplatePresenter.setOnVeTemplateCallBack(new OnVeTemplateCallBack() {
                @Override
                public void pickMultiImage(@NotNull String key) {
                    // The key is kept for onActivityResult. With no replaceable assets, the editor
                    // opens at once with an empty image list. Otherwise the picker allows up to as
                    // many PNG or JPEG images as there are assets, and the result returns under
                    // REQUEST_MULTI_IMAGE.
                    keyFolder = key;
                    int assetsSize = SingletonTemplateModel.getInstance().getModel().getAssetsSize();
                    if (assetsSize == 0) {
                        ArrayList<String> images = new ArrayList<>();
                        VideoPreviewBean.ListBean bean = videoPreviewBean.getList();
                        int id = videoPreviewBean.getList().getId();
                        TemplateEditActivity.start(SearchActivity.this, keyFolder, images, bean.getTitle(), bean.getScreen_type(), id);
                    } else {
                        Matisse.from(SearchActivity.this)
                                .choose(EnumSet.of(MimeType.PNG, MimeType.JPEG))
                                .maxSelectable(assetsSize)
                                .showSingleMediaType(true)
                                .picDetail(false)
                                .countable(true)
                                .theme(R.style.Matisse_Dracula)
                                .forResult(REQUEST_MULTI_IMAGE);
                    }
                }
            });
            // Hands over the unzip path and the font file paths; pickMultiImage above is the only
            // callback this class registers on the presenter.
            veTemplatePresenter.setVeFontPathList(path, veFontPathList);
        } else {
            Intent intent = new Intent(SearchActivity.this, LocalVideoEditActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("unZipPath", path);
            bundle.putString("id", listBeanSelect.getId() + "");
            bundle.putSerializable("zipModelBean", zipModelBean);
            bundle.putSerializable("localVideoEditBean", localVideoEditBean);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Matting counterpart of the local editor launch: same extras, plus the matting type under
     * "mat_type".
     */
    private void skipToLocalImageMatActivity(int matType) {
        Intent intent = new Intent(SearchActivity.this, ImageMattingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("unZipPath", path);
        bundle.putString("id", listBeanSelect.getId() + "");
        bundle.putSerializable("zipModelBean", zipModelBean);
        bundle.putSerializable("localVideoEditBean", localVideoEditBean);
        bundle.putInt("mat_type", matType);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    //搜索字体
    public void searchFont() {
        // Runs the font step that must finish before an editor opens. Its template_type comes from
        // the grid item, and the type-5 branch reads the VE font list from the unzipped template
        // at path. When fonts are needed, a preparation dialog is shown first and the downloads
        // report to onFinished. With none needed, the editor opens directly.
        int template_type = listBeanSelect.getTemplate_type();
        countNum = 0;

        if (template_type == 5) {
            isVeTemplate = true;
            veTemplateFont = VeFontUtil.getVeTemplateFont(path);
            veFontPathList.clear();
            if (veTemplateFont.size() > 0) {
                materialPrepareDialog = new MaterialPrepareDialog(getContext(), R.style.CustomTheme_Dialog);
                materialPrepareDialog.show();
                for (int i = 0; i < veTemplateFont.size(); i++) {
                    // The suffix is whatever follows the last dot: "a/b/Foo.ttf" gives ".ttf". A
                    // URL with no dot leaves split with the whole URL as its only element. The
                    // local path declared next shadows the unzip-path field, which was already
                    // read above.
                    String[] split = veTemplateFont.get(i).getFonturl().split("\\.");
                    String fontShuffix = "." + split[split.length - 1];
                    String path = App.fontDir + veTemplateFont.get(i).getPostscript() + fontShuffix;
                    veFontPathList.add(path);
                    XutilsHttp.getInstance().downFile(veTemplateFont.get(i).getFonturl(), path, this);
                }
            } else {
                skipToLocalVideoEditActivity();
            }
        } else {
            isVeTemplate = false;
            if (template_type == 3) {
                // Local templates (type 3) take their required fonts from localVideoEditBean and
                // posters take them from workBean. This matches which response ran before: 16/18
                // or 13.
                list_font = DownloadFontsUtils.getInstance().getNeedFonts(getContext(), localVideoEditBean);
            } else {
                list_font = DownloadFontsUtils.getInstance().getNeedFonts(getContext(), workBean);
            }
            if (list_font.size() > 0) {
                materialPrepareDialog = new MaterialPrepareDialog(getContext(), R.style.CustomTheme_Dialog);
                materialPrepareDialog.show();
                downloadFonts(list_font);
            } else {
                // With every font present, local templates pick the plain or matting editor by
                // is_matting (0 means plain), and posters go to the poster editor.
                if (template_type == 3) {
                    int is_matting = videoPreviewBean.getList().getIs_matting();
                    if (is_matting == 0) {
                        skipToLocalVideoEditActivity();
                    } else {
                        skipToLocalImageMatActivity(is_matting);
                    }
                } else {
                    skipPostEditActivity();
                }
            }
        }
    }

    /**
     * Opens the poster editor only when the created work carries its page list; otherwise it only
     * shows a toast.
     */
    private void skipPostEditActivity() {
        if (workBean.getWorkListBeans() != null) {
            startActivity(new Intent(SearchActivity.this, PosterEditNewActivity.class));
        } else
            ToastUtil.show("该模板暂时不能使用");
    }

    /**
     * Poster and local fonts are saved as App.fontDir plus the font's name plus the URL's suffix,
     * whereas VE fonts use the postscript name. This activity is the download callback, so the
     * batch ends in onFinished.
     */
    private void downloadFonts(List<FontsNewBean.ListBean.FontlistBean> list_font) {
        for (int i = 0; i < list_font.size(); i++) {
            String[] split = list_font.get(i).getFonturl().split("\\.");
            String fontShuffix = "." + split[split.length - 1];
            XutilsHttp.getInstance().downFile(list_font.get(i).getFonturl(), App.fontDir + list_font.get(i).getName() + fontShuffix, this);
        }
    }

    /**
     * "init" only swaps the icon; "click" also shows a toast, dark for a new collect and light for
     * a removal.
     */
    private void setImageCollect(boolean isCollect, String flag) {
        if (isCollect) {
            imageView_collect.setImageResource(R.mipmap.collected3x);
            if (flag.equals("click")) {
                ToastUtils.show(getContext(), "收藏成功!", Color.BLACK, true);
            }
        } else {
            imageView_collect.setImageResource(R.mipmap.icon_collect3x);
            if (flag.equals("click")) {
                ToastUtils.show(getContext(), "取消收藏!", Color.WHITE, false);
            }
        }
    }

    /**
     * A failed request stops both refresh indicators so the gestures can be used again.
     */
    @Override
    public void onError(int datatype, int errorCode, String message, int loadType) {
        super.onError(datatype, errorCode, message, loadType);
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }

    /**
     * Handles only the keyboard's search action. It hides the keyboard, resets to page 1 and
     * routes like a history tap, except that category 3 uses code 2. The query is saved to history
     * only when non-empty, and returning true consumes the action.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            currentPage = 1;
            if (type_category == 3) {
                requestTask(2);
            } else if (type_category == 4 || type_category == 110) {
                requestTask(4, "refresh");
            } else if (type_category == 0) {
                skipToSubjectActivity();
            } else {
                requestTask(1);
            }
            if (editText_searchText.getText().toString().length() > 0) {
                saveSearchHistoryToSharePreference();
            }
            return true;
        }

        return false;
    }

    /**
     * Passes the current query to SubjectActivity under "keyword"; this screen stays on the back
     * stack.
     */
    private void skipToSubjectActivity() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("keyword", editText_searchText.getText().toString());
        intent.setClass(this, SubjectActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * A repeated query is moved to the end instead of being added twice. Stored [a, b, c] plus a
     * search for "a" becomes [b, c, a], which is shown newest first as a, c, b. The stored list is
     * not capped here; readers trim it to the last ten only for display.
     */
    private void saveSearchHistoryToSharePreference() {
        ArrayList<String> list = (ArrayList<String>) SPUtils.getObjFromSp(SearchActivity.this, CommonConstants.TAB_SEARCH);

        if (list != null) {
            String searchContent = editText_searchText.getText().toString();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).equals(searchContent)) {
                    list.remove(i);
                    break;
                }
            }
            list.add(searchContent);
        } else {
            list = new ArrayList<>();
            list.add(editText_searchText.getText().toString());
        }
        SPUtils.saveObj2SP(SearchActivity.this, list, CommonConstants.TAB_SEARCH);
    }

    /**
     * Creates one Intent and one Bundle per click; only the branches that start an activity fill
     * them.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        String type;
        switch (v.getId()) {
            case R.id.imageView_back_agreement:
                finish();
                break;
            case R.id.clearTxt:
                editText_searchText.setText("");
                break;
            case R.id.searchCancel:
                finish();
                break;
            // Deleting history removes the stored list and hides the chips and their header; the
            // hot-word list stays visible.
            case R.id.imageView_delete_history:
                SPUtils.clearSp(this, CommonConstants.TAB_SEARCH);
                searchTipsGroupView_history.setVisibility(View.GONE);
                lineatLayout_search_tab.setVisibility(View.GONE);
                break;
            case R.id.textView_provide_advice:
                startActivity(new Intent(this, TemplateFeedbackActivity.class));
                break;
            // Toggling a collect needs a stored user and a valid session; otherwise LoginActivity
            // opens with flag "other".
            case R.id.imageView_collect:
                if (App.loginSmsBean != null) {
                    if (isLogin) {
                        requestTask(11, "NO_DIALOG");
                    } else {
                        intent.setClass(this, LoginActivity.class);
                        intent.putExtra("flag", "other");
                        startActivity(intent);
                    }
                } else {
                    intent.setClass(this, LoginActivity.class);
                    intent.putExtra("flag", "other");
                    startActivity(intent);
                }
                break;
            // Closes the popup, then requires storage permission and proceeds only when
            // isFastClick returns true. Both players are released before routing. VIP templates
            // (vip_template parsing to 1) go through code 17, which refreshes the user and checks
            // VIP before the same routing; non-VIP templates route at once.
            case R.id.button_makeNow_preview:
                popupWindowUtils.dismissPopupWindow();
                if (PermissionUtils.getInstance().chekPermissions(this, permissions, permissionsResult)) {
                    if (ButtonFastClickUtils.isFastClick()) {
                        MobclickAgent.onEvent(this, "videoTemplateCreateWork");
                        jcVideoPlayer.releaseMusicPlay();
                        JZVideoPlayerStandard.releaseAllVideos();
                        if (App.loginSmsBean != null && isLogin) {
                            // For category 3, the button sends preview request 6 again; case 6
                            // refills and reopens the popup rather than starting an editor.
                            if (type_category == 3) {
                                requestTask(6);
                            } else if (type_category == 4 || type_category == 110) {
                                //视频模板是否vip的判断
                                if (Float.parseFloat(listBeanSelect.getVip_template()) == 1) {
                                    requestTask(17);
                                } else {
                                    MobclickAgent.onEvent(this, "MVTemplateCreateWork");
                                    requestTask(12);
                                }
                            } else if (type_category == 1) {
                                //海报模板是否vip的判断
                                if (Float.parseFloat(listBeanSelect.getVip_template()) == 1) {
                                    requestTask(17);
                                } else {
                                    MobclickAgent.onEvent(this, "posterTemplateCreateWork");
                                    requestTask(13);
                                }

                            } else {
                                // H5 templates (type 1) open NewH5EditActivity with the same
                                // extras that getBundle builds.
                                if (template_type == 1) {
                                    if (Float.parseFloat(listBeanSelect.getVip_template()) == 1) {
                                        requestTask(17);
                                        return;
                                    }
                                    intent.setClass(this, NewH5EditActivity.class);
                                    type = "system";
                                    bundle.putInt("id", listBeanSelect.getId());
                                    bundle.putString("type", type);
                                    bundle.putInt("imageCount", imageCount);
                                    bundle.putInt("is_contains_video", is_contains_video);
                                    intent.putExtras(bundle);
                                    startActivity(intent);

                                } else if (template_type == 2) {
                                    if (Float.parseFloat(listBeanSelect.getVip_template()) == 1) {
                                        requestTask(17);
                                        return;
                                    }
                                    VideoPreviewBean.ListBean bean = videoPreviewBean.getList();
                                    int isMat = bean.getIs_matting();
                                    if (isMat == 1 || isMat == 2) {
                                        bundle.putInt("mat_type", videoPreviewBean.getList().getIs_matting());
                                        intent.setClass(SearchActivity.this, AeImageMatActivity.class);
                                    } else if (isMat == 3) {
                                        bundle.putInt("mat_type", videoPreviewBean.getList().getIs_matting());
                                        intent.setClass(SearchActivity.this, VideoEditCommonActivity.class);
                                    } else {
                                        handleAEMobEvent(bean.getScreen_type());
                                        intent.setClass(SearchActivity.this, VideoEditActivity.class);
                                    }
                                    type = "system";
                                    bundle.putInt("id", listBeanSelect.getId());
                                    bundle.putString("type", type);
                                    bundle.putInt("imageCount", imageCount);
                                    bundle.putInt("is_contains_video", is_contains_video);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                } else {
                                    // Local and VE templates log their make event. Unless the
                                    // template is VIP, they fetch the zip with code 15, and the
                                    // font step and editor follow from the zip callback.
                                    if (template_type == 3 || template_type == 5) {
                                        handleMobEvent2(template_type);
                                        //视频模板是否vip的判断
                                        if (Float.parseFloat(listBeanSelect.getVip_template()) == 1) {
                                            requestTask(17);
                                        } else {
                                            popupWindowUtils.dismissPopupWindow();
                                            requestTask(15);
                                        }
                                    } else {
                                        //视频模板是否vip的判断
                                        if (Float.parseFloat(listBeanSelect.getVip_template()) == 1) {
                                            requestTask(17);
                                            return;
                                        }
                                        intent.setClass(SearchActivity.this, VideoEditFreeActivity.class);
                                        type = "system";
                                        bundle.putInt("id", listBeanSelect.getId());
                                        bundle.putString("type", type);
                                        bundle.putInt("imageCount", imageCount);
                                        bundle.putInt("is_contains_video", is_contains_video);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                }


                            }
                        } else {
                            intent.setClass(this, LoginActivity.class);
                            intent.putExtra("flag", "other");
                            startActivity(intent);
                        }
                    }
                }
                break;
            // Exit stops the video and its background music before closing the popup.
            case R.id.imageView_exit:
                jcVideoPlayer.releaseMusicPlay();
                JZVideoPlayerStandard.releaseAllVideos();
                popupWindowUtils.dismissPopupWindow();
                break;
            // Share reads videoPreviewBean, which the preview cases set before showing the popup;
            // onItemClick hides this icon for posters.
            case R.id.imageView_share_template:
                intent.setClass(this, ShareActivity.class);
                VideoPreviewBean.ListBean list = videoPreviewBean.getList();
                bundle.putSerializable("share", new ShareDesc(list.getCode() + "", "" + list.getType(), list.getTitle(), list.getDescribe(), listBeanSelect.getThumb_small()));
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }

    }

    /**
     * mkdirs also creates any missing parent directories; its boolean result is not checked.
     */
    private void createFloder(String path) {
        File file = new File(path);
        if (!file.exists()) file.mkdirs();
    }

    /**
     * list item of search result click
     */
    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Records the tapped item. Posters show their image at once without a request. MV
        // categories request preview 8. Other categories request preview 14 for template types 3
        // and 5, or 6 otherwise; a stored user also triggers session check 9, which goes on to
        // load the collect state.
        listBeanSelect = listBeans.get(position);
        if (type_category == 1) {
            imageView_poster.setVisibility(View.VISIBLE);
            cardView_popup.setVisibility(View.GONE);
            imageView_shareTemplate.setVisibility(View.GONE);
            loadImagePoster();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView_collect.getLayoutParams();
            layoutParams.rightMargin = 0;
            imageView_collect.setLayoutParams(layoutParams);
            relativeLayout_popup_detail.setVisibility(View.GONE);
            button_makeNow_preview.setText(R.string.make_now);
            showPopupWindow();
        } else {
            if (type_category == 4 || type_category == 110) {
                requestTask(8);
            } else {
                if (App.loginSmsBean != null) {
                    requestTask(9);
                }
                //模板类型
                int tempType = listBeanSelect.getTemplate_type();
                if (tempType == 3 || tempType == 5) {
                    requestTask(14);
                } else {
                    requestTask(6);
                }

            }
        }

    }

    /**
     * Both branches bind the same URL. They differ only in whether imageOptions ignores GIFs,
     * which depends on "gif" appearing anywhere in the thumbnail URL.
     */
    private void loadImagePoster() {
        if (listBeanSelect.getThumb_list().contains("gif")) {
            imageOptions.setIgnoreGif(false);
            x.image().bind(imageView_poster, listBeanSelect.getThumb_list(), imageOptions.build());
        } else {
            imageOptions.setIgnoreGif(true);
            x.image().bind(imageView_poster, listBeanSelect.getThumb_list(), imageOptions.build());
        }
    }

    /**
     * The popup is re-initialised for every show and its dismiss listener is reset to this
     * activity. If showing throws, the popup is dismissed rather than left half-open.
     */
    private void showPopupWindow() {
        try {
            popupWindowUtils.initPopupWindow(getContext()).setOnDismissListener(this);
            popupWindowUtils.makePopupWindowFromBottom(view_popup);
            popupWindowUtils.showPopupWindowFromBotton(view_popup,0,0);
        } catch (Exception ignored) {
            popupWindowUtils.dismissPopupWindow();
        }
    }

    /**
     * Changes and returns the view's own FrameLayout params, sized from the display width the
     * utility returns. With a width of 1080, types 2 and 5 give 918 by 516 (16:9), types 1 and 6
     * give 607 by 1079 (9:16), and other types give a 918 square. Integer math truncates each
     * side.
     */
    public FrameLayout.LayoutParams setScreenSize(int screenType, View view) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        int widthPixels = PhoneInfoUtils.getDisplayMetrics(getContext());
        if (screenType == 5 || screenType == 2) {
            layoutParams.width = (int) (widthPixels * 0.85f);
            layoutParams.height = layoutParams.width * 9 / 16;
        } else if (screenType == 6 || screenType == 1) {
            layoutParams.width = (int) (widthPixels * 0.5625f);
            layoutParams.height = layoutParams.width * 16 / 9;
        } else {
            layoutParams.width = (int) (widthPixels * 0.85f);
            layoutParams.height = layoutParams.width;

        }
        return layoutParams;
    }

    @Override
    public void onFinished() {
        // countNum is shared by both font paths and is reset to zero by searchFont for each
        // batch. The equality checks below assume it began at zero for the current batch.
        countNum++;
        // A VE batch opens the VE path once its count is reached. Otherwise list_font decides:
        // local templates choose plain or matting editing by is_matting, and posters open the
        // poster editor. Navigation needs the preparation dialog, which searchFont creates before
        // any download of the batch starts.
        if (isVeTemplate) {
            if (countNum == veTemplateFont.size()) {
                if (materialPrepareDialog != null) {
                    materialPrepareDialog.stopAnimation();
                    materialPrepareDialog.disMissDialog();
                    skipToLocalVideoEditActivity();
                }
            }
        } else {
            if (countNum == list_font.size()) {
                if (materialPrepareDialog != null) {
                    materialPrepareDialog.stopAnimation();
                    materialPrepareDialog.disMissDialog();
                    if (listBeanSelect.getTemplate_type() == 3) {
                        int is_matting = videoPreviewBean.getList().getIs_matting();
                        if (is_matting == 0) {
                            skipToLocalVideoEditActivity();
                        } else {
                            skipToLocalImageMatActivity(is_matting);
                        }
                    } else {
                        skipPostEditActivity();
                    }
                }
            }
        }

    }

    @Override
    public void onstart() {

    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {

    }

    @Override
    public void onFail(String msg) {
    }

    /**
     * Releases the preview player and its music and closes the popup before the activity goes
     * away.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        jcVideoPlayer.releaseMusicPlay();
        JZVideoPlayerStandard.releaseAllVideos();
        if (popupWindowUtils != null) {
            popupWindowUtils.dismissPopupWindow();
        }
    }

    /**
     * Leaving the screen, including for an editor, stops playback, unregisters from EventBus and
     * closes the popup.
     */
    @Override
    protected void onPause() {
        super.onPause();
        jcVideoPlayer.releaseMusicPlay();
        JZVideoPlayerStandard.releaseAllVideos();
        EventBus.getDefault().unregister(this);

        if (popupWindowUtils != null) {
            popupWindowUtils.dismissPopupWindow();
        }
    }

    /**
     * However the popup closes, playback stops and the window's alpha goes back to full opacity.
     */
    @Override
    public void onDismiss() {
        jcVideoPlayer.releaseMusicPlay();
        JZVideoPlayerStandard.releaseAllVideos();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 1.0f;
        getWindow().setAttributes(attributes);
    }


    @Override
    public void onSuccess(File file) {

    }

    /**
     * Zip callback. It hides the loading dialog and stores the unzip directory in the path field
     * for searchFont and the editors. For template types 3 and 5 it then loads the edit data: 16
     * without matting, 18 with it.
     */
    @Override
    public void onSuccess(String path) {
        if (loadingDailog != null) {
            loadingDailog.dismiss();
        }
        this.path = path;
        VideoPreviewBean.ListBean listBean = videoPreviewBean.getList();
        int tempType = listBean.getTemplate_type();
        if (tempType == 3 || tempType == 5) {
            if (listBean.getIs_matting() == 0) {
                requestTask(16);
            } else {
                requestTask(18);
            }

        }
    }

    /**
     * A zip failure shows the message and hides the loading dialog; nothing further is requested.
     */
    @Override
    public void failure(String error) {
        ToastUtil.show(error);
        if (loadingDailog != null) {
            loadingDailog.dismiss();
        }
    }

    /**
     * The picked image paths, together with the key from pickMultiImage, open TemplateEditActivity
     * for the VE template held in videoPreviewBean.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_MULTI_IMAGE && resultCode == RESULT_OK) {
            ArrayList<String> imagePaths = (ArrayList<String>) Matisse.obtainPathResult(data);
            VideoPreviewBean.ListBean bean = videoPreviewBean.getList();
            int id = videoPreviewBean.getList().getId();
            TemplateEditActivity.start(this, keyFolder, imagePaths, bean.getTitle(), bean.getScreen_type(), id);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Forwarded so that PermissionUtils can finish the check started by the make button and call
     * permissionsResult.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
