/*
 * Edits an unzipped video template and exports it as a video. The template arrives as a
 * LocalVideoEditBean in the intent extras, or from request 1. It is split into three lists the
 * adapters read: list holds the pages, list_scene holds the scenes of the page on screen, and
 * list_batch_scene holds every image scene. Users swap images (one at a time through cropping, or
 * in a batch), edit text and pick music, and the results land in onActivityResult. Export runs in
 * this order: the finish tap checks that no image is left unreplaced, exportVideo sets the
 * watermark flag, request 6 is sent, decryptData loads encode.json into Lottie, and switchButton
 * renders on a single-thread executor. The exporter's two success callbacks then open the preview,
 * while fileName and hasModify decide whether a new render is made or the last output is reused.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.app.CommonConstants;
import com.selnetec.chuangyingdiy.callback.ExportProgressCallback;
import com.selnetec.chuangyingdiy.callback.OnItemClickListener;
import com.selnetec.chuangyingdiy.callback.XDownLoadCallBack;
import com.selnetec.chuangyingdiy.dialog.UploadDialog;
import com.selnetec.chuangyingdiy.model.bean.BuyShowBean;
import com.selnetec.chuangyingdiy.model.bean.LocalTextParam;
import com.selnetec.chuangyingdiy.model.bean.LocalVideoEditBean;
import com.selnetec.chuangyingdiy.model.bean.LoginSmsBean;
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.model.bean.WaterMarkData;
import com.selnetec.chuangyingdiy.model.bean.ZipModelBean;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.utils.DecryptJson;
import com.selnetec.chuangyingdiy.utils.ExecutorsUtils;
import com.selnetec.chuangyingdiy.utils.GlideUtils;
import com.selnetec.chuangyingdiy.utils.LottieExportVideo;
import com.selnetec.chuangyingdiy.utils.Md5Utils3;
import com.selnetec.chuangyingdiy.utils.PopupWindowUtils;
import com.selnetec.chuangyingdiy.utils.SPUtils;
import com.selnetec.chuangyingdiy.utils.SaveBitmapUtils;
import com.selnetec.chuangyingdiy.utils.SpacesItemForRecycleView;
import com.selnetec.chuangyingdiy.utils.StringUtils;
import com.selnetec.chuangyingdiy.utils.XutilsHttp;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.selnetec.chuangyingdiy.view.adapter.LocalVideoAdapter;
import com.selnetec.chuangyingdiy.view.adapter.LocalVideoBelowAdapter;
import com.cykjlibrary.util.AssetsUtils;
import com.cykjlibrary.util.FileUtil;
import com.cykjlibrary.util.LoadingDailog;
import com.cykjlibrary.util.ToastUtil;
import com.google.gson.Gson;
import com.jhworks.library.ImageSelector;
import com.jhworks.library.bean.MediaSelectConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.jessyan.autosize.internal.CancelAdapt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click target for both adapters and all views, the popup dismiss listener, the
 * exporter's progress/success/failure callback, and the download callback for the watermark logo.
 */
public class LocalVideoEditActivity extends BaseActivity implements OnItemClickListener, View.OnClickListener, ExportProgressCallback, PopupWindow.OnDismissListener, XDownLoadCallBack, CancelAdapt {

    private static final int REMOVE_WATER_AD = 1;
    /**
     * Value 2 goes to showAdvsDialog and to requestTask in disMissDialog, where code 2 is the
     * user-status case of onRequestData.
     */
    private static final int EXPORT_VIDEO_AD = 2;
    private static final int CROP_RESULT = 22222;
    /**
     * Request code for the batch picker; its result is spread by index over list_batch_scene in
     * onActivityResult.
     */
    private static final int IMAGESELECTBATCH = 10;
    /**
     * Request code for the music screen, whose result extras carry bgmPath and startPoint.
     */
    private static final int MUSCI_OK = 999;
    /**
     * Backing list of the grid adapter, holding only the scenes of the selected page; it is
     * refilled in place so the adapter keeps seeing the same list object.
     */
    private List<LocalVideoEditBean.WorklistBean.SceneBean> list_scene = new ArrayList<>();
    @BindView(R.id.lottieAnimationView)
    LottieAnimationView lottieAnimationView;
    @BindView(R.id.imageView_updateDrawable)
    ImageView imageView_updateDrawable;
    private LocalVideoAdapter localVideoAdapter;
    private LocalVideoBelowAdapter localVideoBelowAdapter;
    @BindView(R.id.recycleView_grid_video_edit)
    RecyclerView recyclerView_grid_video_edit;
    @BindView(R.id.recyclerView_horizontal_video_edit)
    RecyclerView recyclerView_horizontal_video_edit;
    private LocalVideoEditBean localVideoEditBean;
    /**
     * Root folder of the unzipped template; encode.json, backgroundAudio.mp3, the mv*.mp4 layers,
     * images/ and each scene's s file are all resolved under it.
     */
    private String unZipPath;
    private String id;
    @BindView(R.id.imageView_back__video_edit)
    ImageView imageView_back__video_edit;
    @BindView(R.id.textView_finish_video_edit)
    TextView textView_finish_video_edit;
    @BindView(R.id.imageView_thumb_video_edit)
    ImageView imageView_thumb_video_edit;
    @BindView(R.id.textView_page)
    TextView textView_page;
    @BindView(R.id.radioButton_scene_video_edit)
    RadioButton radioButton_scene_video_edit;
    @BindView(R.id.radioButton_music_video_edit)
    RadioButton radioButton_music_video_edit;
    @BindView(R.id.relativeLayout_video_edit)
    RelativeLayout relativeLayout_video_edit;
    /**
     * Its zip name serves both as the decryption argument for encode.json and, up to the first
     * dot, as part of the output file name.
     */
    private ZipModelBean zipModelBean;
    @BindView(R.id.radioGroup_video_edit)
    LinearLayout radioGroup_video_edit;
    @BindView(R.id.textView_remove_water_video_edit)
    ImageView textView_remove_water_video_edit;
    private LoadingDailog loadingDailog;
    private PopupWindowUtils popupWindowUtils;
    private View popupWindowView;
    private TextView textView_save;
    private TextView textView_no_save;
    private TextView textView_cancle;
    /**
     * Whether the export burns in the watermark; set in exportVideo, sent to the server as 1/0 in
     * request 6, and passed to every exporter call.
     */
    private boolean water;
    private PosterPresenter posterPresenter;

    /**
     * Results of judgeRemoveWaterVisible, checked in this priority: member user, VIP template, hot
     * template, otherwise not hot.
     */
    public static final int STATUS_USERVIP = 1;
    public static final int STATUS_HOT = 2;
    public static final int STATUS_NOT_HOT = 3;
    public static final int STATUS_VIP = 4;

    private int status;
    /**
     * Index into list_scene of the last tapped grid item; the text-edit, crop and resultCode 3
     * results are written back to the scene at this index.
     */
    private int gridItem_position = 0;

    private View removeWaterView;
    private RelativeLayout relativeLayout_open_vip;
    private RelativeLayout relativeLayout_pay;
    private TextView textViewContent;

    /**
     * Created in obtainData only when extras are present; runs the deletion of the unZip folder
     * when the user exits.
     */
    private ExecutorService executors;
    /**
     * Timestamp string naming both the intermediate Lottie video and the final output; renewed
     * only when hasModify is true, so an unchanged template points back at the previous output.
     */
    private String fileName;
    /**
     * Filled by request 5; switchButton aborts a watermarked export while it is still null.
     */
    private WaterMarkData waterMarkData;
    private LottieComposition lottieComposition;
    /**
     * Picks the render pipeline in switchButton; overridden to 0 whenever mvMaskScreen.mp4 exists.
     */
    private int template_position;
    /**
     * Single thread, so renders queue and run one after another in submission order.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    @BindView(R.id.relativeLayout_batch)
    RelativeLayout relativeLayout_batch;
    /**
     * Every image scene across all pages, in page order then scene order; batch picks are assigned
     * to it by index.
     */
    private List<LocalVideoEditBean.WorklistBean.SceneBean> list_batch_scene = new ArrayList<>();
    private List<LocalVideoEditBean.WorklistBean> list = new ArrayList<>();
    private UploadDialog uploadDialog;
    /**
     * Counts exporter success callbacks; two mark a finished export, and both completion and
     * failure reset it to 0.
     */
    private int finishNum;
    /**
     * Starts true; cleared after a finished export and set again by any activity result carrying
     * data, a purchase or a status change. While false, the next export skips rendering and opens
     * the preview of the last file.
     */
    private boolean hasModify = true;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_local_video_edit);

        // Binding must follow setContentView so the annotated views can be found in the inflated
        // layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        // Paired with the unregister in onDestroy; disMissDialog receives the String events.
        EventBus.getDefault().register(this);
        posterPresenter = new PosterPresenter(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Request 5 fetches watermark data up front so it is ready before an export needs it.
            requestTask(5);

            executors = Executors.newSingleThreadExecutor();
            unZipPath = bundle.getString("unZipPath");
            id = bundle.getString("id");
            zipModelBean = (ZipModelBean) bundle.getSerializable("zipModelBean");
            localVideoEditBean = (LocalVideoEditBean) bundle.getSerializable("localVideoEditBean");
            // Stops before the adapters and popups are built, so nothing below runs without a
            // template.
            if (localVideoEditBean == null) {
                ToastUtil.show(R.string.no_data);
                return;
            }
            uploadDialog = new UploadDialog(this, R.style.customDialog, R.layout.dialpg_uploadfile, 0, 2, "正在上传");
            // Adapters must exist before handleLocalVideoEditBean fills the lists and notifies
            // them.
            initRecycleConfig();
            initPopupWindow();
            handleLocalVideoEditBean();
        } else {
            ToastUtil.show(R.string.no_data);
        }
    }

    /**
     * Appends the template into the shared lists and shows page one; it needs a worklist with at
     * least one page because of get(0).
     */
    private void handleLocalVideoEditBean() {
        list_batch_scene.addAll(caculateAllImageCount());
        setDefaultFontName();
        list.addAll(localVideoEditBean.getWorklist());
        localVideoBelowAdapter.notifyDataSetChanged();
        list_scene.addAll(localVideoEditBean.getWorklist().get(0).getScene());
        localVideoAdapter.notifyDataSetChanged();
        String thumb = localVideoEditBean.getWorklist().get(0).getThumb();
        String gif = localVideoEditBean.getWorklist().get(0).getGif();
        setThumbUrl(thumb, gif, imageView_thumb_video_edit);
        // Page label "current/total", e.g. a four-page template starts at "1/4".
        textView_page.setText("1/" + list.size());
        // Default music is the template's own track; the music screen can replace it via MUSCI_OK.
        localVideoEditBean.getWorkinfo().setBgMusic(unZipPath + "/backgroundAudio.mp3");
        // The remove-watermark button shows only for STATUS_NOT_HOT: a user who is not a member,
        // on a template that is neither VIP nor hot.
        if (judgeRemoveWaterVisible() == STATUS_NOT_HOT) {
            textView_remove_water_video_edit.setVisibility(View.VISIBLE);
        } else {
            textView_remove_water_video_edit.setVisibility(View.GONE);
        }
    }

    /**
     * Builds two reusable popup contents once: an exit confirmation with its save button hidden,
     * and the remove-watermark dialog whose text request 3 fills in.
     */
    private void initPopupWindow() {
        popupWindowUtils = PopupWindowUtils.getInstance();
        LayoutInflater inflater = LayoutInflater.from(this);
        popupWindowView = inflater.inflate(R.layout.popupwindow_video_edit, null);
        textView_save = (TextView) popupWindowView.findViewById(R.id.button_save_popupWindow);
        textView_no_save = (TextView) popupWindowView.findViewById(R.id.button_no_save_popupWindow);
        textView_cancle = (TextView) popupWindowView.findViewById(R.id.button_cancel_popupWindow);
        TextView textView = (TextView) popupWindowView.findViewById(R.id.textView_popupWindow);
        textView.setText("确认退出吗");
        textView.setTextSize(12);
        textView.setTextColor(Color.parseColor("#4d4d4d"));
        textView_save.setVisibility(View.GONE);
        textView_no_save.setText("退出");
        textView_cancle.setOnClickListener(this);
        textView_no_save.setOnClickListener(this);

        removeWaterView = inflater.inflate(R.layout.dialog_local_remove_water, null);
        relativeLayout_open_vip = removeWaterView.findViewById(R.id.relativeLayout_open_vip);
        relativeLayout_pay = removeWaterView.findViewById(R.id.relativeLayout_pay);
        relativeLayout_open_vip.setOnClickListener(this);
        relativeLayout_pay.setOnClickListener(this);
        textViewContent = removeWaterView.findViewById(R.id.textViewContent);

    }

    /**
     * True when the logged-in user has vip_status or svip_status equal to 1; with no login it
     * shows a toast and returns false.
     */
    private boolean judgeUserStatus() {
        LoginSmsBean loginSmsBean = App.loginSmsBean;
        if (loginSmsBean != null) {
            if ((loginSmsBean.getVip_status() == 1) || (loginSmsBean.getSvip_status() == 1)) {
                return true;
            }
            return false;
        } else {
            ToastUtil.show(R.string.please_login);
        }
        return false;
    }

    /**
     * A three-column grid shows scenes and a horizontal list shows pages. Both adapters keep
     * references to list_scene and list, which is why those lists are only ever cleared and
     * refilled, never reassigned.
     */
    private void initRecycleConfig() {
        SpacesItemForRecycleView spacesItemForRecycleView = new SpacesItemForRecycleView(5);

        localVideoAdapter = new LocalVideoAdapter(this, list_scene);
        localVideoAdapter.setUnZipPath(unZipPath);
        recyclerView_grid_video_edit.setAdapter(localVideoAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView_grid_video_edit.setLayoutManager(gridLayoutManager);
        recyclerView_grid_video_edit.addItemDecoration(spacesItemForRecycleView);

        localVideoBelowAdapter = new LocalVideoBelowAdapter(list, this);
        recyclerView_horizontal_video_edit.setAdapter(localVideoBelowAdapter);
        recyclerView_horizontal_video_edit.addItemDecoration(spacesItemForRecycleView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView_horizontal_video_edit.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    }

    @Override
    protected void initEvent() {
        // Both adapters report to onItemClick, which tells the sources apart by the clicked view's
        // id.
        localVideoAdapter.setOnItemClickListener(this);
        localVideoBelowAdapter.setOnItemClickListener(this);
        imageView_back__video_edit.setOnClickListener(this);
        textView_finish_video_edit.setOnClickListener(this);
        radioButton_music_video_edit.setOnClickListener(this);
        textView_remove_water_video_edit.setOnClickListener(this);
        relativeLayout_batch.setOnClickListener(this);
    }

    @Override
    public void onRequestData(int what, String... strings) {
        switch (what) {
            case 1:
                posterPresenter.getLocalVideoEditData(what, 4, id, App.loginSmsBean.getUserid());
                break;

            case 2:
                posterPresenter.getUserIndexStatus(what, 4, App.loginSmsBean.getAppkey(), App.loginSmsBean.getAccesstoken(), App.loginSmsBean.getUserid());
                break;
            case 3:
                posterPresenter.getBuyShowData(what, 4, App.loginSmsBean.getUserid(), localVideoEditBean.getWorkinfo().getWorks_id() + "");
                break;
            case 4:
                posterPresenter.aeDoPay(what, 4, App.loginSmsBean.getUserid(), localVideoEditBean.getWorkinfo().getWorks_id() + "", "3");
                break;
            case 5:
                posterPresenter.getWaterMarkData(what, 4);
                break;
            case 6:
                // Reports whether this export carries the watermark; export continues only in case
                // 6 of onSuccess.
                posterPresenter.addOptLog(localVideoEditBean.getWorkinfo().getWorks_id(), App.loginSmsBean.getUserid(), water ? 1 : 0, what, 4);
                break;
        }
    }

    @Override
    public void onSuccess(int what, Object result, int TASK_ID) {
        super.onSuccess(what, result, TASK_ID);
        RequestResultBean bean = (RequestResultBean) result;
        if (bean.getError() == 0) {
            switch (what) {
                case 1:
                    // Same steps as handleLocalVideoEditBean, applied to a template fetched from
                    // the server.
                    localVideoEditBean = (LocalVideoEditBean) bean.getData();
                    list_batch_scene.addAll(caculateAllImageCount());
                    setDefaultFontName();
                    list.addAll(localVideoEditBean.getWorklist());
                    localVideoBelowAdapter.notifyDataSetChanged();

                    list_scene.addAll(localVideoEditBean.getWorklist().get(0).getScene());
                    localVideoAdapter.notifyDataSetChanged();
                    String thumb = localVideoEditBean.getWorklist().get(0).getThumb();
                    String gif = localVideoEditBean.getWorklist().get(0).getGif();
                    setThumbUrl(thumb, gif, imageView_thumb_video_edit);
                    textView_page.setText("1/" + list.size());
                    localVideoEditBean.getWorkinfo().setBgMusic(unZipPath + "/backgroundAudio.mp3");
                    if (judgeRemoveWaterVisible() == STATUS_NOT_HOT) {
                        textView_remove_water_video_edit.setVisibility(View.VISIBLE);
                    } else {
                        textView_remove_water_video_edit.setVisibility(View.GONE);
                    }
                    break;

                case 2:
                    // Round-trips the generic data through Gson to get a LoginSmsBean, stores it
                    // in preferences, then reads it back into App.loginSmsBean before recomputing
                    // the button.
                    String json = new Gson().toJson(bean.getData());
                    LoginSmsBean loginBean = new Gson().fromJson(json, LoginSmsBean.class);
                    SPUtils.saveObj2SP(getContext(), loginBean, "userBean");
                    App.loginSmsBean = (LoginSmsBean) SPUtils.getObjFromSp(getContext(), "userBean");
                    if (judgeRemoveWaterVisible() == STATUS_NOT_HOT) {
                        textView_remove_water_video_edit.setVisibility(View.VISIBLE);
                    } else {
                        textView_remove_water_video_edit.setVisibility(View.GONE);
                        // Forces a fresh render, since the watermark decision may now differ from
                        // the last output.
                        hasModify = true;
                    }

                    break;
                case 3:
                    BuyShowBean data = (BuyShowBean) bean.getData();
                    // Fills the remove-watermark dialog with the price and the current balance
                    // before showing it centred.
                    float invit_amount = data.getWatermark_price();
                    float amount = data.getAmount();
                    textViewContent.setText(invit_amount + "传影豆去除该水印 (剩余" + amount + "传影豆)");
                    openPopuWindow(removeWaterView, Gravity.CENTER);
                    break;
                case 4:
                    if (bean.getError() == -4) {
                        skipToChargeActivity();
                    } else {
                        // Hiding the button makes exportVideo pick water = false on the next
                        // export.
                        textView_remove_water_video_edit.setVisibility(View.GONE);
                        hasModify = true;
                    }
                    break;
                case 5:
                    if (bean.getError() == 0) {
                        waterMarkData = (WaterMarkData) bean.getData();
                        String filesUlr = getFilesDir().getAbsolutePath();
                        // The logo is downloaded only when FileUtil.judgeZipFileExits returns
                        // false for files/logo.png and the server hash; the download callbacks
                        // follow at the end of the class.
                        File file = new File(filesUlr + "/logo.png");
                        boolean isExit = FileUtil.judgeZipFileExits(file.getPath(), waterMarkData.getHash());

                        if (!isExit) {
                            XutilsHttp.getInstance().downFile(waterMarkData.getWatermark_url(), file.getPath(), this);
                        }
                    }
                    break;
                case 6:
                    if (bean.getError() == 0) {
                        // The loading dialog stays up through decryption and parsing; decryptData,
                        // the composition callback or switchButton dismisses it.
                        loadingDailog = showLoadingDialog2();
                        decryptData();
                    } else {
                        ToastUtil.show(bean.getMsg());
                    }
                    break;
            }
        } else {
            if (what == 4) {
                skipToChargeActivity();
            } else {
                ToastUtil.show(bean.getMsg());
            }

        }
    }

    /**
     * Collects every scene of type "image" in page then scene order; e.g. pages [text, image] and
     * [image, image] yield three scenes.
     */
    private List<LocalVideoEditBean.WorklistBean.SceneBean> caculateAllImageCount() {
        List<LocalVideoEditBean.WorklistBean.SceneBean> list_scene = new ArrayList<>();

        int size = localVideoEditBean.getWorklist().size();
        for (int i = 0; i < size; i++) {
            LocalVideoEditBean.WorklistBean worklistBean = localVideoEditBean.getWorklist().get(i);
            List<LocalVideoEditBean.WorklistBean.SceneBean> scene = worklistBean.getScene();
            int size1 = scene.size();
            for (int j = 0; j < size1; j++) {
                LocalVideoEditBean.WorklistBean.SceneBean sceneBean = worklistBean.getScene().get(j);
                String type = sceneBean.getType();
                if (type.equals("image")) {
                    list_scene.add(sceneBean);
                }
            }
        }
        return list_scene;
    }

    /**
     * Copies each scene's current font name into defaultFontName before any edit, so
     * TextEditLocalActivity still gets the template's original font after the user changes it.
     */
    private void setDefaultFontName() {
        int size = localVideoEditBean.getWorklist().size();
        for (int i = 0; i < size; i++) {
            LocalVideoEditBean.WorklistBean worklistBean = localVideoEditBean.getWorklist().get(i);
            List<LocalVideoEditBean.WorklistBean.SceneBean> scene = worklistBean.getScene();
            int size1 = scene.size();
            for (int j = 0; j < size1; j++) {
                LocalVideoEditBean.WorklistBean.SceneBean sceneBean = scene.get(j);
                sceneBean.setDefaultFontName(sceneBean.getFontname());
            }
        }
    }

    private void skipToChargeActivity() {
        startActivity(new Intent(this, MyAccountActivity.class));
    }

    /**
     * Saves the result in status as well as returning it. Example: a non-member user, vip_template
     * 0 and is_hot 1 gives STATUS_HOT, so the button is hidden.
     */
    private int judgeRemoveWaterVisible() {
        if (judgeUserStatus()) {
            status = STATUS_USERVIP;
        } else {
            if (localVideoEditBean.getWorkinfo().getVip_template() == 1) {
                status = STATUS_VIP;
            } else if (localVideoEditBean.getWorkinfo().getIs_hot() == 1) {
                status = STATUS_HOT;
            } else {
                status = STATUS_NOT_HOT;
            }
        }
        return status;
    }

    @Override
    public void onError(int what, int error, String msg, int TASK_ID) {
        super.onError(what, error, msg, TASK_ID);
    }

    //设置视频缩略图,有gif时优先加载gif
    private void setThumbUrl(String thumb, String gif, ImageView image) {
        if (gif != null && !gif.equals("")) {
            GlideUtils.loadOptionThumbGif(this, gif, image,
                    RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE)
                            .skipMemoryCache(false));
        } else {
            GlideUtils.loadOptionThumb(this, thumb, image,
                    RequestOptions.skipMemoryCacheOf(false));
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        int id = view.getId();
        if (id == R.id.imageView_adapter_video) {
            gridItem_position = position;
            LocalVideoEditBean.WorklistBean.SceneBean sceneBean = list_scene.get(position);
            String type = sceneBean.getType();
            if (type.equals("text")) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                String str = "";
                // Edited text in content_new takes priority; the template text is the fallback,
                // and null becomes an empty string.
                if (!sceneBean.getContent_new().equals("")) {
                    str = sceneBean.getContent_new();
                } else {
                    str = sceneBean.getContent();
                }
                if (str == null) {
                    str = "";
                }
                // Shadow, line height and spacing are stored as strings in the bean and parsed to
                // floats for the editor.
                float shadowoffset = StringUtils.stringToFloat(sceneBean.getShadowoffset());
                float shadowalpha = StringUtils.stringToFloat(sceneBean.getShadowalpha());
                float lineheight = StringUtils.stringToFloat(sceneBean.getLineheight());
                float space = StringUtils.stringToFloat(sceneBean.getSpace());
                LocalTextParam localTextParam = new LocalTextParam(sceneBean.getColor(), sceneBean.getStrokecolor(), unZipPath + "/" + sceneBean.getS(), sceneBean.getW(), sceneBean.getH(), sceneBean.getAlign(),
                        str, sceneBean.getSize(), sceneBean.getStrokewidth(), sceneBean.getFontname(), shadowoffset,
                        shadowalpha, sceneBean.getShadowcolor(), lineheight, space, sceneBean.getDefaultFontName());
                bundle.putSerializable("param", localTextParam);

                intent.putExtras(bundle);
                intent.setClass(this, TextEditLocalActivity.class);
                // Request code 1 returns a LocalTextParam that onActivityResult copies back onto
                // the scene at gridItem_position.
                startActivityForResult(intent, 1);
            } else if (type.equals("image")) {
                //进入图片裁剪页面
                String savePath = unZipPath + File.separator + sceneBean.getS();
                String path = sceneBean.getOriginalS();
                // A recorded source image that was deleted from the device sends the user to pick
                // a new one instead of cropping.
                if (path != null && !path.equals("")) {
                    File file = new File(path);
                    if (!file.exists()) {
                        skipToGallery();
                        return;
                    } else {
                        path = sceneBean.getOriginalS();
                    }
                }
                // A scene already replaced reopens cropping on its original photo under request 4
                // and overwrites the template image at savePath. An unreplaced one goes through
                // the gallery (request 2) and then cropping.
                if (sceneBean.isHasReplace()) {
                    Intent intent = new Intent();
                    intent.setClass(this, CropForLocalRenderActivity.class);
                    intent.putExtra("path", path);
                    intent.putExtra("width", sceneBean.getW());
                    intent.putExtra("height", sceneBean.getH());
                    intent.putExtra("sort", "NO_CHANGE");
                    intent.putExtra("savePath", savePath);
                    startActivityForResult(intent, 4);
                } else {
                    skipToGallery();
                }
            }
        } else if (id == R.id.imageView_below_scene) {
            // Refills list_scene in place with the chosen page's scenes and updates thumbnail and
            // label, e.g. position 2 of 5 shows "3/5".
            list_scene.clear();
            list_scene.addAll(list.get(position).getScene());
            localVideoAdapter.notifyDataSetChanged();
            String thumb = list.get(position).getThumb();
            String gif = list.get(position).getGif();
            setThumbUrl(thumb, gif, imageView_thumb_video_edit);
            textView_page.setText((position + 1) + "/" + list.size());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {

            hasModify = true;
            switch (requestCode) {
                case IMAGESELECTBATCH:
                    // Picks are matched by index to list_batch_scene; the picker's maximum was set
                    // to that list's size, so each index has a scene. Work runs on the shared
                    // single executor and UI updates go back to the main thread.
                    ArrayList<String> images = data.getStringArrayListExtra("select_result");
                    loadingDailog = showLoadingDialog2();
                    ExecutorsUtils.getSingleExcutorService().execute(new Runnable() {
                        @Override
                        public void run() {

                            for (int i = 0; i < images.size(); i++) {
                                LocalVideoEditBean.WorklistBean.SceneBean sceneBean = list_batch_scene.get(i);
                                sceneBean.setHasReplace(true);
                                sceneBean.setOriginalS(images.get(i));
                                String savePath = unZipPath + "/" + sceneBean.getS();
                                int imageFormat = SaveBitmapUtils.getImageFormat(savePath);
                                // Each pick is turned into a blur-filtered bitmap at the scene's
                                // w×h and written over the template image in that file's existing
                                // format.
                                SaveBitmapUtils.saveBitmapToSD(SaveBitmapUtils.generateGaussianBlurFilterBitmap(getContext(), images.get(i), sceneBean.getW(), sceneBean.getH()), savePath, imageFormat);
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingDailog.dismiss();
                                    localVideoAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    });
                    break;
                case 1:

                    //编辑完文字
                    LocalTextParam param = (LocalTextParam) data.getSerializableExtra("param");
                    // Only alignment, colour, content, stroke, size and font are copied back;
                    // colours are stored as strings.
                    LocalVideoEditBean.WorklistBean.SceneBean sceneBean = list_scene.get(gridItem_position);
                    sceneBean.setAlign(param.getAlgin());
                    sceneBean.setColor(param.getColor() + "");
                    sceneBean.setContent_new(param.getContent());
                    sceneBean.setStrokewidth(param.getStrokeWidth());
                    sceneBean.setSize(param.getTextSize());
                    sceneBean.setStrokecolor(param.getStrokeColor() + "");
                    sceneBean.setFontname(param.getFontName());
                    localVideoAdapter.notifyDataSetChanged();
                    break;

                case 2:
                    //裁剪图片
                    ArrayList<String> result = data.getStringArrayListExtra("select_result");
                    Intent cropIntent = new Intent(this, CropForLocalRenderActivity.class);
                    // Only the first picked path is used, cropped to the tapped scene's size and
                    // saved over its template image under request 1000.
                    String path = result.get(0);
                    String savePath = unZipPath + File.separator + list_scene.get(gridItem_position).getS();
                    cropIntent.putExtra("path", path);
                    cropIntent.putExtra("savePath", savePath);
                    cropIntent.putExtra("height", list_scene.get(gridItem_position).getH());
                    cropIntent.putExtra("width", list_scene.get(gridItem_position).getW());
                    cropIntent.putExtra("sort", "NO_CHANGE");
                    startActivityForResult(cropIntent, 1000);
                    break;
                case MUSCI_OK:
                    //选取音乐
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String bgmPath = bundle.getString("bgmPath");
                        int startPoint = bundle.getInt("startPoint");
                        // Stores the chosen track and its start offset; both feed the exporter's
                        // music step.
                        localVideoEditBean.getWorkinfo().setStartMusicTime(startPoint);
                        localVideoEditBean.getWorkinfo().setBgMusic(bgmPath);
                    }
                    break;

            }
            // resultCode 3 carries the uncropped source path, stored so later taps can re-crop
            // from it and so the scene counts as replaced.
            if (resultCode == 3) {
                String originPath = data.getStringExtra("originPath");
                LocalVideoEditBean.WorklistBean.SceneBean sceneBean = list_scene.get(gridItem_position);
                sceneBean.setOriginalS(originPath);
                sceneBean.setHasReplace(true);
                localVideoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Single-image picker with camera, three columns and select mode 0, returning under request
     * code 2.
     */
    private void skipToGallery() {
        ImageSelector imageSelector = ImageSelector.create();
        MediaSelectConfig mediaSelectConfig = new MediaSelectConfig();
        mediaSelectConfig.setMediaType(10);
        mediaSelectConfig.setShowCamera(true);
        mediaSelectConfig.setDuration(0);
        mediaSelectConfig.setImageSpanCount(3);
        mediaSelectConfig.setSelectMode(0);
        imageSelector.setMediaConfig(mediaSelectConfig);
        imageSelector.startImageAction(LocalVideoEditActivity.this, 2);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            //退出
            case R.id.imageView_back__video_edit:

                // Opens the exit confirmation; its exit and cancel buttons are handled below.
                openPopuWindow(popupWindowView, Gravity.BOTTOM);
                break;
            case R.id.button_cancel_popupWindow:
                popupWindowUtils.dismissPopupWindow();
                break;
            case R.id.button_no_save_popupWindow:

                // Deletes the unZip folder on a background thread while finish() runs at once, so
                // the deletion may still be running after the screen closes.
                executors.execute(new Runnable() {
                    @Override
                    public void run() {
                        FileUtil.deleteAllFile(getFilesDir().getPath() + "/unZip");

                    }
                });

                finish();
                break;

            //换背景音乐
            case R.id.radioButton_music_video_edit:

                // Rounds the colour layer's length up to whole seconds for the music screen, e.g.
                // 12.3 s becomes 13.
                CommonConstants.MUSIC_DURATION = (int) Math.ceil(getDuration(unZipPath + "/mvColor.mp4"));
                intent.setClass(this, ChangeMusicForLocalRender.class);
                bundle.putString("musicPath", localVideoEditBean.getWorkinfo().getBgMusic());
                intent.putExtras(bundle);
                startActivityForResult(intent, MUSCI_OK);
                break;

            case R.id.textView_remove_water_video_edit:
                skipToVipManager();
                break;
            case R.id.textView_finish_video_edit:
                //导出视频
                MobclickAgent.onEvent(this, "LocalGenerate");
                if (hasModify) {
                    fileName = System.currentTimeMillis() + "";
                }
                // Every image scene on every page must be replaced; e.g. five image scenes with
                // three replaced shows a toast asking for 2 more.
                int unReplacedCount = caculateUnReplaceImage();
                if (unReplacedCount == 0) {
                    exportVideo();
                } else {
                    ToastUtil.showCenter("还有" + unReplacedCount + "张图片没有替换," + "请继续替换");
                }

                break;
            case R.id.relativeLayout_pay:
                //去购买
                requestTask(4);
                popupWindowUtils.dismissPopupWindow();
                break;

            case R.id.relativeLayout_open_vip:
                skipToVipManager();
                popupWindowUtils.dismissPopupWindow();
                break;

            case R.id.relativeLayout_batch:
                int size = list_batch_scene.size();
                if (size > 0) {
                    // Batch picker in select mode 1, limited to the number of image scenes.
                    skipToGallery(IMAGESELECTBATCH, 10, 1, 0, size);
                } else {
                    ToastUtil.show(R.string.no_image_batch);
                }
                break;
        }
    }


    /**
     * A visible button means the export would be watermarked. If the status recomputed now is
     * STATUS_VIP, the user is sent to the VIP screen instead of exporting; otherwise export goes
     * ahead with the watermark. A hidden button exports without it.
     */
    private void exportVideo() {
        if (textView_remove_water_video_edit.getVisibility() == View.VISIBLE) {
            if (judgeRemoveWaterVisible() == STATUS_VIP) {
                skipToVipManager();
            } else {
                water = true;
                showAdvsDialog(localVideoEditBean.getWorkinfo().getIs_open_adv(), EXPORT_VIDEO_AD);
            }
        } else {
            water = false;
            showAdvsDialog(localVideoEditBean.getWorkinfo().getIs_open_adv(), EXPORT_VIDEO_AD);
        }
    }

    /**
     * Whatever its arguments, it sends request 6; the export continues in case 6 of onSuccess.
     */
    private void showAdvsDialog(int isOpenAdvs, int flag) {

        requestTask(6);
    }

    /**
     * Returns the count of image scenes minus those flagged hasReplace, e.g. 4 images with 1
     * replaced gives 3.
     */
    private int caculateUnReplaceImage() {
        int replacedNum = 0;
        int sum = 0;
        int size = localVideoEditBean.getWorklist().size();
        for (int i = 0; i < size; i++) {
            LocalVideoEditBean.WorklistBean worklistBean = localVideoEditBean.getWorklist().get(i);
            List<LocalVideoEditBean.WorklistBean.SceneBean> scene = worklistBean.getScene();
            int size1 = scene.size();
            for (int j = 0; j < size1; j++) {
                LocalVideoEditBean.WorklistBean.SceneBean sceneBean = scene.get(j);
                String type = sceneBean.getType();
                if (type.equals("image")) {
                    sum++;
                    if (sceneBean.isHasReplace()) {
                        replacedNum++;
                    }
                }
            }
        }
        return sum - replacedNum;
    }

    private void skipToVipManager() {
        startActivity(new Intent(this, VipManagerActivity.class));
    }

    /**
     * BOTTOM anchors the popup to the bottom of the root layout, and any other gravity centres it.
     * onDismiss restores the window alpha.
     */
    private void openPopuWindow(View view, int gravity) {

        popupWindowUtils.initPopupWindow(this).setOnDismissListener(this);
        popupWindowUtils.makePopupWindowFromBottom(view);
        if (gravity == Gravity.BOTTOM) {
            popupWindowUtils.showPopupWindowFromBotton(this.relativeLayout_video_edit, 0, 0);
        } else {
            popupWindowUtils.showPopupWindowFromCenter(this.relativeLayout_video_edit);
        }
    }

    /**
     * Reads encode.json and decrypts it with the zip name. A missing file or failed decryption
     * ends the export by dismissing the loading dialog; success hands the JSON to Lottie.
     */
    public void decryptData() {
        String content = FileUtil.readFile(unZipPath + "/encode.json");
        if (content != null) {
            String json = DecryptJson.decryptJson(content, zipModelBean.getZipname());
            if (json != null) {
                playLottieAnimation(json, unZipPath);
            } else {
                loadingDailog.dismiss();
                ToastUtil.show("解密失败");
            }
        } else {
            loadingDailog.dismiss();
        }

    }

    private void playLottieAnimation(String json, String path) {
        // replaceAll treats its first argument as a regex, and here it rewrites every occurrence
        // of that text, keys and values alike, before parsing.
        String replace = json.replaceAll("fonts", "test");
        // Parsing is asynchronous; once loaded, hasModify decides between a new render and
        // reopening the previous output under the unchanged fileName.
        LottieComposition.Factory.fromJsonString(replace, new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(@Nullable LottieComposition composition) {
                lottieComposition = composition;
                if (hasModify) {
                    muxerVideo();
                } else {
                    loadingDailog.dismiss();
                    skipToLocalVideoPreviewActivity();
                }

            }
        });
    }

    private void muxerVideo() {

        // The template's pipeline choice is read before switchButton, which may still force it to
        // 0.
        template_position = localVideoEditBean.getWorkinfo().getTemplate_position();
        Log.i("MDL", "template_position:" + template_position);
        switchButton();

    }

    /**
     * Configures the exporter, derives all paths, prepares the watermark images, then queues the
     * pipeline chosen by template_position. It needs a loaded composition and a frame rate other
     * than -1; otherwise it shows a toast.
     */
    private void switchButton() {
        if (localVideoEditBean == null) {
            return;
        }
        float frameRate = localVideoEditBean.getWorkinfo().getRate();
        // A rate of 0 in the template means "unknown", so it is read from mvColor.mp4 instead.
        if (frameRate == 0) {
            frameRate = getFrameRate(unZipPath + "/mvColor.mp4");
        }

        if (lottieComposition != null && frameRate != -1) {
            LottieExportVideo lottieExportVideo = new LottieExportVideo(lottieComposition, frameRate, this, imageView_updateDrawable);
            lottieExportVideo.setDensity(getResources().getDisplayMetrics().density);
            lottieExportVideo.init();
            lottieExportVideo.setImageFileDelegate(unZipPath + "/images/");
            lottieExportVideo.setExportProgressCallback(this);
            String pathMask = unZipPath + "/mvMask.mp4";
            String pathColor = unZipPath + "/mvColor.mp4";
            String pathMusic = localVideoEditBean.getWorkinfo().getBgMusic();
            String pathMaskScreen = unZipPath + "/mvMaskScreen.mp4";
            String pathMvBg = unZipPath + "/mvBg.mp4";
            float duration = getDuration(pathColor);


            // Example: fileName "12345" and zip "abc.zip" give App.generate + "12345abc.mp4".
            // skipToLocalVideoPreviewActivity rebuilds the same path, so both must change
            // together.
            String output = App.generate + fileName + zipModelBean.getZipname().split("\\.")[0] + ".mp4";
            File file = new File(output);
            // An old file at this path is removed first, so the export writes a fresh file.
            if (file.exists()) {
                file.delete();
            }
            // Intermediate Lottie layer video, written to the crop folder under the same
            // timestamp.
            String path_lottie = App.cropVideoDir + fileName + ".mp4";
            File fileMvBg = new File(pathMvBg);
            File fileWater = new File(getFilesDir().getAbsolutePath() + "/left_top_water_img.png");
            File rightWater = new File(getFilesDir().getAbsolutePath() + "/right_down_water_img.png");
            File fileLottie = new File(path_lottie);
            File file_pathMaskScreen = new File(pathMaskScreen);

            // Templates with a mask-screen layer always take pipeline 0, which uses the light
            // FFmpeg merge.
            if(file_pathMaskScreen.exists()){
                template_position = 0;
            }
            if (water) {
                // Watermark data comes from request 5; without it the export stops here with a
                // toast asking the user to wait.
                if (waterMarkData == null) {
                    loadingDailog.dismiss();
                    ToastUtil.show("当前网络状况较差，请稍等后导出");
                    return;
                } else {
                    String absolutePath = getFilesDir().getAbsolutePath();
                    String leftTopWaterPath = absolutePath + "/left_top_water_img.png";
                    boolean fileLeftTopWater = FileUtil.isExist(leftTopWaterPath);
                    // Each watermark image is recopied from assets when it is missing or its MD5
                    // differs from the expected value.
                    if (!fileLeftTopWater || !Objects.equals(Md5Utils3.getFileMD5(leftTopWaterPath), "f2461b6a0c319edade765afdfa37a77")) {

                        AssetsUtils.copyDirFromAssets(this, "left_top_water_img.png", absolutePath + "/left_top_water_img.png");

                    }
                    String rightDownWaterPath = absolutePath + "/right_down_water_img.png";
                    boolean fileRightDownWater = FileUtil.isExist(rightDownWaterPath);
                    if (!fileRightDownWater || !Objects.equals(Md5Utils3.getFileMD5(rightDownWaterPath), "ba38f8684ce5e5ef9a0ed8170362fd22")) {
                        AssetsUtils.copyDirFromAssets(this, "right_down_water_img.png", absolutePath + "/right_down_water_img.png");
                    }
                }
            }

            Log.i("MDL", "pathColor:" + pathColor);
            Log.i("MDL", "pathColor:" + pathMask);
            Log.i("MDL", "pathColor:" + pathMusic);
            Log.i("MDL", "pathColor:" + pathMaskScreen);
            Log.i("MDL", "output:" + output);
            Log.i("MDL", "startTime:" + localVideoEditBean.getWorkinfo().getStartMusicTime());


            // The render runs on the single executor; the loading dialog is swapped on the UI
            // thread for the progress dialog, which the callbacks update.
            executorService.execute(new Runnable() {
                @Override
                public void run() {


                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDailog.dismiss();
                            uploadDialog.show();
                            uploadDialog.setUploadNumVisible(View.GONE);
                            uploadDialog.setUploadNum_txtMsg("处理中");
                        }
                    });
                    // Pipelines 0 and 1 render the Lottie layer first (over mvBg.mp4 when present)
                    // and then merge it in FFmpeg. Pipeline 2 renders over mvColor.mp4 and then
                    // adds music. Pipeline 4 merges with the mask-screen layer and a music start
                    // of 0. No other value matches a case, so nothing is rendered.
                    switch (template_position) {
                        case 0:

                            //生成lottieVideo
                            if (fileMvBg.exists()) {
                                lottieExportVideo.setDataSource(pathMvBg);
                                lottieExportVideo.generateLottieFirstMvBg(fileLottie);
                            } else {
                                lottieExportVideo.generateLottieFirst(fileLottie);
                            }

                            if (fileLottie.exists()) {
                                if (file_pathMaskScreen.exists()) {
                                    lottieExportVideo.genrateFFmepgeLight(path_lottie, pathColor, pathMusic, output, duration, localVideoEditBean.getWorkinfo().getStartMusicTime(), fileWater.getPath(), water, rightWater.getPath(), true);

                                } else {
                                    lottieExportVideo.genrateFFmpegMp4(path_lottie, pathColor, pathMask, pathMusic, output, duration, localVideoEditBean.getWorkinfo().getStartMusicTime(), fileWater.getPath(), water, rightWater.getPath(), true);

                                }
                            } else {
                                ToastUtil.show("上传失败");
                            }
                            break;
                        case 1:
                            //生成lottieVideo
                            if (fileMvBg.exists()) {
                                lottieExportVideo.setDataSource(pathMvBg);
                                lottieExportVideo.generateLottieFirstMvBg(fileLottie);
                            } else {
                                lottieExportVideo.generateLottieFirst(fileLottie);
                            }

                            if (fileLottie.exists()) {
                                if (file_pathMaskScreen.exists()) {
                                    lottieExportVideo.genrateFFmepgeLight(path_lottie, pathColor, pathMusic, output, duration, localVideoEditBean.getWorkinfo().getStartMusicTime(), fileWater.getPath(), water, rightWater.getPath(), true);

                                } else {
                                    // Unlike pipeline 0, the colour layer and the Lottie layer are
                                    // passed in swapped order.
                                    lottieExportVideo.genrateFFmpegMp4(pathColor, path_lottie, pathMask, pathMusic, output, duration, localVideoEditBean.getWorkinfo().getStartMusicTime(), fileWater.getPath(), water, rightWater.getPath(), true);

                                }
                            } else {
                                ToastUtil.show("上传失败");
                            }

                            break;
                        case 2:
                            // The colour video is the data source, so the Lottie frames are
                            // rendered onto it before music and watermark are added.
                            lottieExportVideo.setDataSource(pathColor);
                            lottieExportVideo.generateLottieMp4(fileLottie);
                            //检查生成的文件是否存在
                            if (fileLottie.exists()) {

                                lottieExportVideo.generateLottieMusic(localVideoEditBean.getWorkinfo().getBgMusic(), path_lottie, output, fileWater.getPath(), localVideoEditBean.getWorkinfo().getStartMusicTime(), duration, water, rightWater.getPath(), true);

                            } else {
                                ToastUtil.show("上传失败");
                            }
                            break;

                        case 4:
                            File pathColorFile = new File(pathColor);
                            // With mvColor.mp4 present, the existing Lottie file path is merged
                            // directly; without it, the Lottie layer is rendered first.
                            if (pathColorFile.exists()) {
                                lottieExportVideo.setDataSource(pathColor);
                                File lottieFile = new File(path_lottie);
                                lottieExportVideo.genrateFFmepgeLight(lottieFile.getAbsolutePath(), pathMaskScreen, pathMusic, output, duration, 0, fileWater.getPath(), water, rightWater.getPath(), true);
                            } else {
                                lottieExportVideo.generateLottieFirst(new File(path_lottie));
                                lottieExportVideo.genrateFFmepgeLight(path_lottie, pathMaskScreen, pathMusic, output, duration, 0, fileWater.getPath(), water, rightWater.getPath(), true);
                            }

                            break;
                    }
                }
            });


        } else {
            loadingDailog.dismiss();
            ToastUtil.show(R.string.mismacth_condition);
        }
    }

    /**
     * Returns 25 unless a video track declares a frame rate; with several video tracks, the last
     * declared rate wins. An IOException also leaves 25.
     */
    private int getFrameRate(String path) {
        int frameRate = 25;
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            int numTracks = extractor.getTrackCount();
            for (int i = 0; i < numTracks; ++i) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/")) {
                    if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                        frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            extractor.release();
        }

        return frameRate;
    }


    /**
     * MediaPlayer reports milliseconds, so the value is divided by 1000 to give seconds, e.g.
     * 12300 ms becomes 12.3. A failed read returns 0.
     */
    private float getDuration(String path) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        float time = 0;
        try {
            mediaPlayer.setDataSource(path);
            mediaMetadataRetriever.setDataSource(path);
            mediaPlayer.prepare();
            time = mediaPlayer.getDuration();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            mediaPlayer.release();
            try {
                mediaMetadataRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return time / 1000;
    }

    /**
     * 合成进度回调
     *
     * @param percent
     */
    @Override
    public void exportProgress(float percent) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uploadDialog.setMessage((int) (percent * 100));
            }
        });
    }


    /**
     * 合成成功回调
     */
    @Override
    public void success() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finishNum++;
                if (finishNum == 2) {
                    uploadDialog.dismiss();
                    lottieComposition = null;
                    ToastUtil.show(R.string.export_success);
                    skipToLocalVideoPreviewActivity();
                    finishNum = 0;
                    hasModify = false;
                } else {
                    uploadDialog.setUploadNum_txtMsg("正在合成");
                    uploadDialog.setCurrentImage(1);
                    uploadDialog.setMessage(0);
                }

            }
        });

    }

    /**
     * 跳转到本地视频预览页面
     */

    private void skipToLocalVideoPreviewActivity() {

        Intent intent = new Intent(this, LocalVideoPreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("path", App.generate + fileName + zipModelBean.getZipname().split("\\.")[0] + ".mp4");
        bundle.putString("title", localVideoEditBean.getWorkinfo().getTitle());
        bundle.putString("fileName", fileName);
        bundle.putInt("screen_type", localVideoEditBean.getWorkinfo().getScreen_type());
        intent.putExtras(bundle);
        startActivity(intent);

    }

    /**
     * 合成失败回调
     */
    @Override
    public void failure() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(R.string.export_failure);
                uploadDialog.dismiss();
                finishNum = 0;
            }
        });

    }

    @Override
    public void onDismiss() {

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 1f;
        getWindow().setAttributes(params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (popupWindowUtils != null) {
            popupWindowUtils.dismissPopupWindow();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disMissDialog(String msg) {
        if (msg.equals("success")) {
            localVideoEditBean.getWorkinfo().setIs_open_adv(0);
            requestTask(EXPORT_VIDEO_AD);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!popupWindowUtils.isShow()) {
                openPopuWindow(popupWindowView, Gravity.BOTTOM);
                return true;
            } else {
                popupWindowUtils.dismissPopupWindow();
            }
        }
        return super.onKeyDown(keyCode, event);

    }


    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    @Override
    public void onstart() {

    }

    @Override
    public void onSuccess(File result) {
        ToastUtil.show(R.string.prepare_resource_finish);
        if (loadingDailog != null) {
            loadingDailog.dismiss();
        }
    }

    @Override
    public void onFail(String error) {
        if (loadingDailog != null) {
            loadingDailog.dismiss();
        }
    }

    @Override
    public void onFinished() {
        if (loadingDailog != null) {
            loadingDailog.dismiss();
        }
    }


    /**
     * Generic picker: the duration applies only when mediaType is not 10, maxNum caps how many
     * items can be picked, and the result returns under requestCode.
     */
    private void skipToGallery(int requestCode, int mediaType, int mode, int duration, int maxNum) {
        ImageSelector imageSelector = ImageSelector.create();
        MediaSelectConfig mediaSelectConfig = new MediaSelectConfig();
        mediaSelectConfig.setMediaType(mediaType);
        if (mediaType != 10) {
            mediaSelectConfig.setDuration(duration);
        }
        mediaSelectConfig.setMaxCount(maxNum);
        mediaSelectConfig.setShowCamera(true);
        mediaSelectConfig.setMvMuti(false);
        mediaSelectConfig.setImageSpanCount(3);
        mediaSelectConfig.setSelectMode(mode);
        imageSelector.setMediaConfig(mediaSelectConfig);
        imageSelector.startImageAction(LocalVideoEditActivity.this, requestCode);
    }
}
