/*
 * Home-screen fragment that wires banner, video, photo, poster and search entry points to other
 * screens and, when a network is present, asks a presenter for user status, carousel images and
 * version-update info. obtainData builds the presenter, adds an embedded template fragment and
 * shows an in-app card message, then issues numbered requests through requestTask. The same
 * request numbers pick a presenter call in onRequestData and a result handler in onSuccess. The
 * carousel kept from request 3 is shared by loadBanner and onItemClick, which read the same list
 * by position. Clicks route through onClick, skipToActivity and skipToEffect, each of which builds
 * and starts an intent.
 */
package com.selnetec.chuangyingdiy.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.butter.ui.SourceMaterialActivity;
import com.selnetec.chuangyingdiy.callback.XDownLoadCallBack;
import com.selnetec.chuangyingdiy.model.bean.CarouselBean;
import com.selnetec.chuangyingdiy.model.bean.LoginSmsBean;
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.model.bean.VersionUpdate;
import com.selnetec.chuangyingdiy.model.bean.WaterMarkData;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.specialeffect.activity.SpecialEffectActivity;
import com.selnetec.chuangyingdiy.utils.APKVersionCodeUtils;
import com.selnetec.chuangyingdiy.utils.MessagePushUtil;
import com.selnetec.chuangyingdiy.utils.NetWorkUtils;
import com.selnetec.chuangyingdiy.utils.SPUtils;
import com.selnetec.chuangyingdiy.utils.XutilsHttp;
import com.selnetec.chuangyingdiy.utils.views.GlideRoundTransform;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseFragment;
import com.selnetec.chuangyingdiy.view.activity.AgreementActivity;
import com.selnetec.chuangyingdiy.view.activity.LoginActivity;
import com.selnetec.chuangyingdiy.view.activity.SearchActivity;
import com.selnetec.chuangyingdiy.view.activity.SmallVideoActivity;
import com.selnetec.chuangyingdiy.view.activity.SubjectActivity;
import com.selnetec.chuangyingdiy.view.activity.VipManagerActivity;
import com.selnetec.chuangyingdiy.view.dialog.UpdateDialogNew;
import com.selnetec.chuangyingdiy.view.dialog.VerificationDialog;
import com.cykjlibrary.util.FileUtil;
import com.cykjlibrary.util.ToastUtil;
import com.google.gson.Gson;
import com.stx.xhb.xbanner.XBanner;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.inapp.IUmengInAppMsgCloseCallback;
import com.umeng.message.inapp.InAppMessageManager;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own click listener, banner-item listener, banner image adapter and download
 * callback, so all handling for this screen lives in one object.
 */
public class IndexFragment6 extends BaseFragment implements View.OnClickListener,
        XBanner.OnItemClickListener, XDownLoadCallBack, XBanner.XBannerAdapter {

    @BindView(R.id.iv_hori_video)
    ImageView iv_hori_video;
    @BindView(R.id.iv_veri_video)
    ImageView iv_veri_video;
    @BindView(R.id.xBanner_index3)
    XBanner xBanner;
    @BindView(R.id.searchLayout)
    LinearLayout searchLayout;
    @BindView(R.id.rl_search_title)
    RelativeLayout rl_search_title;
    @BindView(R.id.tv_photo)
    TextView tv_photo;
    @BindView(R.id.tv_poster)
    TextView tv_poster;
    /**
     * Set by the carousel result (request 3) and read by onItemClick by position; the banner gets
     * its items from this same list, so positions line up.
     */
    private CarouselBean carouselBean;
    private PosterPresenter mPosterPresenter;
    private GlideRoundTransform glideRoundTransform;
    /**
     * Created anew for each version result that needs a dialog.
     */
    private UpdateDialogNew updateDialogNew;

    /**
     * Type codes passed to skipToActivity; each one selects a single destination in its switch.
     */
    private final int PHOTO = 1;
    private final int POSTER = 3;

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to container; the returned view is attached by the fragment
        // framework.
        return inflater.inflate(R.layout.cy_fragment_index6, container, false);
    }

    @Override
    protected void initAction() {

    }

    @Override
    protected void obtainData() {
        // The presenter must exist before any requestTask call below, and the template fragment
        // and card message are set up whether or not a network is present.
        mPosterPresenter = new PosterPresenter(this);
        glideRoundTransform = new GlideRoundTransform(getContext());
        initTemplateData();
        initPushTag();
        // With no network the three requests are skipped and only a toast is shown; nothing here
        // retries them later.
        if (judgeHasNet()) {
            rl_search_title.setBackgroundResource(R.mipmap.mine_back);
            requestTask(2);//获取用户状态
            requestTask(3);//获取轮播图
            requestTask(4);//获取版本更新信息
        } else {
            ToastUtil.show("请检查当前网络是否正常");
        }
    }

    private void showVerificationDialog() {
        // Shown after a successful status result when the server flags a forced phone binding;
        // setDismissNotHint is applied after show.
        VerificationDialog verificationDialog = new VerificationDialog(getContext());
        verificationDialog.show();
        verificationDialog.setDismissNotHint();
    }

    private void initPushTag() {
        // Returns early when the stored user_privacy_key flag is true, so the card message and its
        // login redirect are both skipped.
        if (SPUtils.getElem2sp(getContext(), "user_privacy_key")) {
            return;
        }
        //debug接口，可以输出相关log，true-可以输出log; false-不输出log
        InAppMessageManager.getInstance(getContext()).setInAppMsgDebugMode(false);
        // 纯文本消息的文字大小
        InAppMessageManager.getInstance(getContext()).setPlainTextSize(18, 16, 16);
        // When the card is closed and no user is logged in (App.loginSmsBean is null), the login
        // screen opens with flag "other"; a logged-in user simply stays on this screen.
        InAppMessageManager.getInstance(getContext()).showCardMessage(getActivity(), "cydiy", new IUmengInAppMsgCloseCallback() {
            @Override
            public void onClose() {
                if (App.loginSmsBean == null) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    intent.putExtra("flag", "other");
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Banner auto-play runs only while the fragment is visible: started here, stopped in
        // onStop.
        xBanner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        xBanner.stopAutoPlay();
    }

    private void initTemplateData() {
        // Uses the manager this fragment is attached to, not a child manager, and places the
        // template fragment in the home_template_frame_layout container.
        FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
        beginTransaction.add(R.id.home_template_frame_layout, TemplateManagerFragment.newInstance(true));
        beginTransaction.commit();

    }

    private boolean judgeHasNet() {
        // APN type 0 is treated as no connection; any other value counts as connected.
        if (NetWorkUtils.getAPNType(getContext()) == 0) {
            return false;
        }
        return true;
    }

    @Override
    protected void initEvent() {
        xBanner.setOnItemClickListener(this);
        iv_hori_video.setOnClickListener(this);
        iv_veri_video.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        tv_poster.setOnClickListener(this);
        tv_photo.setOnClickListener(this);
    }

    /**
     * PHOTO opens the material screen; POSTER opens the small-video screen with type 1 and
     * screentype 0. Each logs its own analytics event.
     */
    private void skipToActivity(int type) {
        Intent intent = new Intent();
        switch (type) {
            case PHOTO:
                intent.setClass(getActivity(), SourceMaterialActivity.class);
                MobclickAgent.onEvent(getContext(), "PhotodecorateButton");
                break;
            case POSTER: //快速海报
                MobclickAgent.onEvent(getContext(), "homePosterButton");
                intent.setClass(getActivity(), SmallVideoActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("screentype", 0);
                break;
        }
        getActivity().startActivity(intent);
    }

    /**
     * Request 2 goes out only with a logged-in user, using that user's appkey, access token and
     * user id; with no user nothing is sent, so no status result follows. Every presenter call
     * gets the same second argument 4, and request 3 passes the literal 3, equal to requestType
     * here.
     */
    @Override
    public void onRequestData(int requestType, String... params) {
        switch (requestType) {
            case 2:
                if (App.loginSmsBean != null) {
                    mPosterPresenter.getUserIndexStatus(requestType, 4, App.loginSmsBean.getAppkey(),
                            App.loginSmsBean.getAccesstoken(), App.loginSmsBean.getUserid());
                }
                break;
            case 3:
                mPosterPresenter.getCarouselData(3, 4);
                break;
            case 4:
                mPosterPresenter.getVersionUpdateInfo(requestType, 4);
                break;
            case 5:
                mPosterPresenter.getTopicIndexList(requestType, 4);
                break;
            case 6:
                mPosterPresenter.getWaterMarkData(requestType, 4);
                break;
        }
    }

    @Override
    public void onSuccess(int requestType, Object resultObj, int requestMode) {
        // Dispatches on the request number from onRequestData after the base handling; results for
        // request 5 have no case here.
        super.onSuccess(requestType, resultObj, requestMode);
        switch (requestType) {
            case 2:
                RequestResultBean requestResultBean = (RequestResultBean) resultObj;
                // Error 0 means the status check passed; the untyped data is round-tripped through
                // Gson to rebuild a LoginSmsBean.
                if (requestResultBean.getError() == 0) {
                    LoginSmsBean loginSmsBean = new Gson().fromJson(new Gson().toJson(requestResultBean.getData()), LoginSmsBean.class);
                    SPUtils.saveObj2SP(getContext(), loginSmsBean, "userBean");
                    // The global user is reread from storage rather than assigned directly, so it
                    // matches what was just saved.
                    App.loginSmsBean = (LoginSmsBean) SPUtils.getObjFromSp(getContext(), "userBean");
                    // Posts the string "update" on the default EventBus so subscribers for that
                    // string can react to the refreshed user.
                    EventBus.getDefault().post("update");
                    MessagePushUtil.addPushTag(getContext());

                    //强制绑定手机号时弹出验证
                    if (loginSmsBean.getIs_mobile_forced_bind() == 1) {
                        showVerificationDialog();
                    }
                } else {
                    // Any nonzero error logs the user out: shows the server message, clears the
                    // stored user, posts "loginOut", opens login with flag "other", and clears the
                    // global user last.
                    ToastUtil.showLong(requestResultBean.getMsg());
                    SPUtils.clearSp(getContext(), "userBean");
                    EventBus.getDefault().post("loginOut");
                    Intent intent = new Intent();
                    intent.setClass(getContext(), LoginActivity.class);
                    intent.putExtra("flag", "other");
                    startActivity(intent);
                    App.loginSmsBean = null;
                }
                break;
            case 3:
                RequestResultBean<CarouselBean> resultBean = (RequestResultBean<CarouselBean>) resultObj;
                // Stores the carousel so item clicks can look entries up by position; loadImage
                // registers this fragment as the image adapter, so loadBanner runs for each item.
                carouselBean = resultBean.getData();
                xBanner.setBannerData(carouselBean.getList());
                xBanner.loadImage(this);
                break;
            case 4:
                final RequestResultBean<VersionUpdate> verUpdate = (RequestResultBean<VersionUpdate>) resultObj;
                VersionUpdate versionUpdate = verUpdate.getData();
                String version = versionUpdate.getVersion();
                // Saves the update info before comparing. A dialog is considered only when the
                // server version string differs from the installed version name and version_status
                // is 1; e.g. server "2.1" against installed "2.0" with status 1 enters the block.
                SPUtils.saveObj2SP(getActivity(), versionUpdate, "versionUpdate");
                if (!version.equals(APKVersionCodeUtils.getVerName(App.getAppContext()))) {
                    if (versionUpdate.getVersion_status() == 1) {
                        updateDialogNew = new UpdateDialogNew(getContext());
                        updateDialogNew.setData(versionUpdate);
                        // A forced update stores showUpdate as true and always shows the dialog;
                        // an optional update shows it only while showUpdate is stored as true,
                        // which this branch sets.
                        if (versionUpdate.getIf_forced_update() == 1) {
                            SPUtils.saveElem2sp(getContext(), true, "showUpdate");
                            updateDialogNew.isForceUpdate(true);
                            updateDialogNew.setApkUrl(versionUpdate.getApk_url());
                            updateDialogNew.showDialog();
                        } else {
                            updateDialogNew.isForceUpdate(false);
                            if (SPUtils.getElem2sp(getContext(), "showUpdate")) {
                                updateDialogNew.setApkUrl(versionUpdate.getApk_url());
                                updateDialogNew.showDialog();
                            }
                        }
                    }
                }
                break;
            case 6:

                RequestResultBean<WaterMarkData> waterMarkResult = (RequestResultBean<WaterMarkData>) resultObj;
                WaterMarkData waterMarkData = waterMarkResult.getData();
                // On error 0 the watermark goes to logo.png in the app's files directory,
                // downloaded only when FileUtil.judgeZipFileExits does not report that path with
                // the server hash, so a matching file is not fetched again.
                if (waterMarkResult.getError() == 0) {
                    String desPath = getActivity().getFilesDir().getAbsolutePath();
                    File newFilePath = new File(desPath + "/logo.png");
                    //判断本地文件是否存在
                    if (!FileUtil.judgeZipFileExits(newFilePath.getPath(), waterMarkData.getHash())) {
                        // Progress, completion and failure of this download are reported to this
                        // fragment's download callbacks.
                        XutilsHttp.getInstance().downFile(waterMarkData.getWatermark_url(), newFilePath.getPath(), this);
                    }
                }

                break;
        }
    }

    @Override
    public void onClick(View v) {
        // iv_hori_video and iv_veri_video open the small-video screen with types 1002 and 1003,
        // both with screentype 0, and log their analytics event after starting it; search opens
        // the search screen with type 0 passed in a bundle.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.iv_hori_video:
                intent.setClass(getActivity(), SmallVideoActivity.class);
                intent.putExtra("type", 1002);
                intent.putExtra("screentype", 0);
                getActivity().startActivity(intent);
                MobclickAgent.onEvent(getContext(), "horizontalVideoButton");
                break;
            case R.id.iv_veri_video:
                intent.setClass(getActivity(), SmallVideoActivity.class);
                intent.putExtra("type", 1003);
                intent.putExtra("screentype", 0);
                getActivity().startActivity(intent);
                MobclickAgent.onEvent(getContext(), "verticalVideoButton");
                break;
            case R.id.searchLayout: //去搜索页
                intent.setClass(getActivity(), SearchActivity.class);
                bundle.putInt("type", 0);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
                break;
            case R.id.tv_photo:
                skipToActivity(PHOTO);
                break;
            case R.id.tv_poster:
                skipToActivity(POSTER);
                break;
        }
    }

    @Override
    public void loadBanner(XBanner banner, Object model, View view, int position) {
        // The model must be a CarouselBean.ListBean from the list set in onSuccess; its image
        // loads into the banner's ImageView with a placeholder and a GlideRoundTransform built
        // with 10.
        CarouselBean.ListBean carouselParam = (CarouselBean.ListBean) model;
        Glide.with(getActivity()).load(carouselParam.getImage()).apply(RequestOptions.placeholderOf(R.mipmap.banner_index_error))
                .apply(RequestOptions.bitmapTransform(new GlideRoundTransform(getActivity(), 10))).into((ImageView) view);
    }

    @Override
    public void onItemClick(XBanner banner, Object model, View view, int position) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Logs the banner click before any routing, so every click is counted whichever branch
        // follows.
        MobclickAgent.onEvent(context, "homeBanner");
        // Reads the entry from carouselBean by position rather than from model; both come from the
        // same list.
        CarouselBean.ListBean carouselParam = carouselBean.getList().get(position);
        int jump_type = carouselParam.getJump_type();
        int bannerType = carouselParam.getType();
        //类型6及以上跳转特效等页面
        if (bannerType >= 6) {
            skipToEffect(bannerType);
            return;
        }
        // jump_type picks the destination: 1 a web page with link and title, 2 search, 3 the VIP
        // or subject screen by name, 5 and 6 search with name and tag_type. Example: jump_type 2,
        // type 3, name "Food" gives search with type 3 and keyword "Food".
        if (jump_type == 1) {
            intent.setClass(getActivity(), AgreementActivity.class);
            bundle.putString("url", carouselParam.getLink());
            bundle.putString("title", carouselParam.getName());
        } else if (jump_type == 2) {
            intent.setClass(getActivity(), SearchActivity.class);
            // Only banner types 1 to 4 set a search type; for any other type no type is put in the
            // bundle.
            if (bannerType == 1) {
                bundle.putInt("type", 1);
            } else if (bannerType == 2) {
                bundle.putInt("type", 2);
            } else if (bannerType == 3) {
                bundle.putInt("type", 3);
            } else if (bannerType == 4) {
                bundle.putInt("type", 4);
            }
            String name = carouselParam.getName();
            // The fixed name literal maps to an empty keyword; any other name is passed as the
            // keyword.
            if (name.equals("全部")) {
                bundle.putString("keyword", "");
            } else {
                bundle.putString("keyword", name);
            }
        } else if (jump_type == 3) {
            // An exact name match opens the VIP screen with an empty bundle; any other name opens
            // the subject screen with its link and name.
            if (carouselParam.getName().equals("VIP说明")) {
                intent.setClass(getActivity(), VipManagerActivity.class);
            } else {
                intent.setClass(getActivity(), SubjectActivity.class);
                bundle.putString("link", carouselParam.getLink());
                bundle.putString("name", carouselParam.getName());
            }
        } else if (jump_type == 5 || jump_type == 6) {
            intent.setClass(getActivity(), SearchActivity.class);
            bundle.putString("name", carouselParam.getName());
            // Type 6 adds the descriptions on top of what type 5 passes; both carry the banner
            // type as tag_type.
            if (jump_type == 6) {
                bundle.putString("descriptions", carouselParam.getDescriptions());
            }
            bundle.putInt("tag_type", bannerType);
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void skipToEffect(int bannerType) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Types 6, 7 and 8 open the special-effect screen at positions 0, 1 and 2, that is
        // position = type - 6; type 9 opens the material screen with an empty bundle.
        if (bannerType == 6) {
            intent.setClass(getActivity(), SpecialEffectActivity.class);
            bundle.putInt("position", 0);
        } else if (bannerType == 7) {
            intent.setClass(getActivity(), SpecialEffectActivity.class);
            bundle.putInt("position", 1);
        } else if (bannerType == 8) {
            intent.setClass(getActivity(), SpecialEffectActivity.class);
            bundle.putInt("position", 2);
        } else if (bannerType == 9) {
            intent.setClass(getActivity(), SourceMaterialActivity.class);
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Download callbacks for the watermark fetch; none of them acts on the file, progress, start,
     * finish or failure.
     */
    @Override
    public void onSuccess(File file) {

    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {

    }

    @Override
    public void onstart() {

    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onFail(String errMsg) {

    }
}
