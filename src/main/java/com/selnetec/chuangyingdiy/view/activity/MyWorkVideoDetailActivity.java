/*
 * Shows one of the user's saved works and offers edit, download, share, settings, delete and
 * watermark actions for it; the work is a web poster (type "1"), a rendered video (type "2") or an
 * MV (type "4"). obtainData reads the work's identity from the launching Intent, then either
 * requests preview data through PosterPresenter or, for drafts, shows a still thumbnail.
 * onRequestData builds each request by numeric code, and onSuccess handles the reply under the
 * same code. Fields such as type, id, videoPreviewDetailBean, downloadUrl and saveUrl carry state
 * between these stages, so preview data must arrive before download, share or settings read it.
 * Paid watermark removal runs as a chain of request codes (2, or 18 then 19), and EventBus Bundles
 * refresh the screen after edits elsewhere.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JZVideoPlayerStandard;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.OnBackStringListen;
import com.selnetec.chuangyingdiy.callback.XDownLoadCallBack;
import com.selnetec.chuangyingdiy.dialog.DownLoadDialog;
import com.selnetec.chuangyingdiy.model.bean.AeRemoveWater;
import com.selnetec.chuangyingdiy.model.bean.BuyShowBean;
import com.selnetec.chuangyingdiy.model.bean.CreateMvBean;
import com.selnetec.chuangyingdiy.model.bean.FontsNewBean;
import com.selnetec.chuangyingdiy.model.bean.LoginSmsBean;
import com.selnetec.chuangyingdiy.model.bean.MoneyListBean;
import com.selnetec.chuangyingdiy.model.bean.PosterPreviewDetailBean;
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.model.bean.ShareDesc;
import com.selnetec.chuangyingdiy.model.bean.VideoPreviewDetailBean;
import com.selnetec.chuangyingdiy.model.bean.WorkBean;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.utils.ButtonFastClickUtils;
import com.selnetec.chuangyingdiy.utils.DownloadFontsUtils;
import com.selnetec.chuangyingdiy.utils.GlideUtils;
import com.selnetec.chuangyingdiy.utils.LayoutPragramUtils;
import com.selnetec.chuangyingdiy.utils.NetWorkUtils;
import com.selnetec.chuangyingdiy.utils.PhoneInfoUtils;
import com.selnetec.chuangyingdiy.utils.PopupWindowUtils;
import com.selnetec.chuangyingdiy.utils.SPUtils;
import com.selnetec.chuangyingdiy.utils.ScannerFileToCamear;
import com.selnetec.chuangyingdiy.utils.SmartToast;
import com.selnetec.chuangyingdiy.utils.XutilsHttp;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.selnetec.chuangyingdiy.view.dialog.MaterialPrepareDialog;
import com.selnetec.chuangyingdiy.view.popupwindow.BuyWorkPopup;
import com.selnetec.chuangyingdiy.view.widget.JiaoZiPlayer;
import com.cykjlibrary.util.FileUtil;
import com.cykjlibrary.util.ToastUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is the listener for its own clicks, popup dismissals, AlertView items and
 * dismissals, text, download and buy-popup callbacks, so unrelated sources share the onItemClick,
 * onDismiss and onFinished entry points below.
 */
public class MyWorkVideoDetailActivity extends BaseActivity implements View.OnClickListener, PopupWindow.OnDismissListener, OnItemClickListener, OnDismissListener, OnBackStringListen, XDownLoadCallBack, BuyWorkPopup.OnBackStatusClickListener {

    @BindView(R.id.imageView_back_workvideodetail)
    ImageView imageView_back_workvideodetail;
    @BindView(R.id.videocontroller1)
    JiaoZiPlayer jcVideoPlayer;
    @BindView(R.id.imageView_poster)
    ImageView imageView_poster;
    @BindView(R.id.linearLayout_menu_workvideo)
    LinearLayout linearLayout_menu_workvideo;
    @BindView(R.id.set_workvideo)
    RadioButton radioButton_set_workvideo;
    @BindView(R.id.delete_workvideo)
    RadioButton radioButton_delete_workvideo;
    /**
     * The watermark button is not added to list_radioButton, so showRadioButton never changes its
     * visibility.
     */
    @BindView(R.id.watermark_workvideo)
    RadioButton radioButton_water_workvideo;
    @BindView(R.id.edit_workvideo)
    RadioButton radioButton_edit_workvideo;
    @BindView(R.id.download_workvideo)
    RadioButton radioButton_download_workvideo;
    @BindView(R.id.share_workvideo)
    RadioButton radioButton_share_workvideo;
    @BindView(R.id.textView_mywork_workvideodetail)
    TextView textView_mywork_workvideodetail;
    @BindView(R.id.relativeLayout_videodetail)
    RelativeLayout relativeLayout_videodetail;
    @BindView(R.id.relativeLayout_workvideodetail)
    RelativeLayout relativeLayout_workvideodetail;
    @BindView(R.id.rl_work_hint)
    RelativeLayout rl_work_hint;
    @BindView(R.id.tv_hint)
    TextView tv_hint;

    /**
     * Created in obtainData and reused by share, which initialises its popup again on every call.
     */
    private PopupWindowUtils popupWindowUtils;

    /**
     * Values for optionType, recording which action led to a watermark removal so
     * handleVipUpdateWater can resume it.
     */
    public static final int DOWNLOAD_WORK = 100;
    public static final int SHARE_WORK = 101;
    private int optionType;//操作类型

    /**
     * isDraft comes from the Intent: 0 means a finished work whose preview is fetched; for posters
     * 2 also fetches, and other values show only the thumbnail; delete skips confirmation only for
     * 1.
     */
    private int isDraft;
    private int id;
    private int mat_type;

    private String title;
    private String thumb;
    private String code;
    private String type;
    private String desc;

    /**
     * Counts font downloads reported through onFinished; searchFont resets it to 0 before each
     * batch.
     */
    private int countNum;
    /**
     * Fonts the poster editor still needs, as returned by DownloadFontsUtils; its size is the
     * target countNum must reach.
     */
    private List<FontsNewBean.ListBean.FontlistBean> list_font;
    private MaterialPrepareDialog materialPrepareDialog;

    /**
     * Index order matters: 0 edit, 1 download, 2 share, 3 set, 4 delete, matching the numbers
     * passed to showRadioButton.
     */
    private List<RadioButton> list_radioButton;
    private int template_type; //1 代表模板类型 2代表视频类型
    /**
     * Preview reply from request 1 (video) or 14 (MV); null for drafts and until the reply
     * arrives, and updated in place after watermark removal or payment.
     */
    private VideoPreviewDetailBean videoPreviewDetailBean;

    /**
     * Sent with request 19; onBackStatusOnClick sets it to "4" for popup status 0 and to "2" for
     * status 1.
     */
    private String type_buyAndRemove = "2";
    /**
     * Poster id used instead of id when deleting a type "1" work; obtainData reads it only for
     * posters.
     */
    private int realId;
    private ArrayList<MoneyListBean.MoneyBean> lists = new ArrayList<>();
    private int screen_type;
    private AlertView mAlertView;
    private DownLoadDialog downLoadDialog;
    /**
     * Starts true and is set false only by the download button, after which the activity-level
     * onItemClick treats a confirmed alert as the go-ahead to download.
     */
    private boolean isPlayVideo = true;

    /**
     * Target file path and source URL for downloads and sharing; downloadFile acts only when both
     * are non-null, and share replaces null with empty strings.
     */
    private String saveUrl = null;
    private String downloadUrl = null;
    private PosterPresenter posterPresenter;
    /**
     * skipMemoryCacheOf(false) keeps Glide's memory cache in use for the thumbnails loaded through
     * GlideUtils.
     */
    private RequestOptions requestOptions = RequestOptions.skipMemoryCacheOf(false);

    /**
     * Sends the request for a numeric code passed through requestTask; each code pairs with the
     * same code in onSuccess. The map always starts with userid, but only codes 1, 4, 5, 6 and 8
     * send the map; the other codes pass ids as separate arguments.
     */
    @Override
    public void onRequestData(int requestCode, String... attrs) {

        HashMap<String, String> map = new HashMap<>();
        map.put("userid", App.loginSmsBean.getUserid());
        switch (requestCode) {
            case 1:
                map.put("type", type);
                map.put("id", String.valueOf(id));
                map.put("userid", App.loginSmsBean.getUserid());
                map.put("is_return_tips", "1");
                posterPresenter.getWorkVideoPreviewDetail(requestCode, 4, App.loginSmsBean.getAppkey(), App.loginSmsBean.getAccesstoken(), map);
                break;
            case 2:
                posterPresenter.updateAeWaterMark(requestCode, 4, App.loginSmsBean.getUserid(), String.valueOf(id));
                break;
            case 3:
                posterPresenter.getMoneyList(requestCode, 4, App.loginSmsBean.getAppkey(), App.loginSmsBean.getAccesstoken(), App.loginSmsBean.getUserid());
                break;
            case 4:
                map.put("type", type);
                map.put("id", id + "");
                posterPresenter.doPayWatermark(requestCode, 2, App.loginSmsBean.getAppkey(), App.loginSmsBean.getAccesstoken(), map);
                break;
            case 5:
                map.put("userid", App.loginSmsBean.getUserid());
                map.put("id", id + "");
                map.put("type", "1"); //编辑 type = 1
                posterPresenter.editPosterWorks(requestCode, 4, App.loginSmsBean.getAppkey(), App.loginSmsBean.getAccesstoken(), map);
                break;
            case 6:
                // type must not be null here because equals is called on it; posters delete by
                // realId, other types by id.
                if (type.equals("1")) {
                    map.put("id", realId + "");
                } else {
                    map.put("id", id + "");
                }
                map.put("type", type);
                posterPresenter.deleteWorkData(requestCode, 4, App.loginSmsBean.getAppkey(), App.loginSmsBean.getAccesstoken(), map);
                break;
            case 7:
                posterPresenter.getH5VideoQueryRender(App.loginSmsBean.getUserid(), id + "", requestCode, 4);
                break;
            //海报作品
            case 8:
                map.put("type", type);
                map.put("id", id + "");
                map.put("userid", App.loginSmsBean.getUserid());
                posterPresenter.getWorkPosterPreviewDetail(requestCode, 4, App.loginSmsBean.getAppkey(), App.loginSmsBean.getAccesstoken(), map);
                break;
            case 13:
                posterPresenter.doPayMvRender(requestCode, 4, App.loginSmsBean.getUserid(), id + "");
                break;
            case 14://MV预览
                posterPresenter.getMvWorkPreviewData(requestCode, 4, App.loginSmsBean.getUserid(), id + "");
                break;
            case 15://MV编辑
                posterPresenter.getMvEditData(requestCode, 4, App.loginSmsBean.getUserid(), id + "");
                break;
            case 16:
                posterPresenter.rechargeVip(requestCode, 4, App.loginSmsBean.getUserid());
                break;
            case 17:
                posterPresenter.getUserIndexStatus(requestCode, 4, App.loginSmsBean.getAppkey(), App.loginSmsBean.getAccesstoken(), App.loginSmsBean.getUserid());
                break;
            case 18:
                posterPresenter.getBuyShowData(requestCode, 4, App.loginSmsBean.getUserid(), id + "");
                break;
            // Code 19 pays for the work with the option chosen in the buy popup.
            case 19:
                posterPresenter.aeDoPay(requestCode, 4, App.loginSmsBean.getUserid(), id + "", type_buyAndRemove);
                break;
        }

    }

    /**
     * ButterKnife.bind must follow setContentView so the bound ids resolve in the inflated layout.
     */
    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_myworkvideodetail);
        ButterKnife.bind(this);
    }

    /**
     * Registers for EventBus, which onDestroy balances, and builds the helpers before reading the
     * Intent, because the branches below call showRadioButton, which needs list_radioButton. type
     * selects poster, video or MV handling; isDraft then selects a network preview or a local
     * thumbnail.
     */
    @Override
    protected void obtainData() {
        EventBus.getDefault().register(this);
        posterPresenter = new PosterPresenter(this);
        initPopupWindowUtils();
        initRadioButtonArray();
        showFullScreenButton();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("type");
            id = bundle.getInt("id");

            code = bundle.getString("code");
            title = bundle.getString("title");
            isDraft = bundle.getInt("isDraft");
            // The "type" extra must be present, since equals is called on it.
            if (type.equals("1")) { //pc网页海报
                thumb = bundle.getString("url");
                realId = bundle.getInt("realId");
                imageView_poster.setVisibility(View.VISIBLE);
                jcVideoPlayer.setVisibility(View.GONE);
                //设置预览details。
                setPreImagePrams(1);
                if (isDraft == 0 || isDraft == 2) {
                    requestTask(8);
                } else {
                    GlideUtils.loadOptionThumb(MyWorkVideoDetailActivity.this, Uri.parse(thumb), imageView_poster, requestOptions);
                    // Shows only the edit (0) and delete (4) buttons.
                    showRadioButton(0, 4);
                }
            } else if (type.equals("2")) { //视频作品
                // Item clicks on this AlertView go to the activity's own onItemClick.
                mAlertView = new AlertView("您正在使用非WIFI网络", "继续观看会产生流量费用，您可在[我的-设置]中取消该提醒",
                        "取消", new String[]{"确定"}, null, this, AlertView.Style.Alert, this).setCancelable(true).setOnDismissListener(this);
                desc = bundle.getString("desc");
                thumb = bundle.getString("thumb");
                mat_type = bundle.getInt("mat_type");
                screen_type = bundle.getInt("screen_type");
                template_type = bundle.getInt("template_type");
                if (isDraft == 0) {//作品
                    imageView_poster.setVisibility(View.GONE);
                    requestTask(1);//获取预览数据
                } else { //草稿
                    // Drafts hide the expiry hint and size the thumbnail by the work's
                    // screen_type.
                    rl_work_hint.setVisibility(View.GONE);
                    setPreImagePrams(screen_type);
                    imageView_poster.setVisibility(View.VISIBLE);
                    jcVideoPlayer.setVisibility(View.GONE);
                    GlideUtils.loadOptionThumb(MyWorkVideoDetailActivity.this, Uri.parse(thumb), imageView_poster, requestOptions);
                    showRadioButton(0, 4);
                }


            } else if (type.equals("4")) { //mv
                mAlertView = new AlertView("您正在使用非WIFI网络", "继续观看会产生流量费用，您可在[我的-设置]中取消该提醒",
                        "取消", new String[]{"确定"}, null, this, AlertView.Style.Alert, this).setCancelable(true).setOnDismissListener(this);
                desc = bundle.getString("desc");
                thumb = bundle.getString("thumb");
                screen_type = bundle.getInt("screen_type");
                // MVs follow the video pattern: finished works fetch a preview with code 14, and
                // drafts show the sized thumbnail with edit and delete.
                if (isDraft == 0) {//作品
                    imageView_poster.setVisibility(View.GONE);
                    requestTask(14);//获取预览数据
                } else { //草稿
                    setPreImagePrams(screen_type);
                    imageView_poster.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView_poster.setVisibility(View.VISIBLE);
                    jcVideoPlayer.setVisibility(View.GONE);
                    //设置预览图片。
                    GlideUtils.loadOptionThumb(MyWorkVideoDetailActivity.this, Uri.parse(thumb), imageView_poster, requestOptions);
                    showRadioButton(0, 4);
                }
            }
        }
        // The title from the Intent is shown first; preview replies and EventBus messages may
        // replace it.
        textView_mywork_workvideodetail.setText(title);
    }

    /**
     * share calls initPopupWindow again later to attach this activity as the dismiss listener.
     */
    private void initPopupWindowUtils() {
        popupWindowUtils = new PopupWindowUtils();
        popupWindowUtils.initPopupWindow(this);
    }

    private void showFullScreenButton() {
        jcVideoPlayer.setFullScreenVisible(true);
    }

    private void initRadioButtonArray() {
        list_radioButton = new ArrayList<>();
        list_radioButton.add(radioButton_edit_workvideo);
        list_radioButton.add(radioButton_download_workvideo);
        list_radioButton.add(radioButton_share_workvideo);
        list_radioButton.add(radioButton_set_workvideo);
        list_radioButton.add(radioButton_delete_workvideo);
    }

    /**
     * Sizes the poster ImageView from the value returned by PhoneInfoUtils.getDisplayMetrics and
     * the screen type, then shows a placeholder until Glide loads the thumbnail. With 1000: types
     * 1 or 6 give 650 wide by 650*16/9 = 1155 tall (integer division truncates); types 2 or 5 give
     * 850 by 850*9/16 = 478; any other type gives 500 by 500.
     */
    private void setPreImagePrams(int screen_type) {
        // The cast requires the ImageView's parent to be a RelativeLayout; any other parent makes
        // it throw ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView_poster.getLayoutParams();
        if (screen_type == 1 || screen_type == 6) {
            layoutParams.width = (int) (PhoneInfoUtils.getDisplayMetrics(this) * 0.65f);
            layoutParams.height = (layoutParams.width * 16) / 9;
        } else if (screen_type == 2 || screen_type == 5) {
            layoutParams.width = (int) (PhoneInfoUtils.getDisplayMetrics(this) * 0.85f);
            layoutParams.height = (layoutParams.width * 9) / 16;
        } else {
            layoutParams.width = (int) (PhoneInfoUtils.getDisplayMetrics(this) * 0.5f);
            layoutParams.height = layoutParams.width;
        }
        imageView_poster.setLayoutParams(layoutParams);
        imageView_poster.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView_poster.setImageResource(R.mipmap.empty);
    }

    /**
     * Routes the back arrow and the six action buttons to onClick, which dispatches on view id.
     */
    @Override
    protected void initEvent() {
        imageView_back_workvideodetail.setOnClickListener(this);
        radioButton_water_workvideo.setOnClickListener(this);
        radioButton_edit_workvideo.setOnClickListener(this);
        radioButton_download_workvideo.setOnClickListener(this);
        radioButton_set_workvideo.setOnClickListener(this);
        radioButton_share_workvideo.setOnClickListener(this);
        radioButton_delete_workvideo.setOnClickListener(this);
    }

    /**
     * Handles each reply by the request code used in onRequestData. result is cast to the type
     * that code returns, so every case relies on the presenter sending that type.
     */
    @Override
    public void onSuccess(int requestCode, Object result, int status) {
        super.onSuccess(requestCode, result, status);
        switch (requestCode) {
            case 1:
                videoPreviewDetailBean = (VideoPreviewDetailBean) result;
                if (videoPreviewDetailBean != null) {
                    // Expiry text from the server is shown only when is_show_days_tips is 1.
                    if (videoPreviewDetailBean.getIs_show_days_tips() == 1) {
                        rl_work_hint.setVisibility(View.VISIBLE);
                        tv_hint.setText(videoPreviewDetailBean.getRemain_days_tips());
                    }

                    jcVideoPlayer.setVisibility(View.VISIBLE);
                    // The player is sized and given a source only when status is 5; for any other
                    // status it is made visible without one.
                    if (videoPreviewDetailBean.getStatus() == 5) {
                        LayoutPragramUtils.setScreenSize(MyWorkVideoDetailActivity.this, videoPreviewDetailBean.getScreen_type(), jcVideoPlayer);
                        thumb = videoPreviewDetailBean.getThumb();
                        // Without a watermark the edit button is hidden: plain videos
                        // (template_type 2) get download, set and delete, and templates add share.
                        if (videoPreviewDetailBean.getIs_watermark() == 0) {//不显示无水印
                            if (template_type == 2) {//视频
                                showRadioButton(1, 3, 4);
                            } else {//如果是模板类型
                                showRadioButton(1, 2, 3, 4);
                            }
                            String download_url = videoPreviewDetailBean.getDownload_url();
                            jcVideoPlayer.setUp(download_url, 0, "");
                            Glide.with(getContext())
                                    .load(Uri.parse(videoPreviewDetailBean.getThumb()))
                                    .into(jcVideoPlayer.thumbImageView);
                        } else {
                            // With a watermark, edit is offered too; for example, template_type 1
                            // gives showRadioButton(0,1,2,3,4), all five buttons.
                            if (template_type == 2) {
                                showRadioButton(0, 1, 3, 4);
                            } else {
                                showRadioButton(0, 1, 2, 3, 4);
                            }
                            // VIP templates play the download URL even while marked as
                            // watermarked; all others play the preview URL.
                            String url = videoPreviewDetailBean.getVip_template() == 1 ? videoPreviewDetailBean.getDownload_url()
                                    : videoPreviewDetailBean.getPreview_url();
                            jcVideoPlayer.setUp(url, 0, "");
                            Glide.with(getContext())
                                    .load(Uri.parse(videoPreviewDetailBean.getThumb()))
                                    .into(jcVideoPlayer.thumbImageView);
                        }
                    }
                    textView_mywork_workvideodetail.setText(videoPreviewDetailBean.getTitle());
                }
                break;
            case 2:
                // Reply to the VIP watermark removal confirmed in alertViewShow. The cached bean
                // becomes paid and unwatermarked with the new download URL, so a repeated
                // shareWork or downloadWork takes the direct path.
                RequestResultBean requestResultBean = (RequestResultBean) result;
                if (requestResultBean.getError() == 0) {
                    AeRemoveWater request = (AeRemoveWater) requestResultBean.getData();
                    //切换样式无水点
                    videoPreviewDetailBean.setIs_pay(1);
                    videoPreviewDetailBean.setIs_watermark(0);
                    videoPreviewDetailBean.setDownload_url(request.getDownload_url());
                    jcVideoPlayer.setUp(videoPreviewDetailBean.getDownload_url(), 0, "");
                    Glide.with(getContext())
                            .load(Uri.parse(videoPreviewDetailBean.getThumb()))
                            .into(jcVideoPlayer.thumbImageView);
                    if (template_type == 2) {//视频
                        showRadioButton(1, 3, 4);
                    } else {//如果是模板类型
                        showRadioButton(1, 2, 3, 4);
                    }

                    // For VIP templates the action that led to the removal is resumed through
                    // optionType.
                    if (videoPreviewDetailBean.getVip_template() == 1) {//allow = 1
                        handleVipUpdateWater();
                    }

                } else {
                    ToastUtil.show(requestResultBean.getMsg());
                }

                break;
            // Code 13 closes the screen on success and shows the server message otherwise.
            case 13:
                RequestResultBean request = (RequestResultBean) result;
                if (request.getError() == 0) {
                    finish();
                } else {
                    ToastUtil.show(request.getMsg());
                }
                break;
            // Poster edit data is turned into WorkBean by a Gson round trip (serialise the generic
            // data, parse it as WorkBean); fonts are then checked before the editor opens.
            case 5:
                RequestResultBean requestResultBeanWork = (RequestResultBean) result;
                if (requestResultBeanWork.getData() != null) {
                    workBean = new Gson().fromJson(new Gson().toJson(requestResultBeanWork.getData()), WorkBean.class);
                    searchFont();
                } else {
                    ToastUtil.show(requestResultBeanWork.getMsg());
                }
                break;
            // Deletion counts as done only when msg is exactly "success"; a string specific to the
            // work type is then posted on EventBus before the screen closes.
            case 6:
                RequestResultBean requestResultBeanDelete = (RequestResultBean) result;
                if (requestResultBeanDelete.getMsg().equals("success")) {
                    if (type.equals("1")) { //海报
                        EventBus.getDefault().post("delete_work_poster");
                    } else if (type.equals("2")) { //视频
                        EventBus.getDefault().post("delete_work_video");
                    } else if (type.equals("4")) { //MV
                        EventBus.getDefault().post("delete_work_mv");
                    }
                    ToastUtil.showLong("删除成功");
                    finish();
                }
                break;
            // Error 50002 shows the server message; other replies to code 7 change nothing.
            case 7:
                RequestResultBean bean = (RequestResultBean) result;
                if (bean.getError() == 50002) {
                    ToastUtil.showLong(bean.getMsg());
                    return;
                }
                break;
            //网页海报预览
            case 8:
                if (result instanceof PosterPreviewDetailBean) {
                    PosterPreviewDetailBean workDetailBean = (PosterPreviewDetailBean) result;
                    PosterPreviewDetailBean.WorkinfoBean workinfo = workDetailBean.getWorkinfo();
                    if (workinfo != null) {
                        int is_watermark = workinfo.getIs_watermark();
                        if (is_watermark == 0) {
                            showRadioButton(0, 1, 2, 3, 4);
                            thumb = workinfo.getThumb();
                            GlideUtils.loadOptionThumb(MyWorkVideoDetailActivity.this, workinfo.getThumb(), imageView_poster, requestOptions);
                        }
                    }
                }
                break;
            // The MV preview mirrors case 1, but the payload sits inside RequestResultBean, the
            // size comes from getScreentype and no status is checked. MVs never read template_type
            // from the Intent, so it stays 0 and the template branches apply.
            case 14:
                RequestResultBean bean2 = (RequestResultBean) result;
                if (bean2.getError() == 0) {
                    videoPreviewDetailBean = (VideoPreviewDetailBean) bean2.getData();
                    thumb = videoPreviewDetailBean.getThumb();
                    String url = null;
                    if (videoPreviewDetailBean.getIs_show_days_tips() == 1) {
                        rl_work_hint.setVisibility(View.VISIBLE);
                        tv_hint.setText(videoPreviewDetailBean.getRemain_days_tips());
                    }

                    if (videoPreviewDetailBean.getIs_watermark() == 0) {//不显示无水印
                        if (template_type == 2) {//视频
                            showRadioButton(1, 3, 4);
                        } else {//如果是模板类型
                            showRadioButton(1, 2, 3, 4);
                        }
                        url = videoPreviewDetailBean.getDownload_url();
                    } else {
                        if (template_type == 2) {
                            showRadioButton(0, 1, 3, 4);
                        } else {
                            showRadioButton(0, 1, 2, 3, 4);
                        }
                        url = videoPreviewDetailBean.getPreview_url();
                    }
                    jcVideoPlayer.setVisibility(View.VISIBLE);
                    LayoutPragramUtils.setScreenSize(MyWorkVideoDetailActivity.this, videoPreviewDetailBean.getScreentype(), jcVideoPlayer);
                    jcVideoPlayer.setUp(url, 0, "");
                    Glide.with(getContext())
                            .load(Uri.parse(videoPreviewDetailBean.getThumb()))
                            .into(jcVideoPlayer.thumbImageView);
                } else {
                    ToastUtil.show(bean2.getMsg());
                }
                break;
            // Opens GalleryMvActivity with the MV edit data as a Serializable and type "work".
            case 15:
                RequestResultBean bean3 = (RequestResultBean) result;
                CreateMvBean createMvBean = (CreateMvBean) bean3.getData();
                Intent intent = new Intent(MyWorkVideoDetailActivity.this, GalleryMvActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", createMvBean);
                bundle.putString("type", "work");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case 17:
                RequestResultBean loginSmsBeanRequestResultBean = (RequestResultBean) result;
                if (loginSmsBeanRequestResultBean.getError() == 0) {
                    LoginSmsBean loginBean = new Gson().fromJson(new Gson().toJson(loginSmsBeanRequestResultBean.getData()), LoginSmsBean.class);
                }
                break;
            // Opens the buy popup; the user's choice comes back through onBackStatusOnClick, which
            // sends code 19.
            case 18:
                RequestResultBean bean4 = (RequestResultBean) result;
                initBuyWorkPopupConfig((BuyShowBean) bean4.getData());
                break;
            // Payment reply: updates both URLs, marks the bean paid and unwatermarked, reloads the
            // player and narrows the buttons; unlike case 2 it does not call handleVipUpdateWater.
            case 19:
                RequestResultBean requestResultBean1 = (RequestResultBean) result;
                if (requestResultBean1.getError() == 0) {
                    ToastUtil.show(requestResultBean1.getMsg());
                    rl_work_hint.setVisibility(View.VISIBLE);
                    // videoPreviewDetailBean is already set here, because code 18 is only sent
                    // from the video branches of shareWork and downloadWork, which read it.
                    tv_hint.setText(videoPreviewDetailBean.getWill_pay_remain_days_tips());
                    AeRemoveWater data = (AeRemoveWater) requestResultBean1.getData();
                    videoPreviewDetailBean.setDownload_url(data.getDownload_url());
                    videoPreviewDetailBean.setPreview_url(data.getPreview_url());
                    //切换样式无水点
                    videoPreviewDetailBean.setIs_pay(1);
                    videoPreviewDetailBean.setIs_watermark(0);
                    jcVideoPlayer.setUp(videoPreviewDetailBean.getDownload_url(), 0, "");
                    Glide.with(getContext())
                            .load(Uri.parse(videoPreviewDetailBean.getThumb()))
                            .into(jcVideoPlayer.thumbImageView);
                    if (template_type == 2) {//视频
                        showRadioButton(1, 3, 4);
                    } else {//如果是模板类型
                        showRadioButton(1, 2, 3, 4);
                    }
                } else {
                    ToastUtil.show(requestResultBean1.getMsg());
                }
                break;
        }
    }

    /**
     * Replays the user's last action after VIP watermark removal; any optionType other than
     * DOWNLOAD_WORK, including the initial 0, is treated as share.
     */
    private void handleVipUpdateWater() {
        if (optionType == DOWNLOAD_WORK) {
            downloadWork();
        } else {
            shareWork();
        }
    }

    /**
     * Creates a new popup on each call, registers the activity for its status choice, and shows it
     * from the bottom.
     */
    private void initBuyWorkPopupConfig(BuyShowBean buyShowBean) {
        BuyWorkPopup buyWorkPopup = new BuyWorkPopup(this);
        buyWorkPopup.setOnBackStatusClickListener(this);
        buyWorkPopup.setBuyShowBean(buyShowBean);
        buyWorkPopup.showPopupWindowFromBottom(0, 0);
    }

    /**
     * Finds the fonts the poster still lacks. With none, the editor opens at once; otherwise a
     * progress dialog appears, countNum is reset, every download is started, and onFinished opens
     * the editor once the last one reports.
     */
    public void searchFont() {
        list_font = DownloadFontsUtils.getInstance().getNeedFonts(getContext(), workBean);
        if (list_font.size() > 0) {//有需要下载的字体
            materialPrepareDialog = new MaterialPrepareDialog(getContext(), R.style.CustomTheme_Dialog);
            materialPrepareDialog.show();
            countNum = 0;
            downloadFonts(list_font);
        } else {//没有需要下载字体，启动编辑
            startActivity(new Intent(MyWorkVideoDetailActivity.this, PosterEditNewActivity.class));
        }
    }

    private void downloadFonts(List<FontsNewBean.ListBean.FontlistBean> list) {
        for (int i = 0; i < list.size(); i++) {
            String[] split = list.get(i).getFonturl().split("\\.");
            String typesuffix = "." + split[split.length - 1];
            XutilsHttp.getInstance().downFile(list.get(i).getFonturl(), App.fontDir + list.get(i).getName() + typesuffix, this);
        }
    }

    /**
     * Logs and shows the server description for any failed request code; no screen state is rolled
     * back.
     */
    @Override
    public void onError(int requestCode, int error, String desc, int state) {
        super.onError(requestCode, error, desc, state);
        Log.i("MDL", "desc:" + desc + " reqCode:" + requestCode);
        ToastUtil.show(desc);
    }

    /**
     * intent and bundle are created for every click, but only the edit and set branches use them.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.share_workvideo://分享
                // optionType is recorded before shareWork so a VIP watermark removal can resume
                // sharing afterwards.
                optionType = SHARE_WORK;
                motionShareEvent();
                shareWork();
                break;
            case R.id.download_workvideo://下载.
                optionType = DOWNLOAD_WORK;
                // Clears isPlayVideo so that confirming the non-WIFI alert in onItemClick starts
                // the download.
                isPlayVideo = false;
                motionDownloadEvent();
                downloadWork();
                break;
            case R.id.edit_workvideo://编辑
                // Continues only when ButtonFastClickUtils.isFastClick returns true, which gates
                // repeated taps.
                if (ButtonFastClickUtils.isFastClick()) {
                    if (type.equals("2")) { //视频和模板类型
                        if (template_type == 2) {//视频类型
                            MobclickAgent.onEvent(MyWorkVideoDetailActivity.this, "videoTemplateCreateWork");
                            // mat_type 1 or 2 opens AeImageMatActivity and 3 opens
                            // VideoEditCommonActivity, with mat_type forwarded to both; any other
                            // value opens VideoEditActivity.
                            if (mat_type == 1 || mat_type == 2) {
                                bundle.putInt("mat_type", mat_type);
                                intent.setClass(MyWorkVideoDetailActivity.this, AeImageMatActivity.class);
                            } else if (mat_type == 3) {//视频
                                bundle.putInt("mat_type", mat_type);
                                intent.setClass(MyWorkVideoDetailActivity.this, VideoEditCommonActivity.class);
                            } else {//自由模式
                                horizontalEvent("HorizontalVideoEditAgain");
                                intent.setClass(MyWorkVideoDetailActivity.this, VideoEditActivity.class);
                            }
                        } else if (template_type == 1) {//模板类型
                            intent.setClass(MyWorkVideoDetailActivity.this, NewH5EditActivity.class);
                        } else if (template_type == 4) {//视频自由样式
                            intent.setClass(MyWorkVideoDetailActivity.this, VideoEditFreeActivity.class);
                        }
                        bundle.putInt("id", id);
                        bundle.putString("type", "work");
                        // is_contains_video is only sent once a preview reply has filled
                        // videoPreviewDetailBean.
                        if (videoPreviewDetailBean != null) {
                            bundle.putInt("is_contains_video", videoPreviewDetailBean.getIs_contains_video());
                        }
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (type.equals("1")) { //PC网页海报
                        MobclickAgent.onEvent(MyWorkVideoDetailActivity.this, "posterTemplateCreateWork");
                        // Posters fetch editable data first (code 5); the editor opens from
                        // onSuccess once the fonts are ready.
                        requestTask(5);
                    } else if (type.equals("4")) {//mv再次编辑
                        requestTask(15);
                    }
                }
                break;
            case R.id.set_workvideo://作品设置
                // Types 2 and 4 read videoPreviewDetailBean, so they need the reply to code 1 or
                // 14; videos take the screen type from getScreen_type, MVs from getScreentype.
                if (type.equals("2") || type.equals("4")) {
                    intent.setClass(MyWorkVideoDetailActivity.this, MyWorkVideoSetActivity.class);
                    bundle.putInt("workId", videoPreviewDetailBean.getId());
                    bundle.putInt("workType", videoPreviewDetailBean.getType());
                    if (type.equals("2")) {//视频
                        bundle.putInt("screenType", videoPreviewDetailBean.getScreen_type());
                    } else {
                        bundle.putInt("screenType", videoPreviewDetailBean.getScreentype());
                    }
                    bundle.putString("workTitle", title);
                    bundle.putString("previewUrl", videoPreviewDetailBean.getPreview_url());
                    bundle.putString("thumb", videoPreviewDetailBean.getThumb());
                    bundle.putString("desc", desc);
                    bundle.putString("code", code);
                } else if (type.equals("1")) { //网页海报
                    intent.setClass(MyWorkVideoDetailActivity.this, MyWorkPosterSetActivity.class);
                    bundle.putInt("workType", Integer.parseInt(type));
                    bundle.putInt("screenType", 1);
                    bundle.putString("workTitle", textView_mywork_workvideodetail.getText().toString());
                    bundle.putInt("workId", id);
                    bundle.putString("code", code);
                    bundle.putString("thumb", thumb);
                }
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.delete_workvideo://删除
                // Drafts (isDraft 1) are deleted at once; other works ask first, where position 0
                // is the confirm button.
                if (isDraft == 1) {//草稿.
                    requestTask(6);
                } else {
                    mAlertView = new AlertView("删除作品", "作品删除后不可恢复，已分享的链接也将无法播放，请确认是否删除",
                            "取消", new String[]{"确认"}, null, this, AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            Log.i("MDL", "position:" + position);
                            if (position == 0) {
                                requestTask(6);
                            }
                        }
                    }).setCancelable(true).setOnDismissListener(this);
                    mAlertView.show();
                }
                break;
            case R.id.imageView_back_workvideodetail://返回
                finish();
                break;
        }
    }

    /**
     * Asks before VIP watermark removal; confirming (position 0) sends code 2, whose reply resumes
     * the action through handleVipUpdateWater.
     */
    private void alertViewShow() {
        mAlertView = new AlertView("温馨提示", "下载/分享作品后将无法再修改，请确保效果满意再操作",
                "取消", new String[]{"确定"}, null,
                this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) requestTask(2);
            }
        }).setCancelable(true).setOnDismissListener(this);
        mAlertView.show();
    }

    /**
     * Posters and MVs share at once. Videos share directly only when paid and unwatermarked, after
     * filling downloadUrl and saveUrl for the share sheet; otherwise VIP templates go through
     * alertViewShow and others through the buy popup (code 18).
     */
    private void shareWork() {
        if (type.equals("1") || type.equals("4")) {//1.代表网页海报 4.代表MV
            share();
        } else {
            int is_pay = videoPreviewDetailBean.getIs_pay();
            int is_watermark = videoPreviewDetailBean.getIs_watermark();
            if (is_pay == 1 && is_watermark == 0) {//无水印
                if (type.equals("2")) { //视频类 下载,分享到友盟统计
                    // Screen types 2 and 5 count as horizontal for analytics; every other type
                    // logs the cloud event.
                    horizontalEvent(screen_type == 2 || screen_type == 5 ? "HorizontalVideoShare" : "AeCloudShare");
                    getDownloadUrlAndSaveUrl();
                }
                share();
            } else {
                if (videoPreviewDetailBean.getVip_template() == 1) {//allow = 1
                    alertViewShow();
                } else {
                    requestTask(18);
                }
            }
        }
    }

    private void motionShareEvent() {
        if (type.equals("2")) {
            // Video shares are logged here only for paid works, and posters log nothing here.
            if (videoPreviewDetailBean.getIs_pay() == 1) {
                horizontalEvent(screen_type == 2 || screen_type == 5 ? "HorizontalVideoShare" : "AeCloudShare");
            }
        } else if (type.equals("4")) {
            MobclickAgent.onEvent(MyWorkVideoDetailActivity.this, "MVSharWork");
        }
    }

    private void motionDownloadEvent() {
        if (type.equals("2")) {
            MobclickAgent.onEvent(MyWorkVideoDetailActivity.this, "videoTemplateDownLoad");
        } else if (type.equals("1")) {
            MobclickAgent.onEvent(MyWorkVideoDetailActivity.this, "posterTemplateDownload");
        } else {
            MobclickAgent.onEvent(MyWorkVideoDetailActivity.this, "MVDownloadWork");
        }
        // Runs for every type; posters never read screen_type, so it stays 0 and they log the
        // cloud download event.
        horizontalEvent(screen_type == 2 || screen_type == 5 ? "HorizontalVideoDownload" : "AeCloudDownload");
    }

    private void downloadWork() {
        if (Float.parseFloat(type) == 1 || Float.parseFloat(type) == 4) {//1.代表海报 4. 代表MV类型
            if (Float.parseFloat(type) == 1) {
                downloadUrl = thumb;
                String[] split = downloadUrl.split("/");
                saveUrl = App.MEDIADIR + split[split.length - 1];
            } else {
                getDownloadUrlAndSaveUrl();
            }
            downloadFile();
        } else {
            int is_pay = videoPreviewDetailBean.getIs_pay();
            int is_watermark = videoPreviewDetailBean.getIs_watermark();
            if (is_pay == 1 && is_watermark == 0) {//无水印
                getDownloadUrlAndSaveUrl();
                downloadFile();
            } else {
                if (videoPreviewDetailBean.getVip_template() == 1) {//allow = 1
                    alertViewShow();
                } else {
                    requestTask(18);
                }
            }
        }
    }

    private void horizontalEvent(String eventId) {
        MobclickAgent.onEvent(MyWorkVideoDetailActivity.this, eventId);
    }

    /**
     * Watermarked works use the preview URL and others the download URL; ".../out/clip.mp4" gives
     * saveUrl = App.MEDIADIR + "clip.mp4". An empty URL shows a toast and returns before saveUrl
     * is set, and a null URL throws on equals.
     */
    private void getDownloadUrlAndSaveUrl() {
        if (videoPreviewDetailBean.getIs_watermark() == 1) {//有水印
            downloadUrl = videoPreviewDetailBean.getPreview_url();
        } else {//无水印
            downloadUrl = videoPreviewDetailBean.getDownload_url();
        }
        if (downloadUrl.equals("")) {
            SmartToast.showText("未发现下载视频地址");
            return;
        }
        String[] split = downloadUrl.split("/");
        // Makes sure the DCIM/Camera directory under App.SAVE_PIC_PATH exists before the save path
        // is used.
        createFile();
        //下载
        saveUrl = App.MEDIADIR + split[split.length - 1];

    }

    private void createFile() {
        FileUtil.generateDirectory(App.SAVE_PIC_PATH + "/DCIM/", "Camera");
    }

    /**
     * Does nothing unless both URLs are set, and refuses when the target file already exists.
     * Posters download at once; videos and MVs check the network first: WIFI downloads, no network
     * shows a toast, and any other network asks first when the "wifi" preference is set, otherwise
     * downloads.
     */
    private void downloadFile() {
        if (downloadUrl != null && saveUrl != null) {
            File file = new File(saveUrl);
            if (!file.exists()) {
                //海报类型
                if (type.equals("1")) {
                    downLoadDialog = new DownLoadDialog(MyWorkVideoDetailActivity.this, R.style.customDialog, R.layout.dialpg_uploadfile);
                    downLoadDialog.customShow(true);
                    downVideoFile();
                } else {
                    // Any network type other than WIFI or none counts as mobile data.
                    if (NetWorkUtils.getAPNType(MyWorkVideoDetailActivity.this) == NetWorkUtils.NETWORK_WIFI) {
                        //wifi
                        downLoadDialog = new DownLoadDialog(MyWorkVideoDetailActivity.this, R.style.customDialog, R.layout.dialpg_uploadfile);
                        downLoadDialog.customShow(true);
                        downVideoFile();
                    } else if (NetWorkUtils.getAPNType(MyWorkVideoDetailActivity.this) == NetWorkUtils.NETWORK_NONE) {
                        ToastUtil.show("当前无网络");
                    } else {
                        //数据流量
                        if (SPUtils.getElem2sp(this, "wifi")) {//获取本地存储
                            // Item clicks on this alert reach onItemClick, where position 0 starts
                            // downVideoFile because the download button cleared isPlayVideo.
                            mAlertView = new AlertView("您正在使用非WIFI网络", "继续下载会产生流量费用，您可在[我的-设置]中取消该提醒",
                                    "取消", new String[]{"确定"}, null, this, AlertView.Style.Alert, this).setCancelable(true).setOnDismissListener(this);
                            mAlertView.show();
                        } else {//下载
                            downLoadDialog = new DownLoadDialog(MyWorkVideoDetailActivity.this, R.style.customDialog, R.layout.dialpg_uploadfile);
                            downLoadDialog.customShow(true);
                            downVideoFile();
                        }
                    }
                }
            } else {
                ToastUtil.showLong("文件已存在");
            }
        }

    }

    /**
     * downLoadDialog must be created before this call, since the progress, success and failure
     * callbacks all use it. On success the saved path is shown and the file is passed to
     * ScannerFileToCamear; on failure the dialog closes and a toast appears.
     */
    private void downVideoFile() {
        XutilsHttp.getInstance().downFile(downloadUrl, saveUrl, new XDownLoadCallBack() {
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                downLoadDialog.setTotal(total);
                downLoadDialog.setMessage(current);
            }

            @Override
            public void onSuccess(File result) {
                ToastUtil.show("文件保存在" + result.getPath() + "中");
                downLoadDialog.dismiss();
                ScannerFileToCamear.scanneFileToCamear(getContext(), result);
            }

            @Override
            public void onFail(String ex) {
                downLoadDialog.dismiss();
                ToastUtil.show("下载失败");
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onstart() {

            }
        });

    }

    /**
     * Passes activity results on to UMShareAPI so that share flows started from the popup receive
     * them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Initialises the popup again so this activity is its dismiss listener. The extra share button
     * appears for every type except posters. A null desc, downloadUrl or saveUrl becomes an empty
     * string, so a work whose URLs were never filled is shared with empty paths.
     */
    private void share() {
        popupWindowUtils.initPopupWindow(this).setOnDismissListener(this);
        // 获取分享点击
        View contentView = popupWindowUtils.initSharePopupWindow();
        // type is parsed as a float here as well, so it must be numeric.
        if (Float.parseFloat(type) != 1) {//除去海报模板
            // 抖音分享按钮显示
            contentView.findViewById(R.id.radioButton_douyin).setVisibility(View.VISIBLE);
        }
        // 获取分享实体类
        ShareDesc.Builder builder = new ShareDesc.Builder();
        if (desc == null) {
            desc = "";
        }
        if (downloadUrl == null) {
            downloadUrl = "";
        }
        if (saveUrl == null) {
            saveUrl = "";
        }
        ShareDesc shareDesc = builder.code(code)
                .desc(desc)
                .title(title)
                .type(type)
                .thumb(thumb)
                .downloadUrl(downloadUrl)
                .saveUrl(saveUrl)
                .build();
        popupWindowUtils.setShareDesc(shareDesc);
        popupWindowUtils.showPopupWindowFromBotton(contentView, 0, 0);
    }


    /**
     * Sets the window back to full opacity when a popup or AlertView closes.
     */
    @Override
    public void onDismiss() {
        // 屏幕背景透明度显示
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 1f;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Handles the AlertViews built with the activity as listener. For posters the cancel button
     * (AlertView.CANCELPOSITION) sets every text item (content type "2") in workBean to the
     * "normal" font family and opens the editor, while position 0 only closes the alert. For other
     * types position 0 starts the download, but only after the download button has cleared
     * isPlayVideo.
     */
    @Override
    public void onItemClick(Object o, int position) {
        if (type.equals("1")) {//1.代表海报模板
            if (position == 0) {
                mAlertView.dismiss();
            } else if (position == AlertView.CANCELPOSITION) {
                for (WorkBean.WorkListBean dateitem : workBean.getWorkListBeans()) {
                    for (int j = 0; j < dateitem.getContent().size(); j++) {
                        WorkBean.WorkListBean.ContentBean contentBean = dateitem.getContent().get(j);
                        if (contentBean.getType().equals("2")) {
                            contentBean.getIn().getCss().setFontFamily("normal");
                        }
                    }
                }
                mAlertView.dismiss();
                startActivity(new Intent(MyWorkVideoDetailActivity.this, PosterEditNewActivity.class));
            }
        } else {//视频
            if (!isPlayVideo) {
                if (position == 0) {
                    downLoadDialog = new DownLoadDialog(MyWorkVideoDetailActivity.this, R.style.customDialog, R.layout.dialpg_uploadfile);
                    downLoadDialog.customShow(true);
                    downVideoFile();
                }
            }

        }

    }


    /**
     * Stops all playback and unregisters from EventBus, matching the register call in obtainData.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        jcVideoPlayer.releaseMusicPlay();
        JZVideoPlayerStandard.releaseAllVideos();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives Bundles posted on EventBus, on the main thread. "updateWork" requests the preview
     * again (1 for video, 14 for MV); "updateWorkPoster" and "change" update the title, and
     * "change" also updates the desc used by settings and share. A Bundle without "type" makes the
     * String switch throw NullPointerException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUpdataMsg(Bundle bundle) {
        switch (bundle.getString("type")) {
            case "updateWork":
                if (type.equals("2")) {//视频类型
                    requestTask(1);
                } else if (type.equals("4")) {
                    requestTask(14);
                }
                break;
            case "updateWorkPoster":
                textView_mywork_workvideodetail.setText(bundle.getString("title"));
                break;
            case "change":
                desc = bundle.getString("desc");
                title = bundle.getString("workTitle");
                textView_mywork_workvideodetail.setText(title);
                break;
        }
    }

    /**
     * Releases all playback on every pause, as onDestroy does.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        jcVideoPlayer.releaseMusicPlay();
        JZVideoPlayerStandard.releaseAllVideos();
    }

    /**
     * Hides all five listed buttons, then shows the ones at the given indexes; for example (1, 3,
     * 4) leaves download, set and delete visible. An index outside 0 to 4 throws
     * IndexOutOfBoundsException, and nothing happens before initRadioButtonArray has run.
     */
    private void showRadioButton(int... indexArray) {
        if (list_radioButton != null) {
            for (int i = 0; i < list_radioButton.size(); i++) {
                list_radioButton.get(i).setVisibility(View.GONE);
            }
            for (int i = 0; i < indexArray.length; i++) {
                list_radioButton.get(indexArray[i]).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the key event is still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * 字体下载回调成功
     */
    @Override
    public void onFinished() {
        // Runs once for each font download started by downloadFonts. When the count reaches
        // list_font.size() the dialog closes and the poster editor opens; with 3 fonts that
        // happens on the third call.
        countNum++;
        if (countNum == list_font.size() && materialPrepareDialog != null) {
            materialPrepareDialog.stopAnimation();
            materialPrepareDialog.disMissDialog();
            startActivity(new Intent(MyWorkVideoDetailActivity.this, PosterEditNewActivity.class));
        }
    }


    @Override
    public void backEditTextStr(String str) {

    }

    /**
     * The remaining download callbacks are empty, so font download progress, success and failure
     * are not acted on here; only onFinished is.
     */
    @Override
    public void onLoading(long total, long current, boolean isDownloading) {

    }

    @Override
    public void onSuccess(File result) {

    }

    @Override
    public void onFail(String ex) {

    }

    @Override
    public void onstart() {

    }

    @Override
    public void onDismiss(Object o) {

    }

    @Override
    public void onBackStatusOnClick(int status) {
        switch (status) {
            case 0:
                type_buyAndRemove = "4";
                break;
            case 1:
                type_buyAndRemove = "2";
                break;
        }
        requestTask(19);
    }
}
