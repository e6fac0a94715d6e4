/*
 * Drives an image-matting editor for a video template. It loads the template as a system template
 * or a saved user work, builds one AeImageMattingFragment per worklist entry in a ViewPager, and
 * mirrors their bitmaps in a horizontal thumbnail strip kept in step with the pager both ways.
 * Fragments report back through backBitmapToActivity and backReplaceData, updating thumbnails and
 * the shared createVideoBean. Finishing hands createVideoBean to CreateActivity; saving updates
 * fragment bitmaps, collects changed image scenes, compresses and uploads them, then posts the
 * workinfo JSON and closes. Thread types 1, 2 and 3 tie each request in onRequestData to its
 * branch in onSuccess.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.app.CommonConstants;
import com.selnetec.chuangyingdiy.callback.OnBackCompressFileListener;
import com.selnetec.chuangyingdiy.callback.OnFragmentBitmapBackToActivity;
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
import com.selnetec.chuangyingdiy.utils.NetWorkUtils;
import com.selnetec.chuangyingdiy.utils.PopupWindowUtils;
import com.selnetec.chuangyingdiy.utils.SPUtils;
import com.selnetec.chuangyingdiy.utils.SpacesItemForRecycleView;
import com.selnetec.chuangyingdiy.utils.upload.CompressImageFileAysnctask;
import com.selnetec.chuangyingdiy.utils.upload.UploadImagesThread;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.selnetec.chuangyingdiy.view.adapter.H5VideoEditViewPagerAdapter;
import com.selnetec.chuangyingdiy.view.adapter.ImageMatAdapter;
import com.cykjlibrary.util.LoadingDailog;
import com.cykjlibrary.util.ToastUtil;
import com.google.gson.Gson;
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
 * One instance serves as the click listener for its own header views and for the popup's three
 * buttons, and also as the popup dismiss listener, the upload callback, the fragments' callback
 * and the compression callback, so all these flows meet in the fields below.
 */
public class AeImageMatActivity extends BaseActivity implements View.OnClickListener, PopupWindow.OnDismissListener, XUploadFilesCallback, OnFragmentBitmapBackToActivity,OnBackCompressFileListener {
    @BindView(R.id.relativeLayout_imageMat)
    RelativeLayout relativeLayout_imageMat;
    @BindView(R.id.textView_title_video_edit)
    TextView textView_title_video_edit;
    @BindView(R.id.imageView_back__video_edit)
    ImageView imageView_back__video_edit;

    @BindView(R.id.relativeLayout_batch)
    RelativeLayout relativeLayout_batch;

    @BindView(R.id.textView_finish_video_edit)
    TextView textView_finish_video_edit;

    @BindView(R.id.recyclerView_horizontal_video_edit)
    RecyclerView recyclerView_horizontal_video_edit;

    @BindView(R.id.radioButton_music_video_edit)
    RadioButton radioButton_music_video_edit;

    private PosterPresenter posterPresenter;

    private PopupWindowUtils popupWindowUtils;
    private View popupWindowView;

    /**
     * Read from the launching intent's extras and passed unchanged to every fragment.
     */
    private int mat_type;
    private int id;
    /**
     * The value "system" selects the template request in onRequestData; "work" makes a save write
     * id into workinfo as the work's id.
     */
    private String type;
    /**
     * Set from EventBus "music_data" bundles and sent to ChangeMusicActivity, which gets "-" while
     * it is still null.
     */
    private String musicName;

    private LoadingDailog loadingDailog;
    private UploadDialog uploadDialog;
    private List<Fragment> list_fragment;

    private ImageMatAdapter imageMatAdapter;

    /**
     * The template being edited and the object finally saved or handed on; the ChangeMusicActivity
     * result or an "updateBeanId" event can replace it, so code should read this field rather than
     * keep its own reference.
     */
    private  CreateVideoBean createVideoBean;
    private  CreateVideoBean createVideoBeanOriginal;

    /**
     * Thumbnail bitmaps in fragment order; the adapter is built on this same list, so changes show
     * once notifyDataSetChanged runs. The bitmaps are recycled in onDestroy.
     */
    private List<Bitmap> list = new ArrayList<>() ;
    private UploadImagesThread uploadImagesThread = null;

    /**
     * Files to upload, in the same order as list_needSave; the index given to the upload callbacks
     * is applied to list_needSave, so the two lists must stay aligned.
     */
    private List<File> list_file = new ArrayList<File>();

    /**
     * Count of successful uploads in the current batch; reset to 0 at the start of each batch and
     * after an error.
     */
    private int finishNum = 0;

    /**
     * Image scenes from workinfo whose source_new is still a local file, filled by
     * getNeedSaveScene; upload results overwrite their source_new with the returned URL.
     */
    private List<CreateVideoBean.WorklistBean.SceneBean> list_needSave = new ArrayList<>();

    @BindView(R.id.viewpager_editor)
    ViewPager viewPager_editor;
    private H5VideoEditViewPagerAdapter h5VideoEditViewPagerAdapter;

    /**
     * Created here so the list exists even when the extras are missing and obtainData builds
     * nothing, since onDestroy iterates it either way.
     */
    public AeImageMatActivity() {
        list_fragment = new ArrayList<>();
    }
    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_imagematting);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        // Registered here and unregistered in onDestroy; getMusicMsg receives the posted bundles.
        EventBus.getDefault().register(this);
        posterPresenter = new PosterPresenter(this);
        textView_title_video_edit.setVisibility(View.GONE);
        radioButton_music_video_edit.setVisibility(View.VISIBLE);

        // Without extras none of the adapter, popup or data request is set up.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mat_type = bundle.getInt("mat_type");
            id = bundle.getInt("id");
            type = bundle.getString("type");
            // The adapter must exist before fragments call backBitmapToActivity, which notifies
            // it, and the popup must exist before the back button opens it.
            initAdapter();
            initPopupWindow();
            requestTask(1);
        }
    }

    private void initViewPagerAdapter() {
        h5VideoEditViewPagerAdapter = new H5VideoEditViewPagerAdapter(getSupportFragmentManager(), list_fragment);
        viewPager_editor.setAdapter(h5VideoEditViewPagerAdapter);
        // An offscreen limit equal to the fragment count keeps every page alive when scrolled
        // away, so later calls to each fragment reach a live page.
        viewPager_editor.setOffscreenPageLimit(list_fragment.size());
    }

    /**
     * Builds one fragment per worklist entry in worklist order, so fragment index, pager position
     * and thumbnail index all match; each gets the entry, canvas width and height, mat_type, its
     * position, the frame rate and a crop output path, and reports back to this activity.
     */
    private void initFragments(){
        List<CreateVideoBean.WorklistBean> worklist = createVideoBean.getWorklist();
        int size = worklist.size();
        for(int i =0;i<size;i++){
            AeImageMattingFragment aeImageMattingFragment = new AeImageMattingFragment();
            Bundle bundle = new Bundle();
            CreateVideoBean.WorklistBean worklistBean = worklist.get(i);
            bundle.putSerializable("bean", worklistBean);
            bundle.putString("width",createVideoBean.getWorkinfo().getWidth());
            bundle.putString("height",createVideoBean.getWorkinfo().getHeight());
            bundle.putInt("mat_type", mat_type);
            bundle.putInt("position",i);

            // The name joins the current millisecond time and the loop index, e.g. time 123456
            // with i = 1 gives "1234561.png" under App.cropDir.
            String imagePath = App.cropDir+System.currentTimeMillis()+i+".png";
            bundle.putString("imagePath", imagePath);

            List<CreateVideoBean.WorklistBean.SceneBean> scene = worklistBean.getScene();

            float rate = createVideoBean.getWorkinfo().getRate();
            bundle.putFloat("rate",rate);
            aeImageMattingFragment.setOnFragmentBitmapBackToActivity(this);
            aeImageMattingFragment.setArguments(bundle);
            list_fragment.add(aeImageMattingFragment);
        }
    }

    /**
     * 计算当前工作模板视频时长
     * @param scene
     * @param frame_rate
     * @return
     */
    public static int caculateClipVideoTime(CreateVideoBean.WorklistBean.SceneBean scene, float frame_rate){
        // Returns whole seconds: non-image scenes round their duration string, image scenes divide
        // the frame range(s) in workarea by frame_rate, and the result is -1 when workarea holds
        // neither ',' nor '-'.
        int duration = -1;
        // A null originType counts as non-image; e.g. duration "3.6" rounds to 4.
        if(scene.getOriginType()==null||!scene.getOriginType().equals("image")){
            float fl = Float.parseFloat(scene.getDuration());
            return Math.round(fl);
        }
        String workarea = scene.getWorkarea();
        // With several ranges each "a-b" part gives (b-a)/frame_rate truncated, with 0 raised to
        // 2, and the largest plus one wins; e.g. "0-50,10-100" at 25 gives 2 and 3 (90/25 = 3.6),
        // so 4.
        if(workarea.contains(",")){
            String[] strings = workarea.split(",");
            List<Integer> list = new ArrayList<>();
            for(int i=0;i<strings.length;i++){
                String s = strings[i];
                if(s.contains("-")){
                    String ss[] = s.split("-");
                    int value = 2;

                    // A zero frame_rate returns 2 at once instead of dividing.
                    if(frame_rate==0){
                        return value;
                    }
                    value = (int) ((Float.parseFloat(ss[1]) - Float.parseFloat(ss[0])) /frame_rate);
                    if(value==0){
                        value = 2;
                    }
                    list.add(value);
                }
            }
            duration = Collections.max(list) + 1;
        }else if(workarea.contains("-")){
            String[] strings = workarea.split("-");
            if(frame_rate==0){
                return 2;
            }
            duration = (int) ((Float.parseFloat(strings[1]) - Float.parseFloat(strings[0])) /frame_rate);
            if(duration==0){
                duration = 2;
            }
            duration++;
        }
        return duration;
    }

    /**
     * The inflated view is reused each time openPopuWindow shows it; its three buttons route to
     * onClick.
     */
    private void initPopupWindow() {
        popupWindowUtils = PopupWindowUtils.getInstance();
        popupWindowView = LayoutInflater.from(this).inflate(R.layout.popupwindow_video_edit, null);
        TextView textView_save_takePhoto = popupWindowView.findViewById(R.id.button_save_popupWindow);

        TextView textView_noSave = popupWindowView.findViewById(R.id.button_no_save_popupWindow);

        TextView textView_cancel = popupWindowView.findViewById(R.id.button_cancel_popupWindow);

        textView_cancel.setOnClickListener(this);
        textView_noSave.setOnClickListener(this);
        textView_save_takePhoto.setOnClickListener(this);
    }

    private void initAdapter() {
        SpacesItemForRecycleView itemDecoration = new SpacesItemForRecycleView(5);
        imageMatAdapter = new ImageMatAdapter(list, this);
        recyclerView_horizontal_video_edit.setAdapter(imageMatAdapter);
        recyclerView_horizontal_video_edit.addItemDecoration(itemDecoration);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(this);
        recyclerView_horizontal_video_edit.setLayoutManager(horizontalLayoutManager);
        horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    }

    @Override
    protected void initEvent() {

        imageView_back__video_edit.setOnClickListener(this);

        textView_finish_video_edit.setOnClickListener(this);

        radioButton_music_video_edit.setOnClickListener(this);

        relativeLayout_batch.setOnClickListener(this);

        // Tapping a thumbnail moves the pager, and the page listener below then highlights that
        // thumbnail, so both directions end in setSelectItem.
        imageMatAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                viewPager_editor.setCurrentItem(position);
            }
        });

        viewPager_editor.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                imageMatAdapter.setSelectItem(position);
                imageMatAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onRequestData(int threadType, String... parameters) {
        // Thread type 1 loads the template, 2 saves workinfo and 3 fetches the OSS key; onSuccess
        // switches on the same numbers.
        switch (threadType){
            case 1:
                // Any value other than "system" is treated as a user work and sent with the
                // login's user id, app key and access token.
                if (type.equals("system")) {
                    posterPresenter.getCreateVideoData(threadType, 4, id, 2);
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("userid", App.loginSmsBean.getUserid());
                    map.put("id", id + "");
                    map.put("type", "2");
                    posterPresenter.getEditWorksData(threadType, 4, App.loginSmsBean.getAppkey(), App.loginSmsBean.getAccesstoken(), map);
                }
                break;

            case 2:
                Map<String, String> map = new HashMap<>();
                map.put("type", "2");
                map.put("userid", "" + App.loginSmsBean.getUserid());
                // For a saved work the id is written into workinfo so the request carries it; a
                // system template's workinfo keeps whatever id it had.
                if (type.equals("work")) {
                    createVideoBean.getWorkinfo().setId(id + "");
                }
                // The whole workinfo travels as one JSON string field beside type and userid.
                String jsonWorkInfo = new Gson().toJson(createVideoBean.getWorkinfo());
                map.put("workinfo", jsonWorkInfo);
                posterPresenter.getResponseSaveData(threadType, 4, App.loginSmsBean.getAppkey(), App.loginSmsBean.getAccesstoken(), map);
                break;
            case 3:
                posterPresenter.getOssKey(threadType, 4);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(int threadType, Object t, int action) {
        super.onSuccess(threadType, t, action);
        RequestResultBean jsonBean = (RequestResultBean) t;
        // Errors 2 and 200 pass this check only for the save request, where they lead to the
        // logout branch; any other nonzero error just shows the server message.
        if (jsonBean.getError() == 0 || (threadType == 2 && (jsonBean.getError() == 2 || jsonBean.getError() == 200))) {
            switch (threadType) {
                case 1:
                    createVideoBean = (CreateVideoBean) jsonBean.getData();
                    createVideoBeanOriginal = (CreateVideoBean) jsonBean.getData();
                    // Stored in a global constant, so other screens can read this template's music
                    // duration.
                    CommonConstants.MUSIC_DURATION = createVideoBean.getWorkinfo().getParam().getDuration();
                    // Fragments are built before the pager adapter because the adapter and the
                    // offscreen limit both take list_fragment as it stands at that moment.
                    initFragments();
                    initViewPagerAdapter();

                    break;
                case 2:
                    // On errors 2 and 200 the stored "userBean" preferences are cleared and
                    // LoginActivity opens with flag "other"; this activity is not finished.
                    if (jsonBean.getError() == 2 || jsonBean.getError() == 200) {
                        //被迫下线
                        SPUtils.clearSp(this, "userBean");
                        ToastUtil.show(jsonBean.getMsg());

                        Intent intent = new Intent();
                        intent.setClass(this, LoginActivity.class);
                        intent.putExtra("flag", "other");
                        startActivity(intent);
                    } else {
                        ToastUtil.show("保存成功");
                        // The generic data object is serialized back to JSON and parsed as
                        // ResponseSaveBean to get that type.
                        ResponseSaveBean responseSaveBean = new Gson().fromJson(new Gson().toJson(jsonBean.getData()), ResponseSaveBean.class);
                        if (responseSaveBean != null) {
                            createVideoBean.getWorkinfo().setId(responseSaveBean.getWorkinfo().getId());
                        }
                        // The string "update" is posted to EventBus subscribers before the
                        // activity closes.
                        EventBus.getDefault().post("update");
                        finish();
                    }
                    break;

                case 3:
                    OssModelBean ossModelBean = (OssModelBean) jsonBean.getData();
                    // The dialog's total is the number of compressed files, and the progress
                    // callbacks update it per file.
                    uploadDialog = new UploadDialog(this,
                            R.style.customDialog, R.layout.dialpg_uploadfile, 0, list_file.size(), "正在上传");
                    uploadDialog.show();
                    // The upload reports through onSuccess, onError, progress, onFinished and
                    // onCancelled below.
                    uploadImagesThread = new UploadImagesThread(list_file, this, ossModelBean);
                    uploadImagesThread.start();
                    break;
                default:
                    break;
            }

        } else {
            ToastUtil.show(jsonBean.getMsg());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Thumbnail bitmaps are recycled here, so nothing may draw them after destruction.
        for(int i=0;i<list.size();i++){
            Bitmap bitmap = list.get(i);
            if(!bitmap.isRecycled()){
                bitmap.recycle();
            }
        }
        // Each fragment's video view is stopped; the cast relies on list_fragment holding only
        // AeImageMattingFragment, as initFragments fills it.
        int size = list_fragment.size();
        for(int i=0;i<size;i++){
            AeImageMattingFragment aeImageMattingFragment = (AeImageMattingFragment) list_fragment.get(i);
            aeImageMattingFragment.stopVideoView();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4 matches the ChangeMusicActivity launch in onClick; its "work" extra
        // replaces createVideoBean.
        if (requestCode == 4 && data != null) {
            Bundle bundle = data.getExtras();
            createVideoBean = (CreateVideoBean) bundle.getSerializable("work");
        }
    }

    @Override
    public void onClick(View v) {
        // The intent and bundle are used only by the music branch.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.radioButton_music_video_edit:
                intent.setClass(this, ChangeMusicActivity.class);
                bundle.putSerializable("work",createVideoBean);
                if (musicName != null) {
                    bundle.putString("name", musicName);
                } else {
                    bundle.putString("name", "-");
                }
                intent.putExtras(bundle);
                startActivityForResult(intent, 4);
                break;
            case R.id.imageView_back__video_edit:
                openPopuWindow();
                break;
            case R.id.textView_finish_video_edit:
                // Fragments are asked to update their bitmaps before the work is handed to
                // CreateActivity.
                updateImageBitmapPath();
                skipToCreateActivity();
                break;
            case R.id.button_no_save_popupWindow:
                popupWindowUtils.dismissPopupWindow();
                finish();
                break;
            case R.id.button_save_popupWindow:
                popupWindowUtils.dismissPopupWindow();
                // Order matters: fragments update first, getNeedSaveScene then reads the resulting
                // source_new paths, and upImageToServer uploads that list.
                updateImageBitmapPath();
                getNeedSaveScene();
                upImageToServer();
                break;

            case R.id.button_cancel_popupWindow:
                popupWindowUtils.dismissPopupWindow();
                break;

            default:
                break;
        }
    }

    private void updateImageBitmapPath(){
        int size = list_fragment.size();
        for(int i =0;i<size;i++){
            AeImageMattingFragment aeImageMattingFragment = (AeImageMattingFragment) list_fragment.get(i);
            aeImageMattingFragment.updateImageBitmap();
        }
    }

    /**
     * With changed images it compresses them in an AsyncTask and continues in backCompressFile;
     * with none it sends the save request directly.
     */
    private void upImageToServer() {
        if (list_needSave.size()>0) {
            finishNum = 0;
            // Built in list_needSave order so upload index i maps back to list_needSave entry i.
            list_file = new ArrayList<File>();
            for (int i = 0; i < list_needSave.size(); i++) {
                String source_new = list_needSave.get(i).getSource_new();
                File file = new File(source_new);
                list_file.add(file);
            }
            loadingDailog = showLoadingDialog2();
            CompressImageFileAysnctask compressImageFileAysnctask = new CompressImageFileAysnctask(list_file, this, this);
            compressImageFileAysnctask.execute();
        } else {
            requestTask(2);
        }
    }

    /**
     * Keeps only workinfo scenes of type "image" whose source_new names an existing local file, so
     * entries already holding an uploaded URL fail the exists check and are skipped.
     */
    private void getNeedSaveScene(){
        CreateVideoBean.WorkinfoBean workinfo = createVideoBean.getWorkinfo();
        list_needSave = new ArrayList<>();
        for(int i =0;i<workinfo.getScene().size();i++){
            String type = workinfo.getScene().get(i).getType();
            if(type.equals("image")){
                File file = new File(workinfo.getScene().get(i).getSource_new());
                if(file.exists()){
                    list_needSave.add(workinfo.getScene().get(i));
                }
            }
        }
    }
    private void skipToCreateActivity() {
        //友盟统计
        MobclickAgent.onEvent(this, "videoTemplateFinishWork");
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(this, CreateActivity.class);
        bundle.putSerializable("work", createVideoBean);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Delivered on the main thread and chosen by the bundle's "type": "music_data" stores the
     * track name, "updateBeanId" replaces createVideoBean, and any other type is ignored.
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

    private void openPopuWindow() {
        // The popup is rebuilt around the same popupWindowView on each open and anchored to the
        // root layout.
        popupWindowUtils.initPopupWindow(AeImageMatActivity.this).setOnDismissListener(this);
        popupWindowUtils.makePopupWindowFromBottom(popupWindowView);
        View baseParentView = relativeLayout_imageMat;
        popupWindowUtils.showPopupWindowFromBotton(baseParentView, 0, 0);
    }

    @Override
    public void onDismiss() {
        // Restores full window opacity when the popup closes.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 1f;
        getWindow().setAttributes(params);
    }

    @Override
    public void onSuccess(String s, int index) {
        // Called per uploaded file: the returned URL replaces that scene's local path and
        // finishNum counts one more success.
        UploadImgBean uploadImgBean = new Gson().fromJson(s, UploadImgBean.class);
        list_needSave.get(index).setSource_new(uploadImgBean.getData().getUrl());
        finishNum++;
    }

    @Override
    public void onError(String s, int position) {
        // A failure ends the batch: the dialog closes, the count resets, and the message depends
        // on whether any network is present.
        uploadDialog.dismiss();
        finishNum = 0;
        if (NetWorkUtils.getAPNType(this) == NetWorkUtils.NETWORK_NONE) {
            ToastUtil.show("当前没有网络");
        } else {
            ToastUtil.show(R.string.upload_failure);
        }
    }

    @Override
    public void progress(long total, long current, int position) {
        // Percent of the current file, e.g. 512 of 2048 gives 25; the image counter shows
        // finishNum + 1, the file in progress.
        uploadDialog.setMessage((int) (current * 1.0 / total * 100));
        uploadDialog.setCurrentImage(finishNum + 1);
    }

    @Override
    public void onFinished(int position) {
        // The save request is sent only once successes equal list_needSave's size, e.g. after the
        // third of three uploads.
        if (finishNum == list_needSave.size()) {
            uploadDialog.dismiss();
            //保存修改
            requestTask(2);
        }
    }

    @Override
    public void onCancelled(String s, int position) {
        // Cancelling closes the dialog but leaves finishNum and the scene paths as they are.
        ToastUtil.showLong("上传取消");
        uploadDialog.dismiss();
    }

    @Override
    public void backBitmapToActivity(Bitmap bitmap, boolean isAdd, int index) {
        // isAdd appends a new thumbnail; otherwise the one at index is replaced, so that index
        // must already exist.
        if(isAdd){
            list.add(bitmap);
        }else{
            list.set(index,bitmap);
        }
        imageMatAdapter.notifyDataSetChanged();
    }

    @Override
    public void backReplaceData(int worklistIndex,int sceneIndex,String imagePath) {

        // Points the scene at the new local image, removes any earlier workinfo scene with the
        // same aeid, then appends this one with mt set to the current Unix time in seconds.
        CreateVideoBean.WorklistBean.SceneBean sceneBean = createVideoBean.getWorklist().get(worklistIndex).getScene().get(sceneIndex);
        sceneBean.setSource_new(imagePath);
        int index = judgeHasSameScene(sceneBean.getAeid());
        if(index!=-1){
            createVideoBean.getWorkinfo().getScene().remove(index);
        }
        long mt = System.currentTimeMillis()/1000;
        sceneBean.setMt(mt);
        createVideoBean.getWorkinfo().getScene().add(sceneBean);
    }

    private int judgeHasSameScene(String aeid){
        // Linear search returning the first scene index whose aeid equals the given one, or -1
        // when there is none or the scene list is null.
        int index = -1;
        CreateVideoBean.WorkinfoBean workinfo = createVideoBean.getWorkinfo();
        if (workinfo.getScene() != null) {
            int size = workinfo.getScene().size();
            for (int i = 0; i < size; i++) {
                CreateVideoBean.WorklistBean.SceneBean sceneBean = workinfo.getScene().get(i);
                if (sceneBean.getAeid().equals(aeid)) {
                    index = i;
                    break;
                }

            }
        }
        return index;
    }

    @Override
    public void backCompressFile(List<File> files) {
        // The compressed files replace list_file's contents in place, relying on them keeping
        // list_needSave's order for the upload indices, and then the OSS key is requested.
        loadingDailog.dismiss();
        list_file.clear();
        list_file.addAll(files);
        requestTask(3);
    }

    @Override
    public void backCompressFileMvModel(List<FileMvModelBean> fileMvModelBeans) {

    }
}
