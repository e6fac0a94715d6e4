/*
 * Drives an editing screen where each scene of a template gets its own ImageMattingFragment page,
 * and a horizontal strip shows one thumbnail per scene for quick navigation. Export runs as a
 * chain: the fragments save their images, request 6 logs the export on the server, its success
 * decrypts the template's encode.json into a Lottie composition, and switchButton renders and
 * merges the videos on a single background thread. ExportProgressCallback events then drive an
 * upload-style progress dialog, and the second success opens the preview screen. The hasModify and
 * fileName fields are shared across this chain, and they decide whether a new render is needed or
 * the last output can be reused.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.app.CommonConstants;
import com.selnetec.chuangyingdiy.callback.ExportProgressCallback;
import com.selnetec.chuangyingdiy.callback.OnFragmentBitmapBackToActivity;
import com.selnetec.chuangyingdiy.callback.OnItemClickListener;
import com.selnetec.chuangyingdiy.callback.XDownLoadCallBack;
import com.selnetec.chuangyingdiy.dialog.UploadDialog;
import com.selnetec.chuangyingdiy.model.bean.BuyShowBean;
import com.selnetec.chuangyingdiy.model.bean.CreateVideoBean;
import com.selnetec.chuangyingdiy.model.bean.LocalVideoEditBean;
import com.selnetec.chuangyingdiy.model.bean.LoginSmsBean;
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.model.bean.WaterMarkData;
import com.selnetec.chuangyingdiy.model.bean.ZipModelBean;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.utils.DecryptJson;
import com.selnetec.chuangyingdiy.utils.LottieExportVideo;
import com.selnetec.chuangyingdiy.utils.PopupWindowUtils;
import com.selnetec.chuangyingdiy.utils.SPUtils;
import com.selnetec.chuangyingdiy.utils.SpacesItemForRecycleView;
import com.selnetec.chuangyingdiy.utils.XutilsHttp;
import com.selnetec.chuangyingdiy.utils.upload.UploadImagesThread;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.selnetec.chuangyingdiy.view.adapter.H5VideoEditViewPagerAdapter;
import com.selnetec.chuangyingdiy.view.adapter.ImageMatAdapter;
import com.selnetec.chuangyingdiy.view.fragment.ImageMattingFragment;
import com.cykjlibrary.util.FileUtil;
import com.cykjlibrary.util.LoadingDailog;
import com.cykjlibrary.util.ToastUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.jessyan.autosize.internal.CancelAdapt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the activity and as the listener for its own clicks, popup dismissal, fragment
 * thumbnails, watermark downloads and export progress, so every callback below updates this
 * activity's fields directly.
 */
public class ImageMattingActivity extends BaseActivity implements View.OnClickListener, PopupWindow.OnDismissListener, OnFragmentBitmapBackToActivity,XDownLoadCallBack, ExportProgressCallback, CancelAdapt {

    @BindView(R.id.imageView_back__video_edit)
    ImageView imageView_back__video_edit;
    @BindView(R.id.textView_title_video_edit)
    TextView textView_title_video_edit;
    @BindView(R.id.textView_remove_water_video_edit)
    ImageView textView_remove_water_video_edit;
    @BindView(R.id.viewpager_editor)
    ViewPager viewPager_editor;
    @BindView(R.id.recyclerView_horizontal_video_edit)
    RecyclerView recyclerView_horizontal_video_edit;
    @BindView(R.id.textView_finish_video_edit)
    TextView textView_finish_video_edit;
    @BindView(R.id.radioButton_music_video_edit)
    RadioButton radioButton_music_video_edit;
    @BindView(R.id.relativeLayout_imageMat)
    RelativeLayout relativeLayout_imageMat;
    @BindView(R.id.lottieAnimationView)
    LottieAnimationView lottieAnimationView;
    @BindView(R.id.imageView_updateDrawable)
    ImageView imageView_updateDrawable;
    @BindView(R.id.relativeLayout_batch)
    RelativeLayout relativeLayout_batch;
    /**
     * Two inflated layouts reused by openPopuWindow: the exit confirmation shown from the bottom
     * and the pay-to-remove-watermark panel shown in the center.
     */
    private View popupWindowView, removeWaterView;
    private PopupWindowUtils popupWindowUtils;
    /**
     * Request code for the music picker, checked in onActivityResult.
     */
    private static final int MUSCI_OK = 999;
    private static final int REMOVE_WATER_AD = 1;
    private ImageMatAdapter imageMatAdapter;

    private static final int EXPORT_VIDEO_AD = 2;
    private WaterMarkData waterMarkData;
    /**
     * True when the export must carry the logo watermark; exportVideo sets it, request 6 sends it
     * as 1 or 0, and switchButton passes it to every render call.
     */
    private boolean water;
    /**
     * Holds the last result of judgeRemoveWaterVisible, one of the four STATUS_ constants below.
     */
    private int status;
    public static final int STATUS_USERVIP = 1;
    public static final int STATUS_HOT = 2;//热门模板
    public static final int STATUS_NOT_HOT = 3;
    public static final int STATUS_VIP = 4;
    private TextView textViewContent;
    /**
     * Millisecond timestamp that names both the intermediate Lottie video and the final output, so
     * it must stay the same between export and preview.
     */
    private String fileName;
    private ZipModelBean zipModelBean;
    private int mat_type;
    private LocalVideoEditBean localVideoEditBean;
    private LottieComposition lottieComposition;
    private LoadingDailog loadingDailog;
    /**
     * Scene thumbnails sent back by the fragments; the adapter shows this same list object, and
     * onDestroy recycles every bitmap in it.
     */
    private List<Bitmap> list = new ArrayList<>();
    private String unZipPath;
    private PosterPresenter posterPresenter;
    private UploadDialog uploadDialog;
    private UploadImagesThread uploadImagesThread = null;
    private List<File> list_file = new ArrayList<>();
    /**
     * Counts success callbacks for the current export; the render reports success twice (Lottie
     * pass, then merge), and only the second one counts as done.
     */
    private int finishNum = 0;
    /**
     * Render mode read from the template; switchButton forces it to 0 when mvMaskScreen.mp4
     * exists.
     */
    private int template_position;
    private List<CreateVideoBean.WorklistBean.SceneBean> list_needSave = new ArrayList<>();
    private List<Fragment> list_fragment = new ArrayList<>();
    private H5VideoEditViewPagerAdapter h5VideoEditViewPagerAdapter;
    /**
     * Starts true so the first export always renders; success sets it false, so a repeated export
     * with no edits goes straight to the preview of the existing file, while music changes,
     * payments or status refreshes set it true again.
     */
    private boolean hasModify = true;
    /**
     * A single thread, so two exports started back to back run one after another and not at the
     * same time.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_imagematting);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        // Needed for disMissDialog to receive events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        posterPresenter = new PosterPresenter(this);
        textView_title_video_edit.setVisibility(View.GONE);
        radioButton_music_video_edit.setVisibility(View.VISIBLE);
        textView_finish_video_edit.setText("导出");
        textView_remove_water_video_edit.setVisibility(View.VISIBLE);
        // With no extras nothing below is initialised, so the adapter, fragments and beans used
        // later stay null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Fetches watermark data right away, so the logo can be downloading before the user
            // presses export.
            requestTask(5);
            mat_type=bundle.getInt("mat_type");
            localVideoEditBean = (LocalVideoEditBean) bundle.getSerializable("localVideoEditBean");
            zipModelBean = (ZipModelBean) bundle.getSerializable("zipModelBean");
            unZipPath = bundle.getString("unZipPath");
            uploadDialog = new UploadDialog(ImageMattingActivity.this, R.style.customDialog, R.layout.dialpg_uploadfile, 0, 2, "正在上传");
            // Order matters: initViewPagerAdapter reads list_fragment's size, so initFragments
            // must fill it first, and initEvent later attaches the click listener to the adapter
            // created here.
            initAdapter();
            initPopupWindow();
            initFragments();
            initViewPagerAdapter();
            if (judgeUserStatus()) {
                textView_remove_water_video_edit.setVisibility(View.GONE);
            } else {
                textView_remove_water_video_edit.setVisibility(View.VISIBLE);
            }
            // The template's own audio is the default background music until the music picker
            // returns a different path.
            localVideoEditBean.getWorkinfo().setBgMusic(unZipPath + "/backgroundAudio.mp3");
        }


    }

    private void initViewPagerAdapter() {
        h5VideoEditViewPagerAdapter = new H5VideoEditViewPagerAdapter(getSupportFragmentManager(), list_fragment);
        viewPager_editor.setAdapter(h5VideoEditViewPagerAdapter);
        // With the limit equal to the page count, for example 5 for 5 scenes, the pager never
        // destroys a scene page while the user swipes.
        viewPager_editor.setOffscreenPageLimit(list_fragment.size());
    }

    private void initFragments() {
        // One page per worklist entry; "pos" is the index the fragment sends back to
        // backBitmapToActivity, so thumbnail positions line up with pages.
        List<LocalVideoEditBean.WorklistBean> list = localVideoEditBean.getWorklist();
        LocalVideoEditBean.WorkinfoBean.ParamBean param = localVideoEditBean.getWorkinfo().getParam();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageMattingFragment imageMattingFragment = new ImageMattingFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("pos", i);
            bundle.putSerializable("bean", list.get(i));
            bundle.putString("width", param.getWidth());
            bundle.putString("height", param.getHeight());
            bundle.putInt("mat_type",mat_type);
            bundle.putString("unZipPath", unZipPath);
            imageMattingFragment.setOnFragmentBitmapBackToActivity(this);
            imageMattingFragment.setArguments(bundle);
            list_fragment.add(imageMattingFragment);
        }

    }

    /**
     * Builds both popups once; the save button is hidden, so the exit popup offers only exit or
     * cancel.
     */
    private void initPopupWindow() {
        popupWindowUtils = PopupWindowUtils.getInstance();
        popupWindowView = LayoutInflater.from(this).inflate(R.layout.popupwindow_video_edit, null);
        TextView button_save_popupWindow = (TextView) popupWindowView.findViewById(R.id.button_save_popupWindow);
        TextView button_no_save_popupWindow = (TextView) popupWindowView.findViewById(R.id.button_no_save_popupWindow);
        TextView button_cancel_popupWindow = (TextView) popupWindowView.findViewById(R.id.button_cancel_popupWindow);//取消操作
        TextView textView_popupWindow = (TextView) popupWindowView.findViewById(R.id.textView_popupWindow);
        textView_popupWindow.setText("确认退出吗");
        textView_popupWindow.setTextSize(12);
        textView_popupWindow.setTextColor(Color.parseColor("#4d4d4d"));
        button_save_popupWindow.setVisibility(View.GONE);
        button_no_save_popupWindow.setText("退出");
        button_cancel_popupWindow.setOnClickListener(this);
        button_no_save_popupWindow.setOnClickListener(this);
        button_save_popupWindow.setOnClickListener(this);


        //无限制去水印和消耗去除水印
        removeWaterView = LayoutInflater.from(this).inflate(R.layout.dialog_local_remove_water, null);
        removeWaterView.findViewById(R.id.relativeLayout_open_vip).setOnClickListener(this);
        removeWaterView.findViewById(R.id.relativeLayout_pay).setOnClickListener(this);
        textViewContent = (TextView) removeWaterView.findViewById(R.id.textViewContent);
    }

    /**
     * The adapter shares the list field, so backBitmapToActivity only has to notify it after
     * changing that list.
     */
    private void initAdapter() {
        SpacesItemForRecycleView spacesItemForRecycleView = new SpacesItemForRecycleView(5);
        imageMatAdapter = new ImageMatAdapter(list, this);
        recyclerView_horizontal_video_edit.setAdapter(imageMatAdapter);
        recyclerView_horizontal_video_edit.addItemDecoration(spacesItemForRecycleView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView_horizontal_video_edit.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    }

    @Override
    protected void initEvent() {
        imageView_back__video_edit.setOnClickListener(this);
        textView_finish_video_edit.setOnClickListener(this);
        radioButton_music_video_edit.setOnClickListener(this);
        relativeLayout_batch.setOnClickListener(this);
        textView_remove_water_video_edit.setOnClickListener(this);
        // Tapping a thumbnail shows the pager page with the same index.
        imageMatAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View item, int position) {
                viewPager_editor.setCurrentItem(position);
            }
        });

    }


    @Override
    public void onRequestData(int requestCode, String... params) {
        switch (requestCode) {
            case 1:
                posterPresenter.getOssKey(requestCode, 4);
                break;
            case 2:
                posterPresenter.getUserIndexStatus(requestCode, 4, App.loginSmsBean.getAppkey(),
                        App.loginSmsBean.getAccesstoken(),
                        App.loginSmsBean.getUserid());
                break;
            case 3:
                posterPresenter.getBuyShowData(requestCode, 4, App.loginSmsBean.getUserid(),
                        localVideoEditBean.getWorkinfo().getWorks_id() + "");
                break;
            case 4:
                posterPresenter.aeDoPay(requestCode, 4, App.loginSmsBean.getUserid(), localVideoEditBean.getWorkinfo().getWorks_id() + "", "3");
                break;
            case 5:
                posterPresenter.getWaterMarkData(requestCode, 4);
                break;
            case 6:
                // Sends the current watermark choice with the log, so exportVideo must set water
                // before this request goes out.
                int need_wartermark = water ? 1 : 0;//是否带水印
                posterPresenter.addOptLog(localVideoEditBean.getWorkinfo().getWorks_id(),
                        App.loginSmsBean.getUserid(),
                        need_wartermark,
                        requestCode,
                        4);
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object object, int skipCode) {
        super.onSuccess(requestCode, object, skipCode);
        RequestResultBean requestResultBean = (RequestResultBean) object;
        if (requestResultBean.getError() == 0) {
            switch (requestCode) {
                case 4:
                    // Payment removed the watermark, so the button hides and the next export
                    // renders again without it.
                    textView_remove_water_video_edit.setVisibility(View.GONE);
                    hasModify = true;
                    break;
                case 2:
                    // Serialising the data to JSON and parsing it again turns the generic response
                    // object into a LoginSmsBean; it is stored and read back so App.loginSmsBean
                    // matches the saved copy.
                    LoginSmsBean loginSmsBean = new Gson().fromJson(new Gson().toJson(requestResultBean.getData()), LoginSmsBean.class);
                    SPUtils.saveObj2SP(getContext(), loginSmsBean, "userBean");
                    App.loginSmsBean = (LoginSmsBean) SPUtils.getObjFromSp(getContext(), "userBean");
                    // The button stays only for a non-VIP user on a template that is neither VIP
                    // nor hot; in the three other states it hides and a new render is required.
                    if (judgeRemoveWaterVisible() == ImageMattingActivity.STATUS_NOT_HOT) {//非会员非热门
                        textView_remove_water_video_edit.setVisibility(View.VISIBLE);
                    } else {
                        textView_remove_water_video_edit.setVisibility(View.GONE);
                        hasModify = true;
                    }
                    break;
                case 6:
                    // The log succeeded, so the export chain continues: a loading dialog, then
                    // decryption, which goes on to rendering.
                    loadingDailog = showLoadingDialog2();
                    decryptData();
                    break;
                case 3:
                    // Fills the panel with the price and the user's remaining balance, then shows
                    // it centered.
                    BuyShowBean buyShowBean = (BuyShowBean) requestResultBean.getData();
                    textViewContent.setText(buyShowBean.getWatermark_price() + "传影豆去除该水印 (剩余" + buyShowBean.getAmount() + "传影豆)");
                    openPopuWindow(removeWaterView, Gravity.CENTER);
                    break;
                case 5:
                    if (requestResultBean.getError() == 0) {
                        waterMarkData = (WaterMarkData) requestResultBean.getData();
                        // The logo lives at a fixed path in the app's files folder and is
                        // downloaded only when FileUtil.judgeZipFileExits reports no match for the
                        // server hash, so repeat visits reuse it.
                        String path = getFilesDir().getAbsolutePath();
                        File file_logo = new File(path + "/logo.png");
                        if (!FileUtil.judgeZipFileExits(file_logo.getPath(), waterMarkData.getHash())) {
                            XutilsHttp.getInstance().downFile(waterMarkData.getWatermark_url(), file_logo.getPath(), this);
                        }
                    }
                    break;
            }
        } else {
            ToastUtil.show(requestResultBean.getMsg());
            if (requestCode == 4) {
                skipToChargeActivity();
            }
        }
    }

    private void skipToChargeActivity() {
        Intent intent_charge = new Intent(this, MyAccountActivity.class);
        startActivity(intent_charge);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        for (int i = 0; i < list.size(); i++) {
            Bitmap bitmap = list.get(i);
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            hasModify = true;
            if (requestCode == MUSCI_OK) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String bgmPath = bundle.getString("bgmPath");
                    int startPoint = bundle.getInt("startPoint");
                    localVideoEditBean.getWorkinfo().setStartMusicTime(startPoint);
                    localVideoEditBean.getWorkinfo().setBgMusic(bgmPath);
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.imageView_back__video_edit:
                openPopuWindow(popupWindowView, Gravity.BOTTOM);
                break;
            case R.id.radioButton_music_video_edit:
                // The picker receives the template video length in whole seconds rounded up, for
                // example 12.3 s becomes 13.
                CommonConstants.MUSIC_DURATION = (int) Math.ceil(getDuration(unZipPath + "/mvColor.mp4"));
                intent.setClass(this, ChangeMusicForLocalRender.class);
                bundle.putString("musicPath", localVideoEditBean.getWorkinfo().getBgMusic());
                intent.putExtras(bundle);
                startActivityForResult(intent, MUSCI_OK);
                break;
            case R.id.button_cancel_popupWindow:
                popupWindowUtils.dismissPopupWindow();
                break;
            case R.id.button_no_save_popupWindow:
                popupWindowUtils.dismissPopupWindow();
                finish();
                break;
            case R.id.textView_finish_video_edit:
                // A new timestamp is made only when a render will run; with no edits the old name
                // stays, so the preview path still points at the file already on disk.
                if (hasModify) {
                    fileName = System.currentTimeMillis() + "";
                }
                // Each scene's fragment saves its bitmap first, so the files under the unzip
                // folder are up to date before rendering reads them.
                updateImageBitmapPath();
                exportVideo();
                break;
            case R.id.textView_remove_water_video_edit:
                // showAdvsDialog issues request 6 here too, and its success starts decryption and
                // the export.
                showAdvsDialog(1, REMOVE_WATER_AD);
                break;
            case R.id.relativeLayout_open_vip:
                skipToVipManager();
                popupWindowUtils.dismissPopupWindow();
                break;
            case R.id.relativeLayout_pay:
                // Pays with beans for this template; on success the button hides, and on failure
                // the account screen opens.
                requestTask(4);
                popupWindowUtils.dismissPopupWindow();
                break;
        }
    }

    /**
     * The cast holds because initFragments puts only ImageMattingFragment pages into
     * list_fragment.
     */
    private void updateImageBitmapPath() {
        int size=list_fragment.size();
        for (int i=0;i<size;i++){
            ImageMattingFragment imageMattingFragment= (ImageMattingFragment) list_fragment.get(i);
            imageMattingFragment.saveBitmapToZipPath();
        }
    }


    /**
     * A visible remove-watermark button means the user has not removed it: on a VIP template the
     * user is sent to the VIP page and nothing is exported, otherwise the export carries the
     * watermark; a hidden button means a clean export.
     */
    private void exportVideo() {
        if (textView_remove_water_video_edit.getVisibility() == View.VISIBLE) {
            if (judgeRemoveWaterVisible() == ImageMattingActivity.STATUS_VIP) {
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

    private void showAdvsDialog(int is_open_adv, int code) {
        requestTask(6);
    }

    private void skipToVipManager() {
        Intent intent_vip = new Intent(this, VipManagerActivity.class);
        startActivity(intent_vip);
    }

    /**
     * 解密文件，并生成MP4文件
     */
    public void decryptData() {
        // A missing or unreadable encode.json only closes the loading dialog, with no message.
        String content = FileUtil.readFile(unZipPath + "/encode.json");
        if (content != null) {
            // The zip name is the key passed for decryption. If the file cannot be read, only the
            // loading dialog is closed.
            String encode = DecryptJson.decryptJson(content, zipModelBean.getZipname());
            if(encode!=null) {
                playLottieAnimation(encode, unZipPath);
            }else {
                if (loadingDailog != null) {
                    loadingDailog.dismiss();
                }
                ToastUtil.show("解密失败");
            }
        } else if (loadingDailog != null) {
            loadingDailog.dismiss();
        }
    }

    private void playLottieAnimation(String encode, String unZipPath) {
        // Every match of "fonts" in the JSON text is replaced with "test" before parsing;
        // replaceAll treats the first argument as a regular expression.
        final String lottieJson = encode.replaceAll("fonts", "test");
        LottieComposition.Factory.fromJsonString(lottieJson, new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(@Nullable LottieComposition composition) {
                lottieComposition = composition;
                // With no changes since the last successful export, the composition is not
                // rendered and the existing output file is opened.
                if(hasModify) {
                    muxerVideo();
                }else {
                    loadingDailog.dismiss();
                    skipToLocalVideoPreviewActivity();
                }
            }
        });
    }

    //合成视频
    private void muxerVideo() {
        // Logged before switchButton, which may still override the position.
        template_position = localVideoEditBean.getWorkinfo().getTemplate_position();
        Log.i("MDL", "template_position:" + template_position);
            switchButton();

    }


    private void skipToLocalVideoPreviewActivity() {
        Intent intent_localVideoPlay = new Intent(this, LocalVideoPreviewActivity.class);
        Bundle bundle = new Bundle();
        // Must build the same path as the output in switchButton; for example fileName "12345"
        // with zip name "tpl.zip" gives App.generate + "12345tpl.mp4", since only the text before
        // the first dot is kept.
        bundle.putString("path", App.generate + fileName + zipModelBean.getZipname().split("\\.")[0] + ".mp4");
        bundle.putString("title", localVideoEditBean.getWorkinfo().getTitle());
        bundle.putString("fileName", fileName);
        bundle.putInt("screen_type", localVideoEditBean.getWorkinfo().getScreen_type());
        intent_localVideoPlay.putExtras(bundle);
        startActivity(intent_localVideoPlay);
    }

    /*
       判断导出去除水印是否可见
    */
    private int judgeRemoveWaterVisible() {
        if (judgeUserStatus()) {
            status = STATUS_USERVIP;
        } else if (localVideoEditBean.getWorkinfo().getVip_template() == 1) {
            status = STATUS_VIP;
        } else if (localVideoEditBean.getWorkinfo().getIs_hot() == 1) {
            status = STATUS_HOT;
        } else {
            status = STATUS_NOT_HOT;
        }
        return status;
    }

    /**
     * 判断用户状态
     */
    private boolean judgeUserStatus() {
        // Either a VIP or an SVIP flag equal to 1 counts as a VIP user.
        return App.loginSmsBean.getVip_status() == 1 || App.loginSmsBean.getSvip_status() == 1;
    }


    /**
     * Prepares one LottieExportVideo from the composition and the template files, then runs the
     * render chosen by template_position on the executor; progress and results come back through
     * the ExportProgressCallback methods.
     */
    private void switchButton() {
        if (localVideoEditBean != null) {
            float rate = localVideoEditBean.getWorkinfo().getRate();
            // A rate of 0 falls back to the frame rate read from mvColor.mp4, which is 25 when the
            // file gives none.
            if (rate == 0) {
                rate = getFrameRate(unZipPath + "/mvColor.mp4");
            }
            // Without a composition, or with a rate of -1, nothing is exported, the loading dialog
            // closes and a toast is shown.
            if (lottieComposition != null && rate != -1) {
                final LottieExportVideo lottieExportVideo = new LottieExportVideo(lottieComposition, rate, this, imageView_updateDrawable);
                DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
                float density = displayMetrics.density;
                lottieExportVideo.setDensity(density);
                // The density is set before init, and the image folder and callback are set after
                // it, before any render call.
                lottieExportVideo.init();
                lottieExportVideo.setImageFileDelegate(unZipPath + "/images/");
                lottieExportVideo.setExportProgressCallback(this);
                final String pathMask = unZipPath + "/mvMask.mp4";
                final String pathColor = unZipPath + "/mvColor.mp4";
                final String pathMusic = localVideoEditBean.getWorkinfo().getBgMusic();
                final String pathMaskScreen = unZipPath + "/mvMaskScreen.mp4";
                final String pathMvbg = unZipPath + "/mvBg.mp4";
                final float duration = getDuration(pathColor);
                // An earlier file with the same name is deleted first, so the preview never shows
                // a stale result.
                final String output = App.generate + fileName + zipModelBean.getZipname().split("\\.")[0] + ".mp4";
                File file_output = new File(output);
                if (file_output.exists()) {
                    file_output.delete();
                }
                // Intermediate Lottie-only render; the final output is merged from it.
                final String lottiePath = App.cropVideoDir +  fileName + ".mp4";
                final File file_mvbg = new File(pathMvbg);//背景视频
                final File file_mvLogo = new File(getFilesDir().getAbsolutePath() + "/logo.png");//水印图片
                final File file_lottie = new File(lottiePath);
                final File file_maskScreen = new File(pathMaskScreen);

                // A screen mask file sends every template down the case 0 path.
                if (file_maskScreen.exists()) {
                    template_position = 0;
                }
                // A watermarked export needs the server data and a logo that matches its hash; if
                // the logo is missing, a download starts and the method returns, so the user must
                // press export again once the download finishes.
                if (water) {
                    if (waterMarkData == null) {
                        loadingDailog.dismiss();
                        ToastUtil.show("当前网络状况较差，请稍等后导出");
                        return;
                    }
                    if (!FileUtil.judgeZipFileExits(file_mvLogo.getPath(), waterMarkData.getHash())) {
                        ToastUtil.show(R.string.prepare_resource);
                        XutilsHttp.getInstance().downFile(waterMarkData.getWatermark_url(), file_mvLogo.getPath(), this);
                        return;
                    }
                }
                // Rendering runs off the UI thread; the dialog switch is posted back to the UI
                // thread first.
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
                    // Positions 0 and 1 render the Lottie layer, over mvBg.mp4 when it exists,
                    // then merge; they differ only in the order of the Lottie and color videos
                    // passed to genrateFFmpegMp4. Position 2 renders the Lottie layer over the
                    // color video and adds music, and position 4 merges with the screen mask and a
                    // music start of 0. Any other value matches no case.
                    switch (template_position) {
                        case 0:
                            if (file_mvbg.exists()) {
                                lottieExportVideo.setDataSource(pathMvbg);
                                lottieExportVideo.generateLottieFirstMvBg(file_lottie);
                            } else {
                                lottieExportVideo.generateLottieFirst(file_lottie);
                            }
                            if (file_lottie.exists()) {
                                if (file_maskScreen.exists()) {
                                    lottieExportVideo.genrateFFmepgeLight(lottiePath, pathColor, pathMusic, output, duration, localVideoEditBean.getWorkinfo().getStartMusicTime(), file_mvLogo.getPath(), water, null, false);
                                } else {
                                    lottieExportVideo.genrateFFmpegMp4(lottiePath, pathColor, pathMask, pathMusic, output, duration, localVideoEditBean.getWorkinfo().getStartMusicTime(), file_mvLogo.getPath(), water, null, false);
                                }
                            } else {
                                ToastUtil.show("上传失败");
                            }
                            break;
                        case 1:
                            if (file_mvbg.exists()) {
                                lottieExportVideo.setDataSource(pathMvbg);
                                lottieExportVideo.generateLottieFirstMvBg(file_lottie);
                            } else {
                                lottieExportVideo.generateLottieFirst(file_lottie);
                            }
                            if (file_lottie.exists()) {
                                if (file_maskScreen.exists()) {
                                    lottieExportVideo.genrateFFmepgeLight(lottiePath, pathColor, pathMusic, output, duration, localVideoEditBean.getWorkinfo().getStartMusicTime(), file_mvLogo.getPath(), water, null, false);
                                } else {
                                    lottieExportVideo.genrateFFmpegMp4(pathColor, lottiePath, pathMask, pathMusic, output, duration, localVideoEditBean.getWorkinfo().getStartMusicTime(), file_mvLogo.getPath(), water, null, false);
                                }
                            } else {
                                ToastUtil.show("上传失败");
                            }
                            break;
                        case 2:
                            lottieExportVideo.setDataSource(pathColor);
                            lottieExportVideo.generateLottieMp4(file_lottie);
                            if (file_lottie.exists()) {
                                lottieExportVideo.generateLottieMusic(localVideoEditBean.getWorkinfo().getBgMusic(), lottiePath, output, file_mvLogo.getPath(), localVideoEditBean.getWorkinfo().getStartMusicTime(), duration, water, null, false);
                            } else {
                                ToastUtil.show("上传失败");
                            }
                            break;
                        case 4:
                            if (new File(pathColor).exists()) {
                                lottieExportVideo.setDataSource(pathColor);
                                File newFile = new File(lottiePath);
                                lottieExportVideo.genrateFFmepgeLight(newFile.getAbsolutePath(), pathMaskScreen, pathMusic, output, duration, 0, file_mvLogo.getPath(), water, null, false);
                            } else {
                                File newFile = new File(lottiePath);
                                lottieExportVideo.generateLottieFirst(newFile);
                                lottieExportVideo.genrateFFmepgeLight(lottiePath, pathMaskScreen, pathMusic, output, duration, 0, file_mvLogo.getPath(), water, null, false);
                            }
                            break;
                    }
                    }
                });

            }else {
                loadingDailog.dismiss();
                ToastUtil.show(R.string.mismacth_condition);
            }
        }
    }


    //获取视频总时长
    private float getDuration(String path) {
        MediaPlayer mp = new MediaPlayer();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        int position = 0;
        try {
            mp.setDataSource(path);
            retriever.setDataSource(path);
            mp.prepare();
            position = mp.getDuration();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            mp.release();
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return position / 1000f;
    }

    private int getFrameRate(String filePath) {
        MediaExtractor mediaExtractor = new MediaExtractor();
        // Stays 25 when the file cannot be read or no video track states a rate; if several video
        // tracks do, the last one wins.
        int frameRate = 25;//default
        try {
            mediaExtractor.setDataSource(filePath);
            int numTracks = mediaExtractor.getTrackCount();
            for (int i = 0; i < numTracks; ++i) {
                MediaFormat format = mediaExtractor.getTrackFormat(i);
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
            //Release stuff
            mediaExtractor.release();
        }
        return frameRate;
    }


    /**
     * Each call rebuilds the popup with this activity as dismiss listener; Gravity.BOTTOM shows it
     * from the bottom, and any other value centers it.
     */
    private void openPopuWindow(View view, int style) {
        popupWindowUtils.initPopupWindow(this).setOnDismissListener(this);
        popupWindowUtils.makePopupWindowFromBottom(view);
        if (style == Gravity.BOTTOM) {
            popupWindowUtils.showPopupWindowFromBotton(relativeLayout_imageMat, 0, 0);
        } else {
            popupWindowUtils.showPopupWindowFromCenter(relativeLayout_imageMat);
        }
    }


    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);
    }

    @Override
    public void backBitmapToActivity(Bitmap bitmap, boolean isFirst, int pos) {
        Log.i("MDL", "isFirst:" + isFirst + " position:" + pos);
        if (isFirst) {
            list.add(bitmap);
        } else {
            list.set(pos, bitmap);
        }
        imageMatAdapter.notifyDataSetChanged();
    }

    @Override
    public void exportProgress(final float progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uploadDialog.setMessage((int) (progress * 100));
            }
        });
    }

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

    /**
     * A "success" event clears the template's ad flag and refreshes the user status through
     * request 2, whose result decides whether the remove-watermark button stays.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disMissDialog(String msg) {
        if (msg.equals("success")) {
            localVideoEditBean.getWorkinfo().setIs_open_adv(0);
            requestTask(2);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (popupWindowUtils.isShow()) {
                popupWindowUtils.dismissPopupWindow();
            } else {
                openPopuWindow(popupWindowView, Gravity.BOTTOM);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void backReplaceData(int success, int failed, String unZipPath) {

    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {

    }

    @Override
    public void onSuccess(File result) {
        ToastUtil.show(R.string.prepare_resource_finish);
        if (loadingDailog != null) {
            loadingDailog.dismiss();
        }
    }

    @Override
    public void onFail(String msg) {

        if (loadingDailog != null) {
            loadingDailog.dismiss();
        }
    }

    @Override
    public void onstart() {

    }

    @Override
    public void onFinished() {
        if (loadingDailog != null) {
            loadingDailog.dismiss();
        }
    }
}
