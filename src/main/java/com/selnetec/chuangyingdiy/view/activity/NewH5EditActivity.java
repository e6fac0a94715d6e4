/*
 * Loads a multi-scene work or template from the presenter and lets the user replace its text,
 * image and video slots, then uploads the replaced local files and saves the result. The
 * horizontal strip shows one entry per scene, and the grid shows the slots of the selected scene.
 * Slot clicks open picker, crop or text screens, and their results are written back into the
 * shared slot objects through gridItem_position and blow_recycleView_position. Saving runs in a
 * fixed chain: getNeedSaveScene, compression, OSS key request, upload thread, and finally the save
 * request. Each upload callback swaps a local path for a server URL inside the bean before it is
 * serialized.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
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
import com.selnetec.chuangyingdiy.model.bean.FileMvModelBean;
import com.selnetec.chuangyingdiy.model.bean.NewH5Bean;
import com.selnetec.chuangyingdiy.model.bean.OssModelBean;
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.model.bean.ResponseSaveBean;
import com.selnetec.chuangyingdiy.model.bean.UploadImgBean;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.utils.FileSizeUtils;
import com.selnetec.chuangyingdiy.utils.GlideUtils;
import com.selnetec.chuangyingdiy.utils.ImageCompressUtil;
import com.selnetec.chuangyingdiy.utils.NetWorkUtils;
import com.selnetec.chuangyingdiy.utils.PopupWindowUtils;
import com.selnetec.chuangyingdiy.utils.SPUtils;
import com.selnetec.chuangyingdiy.utils.SpacesItemForRecycleView;
import com.selnetec.chuangyingdiy.utils.upload.CompressImageFileAysnctask;
import com.selnetec.chuangyingdiy.utils.upload.UploadImagesThread;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.selnetec.chuangyingdiy.view.adapter.NewH5Adapter;
import com.selnetec.chuangyingdiy.view.adapter.NewH5BelowAdapter;
import com.cykjlibrary.util.ActivityStackManager;
import com.cykjlibrary.util.LoadingDailog;
import com.cykjlibrary.util.ToastUtil;
import com.google.gson.Gson;
import com.jhworks.library.ImageSelector;
import com.jhworks.library.bean.MediaSelectConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own listener for both adapters' item clicks, view clicks, popup dismissal,
 * upload progress, file compression and AlertView buttons. Because of this, two onItemClick, two
 * onSuccess and two onError overloads live side by side and are told apart only by their parameter
 * types.
 */
public class NewH5EditActivity extends BaseActivity implements OnItemClickListener,View.OnClickListener,PopupWindow.OnDismissListener,XUploadFilesCallback,OnBackCompressFileListener,com.bigkoo.alertview.OnItemClickListener{

    @BindView(R.id.imageView_back__video_edit)
    ImageView imageView_back__video_edit;
    @BindView(R.id.recycleView_grid_video_edit)
    RecyclerView recyclerView_grid_video_edit;
    @BindView(R.id.recyclerView_horizontal_video_edit)
    RecyclerView recyclerView_horizontal_video_edit;
    @BindView(R.id.radioButton_music_video_edit)
    RadioButton radioButton_music_video_edit;                   //更换背景音乐
    @BindView(R.id.radioButton_scene_video_edit)
    RadioButton radioButton_scene_video_edit;                   //场景选择
    @BindView(R.id.imageView_thumb_video_edit)
    ImageView imageView_thumb_video_edit;                       //大图
    @BindView(R.id.relativeLayout_video_edit)
    RelativeLayout relativeLayout_video_edit;                   //视窗
    @BindView(R.id.textView_finish_video_edit)
    TextView textView_finish_video_edit;                    //立即使用

    /**
     * Feeds the horizontal strip from list, with one entry per scene; createVideoAdapter below
     * feeds the 3-column grid from list_scene.
     */
    private NewH5BelowAdapter createVideoBelowAdapter;
    private NewH5Adapter createVideoAdapter;
    /**
     * Holds the loaded work. It can be replaced wholesale by result code 4 or by the
     * "updateBeanId" event; after that, list and list_scene still hold the slot objects of the
     * bean that was loaded first.
     */
    private NewH5Bean createVideoBean;
    private int spaceItem = 5;                                  //recyclerView item间隔5dp

    /**
     * list is filled from the bean's worklist. list_scene is the same list instance the grid
     * adapter was built with, so it is refilled in place and never reassigned.
     */
    private List<NewH5Bean.WorklistBean> list;
    private List<NewH5Bean.WorklistBean.ListsBean> list_scene;
    /**
     * Rebuilt by getNeedSaveScene to hold the image and video slots whose replacement file exists,
     * in scan order; the upload callbacks use that order as their position index.
     */
    private List<NewH5Bean.WorklistBean.ListsBean> list_needSave;

    private PosterPresenter posterPresenter;

    /**
     * Keeps the originally picked file path; the picker branch of onActivityResult sets it, and
     * the crop result overwrites it with "originPath".
     */
    private String path;

    private int type = 2;

    /**
     * Set by the "music_data" event and handed back to the music screen, which receives "-" while
     * it is still null.
     */
    private String musicName;
    /**
     * Both positions are stored before a child screen is launched, and every result handler writes
     * into list_scene at gridItem_position and into the scene at blow_recycleView_position.
     */
    private int gridItem_position = 0;                          //grid Item position
    private int blow_recycleView_position = 0;                  //下面的recycleView的position
    private int id;
    private String flag;                                        //区分是模板还是作品

    @BindView(R.id.radioGroup_video_edit)
    LinearLayout radioGroup_video_edit;

    //popupWindow
    private View popupWindowView;
    private PopupWindowUtils popupWindowUtils;
    private TextView textView_save, textView_no_save, textView_cancle;
    private LoadingDailog loadingDailog;
    private List<File> list_file;                   //要上传的文件

    private UploadDialog uploadDialog;              //上传文件主弹窗

    /**
     * 0 selects request 1 in obtainData; any other value selects request 3.
     */
    private int is_contains_video;

    private String[] permissions=new String[]{"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE","android.permission.CAMERA"};

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_video_edit);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        ActivityStackManager.getInstance().pushHashMap("NewH5EditActivity",this);
        EventBus.getDefault().register(this);

        posterPresenter=new PosterPresenter(this);

        list_needSave=new ArrayList<>();
        list_scene=new ArrayList<>();
        list=new ArrayList<>();

        // All three extras are read without checks. flag is compared with equals throughout, so it
        // must not be null.
        id=getIntent().getExtras().getInt("id");
        flag=getIntent().getExtras().getString("type");
        is_contains_video=getIntent().getExtras().getInt("is_contains_video");

        if(flag.equals("system")){
            // imageCount is read only for "system" and is used only in the "system" branch of the
            // finish button, so it stays 0 for other flags.
            imageCount=getIntent().getExtras().getInt("imageCount");
        }

        // A single decoration instance with 5 spacing is added to both lists.
        SpacesItemForRecycleView spacesItemForRecycleView=new SpacesItemForRecycleView(spaceItem);
        //grid
        createVideoAdapter=new NewH5Adapter(this,list_scene);
        recyclerView_grid_video_edit.setAdapter(createVideoAdapter);
        GridLayoutManager gridLayoutManager=new GridLayoutManager(this,3);
        recyclerView_grid_video_edit.setLayoutManager(gridLayoutManager);
        recyclerView_grid_video_edit.addItemDecoration(spacesItemForRecycleView);

        //below
        createVideoBelowAdapter=new NewH5BelowAdapter(list,this);
        recyclerView_horizontal_video_edit.setAdapter(createVideoBelowAdapter);
        recyclerView_horizontal_video_edit.addItemDecoration(spacesItemForRecycleView);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        recyclerView_horizontal_video_edit.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        initPopupWindow();

        // Both branches load data. Request 3 differs only in the template call it uses, and it
        // reports back under code 1.
        if(is_contains_video==0){                               //没有视频时请求数据


            requestTask(1);
        }else {         //有视频时不能编辑图片  请求数据
            requestTask(3);
        }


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
    }

    @Override
    public void onRequestData(int requestCode, String... params) {
        switch (requestCode){
            case 1:                 //请求数据
                if(flag.equals("work")) {                       //请求我创建的数据

                    HashMap<String,String> map=new HashMap<>();

                    // Requires a logged-in user, because App.loginSmsBean is dereferenced without
                    // a null check.
                    map.put("userid",App.loginSmsBean.getUserid());
                    map.put("id",""+id);
                    map.put("type","2");

                    posterPresenter.getNewH5WorksData(requestCode, 4, map);
                }else{                                  //请求模板数据
                    posterPresenter.getNewH5CreateData(requestCode, 4, id + "");
                }
                break;
            case 2:                 //保存数据
                if(flag.equals("work")){                        //更新作品模板的id
                    // For an existing work, the incoming id is written into workinfo before
                    // serializing so the save refers to that work.
                    createVideoBean.getWorkinfo().setId(id+"");
                }
                Log.i("KFC", "保存数据:" + new Gson().toJson(createVideoBean.getWorkinfo()));

                // workinfo and worklist are sent as two separate JSON strings. Slots uploaded
                // earlier already carry server URLs in these same objects, because list_needSave
                // references them.
                posterPresenter.saveLightVideo(requestCode,4,App.loginSmsBean.getUserid(),
                        new Gson().toJson(createVideoBean.getWorkinfo()),new Gson().toJson(createVideoBean.getWorklist()));
                break;
            case 3:         //联网请求数据区分不能编辑图片
                if(flag.equals("work")){                        //请求我创建的数据

                    HashMap<String,String> map=new HashMap<>();

                    map.put("userid",App.loginSmsBean.getUserid());
                    map.put("id",""+id);
                    map.put("type","2");

                    // Passes 1 instead of 3, so the load result is handled by onSuccess case 1
                    // like an ordinary load.
                    posterPresenter.getNewH5WorksData(1, 4, map);
                }else {

                    posterPresenter.getNewH5CreateDataContainsVideo(1, 4, id + "");
                }
                break;
            case 4:                 //获取nos 需要的参数
                posterPresenter.getOssKey(requestCode,4);
                break;
        }
    }

    /**
     * 加载缩略图
     */
    private void setThumbUrl(String thumb,String gifThumb,ImageView imageView){
        RequestOptions requestOptions = RequestOptions.skipMemoryCacheOf(false);    //false可使用内存缓存 true不使用内存缓存
        // A non-empty GIF thumbnail wins and is loaded with the RESOURCE disk cache strategy;
        // otherwise the static thumb is loaded with the plain options.
        if(gifThumb != null && !gifThumb.equals("")){
            GlideUtils.loadOptionThumbGif(this,gifThumb,imageView,requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE));
        }else {
            GlideUtils.loadOptionThumb(this,thumb,imageView,requestOptions);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object response, int type) {
        super.onSuccess(requestCode, response, type);
        switch (requestCode){
            case 1:             //请求数据成功
                // The worklist is appended to list, and the first scene is shown, which matches
                // the initial blow_recycleView_position of 0.
                createVideoBean=(NewH5Bean) ((RequestResultBean)response).getData();
                list.addAll(createVideoBean.getWorklist());
                createVideoBelowAdapter.notifyDataSetChanged();
                radioButton_music_video_edit.setVisibility(View.VISIBLE);

                // list.get(0) requires at least one scene; an empty worklist throws here.
                list_scene.addAll(list.get(0).getLists());
                createVideoAdapter.setPath(list.get(0).getThumb());
                createVideoAdapter.notifyDataSetChanged();

                //加载缩略图
                String gif_thumb=createVideoBean.getWorklist().get(0).getGif_thumb();
                setThumbUrl(createVideoBean.getWorklist().get(0).getThumb(),gif_thumb,imageView_thumb_video_edit);

                //获取音乐有效时长
                CommonConstants.MUSIC_DURATION=(int)Float.parseFloat(createVideoBean.getWorkinfo().getDuration());

                break;
            case 2:             //保存成功
                RequestResultBean requestResultBean=(RequestResultBean)response;

                // Error 2 or 200 clears the "userBean" preferences, shows the server message and
                // opens LoginActivity with flag "other". This activity stays open in that case.
                if(requestResultBean.getError()==2 || requestResultBean.getError()==200){

                    SPUtils.clearSp(this,"userBean");

                    ToastUtil.show(requestResultBean.getMsg());

                    Intent intent=new Intent();
                    intent.setClass(this, LoginActivity.class);
                    intent.putExtra("flag","other");
                    startActivity(intent);
                }else{
                    // Converts whatever getData() holds into ResponseSaveBean by serializing it to
                    // JSON and parsing it back.
                    ResponseSaveBean responseSaveBean=new Gson().fromJson(new Gson().toJson(requestResultBean.getData()),
                            ResponseSaveBean.class);

                    if(responseSaveBean!=null){
                        //保存后获得作品产品id
                        createVideoBean.getWorkinfo().setId(responseSaveBean.getWorkinfo().getId());

                    }
                    ToastUtil.show("保存成功");
                    // Posts the plain string "update" on EventBus before closing, so subscribers
                    // to String events are told that the save finished.
                    EventBus.getDefault().post("update");
                    finish();
                }
                break;
            case 4:         //获得nos通道成功
                RequestResultBean requestResultBean1=(RequestResultBean)response;
                // Error 0 is the only success case. The dialog's total is list_file.size(), the
                // list of compressed files, and finishNum is reset before the thread starts so the
                // progress numbering begins at 1.
                if(requestResultBean1.getError()==0){
                    OssModelBean ossModelBean = (OssModelBean) requestResultBean1.getData();

                    uploadDialog = new UploadDialog(this, R.style.customDialog, R.layout.dialpg_uploadfile, 0, list_file.size(), "正在上传");
                    uploadDialog.show();

                    finishNum=0;
                    uploadImagesThread = new UploadImagesThread(list_file, this, ossModelBean);
                    uploadImagesThread.start();
                }else{
                    ToastUtil.show(requestResultBean1.getMsg());
                }
                break;
        }
    }

    @Override
    public void onError(int requestCode, int code, String toastMsg, int type) {
        super.onError(requestCode, code, toastMsg, type);
        Log.i("MDL", "desc:" + toastMsg + " reqCode: " + requestCode + " type:" + type);
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()){
            case R.id.imageView_below_scene:
                blow_recycleView_position=position;

                // Refilled in place rather than reassigned, because createVideoAdapter holds this
                // exact list instance.
                list_scene.clear();
                list_scene.addAll(list.get(position).getLists());
                createVideoAdapter.setPath(list.get(position).getThumb());
                createVideoAdapter.notifyDataSetChanged();

                setThumbUrl(list.get(position).getThumb(),list.get(position).getGif_thumb(),imageView_thumb_video_edit);
                break;
            case R.id.imageView_adapter_video:
                //存储grid Item position
                gridItem_position=position;
                Intent textIntent=new Intent();
                Bundle textBundle=new Bundle();

                //判断类型
                String type=list_scene.get(position).getType();

                if(type.equals("2")){       //文字

                    NewH5Bean.WorklistBean.ListsBean listBean = list_scene.get(position);

                    String text;
                    // A non-empty content_new wins over the template content. getContent_new must
                    // not return null here.
                    if(!listBean.getContent_new().equals("")){
                        text = listBean.getContent_new();
                    }else {
                        text = listBean.getContent();
                    }

                    String size_content = listBean.getSize_content() + "";

                    textBundle.putString("content",text);
                    textBundle.putString("size_content",size_content);
                    textBundle.putString("template_type","1");
                    textIntent.putExtras(textBundle);
                    textIntent.setClass(this,TextEditActivity.class);
                    // Request code 1. The edited text returns under result code 1, which the first
                    // switch of onActivityResult handles.
                    startActivityForResult(textIntent,1);

                }else if(type.equals("4")){ //图片
                    //判断是否已替换
                    if(list_scene.get(position).getSource_new().equals("")){

                        skipToGallery();
                    }else {
                        //重新编辑
                        Intent cropIntent = new Intent();
                        cropIntent.setClass(this, CropActivity.class);
                        cropIntent.putExtra("path", list_scene.get(position).getSource_new());

                        //判断文件是否存在
                        File file = new File(list_scene.get(position).getSource_new());
                        if (file.exists()) {
                            cropIntent.putExtra("width", list_scene.get(position).getWidth());
                            cropIntent.putExtra("height", list_scene.get(position).getHeight());
                            cropIntent.putExtra("sort", "CHANGED");

                            // Request code 4 is also used by the music screen; onActivityResult
                            // tells the two apart only by result code.
                            startActivityForResult(cropIntent, 4);
                        } else {
                            skipToGallery();
                        }
                    }
                }else if(type.equals("video")){         //视频

                    NewH5Bean.WorklistBean.ListsBean listBean = list_scene.get(position);

                    String source_new = listBean.getVideo_new();
                    // Video slots follow the same pattern, using video_new, and fall back to the
                    // video picker when that path is not an existing file.
                    if(!source_new.equals("")){

                        //重新编辑
                        Intent cropIntent = new Intent();
                        cropIntent.setClass(this, CropVideoEditActivity.class);
                        cropIntent.putExtra("path",source_new);
                        File file = new File(source_new);
                        if(file.exists()){
                            cropIntent.putExtra("width", listBean.getWidth());
                            cropIntent.putExtra("height", listBean.getHeight());
                            cropIntent.putExtra("totalTime", listBean.getTotalTime());

                            // Request code 10 is shared with CropVideoActivity, so both
                            // cropped-video paths reach the same handler.
                            startActivityForResult(cropIntent,10);
                        }else {
                            skipToVideo(listBean.getTotalTime());
                        }
                    }else{
                        skipToVideo(listBean.getTotalTime());
                    }
                }
                break;
        }
    }

    /**
     * 跳到相册选择图片
     */
    private void skipToGallery(){

        ImageSelector imageSelector = ImageSelector.create();
        MediaSelectConfig mediaSelectConfig = new MediaSelectConfig();

        mediaSelectConfig.setMediaType(10);             //设置图片选择
        mediaSelectConfig.setShowCamera(true);                          //显示照相
        mediaSelectConfig.setImageSpanCount(3);                         //每行显示3个
        mediaSelectConfig.setSelectMode(0);//单选
        imageSelector.setMediaConfig(mediaSelectConfig);
        // Request code 2. The picked path arrives in the RESULT_OK branch of onActivityResult
        // under "select_result".
        imageSelector.startImageAction(this,2);                         //跳转到图片选择
    }

    /**
     * 跳到相册选择视频
     */
    private void skipToVideo(String totalTime){

        ImageSelector imageSelector = ImageSelector.create();
        MediaSelectConfig mediaSelectConfig = new MediaSelectConfig();

        mediaSelectConfig.setMediaType(11);             //设置视频选择
        mediaSelectConfig.setShowCamera(true);                      //显示照相
        mediaSelectConfig.setImageSpanCount(3);                         //每行显示3个
        // The slot's totalTime is parsed as a float and truncated, for example "15.8" gives 15.
        mediaSelectConfig.setDuration((int)Float.parseFloat(totalTime));
        mediaSelectConfig.setSelectMode(0);//单选
        imageSelector.setMediaConfig(mediaSelectConfig);
        // Request code 6 is handled in the second switch of onActivityResult, which opens
        // CropVideoActivity.
        imageSelector.startVideoAction(this,6);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two independent switches run on every result. The first switches on resultCode:
        // RESULT_OK, or the custom codes 3, 1 and 4 carrying a cropped image, new text or a
        // replaced bean. The second switches on requestCode: 6 and 10 for video.
        super.onActivityResult(requestCode, resultCode, data);

        switch (resultCode) {
            case RESULT_OK:
                // Every RESULT_OK result with data, except one for request 6, is read as an image
                // pick. Request 6 is left to the video branch of the second switch.
                if (requestCode != 6 && data != null) {

                    ArrayList<String> stringArrayList = data.getStringArrayListExtra("select_result");

                    Intent cropIntent = new Intent();

                    // When FileSizeUtils reports more than 3 for unit code 3, a recompressed copy
                    // is written to App.cacheDir under the same file name and cropped instead (the
                    // original if that fails). A later pick with the same name overwrites that copy.
                    if(FileSizeUtils.getFileOrFilesSize(stringArrayList.get(0),3)>3){
                        String name=new File(stringArrayList.get(0)).getName();
                        try {
                            Bitmap bitmap=ImageCompressUtil.getInstance().getBitmap(stringArrayList.get(0));
                            ImageCompressUtil.getInstance().compressAndGenImage(bitmap, App.cacheDir+name, 1024*10);

                            cropIntent.putExtra("path",App.cacheDir+name);
                        } catch (IOException e) {
                            e.printStackTrace();
                            cropIntent.putExtra("path", stringArrayList.get(0));
                        }
                    }else{
                        cropIntent.putExtra("path", stringArrayList.get(0) + "");
                    }

                    cropIntent.setClass(this, CropActivity.class);

                    // The slot's own width and height set the crop frame. bili reduces them to 3,
                    // 2 or 1 for square, wider or taller.
                    String width = list_scene.get(gridItem_position).getWidth();
                    String height = list_scene.get(gridItem_position).getHeight();
                    // path keeps the picked file even when a compressed copy is sent to the
                    // cropper.
                    path = stringArrayList.get(0);
                    int type = bili(width, height);

                    cropIntent.putExtra("screenSize", type);
                    cropIntent.putExtra("sort", "NO_CHANGE");
                    cropIntent.putExtra("width", width);
                    cropIntent.putExtra("height", height);

                    // Request code 3; the cropped image comes back under result code 3.
                    startActivityForResult(cropIntent, 3);
                }
                break;

            case 3:
                if (data != null) {
                    //取出原path
                    path = data.getStringExtra("originPath");
                    //取出截取后的图片path
                    String croppedPath = data.getStringExtra("path");

                    // Writes the slot through list_scene and again through createVideoBean. These
                    // are the same object while the bean is the one loaded first; after the bean
                    // is replaced, only the second write reaches the new bean.
                    list_scene.get(gridItem_position).setSource_new(croppedPath);
                    createVideoBean.getWorklist().get(blow_recycleView_position).getLists().get(gridItem_position).setSource_new(croppedPath);

                    //记录选中的position
                    createVideoAdapter.setSelectPosition(gridItem_position);
                    createVideoAdapter.notifyDataSetChanged();
                }
                break;

            case 1:
                if (data != null) {
                    String text = data.getExtras().getString("new_content");

                    list_scene.get(gridItem_position).setContent_new(text);
                    createVideoBean.getWorklist().get(blow_recycleView_position).getLists().get(gridItem_position).setContent_new(text);
                    createVideoAdapter.notifyDataSetChanged();
                }
                break;
            case 4:                 //确认更改背景音乐成功
                if (data != null) {
                    // Replaces the whole bean with the music screen's copy. list and list_scene
                    // are not rebuilt from it.
                    createVideoBean = (NewH5Bean) data.getExtras().getSerializable("work");
                }

                break;
        }

        switch (requestCode){
            case 6: //选完视频 跳到视频裁剪界面
                if(data!=null){
                    // Height and width are parsed as floats, so a slot with non-numeric sizes
                    // throws here.
                    NewH5Bean.WorklistBean.ListsBean bean = list_scene.get(gridItem_position);
                    String height = bean.getHeight();
                    String width = bean.getWidth();

                    //视频选择返回的值
                    ArrayList<String> stringArrayList = data.getStringArrayListExtra("select_result");

                    Intent intent=new Intent(this,CropVideoActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("path",stringArrayList.get(0));
                    bundle.putString("duration",bean.getTotalTime());
                    bundle.putFloat("height", Float.parseFloat(height));
                    bundle.putFloat("width",Float.parseFloat(width));
                    intent.putExtras(bundle);
                    startActivityForResult(intent,10);

                }
                break;
            case 10:            //裁剪完视频 回到编辑界面 做相应处理

                if(data!=null){
                    // A null path is ignored, which leaves the slot unchanged.
                    String croppedPath = data.getStringExtra("path");

                    if(croppedPath!=null){
                        list_scene.get(gridItem_position).setVideo_new(croppedPath);
                        createVideoBean.getWorklist().get(blow_recycleView_position).getLists().get(gridItem_position).setVideo_new(croppedPath);
                        //记录选中的position
                        createVideoAdapter.setSelectPosition(gridItem_position);
                        createVideoAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    /**
     * popupWindow 的点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        // One switch serves the activity's own views and the three popup buttons. intent and
        // bundle are used only by some branches.
        Intent intent=new Intent();
        Bundle bundle=new Bundle();
        switch(v.getId()){
            case R.id.imageView_back__video_edit:   //返回键

                // The save popup is offered only when logged in; otherwise LoginActivity opens and
                // this screen stays.
                if(App.loginSmsBean!=null) {
                    //                编辑未保留
                    openPopuWindow();
                }else {                     //没有登录
                    ToastUtil.showLong("未登录无法保存");
                    intent.setClass(this, LoginActivity.class);
                    intent.putExtra("flag","other");
                    startActivity(intent);
                }
                break;
            case R.id.radioButton_music_video_edit:     //更换音乐按钮

                if(App.loginSmsBean!=null){

                    intent.setClass(this,ChangeNewH5MusicActivity.class);
                    // Sends the whole bean as a Serializable. The updated bean returns under
                    // result code 4.
                    bundle.putSerializable("work",createVideoBean);
                    if(musicName!=null){

                        //传已选择的音乐名
                        bundle.putString("name",musicName);
                    }else {

                        //未修改 传"-"
                        bundle.putString("name", "-");
                    }

                    intent.putExtras(bundle);
                    startActivityForResult(intent,4);
                }else {
                    ToastUtil.show("请先登录");
                    intent.setClass(this, LoginActivity.class);
                    intent.putExtra("flag","other");
                    startActivity(intent);
                }
                break;
            case R.id.button_no_save_popupWindow:       //不保存编辑结束activity
                popupWindowUtils.dismissPopupWindow();
                finish();
                break;
            case R.id.button_cancel_popupWindow:        //取消
                popupWindowUtils.dismissPopupWindow();
                break;
            case R.id.button_save_popupWindow:      //保存编辑结束activity并且重新获取重新设置后的数据
                popupWindowUtils.dismissPopupWindow();
                if(App.loginSmsBean==null) {
                    intent.setClass(this, LoginActivity.class);
                    intent.putExtra("flag","other");
                    startActivity(intent);
                }else{
                    // getNeedSaveScene must run first, because upImageToServer reads
                    // list_needSave.
                    getNeedSaveScene();

                    upImageToServer();
                }
                break;

            case R.id.textView_finish_video_edit:       //完成
                // Only templates ("system") check that every image and video slot was replaced.
                // imageCount comes from the intent extra and counts the image and the video
                // slots, videoCount from getNeedSaveScene, so the video slots are added to the
                // replaced images. The alerts report back to this activity, so "继续" continues
                // through onItemClick(Object, int).
                if (flag.equals("system")) {

                    // Example: imageCount 5 covering 3 image slots and 2 video slots, with 3
                    // images and 1 video replaced, gives {3, 1}; adding videoCount 2 makes {5, 1}.
                    // The image total matches but 2 differs from 1, so the alert reports 1 video
                    // left.
                    int[] caluCreateBeanImageCount = caluCreateBeanImageCount();
                    caluCreateBeanImageCount[0] += videoCount;

                    if (imageCount == caluCreateBeanImageCount[0] && videoCount == caluCreateBeanImageCount[1]) {
                    //图片 视频全部替换成功直接跳转到CreateNewH5Activity

                        skipToCreateActivity();
                    } else {
                        if (imageCount == caluCreateBeanImageCount[0] && videoCount != caluCreateBeanImageCount[1]) {
                        //只有视频没有全部替换成功

                            AlertView alertView = new AlertView("温馨提示", "还有" + (videoCount-caluCreateBeanImageCount[1]) + "个视频没有替换", "取消", new String[]{"继续"}, null, this, AlertView.Style.Alert, this)
                                    .setCancelable(true);
                            alertView.show();
                        } else if (imageCount != caluCreateBeanImageCount[0] && videoCount == caluCreateBeanImageCount[1]) {
                        //只有图片没有全部替换成功

                            AlertView alertView = new AlertView("温馨提示", "还有" + (imageCount-caluCreateBeanImageCount[0]) + "张图片没有替换", "取消", new String[]{"继续"}, null, this, AlertView.Style.Alert, this)
                                    .setCancelable(true);
                            alertView.show();
                        } else {    //图片和视频都没有替换成功
                            AlertView alertView = new AlertView("温馨提示", "还有" + (imageCount-caluCreateBeanImageCount[0]) + "张图片没有替换和"+(videoCount- caluCreateBeanImageCount[1])+"个视频没替换", "取消", new String[]{"继续"}, null, this, AlertView.Style.Alert, this)
                                    .setCancelable(true);
                            alertView.show();
                        }
                    }
                }else {
                    skipToCreateActivity();
                }
                break;
        }
    }

    /**
     * 跳到新H5编辑页
     */
    private void skipToCreateActivity(){
        Intent intent=new Intent();
        Bundle bundle=new Bundle();

        // Without a login, LoginActivity opens instead. Otherwise an analytics event is logged and
        // CreateNewH5Activity receives the bean. This screen stays open in both cases.
        if(App.loginSmsBean == null) {
            intent.setClass(this, LoginActivity.class);
            intent.putExtra("flag","other");
        }else{
            MobclickAgent.onEvent(this,"videoTemplateFinishWork");
            intent.setClass(this,CreateNewH5Activity.class);
            bundle.putSerializable("work",createVideoBean);
            intent.putExtras(bundle);
        }

        startActivity(intent);
    }

    private int imageCount;
    /**
     * videoCount is set by getNeedSaveScene and counts every video slot in the last scan, replaced
     * or not.
     */
    private int videoCount;

    /**
     * 获得保存的场景数据
     */
    private void getNeedSaveScene(){
        // A new list is built on every call, so repeated saves or finish checks never see stale
        // entries.
        list_needSave=new ArrayList<>();

        int num=createVideoBean.getWorklist().size();

        // Reset here and incremented for every video slot before the file check, so it is the
        // total number of video slots.
        videoCount=0;
        for(int i=0;i<num;i++){
            NewH5Bean.WorklistBean worklistBean = createVideoBean.getWorklist().get(i);

            for(int j=0;j<worklistBean.getLists().size();j++){
                NewH5Bean.WorklistBean.ListsBean listsBean = worklistBean.getLists().get(j);

                File file;

                String type=listsBean.getType();

                // Only image ("4") and video slots are collected; text edits travel in the bean
                // without an upload.
                if(type.equals("4")||type.equals("video")) {
                    //判断类型
                    //图片
                    if (type.equals("4")) {
                        file=new File(listsBean.getSource_new());
                    }else {
                        //视频
                        file = new File(listsBean.getVideo_new());

                        videoCount++;
                    }

                    // A slot counts as replaced only when its path names an existing local file.
                    if (file.exists()){
                        //存在且被替换过的文件
                        list_needSave.add(listsBean);
                    }
                }
            }
        }
    }

    /**
     * 上传图片到服务器
     */
    private void upImageToServer(){

        int num=list_needSave.size();

        // With nothing to upload, the save request (code 2) runs at once and compression and
        // upload are skipped.
        if(num>0) {
            // list_file is built in list_needSave order. Upload callbacks index list_needSave by
            // position, so this order has to survive compression.
            list_file = new ArrayList<>();

            for(int i=0;i<num;i++){
                NewH5Bean.WorklistBean.ListsBean listsBean = list_needSave.get(i);

                if(!listsBean.getType().equals("video")){
                    File file=new File(listsBean.getSource_new());      //File文件

                    list_file.add(file);
                }else {

                    File file=new File(listsBean.getVideo_new());      //File文件
                    list_file.add(file);
                }
            }

            loadingDailog=showLoadingDialog2();
            // The compressor reports back to backCompressFile, which continues the chain.
            new CompressImageFileAysnctask(list_file,this,this).execute();
        }else {
            requestTask(2);
        }
    }

    /**
     * 开启popuWindow
     */
    private void openPopuWindow() {
        //显示popupWindow
        popupWindowUtils.initPopupWindow(NewH5EditActivity.this).setOnDismissListener(this);
        // The popup is built from the bottom and anchored to relativeLayout_video_edit at offset
        // 0, 0.
        popupWindowUtils.makePopupWindowFromBottom(popupWindowView);
        popupWindowUtils.showPopupWindowFromBotton(relativeLayout_video_edit, 0, 0);
    }

    /**
     * 返回3是正方形底 返回2是横屏底 返回1是竖屏底
     */
    public int bili(String width, String height)

    {
        // Example: width "1920", height "1080" gives a common divisor of 120, which reduces to 16
        // and 9. Since 16 > 9, the result is 2. Dividing by the same divisor keeps the order of
        // the two values, so the result depends only on which side is larger.
        int a0 = (int) Float.parseFloat(width);

        int b0 = (int) Float.parseFloat(height);

        // If width and height both parse to 0, c0 is 0 and the divisions below throw
        // ArithmeticException.
        int c0 = getMaxDivide_ab(a0, b0);
        int a = a0 / c0;
        int b = b0 / c0;

        int i = 0;
        if (a == b) i = 3;
        else if (a > b) i = 2;
        else if (a < b) i = 1;
        return i;
    }

    /*两个数之间的最大公约数 可用于横纵比的获取*/
    public int getMaxDivide_ab(int a, int b) {
        // Equal inputs return that value. Otherwise the values are swapped so a is the larger, and
        // the loop keeps the last i from 2 to b-1 that divides both; that is the largest common
        // divisor below b, or 1 if there is none. For 1920 and 1080 that is 120, after 1078
        // iterations.
        if (a == b) return a;
        if (a <= b) {
            int temp = a;
            a = b;
            b = temp;
        }
        int c = 1;
        for (int i = 2; i < b; i++) {
            if ((a % i) == 0 && (b % i) == 0)
                c = i;
        }
        return c;
    }

    @Override
    public void onDismiss() {
        // Sets the window alpha back to fully opaque when the popup closes.
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        localLayoutParams.alpha = 1.0F;
        getWindow().setAttributes(localLayoutParams);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With the popup hidden, back opens the save popup, or the login screen when logged
            // out, and the event is consumed. With the popup shown, it is dismissed and the key
            // goes on to the default handling.
            if (!popupWindowUtils.isShow()) {       //弹窗未显示
                if (App.loginSmsBean != null) {
                    openPopuWindow();
                } else {
                    ToastUtil.showLong("未登录无法保存");
                    Intent intent = new Intent();
                    intent.setClass(NewH5EditActivity.this, LoginActivity.class);
                    intent.putExtra("flag", "other");
                    startActivity(intent);
                }
                return true;
            }
            popupWindowUtils.dismissPopupWindow();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in obtainData.
        EventBus.getDefault().unregister(this);     //对应上EAGBUS
    }

    /**
     * 第三者通信用EventBus
     * 获得音乐name或更新后的bean
     *
     * @param bundle
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMusicMsg(Bundle bundle) {
        // The "type" key selects the action, and other values are ignored; a bundle without "type"
        // makes the switch on a null string throw.
        String type = bundle.getString("type");

        switch (type) {
            case "music_data"://back音乐数据

                //存储音乐name
                musicName = bundle.getString("name");
                break;
            case "updateBeanId":    //传过来的bean

                // Replaces the bean with the posted one. The lists shown in the strip and grid are
                // not rebuilt.
                createVideoBean= (NewH5Bean) bundle.getSerializable("bean");

                break;
        }
    }

    @Override
    public void onItemClick(Object o, int position) {

        // Any button other than position -1 continues to CreateNewH5Activity despite unreplaced
        // slots; -1 just lets the alert close.
        if(position!=-1){           //完成编辑
            skipToCreateActivity();
        }
    }



    @Override
    public void onSuccess(String json, int position) {

        Gson gson=new Gson();
        // Writes the uploaded URL into the slot at this position, which is the same object held by
        // createVideoBean, so the later save sends the URL. The progress is then set to 100 and
        // finishNum counts the success.
        UploadImgBean uploadImgBean=gson.fromJson(json,UploadImgBean.class);

        if(list_needSave.get(position).getType().equals("4")){
            list_needSave.get(position).setSource_new(uploadImgBean.getData().getUrl());
        }else {
            list_needSave.get(position).setVideo_new(uploadImgBean.getData().getUrl());
        }

        Log.i("MDL","对应的url Position:"+ position +" url:"+uploadImgBean.getData().getUrl());
        uploadDialog.setMessage(100);
        finishNum ++;
    }

    /**
     * finishNum counts successful uploads in the current round and drives both the "current file"
     * number and the save trigger in onFinished.
     */
    private int finishNum=0;
    private UploadImagesThread uploadImagesThread = null;           //上传文件子线程

    @Override
    public void onError(String errorMsg, int position) {
        // finishNum is reset on any upload error. As a result, the finishNum ==
        // list_needSave.size() check in onFinished stays false for the rest of the round and
        // nothing is saved.
        uploadDialog.dismiss();
        finishNum=0;
        if(NetWorkUtils.getAPNType(this)==NetWorkUtils.NETWORK_NONE){
            ToastUtil.show("当前没有网络");
        }else{
            ToastUtil.show(R.string.upload_failure);
        }

        if(loadingDailog!=null) {
            loadingDailog.dismiss();
        }
    }

    @Override
    public void progress(long total, long now, int position) {
        // Example: now 512 of total 2048 gives 0.25 * 100 = 25 percent. The file number shown is
        // finishNum + 1, the one in progress.
        uploadDialog.setMessage((int) (now * 1.0 / total * 100));
        uploadDialog.setCurrentImage(finishNum+1);
    }

    @Override
    public void onFinished(int position) {
        // The save (code 2) is requested only when the success count equals list_needSave.size().
        if(finishNum==list_needSave.size()){
            uploadDialog.dismiss();
            requestTask(2);
        }
    }

    @Override
    public void onCancelled(String errorMsg, int position) {
        // Only closes the dialog; finishNum and the bean keep whatever was already uploaded.
        ToastUtil.showLong("上传取消");
        uploadDialog.dismiss();
    }

    @Override
    public void backCompressFileMvModel(List<FileMvModelBean> list) {

    }

    @Override
    public void backCompressFile(List<File> list) {
        // loadingDailog was set in upImageToServer just before compression started.
        loadingDailog.dismiss();

        // Replaces the contents in place, keeping the same list object, then requests the upload
        // key (code 4), whose success starts the upload thread.
        list_file.clear();
        list_file.addAll(list);
        requestTask(4);
    }

    /**
     * Returns {replaced images, replaced videos}, and rescans through getNeedSaveScene so
     * videoCount is current for the finish check.
     */
    private int[] caluCreateBeanImageCount(){

        getNeedSaveScene();             //先将文件需要替换的类型找出来

        //0 是图片 1 是视频
        int[] ints=new int[2];
        File file;

        for(int i=0,n=list_needSave.size();i<n;i++){

            NewH5Bean.WorklistBean.ListsBean listsBean=list_needSave.get(i);
            // Image entries are counted directly because getNeedSaveScene admitted them only if
            // their file exists. Video entries are checked against their file again.
            if(listsBean.getType().equals("4")){
                //图片
                ints[0]++;
            }else {         //视频
                String videoPath=listsBean.getVideo_new();
                file=new File(videoPath);

                if(file.exists()){
                    ints[1]++;
                }
            }
        }

        return ints;
    }
}
