/*
 * Shows a vertical category menu beside a two-column grid of templates that loads page by page
 * through PosterPresenter. Tapping a template opens a bottom popup preview, and its "make now"
 * button runs login and VIP checks, and for some templates a zip fetch and font downloads, before
 * opening an editor activity. Each step is an asynchronous request: onRequestData sends it by
 * numeric code, and onSuccess dispatches on the same code, often by calling requestTask for the
 * next step. For example, 1 leads to 2 or 3, 9 to 10, 17 to 12, 13 or 15, and 15 through
 * onSuccess(String) to 16 or 18, then searchFont and onFinished. Later steps read fields set by
 * earlier ones, such as listBeanSelect, videoPreviewBean, template_type and currentPage, so the
 * order of these calls matters.
 */
package com.selnetec.chuangyingdiy.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.OnItemClickListener;
import com.selnetec.chuangyingdiy.callback.XDownLoadCallBack;
import com.selnetec.chuangyingdiy.callback.ZipDownloadCallback;
import com.selnetec.chuangyingdiy.model.bean.ChildCategoryBean;
import com.selnetec.chuangyingdiy.model.bean.CreateMvBean;
import com.selnetec.chuangyingdiy.model.bean.DataBean;
import com.selnetec.chuangyingdiy.model.bean.FontsNewBean;
import com.selnetec.chuangyingdiy.model.bean.HandleChildCategoryBean;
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
import com.selnetec.chuangyingdiy.view.BaseFragment;
import com.selnetec.chuangyingdiy.view.activity.AeImageMatActivity;
import com.selnetec.chuangyingdiy.view.activity.GalleryMvActivity;
import com.selnetec.chuangyingdiy.view.activity.ImageMattingActivity;
import com.selnetec.chuangyingdiy.view.activity.LocalVideoEditActivity;
import com.selnetec.chuangyingdiy.view.activity.LocalVideoPreviewPresenter;
import com.selnetec.chuangyingdiy.view.activity.LoginActivity;
import com.selnetec.chuangyingdiy.view.activity.NewH5EditActivity;
import com.selnetec.chuangyingdiy.view.activity.PosterEditNewActivity;
import com.selnetec.chuangyingdiy.view.activity.ShareActivity;
import com.selnetec.chuangyingdiy.view.activity.VideoEditActivity;
import com.selnetec.chuangyingdiy.view.activity.VideoEditCommonActivity;
import com.selnetec.chuangyingdiy.view.activity.VideoEditFreeActivity;
import com.selnetec.chuangyingdiy.view.activity.VipManagerActivity;
import com.selnetec.chuangyingdiy.view.adapter.ChildCatrgoryAdapter;
import com.selnetec.chuangyingdiy.view.adapter.IndexHandPickAdapter;
import com.selnetec.chuangyingdiy.view.dialog.MaterialPrepareDialog;
import com.selnetec.chuangyingdiy.view.widget.JiaoZiPlayer;
import com.cykjlibrary.util.FileUtil;
import com.cykjlibrary.util.ToastUtil;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * Acts as its own listener in several roles: clicks on menu rows (onItemClick), clicks on popup
 * controls (onClick), per-font download events (onFinished and the empty hooks), popup dismissal
 * (onDismiss) and the zip result (onSuccess(String) and failure).
 */
public class SecondMenuFragment extends BaseFragment implements OnItemClickListener, View.OnClickListener, XDownLoadCallBack, PopupWindow.OnDismissListener, ZipDownloadCallback {
    @BindView(R.id.recyclerView_menu)
    RecyclerView recyclerView_menu;
    @BindView(R.id.recyclerview_content)
    RecyclerView recyclerView_content;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Shown in place of smartRefreshLayout when a refresh or first load returns an empty page.
     */
    @BindView(R.id.relativeLayout_noData)
    RelativeLayout relativeLayout_noData;
    /**
     * These views live in the popup layout inflated in initPopupWindow, not in the fragment
     * layout, so they are only valid after obtainData has run.
     */
    private ImageView imageView_exit, imageView1, imageView2, imageView3, imageView4, imageView_vip_preview,
            imageView_collect, imageView_screendetail, imageView_poster, imageView_shareTemplate;
    private ChildCatrgoryAdapter childCatrgoryAdapter;
    private IndexHandPickAdapter indexHandPickAdapter;
    /**
     * Comes from the fragment arguments. A value of 1 selects the poster path (requests 2 and 13);
     * other values use the video filter (request 3). It also decides the collect "type" parameter
     * and which editor opens.
     */
    private int type;
    /**
     * Parent category id sent with request 1; it is read from the arguments only when type is 1
     * and is fixed at 117 otherwise.
     */
    private int first_id;
    /**
     * Flattened menu rows built by handListMenu. childCatrgoryAdapter.getSelectIndex() indexes
     * into this list when requests 2 and 3 are built.
     */
    private List<HandleChildCategoryBean> list_handle_menu = new ArrayList<>();
    /**
     * Backing list shared with indexHandPickAdapter. A flag-4 result clears it before appending,
     * and a flag-5 result only appends.
     */
    private List<DataBean.ListBean> listBeans = new ArrayList<>();
    /**
     * One-based page number. It is reset to 1 on refresh, on a menu click and on a filter change,
     * and incremented before each load-more.
     */
    private int currentPage = 1;
    /**
     * Filter values sent with request 3 and replaced by updataData; both start at 0.
     */
    private int chargeType = 0;
    private int sort = 0;
    private TextView textView_title, textView_cantext, textView_canimage, textView_play_num, textView_play_time,
            textView_play_screendetail, textView_price_type, textView_desc;
    private Button button_makeNow_preview;
    private JiaoZiPlayer jcVideoPlayer;
    private PosterPresenter posterPresenter;
    private PopupWindowUtils popupWindowUtils;
    /**
     * Grid item tapped last. Requests 4 and 10 to 18 and all the navigation code read it, so it is
     * null until the first tap.
     */
    private DataBean.ListBean listBeanSelect;
    private View view_popup;
    private RelativeLayout relativeLayout_popup_detail;
    private CardView cardView_popup;
    /**
     * Set to false when request 9 answers with error 2 or 200, and set back to true on any other
     * accepted answer. The make-now and collect actions send the user to login while it is false.
     */
    private boolean isLogin = true;
    /**
     * Fonts the selected template still needs. Its size is the count onFinished waits for.
     */
    private List<FontsNewBean.ListBean.FontlistBean> list_font = null;
    /**
     * Local unzip path from the zip callback, passed as "unZipPath" to the local editors.
     */
    private String path;
    private MaterialPrepareDialog materialPrepareDialog;
    private WorkBean workBean;
    private LocalVideoEditBean localVideoEditBean;
    private ZipModelBean zipModelBean;
    private String url;
    /**
     * Copied from the latest preview response (request 4 or 14) and used later for routing on
     * make-now and on request 17.
     */
    private int template_type;
    private VideoPreviewBean videoPreviewBean;
    /**
     * imageCount is the number of image plus video slots, and is_contains_video is copied from the
     * preview. Both go into the editor bundle.
     */
    private int imageCount, is_contains_video;
    private LocalVideoPreviewPresenter localVideoPreviewPresenter;
    /**
     * Number of font downloads finished so far in the current batch, reset to 0 in searchFont
     * before downloads start.
     */
    private int countNum = 0;

    /**
     * Storage permissions checked before any make-now action, since the editors read and write the
     * app folders.
     */
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Result handler for the permission check. On grant it creates every working folder the app
     * uses; on refusal it only shows a warning toast.
     */
    PermissionUtils.IPermissionsResult permissionsResult = new PermissionUtils.IPermissionsResult() {
        @Override
        public void passPermissons() {
            createFloder(App.cropDir);
            createFloder(App.imageDir);
            createFloder(App.cacheDir);
            createFloder(App.videoThumbDir);
            createFloder(App.fontDir);
            createFloder(App.clipVideoDir);
            createFloder(App.cropVideoDir);
            createFloder(App.musicDir);
            // Also makes a "generate" folder under the app files directory.
            FileUtil.generateDirectory(FileUtil.getFilesDir(), "generate");
        }

        @Override
        public void forbitPermissons() {
            ToastUtil.show("权限被禁止后,可能导致部分功能不能使用");
        }
    };

    @Override
    protected void initAction() {

    }

    /**
     * Builds and sends a request for a numeric code. The presenter receives the same requestCode
     * plus a flag: 4 for single requests, first loads and refreshes, 5 for load-more. onSuccess
     * gets both values back and switches on them.
     */
    @Override
    public void onRequestData(int requestCode, String... params) {
        // A fresh map per call, so parameters never carry over between requests.
        HashMap parames = new HashMap<>();
        switch (requestCode) {
            case 1:
                // Asks for the child categories of first_id. The result fills the side menu and
                // then triggers the first page of content.
                posterPresenter.getChildCategoryByPid(requestCode,
                        4, first_id + "");
                break;
            //获取海报模版
            case 2:
                // Reads the selected menu row, so it needs list_handle_menu to be filled by a
                // successful request 1; on an empty list get throws.
                HandleChildCategoryBean bean_handle = list_handle_menu.get(childCatrgoryAdapter.getSelectIndex());
                parames.put("catid_new", bean_handle.getFirst_id() + "");
                parames.put("sub_catid_new", bean_handle.getSecond_id() + "");
                parames.put("third_catid", bean_handle.getThird_id() + "");
                parames.put("page", currentPage + "");
                // With no extra argument or "refresh" the flag is 4 (replace the grid). Any other
                // first argument, such as "loadMore", gives 5 (append).
                if (params.length == 0) {
                    posterPresenter.getPosterTempateByThreeMenu(requestCode, 4, parames);
                } else {
                    if (params[0].equals("refresh")) {
                        posterPresenter.getPosterTempateByThreeMenu(requestCode, 4, parames);
                    } else {
                        posterPresenter.getPosterTempateByThreeMenu(requestCode, 5, parames);
                    }
                }
                break;
            case 3:
                // The video filter uses the row's second and third ids as catid and sub_catid, a
                // fixed type 2 and screentype 1, and the current sort and chargeType. The page
                // number is passed separately.
                HandleChildCategoryBean bean_handleChild = list_handle_menu.get(childCatrgoryAdapter.getSelectIndex());
                parames.put("catid", bean_handleChild.getSecond_id() + "");
                parames.put("sub_catid", bean_handleChild.getThird_id() + "");
                parames.put("type", "2");
                parames.put("sort", sort + "");
                parames.put("chargetype", chargeType + "");
                parames.put("screentype", "1");
                // Uses the same flag choice as case 2: no argument or "refresh" gives 4, anything
                // else gives 5.
                if (params.length == 0) {
                    posterPresenter.filterVideo(requestCode, 4, parames, currentPage);
                } else {
                    if (params[0].equals("refresh")) {
                        posterPresenter.filterVideo(requestCode, 4, parames, currentPage);
                    } else {
                        posterPresenter.filterVideo(requestCode, 5, parames, currentPage);
                    }
                }
                break;
            case 4:
                // Fetches the video preview for the selected template; the trailing 2 is a fixed
                // argument.
                posterPresenter.getVideoPreViewData(requestCode,
                        4, listBeanSelect.getId(), 2);
                break;
            case 9:
                // Checks the stored login; callers only send it when App.loginSmsBean is not null,
                // since the credentials are read from it here.
                posterPresenter.getUserIndexStatus(requestCode, 4, App.loginSmsBean.getAppkey(),
                        App.loginSmsBean.getAccesstoken(), App.loginSmsBean.getUserid());
                break;
            case 10:
                parames.put("userid", App.loginSmsBean.getUserid());
                parames.put("id", listBeanSelect.getId() + "");
                // Maps the page type to the collect type: 5, 6, 2, 117 and 122 map to "2"; 4 and
                // 110 map to "4"; every other value maps to "1".
                if (type == 5 || type == 6) {
                    parames.put("type", "2");
                } else if (type == 2 || type == 117 || type == 122) {
                    parames.put("type", "2");
                } else if (type == 4 || type == 110) {
                    parames.put("type", "4");
                } else {
                    parames.put("type", "1");
                }
                posterPresenter.judgeCollect(parames, requestCode, 4);
                break;
            case 11:
                parames.put("userid", App.loginSmsBean.getUserid());
                parames.put("id", listBeanSelect.getId() + "");
                // Uses the same mapping as case 10, except that only type 1 gives "1". Any other
                // unlisted type sends no "type" key at all.
                if (type == 5 || type == 6) {
                    parames.put("type", "2");
                } else if (type == 2 || type == 117 || type == 122) {
                    parames.put("type", "2");
                } else if (type == 4 || type == 110) {
                    parames.put("type", "4");
                } else if (type == 1) {
                    parames.put("type", "1");
                }
                posterPresenter.collectWork(parames, requestCode, 4);
                break;
            case 12:
                // Cases 12 to 18 act on the selected template: 12 builds MV data, 13 builds a
                // poster work, 14 loads a local-video preview, 15 fetches the zip resource, 16 and
                // 18 load local edit data (plain or matting), and 17 re-reads the user status for
                // the VIP check.
                posterPresenter.createMvData(requestCode, 4, listBeanSelect.getId() + "");
                break;
            case 13:
                posterPresenter.createPosterWorks(requestCode, 4, listBeanSelect.getId() + "",
                        listBeanSelect.getType() + "");
                break;
            case 14:
                posterPresenter.getLocalVideoPreVidewData(requestCode, 4, listBeanSelect.getId() + "");
                break;
            case 15:
                posterPresenter.getZipSourceData(requestCode, 4,
                        listBeanSelect.getId() + "", App.loginSmsBean.getUserid());
                break;
            case 16:
                posterPresenter.getLocalVideoEditData(requestCode, 4,
                        listBeanSelect.getId() + "", App.loginSmsBean.getUserid());
                break;
            case 17:
                // Same call as request 9, but onSuccess handles the result as a fresh login record
                // followed by a VIP check, not as a collect-state lookup.
                posterPresenter.getUserIndexStatus(requestCode, 4, App.loginSmsBean.getAppkey(),
                        App.loginSmsBean.getAccesstoken(), App.loginSmsBean.getUserid());
                break;
            case 18:
                posterPresenter.getLocalMatVideoEditData(listBeanSelect.getId() + "", App.loginSmsBean.getUserid(), requestCode,
                        4);
                break;

        }

    }

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_secondmenu, container, false);
    }

    /**
     * Presenters and the popup are created first, and layout managers and adapters are set before
     * request 1, because its result notifies childCatrgoryAdapter. The arguments must hold "type";
     * getArguments returning null would throw here.
     */
    @Override
    protected void obtainData() {
        localVideoPreviewPresenter = new LocalVideoPreviewPresenter(getActivity(), getContext(), this);
        posterPresenter = new PosterPresenter(this);
        //初始化popupwindow
        initPopupWindow();

        //初始化 recycleview设置
        initRecycleViewConfig();
        initAdapter();
        Bundle bundle = getArguments();
        type = bundle.getInt("type");
        // For the poster type the parent id comes from the arguments; every other type uses the
        // fixed parent 117.
        if (type == 1) {
            first_id = bundle.getInt("first_id");
            requestTask(1);
        } else {
            //请求二级分类
            first_id = 117;
            requestTask(1);
        }

    }

    /**
     * Inflates the preview layout once and reuses it for every popup. Only the exit, collect,
     * make-now and share controls get this fragment as their click listener.
     */
    private void initPopupWindow() {
        popupWindowUtils = PopupWindowUtils.getInstance();
        view_popup = LayoutInflater.from(getContext()).inflate(R.layout.video_preview_popupwindow, null);
        jcVideoPlayer = view_popup.findViewById(R.id.videocontroller1);
        imageView_poster = view_popup.findViewById(R.id.imageView_poster);
        cardView_popup = view_popup.findViewById(R.id.cardView_popup);
        relativeLayout_popup_detail = view_popup.findViewById(R.id.relativeLayout_popup_detail);
        textView_title = view_popup.findViewById(R.id.textView_popup_title);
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
        imageView_shareTemplate = view_popup.findViewById(R.id.imageView_share_template);
        imageView_exit = view_popup.findViewById(R.id.imageView_exit);

        imageView_exit.setOnClickListener(this);
        imageView_collect.setOnClickListener(this);
        button_makeNow_preview.setOnClickListener(this);
        imageView_shareTemplate.setOnClickListener(this);
    }

    /**
     * Both adapters hold the fragment's own lists, so a later clear, addAll and
     * notifyDataSetChanged updates what is shown. Row 0 starts selected, and requests 2 and 3 read
     * it first.
     */
    private void initAdapter() {
        childCatrgoryAdapter = new ChildCatrgoryAdapter(getContext(), list_handle_menu);
        childCatrgoryAdapter.setSelectIndex(0);
        recyclerView_menu.setAdapter(childCatrgoryAdapter);
        indexHandPickAdapter = new IndexHandPickAdapter(getContext(), listBeans, true);
        recyclerView_content.setAdapter(indexHandPickAdapter);
    }

    /**
     * The menu is a plain vertical list and the content is a two-column grid with a spacing
     * decoration of 20.
     */
    private void initRecycleViewConfig() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView_menu.setLayoutManager(manager);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView_content.setLayoutManager(gridLayoutManager);
        //设置recycleview间距
        SpacesItemForRecycleView spacesItemForRecycleView = new SpacesItemForRecycleView(20);
        recyclerView_content.addItemDecoration(spacesItemForRecycleView);
    }


    @Override
    protected void initEvent() {
        //二级菜单的子菜单点击事件
        childCatrgoryAdapter.setOnItemClickListener(this);
        //预览相关参数的点击事件
        indexHandPickAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Set before anything else, because the status, collect and preview requests below
                // all read listBeanSelect.
                listBeanSelect = listBeans.get(position);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Posters need no preview request: the popup is set up locally to show only the
                // thumbnail image. The video card, title, details and share icon are hidden, and
                // the collect icon's right margin is zeroed.
                if (type == 1) {
                    if (App.loginSmsBean != null) {
                        // Runs only for a logged-in user. Its success chains to request 10, which
                        // sets the collect icon.
                        requestTask(9);
                    }
                    imageView_poster.setVisibility(View.VISIBLE);
                    cardView_popup.setVisibility(View.GONE);
                    loadImagePoster();
                    textView_title.setVisibility(View.GONE);
                    relativeLayout_popup_detail.setVisibility(View.GONE);
                    imageView_shareTemplate.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) imageView_collect.getLayoutParams();
                    layoutParams1.rightMargin = 0;
                    imageView_collect.setLayoutParams(layoutParams1);
                    button_makeNow_preview.setText(R.string.make_now);
                    showPopupWindow();
                } else {
                    if (App.loginSmsBean != null) {
                        requestTask(9);
                    }
                    // Template type 3 uses the local-video preview request 14, and every other
                    // type uses request 4. In this branch the popup is shown only from onSuccess,
                    // once the data arrives.
                    if (listBeanSelect.getTemplate_type() == 3) {
                        requestTask(14);
                    } else {
                        requestTask(4);
                    }
                }
            }
        });
        //刷新事件
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Incremented before the request, so the next page is asked for and appended with
                // flag 5.
                currentPage++;
                if (type == 1) {
                    requestTask(2, "loadMore");
                } else {
                    requestTask(3, "loadMore");
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull-to-refresh reloads page 1 and replaces the grid through flag 4.
                currentPage = 1;
                if (type == 1) {
                    requestTask(2, "refresh");
                } else {
                    requestTask(3, "refresh");
                }
            }
        });
    }

    /**
     * A thumbnail URL containing "gif" anywhere is bound with GIF decoding on so it animates;
     * other URLs are bound with GIFs ignored.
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
     * Resizes the view's own layout params in place and returns them. The view must sit in a
     * FrameLayout, or the cast throws. The int parameter hides the field of the same name and
     * receives the template's screen_type. With a width of 1080: types 5 and 2 give 918x516
     * (918*9/16), types 6 and 1 give 607x1079 (1080*0.5625, then *16/9), and any other type gives
     * a square of 918x918.
     */
    public FrameLayout.LayoutParams setScreenSize(int type, View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        //竖屏 9:16  横屏16:9
        FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams) layoutParams;
        int screenWidth = PhoneInfoUtils.getDisplayMetrics(getContext());

        if (type == 5 || type == 2) {
            layoutParam.width = (int) (screenWidth * 0.85F);
            layoutParam.height = layoutParam.width * 9 / 16;
        } else if (type == 6 || type == 1) {
            layoutParam.width = (int) (screenWidth * 0.5625F);
            layoutParam.height = layoutParam.width * 16 / 9;
        } else {
            layoutParam.width = (int) (screenWidth * 0.85F);
            layoutParam.height = layoutParam.width;
        }
        return layoutParam;
    }

    @Override
    public void onSuccess(int requestCode, Object result, int flag) {
        super.onSuccess(requestCode, result, flag);
        RequestResultBean requestResultBean = (RequestResultBean) result;
        // Only error 0 is handled, except for request 9, where errors 2 and 200 also get through
        // so the logged-out branch below can run. Everything else only shows the server message.
        if (requestResultBean.getError() == 0 || (requestCode == 9 && (requestResultBean.getError() == 2 || requestResultBean.getError() == 200))) {
            switch (requestCode) {

                case 1:
                    // Menu rows are appended, not replaced, and then the first content page is
                    // requested for the current type.
                    ChildCategoryBean childCategoryBean = (ChildCategoryBean) requestResultBean.getData();

                    List<ChildCategoryBean.ListBean> categoryList = new ArrayList<>();
                    categoryList.addAll(childCategoryBean.getList());
                    list_handle_menu.addAll(handListMenu(categoryList));
                    childCatrgoryAdapter.notifyDataSetChanged();

                    if (type == 1) {
                        requestTask(2);
                    } else {
                        requestTask(3);
                    }
                    break;
                // Poster pages (2) fall through to the video-page handling (3); both carry a
                // DataBean list.
                case 2:

                case 3:
                    DataBean dataBean = (DataBean) requestResultBean.getData();
                    // A flag-4 result clears the no-more-data state and the old items, and swaps
                    // in the empty view when the new page has no items. A flag-5 result with an
                    // empty page marks the end of the list.
                    if (flag == 4) {
                        smartRefreshLayout.setNoMoreData(false);
                        listBeans.clear();
                        if (dataBean.getList().size() == 0) {
                            smartRefreshLayout.setVisibility(View.GONE);
                            relativeLayout_noData.setVisibility(View.VISIBLE);
                        } else {
                            smartRefreshLayout.setVisibility(View.VISIBLE);
                            relativeLayout_noData.setVisibility(View.GONE);
                        }
                    } else {
                        if (dataBean.getList().size() == 0) {
                            smartRefreshLayout.setNoMoreData(true);
                        }
                    }
                    listBeans.addAll(dataBean.getList());
                    indexHandPickAdapter.notifyDataSetChanged();
                    // Both animations are finished whichever way the request went, since the same
                    // code serves refresh and load-more.
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishRefresh();

                    break;
                // Builds the video preview. The player is resized by screen_type, and the
                // description shows only for screen types 6 and 1.
                case 4:
                    if (requestResultBean.getError() == 0) {
                        videoPreviewBean = (VideoPreviewBean) requestResultBean.getData();
                        if (videoPreviewBean == null) {
                            return;
                        }
                        VideoPreviewBean.ListBean listBean = videoPreviewBean.getList();
                        int screen_type = listBean.getScreen_type();
                        jcVideoPlayer.setLayoutParams(setScreenSize(screen_type, jcVideoPlayer));
                        if (screen_type == 6 || screen_type == 1) {
                            textView_desc.setVisibility(View.VISIBLE);
                            String content = listBean.getDescribe();
                            textView_desc.setText(content == null ? "" : content);
                        } else {
                            textView_desc.setVisibility(View.GONE);
                        }
                        url = listBean.getUrl();
                        template_type = listBean.getTemplate_type();
                        String title = listBeanSelect.getTitle();
                        // For template type 1 the thumb is loaded as given. For other types it is
                        // prefixed with a fixed host, and the player title is hidden.
                        if (template_type == 1) {
                            jcVideoPlayer.setUp(url, 0, title);
                            Glide.with(getContext()).load(Uri.parse(listBean.getThumb())).into(jcVideoPlayer.thumbImageView);
                        } else {
                            jcVideoPlayer.setUp(url, 0, title);
                            Glide.with(getContext()).load(Uri.parse("http://res.example/" + listBean.getThumb())).into(jcVideoPlayer.thumbImageView);
                            jcVideoPlayer.titleTextView.setVisibility(View.GONE);
                        }
                        //添加背景音乐
                        String bgmusicUrl = listBean.getBgmusic_url();
                        // Background audio starts only when the URL is neither null nor empty.
                        if (bgmusicUrl != null && !bgmusicUrl.equals("")) {
                            jcVideoPlayer.initPlayAudio(bgmusicUrl);
                        }
                        VideoPreviewBean.ListBean.ParamBean param = listBean.getParam();
                        if (param != null) {
                            // For example, 3 image slots and 1 video slot give imageCount 4; this
                            // sum is shown and passed to the editors.
                            imageCount = param.getImage() + param.getVideo();
                            textView_canimage.setText(imageCount + "");
                            textView_cantext.setText(param.getText() + "");
                            textView_play_num.setText(param.getVideo() + "");
                        }

                        is_contains_video = listBean.getIs_contain_video();


                        textView_price_type.setVisibility(View.INVISIBLE);
                        button_makeNow_preview.setText(R.string.make_now);
                        textView_title.setText(listBeanSelect.getTitle());
                        String secondTFormat = DateUtils.secondTFormat(listBean.getDuration());
                        textView_play_time.setText(secondTFormat);
                        textView_play_screendetail.setText(listBeanSelect.getDpi());
                        textView_desc.setText(listBean.getDescribe());
                        imageView_shareTemplate.setVisibility(View.VISIBLE);
                        showPopupWindow();
                    }
                    break;
                // Errors 2 and 200 are treated as a lost login: the flag is cleared, the collect
                // icon is reset, the stored "userBean" is removed and the server message is shown.
                // Any other result goes on to the collect-state request.
                case 9:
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
                case 10:
                    // The data is turned back into JSON with Gson so "iscollect" can be read. If
                    // the key is missing, a JSONException is logged and the icon stays as it was.
                    String judgeCollect = new Gson().toJson(requestResultBean.getData());
                    try {
                        JSONObject jsonObject = new JSONObject(judgeCollect);
                        boolean isJudge = jsonObject.getBoolean("iscollect");
                        setImageCollect(isJudge, "init");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 17:
                    Gson gson = new Gson();
                    String json = gson.toJson(requestResultBean.getData());
                    LoginSmsBean loginSmsBean = gson.fromJson(json, LoginSmsBean.class);
                    // The fresh user record is saved and then reloaded into App.loginSmsBean, so
                    // the in-memory login matches what is stored before the VIP check reads it.
                    SPUtils.saveObj2SP(getContext(), loginSmsBean, "userBean");
                    App.loginSmsBean = (LoginSmsBean) SPUtils.getObjFromSp(getContext(), "userBean");
                    if (judgeUserStatus()) {
                        popupWindowUtils.dismissPopupWindow();
                        Intent intent = new Intent();
                        Bundle bundle = getBundle();

                        if (type == 2 ||
                                type == 117 ||
                                type == 122 ||
                                type == 5 ||
                                type == 6) {
                            // Video templates route by template_type: 2 chooses an editor by
                            // is_matting (1 or 2 opens AeImageMatActivity, 3 opens
                            // VideoEditCommonActivity, others open VideoEditActivity), 1 opens the
                            // H5 editor, 3 fetches the zip through request 15, and any other value
                            // opens VideoEditFreeActivity.
                            if (template_type == 2) {
                                int is_matting = videoPreviewBean.getList().getIs_matting();
                                if (is_matting == 1 || is_matting == 2) {
                                    bundle.putInt("mat_type", videoPreviewBean.getList().getIs_matting());
                                    intent.setClass(getActivity(), AeImageMatActivity.class);
                                } else if (is_matting == 3) {
                                    bundle.putInt("mat_type", videoPreviewBean.getList().getIs_matting());
                                    intent.setClass(getActivity(), VideoEditCommonActivity.class);
                                } else {
                                    intent.setClass(getActivity(), VideoEditActivity.class);
                                }
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else if (template_type == 1) {
                                intent.setClass(getActivity(), NewH5EditActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else if (template_type == 3) {
                                requestTask(15);
                            } else {
                                intent.setClass(getActivity(), VideoEditFreeActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }

                        } else if (type == 4 || type == 110) {
                            MobclickAgent.onEvent(getActivity(), "MVTemplateCreateWork");
                            requestTask(12);
                        } else if (type == 1) {
                            MobclickAgent.onEvent(getContext(), "posterTemplateCreateWork");
                            requestTask(13);
                        }

                    } else {
                        // A logged-in user without VIP or SVIP status is sent to the VIP page.
                        skipToVipManager();
                    }

                    break;
                case 11:
                    // Parsed like request 10, but "click" makes setImageCollect also show a toast.
                    String collectBasic = new Gson().toJson(requestResultBean.getData());

                    try {
                        JSONObject jsonObject = new JSONObject(collectBasic);
                        boolean isJudge = jsonObject.getBoolean("iscollect");
                        setImageCollect(isJudge, "click");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case 12:
                    // With a login the MV data is handed to the gallery editor as a "system"
                    // template; without one the user goes to login instead.
                    if (App.loginSmsBean != null) {
                        CreateMvBean createMvBean = (CreateMvBean) requestResultBean.getData();
                        Intent intent = new Intent(getActivity(), GalleryMvActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bean", createMvBean);
                        bundle.putString("type", "system");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        ToastUtil.show("请先登录");
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.putExtra("flag", "other");
                        startActivity(intent);
                    }

                    break;
                case 13:
                    workBean = (WorkBean) requestResultBean.getData();

                    // The poster editor intent carries no extras, so the work is shared through
                    // this static field before the font step.
                    BaseActivity.workBean = workBean;
                    searchFont();

                    break;
                case 14:
                    // Similar to case 4, but the thumb is used as given for every template type
                    // and the title is empty. The image count text shows only image slots, while
                    // imageCount still sums images and videos. Resolution and description come
                    // from the preview item, and the description is hidden when null.
                    if (requestResultBean.getError() == 0) {
                        videoPreviewBean = (VideoPreviewBean) requestResultBean.getData();
                        VideoPreviewBean.ListBean listBean = videoPreviewBean.getList();
                        jcVideoPlayer.setLayoutParams(setScreenSize(listBean.getScreen_type(), jcVideoPlayer));
                        url = listBean.getUrl();

                        String bgmusic_url = listBean.getBgmusic_url();
                        if (bgmusic_url != null && !bgmusic_url.equals("")) {
                            //添加背景音乐
                            jcVideoPlayer.initPlayAudio(bgmusic_url);
                        }

                        template_type = listBean.getTemplate_type();
                        if (template_type == 1) {
                            jcVideoPlayer.setUp(url, 0, "");
                            Glide.with(getContext()).load(Uri.parse(listBean.getThumb())).into(jcVideoPlayer.thumbImageView);
                        } else {
                            jcVideoPlayer.setUp(url, 0, "");
                            Glide.with(getContext()).load(Uri.parse(listBean.getThumb())).into(jcVideoPlayer.thumbImageView);
                            jcVideoPlayer.titleTextView.setVisibility(View.GONE);
                        }
                        VideoPreviewBean.ListBean.ParamBean param = listBean.getParam();
                        if (param != null) {
                            imageCount = param.getImage() + param.getVideo();
                            textView_canimage.setText(param.getImage() + "");
                            textView_cantext.setText(param.getText() + "");
                            textView_play_num.setText(param.getVideo() + "");
                        }

                        is_contains_video = listBean.getIs_contain_video();

                        textView_price_type.setVisibility(View.INVISIBLE);
                        button_makeNow_preview.setText(R.string.make_now);
                        textView_title.setText(listBeanSelect.getTitle());
                        String secondTFormat2 = DateUtils.secondTFormat(listBean.getDuration());
                        textView_play_time.setText(secondTFormat2);
                        textView_play_screendetail.setText(listBean.getDpi());
                        if (listBean.getDescribe() != null) {
                            textView_desc.setText(listBean.getDescribe());
                            textView_desc.setVisibility(View.VISIBLE);
                        } else {
                            textView_desc.setVisibility(View.GONE);
                        }


                        imageView_shareTemplate.setVisibility(View.VISIBLE);
                        showPopupWindow();
                    }
                    break;
                case 16:
                    // Local edit data for plain templates, then the font step, which reads
                    // localVideoEditBean because template_type is 3.
                    localVideoEditBean = (LocalVideoEditBean) requestResultBean.getData();
                    searchFont();
                    break;
                case 18:
                    // Same as 16 for matting templates.
                    localVideoEditBean = (LocalVideoEditBean) requestResultBean.getData();
                    searchFont();
                    break;
                case 15:
                    zipModelBean = (ZipModelBean) requestResultBean.getData();
                    // The zip is checked on a single background thread so the main thread is not
                    // blocked. Its outcome is expected through onSuccess(String) or failure on
                    // this fragment.
                    ExecutorsUtils.getSingleExcutorService().execute(new Runnable() {
                        @Override
                        public void run() {
                            localVideoPreviewPresenter.judgeZip(zipModelBean);
                        }
                    });
                    break;
            }
        } else {
            ToastUtil.show(requestResultBean.getMsg());
        }

    }

    /**
     * Uses the same keys the direct path in onClick puts into its bundle, so every video editor
     * receives the same extras.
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
        Intent intent = new Intent(getActivity(), VipManagerActivity.class);
        startActivity(intent);
    }

    /**
     * True only when the stored user has VIP or SVIP status 1. With no stored user it asks for
     * login and returns false.
     */
    private boolean judgeUserStatus() {
        if (App.loginSmsBean != null) {
            return App.loginSmsBean.getVip_status() == 1 || App.loginSmsBean.getSvip_status() == 1;
        }
        ToastUtil.show(R.string.please_login);
        return false;
    }

    /**
     * Picks the source of font needs by template type: localVideoEditBean for type 3 (after
     * request 16 or 18), workBean otherwise (after request 13). The list must not be null, since
     * its size is read next.
     */
    public void searchFont() {
        int templateType = listBeanSelect.getTemplate_type();
        //此处找出需要的字体数组
        if (templateType == 3) {
            list_font = DownloadFontsUtils.getInstance().getNeedFonts(getContext(), localVideoEditBean);
        } else {
            list_font = DownloadFontsUtils.getInstance().getNeedFonts(getContext(), workBean);
        }

        // When fonts are missing, a progress dialog shows and every download starts at once;
        // onFinished opens the editor after the last one. With no missing fonts the editor opens
        // right away.
        if (list_font.size() > 0) {
            materialPrepareDialog = new MaterialPrepareDialog(getContext(), R.style.CustomTheme_Dialog);
            materialPrepareDialog.show();
            countNum = 0;
            downloadFonts(list_font);
        } else {
            //直接去制作广告或者制作MV
            if (templateType == 3) {
                int is_matting = videoPreviewBean.getList().getIs_matting();
                // An is_matting value of 0 opens the local video editor, and any other value opens
                // the image matting editor with that value as mat_type.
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

    /**
     * Both local editors get the unzip path, the template id as a string, and the zip and edit
     * beans.
     */
    private void skipToLocalVideoEditActivity() {
        Intent intent = new Intent(getActivity(), LocalVideoEditActivity.class);
        Bundle bundle = new Bundle();

        bundle.putString("unZipPath", path);
        bundle.putString("id", listBeanSelect.getId() + "");
        bundle.putSerializable("zipModelBean", zipModelBean);
        bundle.putSerializable("localVideoEditBean", localVideoEditBean);

        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void skipToLocalImageMatActivity(int matType) {
        Intent intent = new Intent(getActivity(), ImageMattingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("unZipPath", path);
        bundle.putString("id", listBeanSelect.getId() + "");
        bundle.putSerializable("zipModelBean", zipModelBean);
        bundle.putSerializable("localVideoEditBean", localVideoEditBean);
        bundle.putInt("mat_type", matType);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Opens the poster editor only when the work has a list of pages; otherwise shows a "template
     * unavailable" toast.
     */
    private void skipPostEditActivity() {
        if (workBean.getWorkListBeans() != null) {
            Intent intent = new Intent(getActivity(), PosterEditNewActivity.class);
            startActivity(intent);
        } else {
            ToastUtil.show("该模板暂时不能使用");
        }
    }

    private void downloadFonts(List<FontsNewBean.ListBean.FontlistBean> list) {
        for (int i = 0; i < list.size(); i++) {
            // The extension is the text after the last dot of the URL. For example, "f/Hei.ttf"
            // splits into "f/Hei" and "ttf", so the file is saved as fontDir plus the font name
            // plus ".ttf". A URL with no dot would use the whole URL as the extension.
            String[] urlParts = list.get(i).getFonturl().split("\\.");
            String extension = urlParts[urlParts.length - 1];
            String fontType = "." + extension;
            XutilsHttp.getInstance().downFile(list.get(i).getFonturl(), App.fontDir + list.get(i).getName() + fontType, this);
        }
    }

    /**
     * The "init" mode only changes the icon; the "click" mode also shows a toast confirming the
     * new state.
     */
    private void setImageCollect(boolean isCollect, String where) {
        if (isCollect) {
            imageView_collect.setImageResource(R.mipmap.collected3x);
            if (where.equals("click")) {
                ToastUtils.show(getContext(), "收藏成功!", Color.BLACK, true);
            }

        } else {
            imageView_collect.setImageResource(R.mipmap.icon_collect3x);
            if (where.equals("click")) {
                ToastUtils.show(getContext(), "取消收藏!", Color.WHITE, false);
            }

        }
    }

    @Override
    public void onPause() {
        // Stops audio and video and closes the popup when the fragment pauses, so nothing keeps
        // playing in the background.
        super.onPause();
        jcVideoPlayer.releaseMusicPlay();
        JZVideoPlayerStandard.releaseAllVideos();
        if (popupWindowUtils != null) {
            popupWindowUtils.dismissPopupWindow();
        }

    }

    private void showPopupWindow() {
        try {
            // Sets the dismiss listener, builds the window and shows it from the bottom; if any of
            // these steps throws, the popup is dismissed.
            popupWindowUtils.initPopupWindow(getContext()).setOnDismissListener(this);
            popupWindowUtils.makePopupWindowFromBottom(view_popup);
            popupWindowUtils.showPopupWindowFromBotton(view_popup, 0, 0);
        } catch (Exception e) {
            popupWindowUtils.dismissPopupWindow();
        }

    }

    @Override
    public void onError(int requestCode, int errorCode, String msg, int flag) {
        super.onError(requestCode, errorCode, msg, flag);
    }

    /**
     * Flattens the category tree into rows. Each category gives a level-1 row with its pid, then
     * one level-2 row per child (first id = parent pid, second id = child pid, third id = child
     * id), then an empty level -1 divider. For example, categories with 3 and 1 children give 2 +
     * 4 + 2 = 8 rows. Each category's third_level list must not be null.
     */
    private List<HandleChildCategoryBean> handListMenu(List<ChildCategoryBean.ListBean> list) {
        List<HandleChildCategoryBean> list_bean = new ArrayList<>();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ChildCategoryBean.ListBean listBean = list.get(i);
            HandleChildCategoryBean bean = new HandleChildCategoryBean();
            bean.setLevel(1);
            bean.setFirst_id(listBean.getPid());
            bean.setName(listBean.getName());
            list_bean.add(bean);

            List<ChildCategoryBean.ListBean.ThirdLevelBean> third_level = listBean.getThird_level();

            int childSize = third_level.size();
            for (int j = 0; j < childSize; j++) {
                ChildCategoryBean.ListBean.ThirdLevelBean childBean = third_level.get(j);
                HandleChildCategoryBean bean_child = new HandleChildCategoryBean();
                bean_child.setLevel(2);
                bean_child.setName(childBean.getName());
                bean_child.setFirst_id(listBean.getPid());
                bean_child.setSecond_id(childBean.getPid());
                bean_child.setThird_id(childBean.getId());

                list_bean.add(bean_child);

            }
            HandleChildCategoryBean bean_divide = new HandleChildCategoryBean();
            bean_divide.setLevel(-1);
            list_bean.add(bean_divide);
        }

        return list_bean;
    }


    /**
     * Any row can be selected, including headers and dividers. The grid scrolls to the top and
     * page 1 of that row is reloaded with flag 4.
     */
    @Override
    public void onItemClick(View v, int position) {
        recyclerView_content.scrollToPosition(0);
        currentPage = 1;
        childCatrgoryAdapter.setSelectIndex(position);
        if (type == 1) {
            requestTask(2, "refresh");
        } else {
            requestTask(3, "refresh");
        }
    }

    /**
     * Applies new filter values and reloads page 1 through the video filter request, whatever the
     * page type.
     */
    public void updataData(Bundle bundle) {
        chargeType = bundle.getInt("chargetype");
        sort = bundle.getInt("sort");
        currentPage = 1;
        requestTask(3, "refresh");
    }

    /**
     * Per-file download hooks are not used; only onFinished counts completed fonts.
     */
    @Override
    public void onSuccess(File file) {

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

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.imageView_exit:
                // Closing the popup stops audio and video before dismissing, as onDismiss also
                // does.
                jcVideoPlayer.releaseMusicPlay();
                JZVideoPlayerStandard.releaseAllVideos();
                popupWindowUtils.dismissPopupWindow();
                break;
            case R.id.button_makeNow_preview:
                // The popup closes first. The action goes on only when storage permissions are
                // granted and ButtonFastClickUtils.isFastClick returns true.
                popupWindowUtils.dismissPopupWindow();
                if (PermissionUtils.getInstance().chekPermissions(getActivity(), permissions, permissionsResult)) {
                    if (ButtonFastClickUtils.isFastClick()) {
                        jcVideoPlayer.releaseMusicPlay();
                        JZVideoPlayerStandard.releaseAllVideos();
                        //判断是否登录
                        if (App.loginSmsBean == null || !isLogin) {
                            intent.setClass(getActivity(), LoginActivity.class);
                            intent.putExtra("flag", "other");
                            startActivity(intent);
                            return;
                        }
                        if (type == 3) {
                            requestTask(6);
                        } else {
                            if(type==2||type==117||type==122||
                                    type==5||type==6){
                                MobclickAgent.onEvent(getActivity(), "videoTemplateCreateWork");
                                // In each video branch, a template whose vip_template parses to 1
                                // (such as "1" or "1.0") goes to request 17, which re-reads the
                                // user and checks VIP before routing; other templates open their
                                // editor directly.
                                if (template_type == 1) {
                                    if (Float.parseFloat(listBeanSelect.getVip_template()) == 1) {
                                        requestTask(17);
                                        return;
                                    }
                                    intent.setClass(getActivity(), NewH5EditActivity.class);
                                } else if (template_type == 2) {
                                    if (Float.parseFloat(listBeanSelect.getVip_template()) == 1) {
                                        requestTask(17);
                                        return;
                                    }
                                    int is_matting = videoPreviewBean.getList().getIs_matting();
                                    if (is_matting == 1 || is_matting == 2) {
                                        bundle.putInt("mat_type", videoPreviewBean.getList().getIs_matting());
                                        intent.setClass(getActivity(), AeImageMatActivity.class);
                                    } else if (is_matting == 3) {
                                        bundle.putInt("mat_type", videoPreviewBean.getList().getIs_matting());
                                        intent.setClass(getActivity(), VideoEditCommonActivity.class);
                                    } else {
                                        intent.setClass(getActivity(), VideoEditActivity.class);
                                    }

                                } else if (template_type == 3) {
                                    // Template type 3 never opens an editor here: a VIP template
                                    // runs the status check, and any other fetches the zip
                                    // (request 15).
                                    if (Float.parseFloat(listBeanSelect.getVip_template()) == 1) {
                                        requestTask(17);
                                    } else {
                                        popupWindowUtils.dismissPopupWindow();
                                        requestTask(15);
                                    }
                                    return;
                                } else {
                                    if (Float.parseFloat(listBeanSelect.getVip_template()) == 1) {
                                        requestTask(17);
                                        return;
                                    }
                                    intent.setClass(getActivity(), VideoEditFreeActivity.class);
                                }

                                // Uses the same extras as getBundle, so the direct path and the
                                // request-17 path give the editors identical input.
                                bundle.putInt("id", listBeanSelect.getId());
                                bundle.putString("type", "system");
                                bundle.putInt("imageCount", imageCount);
                                bundle.putInt("is_contains_video", is_contains_video);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else if (type == 4 || type == 110) {
                                // MV and poster templates use the same VIP gate before their data
                                // requests.
                                if (Float.parseFloat(listBeanSelect.getVip_template()) == 1) {
                                    requestTask(17);
                                    return;
                                }
                                MobclickAgent.onEvent(getActivity(), "MVTemplateCreateWork");
                                requestTask(12);
                            } else if (type == 1) {
                                if (Float.parseFloat(listBeanSelect.getVip_template()) == 1) {
                                    requestTask(17);
                                    return;
                                }
                                MobclickAgent.onEvent(getContext(), "posterTemplateCreateWork");
                                requestTask(13);
                            }
                        }
                    }
                }

                break;
            case R.id.imageView_collect:
                //判断是否登录
                if (App.loginSmsBean == null) {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.putExtra("flag", "other");
                    startActivity(intent);
                    return;
                } else {
                    if (!isLogin) {
                        intent.setClass(getActivity(), LoginActivity.class);
                        intent.putExtra("flag", "other");
                        startActivity(intent);
                        return;
                    }
                }
                requestTask(11, "NO_DIALOG");
                break;
            case R.id.imageView_share_template:
                intent.setClass(getActivity(), ShareActivity.class);
                // Reads videoPreviewBean, which only the video previews load; the poster popup
                // hides this icon.
                VideoPreviewBean.ListBean list = videoPreviewBean.getList();
                bundle.putSerializable("share", new ShareDesc(list.getCode() + "", list.getType() + "", list.getTitle(), list.getDescribe(), listBeanSelect.getThumb_small()));
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    /**
     * Creates the folder and any missing parents; an existing folder is left as is.
     */
    private void createFloder(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Called once per finished font download. For example, with 3 fonts the third call closes the
     * dialog and opens the editor chosen by template type and is_matting.
     */
    @Override
    public void onFinished() {
        countNum++;
        if (countNum == list_font.size()) {
            if (materialPrepareDialog != null) {
                materialPrepareDialog.stopAnimation();
                materialPrepareDialog.disMissDialog();
                //此处写字体下载完成跳转至编辑页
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

    @Override
    public void onDestroy() {
        // The popup is dismissed before the fragment is torn down, and the player is released
        // afterwards.
        if (popupWindowUtils != null) {
            popupWindowUtils.dismissPopupWindow();
        }
        super.onDestroy();
        jcVideoPlayer.releaseMusicPlay();
        JZVideoPlayerStandard.releaseAllVideos();
    }

    @Override
    public void onDismiss() {
        // Stops playback and resets the host window's alpha to fully opaque, undoing any dimming
        // applied while the popup was shown.
        jcVideoPlayer.releaseMusicPlay();
        JZVideoPlayerStandard.releaseAllVideos();

        WindowManager.LayoutParams params = ((Activity) getContext()).getWindow().getAttributes();
        params.alpha = 1.0f;
        ((Activity) getContext()).getWindow().setAttributes(params);
    }

    @Override
    public void onSuccess(String path) {
        // Stores the local unzip path for the editors, then loads plain edit data (16) when
        // is_matting is 0 and matting edit data (18) otherwise.
        this.path = path;
        //压缩包本地路径
        if (videoPreviewBean.getList().getIs_matting() == 0) {
            requestTask(16);
        } else {
            requestTask(18);
        }

    }

    @Override
    public void failure(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so PermissionUtils can finish the check started in onClick and call
        // permissionsResult.
        PermissionUtils.getInstance().onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);
    }
}
