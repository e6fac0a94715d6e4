/*
 * Shows one category of templates as a two-column staggered list with pull-to-refresh, paging and
 * a row of sub-category tabs, and leads a tapped template to its editor. Filters live in one
 * shared map that refresh, load-more, sort events and filter bundles rewrite before a numbered
 * request goes out. onRequestData turns each number into a presenter call, and onSuccess handles
 * the reply under the same number, where tag 4 replaces the list and tag 5 appends to it. A tapped
 * item loads a preview into a bottom popup; its make-now button checks permissions, login and VIP
 * state, then either starts an editor or fetches the template package, its edit data and any
 * missing fonts before opening one. The selected item, preview reply, unpacked path and font
 * counters are fields shared across these asynchronous steps, so each step relies on the earlier
 * ones having filled them.
 */
package com.selnetec.chuangyingdiy.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.selnetec.chuangyingdiy.model.bean.LocalVideoEditBean;
import com.selnetec.chuangyingdiy.model.bean.LoginSmsBean;
import com.selnetec.chuangyingdiy.model.bean.PosterCategoryBean;
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.model.bean.SearchBean;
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
import com.selnetec.chuangyingdiy.view.BaseFragment;
import com.selnetec.chuangyingdiy.view.activity.AeImageMatActivity;
import com.selnetec.chuangyingdiy.view.activity.GalleryMvActivity;
import com.selnetec.chuangyingdiy.view.activity.ImageMattingActivity;
import com.selnetec.chuangyingdiy.view.activity.LocalVideoEditActivity;
import com.selnetec.chuangyingdiy.view.activity.LocalVideoPreviewPresenter;
import com.selnetec.chuangyingdiy.view.activity.LoginActivity;
import com.selnetec.chuangyingdiy.view.activity.NewH5EditActivity;
import com.selnetec.chuangyingdiy.view.activity.PosterEditNewActivity;
import com.selnetec.chuangyingdiy.view.activity.PosterMakeActivity;
import com.selnetec.chuangyingdiy.view.activity.ShareActivity;
import com.selnetec.chuangyingdiy.view.activity.VideoEditActivity;
import com.selnetec.chuangyingdiy.view.activity.VideoEditCommonActivity;
import com.selnetec.chuangyingdiy.view.activity.VideoEditFreeActivity;
import com.selnetec.chuangyingdiy.view.activity.VipManagerActivity;
import com.selnetec.chuangyingdiy.view.adapter.IndexHandPickNewAdapter;
import com.selnetec.chuangyingdiy.view.dialog.MaterialPrepareDialog;
import com.selnetec.chuangyingdiy.view.ve.OnVeTemplateCallBack;
import com.selnetec.chuangyingdiy.view.ve.TemplateEditActivity;
import com.selnetec.chuangyingdiy.view.ve.VeFontUtil;
import com.selnetec.chuangyingdiy.view.ve.VeTemplatePresenter;
import com.selnetec.chuangyingdiy.view.widget.JiaoZiPlayer;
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
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexContentFragment extends BaseFragment implements OnItemClickListener, View.OnClickListener, PopupWindow.OnDismissListener, XDownLoadCallBack, ZipDownloadCallback {
    /**
     * Request code for the multi-image picker; onActivityResult only handles results that carry
     * this code together with RESULT_OK.
     */
    private static final int REQUEST_MULTI_IMAGE = 12;
    /**
     * Single shared instance handed out by getInstance; instantiation builds separate instances
     * and does not touch it.
     */
    static IndexContentFragment fragment;
    @BindView(R.id.hvChannel_secondLevel)
    HorizontalScrollView hvChannel_secondLevel;
    @BindView(R.id.rgChannel_secondLevel)
    RadioGroup rgChannel_secondLevel;
    @BindView(R.id.recyclerview)
    public RecyclerView recyclerview;
    @BindView(R.id.noData)
    public TextView noData;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    private View rootView;
    //一级分类id
    private int cid = 0;
    /**
     * Template family from the search arguments: 1 opens the poster maker on tap, 3 uses the H5
     * filter request and shows no preview, 4 and 110 are treated as MV lists, and anything else
     * uses the video filter request.
     */
    private int type = 0;
    /**
     * 1-based page number; refresh, tab changes and sort events reset it to 1, load-more raises it
     * before sending, and onError lowers it again when a load-more fails.
     */
    private int page = 1;
    //筛选标识
    private int sort = 0;
    private IndexHandPickNewAdapter adapter;
    private StaggeredGridLayoutManager layoutManager;
    private LayoutInflater inflater;
    private List<DataBean.ListBean> listBeans;
    //二级标题集合
    private ArrayList<PosterCategoryBean.PosterCategoryDetailBean> categoryDetailListBeans = new ArrayList<>();
    //筛选集合
    private HashMap<String, String> hashMap;
    /**
     * Cleared once the spacing decoration is added, so a repeated initAction on the same
     * RecyclerView does not stack a second decoration and double the gaps.
     */
    private boolean isSetSpace = true;
    /**
     * Only read and written through isNeedUpdate and setNeedUpdate; nothing else in this class
     * acts on it.
     */
    private boolean needUpdate = false;
    //登录状态是否有效
    private boolean isLogin = true;
    private TextView textView_title, textView_cantext, textView_canimage, textView_play_num, textView_play_time, textView_play_screendetail, textView_price_type, textView_desc;
    private JiaoZiPlayer jcVideoPlayer;
    private ImageView imageView1, imageView2, imageView3, imageView4, imageView_collect, imageView_vip_preview, imageView_screendetail, imageView_exit, imageView_shareTemplate;
    private WorkBean workBean;
    private PosterPresenter posterPresenter;
    /**
     * Item last tapped in the list; the preview, collect, MV creation, package and edit-data
     * requests all read its id, so they assume onItemClick has already run.
     */
    private DataBean.ListBean listBeanSelect;
    private ZipModelBean zipModelBean;
    /**
     * path holds the unpacked template folder set by onSuccess(String) and passed on as unZipPath;
     * url is the video address from the latest preview reply.
     */
    private String path, url;
    private Button button_makeNow_preview;
    private View view_popup;
    private PopupWindowUtils popupWindowUtils;
    /**
     * Reply of the latest preview request (7, 8 or 13); the package branch, font handling, sharing
     * and the picker result all read its list entry later.
     */
    private VideoPreviewBean videoPreviewBean;
    private LoadingDailog loadingDailog;
    //照片数量
    private int imageCount;
    /**
     * Template kind from the latest 7 or 13 preview: 1 opens the H5 editor, 2 the AE-style
     * editors, 3 and 5 go through the package path, and any other value opens the free editor.
     */
    private int template_type;
    //是否有视频 大于0 有视频
    private int is_contains_video;
    private LocalVideoEditBean localVideoEditBean;
    /**
     * Folder key delivered by the VE template callback, kept so onActivityResult can pass it on
     * with the picked images.
     */
    private String keyFolder;
    /**
     * Reset to 0 in searchFont and compared in onFinished with the size of whichever font list
     * that run started.
     */
    private int countNum = 0;//已完成下载的字体数
    /**
     * Fonts required by a type 5 template, read from the unpacked folder in searchFont.
     */
    private List<FontsNewBean.ListBean.FontlistBean> veTemplateFont = new ArrayList<>();
    /**
     * Local target paths of the type 5 fonts, in the same order as veTemplateFont; reloaded from
     * VeFontUtil when still empty as the VE editor is prepared.
     */
    private List<String> veFontPathList = new ArrayList<>();
    /**
     * Picks the list onFinished counts against: veTemplateFont when true, list_font otherwise.
     */
    private boolean isVeTemplate = false;
    private LocalVideoPreviewPresenter localVideoPreviewPresenter;
    private MaterialPrepareDialog materialPrepareDialog;
    /**
     * Stays null until searchFont runs for a template other than type 5; onFinished reads its size
     * only in that case.
     */
    private List<FontsNewBean.ListBean.FontlistBean> list_font = null;//需要下载的字体集合
    /**
     * Storage permissions checked before any template is made; the working folders are created
     * once they are granted.
     */
    private String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};
    /**
     * Callback handed to PermissionUtils: on grant it creates every working folder the editors
     * write into, on refusal it only shows a toast.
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
            // Besides the App folders, a generate folder is made under the app's files directory.
            FileUtil.generateDirectory(FileUtil.getFilesDir(), "generate");
        }

        @Override
        public void forbitPermissons() {
            ToastUtil.show("权限被禁止后,可能导致部分功能不能使用");
        }
    };

    /**
     * Returns the one static instance, creating it on first use, and replaces its arguments with
     * the given bundle on every call.
     */
    public static IndexContentFragment getInstance(Bundle bundle) {
        if (fragment == null) {
            fragment = new IndexContentFragment();
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Creates a fresh instance whose arguments contain only the given position under the key
     * position.
     */
    public static IndexContentFragment instantiation(int position, Bundle bundle) {
        IndexContentFragment fragment = new IndexContentFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onRequestData(int requestType, String... args) {

        // Built fresh for each call; only the collect cases 10 and 11 fill it.
        HashMap<String, String> collectParams = new HashMap<>();
        switch (requestType) {
            // Video list filtered by the shared map, with the page passed as its own argument.
            case 1:
                // Cases 1 to 5 read args[0], so they must be sent with a mode string; any string
                // other than the three known ones sends nothing.
                if (args[0].equals("refresh") || args[0].equals("update"))
                    posterPresenter.filterVideo(1, 4, hashMap, page);
                else if (args[0].equals("loadMore"))
                    posterPresenter.filterVideo(1, 5, hashMap, page);
                break;
            case 2:
            // H5 lists; the request number itself is forwarded, so type 2 and type 4 replies each
            // come back to their own case.
            case 4:
                if (args[0].equals("refresh") || args[0].equals("update"))
                    posterPresenter.getH5Filter(hashMap, page, CommonConstants.PAGENUM, requestType, 4);
                else if (args[0].equals("loadMore"))
                    posterPresenter.getH5Filter(hashMap, page, CommonConstants.PAGENUM, requestType, 5);
                break;
            case 3:
                if (args[0].equals("refresh") || args[0].equals("update"))
                    posterPresenter.filterVideo(3, 4, hashMap, page);
                else if (args[0].equals("loadMore"))
                    posterPresenter.filterVideo(3, 5, hashMap, page);
                break;
            // MV list; page travels only inside the map, which is why callers put page into it
            // before sending type 5.
            case 5:
                if (args[0].equals("refresh") || args[0].equals("update")) {
                    posterPresenter.getMvData(requestType, 4, hashMap);
                } else if (args[0].equals("loadMore")) {
                    posterPresenter.getMvData(requestType, 5, hashMap);
                }
                break;
            // Second-level categories of the current cid.
            case 6:
                posterPresenter.getPosterCategory(requestType, 4, cid);
                break;
            // Preview for tapped items whose template_type is neither 3 nor 5.
            case 7:
                posterPresenter.getVideoPreViewData(requestType, 4, listBeanSelect.getId(), 2);
                break;
            // Preview for MV list items.
            case 8:
                posterPresenter.getMvPreviewData(requestType, 4, listBeanSelect.getId() + "");
                break;
            // Both checks send the same user-status request built from the stored app key, access
            // token and user id; only onSuccess tells them apart by number, and App.loginSmsBean
            // must be non-null here.
            case 9://用户登录状态检测
            case 17://会员状态检测
                posterPresenter.getUserIndexStatus(requestType, 4, App.loginSmsBean.getAppkey(), App.loginSmsBean.getAccesstoken(), App.loginSmsBean.getUserid());
                break;
            // Collect-state query; MV lists (type 4 or 110) use collection type 4, every other
            // list type 2.
            case 10:
                collectParams.put("userid", App.loginSmsBean.getUserid());
                collectParams.put("id", listBeanSelect.getId() + "");
                if (type == 110||type==4) {
                    collectParams.put("type", "4");
                } else {
                    collectParams.put("type", "2");
                }
                posterPresenter.judgeCollect(collectParams, requestType, 4);
                break;
            // Toggles the collection using the same id and type rules as case 10; the reply
            // carries the new state.
            case 11:
                collectParams.put("userid", App.loginSmsBean.getUserid());
                collectParams.put("id", listBeanSelect.getId() + "");
                if (type == 110||type==4) {
                    collectParams.put("type", "4");
                } else {
                    collectParams.put("type", "2");
                }
                posterPresenter.collectWork(collectParams, requestType, 4);
                break;
            // Creates an MV work from the selected template; the reply opens the gallery screen.
            case 12:
                posterPresenter.createMvData(requestType, 4, listBeanSelect.getId() + "");
                break;
            // Preview for template types 3 and 5.
            case 13:
                posterPresenter.getLocalVideoPreVidewData(requestType, 4, listBeanSelect.getId() + "");
                break;
            // Package description for the selected template; its reply is handed to the background
            // executor in onSuccess.
            case 15:
                posterPresenter.getZipSourceData(requestType, 4, listBeanSelect.getId() + "", App.loginSmsBean.getUserid());
                break;
            // Edit data for a package whose preview has is_matting 0; case 18 is the matting
            // variant and takes its arguments in a different order.
            case 16:
                posterPresenter.getLocalVideoEditData(requestType, 4, listBeanSelect.getId() + "", App.loginSmsBean.getUserid());
                break;
            case 18:
                posterPresenter.getLocalMatVideoEditData(listBeanSelect.getId() + "", App.loginSmsBean.getUserid(), requestType, 4);
                break;
        }
    }

    @Nullable
    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated view and its bindings are cached across calls, so the list and tabs are
        // kept when the view is rebuilt.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.cy_fragment_index_content,
                    container, false);
            ButterKnife.bind(this, rootView);
        }
        // Reassigned on every call, including when the cached view is reused.
        context = getActivity();
        //缓存的rootView需要判断是否已经被加过parent
        //如果被加过，就从parent中remove
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A cached view may still be attached to its old container, and Android throws
        // IllegalStateException when a view that already has a parent is added again.
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Builds the preview popup content once and routes its buttons to onClick; the dismiss
     * listener set here stops the player and the background music.
     */
    private void initPopupWindow() {

        popupWindowUtils = PopupWindowUtils.getInstance();
        popupWindowUtils.initPopupWindow(getContext()).setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (jcVideoPlayer != null) {
                    jcVideoPlayer.releaseMusicPlay();
                    JZVideoPlayerStandard.releaseAllVideos();
                }
            }
        });
        // Inflated without a parent because it is handed to the popup helper rather than added to
        // a layout.
        view_popup = LayoutInflater.from(getContext()).inflate(R.layout.video_preview_popupwindow, null);
        jcVideoPlayer = (JiaoZiPlayer) view_popup.findViewById(R.id.videocontroller1);
        textView_title = (TextView) view_popup.findViewById(R.id.textView_popup_title);
        textView_cantext = (TextView) view_popup.findViewById(R.id.textView_cantext);
        textView_canimage = (TextView) view_popup.findViewById(R.id.textView_canimage);
        textView_play_num = (TextView) view_popup.findViewById(R.id.textView_play_num);
        textView_play_time = (TextView) view_popup.findViewById(R.id.textView_play_time);
        textView_play_screendetail = (TextView) view_popup.findViewById(R.id.textView_play_screendetail);
        textView_price_type = (TextView) view_popup.findViewById(R.id.textView_price_type);
        textView_desc = (TextView) view_popup.findViewById(R.id.textView_desc);
        imageView_vip_preview = (ImageView) view_popup.findViewById(R.id.imageView_vip_preview);
        button_makeNow_preview = (Button) view_popup.findViewById(R.id.button_makeNow_preview);
        imageView_screendetail = (ImageView) view_popup.findViewById(R.id.imageView_screendetail);
        imageView1 = (ImageView) view_popup.findViewById(R.id.imageView1);
        imageView2 = (ImageView) view_popup.findViewById(R.id.imageView2);
        imageView3 = (ImageView) view_popup.findViewById(R.id.imageView3);
        imageView4 = (ImageView) view_popup.findViewById(R.id.imageView4);
        imageView_collect = (ImageView) view_popup.findViewById(R.id.imageView_collect);
        imageView_shareTemplate = (ImageView) view_popup.findViewById(R.id.imageView_share_template);
        imageView_exit = (ImageView) view_popup.findViewById(R.id.imageView_exit);
        // Only these four popup views route to onClick; the rest are display only.
        imageView_exit.setOnClickListener(this);
        imageView_collect.setOnClickListener(this);
        button_makeNow_preview.setOnClickListener(this);
        imageView_shareTemplate.setOnClickListener(this);
    }

    /**
     * Adds one radio button per sub-category in list order; each button's id is its index, which
     * lets onCheckedChanged and setData find the category from the checked id.
     */
    private void initSecondTab() {
        RadioGroup.LayoutParams llp = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < categoryDetailListBeans.size(); i++) {
            RadioButton rb = (RadioButton) inflater.inflate(R.layout.tab_rb_second, null);
            rb.setId(i);
            // The same params object is reused for every button, so all buttons share these
            // margins.
            llp.setMargins(10, 0, 10, 0);
            rb.setText(categoryDetailListBeans.get(i).getName());
            rb.setTextSize(12);
            rgChannel_secondLevel.addView(rb, llp);
        }
    }

    @Override
    protected void initAction() {
        listBeans = new ArrayList<>();
        adapter = new IndexHandPickNewAdapter(getActivity(), listBeans);
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        //设置间距
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        SpacesItemForRecycleView decoration;
        layoutManager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        if (isSetSpace) {
            decoration = new SpacesItemForRecycleView(10);
            recyclerview.addItemDecoration(decoration);
            isSetSpace = false;

        }
        recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Span assignments are recomputed on every scroll state change, since automatic
                // gap handling is turned off above.
                layoutManager.invalidateSpanAssignments();
            }
        });
    }

    @Override
    protected void obtainData() {
        localVideoPreviewPresenter = new LocalVideoPreviewPresenter(getActivity(), getContext(), this);
        posterPresenter = new PosterPresenter(this);
        initPopupWindow();
        inflater = LayoutInflater.from(getContext());
        SearchBean searchBean = (SearchBean) getArguments().getSerializable("search");
        cid = searchBean.getCatid();
        type = searchBean.getType();
        int screentype = searchBean.getScreentype();
        hashMap = new HashMap<>();
        // Baseline filter: category and screen type from the search, every other filter at 0.
        hashMap.put("catid", cid + "");
        hashMap.put("screentype", screentype + "");
        hashMap.put("duration", "0");
        hashMap.put("sort", "0");
        hashMap.put("image_count", "0");
        // MV lists get no sub-category bar and leave type out of the map; other lists send type in
        // the map and use the video filter request.
        if (type == 110||type==4) {
            requestTask(5, "refresh");
            hvChannel_secondLevel.setVisibility(View.GONE);
        } else {
            hashMap.put("type", type + "");
            requestTask(1, "refresh");
        }
        // Categories are requested for every list type, but the reply builds tabs only when cid is
        // not 0.
        requestTask(6, "refresh");
    }


    @Override
    protected void initEvent() {
        // Wires paging and tab selection; each path chooses its request by type the same way, with
        // type 3 using the H5 request and 4 or 110 the MV request.
        smartRefreshLayout.setEnableOverScrollBounce(true);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Page rises before the request; onError lowers it again if the load-more fails,
                // so the same page is asked for on the next pull.
                page++;
                if (type == 3) {
                    requestTask(2, "loadMore");
                } else if (type == 110||type==4) {
                    // The MV request reads page from the map, so the map must be updated here; the
                    // other requests take page directly.
                    hashMap.put("page", page + "");
                    requestTask(5, "loadMore");
                } else {
                    requestTask(1, "loadMore");
                }

            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts at page 1 and re-enables load-more, undoing a no-more-data
                // state reached in the previous run of pages.
                page = 1;
                if (type == 3) {
                    requestTask(2, "refresh");
                } else if (type == 110||type==4) {
                    hashMap.put("page", page + "");
                    requestTask(5, "refresh");
                } else {
                    requestTask(1, "update");
                }
                smartRefreshLayout.setEnableLoadMore(true);
                //刷新之后在加载更多
                smartRefreshLayout.setNoMoreData(false);
                // Assigned through the class, so the text is shared by every ClassicsFooter.
                ClassicsFooter.REFRESH_FOOTER_FINISH = "加载完成"; //设置加载完成样式
            }
        });
        //二级分类点击事件

        rgChannel_secondLevel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the button index set in initSecondTab, so it indexes
                // categoryDetailListBeans directly. Example: tapping the third tab gives checkedId
                // 2 and sends the id of the third sub-category.
                hashMap.put("sub_catid", categoryDetailListBeans.get(checkedId).getId() + "");
                page = 1;
                //上一次没有加载完毕 这一次再次刷新 页面回到初始情况
                smartRefreshLayout.setNoMoreData(false);
                // Lists other than MV and type 3 send update, which onRequestData treats like
                // refresh and which replaces the list.
                if (type == 3) {
                    requestTask(2, "refresh");
                } else if (type == 110||type==4) {
                    hashMap.put("page", page + "");
                    requestTask(5, "refresh");
                } else {
                    requestTask(1, "update");
                }

            }
        });
    }

    @Override
    public void onSuccess(int requestType, Object result, int tag) {
        super.onSuccess(requestType, result, tag);
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        // Every reply is cast to RequestResultBean; each case then casts getData to the bean its
        // request returns.
        RequestResultBean requestResultBean = (RequestResultBean) result;
        switch (requestType) {
            case 1:
                DataBean dataBean = (DataBean) requestResultBean.getData();
                if (dataBean != null) {
                    if (tag == 4) {
                        // A replace reply swaps the content but keeps the same list object, which
                        // the adapter holds.
                        listBeans.clear();
                        listBeans.addAll(dataBean.getList());
                        if (listBeans.size() == 0) {
                            noData.setVisibility(View.VISIBLE);
                            smartRefreshLayout.setVisibility(View.GONE);
                        } else {
                            noData.setVisibility(View.GONE);
                            smartRefreshLayout.setVisibility(View.VISIBLE);
                        }
                    } else if (tag == 5) {
                        // An empty page ends paging: setNoMoreData stops further load-more until a
                        // refresh resets it. Example: page 3 returns 0 items, the footer shows no
                        // more data, and page stays 3.
                        if (dataBean.getList().size() == 0) {
                            smartRefreshLayout.setNoMoreData(true);
                        } else {
                            ClassicsFooter.REFRESH_FOOTER_FINISH = "加载完成"; //设置加载完成样式
                        }
                        listBeans.addAll(dataBean.getList());
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            case 2:
            // H5 and MV replies share this branch and read getLists rather than getList.
            case 4:
            case 5:
                DataBean dataBeanH5 = (DataBean) requestResultBean.getData();
                if (dataBeanH5 != null) {
                    if (tag == 4) {
                        listBeans.clear();
                        listBeans.addAll(dataBeanH5.getLists());
                        if (listBeans.size() == 0) {
                            noData.setVisibility(View.VISIBLE);
                            smartRefreshLayout.setVisibility(View.GONE);
                        } else {
                            noData.setVisibility(View.GONE);
                            smartRefreshLayout.setVisibility(View.VISIBLE);
                        }
                    } else if (tag == 5) {
                        if (dataBeanH5.getLists().size() == 0) {
                            smartRefreshLayout.setNoMoreData(true);
                        } else {
                            ClassicsFooter.REFRESH_FOOTER_FINISH = "加载完成"; //设置加载完成样式
                        }
                        listBeans.addAll(dataBeanH5.getLists());
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            case 3:
                DataBean dataBeanMeng = (DataBean) requestResultBean.getData();
                if (dataBeanMeng != null) {
                    if (tag == 4) {
                        listBeans.clear();
                        listBeans.addAll(dataBeanMeng.getList());
                        if (listBeans.size() == 0) {
                            noData.setVisibility(View.VISIBLE);
                            smartRefreshLayout.setVisibility(View.GONE);
                        } else {
                            noData.setVisibility(View.GONE);
                            smartRefreshLayout.setVisibility(View.VISIBLE);
                        }
                    } else if (tag == 5) {
                        if (dataBeanMeng.getLists().size() == 0) {
                            smartRefreshLayout.setNoMoreData(true);
                        } else {
                            ClassicsFooter.REFRESH_FOOTER_FINISH = "加载完成"; //设置加载完成样式
                        }
                        listBeans.addAll(dataBeanMeng.getLists());
                    }
                    adapter.notifyDataSetChanged();

                }
                break;
            case 6:
                PosterCategoryBean posterCategoryBean = (PosterCategoryBean) requestResultBean.getData();
                // Tabs are built only for a non-zero category; checking the first tab fires
                // onCheckedChanged, which sends the first filtered list request for that
                // sub-category.
                ArrayList<PosterCategoryBean.PosterCategoryDetailBean> subCategories = posterCategoryBean.getList();
                if (cid != 0) {
                    categoryDetailListBeans.addAll(subCategories);
                    initSecondTab();
                    if (subCategories.size() > 0) {
                        RadioButton child = (RadioButton) rgChannel_secondLevel.getChildAt(0);
                        child.setChecked(true);
                    }
                }
                break;
            case 7:
                // Only error 0 shows anything: the player is sized and loaded, the counts, price,
                // duration and description filled in, and the popup opened.
                if (requestResultBean.getError() == 0) {
                    videoPreviewBean = (VideoPreviewBean) requestResultBean.getData();
                    VideoPreviewBean.ListBean listBean = videoPreviewBean.getList();
                    imageView_screendetail.setVisibility(View.VISIBLE);
                    textView_play_screendetail.setVisibility(View.VISIBLE);
                    int screen_type = listBean.getScreen_type();
                    jcVideoPlayer.setLayoutParams(setScreenSize(screen_type));
                    url = listBean.getUrl();
                    template_type = listBean.getTemplate_type();
                    // Type 1 thumbnails are used as given; other types carry a path that is joined
                    // to a fixed base address.
                    if (template_type == 1) {
                        jcVideoPlayer.setUp(url, 0);
                        Glide.with(getContext()).load(Uri.parse(listBean.getThumb())).into(jcVideoPlayer.thumbImageView);
                    } else {
                        jcVideoPlayer.setUp(url, 0);
                        Glide.with(getContext()).load(Uri.parse("http://res.media-host.example/" + (listBean.getThumb()))).into(jcVideoPlayer.thumbImageView);
                    }

                    VideoPreviewBean.ListBean.ParamBean paramBean = listBean.getParam();
                    if (paramBean != null) {
                        // Slots for the editor count both images and videos. Example: 3 images and
                        // 1 video give imageCount 4, while the play-number field shows the video
                        // count, 1.
                        imageCount = paramBean.getImage() + paramBean.getVideo();
                        textView_canimage.setText(imageCount + "");
                        textView_cantext.setText(paramBean.getText() + "");
                        textView_play_num.setText(paramBean.getVideo() + "");
                    }
                    is_contains_video = listBean.getIs_contain_video();
                    showTextViewPriceType(listBean.getPrice(), listBean.getVip_template());
                    // Category 136 hides the price label after showTextViewPriceType has set it.
                    if (listBean.getCatid_new() == 136) {
                        textView_price_type.setVisibility(View.GONE);
                    }
                    button_makeNow_preview.setText(R.string.make_now);
                    textView_title.setText(listBean.getTitle());
                    String playTime = DateUtils.secondTFormat(listBean.getDuration());
                    textView_play_time.setText(playTime);
                    // Resolution text comes from the tapped list item here, while case 13 takes it
                    // from the preview reply.
                    textView_play_screendetail.setText(listBeanSelect.getDpi());
                    imageView_shareTemplate.setVisibility(View.VISIBLE);
                    String desc = listBean.getDescribe();
                    if (desc != null) {
                        textView_desc.setText(desc);
                        textView_desc.setVisibility(View.VISIBLE);
                    } else {
                        textView_desc.setVisibility(View.GONE);
                    }
                    textView_desc.setText(listBean.getDescribe());
                    showPopupWindow();
                }
                break;
            case 8:
                // MV preview: hides the duration, counts, description and image row used by video
                // templates and resets the margins those fields needed. A failed reply shows the
                // server message and hides the make-now button.
                if (requestResultBean.getError() == 0) {
                    videoPreviewBean = (VideoPreviewBean) requestResultBean.getData();
                    VideoPreviewBean.ListBean listBean = videoPreviewBean.getList();
                    imageView_screendetail.setVisibility(View.VISIBLE);
                    textView_play_screendetail.setVisibility(View.VISIBLE);
                    jcVideoPlayer.setLayoutParams(setScreenSize(listBean.getScreentype()));
                    url = listBean.getUrl();
                    jcVideoPlayer.setUp(url, 0);
                    Glide.with(this).load(Uri.parse(listBean.getThumb())).into(jcVideoPlayer.thumbImageView);
                    if (listBean.getPrice() == 0) {
                        textView_price_type.setText("免费");
                    } else
                        textView_price_type.setText(listBean.getPrice() + "传影豆");
                    // vip_template is a numeric string; parseFloat throws on null or non-numeric
                    // text, and 1 shows the VIP badge in place of the price.
                    if (Float.parseFloat(listBean.getVip_template()) == 1) {
                        textView_price_type.setVisibility(View.GONE);
                        imageView_vip_preview.setVisibility(View.VISIBLE);
                    } else {
                        textView_price_type.setVisibility(View.VISIBLE);
                        imageView_vip_preview.setVisibility(View.GONE);
                    }
                    textView_price_type.setTextColor(Color.rgb(255, 180, 0));
                    textView_play_screendetail.setText(listBean.getDpi());
                    textView_title.setText(listBean.getTitle());
                    button_makeNow_preview.setText("上传图片 开始制作");
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView_screendetail.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, 0);
                    imageView_screendetail.setLayoutParams(layoutParams);
                    textView_canimage.setVisibility(View.GONE);
                    textView_cantext.setVisibility(View.GONE);
                    textView_play_num.setVisibility(View.GONE);
                    textView_play_time.setVisibility(View.GONE);
                    textView_desc.setVisibility(View.GONE);
                    imageView1.setVisibility(View.GONE);
                    imageView2.setVisibility(View.GONE);
                    imageView3.setVisibility(View.GONE);
                    imageView4.setVisibility(View.GONE);
                    jcVideoPlayer.setVisibility(View.VISIBLE);
                    imageView_shareTemplate.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) imageView_collect.getLayoutParams();
                    layoutParams1.rightMargin = 0;
                    imageView_collect.setLayoutParams(layoutParams1);
                    showPopupWindow();
                } else {
                    ToastUtil.show(requestResultBean.getMsg());
                    button_makeNow_preview.setVisibility(View.GONE);
                }
                break;
            case 9:
                // Error 2 or 200 marks the stored login as invalid: the saved user is cleared, the
                // collect icon reset, and later actions ask for login. Any other result goes on to
                // query the collect state.
                if (requestResultBean.getError() == 2||requestResultBean.getError()==200) {
                    isLogin = false;
                    imageView_collect.setImageResource(R.mipmap.icon_collect3x);
                    SPUtils.clearSp(getContext(), "userBean");
                    ToastUtil.show(requestResultBean.getMsg());
                } else {
                    isLogin = true;
                    //检查用户收藏状态
                    requestTask(10);
                }
                break;
            case 10:
                // The reply data is turned back into JSON with Gson so the iscollect flag can be
                // read; a missing flag only prints the error and leaves the icon as it was.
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
                String collectResultJson = new Gson().toJson(requestResultBean.getData());
                try {
                    JSONObject jsonObject = new JSONObject(collectResultJson);
                    boolean iscollect = jsonObject.getBoolean("iscollect");
                    setImageCollect(iscollect, "click");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 12:
                // Opens the gallery with the created MV bean, or the login screen when no user is
                // stored.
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
                // Type 5 hides the resolution display, and background music is prepared only when
                // a non-empty music address is given.
                if (requestResultBean.getError() == 0) {
                    videoPreviewBean = (VideoPreviewBean) requestResultBean.getData();
                    VideoPreviewBean.ListBean listBean = videoPreviewBean.getList();
                    if (listBean.getTemplate_type() == 5) {
                        imageView_screendetail.setVisibility(View.GONE);
                        textView_play_screendetail.setVisibility(View.GONE);
                    } else {
                        imageView_screendetail.setVisibility(View.VISIBLE);
                        textView_play_screendetail.setVisibility(View.VISIBLE);
                    }
                    jcVideoPlayer.setLayoutParams(setScreenSize(listBean.getScreen_type()));
                    url = listBean.getUrl();
                    String bgmusic_url = listBean.getBgmusic_url();
                    if (bgmusic_url != null && !bgmusic_url.equals("")) {
                        jcVideoPlayer.initPlayAudio(bgmusic_url);
                    }
                    template_type = listBean.getTemplate_type();
                    if (template_type == 1) {
                        jcVideoPlayer.setUp(url, 0);
                        Glide.with(getContext()).load(Uri.parse(listBean.getThumb())).into(jcVideoPlayer.thumbImageView);
                    } else {
                        jcVideoPlayer.setUp(url, 0);
                        Glide.with(getContext()).load(Uri.parse(listBean.getThumb())).into(jcVideoPlayer.thumbImageView);
                        // Types other than H5 also hide the player's own title text.
                        jcVideoPlayer.titleTextView.setVisibility(View.GONE);
                    }
                    VideoPreviewBean.ListBean.ParamBean paramBean = listBean.getParam();
                    if (paramBean != null) {
                        imageCount = paramBean.getImage() + paramBean.getVideo();
                        textView_canimage.setText(imageCount + "");
                        textView_cantext.setText(paramBean.getText() + "");
                        textView_play_num.setText(paramBean.getVideo() + "");
                    }
                    is_contains_video = listBean.getIs_contain_video();
                    showTextViewPriceType(listBean.getPrice(), listBean.getVip_template());

                    button_makeNow_preview.setText(R.string.make_now);
                    textView_title.setText(listBean.getTitle());
                    String playTime = DateUtils.secondTFormat(listBean.getDuration());
                    textView_play_time.setText(playTime);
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
            case 15:
                if (requestResultBean.getError() == 0) {
                    zipModelBean = (ZipModelBean) requestResultBean.getData();
                    // judgeZip runs on the single background executor rather than on the main
                    // thread.
                    ExecutorsUtils.getSingleExcutorService().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Only types 3 and 5 reach this request, so the flag is true for type
                            // 5 and false for type 3.
                            boolean isAeTemplate = videoPreviewBean.getList().getTemplate_type() != 3;//不为3则按VE模板处理
                            localVideoPreviewPresenter.setVeTemplate(isAeTemplate);
                            localVideoPreviewPresenter.judgeZip(zipModelBean);
                        }
                    });
                } else {
                    ToastUtil.show(requestResultBean.getMsg());
                }
                break;
            case 16:
            case 18:
                if (requestResultBean.getError() == 0) {
                    // Stored for the editor and for the font lookup; searchFont then decides
                    // whether fonts must be downloaded before editing.
                    localVideoEditBean = (LocalVideoEditBean) requestResultBean.getData();
                    searchFont();
                } else {
                    ToastUtil.show(requestResultBean.getMsg());
                }
                break;
            case 17://会员状态检测
                // Member-status reply: the data is converted through JSON into a LoginSmsBean,
                // saved under userBean and read back into App.loginSmsBean, so the VIP check below
                // sees the fresh status.
                Gson gson = new Gson();
                String toJson = gson.toJson(requestResultBean.getData());
                LoginSmsBean loginSmsBean = gson.fromJson(toJson, LoginSmsBean.class);
                SPUtils.saveObj2SP(getContext(),loginSmsBean, "userBean");
                App.loginSmsBean= (LoginSmsBean) SPUtils.getObjFromSp(getContext(),"userBean");
                boolean judgeUserStatus = judgeUserStatus();
                // A VIP or SVIP user continues along the same branches as the make-now button;
                // anyone else is sent to the membership screen.
                if (judgeUserStatus) {
                    popupWindowUtils.dismissPopupWindow();
                    Intent intent = new Intent();
                    Bundle bundle = getBundle();
                    if (type==4||type==110){
                        MobclickAgent.onEvent(getActivity(), "MVTemplateCreateWork");
                        requestTask(12);
                    }else if (template_type == 2) {
                        VideoPreviewBean.ListBean listBean = videoPreviewBean.getList();
                        int isMatting = listBean.getIs_matting();
                        if (isMatting == 1 || isMatting == 2) {
                            bundle.putInt("mat_type", listBean.getIs_matting());
                            intent.setClass(getActivity(), AeImageMatActivity.class);
                        } else if (isMatting == 3) {
                            bundle.putInt("mat_type", listBean.getIs_matting());
                            intent.setClass(getActivity(), VideoEditCommonActivity.class);
                        } else {
                            handleAEMobEvent(listBean.getScreen_type());
                            intent.setClass(getActivity(), VideoEditActivity.class);
                        }
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (template_type == 1) {
                        intent.setClass(getActivity(), NewH5EditActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (template_type == 3 || template_type == 5) {
                        requestTask(15);
                    } else {
                        intent.setClass(getActivity(), VideoEditFreeActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else {
                    skipToVipManager();
                }
                break;
        }
    }

    /**
     * A vip value that parses to 0 shows free for price 0 and the SVIP price text otherwise; any
     * other value shows VIP. The SVIP price is read again from videoPreviewBean, so this runs only
     * after that field is set.
     */
    private void showTextViewPriceType(int price, String vip) {
        // vip=VIP 0普通 1VIP
        if (Float.parseFloat(vip) == 0) {
            if (price > 0) {
                int priceSVip = videoPreviewBean.getList().getPrice();
                textView_price_type.setText("SVIP/" + priceSVip + "传影豆");
            } else {
                textView_price_type.setText("免费");
            }
        } else {
            textView_price_type.setText("VIP");
        }
    }

    /**
     * Extras for the editors launched after a member check: the selected item id plus the counts
     * from the latest preview.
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
        startActivity(new Intent(getActivity(), VipManagerActivity.class));
    }

    /**
     * 当前用户是否为VIP或SVIP, 未登录时提示登录
     */
    private boolean judgeUserStatus() {
        // Either VIP flag equal to 1 is enough; with no stored user a login prompt is shown and
        // the result is false.
        LoginSmsBean loginSmsBean = App.loginSmsBean;
        if (loginSmsBean != null) {
            if (loginSmsBean.getVip_status() == 1||loginSmsBean.getSvip_status()==1) {
                return true;
            } else {
                return false;
            }
        }
        ToastUtil.show(R.string.please_login);
        return false;
    }

    private void skipToLocalVideoEditActivity() {
        // Type 5 templates go to the VE editor through VeTemplatePresenter; every other type opens
        // the local video editor with the unpacked path and both beans.
        if (videoPreviewBean.getList().getTemplate_type() == 5) {
            // searchFont fills this list when fonts were downloaded; when it is still empty, the
            // font paths VeFontUtil already knows are used.
            if (veFontPathList.size() == 0) {
                veFontPathList = VeFontUtil.getFontLocatPath();
            }
            VeTemplatePresenter presenter = new VeTemplatePresenter(getActivity());
            presenter.setOnVeTemplateCallBack(new OnVeTemplateCallBack() {
                @Override
                public void pickMultiImage(@NotNull String keyFolder) {
                    IndexContentFragment.this.keyFolder = keyFolder;
                    // The template's asset count caps the picker: 0 means no images are needed and
                    // the editor opens at once with an empty list; otherwise up to that many PNG
                    // or JPEG images can be picked, and the result returns in onActivityResult.
                    int assetsSize = SingletonTemplateModel.getInstance().getModel().getAssetsSize();
                    if (assetsSize == 0) {
                        ArrayList<String> strings = new ArrayList<>();
                        VideoPreviewBean.ListBean listBean = videoPreviewBean.getList();
                        int id = videoPreviewBean.getList().getId();
                        TemplateEditActivity.start(getActivity(), IndexContentFragment.this.keyFolder, strings, listBean.getTitle(), listBean.getScreen_type(), id);
                    } else
                        Matisse.from(IndexContentFragment.this).choose(EnumSet.of(MimeType.PNG,MimeType.JPEG))
                                .maxSelectable(assetsSize)
                                .showSingleMediaType(true)
                                .picDetail(false)
                                .countable(true)
                                .theme(R.style.Matisse_Dracula)
                                .forResult(REQUEST_MULTI_IMAGE);
                }
            });
            // The callback is registered before the unpacked path and font paths are handed to the
            // presenter.
            presenter.setVeFontPathList(path, veFontPathList);
        } else {
            Intent intent = new Intent(getActivity(), LocalVideoEditActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("unZipPath", path);
            bundle.putString("id", listBeanSelect.getId() + "");
            bundle.putSerializable("zipModelBean", zipModelBean);
            bundle.putSerializable("localVideoEditBean", localVideoEditBean);
            intent.putExtras(bundle);
            startActivity(intent);
            // Transition animation switched off for the editor launch.
            getActivity().overridePendingTransition(0, 0);
        }
    }

    /**
     * Decides whether fonts must be fetched before editing. The type 5 branch returns early
     * because it counts against its own list, while the other types share list_font. Each download
     * reports back through onFinished, which opens the editor once the count is reached.
     */
    public void searchFont() {
        int template = listBeanSelect.getTemplate_type();
        //每次重新统计本次的字体下载
        countNum = 0;
        // Reset here so onFinished counts against the right list for this run.
        isVeTemplate = false;
        if (template == 5) {
            isVeTemplate = true;
            veTemplateFont = VeFontUtil.getVeTemplateFont(path);
            veFontPathList.clear();
            if (veTemplateFont.size() > 0) {
                materialPrepareDialog = new MaterialPrepareDialog(getContext(), R.style.CustomTheme_Dialog);
                materialPrepareDialog.show();
                for (int i = 0; i < veTemplateFont.size(); i++) {
                    // The extension is the text after the last dot of the font URL. Example: an
                    // address ending in title.otf gives .otf, so the file is saved as fontDir plus
                    // the PostScript name plus .otf; an address with no dot keeps its whole text
                    // as the extension.
                    String fontUrl = veTemplateFont.get(i).getFonturl();
                    String[] split = fontUrl.split("\\.");
                    String fontType = "." + split[split.length - 1];
                    String fontLocatPath = App.fontDir + veTemplateFont.get(i).getPostscript() + fontType;
                    // Paths are recorded as downloads start, so the list follows veTemplateFont's
                    // order however the downloads finish.
                    veFontPathList.add(fontLocatPath);
                    XutilsHttp.getInstance().downFile(veTemplateFont.get(i).getFonturl(), fontLocatPath, IndexContentFragment.this);
                }
            } else {
                skipToLocalVideoEditActivity();
            }
            return;
        } else if (template == 3) {
            // Type 3 reads the fonts it needs from the edit data; other templates read them from
            // workBean.
            list_font = DownloadFontsUtils.getInstance().getNeedFonts(getContext(), localVideoEditBean);
        } else {//流程模板
            list_font = DownloadFontsUtils.getInstance().getNeedFonts(getContext(), workBean);
        }
        if (list_font.size() > 0) {
            materialPrepareDialog = new MaterialPrepareDialog(getContext(), R.style.CustomTheme_Dialog);
            materialPrepareDialog.show();
            downloadFonts(list_font);
        } else {
            // No fonts to fetch: type 3 goes straight to the local editor, or to image matting
            // when is_matting is non-zero; other types open the poster editor.
            if (template == 3) {
                int isMatting = videoPreviewBean.getList().getIs_matting();
                if (isMatting == 0) {
                    skipToLocalVideoEditActivity();
                } else {
                    skipToLocalImageMatActivity(isMatting);
                }
            } else {
                skipPostEditActivity(); //直接进入编辑界面
            }
        }
    }

    /**
     * Same extras as the local video editor plus mat_type, the non-zero is_matting value.
     */
    private void skipToLocalImageMatActivity(int isMatting) {
        Intent intent = new Intent(getActivity(), ImageMattingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("unZipPath", path);
        bundle.putString("id", listBeanSelect.getId() + "");
        bundle.putSerializable("zipModelBean", zipModelBean);
        bundle.putSerializable("localVideoEditBean", localVideoEditBean);
        bundle.putInt("mat_type", isMatting);
        intent.putExtras(bundle);
        startActivity(intent);
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * Saves each font under fontDir with the font's name plus the extension taken from its URL,
     * whereas the type 5 branch uses the PostScript name; completion is counted in onFinished.
     */
    private void downloadFonts(List<FontsNewBean.ListBean.FontlistBean> list_font) {
        for (int i = 0; i < list_font.size(); i++) {
            String fontUrl = list_font.get(i).getFonturl();
            String[] split = fontUrl.split("\\.");
            String fontType = "." + split[split.length - 1];
            XutilsHttp.getInstance().downFile(list_font.get(i).getFonturl(), App.fontDir + list_font.get(i).getName() + fontType, IndexContentFragment.this);
        }
    }

    @Override
    public void onError(int requestType, int errorCode, String errorMessage, int requestMode) {
        // Both indicators are finished on any failure, so neither spinner stays up.
        super.onError(requestType, errorCode, errorMessage, requestMode);
        // A failed load-more (5) steps its page back to be retried.
        if (requestMode == 5 && page > 1) {
            // Example: load-more moves page from 2 to 3, the request fails, page returns to 2, and
            // the next pull asks for page 3 again.
            page--;
        }
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
    }

    /**
     * from is init for the state query and click for a toggle; only a click shows a toast.
     */
    private void setImageCollect(boolean iscollect, String from) {
        if (iscollect) {
            imageView_collect.setImageResource(R.mipmap.collected3x);
            if (from.equals("click"))
                ToastUtils.show(getContext(), "收藏成功!", Color.BLACK, true);
        } else {
            imageView_collect.setImageResource(R.mipmap.icon_collect3x);
            if (from.equals("click")) {
                ToastUtils.show(getContext(), "取消收藏!", Color.WHITE, false);
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        listBeanSelect = listBeans.get(position);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (type == 1) {
            intent.setClass(getActivity(), PosterMakeActivity.class);
            bundle.putInt("id", listBeanSelect.getId());
            intent.putExtras(bundle);
            startActivity(intent);
            getActivity().overridePendingTransition(0, 0);

        } else if (type == 3) {
            //动画没有预览
        } else {
            // Sent only when a user is stored; its reply updates isLogin and then the collect
            // icon.
            if (App.loginSmsBean != null)
                requestTask(9);
            // This local shadows the field, which is only set when the preview reply arrives.
            int template_type = listBeanSelect.getTemplate_type();
            if (type == 110||type==4)
                requestTask(8);
            else if (template_type == 3 || template_type == 5) {
                requestTask(13);
            } else {
                requestTask(7);
            }

        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSort(String sortTag) {

        try {
            sort = Integer.parseInt(sortTag);
            if (sort == 1 || sort == 2 || sort == 3) {
                // Types 1 and 2 reload the video list from page 1 with the new sort; other types
                // send an H5 refresh without changing the map.
                if (type == 1 || type == 2) {
                    page = 1;
                    hashMap.put("page", "1");
                    hashMap.put("sort", sort + "");
                    hashMap.put("catid", cid + "");
                    requestTask(1, "refresh");
                } else {
                    requestTask(2, "refresh");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a filter bundle: clears the visible list, swaps in the passed filter map, restores
     * catid and the checked tab, and reloads. Only bundles of type filter whose map has a type key
     * send a request.
     */
    public void setData(Bundle args) {
        if (listBeans != null) {

            listBeans.clear();
            adapter.notifyDataSetChanged();
        }
        String type = args.getString("type");
        if (type != null) {
            if ("filter".equals(type)) {
                // The passed map replaces the old one entirely, so earlier keys such as sort
                // remain only if the sender included them.
                hashMap = (HashMap<String, String>) args.getSerializable("map");
                hashMap.put("catid", cid + "");
                page = 1;
                hashMap.put("page,", "1");

                Log.i("MDL", "screen:" + hashMap.get("screentype"));
                int checkedId = rgChannel_secondLevel.getCheckedRadioButtonId();
                // The checked id is -1 when no tab is selected, which leaves sub_catid out.
                if (checkedId >= 0) {
                    hashMap.put("sub_catid", categoryDetailListBeans.get(checkedId).getId() + "");
                }
                if (hashMap.containsKey("type")) {
                    // MV filters drop type from the map, as obtainData builds MV maps.
                    if (hashMap.get("type").equals("4") ||
                            hashMap.get("type").equals("110")) {
                        hashMap.remove("type");
                        requestTask(5, "refresh");
                    } else {
                        requestTask(1,
                                "refresh");
                    }
                }
            }
        }
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    /**
     * Sizes the preview player from the screen width: types 2 and 5 are 16:9 landscape at 90%
     * width, 1 and 6 are 9:16 portrait at 56.25% width, anything else is square at 90%. Example at
     * width 1080: landscape 972 by 546, portrait 607 by 1079, square 972 by 972.
     */
    public FrameLayout.LayoutParams setScreenSize(int screen_type) {
        // The player's own params are changed in place and returned; the player must sit in a
        // FrameLayout or the cast fails.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) jcVideoPlayer.getLayoutParams();
        int screenWidth = PhoneInfoUtils.getDisplayMetrics(getContext());
        if (screen_type == 2 || screen_type == 5) {
            params.width = (int) (screenWidth * 0.9f);
            params.height = (params.width * 9) / 16;
        } else if (screen_type == 1 || screen_type == 6) {
            params.width = (int) (screenWidth * 0.5625f);
            params.height = (params.width * 16) / 9;
        } else {
            params.width = (int) (screenWidth * 0.9f);
            params.height = params.width;
        }
        return params;
    }

    private void showPopupWindow() {
        // Shows the preview from the bottom with this fragment as the dismiss listener; if showing
        // throws, the popup is dismissed instead.
        try {
            popupWindowUtils.initPopupWindow(getContext()).setOnDismissListener(this);
            popupWindowUtils.makePopupWindowFromBottom(view_popup);
            popupWindowUtils.showPopupWindowFromBotton(view_popup, 0, 0);
        } catch (Exception e) {
            popupWindowUtils.dismissPopupWindow();
        }
    }

    @Override
    public void onPause() {
        // Stops the preview player and music and closes the popup whenever the fragment leaves the
        // foreground.
        super.onPause();
        jcVideoPlayer.releaseMusicPlay();
        JZVideoPlayerStandard.releaseAllVideos();
        if (popupWindowUtils != null)
            popupWindowUtils.dismissPopupWindow();
    }

    //处理aemob事件
    private void handleAEMobEvent(int screen_type) {
        // Screen types 2 and 5 are the landscape ones, as in setScreenSize.
        if (screen_type == 2 || screen_type == 5) {//横版视频
            MobclickAgent.onEvent(getActivity(), "HorizontalVideoCreat");
        } else {
            MobclickAgent.onEvent(getActivity(), "AeCloudStartMake");
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.imageView_exit:
                popupWindowUtils.dismissPopupWindow();
                break;
            case R.id.button_makeNow_preview:
                // Closed first, so the popup is gone even when a later check returns early.
                popupWindowUtils.dismissPopupWindow();
                // When the storage permissions are not all granted the tap ends here.
                if (!PermissionUtils.getInstance().chekPermissions(getActivity(), permissions, permissionsResult))
                    return;
                // When the fast-click guard returns false the tap is ignored.
                if (!ButtonFastClickUtils.isFastClick()) return;
                MobclickAgent.onEvent(getActivity(), "videoTemplateCreateWork");
                jcVideoPlayer.releaseMusicPlay();
                JZVideoPlayerStandard.releaseAllVideos();
                // Both a stored user and a still-valid login are needed; otherwise the login
                // screen opens.
                if (App.loginSmsBean != null && isLogin) {
                    if (type == 3) {
                        requestTask(6);
                    } else if (type == 110||type==4) {
                        // VIP MV templates go through the member check (17), whose reply creates
                        // the MV; free ones create it at once.
                        float aFloat = Float.parseFloat(listBeanSelect.getVip_template());
                        if (aFloat == 1) {//检查VIP状态
                            requestTask(17);
                        } else {
                            MobclickAgent.onEvent(getActivity(), "MVTemplateCreateWork");
                            requestTask(12);
                        }
                    } else {
                        boolean startEditor = false;
                        if (template_type == 2) {//AE 或者内置流程模板
                            float aFloat = Float.parseFloat(listBeanSelect.getVip_template());
                            if (aFloat == 1) {//检查VIP状态
                                requestTask(17);
                                // break leaves the switch, so no editor starts until the member
                                // check replies.
                                break;
                            }
                            startEditor = true;
                            VideoPreviewBean.ListBean listBean = videoPreviewBean.getList();
                            int isMatting = listBean.getIs_matting();
                            if (isMatting == 1 || isMatting == 2) {
                                bundle.putInt("mat_type", isMatting);
                                intent.setClass(getActivity(), AeImageMatActivity.class);
                            } else if (isMatting == 3) {
                                bundle.putInt("mat_type", isMatting);
                                intent.setClass(getActivity(), VideoEditCommonActivity.class);
                            } else {
                                handleAEMobEvent(listBean.getScreen_type());
                                intent.setClass(getActivity(), VideoEditActivity.class);
                            }
                        } else if (template_type == 3 || template_type == 5) {
                            // The analytics event is logged before the VIP check, so VIP attempts
                            // are counted too.
                            handleMobEvent2(template_type);
                            float aFloat = Float.parseFloat(listBeanSelect.getVip_template());
                            if (aFloat == 1) {//检查VIP状态
                                requestTask(17);
                            } else {
                                popupWindowUtils.dismissPopupWindow();
                                // Requests the package description; its reply starts the unpack
                                // step on the background executor.
                                requestTask(15);
                            }
                        } else if (template_type == 1) {
                            intent.setClass(getActivity(), NewH5EditActivity.class);
                            startEditor = true;
                        } else {
                            intent.setClass(getActivity(), VideoEditFreeActivity.class);
                            startEditor = true;
                        }
                        // The extras match getBundle, which the member-check path uses for the
                        // same editors.
                        if (startEditor) {
                            bundle.putInt("id", listBeanSelect.getId());
                            bundle.putString("type", "system");
                            bundle.putInt("imageCount", imageCount);
                            bundle.putInt("is_contains_video", is_contains_video);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.putExtra("flag", "other");
                    startActivity(intent);
                }
                break;
            case R.id.imageView_collect:
                if (App.loginSmsBean == null) {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.putExtra("flag", "other");
                    startActivity(intent);
                } else {
                    if (!isLogin) {
                        intent.setClass(getActivity(), LoginActivity.class);
                        intent.putExtra("flag", "other");
                        startActivity(intent);
                    } else {
                        // Case 11 of onRequestData does not read this argument.
                        requestTask(11, "NO_DIALOG");
                    }
                }
                break;
            case R.id.imageView_share_template:
                intent.setClass(getActivity(), ShareActivity.class);
                VideoPreviewBean.ListBean listBean = videoPreviewBean.getList();
                // Share data comes from the preview reply plus the list item's small thumbnail, so
                // sharing relies on a preview having loaded.
                bundle.putSerializable("share", new ShareDesc(listBean.getCode()+"", listBean.getType()+"", listBean.getTitle(), listBean.getDescribe(), listBeanSelect.getThumb_small()));
                intent.putExtras(bundle);
                startActivity(intent);
        }
    }

    /**
     * 创建文件夹
     */
    private void createFloder(String dir) {
        File file = new File(dir);
        // mkdirs also creates any missing parent folders.
        if (!file.exists()) file.mkdirs();
    }

    //处理小视频和非AE模板的阿布添加事件
    private void handleMobEvent2(int template_type) {
        // Type 3 logs the local event and any other value the VE event; callers pass only 3 or 5.
        if (template_type == 3) {
            MobclickAgent.onEvent(getActivity(), "LocalStartMake");
        } else {
            MobclickAgent.onEvent(getActivity(), "VeStartMake");
        }
    }

    @Override
    public void onDestroy() {
        // Releases playback and unregisters this fragment from the default EventBus that delivers
        // getSort.
        super.onDestroy();
        jcVideoPlayer.releaseMusicPlay();
        JZVideoPlayerStandard.releaseAllVideos();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDismiss() {
        // Popup dismissal stops playback and restores full window opacity.
        jcVideoPlayer.releaseMusicPlay();
        JZVideoPlayerStandard.releaseAllVideos();
        // getContext is cast to Activity, so the fragment must still be attached when the popup
        // closes.
        WindowManager.LayoutParams params = ((Activity) getContext()).getWindow().getAttributes();
        params.alpha = 1f;
        ((Activity) getContext()).getWindow().setAttributes(params);
    }


    //UI单模板字体下载完成之后调用
    @Override
    public void onFinished() {
        // Counts one finished download; when the count equals the size of the list searchFont
        // started, the dialog closes and the editor opens. Example: with three type 5 fonts, the
        // third call makes countNum 3, equal to veTemplateFont's size, and opens the VE editor.
        countNum++;
        if (isVeTemplate) {//万能模板
            if (countNum == veTemplateFont.size() && materialPrepareDialog != null) {
                materialPrepareDialog.stopAnimation();
                materialPrepareDialog.disMissDialog();
                skipToLocalVideoEditActivity(); //下载完成进入编辑界面
            }
            return;
        }
        if (countNum == list_font.size() && materialPrepareDialog != null) {
            materialPrepareDialog.stopAnimation();
            materialPrepareDialog.disMissDialog();
            // Type 3 templates choose between local video editing and image matting by is_matting,
            // as searchFont does.
            if (listBeanSelect.getTemplate_type() == 3) {
                int isMatting = videoPreviewBean.getList().getIs_matting();
                if (isMatting == 0) {
                    skipToLocalVideoEditActivity(); //下载完成进入编辑界面
                } else {
                    skipToLocalImageMatActivity(isMatting);
                }
            } else
                skipPostEditActivity(); //直接进入编辑界面
        }
    }


    //跳转到图片编辑界面
    private void skipPostEditActivity() {
        //workListBeans 图片集合
        if (workBean.getWorkListBeans() != null) {
            // Opens the poster editor only when workBean has a work list; otherwise a toast is
            // shown.
            startActivity(new Intent(getActivity(), PosterEditNewActivity.class));
        } else {
            ToastUtil.show("该模板暂时不能使用");
        }
    }

    /**
     * Download start, failure, progress and file results are not acted on; only onFinished
     * advances the font count.
     */
    @Override
    public void onstart() {
    }


    @Override
    public void onFail(String msg) {
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {

    }


    @Override
    public void onSuccess(File result) {
    }

    @Override
    public void onSuccess(String path) {
        if (loadingDailog != null) {
            loadingDailog.dismiss();
        }
        this.path = path;
        VideoPreviewBean.ListBean listBean = videoPreviewBean.getList();
        int template_type = listBean.getTemplate_type();
        if (template_type == 3 || template_type == 5) {
            if (listBean.getIs_matting() == 0) {
                requestTask(16);
            } else {
                requestTask(18);
            }
        }
    }

    @Override
    public void failure(String msg) {
        ToastUtil.show(msg);
        if (loadingDailog != null) {
            loadingDailog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picked image paths go to the VE template editor together with the folder key saved by
        // pickMultiImage and the preview's title, screen type and id.
        if (requestCode == REQUEST_MULTI_IMAGE && resultCode == Activity.RESULT_OK) {
            ArrayList<String> pathList = (ArrayList<String>) Matisse.obtainPathResult(data);
            VideoPreviewBean.ListBean listBean = videoPreviewBean.getList();
            int id = videoPreviewBean.getList().getId();
            TemplateEditActivity.start(getActivity(), keyFolder, pathList, listBean.getTitle(), listBean.getScreen_type(), id);
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 用户权限处理, 结果交给 PermissionUtils
     *
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results to PermissionUtils after the default handling.
        PermissionUtils.getInstance().onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);
    }
}
