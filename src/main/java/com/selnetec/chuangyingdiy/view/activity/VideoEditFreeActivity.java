/*
 * Edits a free-form video template: it loads a work, shows its segments in a horizontal list and
 * the current segment's scenes in a three-column grid, and lets the user replace text, image and
 * video scenes through other activities. Request 1 loads the work and fills both lists from
 * createVideoBean. Edits come back through onActivityResult and EventBus and are written onto the
 * scene objects. Saving runs a fixed chain: getNeedSaveScene collects local files, they are
 * compressed, request 3 fetches an OSS key, UploadImagesThread uploads them, and once every upload
 * has finished request 2 posts the work. The finish button instead hands createVideoBean to
 * CreateFreeVideoActivity.
 */
package com.selnetec.chuangyingdiy.view.activity;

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

import com.bigkoo.alertview.AlertView;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.app.CommonConstants;
import com.selnetec.chuangyingdiy.callback.OnBackCompressFileListener;
import com.selnetec.chuangyingdiy.callback.OnItemClickListener;
import com.selnetec.chuangyingdiy.callback.XUploadFilesCallback;
import com.selnetec.chuangyingdiy.dialog.UploadDialog;
import com.selnetec.chuangyingdiy.model.bean.CreateVideoFreeBean;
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
import com.selnetec.chuangyingdiy.view.adapter.FreeVideoAdapter;
import com.selnetec.chuangyingdiy.view.adapter.FreeVideoBelowAdapter;
import com.cykjlibrary.util.LoadingDailog;
import com.cykjlibrary.util.ToastUtil;
import com.google.gson.Gson;
import com.jhworks.library.ImageSelector;
import com.jhworks.library.bean.MediaSelectConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as click listener for both adapters, the views, the popup buttons and the alert dialog, and
 * also receives compression and upload callbacks, so one instance drives the whole edit and save
 * flow.
 */
public class VideoEditFreeActivity extends BaseActivity implements OnItemClickListener, View.OnClickListener, PopupWindow.OnDismissListener, XUploadFilesCallback, OnBackCompressFileListener, com.bigkoo.alertview.OnItemClickListener {
    @BindView(R.id.relativeLayout_video_edit)
    RelativeLayout relativeLayout_video_edit;
    @BindView(R.id.recyclerView_horizontal_video_edit)
    RecyclerView recyclerView_horizontal_video_edit;
    @BindView(R.id.recycleView_grid_video_edit)
    RecyclerView recyclerView_grid_video_edit;
    @BindView(R.id.imageView_thumb_video_edit)
    ImageView imageView_thumb_video_edit;
    @BindView(R.id.radioGroup_video_edit)
    LinearLayout radioGroup_video_edit;
    @BindView(R.id.radioButton_music_video_edit)
    RadioButton radioButton_music_video_edit;
    @BindView(R.id.radioButton_scene_video_edit)
    RadioButton radioButton_scene_video_edit;
    @BindView(R.id.textView_finish_video_edit)
    TextView textView_finish_video_edit;
    @BindView(R.id.imageView_back__video_edit)
    ImageView imageView_back__video_edit;
    @BindView(R.id.textView_page)
    TextView textView_page;

    private TextView textView_save;
    private TextView textView_no_save;
    private TextView textView_cancle;

    /**
     * Template type sent with the system-template load request and passed to the text editor as
     * template_type.
     */
    private int type = 2;
    private int id;
    /**
     * Read from the intent only when flag is "system"; it counts the picture slots plus the video
     * slots of the template.
     */
    private int imageCount;
    /**
     * Recomputed by getNeedSaveScene as the number of video scenes in the whole work, whether or
     * not they were replaced.
     */
    private int videoCount;
    /**
     * Taken from the "type" extra and compared with "work" or "system"; a missing extra makes the
     * equals calls throw NullPointerException.
     */
    private String flag;
    /**
     * Set from the "music_data" EventBus message and forwarded to the music screen, which gets "-"
     * while it is null.
     */
    private String musicName;

    private FreeVideoAdapter createVideoAdapter;
    private FreeVideoBelowAdapter createVideoBelowAdapter;
    private PosterPresenter posterPresenter;
    private CreateVideoFreeBean createVideoBean;
    private PopupWindowUtils popupWindowUtils;
    private UploadDialog uploadDialog;
    private LoadingDailog loadingDailog;
    //底部列表对应的横向列表场景图集合
    private List<CreateVideoFreeBean.WorklistBean> list;
    //右侧横向上方列表集合
    private List<CreateVideoFreeBean.WorklistBean.SceneBean> list_scene;
    //需要上传服务端的集合
    private List<CreateVideoFreeBean.WorklistBean.SceneBean> list_needSave;
    /**
     * Inflated once in initPopupWindow and reused each time the save popup opens.
     */
    private View popupWindowView;
    /**
     * Request code for the crop screen started after an image is picked from the gallery.
     */
    private static final int CROP_RESULT = 3;
    private int spaceItem = 5;
    //点击右侧网格场景图片对应的position
    private int gridItem_position = 0;
    //底部列表滑动到第几个视频的位置
    private int scene_position = 0;

    private ArrayList<String> mSelectPath = new ArrayList<>();
    private String totalTime;

    //需要上传的源文件集合
    private List<File> list_file;

    /**
     * Number of files uploaded so far in the current run; onFinished compares it with
     * list_needSave.size() to decide when to save.
     */
    private int finishNum = 0;
    private UploadImagesThread uploadImagesThread = null;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_video_edit);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        // Registration is paired with the unregister call in onDestroy; the getMusicMsg subscriber
        // depends on it.
        EventBus.getDefault().register(this);

        posterPresenter = new PosterPresenter(this);

        list_needSave = new ArrayList<>();
        list_scene = new ArrayList<>();
        list = new ArrayList<>();

        // The extras must be present; getExtras() returning null would make these calls throw.
        id = getIntent().getExtras().getInt("id");
        flag = getIntent().getExtras().getString("type");
        if (flag.equals("system")) {
            imageCount = getIntent().getExtras().getInt("imageCount");
        }

        // One decoration instance gives both RecyclerViews the same 5-unit item spacing.
        SpacesItemForRecycleView decoration = new SpacesItemForRecycleView(spaceItem);

        // The grid adapter keeps list_scene itself, so later code refills that list in place and
        // notifies instead of setting a new adapter.
        createVideoAdapter = new FreeVideoAdapter(this, list_scene);
        recyclerView_grid_video_edit.setAdapter(createVideoAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView_grid_video_edit.setLayoutManager(layoutManager);
        recyclerView_grid_video_edit.addItemDecoration(decoration);

        createVideoBelowAdapter = new FreeVideoBelowAdapter(list, this);
        recyclerView_horizontal_video_edit.setAdapter(createVideoBelowAdapter);
        recyclerView_horizontal_video_edit.addItemDecoration(decoration);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView_horizontal_video_edit.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // The popup views must exist before any click or back press can reach openPopuWindow.
        initPopupWindow();
        requestTask(1);
    }

    /**
     * Builds the save popup once; its save, no-save and cancel buttons all route to onClick, which
     * tells them apart by view id.
     */
    private void initPopupWindow() {
        popupWindowUtils = PopupWindowUtils.getInstance();
        popupWindowView = LayoutInflater.from(this).inflate(R.layout.popupwindow_video_edit, null);
        //对各控件进行设置
        textView_save = popupWindowView.findViewById(R.id.button_save_popupWindow);
        textView_no_save = popupWindowView.findViewById(R.id.button_no_save_popupWindow);
        textView_cancle = popupWindowView.findViewById(R.id.button_cancel_popupWindow);
        textView_cancle.setOnClickListener(this);
        textView_no_save.setOnClickListener(this);
        textView_save.setOnClickListener(this);
    }

    @Override
    protected void initEvent() {
        // Both adapters report to the same onItemClick(View, int), which separates them by the id
        // of the clicked view.
        createVideoBelowAdapter.setOnItemClickListener(this);
        createVideoAdapter.setOnItemClickListener(this);
        imageView_back__video_edit.setOnClickListener(this);
        textView_finish_video_edit.setOnClickListener(this);
        radioButton_music_video_edit.setOnClickListener(this);
        radioButton_scene_video_edit.setOnClickListener(this);
    }

    @Override
    public void onRequestData(int what, String... args) {
        // Each request number is matched by a case of the same number in onSuccess: 1 loads the
        // work, 2 saves it and 3 fetches the upload key.
        switch (what) {
            case 1:
                // A "work" is loaded by id for the logged-in user, while anything else is treated
                // as a system template loaded with the template type.
                if (flag.equals("work")) {
                    posterPresenter.getAeFreeEditData(what, 4, id + "", App.loginSmsBean.getUserid());
                } else {
                    posterPresenter.getCreateFreeVideoData(what, 4, id, type);
                }
                break;
            case 2:
                // Request 2 requires createVideoBean to be loaded and App.loginSmsBean to be set;
                // both are dereferenced without checks.
                HashMap map = new HashMap();
                map.put("type", "2");
                map.put("userid", App.loginSmsBean.getUserid() + "");
                if (flag.equals("work")) {
                    createVideoBean.getWorkinfo().setId(id + "");
                }
                // Replaces the workinfo scene list with the worklist entries so the serialized
                // workinfo carries every segment and its edited scenes.
                createVideoBean.getWorkinfo().getScene().clear();
                createVideoBean.getWorkinfo().getScene().addAll(createVideoBean.getWorklist());
                String json = new Gson().toJson(createVideoBean.getWorkinfo());
                map.put("workinfo", json);
                posterPresenter.getResponseSaveData(what, 4, App.loginSmsBean.getAppkey(), App.loginSmsBean.getAccesstoken(), map);
                break;
            case 3:
                posterPresenter.getOssKey(what, 4);
                break;
        }
    }

    //接口请求成功执行的方法
    @Override
    public void onSuccess(int what, Object result, int resultType) {
        super.onSuccess(what, result, resultType);
        RequestResultBean requestResultBean = (RequestResultBean) result;
        //逻辑处理
        switch (what) {
            case 1:
                // Load result: the bottom list shows every segment, and the grid, thumbnail and
                // page counter start on segment 0. An empty worklist makes list.get(0) throw
                // IndexOutOfBoundsException.
                createVideoBean = (CreateVideoFreeBean) requestResultBean.getData();
                list.addAll(createVideoBean.getWorklist());
                createVideoBelowAdapter.notifyDataSetChanged();
                if (!createVideoBean.getWorkinfo().getParam().getBgmusic().getBgm_url().equals("")) {
                    radioButton_music_video_edit.setVisibility(View.VISIBLE);
                } else {
                    radioButton_music_video_edit.setVisibility(View.GONE);
                }
                list_scene.addAll(list.get(0).getScene());
                createVideoAdapter.setPath(list.get(0).getPath());
                createVideoAdapter.notifyDataSetChanged();
                String gifUrl = createVideoBean.getWorklist().get(0).getGif_info().getFile();
                String thumbUrl = createVideoBean.getWorklist().get(0).getThumb();
                setThumbUrl(thumbUrl, gifUrl, imageView_thumb_video_edit);
                // The duration string is parsed as a float and truncated, so "15.8" becomes 15.
                CommonConstants.MUSIC_DURATION = (int) (Float.parseFloat(createVideoBean.getWorkinfo().getParam().getDuration()));
                textView_page.setText("1/" + list.size());
                break;
            case 2:
                // Error 2 or 200 is treated as an expired login: the stored user is cleared and
                // the login screen opens.
                if (requestResultBean.getError() == 2 || requestResultBean.getError() == 200) {
                    SPUtils.clearSp(this, "userBean");
                    ToastUtil.show(requestResultBean.getMsg());
                    Intent intent = new Intent();
                    intent.setClass(this, LoginActivity.class);
                    intent.putExtra("flag", "other");
                    startActivity(intent);
                } else {
                    ToastUtil.show("保存成功");
                    // Converts the data object back to JSON and parses it as ResponseSaveBean to
                    // get a typed copy whose workinfo id is written back.
                    ResponseSaveBean responseSaveBean = new Gson().fromJson(new Gson().toJson(requestResultBean.getData()), ResponseSaveBean.class);
                    if (responseSaveBean != null) {
                        createVideoBean.getWorkinfo().setId(responseSaveBean.getWorkinfo().getId());
                    }
                    // Posts "update" to EventBus before the editor closes.
                    EventBus.getDefault().post("update");
                    finish();
                }
                break;
            case 3:
                if (requestResultBean.getError() == 0) {
                    OssModelBean ossModelBean = (OssModelBean) requestResultBean.getData();
                    // The dialog is sized to the number of files, and the thread uploads list_file
                    // with the key from this response; its callbacks are onSuccess(String, int),
                    // progress, onFinished, onError and onCancelled below.
                    uploadDialog = new UploadDialog(this, R.style.customDialog, R.layout.dialpg_uploadfile, 0, list_file.size(), "正在上传");
                    uploadDialog.show();
                    uploadImagesThread = new UploadImagesThread(list_file, this, ossModelBean);
                    uploadImagesThread.start();
                } else {
                    ToastUtil.show(requestResultBean.getMsg());
                }
                break;
        }
    }

    @Override
    public void onError(int what, int status, String msg, int resultType) {
        super.onError(what, status, msg, resultType);
    }

    /**
     * A non-empty GIF URL takes priority and is cached on disk as the decoded resource. Otherwise
     * the static thumbnail loads with the same options, whose memory cache stays enabled.
     */
    private void setThumbUrl(String thumbUrl, String gifUrl, ImageView imageView) {
        RequestOptions requestOptions = RequestOptions.skipMemoryCacheOf(false);
        if (gifUrl != null && !gifUrl.equals("")) {
            GlideUtils.loadOptionThumbGif(this, gifUrl, imageView, requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE));
        } else {
            GlideUtils.loadOptionThumb(this, thumbUrl, imageView, requestOptions);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.imageView_below_scene:
                gridItemImage(position);
                break;
            case R.id.imageView_adapter_video:
                // Stored first because every result handled later in onActivityResult writes back
                // to list_scene at this index.
                gridItem_position = position;

                String sceneType = list_scene.get(position).getType();
                if (sceneType.equals("text")) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    CreateVideoFreeBean.WorklistBean.SceneBean item = list_scene.get(position);
                    String content = "";
                    // Edited text wins over the template text; content_new must not be null, or
                    // equals throws.
                    if (!item.getContent_new().equals("")) {
                        content = item.getContent_new();
                    } else {
                        content = item.getContent();
                    }
                    String size = item.getLength() + "";
                    bundle.putString("content", content);
                    bundle.putString("size_content", size);
                    bundle.putString("template_type", type + "");
                    intent.putExtras(bundle);
                    intent.setClass(this, TextEditActivity.class);
                    startActivityForResult(intent, 1);
                } else if (sceneType.equals("image")) {
                    CreateVideoFreeBean.WorklistBean.SceneBean item = list_scene.get(position);
                    String originalPath = item.getOriginalS();
                    // With no original picture yet, the gallery opens first; otherwise the
                    // existing original is cropped again under request code 4.
                    if (originalPath == null || originalPath.equals("")) {
                        skipToGallery();
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(this, CropActivity.class);
                        intent.putExtra("path", originalPath);
                        intent.putExtra("width", item.getWidth());
                        intent.putExtra("height", item.getHeight());
                        intent.putExtra("totalTime", totalTime + "");
                        intent.putExtra("sort", "NO_CHANGE");
                        intent.putExtra("ae", false);
                        startActivityForResult(intent, 4);
                    }
                } else if (sceneType.equals("video")) {
                    //重置视频
                    CreateVideoFreeBean.WorklistBean.SceneBean item = list_scene.get(position);
                    String start = item.getStart();
                    String end = item.getEnd();
                    // Slot length is rounded up to whole seconds: start "1.2" and end "4.5" give
                    // 3.3, then 4.
                    int duration = (int) Math.ceil(Float.parseFloat(end) - Float.parseFloat(start));
                    String sourcePath = item.getSource_new();
                    // A replacement video that still exists on the device opens in the video
                    // cropper under request 10. A missing path or file opens the picker limited to
                    // the slot length.
                    if (!sourcePath.equals("")) {
                        Intent intent = new Intent();
                        intent.setClass(this, CropVideoEditActivity.class);
                        intent.putExtra("path", sourcePath);
                        File file = new File(sourcePath);
                        if (file.exists()) {
                            intent.putExtra("width", item.getWidth());
                            intent.putExtra("height", item.getHeight());
                            intent.putExtra("totalTime", duration + "");
                            startActivityForResult(intent, 10);
                        } else {
                            skipToVideo(duration + "");
                        }
                    } else {
                        skipToVideo(duration + "");
                    }
                }
                break;
        }
    }

    //底部列表单击切换以及图集的功能
    private void gridItemImage(int position) {
        scene_position = position;
        list_scene.clear();
        list_scene.addAll(list.get(position).getScene());
        createVideoAdapter.setPath(list.get(position).getPath());
        createVideoAdapter.notifyDataSetChanged();
        String gifUrl = list.get(position).getGif_info().getFile();
        String thumbUrl = list.get(position).getThumb();
        setThumbUrl(thumbUrl, gifUrl, imageView_thumb_video_edit);
        textView_page.setText((position + 1) + "/" + list.size());
    }

    /**
     * Rebuilds both lists from the current createVideoBean while keeping the selected segment, so
     * scene_position must still be a valid index in the new worklist.
     */
    private void refreshSceneLists() {
        list.clear();
        list.addAll(createVideoBean.getWorklist());
        list_scene.clear();
        list_scene.addAll(list.get(scene_position).getScene());
        createVideoAdapter.setPath(list.get(scene_position).getPath());
        createVideoBelowAdapter.notifyDataSetChanged();
        createVideoAdapter.notifyDataSetChanged();
    }

    /**
     * The picker is limited to the slot duration, truncated from the string, and started with
     * request code 6; onActivityResult sends that result on to CropVideoActivity.
     */
    private void skipToVideo(String duration) {
        ImageSelector imageSelector = ImageSelector.create();
        MediaSelectConfig mediaSelectConfig = new MediaSelectConfig();
        mediaSelectConfig.setMediaType(11);
        mediaSelectConfig.setShowCamera(true);
        mediaSelectConfig.setImageSpanCount(3);
        mediaSelectConfig.setDuration((int) Float.parseFloat(duration));
        mediaSelectConfig.setSelectMode(0);
        imageSelector.setMediaConfig(mediaSelectConfig);
        imageSelector.startVideoAction(this, 6);
    }

    /**
     * Started with request code 2. Its RESULT_OK result reaches the branch in onActivityResult
     * that opens the crop screen for the first selected path.
     */
    private void skipToGallery() {
        ImageSelector imageSelector = ImageSelector.create();
        MediaSelectConfig mediaSelectConfig = new MediaSelectConfig();
        mediaSelectConfig.setMediaType(10);
        mediaSelectConfig.setShowCamera(true);
        mediaSelectConfig.setImageSpanCount(3);
        mediaSelectConfig.setSelectMode(0);
        imageSelector.setMediaConfig(mediaSelectConfig);
        imageSelector.startImageAction(this, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch tests resultCode, not requestCode. Only request codes 6 and 10 are checked
        // separately after it, so each screen's result is routed by the code it returns.
        switch (resultCode) {
            // Result code 4 carries a whole edited work under "work", which replaces
            // createVideoBean before the lists are rebuilt.
            case 4:
                Bundle bundle = data.getExtras();
                createVideoBean = (CreateVideoFreeBean) bundle.getSerializable("work");
                refreshSceneLists();
                break;
            case RESULT_OK:
                // The picker under request 6 also returns RESULT_OK, and it is excluded here so
                // the video is handled only by the request-6 block below.
                if (requestCode != 6) {
                    if (data != null) {
                        ArrayList<String> selectMedias = data.getStringArrayListExtra("select_result");
                        Intent intent = new Intent();
                        String path = selectMedias.get(0);
                        list_scene.get(gridItem_position).setOriginalS(path);
                        intent.putExtra("path", path + "");
                        intent.setClass(this, CropActivity.class);
                        String width = list_scene.get(gridItem_position).getWidth();
                        String height = list_scene.get(gridItem_position).getHeight();
                        // bili turns the slot size into the aspect class 1, 2 or 3 sent to the
                        // cropper as screenSize.
                        int screenSize = bili(width, height);
                        intent.putExtra("screenSize", screenSize);
                        intent.putExtra("sort", "NO_CHANGE");
                        intent.putExtra("width", width);
                        intent.putExtra("height", height);
                        intent.putExtra("ae", false);
                        intent.putExtra("totalTime", totalTime + "");
                        startActivityForResult(intent, CROP_RESULT);
                    }
                }
                break;
            case 1:
                Bundle bundle_text = data.getExtras();
                String content = bundle_text.getString("new_content");
                // The new text goes into content_new, and mt records the edit time in whole
                // seconds since the epoch.
                list_scene.get(gridItem_position).setContent_new(content);
                list_scene.get(gridItem_position).setMt(System.currentTimeMillis() / 1000);
                createVideoAdapter.notifyDataSetChanged();
                break;
            case 3:
                //裁剪图片
                if (data != null) {
                    String originPath = data.getStringExtra("originPath");
                    CreateVideoFreeBean.WorklistBean.SceneBean sceneBean = list_scene.get(gridItem_position);
                    sceneBean.setOriginalS(originPath);
                    String currentPath = data.getStringExtra("path");
                    sceneBean.setSource_new(currentPath);
                    String isClip = data.getStringExtra("isClip");
                    if (isClip != null) {
                        if (isClip.equals("true")) {
                            // A clipped result stores the slot's width/height ratio, for example
                            // 1080/1920 = 0.5625; an unclipped one stores 0. A missing isClip
                            // leaves the ratio as it was.
                            sceneBean.setRatio(Float.parseFloat(sceneBean.getWidth()) / Float.parseFloat(sceneBean.getHeight()));
                        } else {
                            sceneBean.setRatio(0);
                        }
                    }
                    //mt需要改变
                    sceneBean.setMt(System.currentTimeMillis() / 1000);
                    String type = null;
                    // The result type follows the file extension: a path ending in mp4 turns the
                    // scene into a video scene, and any other path into an image scene.
                    type = currentPath.endsWith("mp4") ? "video" : "image";
                    sceneBean.setType(type);
                    createVideoAdapter.setSelectPosition(gridItem_position);
                    createVideoAdapter.notifyDataSetChanged();
                }
                break;
        }

        // A picked or recorded video goes to CropVideoActivity with the slot length rounded up and
        // the slot size as floats; its result returns under request 10.
        if (requestCode == 6 && data != null) {
            //录制视频成功
            CreateVideoFreeBean.WorklistBean.SceneBean item = list_scene.get(gridItem_position);
            String width = item.getWidth();
            String height = item.getHeight();
            ArrayList<String> mSelectPath = data.getStringArrayListExtra("select_result");
            Intent splitIntent = new Intent(this, CropVideoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("path", mSelectPath.get(0));
            String start = item.getStart();
            String end = item.getEnd();
            int length = (int) Math.ceil(Float.parseFloat(end) - Float.parseFloat(start));
            bundle.putString("duration", length + "");
            bundle.putFloat("height", Float.parseFloat(height));
            bundle.putFloat("width", Float.parseFloat(width));
            splitIntent.putExtras(bundle);
            startActivityForResult(splitIntent, 10);
        }
        if (requestCode == 10) {
            //裁剪视频
            if (data != null) {
                String path = data.getStringExtra("path");
                if (path != null) {
                    list_scene.get(gridItem_position).setSource_new(path);
                    // The cropped path is written both to the shown scene and to the matching
                    // scene inside createVideoBean at the same segment and slot indexes.
                    createVideoBean.getWorklist().get(scene_position).getScene().get(gridItem_position).setSource_new(path);
                    createVideoAdapter.setSelectPosition(gridItem_position);
                    createVideoAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.textView_finish_video_edit:
                // Only system templates are checked for unreplaced slots before continuing; saved
                // works go straight on.
                if (flag.equals("system")) {
                    int[] res = caluCreateBeanImageCount();
                    // For system templates, finishing with fewer replacements than slots asks for
                    // confirmation first. imageCount comes from the intent and counts the picture
                    // and the video slots, and videoCount was just recomputed by
                    // caluCreateBeanImageCount, so the video slots are added to the pictures.
                    res[0] += videoCount;
                    if (imageCount != res[0] || videoCount != res[1]) {
                        // Example: imageCount 5 (3 pictures and 2 videos), videoCount 2, and 1
                        // picture and 1 video replaced give res {1,1}, raised to {3,1}; both
                        // differ, so the alert names 2 pictures and 1 video left.
                        showAlertView(res);
                    } else {
                        skipToCreateActivity();
                    }
                } else {
                    skipToCreateActivity();
                }
                break;

            case R.id.button_save_popupWindow:
                popupWindowUtils.dismissPopupWindow();
                if (App.loginSmsBean == null) {
                    skipToLoginActivity(intent);
                } else {
                    // Collects replaced files first; upImageToServer then either starts
                    // compression or, with nothing to upload, saves directly.
                    getNeedSaveScene();
                    upImageToServer();
                }
                break;

            case R.id.button_no_save_popupWindow:
                popupWindowUtils.dismissPopupWindow();
                finish();
                break;

            case R.id.button_cancel_popupWindow:
                popupWindowUtils.dismissPopupWindow();
                break;

            case R.id.imageView_back__video_edit:
                // Logged-in users get the save popup. Guests leave directly only when nothing is
                // loaded or the workinfo scene list is empty; otherwise they are sent to log in.
                if (App.loginSmsBean != null) {
                    openPopuWindow();
                } else if (createVideoBean == null || createVideoBean.getWorkinfo().getScene().size() == 0) {
                    finish();
                } else {
                    ToastUtil.showLong("未登录无法保存");
                    skipToLoginActivity(intent);
                }
                break;
            case R.id.radioButton_music_video_edit:
                if (App.loginSmsBean != null) {
                    intent.setClass(this, ChangeFreeVideoActivity.class);
                    bundle.putSerializable("work", createVideoBean);
                    if (musicName != null)
                        bundle.putString("name", musicName);
                    else
                        bundle.putString("name", "-");
                    intent.putExtras(bundle);
                    // Request 4; the music screen's result with code 4 is handled by the first
                    // case in onActivityResult.
                    startActivityForResult(intent, 4);
                } else {
                    ToastUtil.show("请先登录");
                    skipToLoginActivity(intent);
                }
                break;
        }
    }

    private void skipToLoginActivity(Intent intent) {
        intent.setClass(this, LoginActivity.class);
        intent.putExtra("flag", "other");
        startActivity(intent);
    }

    /**
     * Picks one of three messages: only videos left, only pictures left, or both, with counts from
     * imageCount - res[0] and videoCount - res[1]. Any choice other than cancel leads to
     * skipToCreateActivity.
     */
    private void showAlertView(int[] res) {
        com.bigkoo.alertview.AlertView alertView;
        if (imageCount == res[0] && videoCount != res[1]) {
            alertView = new com.bigkoo.alertview.AlertView("温馨提示", "还有" + (videoCount - res[1]) + "个视频没有替换", "取消", new String[]{"继续"}, null, this, com.bigkoo.alertview.AlertView.Style.Alert, this).setCancelable(true);
        } else if (imageCount != res[0] && videoCount == res[1]) {
            alertView = new com.bigkoo.alertview.AlertView("温馨提示", "还有" + (imageCount - res[0]) + "张图片没有替换", "取消", new String[]{"继续"}, null, this, com.bigkoo.alertview.AlertView.Style.Alert, this).setCancelable(true);
        } else {
            alertView = new com.bigkoo.alertview.AlertView("温馨提示", "还有" + (imageCount - res[0]) + "张图片没有替换和" + (videoCount - res[1]) + "个视频没替换", "取消", new String[]{"继续"}, null, this, com.bigkoo.alertview.AlertView.Style.Alert, this).setCancelable(true);
        }
        alertView.show();
    }

    /**
     * A guest is sent to log in instead. Otherwise an analytics event is logged and the work is
     * passed on, and this activity stays open in both cases.
     */
    private void skipToCreateActivity() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (App.loginSmsBean == null) {
            intent.setClass(this, LoginActivity.class);
            intent.putExtra("flag", "other");
        } else {
            MobclickAgent.onEvent(this, "videoTemplateFinishWork");
            intent.setClass(this, CreateFreeVideoActivity.class);
            bundle.putSerializable("work", createVideoBean);
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Collects, across all segments, every image or video scene whose source_new names an existing
     * file. It also resets and recounts videoCount over all video scenes. A null source_new on
     * such a scene makes new File throw NullPointerException.
     */
    private void getNeedSaveScene() {
        list_needSave = new ArrayList<>();
        File file;
        videoCount = 0;
        int size = createVideoBean.getWorklist().size();
        for (int i = 0; i < size; i++) {
            CreateVideoFreeBean.WorklistBean worklistBean = createVideoBean.getWorklist().get(i);
            int sceneCount = worklistBean.getScene().size();
            for (int j = 0; j < sceneCount; j++) {
                String type = worklistBean.getScene().get(j).getType();
                if (type.equals("image") || type.equals("video")) {
                    if (type.equals("image")) {
                        file = new File(worklistBean.getScene().get(j).getSource_new());
                    } else {
                        file = new File(worklistBean.getScene().get(j).getSource_new());
                        videoCount++;
                    }
                    if (file.exists())
                        list_needSave.add(worklistBean.getScene().get(j));
                }
            }
        }
    }

    /**
     * list_file is built in the same order as list_needSave, because upload callbacks use the tag
     * as an index into list_needSave.
     */
    private void upImageToServer() {
        if (list_needSave.size() > 0) {
            list_file = new ArrayList<>();
            finishNum = 0;
            for (int i = 0; i < list_needSave.size(); i++) {
                File file = new File(list_needSave.get(i).getSource_new());
                list_file.add(file);
            }
            loadingDailog = showLoadingDialog2();
            new CompressImageFileAysnctask(list_file, this, this).execute(new Void[0]);
        } else {
            requestTask(2);
        }
    }

    //打开popuWindow的方法
    private void openPopuWindow() {
        // The dismiss listener is set each time so onDismiss can restore the window opacity when
        // the popup closes.
        popupWindowUtils.initPopupWindow(this).setOnDismissListener(this);
        popupWindowUtils.makePopupWindowFromBottom(popupWindowView);
        popupWindowUtils.showPopupWindowFromBotton(relativeLayout_video_edit, 0, 0);
    }


    //计算比例
    public int bili(String widthStr, String heightStr) {
        int width = Integer.parseInt(widthStr);
        int height = Integer.parseInt(heightStr);
        int divisor = getMaxDivide_ab(width, height);
        int reducedWidth = width / divisor;
        int reducedHeight = height / divisor;

        if (reducedWidth == reducedHeight) {
            return 3;
        } else if (reducedWidth > reducedHeight) {
            return 2;
        } else if (reducedWidth < reducedHeight) {
            return 1;
        }

        return 0;
    }

    //求最大公因数
    public int getMaxDivide_ab(int a, int b) {
        int t;
        if (a == b) {
            return a;
        }
        if (a <= b) {
            t = b;
            b = a;
            a = t;
        }
        int divisor = 1;
        for (int j = 2; j < b; j++) {
            if (a % j == 0 && b % j == 0) {
                divisor = j;
            }
        }
        return divisor;
    }

    @Override
    public void onDismiss() {
        //设置屏幕透明度,0.0-1.0，来达到显示popupWindow出现的时候，背景后面的透明度
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // Sets the window back to full opacity once the popup goes away.
        params.alpha = 1.0f;
        this.getWindow().setAttributes(params);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With no popup open, back does what the back image does and the key is consumed. With
            // the popup open, it is dismissed and the key still goes to the superclass.
            if (!popupWindowUtils.isShow()) {
                if (App.loginSmsBean != null) {
                    openPopuWindow();
                } else if (createVideoBean == null || createVideoBean.getWorkinfo().getScene().size() == 0) {
                    finish();
                } else {
                    ToastUtil.showLong("未登录无法保存");
                    Intent intent = new Intent();
                    intent.setClass(this, LoginActivity.class);
                    intent.putExtra("flag", "other");
                    startActivity(intent);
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
        EventBus.getDefault().unregister(this);
        if (popupWindowUtils != null) {
            popupWindowUtils.dismissPopupWindow();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMusicMsg(Bundle bundle) {
        String type = bundle.getString("type");
        // type must be non-null, since a switch on a null String throws NullPointerException.
        switch (type) {
            case "music_data":
                musicName = bundle.getString("name");
                break;
            case "updateBeanId":
                // Replaces the work used for saving and creating. The shown lists are rebuilt
                // from it.
                createVideoBean = (CreateVideoFreeBean) bundle.getSerializable("bean");
                refreshSceneLists();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 压缩图片请求的回调方法
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void backCompressFile(List<File> files) {
        // Compressed files replace the originals in list_file, which must keep list_needSave's
        // order before the upload key is requested.
        loadingDailog.dismiss();
        list_file.clear();
        list_file.addAll(files);
        requestTask(3);
    }

    @Override
    public void backCompressFileMvModel(List<FileMvModelBean> files) {

    }


    ///////////////////////////////////////////////////////////////////////////
    // 上传回调
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onSuccess(String message, int tag) {
        // The tag indexes list_needSave; that scene's source_new is overwritten with the uploaded
        // URL, and the counter advances.
        UploadImgBean uploadImgBean = new Gson().fromJson(message, UploadImgBean.class);
        list_needSave.get(tag).setSource_new(uploadImgBean.getData().getUrl());
        Log.i("MDL", "对应的url Position:" + tag + " url:" + uploadImgBean.getData().getUrl());
        uploadDialog.setMessage(100);
        finishNum++;
    }

    @Override
    public void onError(String message, int tag) {
        uploadDialog.dismiss();
        // Resetting the counter stops onFinished from reaching list_needSave.size(), so a failed
        // run never posts the save.
        finishNum = 0;
        if (NetWorkUtils.getAPNType(this) == NetWorkUtils.NETWORK_NONE) {
            ToastUtil.show("当前没有网络");
        } else {
            ToastUtil.show(R.string.upload_failure);
        }
    }

    @Override
    public void progress(long totalSize, long currentSize, int tag) {
        // Percent of the current file sent: 512 of 2048 bytes gives 25. The shown file number is
        // 1-based, so finishNum 0 displays file 1.
        uploadDialog.setMessage((int) ((double) currentSize * 1.0 / (double) totalSize * 100));
        uploadDialog.setCurrentImage(finishNum + 1);
    }

    @Override
    public void onFinished(int tag) {
        // The save request is sent only after every file in list_needSave has reported success.
        if (finishNum == list_needSave.size()) {
            //提交保存信息
            uploadDialog.dismiss();
            requestTask(2);
        }
    }

    @Override
    public void onCancelled(String cancelledMessage, int tag) {
        ToastUtil.showLong("上传取消");
        uploadDialog.dismiss();
    }

    @Override
    public void onItemClick(Object o, int position) {
        // Any button except cancel continues to the create screen despite unreplaced slots.
        if (position != AlertView.CANCELPOSITION)
            skipToCreateActivity();
    }

    //图片替换数量统计
    private int[] caluCreateBeanImageCount() {
        getNeedSaveScene();
        int[] changeCount = new int[2];
        int size = list_needSave.size();
        for (int i = 0; i < size; i++) {
            CreateVideoFreeBean.WorklistBean.SceneBean sceneBean = list_needSave.get(i);
            String type = sceneBean.getType();
            if (type.equals("image")) {
                changeCount[0]++;
            } else {
                String newUrl = sceneBean.getSource_new();
                File file = new File(newUrl);
                if (file.exists())
                    changeCount[1]++;
            }
        }
        return changeCount;
    }
}
