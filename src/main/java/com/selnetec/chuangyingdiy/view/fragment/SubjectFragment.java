/*
 * Shows one topic's or one search's templates in a two-column staggered grid with pull-to-refresh
 * and paged loading, and turns a tapped template into a bottom popup preview and then an editing
 * session. Server calls are started by request code in onRequestData, and their results are
 * handled under the same code in onSuccess, where mode 4 replaces the list and mode 5 appends to
 * it. A tap stores the template in listBeanSelect and asks for its preview. The preview fills the
 * popup and the shared fields template_type, imageCount and is_contains_video, which the make
 * button reads later. The make button checks storage permissions, login and, for VIP templates, a
 * fresh user status. It then either opens an editor at once or, for local templates, fetches and
 * unpacks a zip, loads edit data, downloads missing fonts and counts their completions in
 * onFinished before opening the editor.
 */
package com.selnetec.chuangyingdiy.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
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
import butterknife.ButterKnife;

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
import com.selnetec.chuangyingdiy.model.bean.SubjectBean;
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
import com.selnetec.chuangyingdiy.view.activity.TemplateFeedbackActivity;
import com.selnetec.chuangyingdiy.view.activity.VideoEditActivity;
import com.selnetec.chuangyingdiy.view.activity.VideoEditCommonActivity;
import com.selnetec.chuangyingdiy.view.activity.VideoEditFreeActivity;
import com.selnetec.chuangyingdiy.view.activity.VipManagerActivity;
import com.selnetec.chuangyingdiy.view.adapter.SubjectAdapter;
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
import org.xutils.x;

/**
 * Listens for grid item clicks, popup view clicks, popup dismissal, font download events
 * (XDownLoadCallBack) and template zip preparation (ZipDownloadCallback). One make action runs
 * through several asynchronous callbacks, so its state lives in fields. In particular,
 * listBeanSelect and videoPreviewBean are read long after the tap that set them, so a later tap
 * changes what any chain still running works on.
 */
public class SubjectFragment extends BaseFragment implements OnItemClickListener, View.OnClickListener, XDownLoadCallBack,
        PopupWindow.OnDismissListener, ZipDownloadCallback {

    /**
     * Request code for the Matisse image picker started from skipToLocalVideoEditActivity;
     * onActivityResult only handles results carrying this code and passes the rest to the
     * superclass.
     */
    private static final int REQUEST_MULTI_IMAGE = 12;
    /**
     * obtainData builds the popup and presenter, creates the list and loads the first page only
     * while this is true; no shown code sets it to false.
     */
    private boolean isFirstVisible = true;
    private TextView textView_cantext, textView_canimage, textView_play_num, textView_play_time, textView_title, textView_play_screendetail, textView_desc, textView_price_type;
    private View view_popup;
    private JiaoZiPlayer jcVideoPlayer;
    private RelativeLayout relativeLayout_popup_detail;
    private CardView cardView_popup;
    private PopupWindowUtils popupWindowUtils;
    private ImageView imageView1, imageView2, imageView3, imageView4, imageView_collect, imageView_exit, imageView_screendetail, imageView_vip_preview, imageView_shareTemplate;
    private Button button_makeNow_preview;
    /**
     * Null means search mode. onRequestData then sends is_search and keyword instead of topicid
     * and sort, and an empty first page gets the search-specific text and image.
     */
    private String topicid = null;
    /**
     * Raw "type" argument, sent unchanged as the list request's type; typeInteger is its parsed
     * form and picks the poster (1), video (2) or MV (3) branches in onItemClick and onClick.
     */
    private String type;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.textView_provide_advice)
    TextView textView_provide_advice;
    private SubjectAdapter adapter;
    private List<SubjectBean.ListBean> subjectBeanList;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Number of the last page that loaded. Load-more asks for currentPage + 1 and onSuccess raises
     * this only when that page came back non-empty; refresh and getMsg put it back to 1.
     */
    private int currentPage = 1;
    /**
     * Sort order sent only in topic mode; getMsg replaces it with "1", "2" or "3", and later
     * load-more pages keep using the stored value.
     */
    private String sort = "0";
    private VideoPreviewBean videoPreviewBean;
    private String url;
    /**
     * Stays 0 when no "type" argument was given, and then onItemClick matches none of its
     * branches, so taps do nothing.
     */
    private int typeInteger;
    private LoadingDailog loadingDailog;
    /**
     * Template tapped last, set in onItemClick. Codes 4, 8 and 10 to 18 read its id, and
     * searchFont reads its template type, so a tap must come before any of those requests.
     */
    private SubjectBean.ListBean listBeanSelect;
    /**
     * Copied from the preview response in cases 4 and 14; the make branches in onClick and case 17
     * switch on it. searchFont and onSuccess(String) use locals of the same name read from other
     * beans.
     */
    private int template_type;
    /**
     * Sum of image and video slots from the preview's param, for example 5 images and 2 videos
     * give 7; passed to editors as "imageCount". Left unchanged when param is null.
     */
    private int imageCount;
    /**
     * Poster work data from code 13; also stored on BaseActivity.workBean and read by searchFont
     * for fonts and by skipPostEditActivity.
     */
    private WorkBean workBean;
    private int is_contains_video;
    @BindView(R.id.noData)
    TextView textView_noData;
    @BindView(R.id.relativeLayout_workPoster_noData)
    RelativeLayout relativeLayout_workPoster_noData;
    @BindView(R.id.imageView_no_collect)
    ImageView imageView_no_collect;
    /**
     * Set false by the status check (code 9) when the server answers error 2 or 200. Both the make
     * button and the collect icon then send the user to login, even though App.loginSmsBean is
     * still set.
     */
    private boolean isLogin = true;
    private ImageView imageView_poster;  //海报图片
    private String keyword; //搜索关键字
    private PosterPresenter posterPresenter;
    /**
     * Fonts the poster or local template still needs; onFinished compares its completion count
     * against this list's size when isVeTemplate is false.
     */
    private List<FontsNewBean.ListBean.FontlistBean> list_font = null;
    private MaterialPrepareDialog materialPrepareDialog;
    /**
     * Completed downloads in the current font batch; searchFont resets it before starting a batch,
     * and onFinished raises it once per finished download.
     */
    private int countNum = 0;

    /**
     * Fonts declared by a template-type-5 package under path; its size is the batch size
     * onFinished waits for while isVeTemplate is true.
     */
    private List<FontsNewBean.ListBean.FontlistBean> veTemplateFont = new ArrayList<>();
    /**
     * Target file paths of the type-5 fonts, in download order, later handed to
     * VeTemplatePresenter; refilled from VeFontUtil.getFontLocatPath when it is empty.
     */
    private List<String> veFontPathList = new ArrayList<>();
    /**
     * Selects which font list onFinished counts against; searchFont sets it for each batch.
     */
    private boolean isVeTemplate = false;
    /**
     * Storage permissions checked on the make button; if they are granted, permissionsResult
     * creates the app folders.
     */
    private String[] permissions = {
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"
    };
    private LocalVideoPreviewPresenter localVideoPreviewPresenter;
    private LocalVideoEditBean localVideoEditBean;
    /**
     * Folder of the unpacked template, set in onSuccess(String). searchFont reads fonts from it
     * for type 5, and the local editors get it as "unZipPath".
     */
    private String path;
    /**
     * Zip description from code 15; passed to the local editors as "zipModelBean".
     */
    private ZipModelBean zipModelBean;
    /**
     * Folder key from VeTemplatePresenter's pickMultiImage callback, kept so onActivityResult can
     * open TemplateEditActivity after the picker returns.
     */
    private String keyFolder;

    /**
     * Reads the fragment arguments. getArguments() must be non-null, because containsKey is called
     * on it directly. A "type" value that is not an integer makes Integer.parseInt throw
     * NumberFormatException here.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle.containsKey("topicid"))
            topicid = bundle.getString("topicid");

        if (bundle.containsKey("type")) {
            type = bundle.getString("type");
            typeInteger = Integer.parseInt(type);
        }

        if (bundle.containsKey("keyword"))
            keyword = bundle.getString("keyword");
    }


    /**
     * Turns a request code into a presenter call. The third argument is the mode that onSuccess
     * receives: 5 for a load-more page and 4 for everything else. For code 1, any first argument
     * other than "loadMore" or "update" builds the params but sends nothing.
     */
    @Override
    public void onRequestData(int requestCode, String... args) {
        HashMap<String, String> params = new HashMap<>();
        switch (requestCode) {
            case 1:
                if (topicid != null) {
                    params.put("topicid", topicid);
                    params.put("type", type);
                    // Load-more asks for the page after the last loaded one. For example, with
                    // currentPage 2 "loadMore" sends page "3", while no argument or "update"
                    // resends page "2", or "1" after a refresh.
                    params.put("page", (args.length > 0 && args[0].equals("loadMore") ? currentPage + 1 : currentPage) + "");
                    params.put("sort", sort);
                } else {  //点击搜索调用
                    params.put("type", type);
                    params.put("is_search", "1");
                    params.put("keyword", keyword);
                    params.put("page", (args.length > 0 && args[0].equals("loadMore") ? currentPage + 1 : currentPage) + "");
                }
                // No arguments comes from loadData and getMsg: replace mode for the current page.
                if (args.length == 0) {
                    posterPresenter.getSubjectData(params, requestCode, 4);
                } else {
                    if (args[0].equals("loadMore")) {
                        posterPresenter.getSubjectData(params, requestCode, 5);
                    } else if (args[0].equals("update")) {
                        posterPresenter.getSubjectData(params, requestCode, 4);
                    }
                }
                break;
            case 4:
                // Cloud video preview for the tapped template; the trailing 2 is passed through
                // unchanged.
                posterPresenter.getVideoPreViewData(requestCode, 4, listBeanSelect.getId(), 2);
                break;
            case 8:  //mv
                posterPresenter.getMvPreviewData(requestCode, 4, listBeanSelect.getId() + "");
                break;
            case 9:  //用户是否登录
                // Needs App.loginSmsBean to be non-null; onItemClick only asks for code 9 after
                // checking that.
                posterPresenter.getUserIndexStatus(requestCode, 4, App.loginSmsBean.getAppkey(), App.loginSmsBean.getAccesstoken(), App.loginSmsBean.getUserid());
                break;
            case 10:
                params.put("userid", App.loginSmsBean.getUserid());
                params.put("id", listBeanSelect.getId() + "");
                // Maps the page type to the collect API's type: 3 becomes "4", 2 stays "2", 1
                // stays "1". Any other value leaves type out of the request.
                if (typeInteger == 3) {
                    params.put("type", "4");
                } else if ((typeInteger == 2)) {
                    params.put("type", "2");
                } else if ((typeInteger == 1)) {
                    params.put("type", "1");
                }
                posterPresenter.judgeCollect(params, requestCode, 4);
                break;
            case 11: //收藏
                // Toggles the collect state; onSuccess case 11 reads the new iscollect flag from
                // the response. The "NO_DIALOG" argument from onClick is not read here.
                params.put("userid", App.loginSmsBean.getUserid());
                params.put("id", listBeanSelect.getId() + "");
                Log.i("MDL", "typeInterger:" + typeInteger);
                if (typeInteger == 3) {
                    params.put("type", "4");
                } else if ((typeInteger == 2)) {
                    params.put("type", "2");
                } else if ((typeInteger == 1)) {
                    params.put("type", "1");
                }
                posterPresenter.collectWork(params, requestCode, 4);
                break;
            case 12:
                // Creates an MV work from the template; case 12 then opens the MV gallery with the
                // result.
                posterPresenter.createMvData(requestCode, 4, listBeanSelect.getId() + "");
                break;
            case 13:
                // Creates a poster work from the template id and its type; case 13 stores it and
                // goes on to font checks.
                posterPresenter.createPosterWorks(requestCode, 4, listBeanSelect.getId() + "", listBeanSelect.getType() + "");
                break;
            case 14:  //视频模板预览
                posterPresenter.getLocalVideoPreVidewData(requestCode, 4, listBeanSelect.getId() + "");
                break;
            case 15:
                // Asks for the template's zip package for this user; case 15 starts unpacking it
                // off the main thread.
                posterPresenter.getZipSourceData(requestCode, 4, listBeanSelect.getId() + "", App.loginSmsBean.getUserid());
                break;
            case 16:
                // Local edit data for a template without matting, asked for from onSuccess(String)
                // once the zip is ready.
                posterPresenter.getLocalVideoEditData(requestCode, 4, listBeanSelect.getId() + "", App.loginSmsBean.getUserid());
                break;
            case 17:
                // Same status call as code 9, but case 17 uses the answer to refresh the stored
                // user and check VIP rights before making.
                posterPresenter.getUserIndexStatus(requestCode, 4, App.loginSmsBean.getAppkey(), App.loginSmsBean.getAccesstoken(), App.loginSmsBean.getUserid());
                break;
            case 18:
                // Matting variant of code 16, used when is_matting is non-zero; its arguments come
                // in a different order from the other calls.
                posterPresenter.getLocalMatVideoEditData(listBeanSelect.getId() + "", App.loginSmsBean.getUserid(), requestCode, 4);
                break;
        }

    }

    /**
     * Inflated with a null parent, so the root layout's XML layout params are not resolved against
     * a container.
     */
    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subject, null);
        ButterKnife.bind(view);
        return view;
    }


    /**
     * Sets up the list as a vertical two-column staggered grid. onSuccess fills subjectBeanList in
     * place and never reassigns it, so the adapter keeps seeing the same list it was given.
     */
    @Override
    protected void initAction() {
        adapter = new SubjectAdapter(getActivity(), subjectBeanList);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the manager from moving items between columns by itself; the
        // scroll listener below forces the span reassignment instead.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        SpacesItemForRecycleView decoration = new SpacesItemForRecycleView(20);
        recyclerview.addItemDecoration(decoration);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Recomputes which column each item sits in whenever scrolling starts or stops, so
                // items of changing heights are rearranged into the two columns.
                layoutManager.invalidateSpanAssignments();
            }
        });

    }


    /**
     * Stops popup audio and every JZ video and unregisters from EventBus. jcVideoPlayer is created
     * in initPopupWindow, so obtainData must have run before this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        jcVideoPlayer.releaseMusicPlay();
        JZVideoPlayerStandard.releaseAllVideos();
        EventBus.getDefault().unregister(this);
        if (popupWindowUtils != null)
            popupWindowUtils.dismissPopupWindow();
    }

    /**
     * Any preview still playing is stopped and its popup closed whenever the fragment pauses; the
     * EventBus registration stays until onDestroy.
     */
    @Override
    public void onPause() {
        super.onPause();
        jcVideoPlayer.releaseMusicPlay();
        JZVideoPlayerStandard.releaseAllVideos();
        if (popupWindowUtils != null)
            popupWindowUtils.dismissPopupWindow();
    }

    /**
     * Registers for EventBus messages used by getMsg. On first use it builds the popup views, the
     * presenter and the list before loadData, because the request needs posterPresenter and
     * onSuccess clears subjectBeanList.
     */
    @Override
    protected void obtainData() {
        localVideoPreviewPresenter = new LocalVideoPreviewPresenter(getActivity(), getContext(), this);
        EventBus.getDefault().register(this);
        if (isFirstVisible) {
            initPopupWindow();
            posterPresenter = new PosterPresenter(this);
            subjectBeanList = new ArrayList<>();
            loadData();
        }
    }


    /**
     * First page in replace mode, with the current sort or keyword.
     */
    private void loadData() {
        requestTask(1);
    }

    /**
     * Handles each request code's result. Whatever the code, it ends by finishing both the refresh
     * and the load-more animation, so requests made for the popup also stop any spinner.
     */
    @Override
    public void onSuccess(int requestCode, Object result, int mode) {
        super.onSuccess(requestCode, result, mode);
        RequestResultBean resultBean = (RequestResultBean) result;
        switch (requestCode) {
            case 1:
                final SubjectBean data = (SubjectBean) resultBean.getData();
                // Replace mode clears the list, fills it, and switches between the list and the
                // empty view; in search mode the empty view gets the search text and image.
                if (mode == 4) {
                    subjectBeanList.clear();
                    subjectBeanList.addAll(data.getList());
                    if (subjectBeanList.size() == 0) {  //数据为空显示空页面
                        relativeLayout_workPoster_noData.setVisibility(View.VISIBLE);
                        if (topicid == null) {  //如果是搜索页面
                            textView_noData.setText(R.string.no_custom_template);
                            imageView_no_collect.setImageResource(R.mipmap.searchno3x);
                        }
                        smartRefreshLayout.setVisibility(View.GONE);
                    } else {
                        relativeLayout_workPoster_noData.setVisibility(View.GONE);
                        smartRefreshLayout.setVisibility(View.VISIBLE);
                    }
                } else {  //上拉加载
                    if (data.getList().size() == 0) {
                        smartRefreshLayout.setNoMoreData(true);
                    } else {
                        // REFRESH_FOOTER_FINISH is a static field, so the new text applies to
                        // every ClassicsFooter, not just this list's.
                        ClassicsFooter.REFRESH_FOOTER_FINISH = "加载完成";
                        currentPage++;
                    }
                    subjectBeanList.addAll(data.getList());
                }
                adapter.notifyDataSetChanged();
                break;
            case 4:
                // Cloud video preview; only error 0 fills and shows the popup, and other errors
                // are dropped silently.
                if (resultBean.getError() == 0) {
                    videoPreviewBean = (VideoPreviewBean) resultBean.getData();
                    int screentype = videoPreviewBean.getList().getScreen_type();
                    textView_desc.setVisibility(View.VISIBLE);
                    String describe = videoPreviewBean.getList().getDescribe();
                    textView_desc.setText(describe == null ? "" : describe);
                    // The player is sized from the preview's screen_type before the popup is
                    // shown; see setScreenSize.
                    jcVideoPlayer.setLayoutParams(setScreenSize(screentype, jcVideoPlayer));
                    url = videoPreviewBean.getList().getUrl();
                    template_type = videoPreviewBean.getList().getTemplate_type();
                    // Template type 1 thumbnails are loaded as given; other types have a relative
                    // thumb path that is appended to a fixed base address.
                    if (template_type == 1) {
                        jcVideoPlayer.setUp(url, 0);
                        Glide.with(getContext()).load(Uri.parse(videoPreviewBean.getList().getThumb())).into(jcVideoPlayer.thumbImageView);
                    } else {
                        jcVideoPlayer.setUp(url, 0);
                        Glide.with(getContext()).load(Uri.parse("http://res.example/" + videoPreviewBean.getList().getThumb())).into(jcVideoPlayer.thumbImageView);
                    }

                    VideoPreviewBean.ListBean.ParamBean param = videoPreviewBean.getList().getParam();
                    if (param != null) {
                        // The shown image count includes video slots, and the video count is also
                        // shown on its own.
                        imageCount = param.getImage() + param.getVideo();
                        textView_canimage.setText(imageCount + "");
                        textView_cantext.setText(param.getText() + "");
                        textView_play_num.setText(param.getVideo() + "");
                    }
                    is_contains_video = videoPreviewBean.getList().getIs_contain_video();
                    showTextViewPriceType(videoPreviewBean.getList().getPrice(), videoPreviewBean.getList().getVip_template());
                    // For catid_new 136 the price label that showTextViewPriceType just filled is
                    // hidden again.
                    if (videoPreviewBean.getList().getCatid_new() == 136) textView_price_type.setVisibility(View.GONE);
                    button_makeNow_preview.setText(R.string.make_now);
                    textView_title.setText(listBeanSelect.getTitle());
                    String timeStr = DateUtils.secondTFormat(videoPreviewBean.getList().getDuration());
                    textView_play_time.setText(timeStr);
                    imageView_screendetail.setVisibility(View.VISIBLE);
                    textView_play_screendetail.setVisibility(View.VISIBLE);
                    textView_play_screendetail.setText(listBeanSelect.getDpi());
                    // Shown only after every popup view is filled.
                    showPopupWindow();
                }
                break;
            case 8:
                // MV preview: sizes the player from screentype, shows price or VIP badge, and
                // hides the count, time and decoration rows that video previews use.
                if (resultBean.getError() == 0) {  //mv_preview
                    videoPreviewBean = (VideoPreviewBean) resultBean.getData();
                    VideoPreviewBean.ListBean list = videoPreviewBean.getList();
                    jcVideoPlayer.setLayoutParams(setScreenSize(list.getScreentype(), jcVideoPlayer));
                    url = list.getUrl();   //接口返回的预览
                    jcVideoPlayer.setUp(url, 0);
                    Glide.with(this).load(Uri.parse(list.getThumb())).into(jcVideoPlayer.thumbImageView);

                    // Price 0 shows the free label; otherwise the price in beans.
                    if (list.getPrice() == 0) {
                        textView_price_type.setText("免费");
                    } else {
                        textView_price_type.setText(list.getPrice() + "传影豆");
                    }

                    // vip_template is a numeric string, so both "1" and "1.0" count as VIP; a null
                    // or non-numeric value makes Float.parseFloat throw.
                    if (Float.parseFloat(list.getVip_template()) == 1) {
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



                    // Clears the resolution icon's margins and the collect icon's right margin for
                    // the narrower MV layout; nothing in the shown code puts them back for later
                    // video previews.
                    RelativeLayout.LayoutParams screenParam = (RelativeLayout.LayoutParams) imageView_screendetail.getLayoutParams();
                    screenParam.setMargins(0, 0, 0, 0);
                    imageView_screendetail.setLayoutParams(screenParam);
                    textView_canimage.setVisibility(View.GONE);
                    textView_cantext.setVisibility(View.GONE);
                    textView_play_num.setVisibility(View.GONE);
                    textView_play_time.setVisibility(View.GONE);
                    imageView1.setVisibility(View.GONE);
                    imageView2.setVisibility(View.GONE);
                    imageView3.setVisibility(View.GONE);
                    imageView4.setVisibility(View.GONE);
                    cardView_popup.setVisibility(View.VISIBLE);
                    imageView_shareTemplate.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams imageCollectParam = (RelativeLayout.LayoutParams) imageView_collect.getLayoutParams();
                    imageCollectParam.rightMargin = 0;
                    imageView_collect.setLayoutParams(imageCollectParam);
                    imageView_screendetail.setVisibility(View.VISIBLE);
                    textView_play_screendetail.setVisibility(View.VISIBLE);
                    showPopupWindow();

                } else {
                    // On failure the popup is not shown, and the make button is hidden.
                    ToastUtil.show(resultBean.getMsg());
                    button_makeNow_preview.setVisibility(View.GONE);
                }
                break;
            case 9:
                // Error 2 or 200 is treated as an expired login: isLogin turns false, the collect
                // icon is reset, and the saved "userBean" is cleared. Any other answer chains code
                // 10 to load the collect state.
                if (resultBean.getError() == 2 || resultBean.getError() == 200) {
                    isLogin = false;
                    imageView_collect.setImageResource(R.mipmap.icon_collect3x);
                    SPUtils.clearSp(getContext(), "userBean");
                    ToastUtil.show(resultBean.getMsg());
                } else {
                    isLogin = true;
                    requestTask(10);
                }
                break;
            case 10:
            case 11:
                // The data object is turned back into JSON with Gson so its iscollect flag can be
                // read by key. If the key is missing, JSONException is printed and the icon stays
                // as it was.
                String toJson = new Gson().toJson(resultBean.getData());
                try {
                    JSONObject objJson = new JSONObject(toJson);
                    // Code 10 is the silent initial state ("init"); code 11 is the user's tap
                    // ("click") and shows a toast.
                    setImageCollect(objJson.getBoolean("iscollect"), requestCode == 10 ? "init" : "click");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 12:  //mv
                // Login is checked again here because the session may have ended while the request
                // ran; without a user the MV gallery is not opened.
                if (App.loginSmsBean != null) {
                    CreateMvBean mvData = (CreateMvBean) resultBean.getData();
                    Intent intent = new Intent(getActivity(), GalleryMvActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", mvData);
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
                workBean = (WorkBean) resultBean.getData();
                // Stored on BaseActivity as well, because skipPostEditActivity passes no extras to
                // the poster editor.
                BaseActivity.workBean = workBean;
                searchFont();
                break;
            case 18:
            case 16:
                // Local template edit data, with or without matting; on success searchFont looks
                // for missing fonts before an editor opens.
                if (resultBean.getError() == 0) {
                    localVideoEditBean = (LocalVideoEditBean) resultBean.getData();
                    searchFont();
                } else {
                    ToastUtil.show(resultBean.getMsg());
                }
                break;
            case 14: //获取视频信息
                // Local template preview: type 5 hides the resolution row, background music is
                // started only for a non-empty URL, and the description row is shown only when
                // there is one.
                if (resultBean.getError() == 0) {
                    videoPreviewBean = (VideoPreviewBean) resultBean.getData();
                    VideoPreviewBean.ListBean list = videoPreviewBean.getList();
                    if (list.getTemplate_type() == 5) {
                        imageView_screendetail.setVisibility(View.GONE);
                        textView_play_screendetail.setVisibility(View.GONE);
                    } else {
                        imageView_screendetail.setVisibility(View.VISIBLE);
                        textView_play_screendetail.setVisibility(View.VISIBLE);
                    }
                    int screentype = list.getScreen_type();
                    jcVideoPlayer.setLayoutParams(setScreenSize(screentype, jcVideoPlayer));
                    url = list.getUrl();  //视频的url
                    String bgmusic_url = list.getBgmusic_url(); //背景音乐链接地址
                    if (bgmusic_url != null && !bgmusic_url.equals(""))
                        jcVideoPlayer.initPlayAudio(bgmusic_url);
                    template_type = list.getTemplate_type();
                    if (template_type == 1) {
                        jcVideoPlayer.setUp(url, 0);
                        Glide.with(getContext()).load(Uri.parse(list.getThumb())).into(jcVideoPlayer.thumbImageView);
                    } else {
                        jcVideoPlayer.setUp(url, 0);
                        Glide.with(getContext()).load(Uri.parse(list.getThumb())).into(jcVideoPlayer.thumbImageView);
                        // The player's title is hidden for every type other than 1.
                        jcVideoPlayer.titleTextView.setVisibility(View.GONE);
                    }
                    VideoPreviewBean.ListBean.ParamBean param = list.getParam();  //张数,文字数量
                    if (param != null) {
                        imageCount = param.getImage() + param.getVideo();
                        textView_canimage.setText(imageCount + "");
                        textView_cantext.setText(param.getText() + "");
                        textView_play_num.setText(param.getVideo() + "");
                    }

                    is_contains_video = list.getIs_contain_video(); //是否包含视频
                    showTextViewPriceType(list.getPrice(), list.getVip_template());
                    button_makeNow_preview.setText(R.string.make_now);
                    textView_title.setText(listBeanSelect.getTitle());
                    String timeStr = DateUtils.secondTFormat(list.getDuration());
                    textView_play_time.setText(timeStr);
                    textView_play_screendetail.setText(list.getDpi());
                    if (list.getDescribe() != null) {
                        textView_desc.setText(list.getDescribe());
                        textView_desc.setVisibility(View.VISIBLE);
                    } else {
                        textView_desc.setVisibility(View.GONE);
                    }
                    showPopupWindow();
                }
                break;
            // Second step of the local template chain. The zip is checked on a single-thread
            // executor so that unpacking stays off the main thread. The result then arrives in
            // onSuccess(String), which asks for edit data (16 or 18), and from there searchFont
            // and onFinished lead to an editor.
            case 15: //下载zip包
                if (resultBean.getError() == 0) {
                    zipModelBean = (ZipModelBean) resultBean.getData();
                    ExecutorsUtils.getSingleExcutorService().execute(new Runnable() {
                        @Override
                        public void run() {
                            // This local shadows the field. Anything but type 3 counts as a VE
                            // template, so type 5 gives true and type 3 gives false.
                            boolean isVeTemplate = videoPreviewBean.getList().getTemplate_type() != 3;
                            localVideoPreviewPresenter.setVeTemplate(isVeTemplate);
                            localVideoPreviewPresenter.judgeZip(zipModelBean);
                        }
                    });
                } else {
                    ToastUtil.show(resultBean.getMsg());
                }
                break;
            case 17:
                // Replaces the saved user with the fresh status and reads it back into
                // App.loginSmsBean, so judgeUserStatus sees the new VIP flags.
                Gson g = new Gson();
                String dataStr = g.toJson(resultBean.getData());
                LoginSmsBean loginSmsBean = g.fromJson(dataStr, LoginSmsBean.class);
                SPUtils.saveObj2SP(getContext(), loginSmsBean, "userBean");
                App.loginSmsBean = (LoginSmsBean) SPUtils.getObjFromSp(getContext(), "userBean");
                boolean vipStatus = judgeUserStatus();
                // VIP or SVIP users get the same make branch onClick would take; everyone else,
                // including no user at all, is sent to the VIP manager.
                if (vipStatus) {
                    popupWindowUtils.dismissPopupWindow();
                    Bundle bundle = getBundle();
                    Intent intent = new Intent();
                    if (typeInteger == 3) {
                        MobclickAgent.onEvent(getActivity(), "MVTemplateCreateWork");
                        requestTask(12);
                    } else if (typeInteger == 1) {
                        MobclickAgent.onEvent(getContext(), "posterTemplateCreateWork");
                        requestTask(13);
                    } else {
                        if (template_type == 2) {
                            VideoPreviewBean.ListBean list = videoPreviewBean.getList();
                            int is_matting = list.getIs_matting();
                            // is_matting 1 or 2 opens AeImageMatActivity, 3 opens
                            // VideoEditCommonActivity, and anything else opens VideoEditActivity
                            // after logging the analytics event by screen type. All three pass
                            // mat_type or the base extras.
                            if (is_matting == 1 || is_matting == 2) {
                                bundle.putInt("mat_type", list.getIs_matting());
                                intent.setClass(getActivity(), AeImageMatActivity.class);
                            } else if (is_matting == 3) {
                                bundle.putInt("mat_type", list.getIs_matting());
                                intent.setClass(getActivity(), VideoEditCommonActivity.class);
                            } else {
                                handleAEMobEvent(list.getScreen_type());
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
     * A vip_template of 0 shows either the SVIP-and-beans label or free, depending on price_1; any
     * other value shows "VIP". The number shown is read again from videoPreviewBean, which both
     * callers also used for price_1.
     */
    private void showTextViewPriceType(int price_1, String vip_template) {
        if (Float.parseFloat(vip_template) == 0) {
            if (price_1 > 0) {
                int price = videoPreviewBean.getList().getPrice();
                textView_price_type.setText("SVIP/" + price + "传影豆");
            } else {
                textView_price_type.setText("免费");
            }
        } else {
            textView_price_type.setText("VIP");
        }
    }

    /**
     * Extras the editors read. onClick builds the same four keys inline for its own launches.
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
     * True when either the VIP or the SVIP status equals 1. With no stored user it shows a login
     * toast and returns false, so case 17 opens the VIP manager.
     */
    private boolean judgeUserStatus() {
        LoginSmsBean loginSmsBean = App.loginSmsBean;
        if (loginSmsBean != null) {
            boolean status = loginSmsBean.getVip_status() == 1 || loginSmsBean.getSvip_status() == 1;
            return status;
        } else {
            ToastUtil.show(R.string.please_login);
            return false;
        }
    }

    /**
     * Last step for local templates. Type 5 hands the unpacked folder and font paths to
     * VeTemplatePresenter. Other types open LocalVideoEditActivity with the folder, the id and
     * both beans.
     */
    private void skipToLocalVideoEditActivity() {
        if (videoPreviewBean.getList().getTemplate_type() == 5) {
            // An empty list means searchFont found no fonts to download, so the locally known font
            // paths are used.
            if (veFontPathList.size() == 0) {
                veFontPathList = VeFontUtil.getFontLocatPath();
            }
            VeTemplatePresenter veTemplatePresenter = new VeTemplatePresenter(getActivity());
            veTemplatePresenter.setOnVeTemplateCallBack(new OnVeTemplateCallBack() {
                @Override
                public void pickMultiImage(@NotNull String keyFolder) {
                    // Saved so onActivityResult can reuse it once the picker returns.
                    SubjectFragment.this.keyFolder = keyFolder;
                    int size = SingletonTemplateModel.getInstance().getModel().getAssetsSize();
                    // A template with no replaceable assets skips the picker and opens the editor
                    // with an empty image list.
                    if (size == 0) {
                        ArrayList<String> imgPathList = new ArrayList<>();
                        VideoPreviewBean.ListBean list = videoPreviewBean.getList();
                        int id = videoPreviewBean.getList().getId();
                        TemplateEditActivity.start(getActivity(), SubjectFragment.this.keyFolder, imgPathList, list.getTitle(), list.getScreen_type(), id);
                    } else {
                        // The picker allows PNG and JPEG only, and at most as many images as the
                        // template has assets; its result comes back with REQUEST_MULTI_IMAGE.
                        Matisse.from(SubjectFragment.this)
                                .choose(EnumSet.of(MimeType.PNG, MimeType.JPEG))
                                .maxSelectable(size)
                                .showSingleMediaType(true)
                                .picDetail(false)
                                .countable(true)
                                .theme(R.style.Matisse_Dracula)
                                .forResult(REQUEST_MULTI_IMAGE);
                    }
                }
            });
            // The presenter receives the folder and font paths; the pickMultiImage callback above
            // is how control returns to this fragment.
            veTemplatePresenter.setVeFontPathList(path, veFontPathList);
        } else
        {
            Intent intent = new Intent(getActivity(), LocalVideoEditActivity.class);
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
     * Chooses the font work for the tapped template by its own template type. When fonts are
     * missing, it shows a progress dialog and starts one download per font, with this fragment as
     * the callback. When nothing is missing, it goes straight to the matching editor.
     */
    public void searchFont() {
        // 每次准备模板都重新统计已下载的字体数
        countNum = 0;
        int template_type = listBeanSelect.getTemplate_type();
        // Type 5 reads its font list from the unpacked folder. veFontPathList is cleared so it
        // holds only this batch's targets, in download order.
        if (template_type == 5) {
            isVeTemplate = true;
            veTemplateFont = VeFontUtil.getVeTemplateFont(path);
            veFontPathList.clear();
            if (veTemplateFont.size()>0) {
                materialPrepareDialog = new MaterialPrepareDialog(getContext(), R.style.CustomTheme_Dialog);
                materialPrepareDialog.show();
                for (int i = 0; i < veTemplateFont.size(); i++) {
                    // The extension is taken after the URL's last dot. For example, ".../a.b.ttf"
                    // splits into "a", "b", "ttf" and gives ".ttf"; a URL without a dot gives the
                    // whole URL as the suffix.
                    String[] split = veTemplateFont.get(i).getFonturl().split("\\.");
                    String lastString = "." + split[split.length - 1];
                    // Type 5 fonts are saved under their PostScript name, while downloadFonts uses
                    // the plain font name.
                    String fontPath = App.fontDir + veTemplateFont.get(i).getPostscript() + lastString;
                    veFontPathList.add(fontPath);
                    XutilsHttp.getInstance().downFile(veTemplateFont.get(i).getFonturl(), fontPath, this);
                }
            } else {
                skipToLocalVideoEditActivity();
            }

        } else {
            isVeTemplate = false;
            //需要下载的字体集合
            if (template_type == 3)
                list_font = DownloadFontsUtils.getInstance().getNeedFonts(getContext(), localVideoEditBean);
            else
                list_font = DownloadFontsUtils.getInstance().getNeedFonts(getContext(), workBean);
            // The dialog is created before the downloads start, because onFinished only moves on
            // while materialPrepareDialog is non-null.
            if (list_font.size() > 0) {
                materialPrepareDialog = new MaterialPrepareDialog(getContext(), R.style.CustomTheme_Dialog);
                materialPrepareDialog.show();
                downloadFonts(list_font);//下载字体
            } else {
                // A type 3 template with is_matting 0 goes to the local video editor; any other
                // value goes to image matting with that value.
                if (template_type == 3) {
                    int is_matting = videoPreviewBean.getList().getIs_matting();
                    if (is_matting==0)
                     skipToLocalVideoEditActivity();
                    else
                     skipToLocalImageMatActivity(is_matting);
                } else
                    skipPostEditActivity();
            }
        }
    }

    /**
     * Same extras as the local video editor, plus mat_type so the matting screen knows the mode.
     */
    private void skipToLocalImageMatActivity(int is_matting) {
        Intent intent = new Intent(getActivity(), ImageMattingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("unZipPath", path);
        bundle.putString("id", listBeanSelect.getId() + "");
        bundle.putSerializable("zipModelBean", zipModelBean);
        bundle.putSerializable("localVideoEditBean", localVideoEditBean);
        bundle.putInt("mat_type",is_matting);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Each font is saved as App.fontDir + name + extension from the last dot of its URL. Downloads
     * run in parallel, and their order of completion does not matter because onFinished only
     * counts.
     */
    private void downloadFonts(List<FontsNewBean.ListBean.FontlistBean> list) {
        for (int i = 0; i < list.size(); i++) {
            String fontUrl = list.get(i).getFonturl();
            String[] split = fontUrl.split("\\.");
            String lastString = "." + split[split.length - 1];
            XutilsHttp.getInstance().downFile(list.get(i).getFonturl(), App.fontDir + list.get(i).getName() + lastString, this);
        }
    }




    /**
     * The poster editor gets no extras. It opens only when the work loaded in case 13 has a work
     * list; otherwise the template is reported as unusable.
     */
    private void skipPostEditActivity() {
        if (workBean.getWorkListBeans() != null) {
            startActivity(new Intent(getActivity(), PosterEditNewActivity.class));
        } else {
            ToastUtil.show("该模板暂时不能使用");
        }
    }

    /**
     * Prepares the shared popup again on each call and makes this fragment its dismiss listener,
     * so onDismiss stops playback. Any exception while showing it closes the popup instead.
     */
    private void showPopupWindow() {
        try {
            popupWindowUtils.initPopupWindow(getContext()).setOnDismissListener(this);
            popupWindowUtils.makePopupWindowFromBottom(view_popup);
            popupWindowUtils.showPopupWindowFromBotton(view_popup, 0, 0);
        } catch (Exception e) {
            popupWindowUtils.dismissPopupWindow();
        }

    }


    /**
     * Changes the view's own layout params in place and returns them; the view's parent must use
     * FrameLayout.LayoutParams, or the cast fails.
     */
    public FrameLayout.LayoutParams setScreenSize(int screenEnum, View view) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        int screenWidth = PhoneInfoUtils.getDisplayMetrics(getContext());
        // On a 1080-pixel-wide screen, types 5 and 2 give 918 by 516 (918 × 9 / 16 = 516.375, cut
        // to 516), a 16:9 box at 85% of the width.
        if (screenEnum == 5 || screenEnum == 2) {  //横屏
            layoutParams.width = (int) (screenWidth * 0.85f);
            layoutParams.height = layoutParams.width * 9 / 16;
        } else if (screenEnum == 6 || screenEnum == 1) {
            layoutParams.width = (int) (screenWidth * 0.5625f);
            layoutParams.height = layoutParams.width * 16 / 9;
        } else {
            // Every other type is square at 85% of the width: 918 by 918 on a 1080-pixel screen.
            layoutParams.width = (int) (screenWidth * 0.85f);
            layoutParams.height = layoutParams.width;

        }
        return layoutParams;
    }

    /**
     * Sets the collect icon from the server flag; only "click" shows a toast, so loading the
     * initial state stays silent.
     */
    private void setImageCollect(boolean collect, String type) {
        if (collect) {
            imageView_collect.setImageResource(R.mipmap.collected3x);
            if (type.equals("click"))
                ToastUtils.show(getContext(), "收藏成功!", Color.BLACK, true);
        } else {
            imageView_collect.setImageResource(R.mipmap.icon_collect3x);  //还没有被收藏
            if (type.equals("click")) {
                ToastUtils.show(getContext(), "取消收藏!", Color.WHITE, false);
            }
        }
    }


    /**
     * Stops both animations; currentPage is left as it was, so the next load-more asks for the
     * same page again.
     */
    @Override
    public void onError(int requestCode, int errorCode, String error, int mode) {
        super.onError(requestCode, errorCode, error, mode);
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }

    @Override
    protected void initEvent() {
        textView_provide_advice.setOnClickListener(this);
        // Listens for both pull gestures of the refresh layout.
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The next page is requested, and the page number is raised only once that page
                // has loaded, so a failed request asks for the same page again.
                requestTask(1, "loadMore");
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Reset before the request so "update" asks for page 1. Load-more and the
                // no-more-data flag are cleared, since an earlier empty page may have turned them
                // off.
                currentPage = 1;
                requestTask(1, "update");
                smartRefreshLayout.setEnableLoadMore(true);
                smartRefreshLayout.setNoMoreData(false);
                ClassicsFooter.REFRESH_FOOTER_FINISH = "加载完成";
            }
        });

    }

    /**
     * Stores the tapped template. Posters show their image preview at once, with no request.
     * Videos and MVs first check the login status when a user is stored, and then ask for the
     * preview that fills and opens the popup. The two requests are sent one after the other
     * without waiting.
     */
    @Override
    public void onItemClick(View v, int position) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        listBeanSelect = subjectBeanList.get(position);
        if (typeInteger == 1) {//posernew
            // Posters use the image view only: the video card, the share icon, the title and the
            // detail rows are hidden, and the collect icon loses its right margin.
            imageView_poster.setVisibility(View.VISIBLE);
            imageView_shareTemplate.setVisibility(View.GONE);
            cardView_popup.setVisibility(View.GONE);
            loadImagePoster();
            textView_title.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) imageView_collect.getLayoutParams();
            layoutParams1.rightMargin = 0;
            imageView_collect.setLayoutParams(layoutParams1);
            relativeLayout_popup_detail.setVisibility(View.GONE);
            button_makeNow_preview.setText(R.string.make_now);
            showPopupWindow();
        } else if (typeInteger == 2) {//videonew
            imageView_shareTemplate.setVisibility(View.VISIBLE);
            if (App.loginSmsBean != null)
                requestTask(9);
            int template_type = listBeanSelect.getTemplate_type();
            // Local templates (3 and 5) use the local preview (code 14); all others use the cloud
            // preview (code 4).
            if (template_type == 3 || template_type == 5) //本地视频模板
                requestTask(14);
            else
                requestTask(4);
        } else if (typeInteger == 3) {
            imageView_shareTemplate.setVisibility(View.VISIBLE);
            if (App.loginSmsBean != null)
                requestTask(9);
            requestTask(8);
        }
    }

    /**
     * Turns GIF decoding on whenever the thumbnail URL contains "gif" anywhere. The shared
     * imageOptions builder is changed before each build, so the setting carries over to later
     * binds.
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
     * Inflates the preview layout once and keeps references to its views, which all previews then
     * reuse. The exit, collect, make and share views send their clicks to onClick.
     */
    private void initPopupWindow() {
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
        imageView_exit.setOnClickListener(this);
        imageView_collect.setOnClickListener(this);
        button_makeNow_preview.setOnClickListener(this);
        imageView_shareTemplate.setOnClickListener(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMsg(String msg) {  //收藏用作刷新
        // Reloads only while this page is the visible one. Messages "1", "2" and "3" trigger a
        // replace-mode reload of the first page in that sort order.
        if (getUserVisibleHint()) {
            if (msg.equals("1")
                    || msg.equals("2") || msg.equals("3")) {
                // Stored so that later load-more pages keep the new order.
                sort = msg;
                currentPage = 1;
                requestTask(1);
            }
        }


    }

    /**
     * Screen types 2 and 5, the ones setScreenSize lays out as 16:9, log a separate analytics
     * event when an AE video is started.
     */
    private void handleAEMobEvent(int screen_type) {
        if (screen_type == 2 || screen_type == 5)
            MobclickAgent.onEvent(getActivity(), "HorizontalVideoCreat");
        else
            MobclickAgent.onEvent(getActivity(), "AeCloudStartMake");
    }

    /**
     * Click handler for the popup's exit, collect, share and make views and the feedback link.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.button_makeNow_preview:
                // The popup is closed before any checks, so a failed check does not leave the
                // preview open.
                popupWindowUtils.dismissPopupWindow();
                // When the permissions are already held, the callback creates the app folders;
                // otherwise the result arrives through onRequestPermissionsResult.
                boolean hasPermissions = PermissionUtils.getInstance().chekPermissions(getActivity(), permissions, permissionsResult);
                // The make flow only continues when permissions are held and
                // ButtonFastClickUtils.isFastClick returns true.
                if (hasPermissions && ButtonFastClickUtils.isFastClick()) {
                    jcVideoPlayer.releaseMusicPlay();
                    JZVideoPlayerStandard.releaseAllVideos();
                    // A missing user or an expired session (isLogin false) goes to login, with
                    // flag "other", before any template check.
                    if (App.loginSmsBean == null || !isLogin) {
                        intent.setClass(getActivity(), LoginActivity.class);
                        intent.putExtra("flag", "other");  //用作区分从哪个位置跳到登录
                        startActivity(intent);
                        break;
                    }
                    if (typeInteger == 3) {  //MV模板点击制作
                        // MV and poster templates marked VIP first refresh the user status (code
                        // 17), and case 17 decides whether to make. Non-VIP templates log an
                        // analytics event and start making at once.
                        float isVipTemplate = Float.parseFloat(listBeanSelect.getVip_template());
                        if (isVipTemplate == 1) {  //当前模板制作需要检查用户的VIP信息
                            requestTask(17);  //获取用户的vip信息
                        } else {
                            MobclickAgent.onEvent(getActivity(), "MVTemplateCreateWork");
                            requestTask(12);
                        }
                    } else if (typeInteger == 1) {
                        float isVipTemplate = Float.parseFloat(listBeanSelect.getVip_template());
                        if (isVipTemplate == 1) {
                            requestTask(17);
                        } else {
                            MobclickAgent.onEvent(getContext(), "posterTemplateCreateWork");
                            requestTask(13);  //海报模板制作
                        }
                    } else {
                        MobclickAgent.onEvent(getActivity(), "videoTemplateCreateWork");
                        //判断类型
                        boolean skip = true;
                        // Video templates branch on the preview's type. For types 1, 2 and any
                        // other type, a VIP template returns right after requesting code 17, so no
                        // editor opens here; case 17 repeats the choice.
                        if (template_type == 1) {
                            float vipTemplate = Float.parseFloat(listBeanSelect.getVip_template());
                            if (vipTemplate == 1) {
                                requestTask(17);
                                return;
                            } else {
                                intent.setClass(getActivity(), NewH5EditActivity.class);
                            }
                        } else if (template_type == 2) {
                            float isVipTemplate = Float.parseFloat(listBeanSelect.getVip_template());
                            if (isVipTemplate == 1) {
                                requestTask(17);
                                return;
                            } else {
                                VideoPreviewBean.ListBean list = videoPreviewBean.getList();
                                int is_matting = list.getIs_matting();
                                if (is_matting == 1 || is_matting == 2) {
                                    bundle.putInt("mat_type", list.getIs_matting());
                                    intent.setClass(getActivity(), AeImageMatActivity.class);
                                } else if (is_matting == 3) {
                                    bundle.putInt("mat_type", list.getIs_matting());
                                    intent.setClass(getActivity(), VideoEditCommonActivity.class);
                                } else {
                                    handleAEMobEvent(list.getScreen_type());
                                    intent.setClass(getActivity(), VideoEditActivity.class);
                                }
                            }
                        } else if (template_type == 3 || template_type == 5) {
                            handleMobEvent2(template_type);
                            float vip_template = Float.parseFloat(listBeanSelect.getVip_template());
                            if (vip_template == 1) {
                                requestTask(17);
                            } else {
                                popupWindowUtils.dismissPopupWindow();
                                requestTask(15);
                            }
                            skip = false;
                        } else {
                            float vipTemplate = Float.parseFloat(listBeanSelect.getVip_template());
                            if (vipTemplate == 1) {
                                requestTask(17);
                                return;
                            } else {
                                intent.setClass(getActivity(), VideoEditFreeActivity.class);
                            }
                        }
                        // Same four extras as getBundle.
                        if (skip) {
                            bundle.putInt("id", listBeanSelect.getId());
                            bundle.putString("type", "system");
                            bundle.putInt("imageCount", imageCount);
                            bundle.putInt("is_contains_video", is_contains_video);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }

                    }
                }
                break;
            // With no stored user or an expired session, the tap goes to login; otherwise code 11
            // toggles the collect state.
            case R.id.imageView_collect:
                if (App.loginSmsBean == null) {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.putExtra("flag", "other");
                    startActivity(intent);
                } else if (!isLogin) {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.putExtra("flag", "other");
                    startActivity(intent);
                } else
                    requestTask(11, "NO_DIALOG");
                break;
            case R.id.imageView_exit:
                popupWindowUtils.dismissPopupWindow();
                break;
            // Shares the loaded preview's code, type, title and description with the template's
            // small thumbnail. The share icon is hidden for posters, whose tap loads no preview.
            case R.id.imageView_share_template:
                intent.setClass(getActivity(), ShareActivity.class);  //分享
                VideoPreviewBean.ListBean list = videoPreviewBean.getList();
                ShareDesc shareDesc = new ShareDesc(list.getCode() + "", list.getType() + "",
                        list.getTitle(), list.getDescribe(), listBeanSelect.getThumb_small());
                bundle.putSerializable("share", shareDesc);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.textView_provide_advice:  //模板建议反馈
                startActivity(new Intent(getActivity(), TemplateFeedbackActivity.class));
                break;

        }
    }



    /**
     * Runs when storage permissions are granted: creates each app working folder, plus a
     * "generate" folder inside the app files directory.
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
            FileUtil.generateDirectory(FileUtil.getFilesDir(),"generate");
        }

        @Override
        public void forbitPermissons() {
            ToastUtil.show("权限被禁止后,可能导致部分功能不能使用");
        }
    };

    /**
     * mkdirs also creates missing parent folders; its result is not checked.
     */
    private void createFloder(String path) {
        File dir = new File(path);
        if (!dir.exists())
            dir.mkdirs();
    }


    /**
     * Type 3 logs the local template event; any other value, in practice type 5 here, logs the VE
     * event.
     */
    private void handleMobEvent2(int templateType) {
        if (templateType == 3) {
            MobclickAgent.onEvent(getActivity(), "LocalStartMake");
        } else {
            MobclickAgent.onEvent(getActivity(), "VeStartMake");
        }
    }

    /**
     * Progress, start, per-file success and failure events are not used; completions are counted
     * only in onFinished.
     */
    @Override
    public void onLoading(long total, long current, boolean isDownloading) {

    }

    @Override
    public void onstart() {

    }

    @Override
    public void onSuccess(File result) {

    }

    @Override
    public void onFail(String fail) {

    }

    /**
     * Counts each finished font download of the current batch. When the count reaches the batch
     * size, it closes the progress dialog and opens the editor. For example, with three fonts the
     * third call sees 3 == 3 and moves on; earlier calls do nothing.
     */
    @Override
    public void onFinished() {
        countNum++;
        // isVeTemplate was set by the searchFont call that started this batch, and it picks which
        // list's size is the target.
        if (isVeTemplate) {
            if (countNum == veTemplateFont.size()) {
                if (materialPrepareDialog != null) {
                    materialPrepareDialog.stopAnimation();
                    materialPrepareDialog.disMissDialog();
                    skipToLocalVideoEditActivity();
                }
            }
        } else {
            //跳到制作界面
            if (countNum == list_font.size()) {
                if (materialPrepareDialog != null) {
                    materialPrepareDialog.stopAnimation();
                    materialPrepareDialog.disMissDialog();
                    // Non-VE batches come from type 3 local templates or from posters; the same
                    // type 3 matting choice as in searchFont is made here.
                    if (listBeanSelect.getTemplate_type() == 3) {
                        int is_matting = videoPreviewBean.getList().getIs_matting();
                        if (is_matting == 0)
                            skipToLocalVideoEditActivity();
                        else
                            skipToLocalImageMatActivity(is_matting);
                    } else
                        skipPostEditActivity();
                }
            }
        }

    }

    /**
     * Runs whenever the popup closes: stops audio and videos and sets the activity window back to
     * full opacity. getContext() must be an Activity for these casts.
     */
    @Override
    public void onDismiss() {
        jcVideoPlayer.releaseMusicPlay();
        JZVideoPlayerStandard.releaseAllVideos();
        WindowManager.LayoutParams lp = ((Activity) getContext()).getWindow().getAttributes();
        lp.alpha = 1.0f;
        ((Activity) getContext()).getWindow().setAttributes(lp);
    }


    /**
     * Called with the unpacked template folder when the zip step succeeds. The folder is kept in
     * path, and the edit data request goes to code 16 when is_matting is 0, or to code 18
     * otherwise.
     */
    @Override
    public void onSuccess(String path) {
        if (loadingDailog != null)
            loadingDailog.dismiss();
        this.path = path;
        int template_type = videoPreviewBean.getList().getTemplate_type();
        if (template_type == 3 || template_type == 5) {
            int isMatting = videoPreviewBean.getList().getIs_matting();
            if (isMatting == 0) {
                requestTask(16);
            } else {
                requestTask(18);
            }
        }
    }

    /**
     * Zip preparation failed: shows the message and stops the chain before any edit data is
     * requested.
     */
    @Override
    public void failure(String desc) {
        ToastUtil.show(desc);
        if (loadingDailog != null)
            loadingDailog.dismiss();
    }

    /**
     * Picker result for a type 5 template: opens the template editor with the chosen image paths,
     * the folder key saved in pickMultiImage, and the preview's title, screen type and id.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_MULTI_IMAGE && resultCode == Activity.RESULT_OK) {
            ArrayList<String> imgPathList = (ArrayList<String>) Matisse.obtainPathResult(data);
            VideoPreviewBean.ListBean list = videoPreviewBean.getList();
            int id = videoPreviewBean.getList().getId();
            TemplateEditActivity.start(getActivity(), keyFolder, imgPathList, list.getTitle(), list.getScreen_type(), id);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Forwards the result to PermissionUtils, which finishes the check started by the make button.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.getInstance().onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);
    }

}
