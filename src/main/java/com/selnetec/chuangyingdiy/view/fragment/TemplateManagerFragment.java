/*
 * Lists templates in tag rows, previews a tapped template in a bottom popup, and sends the
 * make-now action to the matching editor. Short tags fill a horizontal keyword strip. Long tags
 * fill a vertical list of horizontal template rows, loaded six per page except on the home page,
 * which loads everything at once. onRequestData turns each numbered request type into a
 * PosterPresenter call, and onSuccess handles the reply under the same number, often by issuing
 * the next request: user status, collect state, preview data, zip materials, edit data. Zip and
 * font downloads report back through the download callbacks, and the shared countNum decides when
 * every font has arrived and the editor can open.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.selnetec.chuangyingdiy.model.bean.CreateMvBean;
import com.selnetec.chuangyingdiy.model.bean.FontsNewBean;
import com.selnetec.chuangyingdiy.model.bean.LocalVideoEditBean;
import com.selnetec.chuangyingdiy.model.bean.LoginSmsBean;
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.model.bean.ShareDesc;
import com.selnetec.chuangyingdiy.model.bean.TemplateLongTagBean;
import com.selnetec.chuangyingdiy.model.bean.TemplateShortTagBean;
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
import com.selnetec.chuangyingdiy.view.activity.SearchActivity;
import com.selnetec.chuangyingdiy.view.activity.ShareActivity;
import com.selnetec.chuangyingdiy.view.activity.TemplateFeedbackActivity;
import com.selnetec.chuangyingdiy.view.activity.VideoEditActivity;
import com.selnetec.chuangyingdiy.view.activity.VideoEditCommonActivity;
import com.selnetec.chuangyingdiy.view.activity.VideoEditFreeActivity;
import com.selnetec.chuangyingdiy.view.activity.VipManagerActivity;
import com.selnetec.chuangyingdiy.view.adapter.TemplateFragmentAdapter;
import com.selnetec.chuangyingdiy.view.adapter.TemplateListAdapter;
import com.selnetec.chuangyingdiy.view.adapter.TemplateShortTagAdapter;
import com.selnetec.chuangyingdiy.view.dialog.MaterialPrepareDialog;
import com.selnetec.chuangyingdiy.view.ve.OnVeTemplateCallBack;
import com.selnetec.chuangyingdiy.view.ve.TemplateEditActivity;
import com.selnetec.chuangyingdiy.view.ve.VeFontUtil;
import com.selnetec.chuangyingdiy.view.ve.VeTemplatePresenter;
import com.selnetec.chuangyingdiy.view.widget.JiaoZiPlayer;
import com.cykjlibrary.util.DensityUtil;
import com.cykjlibrary.util.FileUtil;
import com.cykjlibrary.util.LoadingDailog;
import com.cykjlibrary.util.ToastUtil;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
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

import me.jessyan.autosize.internal.CustomAdapt;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 模板管理页
 */
public class TemplateManagerFragment extends BaseFragment implements CustomAdapt, OnItemClickListener, TemplateListAdapter.OnItemTagClickListener, View.OnClickListener,
        PopupWindow.OnDismissListener, XDownLoadCallBack, ZipDownloadCallback {

    /**
     * Horizontal strip of short-tag keywords. initEvent hides it in home-page mode.
     */
    @BindView(R.id.rv_template_keyword)
    RecyclerView rv_template_keyword;
    /**
     * Created in obtainData. Every numbered request in onRequestData goes through it, passing this
     * fragment so the replies come back to onSuccess.
     */
    private PosterPresenter posterPresenter;
    /**
     * Backing list shared with templateShortTagAdapter. Each successful request 1 clears it and
     * refills it, so it holds only the latest reply.
     */
    private List<TemplateShortTagBean.ListBean> list_shortTag = new ArrayList<>();
    /**
     * Rows shown by templateFragmentAdapter. Positions in this list are also the positions used by
     * onLinearLayoutClick and by the ll_more tag in onClick, so it must stay in step with the
     * adapter's per-row lists.
     */
    private List<TemplateLongTagBean.ListBean> list_longTag = new ArrayList<>();
    private List<LinearLayoutManager> list_layoutManager = new ArrayList<>();
    private TemplateShortTagAdapter templateShortTagAdapter;
    private TemplateFragmentAdapter templateFragmentAdapter;
    @BindView(R.id.rv_template)
    RecyclerView rv_template;
    @BindView(R.id.iv_template_back)
    ImageView iv_template_back;
    @BindView(R.id.searchLayout)
    LinearLayout ll_searchLayout;
    @BindView(R.id.view_split_line)
    View view_split_line;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Both are copied from the last video preview reply (request 4 or 14) and forwarded in the
     * editor bundles. imageCount is the sum of the image and video slots.
     */
    private int imageCount, is_contains_video;
    /**
     * The preview popup's root view, inflated once in initPopupWindow and reused for every
     * template. Each preview path therefore sets the visibility of every child it depends on,
     * because an earlier preview may have hidden it.
     */
    private View view_popup;
    private ImageView imageView1, imageView2, imageView3, imageView4, imageView_screendetail;
    private ImageView imageView_exit, imageView_collect, imageView_vip_preview;
    private ImageView imageView_poster, imageView_shareTemplate;
    private LoadingDailog loadingDailog;
    private LocalVideoPreviewPresenter localVideoPreviewPresenter;
    private WorkBean workBean;
    private LocalVideoEditBean localVideoEditBean;
    private TextView textView_title, textView_play_num, textView_play_time, textView_cantext, textView_canimage, textView_desc;
    private TextView textView_play_screendetail, textView_price_type;
    private Button button_makeNow_preview;
    private PopupWindowUtils popupWindowUtils;
    /**
     * Player inside the popup. Its video and background music are released on exit, on dismiss,
     * before opening an editor and in onDestroy.
     */
    private JiaoZiPlayer jcVideoPlayer;
    /**
     * url is the video address of the current preview. path is the folder passed to
     * onSuccess(String) after a zip download; searchFont and the local editors read it.
     */
    private String url, path;
    /**
     * Cleared when request 9 fails and set again when it succeeds. onClick checks it together with
     * App.loginSmsBean before any action that needs a login.
     */
    private boolean isLogin = true;
    /**
     * Set on every template tap, before any request for that template. Requests 4, 8, 10 to 16 and
     * 18 all read its id or type.
     */
    private TemplateLongTagBean.ListBean.TemplateListBean listBeanSelect;//点击的模板
    /**
     * Filled by request 4, 14 or 8. The make-now, share and zip paths read it, so those paths
     * assume a preview reply has already arrived.
     */
    private VideoPreviewBean videoPreviewBean;
    /**
     * Fonts that a non-ve template or a poster still needs. onFinished compares countNum with its
     * size.
     */
    private List<FontsNewBean.ListBean.FontlistBean> list_font = null;
    /**
     * template_type is the field copy taken from the preview reply; onClick and request 17 branch
     * on it. countNum counts finished font downloads and is reset to 0 before each batch.
     */
    private int template_type, countNum = 0;
    /**
     * isHomePage is set only through newInstance and switches requests 1 and 2 to home-page mode.
     */
    private boolean isHomePage = false, isFirst = true;
    /**
     * Page number for request 2. Refresh resets it to 1, load-more raises it first, and a failed
     * load-more lowers it again.
     */
    private int currentPage = 1;
    private RelativeLayout relativeLayout_popup_detail;
    private CardView cardView_popup;
    private List<FontsNewBean.ListBean.FontlistBean> veTemplateFont = new ArrayList<FontsNewBean.ListBean.FontlistBean>();  //ve模板所需的字体
    private List<String> veFontPathList = new ArrayList<String>();  //ve模板所需字体的本地路径
    private boolean isVeTemplate = false;  //是否是ve模板
    /**
     * Folder reported by VeTemplatePresenter's pickMultiImage callback. It is kept so
     * onActivityResult can hand it to TemplateEditActivity together with the picked images.
     */
    private String keyFolder;
    /**
     * Request code for the Matisse image picker. onActivityResult only acts on this code.
     */
    private static final int REQUEST_MULTI_IMAGE = 12;
    /**
     * Progress dialog shown while fonts download. onFinished only continues to an editor when this
     * is non-null.
     */
    private MaterialPrepareDialog materialPrepareDialog;
    /**
     * Zip material data from request 15. It goes to judgeZip and is then passed as a serializable
     * extra to the local editors.
     */
    private ZipModelBean zipModelBean;

    /**
     * In home-page mode the back and search views are hidden, request 1 sends is_index 1, and
     * request 2 fetches all rows unpaged. The flag is written straight into the field rather than
     * into fragment arguments.
     */
    public static TemplateManagerFragment newInstance(boolean isHomePage) {
        TemplateManagerFragment fragment = new TemplateManagerFragment();
        fragment.isHomePage = isHomePage;
        return fragment;
    }

    /**
     * With AndroidAutoSize's CustomAdapt, returning false makes this screen adapt by height
     * instead of width.
     */
    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    /**
     * Design height in dp that AndroidAutoSize uses for the height-based adaptation chosen above.
     */
    @Override
    public float getSizeInDp() {
        return 667;
    }

    @Override
    protected void initAction() {
    }

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_templatemanager, container, false);
    }

    /**
     * The presenters and both adapters are created before the first requests, because onSuccess
     * writes replies straight into the adapters' lists. Request 1 is sent as a refresh. Request 2
     * is sent with no flag, which onRequestData also maps to the refresh presenter flag 4.
     */
    @Override
    protected void obtainData() {
        posterPresenter = new PosterPresenter(this);
        localVideoPreviewPresenter = new LocalVideoPreviewPresenter(getActivity(), getContext(), this);
        initShortTagAdapter();
        initLongTagAdapter();
        initPopupWindow();
        requestTask(1, "refresh");
        requestTask(2);
    }

    /**
     * Vertical list with one entry per long-tag row. Each row's horizontal adapter and layout
     * manager are added later by initAdapterList.
     */
    private void initLongTagAdapter() {
        templateFragmentAdapter = new TemplateFragmentAdapter(list_longTag, getContext());
        rv_template.setAdapter(templateFragmentAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_template.setLayoutManager(layoutManager);
    }

    /**
     * 初始化布局界面
     */
    private void initPopupWindow() {
        // The same PopupWindowUtils instance is reused here and in showPopupWindow.
        // showPopupWindow calls initPopupWindow again before each display.
        popupWindowUtils = PopupWindowUtils.getInstance();
        popupWindowUtils.initPopupWindow(getContext());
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
        imageView_exit = view_popup.findViewById(R.id.imageView_exit);
        imageView_shareTemplate = view_popup.findViewById(R.id.imageView_share_template);
        // Only these four popup controls get this fragment as listener. onClick also handles the
        // back view, the search bar and ll_more, whose listeners are set elsewhere.
        imageView_exit.setOnClickListener(this);
        imageView_collect.setOnClickListener(this);
        button_makeNow_preview.setOnClickListener(this);
        imageView_shareTemplate.setOnClickListener(this);
    }

    /**
     * Horizontal manager for the short-tag strip. Taps reach onItemClick through the listener set
     * in initEvent.
     */
    private void initShortTagAdapter() {
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getContext());
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_template_keyword.setLayoutManager(linearLayoutManager2);
        templateShortTagAdapter = new TemplateShortTagAdapter(list_shortTag, getContext());
        rv_template_keyword.setAdapter(templateShortTagAdapter);
    }

    @Override
    protected void initEvent() {
        // Short-tag taps come back to onItemClick. Long-tag row headers and template taps use the
        // anonymous listener below.
        templateShortTagAdapter.setOnItemClickListener(this);
        templateFragmentAdapter.setOnItemDoubleClickListener(new TemplateFragmentAdapter.OnItemDoubleClickListener() {
            @Override
            public void onLinearLayoutClick(int position) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(getActivity(), SearchActivity.class);
                TemplateLongTagBean.ListBean bean = list_longTag.get(position);
                bundle.putString("name", bean.getName());
                bundle.putInt("tag_type", bean.getTag_type());
                bundle.putString("descriptions", bean.getDescriptions());
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }

            @Override
            public void onRecycleViewItemClick(View view, TemplateLongTagBean.ListBean.TemplateListBean bean) {
                listBeanSelect = bean;
                int type = bean.getType();
                if (type == 1) {
                    imageView_poster.setVisibility(View.VISIBLE);
                    imageView_shareTemplate.setVisibility(View.GONE);
                    cardView_popup.setVisibility(View.GONE);
                    loadImagePoster(bean);
                    textView_title.setVisibility(View.GONE);
                    // The collect icon gets no right margin here, because the share icon is hidden
                    // for posters. The video branch pushes it in by 50dp to leave room for the
                    // share icon.
                    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) imageView_collect.getLayoutParams();
                    layoutParams2.rightMargin = 0;
                    imageView_collect.setLayoutParams(layoutParams2);
                    relativeLayout_popup_detail.setVisibility(View.GONE);
                    // vip_template is a numeric string, so Float.parseFloat turns "1" into 1.0 and
                    // the button shows the VIP label. Anything else numeric shows the free-make
                    // label, and a non-numeric value throws.
                    if (Float.parseFloat(listBeanSelect.getVip_template()) == 1)
                        button_makeNow_preview.setText("VIP免费用");
                    else button_makeNow_preview.setText("免费制作");
                    // The status check is only sent for a logged-in user. Its reply also drives
                    // the collect icon through the fall-through in onSuccess.
                    if (App.loginSmsBean != null) {
                        requestTask(9);  //判断用户状态
                    }
                    showPopupWindow();
                } else if (type == 2) {
                    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) imageView_collect.getLayoutParams();
                    int right = DensityUtil.dp2px(getContext(), 50);
                    layoutParams2.rightMargin = right;
                    imageView_collect.setLayoutParams(layoutParams2);
                    imageView_poster.setVisibility(View.GONE);
                    imageView_shareTemplate.setVisibility(View.VISIBLE);
                    cardView_popup.setVisibility(View.VISIBLE);
                    if (App.loginSmsBean != null) {
                        requestTask(9);  //判断用户状态
                    }
                    // This local variable hides the template_type field. The field is only updated
                    // later, from the preview reply.
                    int template_type = bean.getTemplate_type();
                    if (template_type == 3 || template_type == 5) {
                        requestTask(14);  //新模板本地视频模板的详细数据
                    } else {
                        requestTask(4);  //视频模板预览数据
                    }
                } else if (type == 4) {  //MV海报
                    imageView_poster.setVisibility(View.GONE);
                    imageView_shareTemplate.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) imageView_collect.getLayoutParams();
                    layoutParams2.rightMargin = 0;
                    imageView_collect.setLayoutParams(layoutParams2);
                    if (App.loginSmsBean != null) {
                        requestTask(9);  //判断用户状态
                    }
                    requestTask(8);  //MV海报预览数据
                }
            }
        });

        // Refresh resets to page 1 and reloads both tag lists with the refresh flag. Load-more
        // raises the page first, so on page 1 the next call asks for page 2.
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NotNull RefreshLayout refreshLayout) {
                currentPage++;
                requestTask(2, "loadMore");
            }

            @Override
            public void onRefresh(@NotNull RefreshLayout refreshLayout) {
                currentPage = 1;
                requestTask(1, "refresh");
                requestTask(2, "refresh");
            }
        });
        // On the home page, the back, search, keyword and divider views are hidden and get no
        // click listeners. Otherwise the back and search views route to onClick.
        if (isHomePage) {
            iv_template_back.setVisibility(View.GONE);
            ll_searchLayout.setVisibility(View.GONE);
            rv_template_keyword.setVisibility(View.GONE);
            view_split_line.setVisibility(View.GONE);
        } else {
            iv_template_back.setOnClickListener(this);
            ll_searchLayout.setOnClickListener(this);
        }
    }

    @Override
    public void onRequestData(int requestType, String... requestFlag) {
        HashMap<String, String> params = new HashMap<>();
        switch (requestType) {
            case 1:  //短标签
                int is_index;
                is_index = isHomePage ? 1 : 0;
                // Home-page mode asks for the index short tags with is_index 1. Otherwise is_index
                // is 0.
                posterPresenter.getShortTag(requestType, 4, is_index);
                break;
            case 2:  //长标签
                // The home page requests every row at once with both flags set to 1 and no page
                // fields, so load-more has no page to advance.
                if (isHomePage) {
                    params.put("is_index_show", "1");
                    params.put("is_show_all", "1");
                    posterPresenter.getLongTag(requestType, 4, params);
                } else {
                    params.put("is_index_show", "0");
                    params.put("is_show_all", "0");
                    params.put("page", String.valueOf(currentPage));
                    params.put("pagenum", "6");
                    // No flag and the "refresh" flag both map to presenter flag 4, which onSuccess
                    // treats as replacing the list. Any other first flag, such as "loadMore", maps
                    // to 5, which appends.
                    if (requestFlag.length == 0) {
                        posterPresenter.getLongTag(requestType, 4, params);
                    } else if (requestFlag[0].equals("refresh")) {
                        posterPresenter.getLongTag(requestType, 4, params);
                    } else {
                        posterPresenter.getLongTag(requestType, 5, params);
                    }
                }
                break;
            case 4:  //视频模板预览数据
                posterPresenter.getVideoPreViewData(requestType, 4, listBeanSelect.getId(), 2);
                break;
            case 8:  //MV预览数据
                posterPresenter.getMvPreviewData(requestType, 4, listBeanSelect.getId() + "");
                break;
            case 9:  //判断用户VIP状态
            // Requests 9 and 17 make the same status call but are handled differently. 9 refreshes
            // the collect state when a popup opens. 17 re-checks VIP rights before a VIP template
            // is made. Both need App.loginSmsBean to be non-null.
            case 17:
                posterPresenter.getUserIndexStatus(requestType, 4, App.loginSmsBean.getAppkey(), App.loginSmsBean.getAccesstoken(), App.loginSmsBean.getUserid());
                break;
            case 10:  //判断是否收藏
                // The collect API gets the template type only for types 1, 2 and 4. Any other type
                // sends no type parameter. Request 11 below builds the same parameters.
                int type = listBeanSelect.getType();
                params.put("userid", App.loginSmsBean.getUserid());
                params.put("id", listBeanSelect.getId() + "");
                if (type == 4) {
                    params.put("type", "4");
                } else if (type == 2) {
                    params.put("type", "2");
                } else if (type == 1) {
                    params.put("type", "1");
                }
                posterPresenter.judgeCollect(params, requestType, 4);
                break;
            case 11:  //收藏模板
                params.put("userid", App.loginSmsBean.getUserid());
                params.put("id", listBeanSelect.getId() + "");
                if (listBeanSelect.getType() == 4) {
                    params.put("type", "4");
                } else if (listBeanSelect.getType() == 2) {
                    params.put("type", "2");
                } else if (listBeanSelect.getType() == 1) {
                    params.put("type", "1");
                }
                posterPresenter.collectWork(params, requestType, 4);
                break;
            case 12:  //获取MV制作数据
                posterPresenter.createMvData(requestType, 4, listBeanSelect.getId() + "");
                break;
            case 13:  //创建海报作品
                posterPresenter.createPosterWorks(requestType, 4, listBeanSelect.getId() + "", listBeanSelect.getType() + "");
                break;
            case 14:  //新模板本地视频模板的详细数据
                posterPresenter.getLocalVideoPreVidewData(requestType, 4, listBeanSelect.getId() + "");
                break;
            case 15:  //请求工程的素材
                // Requests 15, 16 and 18 send the user id. They are only reached after the login
                // checks in onClick or request 17.
                posterPresenter.getZipSourceData(requestType, 4, listBeanSelect.getId() + "", App.loginSmsBean.getUserid());
                break;
            case 16:  //请求压缩包下载后的数据
                posterPresenter.getLocalVideoEditData(requestType, 4, listBeanSelect.getId() + "", App.loginSmsBean.getUserid());
                break;
            case 18:  //请求抠图模板的数据
                posterPresenter.getLocalMatVideoEditData(listBeanSelect.getId() + "", App.loginSmsBean.getUserid(), requestType, 4);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(int requestType, Object response, int requestFlag) {
        super.onSuccess(requestType, response, requestFlag);
        RequestResultBean data = (RequestResultBean) response;
        if (data.getError() == 0) {
            switch (requestType) {
                case 9:  //判断用户状态
                    // Request 9 has no break. It queues request 10 and then falls through, so this
                    // same user-status reply is also read for an iscollect flag.
                    isLogin = true;
                    requestTask(10);
                    //继续解析收藏状态
                case 10:
                    // data.getData() is turned back into JSON with Gson so that org.json can read
                    // the boolean. A missing key throws JSONException, which is only printed,
                    // leaving the icon unchanged.
                    String collectJson = new Gson().toJson(data.getData());
                    try {
                        setImageCollect(new JSONObject(collectJson).getBoolean("iscollect"), "init");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    // The short-tag list is replaced, not appended, since request 1 is never
                    // paged.
                    TemplateShortTagBean dataShortTag = (TemplateShortTagBean) data.getData();
                    list_shortTag.clear();
                    list_shortTag.addAll(dataShortTag.getList());
                    templateShortTagAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    TemplateLongTagBean dataLongTag = (TemplateLongTagBean) data.getData();
                    // Flag 4 (refresh) clears the rows, the adapter's own lists and the
                    // no-more-data state. The removed count is read before clearing, so the
                    // removal notice covers every old row.
                    if (requestFlag == 4) {
                        smartRefreshLayout.setNoMoreData(false);
                        int removedCount = list_longTag.size();
                        list_longTag.clear();
                        templateFragmentAdapter.clearList();
                        templateFragmentAdapter.notifyItemRangeRemoved(0, removedCount);
                    } else {
                        // On a load-more, an empty page marks the end so SmartRefreshLayout stops
                        // offering more loads.
                        if (dataLongTag.getList().size() == 0) {
                            smartRefreshLayout.setNoMoreData(true);
                        }
                    }
                    // The per-row adapters are appended before the rows are added, keeping the
                    // adapter's lists and list_longTag aligned by position. For example, with 6
                    // rows present and 6 new ones, itemSize is 6 and rows 6 to 11 are announced as
                    // inserted.
                    initAdapterList(dataLongTag.getList());
                    int itemSize = list_longTag.size();
                    list_longTag.addAll(dataLongTag.getList());
                    templateFragmentAdapter.notifyItemRangeInserted(itemSize, dataLongTag.getList().size());
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    break;
                case 4:  //长按预览框,设置相关属性
                    videoPreviewBean = (VideoPreviewBean) data.getData();
                    VideoPreviewBean.ListBean list = videoPreviewBean.getList();
                    // Screen types 1 and 6 are the portrait cases in setScreenSize. Only they show
                    // the description, with a null description shown as empty text.
                    if (list.getScreen_type() == 1 || list.getScreen_type() == 6) {
                        textView_desc.setVisibility(View.VISIBLE);
                        if (list.getDescribe() != null) textView_desc.setText(list.getDescribe());
                        else textView_desc.setText("");
                    } else textView_desc.setVisibility(View.GONE);
                    jcVideoPlayer.setLayoutParams(setScreenSize(list.getScreen_type(), jcVideoPlayer));
                    url = list.getUrl();

                    template_type = videoPreviewBean.getList().getTemplate_type();
                    // A template_type 1 thumb is loaded as given. Other types get the thumb
                    // appended to a fixed host base before Glide loads it.
                    if (template_type == 1) {  //新版h5
                        jcVideoPlayer.setUp(url, 0);
                        Glide.with(getContext()).load(Uri.parse(list.getThumb())).into(jcVideoPlayer.thumbImageView);
                    } else {
                        jcVideoPlayer.setUp(url, 0);
                        Glide.with(getContext()).load(Uri.parse("http://res.media-host.example/" + list.getThumb())).into(jcVideoPlayer.thumbImageView);
                    }
                    VideoPreviewBean.ListBean.ParamBean param = videoPreviewBean.getList().getParam();
                    if (param != null) {
                        // Slots shown are images plus videos. For example, 5 image and 2 video
                        // slots show 7, and the play-count field shows the video count 2.
                        imageCount = param.getImage() + param.getVideo();
                        textView_canimage.setText("" + imageCount);
                        textView_cantext.setText("" + param.getText());
                        textView_play_num.setText("" + param.getVideo());
                    }
                    is_contains_video = list.getIs_contain_video();

                    showTextViewPriceType(list.getPrice(), list.getVip_template());

                    // For this category id the price label is hidden after showTextViewPriceType
                    // has made it visible.
                    if (list.getCatid_new() == 136) {  //当分类为公益广告的时候
                        textView_price_type.setVisibility(View.GONE);
                    }
                    button_makeNow_preview.setText(R.string.make_now);
                    textView_price_type.setTextColor(Color.rgb(255, 180, 0));
                    textView_title.setText(listBeanSelect.getTitle());
                    // showVideoPreviewDetails re-shows the title, the detail block and the four
                    // icons, which a poster or MV preview may have hidden on this shared popup.
                    showVideoPreviewDetails();
                    // The duration goes through DateUtils.secondTFormat before display. The
                    // resolution text comes from the tapped list item, unlike request 14, which
                    // uses the preview reply.
                    String playTime = DateUtils.secondTFormat(videoPreviewBean.getList().getDuration());
                    textView_play_time.setText(playTime);
                    textView_play_screendetail.setText(listBeanSelect.getDpi());
                    imageView_screendetail.setVisibility(View.VISIBLE);
                    textView_play_screendetail.setVisibility(View.VISIBLE);
                    showPopupWindow();
                    break;
                case 11:
                    String json = new Gson().toJson(data.getData());
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(json);
                        boolean isCollect = jsonObject.getBoolean("iscollect");
                        setImageCollect(isCollect, "click");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 15:
                    if (data.getError() == 0) {  //获取数据成功后,判断是否需要下载
                        zipModelBean = (ZipModelBean) data.getData();
                        // judgeZip runs on the executor from
                        // ExecutorsUtils.getSingleExcutorService, off the calling thread. Its
                        // outcome comes back through this fragment's download callbacks, such as
                        // onSuccess(String) or failure.
                        ExecutorsUtils.getSingleExcutorService().execute(new Runnable() {
                            @Override
                            public void run() {
                                // Any template_type other than 3 counts as a ve template here. In
                                // this flow that means 5, since request 15 is only sent for types
                                // 3 and 5.
                                boolean veTemplate = videoPreviewBean.getList().getTemplate_type() != 3;
                                localVideoPreviewPresenter.setVeTemplate(veTemplate);
                                localVideoPreviewPresenter.judgeZip(zipModelBean);  //是否进行下载
                            }
                        });
                    } else {
                        ToastUtil.show(data.getMsg());
                    }
                    break;
                case 14:  //新模板本地视频模板的详细数据
                    videoPreviewBean = (VideoPreviewBean) data.getData();
                    VideoPreviewBean.ListBean list1 = videoPreviewBean.getList();
                    // Type 5 previews hide the resolution row. Type 3 shows it with the dpi from
                    // the preview reply.
                    if (list1.getTemplate_type() == 5) {
                        imageView_screendetail.setVisibility(View.GONE);
                        textView_play_screendetail.setVisibility(View.GONE);
                    } else {
                        imageView_screendetail.setVisibility(View.VISIBLE);
                        textView_play_screendetail.setVisibility(View.VISIBLE);
                    }
                    jcVideoPlayer.setLayoutParams(setScreenSize(list1.getScreen_type(), jcVideoPlayer));
                    url = list1.getUrl();
                    String bgMusic_url = list1.getBgmusic_url();
                    // Background music is only started when the reply carries a non-empty address.
                    if (bgMusic_url != null && !bgMusic_url.equals(""))
                        jcVideoPlayer.initPlayAudio(bgMusic_url);
                    template_type = list1.getTemplate_type();
                    if (template_type == 1) {
                        jcVideoPlayer.setUp(url, 0);
                        Glide.with(getContext()).load(Uri.parse(list1.getThumb())).into(jcVideoPlayer.thumbImageView);
                    } else {
                        jcVideoPlayer.setUp(url, 0);
                        Glide.with(getContext()).load(Uri.parse(list1.getThumb())).into(jcVideoPlayer.thumbImageView);
                        jcVideoPlayer.titleTextView.setVisibility(View.GONE);
                    }
                    VideoPreviewBean.ListBean.ParamBean param2 = list1.getParam();
                    if (param2 != null) {
                        imageCount = param2.getImage() + param2.getVideo();
                        textView_canimage.setText(String.valueOf(imageCount));
                        textView_cantext.setText(String.valueOf(param2.getText()));
                        textView_play_num.setText(String.valueOf(param2.getVideo()));
                    }
                    is_contains_video = list1.getIs_contain_video();

                    showTextViewPriceType(list1.getPrice(), list1.getVip_template());

                    button_makeNow_preview.setText(R.string.make_now);
                    textView_title.setText(listBeanSelect.getTitle());
                    showVideoPreviewDetails();
                    String localPlayTime = DateUtils.secondTFormat(list1.getDuration());
                    textView_play_time.setText(localPlayTime);
                    textView_play_screendetail.setText(list1.getDpi());
                    // Unlike request 4, the description is shown for any screen type whenever it
                    // is non-null.
                    if (list1.getDescribe() != null) {
                        textView_desc.setText(list1.getDescribe());
                        textView_desc.setVisibility(View.VISIBLE);
                    } else textView_desc.setVisibility(View.GONE);
                    showPopupWindow();
                    break;
                case 8:  //MV预览数据
                    videoPreviewBean = (VideoPreviewBean) data.getData();
                    VideoPreviewBean.ListBean list2 = videoPreviewBean.getList();
                    jcVideoPlayer.setLayoutParams(setScreenSize(list2.getScreentype(), jcVideoPlayer));
                    url = list2.getUrl();
                    jcVideoPlayer.setUp(url, 0);
                    Glide.with(this).load(Uri.parse(list2.getThumb())).into(jcVideoPlayer.thumbImageView);
                    // A price of 0 shows the free label. Otherwise the label shows the price
                    // followed by the coin unit, for example 30 followed by the unit.
                    if (list2.getPrice() == 0) {
                        textView_price_type.setText("免费");
                    } else {
                        textView_price_type.setText(list2.getPrice() + "传影豆");
                    }
                    // VIP MVs swap the price text for the VIP icon. Non-VIP MVs show the price and
                    // hide the icon.
                    if (Float.parseFloat(list2.getVip_template()) == 1) {
                        textView_price_type.setVisibility(View.GONE);
                        imageView_vip_preview.setVisibility(View.VISIBLE);
                    } else {
                        textView_price_type.setVisibility(View.VISIBLE);
                        imageView_vip_preview.setVisibility(View.GONE);
                    }
                    textView_price_type.setTextColor(Color.rgb(255, 180, 0));

                    textView_play_screendetail.setText(listBeanSelect.getDpi());
                    textView_title.setText(listBeanSelect.getTitle());
                    button_makeNow_preview.setText("上传图片 开始制作");
                    // MV previews drop the resolution icon's margins and hide every counter, so
                    // the next video preview relies on showVideoPreviewDetails to bring them back.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView_screendetail.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, 0);
                    imageView_screendetail.setLayoutParams(layoutParams);
                    textView_canimage.setVisibility(View.GONE);
                    textView_cantext.setVisibility(View.GONE);
                    textView_play_num.setVisibility(View.GONE);
                    textView_play_time.setVisibility(View.GONE);

                    imageView1.setVisibility(View.GONE);
                    imageView2.setVisibility(View.GONE);
                    imageView3.setVisibility(View.GONE);
                    imageView4.setVisibility(View.GONE);

                    cardView_popup.setVisibility(View.VISIBLE);
                    imageView_screendetail.setVisibility(View.VISIBLE);
                    textView_play_screendetail.setVisibility(View.VISIBLE);
                    // The share icon shown by the tap handler is hidden again for MVs, so sharing
                    // stays limited to video previews.
                    imageView_shareTemplate.setVisibility(View.GONE);
                    showPopupWindow();
                    break;
                case 12:
                    if (App.loginSmsBean != null) {
                        // With a login, the MV creation data goes to GalleryMvActivity marked as a
                        // system template. Without one, the user is sent to the login screen
                        // instead.
                        CreateMvBean dataBean = (CreateMvBean) data.getData();
                        Intent intent = new Intent(getActivity(), GalleryMvActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bean", dataBean);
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
                case 18:  //请求ae本地视频模板抠图的数据
                // Requests 16 and 18 both return the local edit data. searchFont then decides
                // whether fonts must be downloaded before an editor opens.
                case 16:  //压缩包下载解压后的数据
                    if (data.getError() == 0) {
                        localVideoEditBean = (LocalVideoEditBean) data.getData();
                        searchFont();
                    } else {
                        ToastUtil.show(data.getMsg());
                    }
                    break;
                case 17:
                    // The status reply is turned into a LoginSmsBean with a Gson round trip,
                    // stored, and read back into App.loginSmsBean. judgeUserStatus then sees the
                    // fresh VIP flags.
                    LoginSmsBean bean = new Gson().fromJson(new Gson().toJson(data.getData()), LoginSmsBean.class);
                    SPUtils.saveObj2SP(getContext(), bean, "userBean");
                    App.loginSmsBean = (LoginSmsBean) SPUtils.getObjFromSp(getContext(), "userBean");
                    // VIP users take the same routes as onClick: request 13 for posters, 12 for
                    // MVs, and by template_type an editor activity or request 15. Non-VIP users go
                    // to the VIP screen.
                    if (judgeUserStatus()) {
                        popupWindowUtils.dismissPopupWindow();
                        Intent intent = new Intent();
                        Bundle bundle = getBundle();
                        int type = listBeanSelect.getType();
                        if (type == 1) {
                            MobclickAgent.onEvent(getContext(), "posterTemplateCreateWork");
                            requestTask(13);
                        } else if (type == 4) {
                            MobclickAgent.onEvent(getActivity(), "MVTemplateCreateWork");
                            requestTask(12);  //创建MV
                        } else {
                            if (template_type == 2) {  //视频制作
                                VideoPreviewBean.ListBean list3 = videoPreviewBean.getList();
                                int is_matting = list3.getIs_matting();
                                if (is_matting == 1 || is_matting == 2) {
                                    bundle.putInt("mat_type", is_matting);
                                    intent.setClass(getActivity(), AeImageMatActivity.class);
                                } else if (is_matting == 3) {
                                    bundle.putInt("mat_type", is_matting);
                                    intent.setClass(getActivity(), VideoEditCommonActivity.class);
                                } else {
                                    handleAEMobEvent(list3.getScreen_type());
                                    intent.setClass(getActivity(), VideoEditActivity.class);
                                }
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else if (template_type == 1) {
                                intent.setClass(getActivity(), NewH5EditActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else if (template_type == 3 || template_type == 5) {  //新模板(本地视频模板)
                                requestTask(15);
                            } else {
                                intent.setClass(getActivity(), VideoEditFreeActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                // Returns straight after starting the free-form editor. The other
                                // branches leave through the break below.
                                return;
                            }
                        }
                    } else {  //非VIP
                        skipToVipManager();
                    }
                    break;
                case 13://收到用户作品的参数
                    // Poster work data is also put into BaseActivity's static field, since the
                    // poster editor intent built in skipPostEditActivity carries no extras.
                    workBean = (WorkBean) data.getData();
                    BaseActivity.workBean = workBean;  //设置成全局变量
                    searchFont();
                    break;
                default:
                    break;
            }
        } else {
            // A failed status check marks the session as logged out, resets the collect icon and
            // clears the stored user. App.loginSmsBean stays set, which is why onClick also tests
            // isLogin.
            if (requestType == 9) {
                isLogin = false;
                imageView_collect.setImageResource(R.mipmap.icon_collect3x);
                SPUtils.clearSp(getContext(), "userBean");
                ToastUtil.show(data.getMsg());
            } else if (requestType == 2) {
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                // Only a failed load-more rolls the page back. For example, if page 2 fails,
                // currentPage returns to 1 and the next pull asks for page 2 again.
                if (requestFlag == 5) currentPage--;
                ToastUtil.show(data.getMsg());
            } else {
                ToastUtil.show(data.getMsg());
            }
        }
    }

    /**
     * Builds one horizontal TemplateListAdapter and one horizontal layout manager per new row,
     * from that row's screentype and template list. Both lists are appended to the outer adapter
     * in row order.
     */
    private void initAdapterList(List<TemplateLongTagBean.ListBean> templateLongTagBeans) {
        int size = templateLongTagBeans.size();
        List<TemplateListAdapter> list_adapter = new ArrayList<>();
        List<LinearLayoutManager> list_layoutManagers = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            TemplateLongTagBean.ListBean bean = templateLongTagBeans.get(i);
            TemplateListAdapter adapter = new TemplateListAdapter(bean.getScreentype(), getContext(), bean.getTemplate_list());
            list_adapter.add(adapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            list_layoutManagers.add(layoutManager);
        }
        templateFragmentAdapter.addAdapter_list(list_adapter);
        templateFragmentAdapter.addLayoutManager_list(list_layoutManagers);
    }

    /**
     * Records an analytics event for starting a local template: one event name for type 3 and
     * another for every other type.
     */
    private void handleMobEvent2(int templateType) {
        if (templateType == 3) {
            MobclickAgent.onEvent(getActivity(), "LocalStartMake");
        } else {
            MobclickAgent.onEvent(getActivity(), "VeStartMake");
        }
    }

    private void skipToVipManager() {
        Intent intent1 = new Intent(getActivity(), VipManagerActivity.class);
        startActivity(intent1);
    }

    /**
     * Makes visible every popup element that the poster and MV paths hide.
     */
    private void showVideoPreviewDetails() {
        textView_title.setVisibility(View.VISIBLE);
        relativeLayout_popup_detail.setVisibility(View.VISIBLE);
        textView_canimage.setVisibility(View.VISIBLE);
        textView_cantext.setVisibility(View.VISIBLE);
        textView_play_num.setVisibility(View.VISIBLE);
        textView_play_time.setVisibility(View.VISIBLE);
        imageView1.setVisibility(View.VISIBLE);
        imageView2.setVisibility(View.VISIBLE);
        imageView3.setVisibility(View.VISIBLE);
        imageView4.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the same extras that onClick writes inline for the video editors. The id comes from
     * the tapped template, and the counts come from the last preview reply.
     */
    private Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("id", listBeanSelect.getId());
        bundle.putString("type", "system");
        bundle.putInt("imageCount", imageCount);
        bundle.putInt("is_contains_video", is_contains_video);
        return bundle;
    }

    /**
     * 查找所缺少的字体(新模板是否下载完全)
     */
    public void searchFont() {
        // Type 5 (ve) templates read their fonts from the unzipped folder at path. Other types ask
        // DownloadFontsUtils which fonts are missing. If none are missing the editor opens at
        // once; otherwise the dialog is shown and onFinished continues once every download has
        // reported back.
        int templateType = listBeanSelect.getTemplate_type();
        if (templateType == 5) {
            isVeTemplate = true;
            // The font path list is rebuilt on every call, so an earlier template's paths are
            // never sent to VeTemplatePresenter.
            veTemplateFont = VeFontUtil.getVeTemplateFont(path);
            veFontPathList.clear();
            if (veTemplateFont.size() > 0) {
                countNum = 0;
                materialPrepareDialog = new MaterialPrepareDialog(getContext(), R.style.CustomTheme_Dialog);
                materialPrepareDialog.show();
                for (int i = 0; i < veTemplateFont.size(); i++) {
                    // The file extension is the text after the last dot of the font URL. For
                    // example, a URL ending in "x.ttf" saves to App.fontDir plus the postscript
                    // name plus ".ttf".
                    String[] split = veTemplateFont.get(i).getFonturl().split("\\.");
                    String fontType = "." + split[split.length - 1];
                    String fontPath = App.fontDir + veTemplateFont.get(i).getPostscript() + fontType;
                    veFontPathList.add(fontPath);
                    XutilsHttp.getInstance().downFile(veTemplateFont.get(i).getFonturl(), fontPath, this);
                }
            } else {//该工程不需要下载字体
                // No fonts are needed, so veFontPathList stays empty and
                // skipToLocalVideoEditActivity falls back to VeFontUtil.getFontLocatPath.
                skipToLocalVideoEditActivity();
            }
        } else {
            isVeTemplate = false;
            if (templateType == 3) {
                // Type 3 checks the local edit data from request 16 or 18. Every other non-ve type
                // checks the poster workBean from request 13.
                list_font = DownloadFontsUtils.getInstance().getNeedFonts(getContext(), localVideoEditBean);  //获取需要下载的字体列表
            } else {
                list_font = DownloadFontsUtils.getInstance().getNeedFonts(getContext(), workBean);
            }
            if (list_font.size() > 0) {
                countNum = 0;
                materialPrepareDialog = new MaterialPrepareDialog(getContext(), R.style.CustomTheme_Dialog);
                materialPrepareDialog.show();
                downloadFonts(list_font);
            } else {
                // is_matting 0 opens the plain local editor. Any other value opens the matting
                // editor with that value as mat_type.
                if (templateType == 3) {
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

    private void skipToLocalVideoEditActivity() {
        // Type 5 is handed to VeTemplatePresenter, and the flow continues in pickMultiImage. Every
        // other type opens LocalVideoEditActivity with the unzip path, the id and both
        // serializable beans.
        VideoPreviewBean.ListBean listBean = videoPreviewBean.getList();
        if (listBean.getTemplate_type() == 5) {
            if (veFontPathList.size() == 0) {
                // An empty list means searchFont found no fonts to download, so the locally stored
                // font paths are used instead.
                veFontPathList = VeFontUtil.getFontLocatPath();
            }
            VeTemplatePresenter veTemplatePresenter = new VeTemplatePresenter(getActivity());
            veTemplatePresenter.setOnVeTemplateCallBack(new OnVeTemplateCallBack() {
                @Override
                public void pickMultiImage(@NotNull String folder) {
                    // The folder is saved because the Matisse branch only returns later, in
                    // onActivityResult.
                    keyFolder = folder;
                    int imageSize = SingletonTemplateModel.getInstance().getModel().getAssetsSize();
                    // A template with zero asset slots opens TemplateEditActivity straight away
                    // with an empty path list.
                    if (imageSize == 0) {//该模板没有图片，直接跳转到工程编辑页面

                        ArrayList<String> paths = new ArrayList<>();
                        VideoPreviewBean.ListBean listBean1 = videoPreviewBean.getList();
                        int id = videoPreviewBean.getList().getId();
                        TemplateEditActivity.start(getActivity(), keyFolder, paths, listBean1.getTitle(), listBean1.getScreen_type(), id);
                    } else {
                        // The picker allows PNG and JPEG only, up to the template's asset count.
                        // For example, 3 slots allow at most 3 images. The result returns with
                        // REQUEST_MULTI_IMAGE.
                        Matisse.from(TemplateManagerFragment.this)
                                .choose(EnumSet.of(MimeType.PNG, MimeType.JPEG))
                                .maxSelectable(imageSize)
                                .showSingleMediaType(true)
                                .picDetail(false)
                                .countable(true)
                                .theme(R.style.Matisse_Dracula)
                                .forResult(REQUEST_MULTI_IMAGE);
                    }
                }
            });
            // The callback is registered before this call, which hands over the unzip folder and
            // the font paths.
            veTemplatePresenter.setVeFontPathList(path, veFontPathList);

        } else {
            Intent intent = new Intent(getActivity(), LocalVideoEditActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("unZipPath", path);
            bundle.putString("id", "" + listBeanSelect.getId());
            bundle.putSerializable("zipModelBean", zipModelBean);
            bundle.putSerializable("localVideoEditBean", localVideoEditBean);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    private void skipToLocalImageMatActivity(int is_matting) {
        // Same extras as the local editor, plus mat_type, taken from the preview's is_matting.
        Intent intent = new Intent(getActivity(), ImageMattingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("unZipPath", path);
        bundle.putString("id", "" + listBeanSelect.getId());
        bundle.putSerializable("zipModelBean", zipModelBean);
        bundle.putSerializable("localVideoEditBean", localVideoEditBean);
        bundle.putInt("mat_type", is_matting);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    private void skipPostEditActivity() {
        // Poster works with no list of work items show a toast saying the template is not
        // available, instead of opening the editor.
        if (workBean.getWorkListBeans() != null) {
            Intent intent = new Intent(getActivity(), PosterEditNewActivity.class);
            startActivity(intent);
        } else {
            ToastUtil.show("该模板暂时不能使用");
        }
    }

    /**
     * 下载需要的字体
     */
    private void downloadFonts(List<FontsNewBean.ListBean.FontlistBean> list_font) {
        // Each font is saved under App.fontDir with its name and the extension taken from its URL.
        // Every download reports to this fragment, so onFinished runs once per font.
        for (int i = 0; i < list_font.size(); i++) {
            String[] split = list_font.get(i).getFonturl().split("\\.");
            String fontType = "." + split[split.length - 1];
            XutilsHttp.getInstance().downFile(list_font.get(i).getFonturl(), App.fontDir + list_font.get(i).getName() + fontType, this);
        }
    }

    /**
     * 判断用户是否为VIP
     */
    private boolean judgeUserStatus() {
        // Returns true only for a logged-in user whose vip_status or svip_status is 1. A missing
        // login shows a toast and returns false.
        LoginSmsBean loginSmsBean = App.loginSmsBean;
        if (loginSmsBean != null) {
            if (loginSmsBean.getVip_status() == 1 || loginSmsBean.getSvip_status() == 1) {  //VIP
                return true;
            } else {
                return false;
            }
        } else { //未登录
            ToastUtil.show(R.string.please_login);
        }
        return false;
    }

    /**
     * Sizes the player from the screen width, the int returned by
     * PhoneInfoUtils.getDisplayMetrics, and the view's current FrameLayout params. For a width of
     * 1080: landscape types 2 and 5 give 918 by 516 (16:9), portrait types 1 and 6 give 607 by
     * 1079 (9:16), and anything else is a 918 square.
     */
    public FrameLayout.LayoutParams setScreenSize(int screenType, View view) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        int screenWidth = PhoneInfoUtils.getDisplayMetrics(getContext());
        if (screenType == 5 || screenType == 2) {  //横屏情况
            layoutParams.width = (int) (screenWidth * 0.85F);
            layoutParams.height = layoutParams.width * 9 / 16;
        } else if (screenType == 6 || screenType == 1) {  //竖屏情况
            layoutParams.width = (int) (screenWidth * 0.5625F);
            layoutParams.height = layoutParams.width * 16 / 9;
        } else {  //正方形情况
            layoutParams.width = (int) (screenWidth * 0.85F);
            layoutParams.height = layoutParams.width;
        }
        return layoutParams;
    }

    /**
     * The flag "click" adds a toast for a user-triggered change. "init" only updates the icon.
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

    private LinearLayoutManager getLinearLayoutManager(RecyclerView rv) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        SpacesItemForRecycleView spacesItemForRecycleView = new SpacesItemForRecycleView(10);
        rv.addItemDecoration(spacesItemForRecycleView);
        rv.setNestedScrollingEnabled(false);
        return linearLayoutManager;
    }

    @Override
    public void onError(int requestType, int errorCode, String errorMsg, int requestFlag) {
        super.onError(requestType, errorCode, errorMsg, requestFlag);
    }

    /**
     * Opens search with the tapped short tag's name and tag_type. Unlike the row header, no
     * descriptions are passed.
     */
    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(getActivity(), SearchActivity.class);
        TemplateShortTagBean.ListBean bean = list_shortTag.get(position);
        bundle.putString("name", bean.getName());
        bundle.putInt("tag_type", bean.getTag_type());
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    @Override
    public void onItemClickListener(View view, TemplateLongTagBean.ListBean.TemplateListBean listBean) {
        listBeanSelect = listBean;
        int type = listBean.getType();
        if (type == 1) {
            imageView_poster.setVisibility(View.VISIBLE);
            imageView_shareTemplate.setVisibility(View.GONE);
            cardView_popup.setVisibility(View.GONE);
            loadImagePoster(listBean);
            textView_title.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView_collect.getLayoutParams();
            layoutParams.rightMargin = 0;
            imageView_collect.setLayoutParams(layoutParams);
            relativeLayout_popup_detail.setVisibility(View.GONE);
            if (Float.parseFloat(listBeanSelect.getVip_template()) == 1)
                button_makeNow_preview.setText("VIP免费用");
            else button_makeNow_preview.setText("免费制作");
            if (App.loginSmsBean != null) {
                requestTask(9);  //判断用户状态
            }
            showPopupWindow();
        } else if (type == 2) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView_collect.getLayoutParams();
            int right = DensityUtil.dp2px(getContext(), 50);
            layoutParams.rightMargin = right;
            imageView_collect.setLayoutParams(layoutParams);
            imageView_poster.setVisibility(View.GONE);
            imageView_shareTemplate.setVisibility(View.VISIBLE);
            cardView_popup.setVisibility(View.VISIBLE);
            if (App.loginSmsBean != null) {
                requestTask(9);  //判断用户状态
            }
            int template_type = listBeanSelect.getTemplate_type();  //标识模板的种类
            Log.i("MDL", "template_type:" + template_type);
            if (template_type == 3 || template_type == 5) {
                requestTask(14);  //新模板
            } else {
                requestTask(4);  //视频模板预览数据
            }
        } else if (type == 4) {  //MV海报
            imageView_poster.setVisibility(View.GONE);
            imageView_shareTemplate.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView_collect.getLayoutParams();
            layoutParams.rightMargin = 0;
            imageView_collect.setLayoutParams(layoutParams);
            if (App.loginSmsBean != null) {
                requestTask(9);  //判断用户状态
            }
            requestTask(8);  //MV海报预览数据
        }
    }

    /**
     * 加载长按预览图片
     */
    private void loadImagePoster(TemplateLongTagBean.ListBean.TemplateListBean listBean) {
        // A thumb address containing "gif" anywhere is bound with GIF playback enabled. Any other
        // address ignores GIF frames. imageOptions is the builder inherited from the base
        // fragment.
        if (listBean.getThumb_list().contains("gif")) {
            imageOptions.setIgnoreGif(false);
            x.image().bind(imageView_poster, listBean.getThumb_list(), imageOptions.build());
        } else {
            imageOptions.setIgnoreGif(true);
            x.image().bind(imageView_poster, listBean.getThumb_list(), imageOptions.build());
        }
    }

    /**
     * 显示框
     */
    private void showPopupWindow() {
        // The popup is set up again and this fragment is registered as its dismiss listener each
        // time. If showing throws, the popup is dismissed instead.
        try {
            popupWindowUtils.initPopupWindow(getContext()).setOnDismissListener(this);
            popupWindowUtils.makePopupWindowFromBottom(view_popup);
            popupWindowUtils.showPopupWindowFromBotton(view_popup, 0, 0);
        } catch (Exception e) {
            popupWindowUtils.dismissPopupWindow();
        }
    }

    /**
     * 统计ae横版模板和视频模板的制作次数
     */
    private void handleAEMobEvent(int screenType) {
        // Landscape types 2 and 5 record the horizontal event. Every other screen type records the
        // AE cloud event.
        if (screenType == 2 || screenType == 5) {  //横屏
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
            case R.id.button_makeNow_preview:
                // The popup is closed before the permission and fast-click checks, so it closes
                // even when those checks stop the action.
                popupWindowUtils.dismissPopupWindow();
                // Both conditions must hold: storage permissions granted (otherwise
                // PermissionUtils reports through permissionsResult), and
                // ButtonFastClickUtils.isFastClick returning true.
                if (PermissionUtils.getInstance().chekPermissions(getActivity(), permissions, permissionsResult) && ButtonFastClickUtils.isFastClick()) {
                    MobclickAgent.onEvent(getActivity(), "videoTemplateCreateWork");
                    // Playback is stopped before any editor or login screen opens.
                    jcVideoPlayer.releaseMusicPlay();
                    JZVideoPlayerStandard.releaseAllVideos();
                    // Both checks are needed, because a failed request 9 clears the stored user
                    // but leaves App.loginSmsBean set.
                    if (App.loginSmsBean != null && isLogin) {  //判断用户是否登陆了
                        int type = listBeanSelect.getType();
                        boolean isStart = true;
                        if (type == 1) {  //海报制作部分
                            // Every VIP template goes through request 17 first. Its reply
                            // re-checks VIP rights and then takes the same route as below.
                            if (Float.parseFloat(listBeanSelect.getVip_template()) == 1) {
                                requestTask(17);  //判断用户状态
                                return;
                            }
                            MobclickAgent.onEvent(getContext(), "posterTemplateCreateWork");
                            requestTask(13);  //获取海报的参数
                            return;
                        } else if (type == 4) {  //MV制作
                            if (Float.parseFloat(listBeanSelect.getVip_template()) == 1) {
                                requestTask(17);  //判断用户状态
                                return;
                            }
                            MobclickAgent.onEvent(getActivity(), "MVTemplateCreateWork");
                            requestTask(12);  //创建MV
                            return;
                        } else {  //视频制作部分
                            // template_type holds the value from the last video preview. Type 2
                            // templates only open this popup after request 4 or 14 has set it.
                            if (template_type == 1) {
                                if (Float.parseFloat(listBeanSelect.getVip_template()) == 1) {
                                    requestTask(17);  //判断用户状态
                                    return;
                                }
                                intent.setClass(getActivity(), NewH5EditActivity.class);
                            } else if (template_type == 2) {  //视频制作
                                if (Float.parseFloat(listBeanSelect.getVip_template()) == 1) {
                                    requestTask(17);  //判断用户状态
                                    return;
                                }
                                VideoPreviewBean.ListBean list3 = videoPreviewBean.getList();
                                int isMatting = list3.getIs_matting();
                                if (isMatting == 1 || isMatting == 2) {  //上传图片的抠图模板
                                    bundle.putInt("mat_type", videoPreviewBean.getList().getIs_matting());
                                    intent.setClass(getActivity(), AeImageMatActivity.class);
                                } else if (isMatting == 3) {
                                    bundle.putInt("mat_type", videoPreviewBean.getList().getIs_matting());
                                    intent.setClass(getActivity(), VideoEditCommonActivity.class);
                                } else {
                                    handleAEMobEvent(list3.getScreen_type());
                                    intent.setClass(getActivity(), VideoEditActivity.class);
                                }
                            } else if (template_type == 3 || template_type == 5) {  //新模板
                                // Types 3 and 5 record their analytics event even when request 17
                                // then sends a non-VIP user to the VIP screen.
                                handleMobEvent2(template_type);
                                if (Float.parseFloat(listBeanSelect.getVip_template()) == 1) {
                                    requestTask(17);
                                } else {
                                    popupWindowUtils.dismissPopupWindow();
                                    requestTask(15);  //请求工程的素材
                                }
                                // Local templates open their editor from the async zip flow, so no
                                // intent is started here.
                                isStart = false;
                            } else {
                                if (Float.parseFloat(listBeanSelect.getVip_template()) == 1) {
                                    requestTask(17);  //判断用户状态
                                    return;
                                }
                                intent.setClass(getActivity(), VideoEditFreeActivity.class);
                            }
                        }
                        // Reached by the type 1, type 2 and free-form video routes. This builds
                        // the same extras as getBundle.
                        if (isStart) {
                            bundle.putInt("id", listBeanSelect.getId());
                            bundle.putString("type", "system");
                            bundle.putInt("imageCount", imageCount);
                            bundle.putInt("is_contains_video", is_contains_video);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    } else {
                        intent.setClass(getActivity(), LoginActivity.class);
                        intent.putExtra("flag", "other");
                        startActivity(intent);
                    }
                }
                break;
            case R.id.imageView_collect:
                // A missing login and a failed status check both send the user to login. Only a
                // confirmed session toggles the collect state through request 11.
                if (App.loginSmsBean == null) {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.putExtra("flag", "other");
                    startActivity(intent);
                } else if (isLogin) {  //已登陆
                    // The extra flag goes to requestTask. Case 11 of onRequestData does not read
                    // it.
                    requestTask(11, "NO_DIALOG");
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.putExtra("flag", "other");
                    startActivity(intent);
                }
                break;
            case R.id.imageView_exit:  //返回
                jcVideoPlayer.releaseMusicPlay();
                JZVideoPlayerStandard.releaseAllVideos();
                popupWindowUtils.dismissPopupWindow();
                break;
            case R.id.imageView_share_template:
                intent.setClass(getActivity(), ShareActivity.class);
                // The share data comes from the last preview reply, with the thumbnail from the
                // tapped list item.
                VideoPreviewBean.ListBean list4 = videoPreviewBean.getList();
                bundle.putSerializable("share", new ShareDesc(list4.getCode() + "", list4.getType() + "", list4.getTitle(), list4.getDescribe(), listBeanSelect.getThumb_small()));
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.iv_template_back://制作反馈
                Intent feedbackIntent = new Intent(getActivity(), TemplateFeedbackActivity.class);
                getActivity().startActivity(feedbackIntent);
                break;
            case R.id.ll_more://查看更多
                // The row position is read from the view's tag as text. A missing or non-numeric
                // tag makes Integer.parseInt throw.
                int position = Integer.parseInt("" + v.getTag());
                intent.setClass(getActivity(), SearchActivity.class);
                TemplateLongTagBean.ListBean bean = list_longTag.get(position);
                bundle.putString("name", bean.getName());
                bundle.putInt("tag_type", bean.getTag_type());
                bundle.putString("descriptions", bean.getDescriptions());
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
                break;
            case R.id.searchLayout:
                intent.setClass(getActivity(), SearchActivity.class);
                // The search bar opens search with type 0 and no tag name.
                bundle.putInt("type", 0);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
                break;
        }
    }

    /**
     * Storage permissions checked by the make-now button before any template work begins.
     */
    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * PermissionUtils calls back into this object once the permission check completes.
     */
    PermissionUtils.IPermissionsResult permissionsResult = new PermissionUtils.IPermissionsResult() {
        @Override
        public void passPermissons() {
            // Once access is granted, the working folders under App's directories are created,
            // along with a "generate" directory under the app files dir.
            createFloder(App.cropDir);
            createFloder(App.imageDir);
            createFloder(App.cacheDir);
            createFloder(App.videoThumbDir);
            createFloder(App.fontDir);
            createFloder(App.clipVideoDir);
            createFloder(App.cropVideoDir);
            createFloder(App.musicDir);
            FileUtil.generateDirectory(FileUtil.getFilesDir(), "generate");
        }

        @Override
        public void forbitPermissons() {
            // A refused permission only shows a warning toast, and the make-now action does not
            // proceed.
            ToastUtil.show("权限被禁止后,可能导致部分功能不能使用");
        }
    };

    /**
     * 创建文件夹
     */
    private void createFloder(String path) {
        // mkdirs also creates missing parent folders. An existing folder is left untouched.
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        jcVideoPlayer.releaseMusicPlay();
        JZVideoPlayerStandard.releaseAllVideos();
    }

    @Override
    public void onDismiss() {
        jcVideoPlayer.releaseMusicPlay();
        JZVideoPlayerStandard.releaseAllVideos();
        WindowManager.LayoutParams lp = ((Activity) getContext()).getWindow().getAttributes();
        lp.alpha = 1f;
        ((Activity) getContext()).getWindow().setAttributes(lp);
    }

    /**
     * 每个字体下载结束后的回调,全部下载完成后跳转
     */
    @Override
    public void onFinished() {
        // countNum must equal the size of the list that the current batch used. The ve and non-ve
        // batches compare against different lists, selected by isVeTemplate from the last
        // searchFont call. For example, 3 fonts open the editor on the third callback.
        countNum++;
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
                    // Mirrors the no-download branch of searchFont. Type 3 opens the local or
                    // matting editor, and other types open the poster editor.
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

    /**
     * Called when a template archive has been downloaded and unpacked. It saves the folder for
     * searchFont and the editors, then asks for edit data: request 16 when is_matting is 0,
     * otherwise request 18. Types other than 3 and 5 only store the path.
     */
    @Override
    public void onSuccess(String path) {
        if (loadingDailog != null) {
            loadingDailog.dismiss();
        }
        this.path = path;
        VideoPreviewBean.ListBean listBean = videoPreviewBean.getList();
        int templateType = listBean.getTemplate_type();
        if (templateType == 3 || templateType == 5) {
            if (listBean.getIs_matting() == 0) {
                requestTask(16);  //解压成功后,跳转进行素材替换
            } else {
                requestTask(18);  //请求抠图模板的数据
            }
        }
    }

    @Override
    public void onFail(String errorMsg) {

    }

    /**
     * Shows the failure message and closes the loading dialog if one is open.
     */
    @Override
    public void failure(String message) {
        ToastUtil.show(message);
        if (loadingDailog != null) {
            loadingDailog.dismiss();
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {

    }

    @Override
    public void onstart() {

    }

    /**
     * Selections from the Matisse picker are sent to TemplateEditActivity with the folder saved in
     * keyFolder and the current preview's title, screen type and id. Other results go to the
     * superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_MULTI_IMAGE && resultCode == Activity.RESULT_OK) {
            ArrayList<String> paths = (ArrayList<String>) Matisse.obtainPathResult(data);
            VideoPreviewBean.ListBean listBean = videoPreviewBean.getList();
            int id = videoPreviewBean.getList().getId();
            TemplateEditActivity.start(getActivity(), keyFolder, paths, listBean.getTitle(), listBean.getScreen_type(), id);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSuccess(File file) {

    }

    /**
     * vip_template must be a numeric string. A value of 0 with a positive price shows the
     * SVIP-or-coins label, for example "SVIP/30" followed by the coin unit. A value of 0 with
     * price 0 shows the free label, and any non-zero value shows "VIP". The label is made visible
     * first, and callers may hide it afterwards.
     */
    private void showTextViewPriceType(int price, String vipTemplate) {
        textView_price_type.setVisibility(View.VISIBLE);
        if (Float.parseFloat(vipTemplate) == 0) {  //不是VIP权益的商品
            if (price > 0) {  //显示传影豆
                // The shown price is read again from videoPreviewBean. Both callers pass that same
                // reply's price.
                int price1 = videoPreviewBean.getList().getPrice();
                textView_price_type.setText("SVIP/" + price1 + "传影豆");
            } else textView_price_type.setText("免费");
        } else {  //显示VIP免费制作
            textView_price_type.setText("VIP");
        }
    }

    /**
     * Forwards the result to PermissionUtils, which reports to permissionsResult so the folders
     * get created or the warning is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.getInstance().onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);
    }
}
