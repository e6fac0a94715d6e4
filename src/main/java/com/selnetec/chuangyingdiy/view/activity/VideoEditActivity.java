/*
 * Lets the user swap the pictures, videos and texts in the scenes of a video template, change its
 * background music, then either go on to CreateActivity or save the work to the server. Request 1
 * loads a CreateVideoBean whose worklist pages fill a horizontal page strip, and whose selected
 * page's scenes fill a three-column grid. Each edit is recorded by putting the edited scene into
 * workinfo's scene list, replacing any entry with the same aeid. Saving runs in order: collect
 * local image files, compress them, fetch an OSS key (request 3), upload each file and swap in its
 * URL, then post workinfo as JSON (request 2).
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.app.CommonConstants;
import com.selnetec.chuangyingdiy.callback.OnBackCompressFileListener;
import com.selnetec.chuangyingdiy.callback.OnItemClickListener;
import com.selnetec.chuangyingdiy.callback.XUploadFilesCallback;
import com.selnetec.chuangyingdiy.dialog.UploadDialog;
import com.selnetec.chuangyingdiy.model.bean.CreateVideoBean;
import com.selnetec.chuangyingdiy.model.bean.FileMvModelBean;
import com.selnetec.chuangyingdiy.model.bean.OssModelBean;
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.model.bean.ResponseSaveBean;
import com.selnetec.chuangyingdiy.model.bean.UploadImgBean;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.utils.GlideUtils;
import com.selnetec.chuangyingdiy.utils.NetWorkUtils;
import com.selnetec.chuangyingdiy.utils.PopupWindowUtils;
import com.selnetec.chuangyingdiy.utils.SPUtils;
import com.selnetec.chuangyingdiy.utils.SpacesItemForRecycleView;
import com.selnetec.chuangyingdiy.utils.upload.CompressImageFileAysnctask;
import com.selnetec.chuangyingdiy.utils.upload.UploadImagesThread;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.selnetec.chuangyingdiy.view.adapter.CreateVideoAdapter;
import com.selnetec.chuangyingdiy.view.adapter.CreateVideoBelowAdapter;
import com.cykjlibrary.util.ActivityStackManager;
import com.cykjlibrary.util.LoadingDailog;
import com.cykjlibrary.util.ToastUtil;
import com.google.gson.Gson;
import com.jhworks.library.ImageSelector;
import com.jhworks.library.bean.MediaSelectConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen that edits one video template; it also serves as the listener for the adapters, the
 * popup, the upload thread and the compression task, so their results arrive as callbacks on this
 * object.
 */
public class VideoEditActivity extends BaseActivity implements OnItemClickListener, View.OnClickListener, PopupWindow.OnDismissListener, XUploadFilesCallback, OnBackCompressFileListener, com.bigkoo.alertview.OnItemClickListener {

    @BindView(R.id.imageView_thumb_video_edit)
    ImageView imageView_thumb_video_edit;
    @BindView(R.id.relativeLayout_video_edit)
    RelativeLayout relativeLayout_video_edit;
    @BindView(R.id.radioGroup_video_edit)
    LinearLayout radioGroup_video_edit;
    @BindView(R.id.radioButton_scene_video_edit)
    RadioButton radioButton_scene_video_edit;//功能选项
    @BindView(R.id.radioButton_music_video_edit)
    RadioButton radioButton_music_video_edit;


    @BindView(R.id.recycleView_grid_video_edit)
    RecyclerView recyclerView_grid_video_edit;
    @BindView(R.id.recyclerView_horizontal_video_edit)
    RecyclerView recyclerView_horizontal_video_edit;

    @BindView(R.id.imageView_back__video_edit)
    ImageView imageView_back__video_edit;

    @BindView(R.id.textView_finish_video_edit)
    TextView textView_finish_video_edit;//完成
    @BindView(R.id.textView_title_video_edit)
    TextView textView_title_video_edit;//标题编辑视频

    @BindView(R.id.relativeLayout_batch)
    RelativeLayout relativeLayout_batch;//批量替换图片

    @BindView(R.id.textView_page)
    TextView textView_page;

    private CreateVideoAdapter createVideoAdapter;
    private CreateVideoBelowAdapter createVideoBelowAdapter;

    private PopupWindowUtils popupWindowUtils;

    private TextView textView_save;
    private TextView textView_cancle;
    private TextView textView_no_save;
    private View popupWindowView;

    /**
     * Spacing passed to SpacesItemForRecycleView; the same decoration instance is added to both
     * the grid and the page strip.
     */
    private int spaceItem = 5;//步长
    /**
     * Index into list_scene of the grid cell last tapped; result handlers in onActivityResult
     * write their outcome into that scene, so it must not change between launching a child screen
     * and receiving its result.
     */
    private int gridItem_position = 0;
    private int scene_position = 0;
    /**
     * Scenes of the currently shown page, backing the grid adapter; it holds the same SceneBean
     * objects as the worklist, so edits here are visible through list and createVideoBean too.
     */
    private List<CreateVideoBean.WorklistBean.SceneBean> list_scene;
    /**
     * Worklist pages backing the horizontal strip, filled once from the load response.
     */
    private List<CreateVideoBean.WorklistBean> list;
    private int id;
    private String path;//图片截取之后传递的路径
    private String musicName;

    private final static int IMAGESELECTBATCH = 10;
    private final static int CROP_RESULT = 3;
    /**
     * Compared with "system" and "work"; it decides which load request is sent and whether the
     * finish button checks imageCount.
     */
    private String flag; //system / work
    /**
     * Number of replaced images required before finishing; only read from the intent when flag is
     * "system".
     */
    private int imageCount;

    private PosterPresenter posterPresenter;
    private CreateVideoBean createVideoBean;
    /**
     * Scenes whose source_new is a local image file, collected before saving; upload callbacks use
     * their position to index this list and write back the uploaded URL.
     */
    private List<CreateVideoBean.WorklistBean.SceneBean> list_needSave;//需要保存的bean

    /**
     * Files to upload, in the same order as list_needSave; after compression it is refilled with
     * the compressed files, and that order must be kept.
     */
    private List<File> list_file;
    private LoadingDailog loadingDailog;
    private UploadDialog uploadDialog;//负责上传文件到oss
    /**
     * Passed as the type argument when loading a system template.
     */
    private int type = 2;
    /**
     * Clip length in seconds from caculateClipVideoTime, or -1 when it can't be derived; it is set
     * when a grid cell is tapped and read later as the gallery duration and as the scene end in
     * the IMAGESELECTBATCH result.
     */
    private int totalTime;//个数/时间
    private ArrayList<String> mSelectPath = new ArrayList<>();
    /**
     * Count of files uploaded so far; onFinished compares it with list_needSave.size() to know
     * when all uploads are done.
     */
    private int finishNum = 0;
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private UploadImagesThread uploadImagesThread = null;
    /**
     * Every image or video scene across all pages, in page order; batch replacement assigns the
     * i-th picked file to the i-th entry here.
     */
    private List<CreateVideoBean.WorklistBean.SceneBean> list_bacth_scene = new ArrayList<>();
    /**
     * True only while a batch pick is in progress, so the RESULT_OK branch can tell a batch pick
     * from a single-cell pick.
     */
    private boolean isMult = false;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_video_edit);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        // Registers this screen in the shared activity stack under a fixed key.
        ActivityStackManager.getInstance().pushHashMap("VideoEditActivity", this);
        // Needed for getMusicMsg to receive events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        posterPresenter = new PosterPresenter(this);
        textView_title_video_edit.setVisibility(View.GONE);
        relativeLayout_batch.setVisibility(View.VISIBLE);//视频编辑展示

        list_needSave = new ArrayList<>();
        list_scene = new ArrayList<>();
        list = new ArrayList<>();

        // Extras "id" and "type" must be present; flag is dereferenced right away, so a missing
        // "type" fails here.
        id = getIntent().getExtras().getInt("id");
        flag = getIntent().getExtras().getString("type");
        if (flag.equals("system")) {
            imageCount = getIntent().getExtras().getInt("imageCount");
        }
        SpacesItemForRecycleView spacesItem = new SpacesItemForRecycleView(spaceItem);
        createVideoAdapter = new CreateVideoAdapter(this, list_scene);
        recyclerView_grid_video_edit.setAdapter(createVideoAdapter);
        // Three columns of scene cells; the strip below uses a horizontal LinearLayoutManager
        // instead.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView_grid_video_edit.setLayoutManager(gridLayoutManager);
        recyclerView_grid_video_edit.addItemDecoration(spacesItem);


        createVideoBelowAdapter = new CreateVideoBelowAdapter(list, this);
        recyclerView_horizontal_video_edit.setAdapter(createVideoBelowAdapter);
        recyclerView_horizontal_video_edit.addItemDecoration(spacesItem);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView_horizontal_video_edit.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The popup view is inflated once and reused each time openPopuWindow shows it.
        initPopupWindow();
        // The codes passed to requestTask match the cases in onRequestData and onSuccess: 1 loads
        // the template, 2 saves it, 3 fetches the OSS key.
        requestTask(1);
    }

    private void initPopupWindow() {
        popupWindowUtils = PopupWindowUtils.getInstance();
        popupWindowView = LayoutInflater.from(this).inflate(R.layout.popupwindow_video_edit, null);
        textView_save = popupWindowView.findViewById(R.id.button_save_popupWindow);
        textView_no_save = popupWindowView.findViewById(R.id.button_no_save_popupWindow);
        textView_cancle = popupWindowView.findViewById(R.id.button_cancel_popupWindow);
        textView_cancle.setOnClickListener(this);
        textView_no_save.setOnClickListener(this);
        textView_save.setOnClickListener(this);
    }

    @Override
    protected void initEvent() {
        createVideoBelowAdapter.setOnItemClickListener(this);
        createVideoAdapter.setOnItemClickListener(this);
        imageView_back__video_edit.setOnClickListener(this);
        textView_finish_video_edit.setOnClickListener(this);
        radioButton_music_video_edit.setOnClickListener(this);
        radioButton_scene_video_edit.setOnClickListener(this);
        relativeLayout_batch.setOnClickListener(this);
    }

    /**
     * Builds the server call for each request code; the presenter reports back through onSuccess
     * or onError with the same code.
     */
    @Override
    public void onRequestData(int requestCode, String... params) {
        switch (requestCode) {
            case 1:
                // Editing an existing work loads it by user and id with the login credentials;
                // otherwise the system template is loaded by id and type.
                if (flag.equals("work")) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("userid", App.loginSmsBean.getUserid());
                    map.put("id", id + "");
                    map.put("type", "2");
                    posterPresenter.getEditWorksData(requestCode, 4, App.loginSmsBean.getAppkey(), App.loginSmsBean.getAccesstoken(), map);
                } else {
                    posterPresenter.getCreateVideoData(requestCode, 4, id, type);
                }
                break;
            case 2:
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "2");
                map.put("userid", App.loginSmsBean.getUserid() + "");
                // When re-saving an existing work, its id is written into workinfo so the server
                // updates that work.
                if (flag.equals("work")) {
                    createVideoBean.getWorkinfo().setId(id + "");
                }
                // The whole workinfo, including every edited scene with its uploaded URLs, is sent
                // as one JSON string.
                map.put("workinfo", new Gson().toJson(createVideoBean.getWorkinfo()));
                posterPresenter.getResponseSaveData(requestCode, 4, App.loginSmsBean.getAppkey(), App.loginSmsBean.getAccesstoken(), map);
                break;
            case 3:
                posterPresenter.getOssKey(requestCode, 4);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(int requestType, Object data, int resultType) {
        super.onSuccess(requestType, data, resultType);
        switch (requestType) {
            case 1:
                createVideoBean = (CreateVideoBean) ((RequestResultBean) data).getData();
                // The pages are added once; the code below reads list.get(0), so the response must
                // contain at least one page.
                list.addAll(createVideoBean.getWorklist());
                createVideoBelowAdapter.notifyDataSetChanged();
                int is_bgm = createVideoBean.getWorkinfo().getParam().getBgmusic().getIs_bgm();//是否可以替换背景音乐
                // The music button is shown only when the template's is_bgm flag equals 1.
                if (is_bgm == 1) {
                    radioButton_music_video_edit.setVisibility(View.VISIBLE);
                } else {
                    radioButton_music_video_edit.setVisibility(View.GONE);
                }
                // Collected before any page is shown, so batch replacement covers every page and
                // not only the first.
                list_bacth_scene.addAll(caculateAllImageCount());
                list_scene.addAll(list.get(0).getScene());
                createVideoAdapter.setPath(list.get(0).getPath());
                createVideoAdapter.notifyDataSetChanged();
                String stringGif = createVideoBean.getWorklist().get(0).getGif_info().getFile();
                setThumbUrl(createVideoBean.getWorklist().get(0).getThumb(), stringGif, imageView_thumb_video_edit);
                // Stores the template duration in a shared global for other screens to read.
                CommonConstants.MUSIC_DURATION = createVideoBean.getWorkinfo().getParam().getDuration();
                textView_page.setText(1 + "/" + list.size());

                break;
            case 3:
                RequestResultBean ossKeyResult = (RequestResultBean) data;
                // Only error 0 starts the upload; otherwise the server message is shown and the
                // save stops there.
                if (ossKeyResult.getError() == 0) {
                    OssModelBean ossModelBean = (OssModelBean) ossKeyResult.getData();
                    uploadDialog = new UploadDialog(this, R.style.customDialog, R.layout.dialpg_uploadfile,
                            0, list_file.size(), "正在上传");
                    uploadDialog.show();
                    // Reset so progress and onFinished count from zero for this upload run.
                    finishNum = 0;
                    uploadImagesThread = new UploadImagesThread(list_file, this, ossModelBean);
                    uploadImagesThread.start();
                } else {
                    ToastUtil.show(ossKeyResult.getMsg());
                }
                break;
            case 2:
                RequestResultBean requestResultBean = (RequestResultBean) data;
                // Error codes 2 and 200 clear the stored user and send the user to log in, and the
                // save is not treated as done.
                if (requestResultBean.getError() == 2 || requestResultBean.getError() == 200) {
                    SPUtils.clearSp(this, "userBean");
                    ToastUtil.show(requestResultBean.getMsg());
                    Intent intent = new Intent();
                    intent.setClass(this, LoginActivity.class);
                    intent.putExtra("flag", "other");
                    startActivity(intent);
                    return;
                }
                ToastUtil.show("保存成功");

                Gson gson = new Gson();
                // The data is turned back into JSON and parsed again so the untyped payload can be
                // read as a ResponseSaveBean.
                ResponseSaveBean responseSaveBean = gson.fromJson(gson.toJson(requestResultBean.getData()), ResponseSaveBean.class);
                if (responseSaveBean != null) {
                    createVideoBean.getWorkinfo().setId(responseSaveBean.getWorkinfo().getId());
                }
                // Posts "update" on EventBus for other screens, then closes this one.
                EventBus.getDefault().post("update");
                finish();
                break;
        }

    }

    /**
     * Walks every page's scenes in order and keeps those of type "image" or "video", skipping text
     * scenes; the returned list holds the same objects as the worklist.
     */
    private List<CreateVideoBean.WorklistBean.SceneBean> caculateAllImageCount() {
        List<CreateVideoBean.WorklistBean.SceneBean> list = new ArrayList<>();
        int size = createVideoBean.getWorklist().size();
        for (int i = 0; i < size; i++) {
            CreateVideoBean.WorklistBean worklistBean = createVideoBean.getWorklist().get(i);
            int sceneCount = worklistBean.getScene().size();
            for (int j = 0; j < sceneCount; j++) {
                CreateVideoBean.WorklistBean.SceneBean sceneBean = worklistBean.getScene().get(j);
                String type = sceneBean.getType();
                if (type.equals("image") || type.equals("video")) {
                    list.add(sceneBean);
                }
            }

        }

        return list;
    }

    @Override
    public void onError(int requestType, int error, String message, int resultType) {
        super.onError(requestType, error, message, resultType);
    }

    /**
     * Shows the page preview; a non-empty gif path wins over the still thumbnail, and the gif is
     * loaded with RESOURCE disk caching.
     */
    private void setThumbUrl(String path, String gifPath, ImageView imageView) {
        RequestOptions requestOptions = RequestOptions.skipMemoryCacheOf(false);
        if (gifPath == null || gifPath.equals("")) {
            GlideUtils.loadOptionThumb(this, path, imageView, requestOptions);
        } else {
            GlideUtils.loadOptionThumbGif(this, gifPath, imageView, requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE));
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.imageView_below_scene:
                // A tap on the page strip swaps the grid contents to that page's scenes and
                // updates the "n/total" label, e.g. position 2 of 5 shows "3/5".
                scene_position = position;
                list_scene.clear();
                list_scene.addAll(list.get(position).getScene());
                createVideoAdapter.setPath(list.get(position).getPath());
                createVideoAdapter.notifyDataSetChanged();
                setThumbUrl(list.get(position).getThumb(), list.get(position).getGif_info().getFile(), imageView_thumb_video_edit);
                textView_page.setText((position + 1) + "/" + list.size());
                break;
            case R.id.imageView_adapter_video:
                gridItem_position = position;
                CreateVideoBean.WorklistBean.SceneBean sceneBean = list_scene.get(gridItem_position);
                String type = sceneBean.getType();
                // Text scenes open TextEditActivity with the current text, preferring content_new
                // when it is non-empty, so an earlier edit is edited again rather than the
                // template text.
                if (type.equals("text")) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    String textTemplate_newContent = !sceneBean.getContent_new().equals("") ? sceneBean.getContent_new() : sceneBean.getContent();
                    String textTemplate_sizeContent = sceneBean.getSize_content() + "";
                    bundle.putString("content", textTemplate_newContent);
                    bundle.putString("size_content", textTemplate_sizeContent);
                    bundle.putString("template_type", "2");
                    intent.putExtras(bundle);
                    intent.setClass(VideoEditActivity.this, TextEditActivity.class);
                    startActivityForResult(intent, 1);
                } else if (type.equals("image") || type.equals("video")) {
                    String sourceS = sceneBean.getSource_new();
                    // Computed before the branch because both the crop screens and the gallery use
                    // it as the clip length.
                    totalTime = caculateClipVideoTime(sceneBean, createVideoBean.getWorkinfo().getRate());
                    // A scene already replaced with a file that still exists on the device reopens
                    // the matching crop screen; a scene not yet replaced, or one whose source_new
                    // is not a local file, goes to the gallery.
                    if (!sourceS.equals("")) {
                        //是否需要判断本地是否存在当前文件
                        Intent intent = new Intent();
                        boolean isExist = new File(sourceS).exists();
                        if (isExist) {
                            if (!sourceS.endsWith("mp4")) {//图片
                                intent.setClass(this, CropActivity.class);
                                // The image crop receives the uncropped original kept in
                                // originalS, not the cropped source_new, so cropping always starts
                                // from the full picture.
                                intent.putExtra("path", sceneBean.getOriginalS());
                                intent.putExtra("width", sceneBean.getWidth());
                                intent.putExtra("height", sceneBean.getHeight());
                                intent.putExtra("totalTime", totalTime + "");
                                intent.putExtra("sort", "NO_CHANGE");
                                intent.putExtra("ae", true);
                                startActivityForResult(intent, 4);
                            } else {//视频
                                intent.setClass(this, CropVideoEditActivity.class);
                                intent.putExtra("path", sourceS);
                                intent.putExtra("width", sceneBean.getWidth());
                                intent.putExtra("height", sceneBean.getHeight());
                                intent.putExtra("ae", true);
                                // A video can only be trimmed when a length could be derived; the
                                // scene's start and end are set to 0 and totalTime before the trim
                                // screen opens.
                                if (totalTime != -1) {
                                    list_scene.get(gridItem_position).setStart("0");
                                    list_scene.get(gridItem_position).setEnd(totalTime + "");
                                    //将时间传递给视频编辑界面
                                    intent.putExtra("totalTime", totalTime + "");
                                    startActivityForResult(intent, IMAGESELECTBATCH);
                                } else {
                                    ToastUtil.show(R.string.ae_hint);
                                }
                            }
                        } else {
                            skipToGallery();
                        }
                    } else {
                        skipToGallery();
                    }

                }
                break;
        }
    }

    /**
     * Returns a clip length in whole seconds, or -1. For image-origin scenes workarea holds one or
     * more "start-end" frame ranges separated by commas, and each range length is divided by rate.
     * With "0-50" and rate 25 the result is 50/25=2, plus 1, so 3. A range shorter than one second
     * counts as 2, so "0-10" at 25 gives 3. Other scenes use their duration string, rounded and at
     * least 1.
     */
    private int caculateClipVideoTime(CreateVideoBean.WorklistBean.SceneBean sceneBean, float rate) {
        int totalTime = -1;
        String workarea = sceneBean.getWorkarea();
        if (sceneBean.getOriginType() != null && sceneBean.getOriginType().equals("image")) {
            if (!workarea.contains(",")) {
                if (workarea.contains("-")) {
                    String[] splitImage = workarea.split("-");

                    // A rate of 0 returns 2 at once, without the extra second added below.
                    if (rate == 0.0f) {//不切图
                        totalTime = 2;//2s
                        return totalTime;
                    }

                    totalTime = (int) ((Float.parseFloat(splitImage[1]) - Float.parseFloat(splitImage[0])) / rate);
                    if (totalTime == 0) {
                        totalTime = 2;
                    }
                    // One second is added to the range length.
                    totalTime = totalTime + 1;
                }
            } else {
                // With several ranges the longest counts: "0-50,100-200" at rate 25 gives 2 and 4,
                // so 4+1=5. At least one part must contain "-", since Collections.max throws
                // NoSuchElementException on an empty list.
                String[] splitImage = workarea.split(",");
                List<Integer> list = new ArrayList<>();
                for (int i = 0; i < splitImage.length; i++) {
                    String str = splitImage[i];
                    int caculateTime = 0;
                    if (str.contains("-")) {
                        String[] strDouble = str.split("-");

                        if (rate == 0.0f) {//不切图
                            caculateTime = 2;//2s
                            return caculateTime;
                        }
                        caculateTime = (int) ((Float.parseFloat(strDouble[1]) - Float.parseFloat(strDouble[0])) / rate);
                        if (caculateTime == 0) {
                            caculateTime = 2;
                        }
                        list.add(caculateTime);
                    }
                }

                totalTime = Collections.max(list) + 1;
            }
        } else {//视频
            // Video duration string, e.g. "2.6" rounds to 3 and "0.3" rounds to 0, which is raised
            // to 1.
            float time = Float.parseFloat(sceneBean.getDuration());
            int durationVideo = Math.round(time);
            if (durationVideo < 1) {
                durationVideo = 1;
            }
            totalTime = durationVideo;
        }

        return totalTime;
    }

    /**
     * Opens the media picker for a single cell, limited to totalTime; isMult is cleared so the
     * RESULT_OK branch treats the pick as single.
     */
    private void skipToGallery() {
        isMult = false;
        ImageSelector imageSelector = ImageSelector.create();
        MediaSelectConfig config1 = new MediaSelectConfig();
        config1.setMediaType(12);
        config1.setShowCamera(true);
        config1.setDuration(totalTime);
        config1.setImageSpanCount(3);
        config1.setSelectMode(0);
        imageSelector.setMediaConfig(config1);
        imageSelector.startImageAction(this, 2);
    }

    /**
     * The duration limit is left unset for TYPE_IMAGE, which the batch button uses.
     */
    private void skipToGallery(int requestCode, int mediaType, int selectMode, int duration, int maxCount) {
        ImageSelector imageSelector = ImageSelector.create();
        MediaSelectConfig config1 = new MediaSelectConfig();

        config1.setMediaType(mediaType);
        // A media type of 10 gets no duration limit; maxCount caps how many items can be picked.
        if (mediaType != 10) {
            config1.setDuration(duration);
        }
        config1.setMaxCount(maxCount);
        config1.setShowCamera(true);
        config1.setMvMuti(false);
        config1.setImageSpanCount(3);
        config1.setSelectMode(selectMode);
        imageSelector.setMediaConfig(config1);
        imageSelector.startImageAction(this, requestCode);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 1:
                // Text edit result: the new text goes into the tapped scene, which then replaces
                // any workinfo entry with the same aeid.
                String newContent = data.getExtras().getString("new_content");
                list_scene.get(gridItem_position).setContent_new(newContent);
                int position = judgeHasSameScene(list_scene.get(gridItem_position).getAeid());
                if (position != -1) {
                    createVideoBean.getWorkinfo().getScene().remove(position);
                }

                // Modification time in seconds since the epoch.
                list_scene.get(gridItem_position).setMt(System.currentTimeMillis() / 1000);
                createVideoBean.getWorkinfo().getScene().add(list_scene.get(gridItem_position));
                //更新 adapterScene
                createVideoAdapter.notifyDataSetChanged();
                break;

            case Activity.RESULT_OK:
                if (data != null) {
                    ArrayList<String> arrayList = data.getStringArrayListExtra("select_result");
                    // Single pick: the first selected path goes to a crop screen sized for the
                    // tapped scene.
                    if (!isMult) {
                        Intent intent = new Intent();
                        path = arrayList.get(0);
                        CreateVideoBean.WorklistBean.SceneBean sceneBeanS = list_scene.get(gridItem_position);
                        // This local totalTime is recomputed from the tapped scene and shadows the
                        // field.
                        int totalTime = caculateClipVideoTime(sceneBeanS, createVideoBean.getWorkinfo().getRate());//获取截取时间
                        if (!path.endsWith("mp4")) {   //  图片-》图片
                            intent.putExtra("path", "" + path);
                            intent.setClass(VideoEditActivity.this, CropActivity.class);
                            String width_str = sceneBeanS.getWidth();
                            String height_str = sceneBeanS.getHeight();
                            // Aspect class from bili, e.g. width 1080 and height 1920 give 1.
                            intent.putExtra("screenSize", bili(width_str, height_str));
                            intent.putExtra("sort", "NO_CHANGE");
                            intent.putExtra("width", width_str);
                            intent.putExtra("height", height_str);
                            intent.putExtra("ae", true);
                            intent.putExtra("totalTime", totalTime + "");
                            startActivityForResult(intent, CROP_RESULT);
                        } else {//  图片->视频
                            String width_str = sceneBeanS.getWidth();
                            String height_str = sceneBeanS.getHeight();
                            ArrayList<String> mSelectPath = data.getStringArrayListExtra("select_result");
                            Intent cropVideoIntent = new Intent(this, CropVideoActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("path", mSelectPath.get(0));
                            // A picked video can't be trimmed when no length was derived, so the
                            // flow stops with a hint.
                            if (totalTime == -1) {
                                ToastUtil.show(R.string.ae_hint);
                                return;
                            }
                            bundle.putString("duration", "" + totalTime);
                            bundle.putFloat("height", Float.parseFloat(height_str));
                            bundle.putFloat("width", Float.parseFloat(width_str));
                            cropVideoIntent.putExtras(bundle);
                            startActivityForResult(cropVideoIntent, IMAGESELECTBATCH);
                        }
                    } else {
                        // Batch pick: the picker's maxCount equals list_bacth_scene.size(), so
                        // each index i is a valid entry; the i-th file becomes the i-th image or
                        // video scene across all pages, stored as an uncropped image with ratio 0.
                        for (int i = 0; i < arrayList.size(); i++) {
                            CreateVideoBean.WorklistBean.SceneBean sceneBeanS = list_bacth_scene.get(i);
                            sceneBeanS.setSource_new(arrayList.get(i));
                            sceneBeanS.setOriginalS(arrayList.get(i));
                            sceneBeanS.setRatio(0);
                            sceneBeanS.setMt(System.currentTimeMillis() / 1000);
                            sceneBeanS.setType("image");
                            int sameSceneIndex = judgeHasSameScene(sceneBeanS.getAeid());
                            if (sameSceneIndex != -1) {
                                createVideoBean.getWorkinfo().getScene().remove(sameSceneIndex);
                            }
                            createVideoBean.getWorkinfo().getScene().add(sceneBeanS);
                        }
                        // The grid shares SceneBean objects with list_bacth_scene, so changes on
                        // the visible page show after this refresh.
                        createVideoAdapter.notifyDataSetChanged();
                        isMult = false;
                    }
                }
                break;
            case IMAGESELECTBATCH:
                if (data != null) {
                    // Trimmed or picked video result: end is the totalTime field set when the cell
                    // was tapped.
                    String path = data.getStringExtra("path");
                    CreateVideoBean.WorklistBean.SceneBean sceneBean = list_scene.get(gridItem_position);
                    sceneBean.setSource_new(path);
                    sceneBean.setStart("0");
                    sceneBean.setEnd(totalTime + "");
                    if (path.endsWith("mp4")) {
                        sceneBean.setType("video");
                    } else {
                        // Non-video results also carry the uncropped original, kept in originalS
                        // for the next crop.
                        String pathS = data.getStringExtra("originPath");
                        sceneBean.setType("image");
                        sceneBean.setOriginalS(pathS);
                    }
                    int sameSceneIndex = judgeHasSameScene(sceneBean.getAeid());
                    if (sameSceneIndex != -1) {
                        createVideoBean.getWorkinfo().getScene().remove(sameSceneIndex);
                    }
                    createVideoBean.getWorkinfo().getScene().add(sceneBean);
                    createVideoAdapter.setSelectPosition(gridItem_position);
                    //更新 adapterScene
                    createVideoAdapter.notifyDataSetChanged();
                }
                break;
            case CROP_RESULT:
                if (data != null) {
                    CreateVideoBean.WorklistBean.SceneBean sceneBean = list_scene.get(gridItem_position);
                    // Crop result: originPath is the uncropped file and path the cropped output.
                    path = data.getStringExtra("originPath");
                    sceneBean.setOriginalS(path);
                    String cropOriginPath = data.getStringExtra("path");
                    sceneBean.setSource_new(cropOriginPath);
                    int sameSceneIndex = judgeHasSameScene(sceneBean.getAeid());
                    if (sameSceneIndex != -1) {
                        createVideoBean.getWorkinfo().getScene().remove(sameSceneIndex);
                    }
                    String isClip = data.getStringExtra("isClip");
                    // isClip "true" stores width/height as the ratio, e.g. "1080" and "1920" give
                    // 0.5625; "false" stores 0; a missing extra leaves the ratio as it was.
                    if (isClip != null) {
                        if (isClip.equals("true")) {
                            sceneBean.setRatio((Float.parseFloat(sceneBean.getWidth()) / Float.parseFloat(sceneBean.getHeight())));
                        } else {
                            sceneBean.setRatio(0);
                        }
                    }
                    sceneBean.setMt(System.currentTimeMillis() / 1000);
                    sceneBean.setStart("0");
                    // The end time is recomputed from the scene's own workarea and rate instead of
                    // the totalTime field.
                    int tempEnd = caculateClipVideoTime(sceneBean, createVideoBean.getWorkinfo().getRate());
                    sceneBean.setEnd(tempEnd + "");
                    if (cropOriginPath.endsWith("mp4")) {
                        sceneBean.setType("video");
                    } else {
                        sceneBean.setType("image");
                    }
                    createVideoBean.getWorkinfo().getScene().add(sceneBean);
                    createVideoAdapter.setSelectPosition(gridItem_position);
                    //更新 adapterScene
                    createVideoAdapter.notifyDataSetChanged();
                }
                break;
            case 4:
                // Replaces only createVideoBean; list, list_scene and list_bacth_scene keep the
                // scene objects they already hold.
                createVideoBean = (CreateVideoBean) data.getExtras().getSerializable("work");
                break;
        }

    }

    /**
     * Analytics event on finish: screen types 2 and 5 report one event name, every other type
     * reports another.
     */
    private void handleMobEvent(int screenType) {
        switch (screenType) {
            case 2:
                MobclickAgent.onEvent(VideoEditActivity.this, "HorizontalVideoFinish");
                break;
            case 5:
                MobclickAgent.onEvent(VideoEditActivity.this, "HorizontalVideoFinish");
                break;
            default:
                MobclickAgent.onEvent(VideoEditActivity.this, "AeCloudFinish");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.button_cancel_popupWindow:
                popupWindowUtils.dismissPopupWindow();
                break;
            case R.id.button_no_save_popupWindow:
                popupWindowUtils.dismissPopupWindow();
                finish();
                break;
            case R.id.button_save_popupWindow:
                popupWindowUtils.dismissPopupWindow();
                // Saving needs a logged-in user; the steps run through callbacks and end in
                // onSuccess case 2.
                if (App.loginSmsBean != null) {
                    //1.遍历workinfo中的scene 判断是否是本地图片，
                    // 2.上传到oss并且得到地址，
                    // 3.转换成json并且上传到服务器，
                    // 4.返回上一级界面并且传递id值
                    getNeedSaveScene();
                    upImageToServer();
                } else {
                    intent.setClass(this, LoginActivity.class);
                    intent.putExtra("flag", "other");
                    startActivity(intent);
                }
                break;
            case R.id.imageView_back__video_edit:
                if (App.loginSmsBean != null) {
                    openPopuWindow();
                } else {
                    //如果没有更改过不需要弹出框，直接finish();
                    int currentSceneSize = createVideoBean.getWorkinfo().getScene().size();
                    if (currentSceneSize == 0) {
                        finish();
                    } else {
                        ToastUtil.showLong("未登录无法保存");
                        intent.setClass(this, LoginActivity.class);
                        intent.putExtra("flag", "other");
                        startActivity(intent);
                    }


                }
                break;
            case R.id.radioButton_music_video_edit:
                // 跳转更改背景音乐音乐
                if (App.loginSmsBean != null) {
                    intent.setClass(this, ChangeMusicActivity.class);
                    // The whole bean is passed on, and the music screen's result is handled by
                    // onActivityResult case 4.
                    bundle.putSerializable("work", createVideoBean);
                    if (musicName != null) {
                        bundle.putString("name", musicName);
                    } else {
                        bundle.putString("name", "-");
                    }
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 4);
                } else {
                    ToastUtil.show("请先登录");
                    intent.setClass(this, LoginActivity.class);
                    intent.putExtra("flag", "other");
                    startActivity(intent);
                }

                break;
            case R.id.textView_finish_video_edit:
                handleMobEvent(createVideoBean.getWorkinfo().getScreen_type());
                // A system template can be finished only when the number of image and video
                // entries in workinfo equals imageCount, e.g. 5 required with 3 replaced shows
                // that 2 remain.
                if (flag.equals("system")) {
                    int count = caluCreateBeanImageCount();
                    if (imageCount == count) {
                        skipToCreateActivity();
                    } else {
                        ToastUtil.showCenter("还有" + (imageCount - count) + "张图片没有替换,请继续替换");
                    }
                } else {
                    skipToCreateActivity();
                }
                break;
            case R.id.relativeLayout_batch:
                int size = list_bacth_scene.size();
                // Batch replacement needs at least one image or video scene and allows up to that
                // many picks.
                if (size > 0) {
                    isMult = true;
                    skipToGallery(IMAGESELECTBATCH, 10, 1, 0, size);
                } else {
                    ToastUtil.show(R.string.no_image_batch);
                }
                break;
        }

    }

    /**
     * Goes to login when no user is stored, otherwise to CreateActivity with the current bean;
     * this screen stays open either way.
     */
    private void skipToCreateActivity() {
        Intent intent=new Intent();
        Bundle bundle=new Bundle();
        if (App.loginSmsBean == null) {
            intent.setClass(this, LoginActivity.class);
            intent.putExtra("flag", "other");
        } else {
            MobclickAgent.onEvent(VideoEditActivity.this, "videoTemplateFinishWork");
            intent.setClass(this, CreateActivity.class);
            bundle.putSerializable("work", createVideoBean);
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Rebuilds list_needSave from workinfo's scene list, keeping only image scenes whose
     * source_new exists as a local file; scenes already holding an uploaded URL, and video scenes,
     * are left out.
     */
    private void getNeedSaveScene() {
        CreateVideoBean.WorkinfoBean workinfoBean = createVideoBean.getWorkinfo();
        list_needSave = new ArrayList<>();
        for (int i = 0; i < workinfoBean.getScene().size(); i++) {
            if (workinfoBean.getScene().get(i).getType().equals("image")) {
                if (new File(workinfoBean.getScene().get(i).getSource_new()).exists()) {
                    list_needSave.add(workinfoBean.getScene().get(i));
                }
            }
        }
    }

    /**
     * With files to send, compression runs first and backCompressFile continues the flow; with
     * none, the save request is sent at once.
     */
    private void upImageToServer() {
        if (list_needSave.size() > 0) {
            list_file = new ArrayList<>();
            for (int i = 0; i < list_needSave.size(); i++) {
                File file = new File(list_needSave.get(i).getSource_new());
                list_file.add(file);
            }
            loadingDailog = showLoadingDialog2();

            new CompressImageFileAysnctask(list_file, VideoEditActivity.this, VideoEditActivity.this).execute();
        } else {
            requestTask(2);
        }
    }

    /**
     * Returns the index of the first workinfo scene with the given aeid, or -1 when the list is
     * null or has no match; callers remove that entry and then append the new one, so each aeid
     * appears once and the latest edit sits at the end.
     */
    private int judgeHasSameScene(String aeid) {
        CreateVideoBean.WorkinfoBean infoBean = createVideoBean.getWorkinfo();
        List<CreateVideoBean.WorklistBean.SceneBean> list = infoBean.getScene();
        if (list != null) {
            for (int j = 0; j < infoBean.getScene().size(); j++) {
                if (infoBean.getScene().get(j).getAeid().equals(aeid)) {
                    return j;
                }
            }
        }
        return -1;
    }

    /**
     * Shows the save / don't save / cancel sheet from the bottom over the root layout, with
     * onDismiss as its dismiss listener.
     */
    private void openPopuWindow() {
        popupWindowUtils.initPopupWindow(this).setOnDismissListener(this);
        popupWindowUtils.makePopupWindowFromBottom(popupWindowView);
        popupWindowUtils.showPopupWindowFromBotton(relativeLayout_video_edit, 0, 0);
    }

    /**
     * 按宽高的最简比判断比例类型：3 宽高相等，2 宽大于高，1 高大于宽
     */
    public int bili(String width, String height) {
        int width_int = Integer.parseInt(width);
        int height_int = Integer.parseInt(height);
        int divisor = getMaxDivide_ab(width_int, height_int);
        int reducedWidth = width_int / divisor;
        int reducedHeight = height_int / divisor;
        int type;
        if (reducedWidth == reducedHeight) {
            type = 3;
        } else if (reducedWidth > reducedHeight) {
            type = 2;

        } else if (reducedWidth < reducedHeight) {
            type = 1;
        } else {
            type = 0;
        }
        return type;
    }


    /**
     * Returns a itself when both are equal; otherwise it tries every i from 2 up to one less than
     * the smaller value and keeps the largest that divides both, or 1. For 1920 and 1080 that is
     * 120.
     */
    public int getMaxDivide_ab(int a, int b) {
        if (a == b) {
            return a;
        }
        if (a <= b) {
            int temp = a;
            a = b;
            b = temp;
        }
        int divisor = 1;
        for (int i = 2; i < b; i++) {
            if (a % i == 0 && b % i == 0) {
                divisor = i;
            }
        }
        return divisor;
    }


    @Override
    public void onDismiss() {
        // Sets the window back to full opacity when the popup closes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The hardware back key takes the same path as the back arrow while no popup is showing
        // and consumes the event; with a popup showing, it closes it and passes the key on to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!popupWindowUtils.isShow()) {
                if (App.loginSmsBean != null) {
                    openPopuWindow();
                } else {
                    if (createVideoBean.getWorkinfo().getScene().size() == 0) {
                        finish();
                    } else {
                        ToastUtil.showLong("未登录无法保存");
                        Intent intent = new Intent();
                        intent.setClass(this, LoginActivity.class);
                        intent.putExtra("flag", "other");
                        startActivity(intent);
                    }
                }
                return true;
            } else {
                popupWindowUtils.dismissPopupWindow();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in obtainData.
        EventBus.getDefault().unregister(this);
        if (popupWindowUtils != null) {
            popupWindowUtils.dismissPopupWindow();
        }

    }

    @Override
    public void onItemClick(Object o, int position) {

    }

    /**
     * Receives Bundles posted on EventBus on the main thread; "music_data" keeps the chosen music
     * name for the next visit to the music screen, and "updateBeanId" replaces the whole bean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMusicMsg(Bundle bundle) {
        String type = bundle.getString("type");
        switch (type) {
            case "music_data":
                musicName = bundle.getString("name");
                break;
            case "updateBeanId":
                createVideoBean = (CreateVideoBean) bundle.getSerializable("bean");
                break;
        }
    }

    @Override
    public void onSuccess(String url, int position) {
        Gson gson = new Gson();
        UploadImgBean uploadImgBean = gson.fromJson(url, UploadImgBean.class);
        list_needSave.get(position).setSource_new(uploadImgBean.getData().getUrl());
        Log.i("MDL", "对应的url Position:" + position + " url:" + uploadImgBean.getData().getUrl());
        uploadDialog.setMessage(100);
        finishNum += 1;
    }

    @Override
    public void onError(String ex, int position) {
        uploadDialog.dismiss();
        // A failed upload resets the counter, so onFinished never reaches the total and the save
        // request is not sent for this run.
        finishNum = 0;
        if (NetWorkUtils.getAPNType(this) == NetWorkUtils.NETWORK_NONE) {
            ToastUtil.show("当前没有网络");
        } else {
            ToastUtil.show(R.string.upload_failure);
        }
    }

    @Override
    public void progress(long total, long current, int position) {
        // Percent of the current file, e.g. 512 of 2048 bytes shows 25; the image shown is
        // one-based.
        uploadDialog.setMessage((int) (current * 1.0 / total * 100));
        uploadDialog.setCurrentImage(finishNum + 1);
    }

    @Override
    public void onFinished(int position) {
        // Runs after each file, but the save request is sent only once every file in list_needSave
        // has succeeded.
        if (finishNum == list_needSave.size()) {
            uploadDialog.dismiss();
            //上传完毕，回掉接口
            requestTask(2);
        }
    }

    @Override
    public void onCancelled(String ex, int position) {
        ToastUtil.showLong("上传取消");
        uploadDialog.dismiss();
    }

    @Override
    public void backCompressFile(List<File> list) {
        loadingDailog.dismiss();
        list_file.clear();
        list_file.addAll(list);
        requestTask(3);
    }

    @Override
    public void backCompressFileMvModel(List<FileMvModelBean> list) {

    }

    /**
     * Counts the image and video entries in workinfo's scene list, i.e. the scenes recorded as
     * edited, since each aeid appears there at most once.
     */
    private int caluCreateBeanImageCount() {
        int count = 0;
        List<CreateVideoBean.WorklistBean.SceneBean> list = createVideoBean.getWorkinfo().getScene();
        if (list != null) {
            for (int i = 0; i < createVideoBean.getWorkinfo().getScene().size(); i++) {
                String type = createVideoBean.getWorkinfo().getScene().get(i).getType();
                if (type.equals("image") || type.equals("video")) {
                    count++;
                }
            }
        }
        return count;
    }
}
