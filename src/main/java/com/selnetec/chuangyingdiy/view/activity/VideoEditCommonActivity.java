/*
 * Lets the user fill a video template. It loads the template's pages and shows one page's editable
 * scenes in a three-column grid, with a horizontal strip below for switching pages. Text, image
 * and video slots can be replaced one at a time, or image slots in bulk through a batch picker.
 * Each edit is written onto a scene object and upserted by aeid into the workinfo scene list,
 * which is the change record saved to the server or handed to CreateActivity. Saving compresses
 * changed local images, fetches an OSS key, uploads the files on a started thread, swaps each
 * local path for its returned URL, and posts the workinfo only once every upload has finished.
 * Pickers and croppers report back through onActivityResult, which branches on the result code,
 * and gridItem_position ties each result to the slot that was tapped.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.Manifest;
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
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as listener for both adapters' item clicks, the popup and toolbar clicks, the
 * upload-thread callbacks, the compression callback and alert-view item clicks.
 */
public class VideoEditCommonActivity extends BaseActivity implements OnItemClickListener, View.OnClickListener,
        PopupWindow.OnDismissListener, XUploadFilesCallback, OnBackCompressFileListener,
        com.bigkoo.alertview.OnItemClickListener {

    /**
     * Sends each network request with the request code it was given, and onSuccess branches on
     * that same code.
     */
    private PosterPresenter posterPresenter;
    private CreateVideoAdapter createVideoAdapter;
    private CreateVideoBelowAdapter createVideoBelowAdapter;
    /**
     * Template returned by request 1. Its workinfo scene list holds at most one entry per aeid and
     * is the record of every change. The whole object can be replaced by the music screen's result
     * or by an "updateBeanId" EventBus message.
     */
    private CreateVideoBean createVideoBean;
    /**
     * Template pages in server order, backing the bottom strip and the "n/total" page label.
     */
    private List<CreateVideoBean.WorklistBean> list;
    /**
     * Scenes of the page currently shown in the grid. It is cleared and refilled on every page
     * switch, so indices into it are only valid for the current page.
     */
    private List<CreateVideoBean.WorklistBean.SceneBean> list_scene;
    /**
     * Workinfo image scenes whose source_new is an existing local file. It is rebuilt on each
     * save, and its indices match the position values reported by the upload callbacks.
     */
    private List<CreateVideoBean.WorklistBean.SceneBean> list_needSave;

    /**
     * Extra "type" from the launching intent. "work" reloads a saved work by id; any other value
     * loads a template, and "system" additionally enforces imageCount before finishing.
     */
    private String flag;
    private int id;
    private PopupWindowUtils popupWindowUtils;
    private View popupWindowView;
    private TextView textView_save;
    private TextView textView_no_save;
    private TextView textView_cancle;
    private String path;
    private String musicName;

    /**
     * Required number of replaced image or video slots, read only when flag is "system" and
     * compared against caluCreateBeanImageCount.
     */
    private int imageCount;

    /**
     * Used both as the request code of the batch picker and as the result code that marks a
     * returned video crop in onActivityResult.
     */
    private static final int IMAGESELECTBATCH = 10;
    /**
     * Request code for the image crop screen, also matched as a result code in onActivityResult.
     */
    private static final int CROP_RESULT = 3;

    @BindView(R.id.textView_title_video_edit)
    TextView textView_title_video_edit;

    @BindView(R.id.recycleView_grid_video_edit)
    RecyclerView recyclerView_grid_video_edit;

    @BindView(R.id.relativeLayout_video_edit)
    RelativeLayout relativeLayout_video_edit;

    @BindView(R.id.imageView_thumb_video_edit)
    ImageView imageView_thumb_video_edit;
    @BindView(R.id.textView_finish_video_edit)
    TextView textView_finish_video_edit;

    @BindView(R.id.radioGroup_video_edit)
    LinearLayout radioGroup_video_edit;

    @BindView(R.id.recyclerView_horizontal_video_edit)
    RecyclerView recyclerView_horizontal_video_edit;

    @BindView(R.id.textView_page)
    TextView textView_page;
    @BindView(R.id.radioButton_scene_video_edit)
    RadioButton radioButton_scene_video_edit;

    @BindView(R.id.imageView_back__video_edit)
    ImageView imageView_back__video_edit;

    @BindView(R.id.radioButton_music_video_edit)
    RadioButton radioButton_music_video_edit;

    @BindView(R.id.relativeLayout_batch)
    RelativeLayout relativeLayout_batch;

    /**
     * Template type sent with getCreateVideoData. The save request also sends "2" as its type.
     */
    private int type = 2;
    private int spaceItem = 5;

    /**
     * Index into list_scene of the slot being edited. onActivityResult reads it back to know which
     * scene a picker or cropper result belongs to.
     */
    private int gridItem_position = 0;
    private int scene_position = 0;
    private ArrayList<String> mSelectPath = new ArrayList<>();
    private LoadingDailog loadingDailog;
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
    /**
     * Files to upload, built in list_needSave order and then replaced in place by the compressed
     * files, so upload positions line up with list_needSave.
     */
    private List<File> list_file;
    private UploadDialog uploadDialog;

    /**
     * Count of uploads that reported success. It is reset to 0 when an upload batch starts and
     * when any upload fails, and onFinished saves only when it reaches list_needSave.size().
     */
    private int finishNum = 0;
    private UploadImagesThread uploadImagesThread = null;

    /**
     * Every image or video scene across all pages, in page order, filled once when the template
     * loads. The i-th file from the batch picker goes to its i-th entry.
     */
    private List<CreateVideoBean.WorklistBean.SceneBean> list_bacth_scene = new ArrayList<>();
    private int is_matting;
    /**
     * Clip length for the last tapped image or video slot, either from caculateClipVideoTime or
     * from the rounded scene duration. It is -1 when the work area has no range, and the
     * single-pick gallery gets it as its duration limit.
     */
    private int totalTime;
    /**
     * True from the moment the batch picker is opened until its RESULT_OK is handled. It makes
     * onActivityResult spread the selections across list_bacth_scene instead of cropping one file.
     */
    private boolean isMult = false;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_video_edit);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        ActivityStackManager.getInstance().pushHashMap("VideoEditActivity", this);
        // Registers for getMusicMsg. It is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        posterPresenter = new PosterPresenter(this);
        textView_title_video_edit.setVisibility(View.GONE);
        relativeLayout_batch.setVisibility(View.GONE);
        list_needSave = new ArrayList<>();
        list_scene = new ArrayList<>();
        list = new ArrayList<>();
        // The launching intent must carry extras with "id", "type" and "mat_type". "type" must not
        // be null, because flag.equals is called on it here and on later clicks.
        id = getIntent().getExtras().getInt("id");
        flag = getIntent().getExtras().getString("type");
        is_matting = getIntent().getExtras().getInt("mat_type");
        if (flag.equals("system")) {
            imageCount = getIntent().getExtras().getInt("imageCount");
        }
        SpacesItemForRecycleView spacesItemForRecycleView = new SpacesItemForRecycleView(spaceItem);
        // The grid starts empty. onSuccess and page switches fill list_scene and then call
        // notifyDataSetChanged.
        createVideoAdapter = new CreateVideoAdapter(this, list_scene, is_matting);
        recyclerView_grid_video_edit.setAdapter(createVideoAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView_grid_video_edit.setLayoutManager(gridLayoutManager);
        recyclerView_grid_video_edit.addItemDecoration(spacesItemForRecycleView);
        createVideoBelowAdapter = new CreateVideoBelowAdapter(list, this);
        recyclerView_horizontal_video_edit.setAdapter(createVideoBelowAdapter);
        recyclerView_horizontal_video_edit.addItemDecoration(spacesItemForRecycleView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView_horizontal_video_edit.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        initPopupWindow();
        // Request code 1 loads the template. Its parameters are built in onRequestData case 1 and
        // its reply is handled in onSuccess case 1.
        requestTask(1);
    }

    /**
     * Inflates the save/discard/cancel popup content once and wires its three buttons to onClick.
     * openPopuWindow reuses this view every time it is shown.
     */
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

    @Override
    public void onRequestData(int requestCode, String... values) {
        Map<String, String> params;
        switch (requestCode) {
            case 1:
                // A saved work is fetched with the logged-in user's credentials. Any other flag
                // loads the public template by id and type, so this path requires App.loginSmsBean
                // only for "work".
                if (flag.equals("work")) {
                    params = new HashMap<>();
                    params.put("userid", App.loginSmsBean.getUserid());
                    params.put("id", id + "");
                    params.put("type", "2");
                    posterPresenter.getEditWorksData(requestCode, 4, App.loginSmsBean.getAppkey(), App.loginSmsBean.getAccesstoken(), params);
                } else {
                    posterPresenter.getCreateVideoData(requestCode, 4, id, type);
                }

                break;
            case 2:
                params = new HashMap<>();
                params.put("type", "2");
                params.put("userid", App.loginSmsBean.getUserid() + "");
                // Writing the work id into workinfo makes the save address the existing work. For
                // templates the id stays as loaded, or as set from an earlier save reply.
                if (flag.equals("work")) {
                    createVideoBean.getWorkinfo().setId(id + "");
                }
                // is_matting is parsed as a float, so "3" and "3.0" both count as 3, and either
                // sets is_need_back to "1" before serialization.
                if (Float.parseFloat(createVideoBean.getWorkinfo()
                        .getIs_matting()) == 3) {
                    createVideoBean.getWorkinfo().setIs_need_back("1");
                }
                // The whole workinfo, including its scene change list with uploaded URLs, goes to
                // the server as one JSON string field.
                params.put("workinfo", new Gson().toJson(createVideoBean.getWorkinfo()));
                posterPresenter.getResponseSaveData(requestCode, 4, App.loginSmsBean.getAppkey(), App.loginSmsBean.getAccesstoken(), params);
                break;
            case 3:
                // Request 3 is issued only from backCompressFile, once compression has produced
                // the files to upload.
                posterPresenter.getOssKey(requestCode, 4);
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object response, int flag) {
        super.onSuccess(requestCode, response, flag);
        RequestResultBean requestResultBean;
        switch (requestCode) {
            case 1:
                // Page list and batch list are both built from this reply, so a later page switch
                // or batch edit works on the scenes loaded here.
                createVideoBean = (CreateVideoBean) ((RequestResultBean) response).getData();
                list.addAll(createVideoBean.getWorklist());
                createVideoBelowAdapter.notifyDataSetChanged();
                /******************是否有音乐*****************************/
                if (createVideoBean.getWorkinfo().getParam().getBgmusic().getIs_bgm() == 1) {
                    radioButton_music_video_edit.setVisibility(View.VISIBLE);
                } else {
                    radioButton_music_video_edit.setVisibility(View.GONE);
                }
                /*****************************接口返回的数据先统计有几张图片需要更换****************************************************************************************************************/
                list_bacth_scene.addAll(caculateAllImageCount());
                // Page 0 is shown first. A template with an empty worklist would fail at get(0).
                list_scene.addAll(list.get(0).getScene());
                createVideoAdapter.setPath(list.get(0).getPath());
                createVideoAdapter.notifyDataSetChanged();
                String file = createVideoBean.getWorklist().get(0).getGif_info().getFile();
                setThumbUrl(createVideoBean.getWorklist().get(0).getThumb(), file, imageView_thumb_video_edit);
                // Stores the template duration in a shared static for other screens to read.
                CommonConstants.MUSIC_DURATION = createVideoBean.getWorkinfo().getParam().getDuration();
                // The label starts at "1/N", where N is the page count. A page click later
                // rewrites it the same way.
                textView_page.setText("1/" + list.size());
                break;
            case 2:
                requestResultBean = (RequestResultBean) response;
                switch (requestResultBean.getError()) {
                    // Errors 2 and 200 clear the stored "userBean" and open login with flag
                    // "other". This screen stays open.
                    case 2:
                    case 200:
                        SPUtils.clearSp(this, "userBean");
                        ToastUtil.show(requestResultBean.getMsg());
                        Intent intent = new Intent();
                        intent.setClass(this, LoginActivity.class);
                        intent.putExtra("flag", "other");
                        startActivity(intent);
                        break;
                    default:
                        ToastUtil.show("保存成功");
                        // Converting the generic data to JSON and back maps it onto
                        // ResponseSaveBean. The returned work id is then copied into workinfo.
                        ResponseSaveBean responseSaveBean = new Gson().fromJson(new Gson()
                                .toJson(requestResultBean
                                        .getData()), ResponseSaveBean.class);
                        if (responseSaveBean != null) {
                            createVideoBean.getWorkinfo().setId(responseSaveBean.getWorkinfo().getId());
                        }
                        // Posts the string "update" on EventBus before closing, so subscribers can
                        // refresh after a successful save.
                        EventBus.getDefault().post("update");
                        finish();
                        break;
                }
                break;
            case 3:
                RequestResultBean result = (RequestResultBean) response;
                switch (result.getError()) {
                    case 0:
                        // Error 0 carries the OSS credentials. The dialog's total is the file
                        // count, and finishNum restarts at 0 for this batch.
                        OssModelBean ossModelBean = (OssModelBean) result.getData();
                        uploadDialog = new UploadDialog(this, R.style.customDialog,
                                R.layout.dialpg_uploadfile, 0, list_file.size(), "正在上传");
                        uploadDialog.show();
                        finishNum = 0;
                        // Uploads run on the started thread. Results arrive through
                        // onSuccess(String,int), progress, onError, onFinished and onCancelled.
                        uploadImagesThread = new UploadImagesThread(list_file, this, ossModelBean);
                        uploadImagesThread.start();
                        break;
                    default:
                        ToastUtil.show(result.getMsg());
                        break;
                }
                break;
        }
    }

    //汇总出所有场景中的图片和视频，用于批量替换
    private List<CreateVideoBean.WorklistBean.SceneBean> caculateAllImageCount() {
        // Walks every page's scenes in order and keeps those typed "image" or "video". Two pages
        // with 3 and 2 such slots give a five-entry list, page 1's slots first.
        List<CreateVideoBean.WorklistBean.SceneBean> list_scene = new ArrayList<>();
        int list_size = this.createVideoBean.getWorklist().size();
        for (int i = 0; i < list_size; i++) {
            CreateVideoBean.WorklistBean worklistBean = createVideoBean.getWorklist().get(i);
            List<CreateVideoBean.WorklistBean.SceneBean> listBeans_scene = worklistBean.getScene();
            int listBeans_scene_size = listBeans_scene.size();
            for (int j = 0; j < listBeans_scene_size; j++) {
                CreateVideoBean.WorklistBean.SceneBean sceneBean = listBeans_scene.get(j);
                String type = sceneBean.getType();
                if (type.equals("image") || type.equals("video")) {
                    list_scene.add(sceneBean);
                }
            }
        }
        return list_scene;
    }

    @Override
    public void onError(int requestCode, int error, String message, int flag) {
        super.onError(requestCode, error, message, flag);

    }

    //参数1:后台传过来的图片字段
    //参数2:gif地址，不为空时用glide播放gif并缓存到磁盘
    private void setThumbUrl(String url, String file, ImageView imageView_adapter) {
        // Allows memory caching. When a GIF file is given it also caches the decoded resource on
        // disk; otherwise the static thumbnail loads with the same memory-only options.
        RequestOptions options = RequestOptions.skipMemoryCacheOf(false);
        if (file != null && !file.equals("")) {
            GlideUtils.loadOptionThumbGif(this, file, imageView_adapter, options.diskCacheStrategy(DiskCacheStrategy.RESOURCE));
        } else {
            GlideUtils.loadOptionThumb(this, url, imageView_adapter, options);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.imageView_adapter_video:
                gridItem_position = position;
                CreateVideoBean.WorklistBean.SceneBean sceneBean = list_scene.get(position);
                String type = sceneBean.getType();//得到需要修改的图片的类型
                // Text slots open the text editor with request code 1. The edited result comes
                // back under result code 1.
                if (type.equals("text")) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    String new_content = sceneBean.getContent_new();
                    // Shows the latest edit when one exists, otherwise the template's original
                    // text. content_new must be non-null here.
                    if (!new_content.equals("")) {
                        new_content = sceneBean.getContent_new();
                    } else {
                        new_content = sceneBean.getContent();
                    }
                    String size_content = sceneBean.getSize_content() + "";
                    bundle.putString("content", new_content);
                    bundle.putString("size_content", size_content);
                    bundle.putString("template_type", "2");//区分普通版的文字和视频版文字编辑页面的不同
                    intent.putExtras(bundle);
                    intent.setClass(this, TextEditActivity.class);
                    startActivityForResult(intent, 1);
                } else if (type.equals("image") || type.equals("video")) {
                    String source_new = sceneBean.getSource_new();
                    String aeWorkarea = sceneBean.getWorkarea();
                    if (sceneBean.getOriginType().equals("image")) {
                        // Slots that were images in the template get their length from the work
                        // area and frame rate. Others use the scene's duration rounded, so "4.6"
                        // becomes 5.
                        totalTime = caculateClipVideoTime(aeWorkarea, createVideoBean.getWorkinfo().getRate());
                    } else {
                        totalTime = Math.round(Float.parseFloat(sceneBean.getDuration()));
                    }
                    // A slot already replaced with a file still on disk reopens that file in the
                    // matching cropper. An empty or missing source_new falls back to the gallery
                    // picker.
                    if (!source_new.equals("")) {
                        Intent intent = new Intent();
                        File file = new File(source_new);
                        if (file.exists()) {
                            if (source_new.endsWith("mp4")) {
                                intent.setClass(this, CropVideoEditActivity.class);
                                intent.putExtra("path", source_new);
                                intent.putExtra("width", sceneBean.getWidth());
                                intent.putExtra("height", sceneBean.getHeight());
                                intent.putExtra("ae", false);
                                if (totalTime != -1) {//等于-1说明需要裁剪的时间不合法
                                    // Marks the clip as running from 0 to totalTime seconds before
                                    // the cropper opens, so a value of 3 stores start "0" and end
                                    // "3".
                                    list_scene.get(gridItem_position).setStart("0");
                                    list_scene.get(gridItem_position).setEnd(totalTime + "");
                                    intent.putExtra("totalTime", totalTime + "");
                                    startActivityForResult(intent, 10);
                                } else {
                                    ToastUtil.show(R.string.ae_hint);
                                }
                            } else {
                                intent.setClass(this, CropActivity.class);
                                intent.putExtra("path", source_new);
                                intent.putExtra("width", sceneBean.getWidth());
                                intent.putExtra("height", sceneBean.getHeight());
                                intent.putExtra("totalTime", totalTime + "");
                                intent.putExtra("hideSelfAdaption", true);
                                // A ratio of 0 means the earlier image was not clipped to the
                                // slot's aspect, so the cropper is told the aspect does not need
                                // to change.
                                if (sceneBean.getRatio() == 0) {
                                    intent.putExtra("sort", "NO_CHANGE");//不需要改变
                                } else {
                                    intent.putExtra("sort", "CHANGED");//需要改变比例
                                }
                                intent.putExtra("ae", false);
                                startActivityForResult(intent, 4);
                            }
                        } else {
                            //文件不存在
                            skipToGallery();
                        }
                    } else {
                        // Slots never replaced go straight to the single-pick gallery, limited to
                        // totalTime.
                        skipToGallery();
                    }
                }
                break;
            case R.id.imageView_below_scene:
                // Switching pages replaces the grid's contents in place and updates the thumbnail
                // and label. Page index 1 of 4 shows "2/4".
                scene_position = position;
                list_scene.clear();
                list_scene.addAll(list.get(position).getScene());
                createVideoAdapter.setPath(list.get(position).getPath());
                createVideoAdapter.notifyDataSetChanged();
                setThumbUrl(list.get(position).getThumb(), list.get(position).getGif_info().getFile(), imageView_thumb_video_edit);
                textView_page.setText((position + 1) + "/" + list.size());
                break;
        }
    }

    //根据工作区间和帧率计算裁剪时长，不合法时返回-1
    private int caculateClipVideoTime(String aeWorkarea, float rate) {
        //单个
        if (!aeWorkarea.contains(",")) {
            // A single range "start-end" gives (int)((end - start) / rate) + 1, with a zero
            // quotient raised to 2 first. "0-50" at rate 25 gives 2 + 1 = 3, and "10-20" at rate
            // 25 gives 0, raised to 2, then 3.
            if (aeWorkarea.contains("-")) {
                String[] string_split = aeWorkarea.split("-");
                // A zero rate returns 2 directly instead of dividing.
                if (rate == 0) {
                    return 2;
                }
                int clipA = (int) ((Float.parseFloat(string_split[1]) - Float.parseFloat(string_split[0])) / rate);
                if (clipA == 0) {
                    clipA = 2;
                }
                clipA += 1;
                return clipA;
            }
            //多个时候
        } else {
            int a = -1;
            // For several comma-separated ranges, each range with a dash is measured the same way
            // and the longest plus one is returned. "0-50,100-200" at rate 25 gives max(2, 4) + 1
            // = 5.
            String[] string_splits = aeWorkarea.split(",");
            List<Integer> list_a = new ArrayList<>();
            int string_splits_length = string_splits.length;
            for (int i = 0; i < string_splits_length; i++) {
                String string_split_each = string_splits[i];
                if (string_split_each.contains("-")) {
                    String[] string_split = string_split_each.split("-");
                    if (rate == 0) {
                        return 2;
                    }
                    a = (int) ((Float.parseFloat(string_split[1]) - Float.parseFloat(string_split[0])) / rate);
                    if (a == 0) {
                        a = 2;
                    }
                    list_a.add(a);
                }
            }
            a = Collections.max(list_a);
            a += 1;
            return a;
        }
        // Reached only when there is no comma and no dash. Callers treat -1 as an invalid clip
        // length and show ae_hint instead of cropping.
        return -1;
    }

    /**
     * Opens the picker in single-select mode for media type 10, with a camera entry, a
     * three-column grid and totalTime as the duration limit, under request code 2.
     */
    private void skipToGallery() {
        ImageSelector imageSelector = ImageSelector.create();
        MediaSelectConfig mediaSelectConfig = new MediaSelectConfig();
        mediaSelectConfig.setMediaType(10);
        mediaSelectConfig.setShowCamera(true);
        mediaSelectConfig.setDuration(totalTime);
        mediaSelectConfig.setImageSpanCount(3);
        mediaSelectConfig.setSelectMode(0);
        imageSelector.setMediaConfig(mediaSelectConfig);
        imageSelector.startImageAction(this, 2);
    }

    /**
     * The duration is passed only when mediaType is not TYPE_IMAGE, and the picker stops at imageCount
     * files.
     */
    private void skipToGallery(int requestCode, int mediaType, int selectMode, int duration, int imageCount) {
        ImageSelector imageSelector = ImageSelector.create();
        MediaSelectConfig mediaSelectConfig = new MediaSelectConfig();
        mediaSelectConfig.setMediaType(mediaType);
        // Type 10 is the type the batch call passes, so the batch picker gets no duration limit.
        if (mediaType != 10) {
            mediaSelectConfig.setDuration(duration);
        }
        // The batch caller passes list_bacth_scene.size() here, which keeps selections within the
        // batch list's bounds.
        mediaSelectConfig.setMaxCount(imageCount);
        mediaSelectConfig.setShowCamera(true);
        mediaSelectConfig.setMvMuti(false);
        mediaSelectConfig.setImageSpanCount(3);
        mediaSelectConfig.setSelectMode(selectMode);
        imageSelector.setMediaConfig(mediaSelectConfig);
        imageSelector.startImageAction(this, requestCode);
    }

    //需要修改的场景集合，需要替换的场景
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code the returning screen sets, not on the request code. Each
        // destination screen is expected to return its own code: RESULT_OK for pickers, 10 for
        // video crops, 4 for the music screen, 1 for text and 3 for image crops.
        switch (resultCode) {
            case RESULT_OK:
                if (data != null) {
                    ArrayList<String> select_result = data.getStringArrayListExtra("select_result");
                    //单选
                    if (!isMult) {
                        Intent intent;
                        int realTotalTime;
                        // Only the first selected path is used. path is overwritten again when an
                        // image crop returns.
                        path = select_result.get(0);
                        CreateVideoBean.WorklistBean.SceneBean sceneBean = list_scene.get(gridItem_position);
                        // Recomputes the clip length the same way onItemClick did, because the
                        // picker result does not carry it.
                        if (sceneBean.getOriginType().equals("image")) {
                            realTotalTime = caculateClipVideoTime(list_scene.get(gridItem_position).getWorkarea(),
                                    createVideoBean.getWorkinfo().getRate());
                        } else {
                            realTotalTime = Math.round(Float.parseFloat(sceneBean.getDuration()));
                        }
                        if (!path.endsWith("mp4")) {
                            intent = new Intent();
                            intent.putExtra("path", path + "");
                            intent.setClass(this, CropActivity.class);
                            String width = sceneBean.getWidth();
                            String height = sceneBean.getHeight();
                            // Passes the slot's orientation code from bili, for example 3 for a
                            // 1:1 slot.
                            int screenSize = bili(width, height);
                            intent.putExtra("screenSize", screenSize);
                            intent.putExtra("sort", "NO_CHANGE");//不需要改变
                            intent.putExtra("width", width);
                            intent.putExtra("height", height);
                            intent.putExtra("hideSelfAdaption", true);
                            intent.putExtra("ae", false);
                            intent.putExtra("totalTime", realTotalTime + "");
                            startActivityForResult(intent, CROP_RESULT);
                        } else {
                            String width = sceneBean.getWidth();
                            String height = sceneBean.getHeight();
                            ArrayList<String> list_path = data.getStringArrayListExtra("select_result");
                            Intent intent_mv = new Intent(this, CropVideoActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("path", list_path.get(0));
                            // An invalid work area (-1) blocks the video cropper, showing ae_hint
                            // instead.
                            if (realTotalTime != -1) {//等于-1说明需要裁剪的时间不合法
                                bundle.putString("duration", realTotalTime + "");
                            } else {
                                ToastUtil.show(R.string.ae_hint);
                                return;
                            }
                            // width and height must be numeric strings, or parseFloat throws.
                            bundle.putFloat("height", Float.parseFloat(height));
                            bundle.putFloat("width", Float.parseFloat(width));
                            intent_mv.putExtras(bundle);
                            // The video cropper returns its result under code 10, which the
                            // IMAGESELECTBATCH branch below handles.
                            startActivityForResult(intent_mv, IMAGESELECTBATCH);
                        }
                    } else {
                        //多选
                        for (int i = 0; i < select_result.size(); i++) {
                            // Pairs the i-th selected file with the i-th batch slot in page order.
                            // Every batch entry is then typed "image" with ratio 0 and a change
                            // time in epoch seconds.
                            CreateVideoBean.WorklistBean.SceneBean sceneBean = list_bacth_scene.get(i);
                            sceneBean.setSource_new(select_result.get(i));
                            sceneBean.setRatio(0);//不需要裁剪
                            sceneBean.setMt(System.currentTimeMillis() / 1000);
                            sceneBean.setType("image");
                            // Upsert by aeid keeps one change record per slot. Any earlier entry
                            // is removed and the new one appended at the end.
                            int position = judgeHasSameScene(sceneBean.getAeid());
                            if (position != -1) {
                                createVideoBean.getWorkinfo().getScene().remove(position);
                            }
                            createVideoBean.getWorkinfo().getScene().add(sceneBean);
                        }
                        createVideoAdapter.notifyDataSetChanged();
                        // Clears batch mode so the next picker result is handled as a single pick.
                        isMult = false;
                    }

                }
                break;
            case IMAGESELECTBATCH://视频裁剪
                if (data != null) {
                    // A video crop returns its output in "path". The scene's start is forced to 0
                    // and its end set to the computed clip length.
                    String newPath = data.getStringExtra("path");
                    CreateVideoBean.WorklistBean.SceneBean sceneBean = list_scene.get(gridItem_position);
                    sceneBean.setSource_new(newPath);
                    sceneBean.setStart("0");//开始时间一直都是0
                    sceneBean.setEnd(caculateClipVideoTime(sceneBean.getWorkarea(), createVideoBean.getWorkinfo().getRate()) + "");
                    if (newPath.endsWith("mp4")) {
                        sceneBean.setType("video");
                    } else {
                        sceneBean.setType("image");
                    }
                    // Same upsert as the other branches: remove any entry with this aeid, then
                    // append, then mark the slot as selected in the grid.
                    int position = judgeHasSameScene(sceneBean.getAeid());
                    if (position != -1) {
                        //如果这个场景已存在就替换,不存在就加入
                        createVideoBean.getWorkinfo().getScene().remove(position);
                    }
                    createVideoBean.getWorkinfo().getScene().add(sceneBean);
                    createVideoAdapter.setSelectPosition(gridItem_position);
                    createVideoAdapter.notifyDataSetChanged();
                }
                break;
            case 4:
                // The music screen returns the whole template, which replaces the current one,
                // including its scene change list.
                createVideoBean = (CreateVideoBean) data.getExtras().getSerializable("work");
                break;
            case 1: {
                // Stores the edited text on the current page's scene, stamps the change time in
                // seconds, and upserts the scene into the change list.
                String content = data.getExtras().getString("new_content");
                list_scene.get(gridItem_position).setContent_new(content);
                int position = judgeHasSameScene(list_scene.get(gridItem_position).getAeid());
                if (position != -1) {
                    //如果这个场景已存在就替换,不存在就添加
                    createVideoBean.getWorkinfo().getScene().remove(position);
                }
                list_scene.get(gridItem_position).setMt(System.currentTimeMillis() / 1000);
                createVideoBean.getWorkinfo().getScene().add(list_scene.get(gridItem_position));
                createVideoAdapter.notifyDataSetChanged();
                break;
            }
            case CROP_RESULT:
                if (data != null) {
                    CreateVideoBean.WorklistBean.SceneBean sceneBean = list_scene.get(gridItem_position);
                    // Keeps the picked original path while the scene is pointed at the cropped
                    // output.
                    path = data.getStringExtra("originPath");//获取原来的路径
                    String newPath = data.getStringExtra("path");
                    sceneBean.setSource_new(newPath);
                    int position = judgeHasSameScene(sceneBean.getAeid());
                    if (position != -1) {
                        //如果这个场景已存在就替换,不存在就加入
                        createVideoBean.getWorkinfo().getScene().remove(position);
                    }
                    // When "isClip" is "true" the ratio becomes width/height, so 1080x1920 gives
                    // 0.5625. "false" stores 0, and a missing extra leaves the old ratio.
                    String isClip = data.getStringExtra("isClip");
                    if (isClip != null) {
                        if (isClip.equals("true")) {
                            float ratio = Float.parseFloat(sceneBean.getWidth()) / Float.parseFloat(sceneBean.getHeight());
                            sceneBean.setRatio(ratio);
                        } else {
                            sceneBean.setRatio(0);
                        }
                    }
                    sceneBean.setMt(System.currentTimeMillis() / 1000);
                    //更换的时间戳设置为当前时间戳
                    sceneBean.setStart("0");//开始时间一直都是0
                    // Start is fixed at 0 and end is the work-area clip length, even for image
                    // output. A -1 result is stored as "-1".
                    sceneBean.setEnd(caculateClipVideoTime(sceneBean.getWorkarea(), createVideoBean.getWorkinfo().getRate()) + "");
                    if (newPath.endsWith("mp4")) {
                        sceneBean.setType("video");
                    } else {
                        sceneBean.setType("image");
                    }
                    // Appended after the earlier entry with the same aeid was removed above,
                    // completing the upsert.
                    createVideoBean.getWorkinfo().getScene().add(sceneBean);
                    createVideoAdapter.setSelectPosition(gridItem_position);
                    createVideoAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // The intent and bundle are shared by every branch. Only the login, music and no-op
        // branches use them.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.button_cancel_popupWindow:
                popupWindowUtils.dismissPopupWindow();
                break;
            case R.id.button_no_save_popupWindow:
                popupWindowUtils.dismissPopupWindow();
                // "Don't save" closes the screen without sending anything. The change list is
                // simply dropped.
                finish();
                break;
            case R.id.button_save_popupWindow:
                popupWindowUtils.dismissPopupWindow();
                // Saving needs a logged-in user. Otherwise the popup closes and login opens with
                // flag "other".
                if (App.loginSmsBean == null) {
                    intent.setClass(this, LoginActivity.class);
                    intent.putExtra("flag", "other");
                    startActivity(intent);
                } else {
                    // Order matters: getNeedSaveScene rebuilds list_needSave, which
                    // upImageToServer then reads.
                    getNeedSaveScene();
                    upImageToServer();
                }
                break;
            case R.id.imageView_back__video_edit:
                if (App.loginSmsBean != null) {
                    // Logged-in users get the save/discard popup. Guests with no changes leave
                    // directly, and guests with changes are sent to login.
                    openPopuWindow();
                } else {
                    if (createVideoBean.getWorkinfo().getScene().size() == 0) {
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
                if (App.loginSmsBean != null) {
                    intent.setClass(this, ChangeMusicActivity.class);
                    // Passes the whole template and the last music name received over EventBus, or
                    // "-" if none has arrived. The reply comes back under result code 4.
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
                if (flag.equals("system")) {
                    // For "system" templates, finishing requires the number of replaced image or
                    // video slots to equal imageCount. With imageCount 5 and 3 replaced, the toast
                    // reports 2 remaining.
                    int caluCreateBeanImageCount = caluCreateBeanImageCount();
                    if (imageCount == caluCreateBeanImageCount) {
                        skipToCreateActivity();
                    } else {
                        ToastUtil.showCenter("还有" + (imageCount - caluCreateBeanImageCount) + "张图片没有替换,请继续替换");
                    }
                } else {
                    skipToCreateActivity();
                }
                break;
            case R.id.relativeLayout_batch:
                // The batch picker may select at most as many files as there are image or video
                // slots in the whole template.
                int batch_count = list_bacth_scene.size();
                if (batch_count > 0) {
                    isMult = true;
                    skipToGallery(IMAGESELECTBATCH, 10, 1, 0, batch_count);
                } else {
                    ToastUtil.show(R.string.no_image_batch);
                }
                break;
        }
    }

    private void skipToCreateActivity() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Without a login the same call opens login instead of the create screen.
        if (App.loginSmsBean == null) {
            intent.setClass(this, LoginActivity.class);
            intent.putExtra("flag", "other");
        } else {
            // Logs an analytics event, then hands the whole template, including its change list,
            // to CreateActivity.
            MobclickAgent.onEvent(this, "videoTemplateFinishWork");
            intent.setClass(VideoEditCommonActivity.this, CreateActivity.class);
            bundle.putSerializable("work", createVideoBean);
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 得到需要保存到服务器中的图片
     */
    private void getNeedSaveScene() {
        CreateVideoBean.WorkinfoBean workinfoBean = createVideoBean.getWorkinfo();
        // A fresh list on each call, so scenes from an earlier failed save attempt are not kept.
        list_needSave = new ArrayList<>();
        for (int i = 0; i < workinfoBean.getScene().size(); i++) {
            // Only "image" entries whose source_new exists as a local file are uploaded. Text and
            // video entries, and values that are not local paths, are left as they are.
            if (workinfoBean.getScene().get(i).getType().equals("image")) {
                File to_file = new File(workinfoBean.getScene().get(i).getSource_new());
                if (to_file.exists()) {
                    list_needSave.add(workinfoBean.getScene().get(i));
                }
            }
        }
    }

    private void upImageToServer() {
        // With images to upload the save waits for compression and upload. With none, request 2
        // saves immediately.
        if (list_needSave.size() > 0) {
            list_file = new ArrayList<>();
            for (int i = 0; i < list_needSave.size(); i++) {
                File file = new File(list_needSave.get(i).getSource_new());
                list_file.add(file);
            }
            loadingDailog = showLoadingDialog2();
            // Compression reports back through backCompressFile, which continues the chain with
            // request 3.
            new CompressImageFileAysnctask(list_file, this, this).execute();
        } else {
            requestTask(2);
        }
    }

    private int judgeHasSameScene(String aeid) {
        CreateVideoBean.WorkinfoBean workinfoBean = createVideoBean.getWorkinfo();
        // Linear scan for the first change-list entry with the given aeid. Returns its index, or
        // -1 when there is no match or no list.
        if (workinfoBean.getScene() != null) {
            for (int i = 0; i < workinfoBean.getScene().size(); i++) {
                CreateVideoBean.WorklistBean.SceneBean workinfo_sceneBean = workinfoBean.getScene().get(i);
                if (workinfo_sceneBean.getAeid().equals(aeid)) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void openPopuWindow() {
        // Registers onDismiss, which resets the window alpha, then shows the popup from the bottom
        // anchored on the root layout.
        popupWindowUtils.initPopupWindow(this).setOnDismissListener(this);
        popupWindowUtils.makePopupWindowFromBottom(popupWindowView);
        popupWindowUtils.showPopupWindowFromBotton(relativeLayout_video_edit, 0, 0);
    }

    /**
     * Trial division from 2 up to the smaller value minus one keeps the largest common factor. For
     * 1080 and 1920 the result is 120, and it returns 1 when there is no common factor below the
     * smaller number.
     */
    public int getMaxDivide_ab(int a, int b) {// 返回a和b小于较小数的最大公约数，相等时返回a
        int big, small;
        int div = 1;
        if (a == b) {
            return a;
        } else if (a > b) {
            big = a;
            small = b;
        } else {
            big = b;
            small = a;
        }
        for (int i = 2; i < small; i++) {
            if (big % i == 0 && small % i == 0) {
                div = i;
            }
        }
        return div;
    }

    public int bili(String w, String h) {
        // Both strings must be integers. Dividing both sides by the same factor keeps their order,
        // so 1080x1920 becomes 9x16 and returns 1.
        int width = Integer.parseInt(w);
        int height = Integer.parseInt(h);
        int maxDivide_ab = getMaxDivide_ab(width, height);
        int wi = width / maxDivide_ab;
        int hi = height / maxDivide_ab;
        // Returns 3 for equal sides, 2 when width is larger and 1 when height is larger.
        if (wi == hi) {
            return 3;
        } else if (wi > hi) {
            return 2;
        } else if (wi < hi) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onDismiss() {
        // Restores full window opacity when the popup closes.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 1.0f;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A back press with the popup open only dismisses it and then passes the key to the
            // default handling.
            if (popupWindowUtils.isShow()) {
                popupWindowUtils.dismissPopupWindow();
            } else {
                // Same decision as the back arrow in onClick. The key is consumed by returning
                // true.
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
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in obtainData, and closes the popup so it does not outlive the
        // screen.
        EventBus.getDefault().unregister(this);
        if (popupWindowUtils != null) {
            popupWindowUtils.dismissPopupWindow();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMusicMsg(Bundle bundle) {
        // "updateBeanId" replaces the whole template with the one in the bundle. "music_data"
        // stores the name passed on the next music screen launch. Other types are ignored.
        String type = bundle.getString("type");
        switch (type) {
            case "updateBeanId":
                createVideoBean = (CreateVideoBean) bundle.getSerializable("bean");
                break;
            case "music_data":
                musicName = bundle.getString("name");
                break;
        }
    }

    @Override
    public void onSuccess(String result, int position) {
        // Parses the upload reply and writes the returned URL into the scene at the same index of
        // list_needSave, replacing its local path.
        UploadImgBean uploadImgBean = new Gson().fromJson(result, UploadImgBean.class);
        list_needSave.get(position).setSource_new(uploadImgBean.getData().getUrl());
        Log.i("MDL", "对应的url Position:" + position + " url:" + uploadImgBean.getData().getUrl());
        // Marks this file as complete before counting it. onFinished then compares the count with
        // the list size.
        uploadDialog.setMessage(100);
        finishNum++;
    }

    @Override
    public void onError(String response, int position) {
        uploadDialog.dismiss();
        //上传失败了，重置数量
        finishNum = 0;
        // Failed uploads abort the batch. The message depends on whether any network is available,
        // and the save request is never sent.
        if (NetWorkUtils.getAPNType(this) == NetWorkUtils.NETWORK_NONE) {
            ToastUtil.show("当前没有网络");
        } else {
            ToastUtil.show(R.string.upload_failure);
        }
    }

    @Override
    public void progress(long totalSize, long resultSize, int position) {
        // Percent of the current file, so 512 of 2048 bytes shows 25. The current image number is
        // finishNum + 1, counting from one.
        uploadDialog.setMessage((int) (resultSize * 1.0 / totalSize * 100));
        uploadDialog.setCurrentImage(finishNum + 1);
    }

    @Override
    public void onFinished(int position) {
        // The save request goes out only after every file in list_needSave has reported success.
        if (finishNum == list_needSave.size()) {
            uploadDialog.dismiss();
            requestTask(2);
        }
    }

    @Override
    public void onCancelled(String response, int position) {
        ToastUtil.showLong("上传取消");
        uploadDialog.dismiss();
    }

    @Override
    public void backCompressFileMvModel(List<FileMvModelBean> listFile) {

    }

    @Override
    public void backCompressFile(List<File> list_file) {
        // Swaps in the compressed files, keeping list_file as the same list object, then asks for
        // the OSS key.
        loadingDailog.dismiss();
        this.list_file.clear();
        this.list_file.addAll(list_file);
        requestTask(3);
    }

    private int caluCreateBeanImageCount() {
        // Counts "image" and "video" entries in the change list. Since upserts keep one entry per
        // aeid, this is the number of distinct slots replaced.
        List<CreateVideoBean.WorklistBean.SceneBean> list_scene = createVideoBean.getWorkinfo().getScene();
        int count = 0;
        if (list_scene != null) {
            for (int i = 0; i < createVideoBean.getWorkinfo().getScene().size(); i++) {
                CreateVideoBean.WorklistBean.SceneBean sceneBean = createVideoBean.getWorkinfo().getScene().get(i);
                String type = sceneBean.getType();
                if (type.equals("image") || type.equals("video")) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    public void onItemClick(Object o, int position) {
        // Any position other than -1 opens the create screen, or login when no user is signed in.
        if (position != -1) {
            skipToCreateActivity();
        }
    }
}
