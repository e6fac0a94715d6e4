/*
 * Edits a video work's title, description and cover image and saves them to the server. obtainData
 * fills the form from the intent extras. Tapping the cover opens an image picker (request 1); the
 * picked image goes to CropActivity (request 3), and the cropped file is shown and queued for
 * upload. The upload first asks PosterPresenter for an OSS key (task 2), then runs
 * UploadImagesThread, whose callbacks drive the progress dialog and store the returned URL in
 * imgUrl. Saving (task 1) sends the edited fields, plus imgUrl when it is set, and on success
 * posts EventBus bundles carrying the new values before closing.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.XUploadFilesCallback;
import com.selnetec.chuangyingdiy.dialog.UploadDialog;
import com.selnetec.chuangyingdiy.model.bean.OssModelBean;
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.model.bean.UploadImgBean;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.utils.GlideUtils;
import com.selnetec.chuangyingdiy.utils.NetWorkUtils;
import com.selnetec.chuangyingdiy.utils.PopupWindowUtils;
import com.selnetec.chuangyingdiy.utils.upload.UploadImagesThread;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.cykjlibrary.util.ToastUtil;
import com.google.gson.Gson;
import com.jhworks.library.ImageSelector;
import com.jhworks.library.bean.MediaSelectConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyWorkVideoSetActivity extends BaseActivity implements View.OnClickListener, PopupWindow.OnDismissListener, XUploadFilesCallback {
    @BindView(R.id.imageView_back_create)
    ImageView imageView_back_videoSet;
    @BindView(R.id.textView_title_create)
    TextView textView_title_videoSet;
    @BindView(R.id.textView_save)
    TextView textView_save;
    @BindView(R.id.button_immediately_create)
    Button button_save_videoSet;
    @BindView(R.id.relativeLayout_create)
    RelativeLayout relativeLayout_videoSet;
    @BindView(R.id.fengmianImg)
    ImageView imageView_cover;
    @BindView(R.id.fengmianLayout)
    RelativeLayout relativeLayout_fengmianLayout;
    @BindView(R.id.fengmianImgFlag)
    ImageView imageView_fengminaImgFlag;
    @BindView(R.id.nameEdit)
    EditText editText_nameEdit;
    @BindView(R.id.descEdit)
    EditText editText_descEdit;
    /**
     * Work id and type both come from the extras and are both sent as strings in the save request.
     */
    private int workId;
    private int workType;
    private String workTitle, thumb, desc, previewUrl;
    /**
     * Screen format from the extras. It is passed to CropActivity as "screenSize" and sent to
     * subscribers of the "update" event.
     */
    private int screenType;
    private PopupWindowUtils popupWindowUtils;
    private View popupWindowView_share;
    private PosterPresenter posterPresenter;
    private String pathCover;
    //获取到的封面地址
    private String imgUrl ="";
    /**
     * Holds the files for the upload thread. The crop result clears the list before adding, so it
     * holds at most one cover.
     */
    private List<File> list_file = new ArrayList<>();
    private UploadDialog uploadDialog;
    private UploadImagesThread uploadImagesThread;

    @Override
    public void onRequestData(int what, String... param) {
        HashMap hashMap;
        switch (what) {
            case 1:
                //修改当前作品信息提交
                hashMap = new HashMap();
                hashMap.put("type", workType + "");
                hashMap.put("userid", App.loginSmsBean.getUserid());
                hashMap.put("id", workId + "");
                // Worked case: an empty name field keeps the previous workTitle and sends it. A
                // non-empty name replaces workTitle, and that new value is later posted in the
                // success events.
                String name = editText_nameEdit.getText().toString();
                if(name.equals("")){
                    hashMap.put("title", workTitle);
                }else{
                    workTitle = name;
                    hashMap.put("title", name);
                }

                // desc always takes the field's current text, but the key is only sent when that
                // text is non-empty. Clearing the description therefore sends no desc, while the
                // events after success carry the empty string.
                String descTemp = editText_descEdit.getText().toString();
                desc = descTemp;
                if(!descTemp.equals("")){
                    hashMap.put("desc", desc);
                }
                // A thumb is only sent after an upload has returned a URL, so saving without a new
                // cover leaves thumb out of the request.
                if(!imgUrl.equals("")){
                    hashMap.put("thumb", imgUrl);
                }
                posterPresenter.setWorkInfo(what, 4, App.loginSmsBean.getAppkey(), App.loginSmsBean.getAccesstoken(), hashMap);
                break;
            case 2:
                // Requests upload credentials; onSuccess case 2 handles the reply and starts the
                // upload.
                posterPresenter.getOssKey(what, 4);
                break;
        }

    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_create);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        posterPresenter = new PosterPresenter(this);
        textView_title_videoSet.setText("设置");
        button_save_videoSet.setText("保存");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            workId = bundle.getInt("workId");
            workType = bundle.getInt("workType");
            workTitle = bundle.getString("workTitle");
            screenType = bundle.getInt("screenType");
            thumb = bundle.getString("thumb");
            desc = bundle.getString("desc");
            previewUrl = bundle.getString("previewUrl");
            // Shows the existing cover in the flag image view, the same view that a cropped cover
            // later replaces.
            Glide.with(this).load(Uri.parse(thumb)).into(imageView_fengminaImgFlag);
            editText_nameEdit.setText(workTitle);
            editText_descEdit.setText(desc);
        }
    }

    /**
     * Builds the share sheet. It inflates the share layout, takes a popup from the
     * PopupWindowUtils singleton, and routes the popup's dismissal and the clicks on six share
     * buttons back to this activity.
     */
    private void initPopupWindow() {
        /*初始化分享窗口*/
        popupWindowUtils = PopupWindowUtils.getInstance();
        popupWindowView_share = LayoutInflater.from(this).inflate(R.layout.popupwindow_share, null);
        PopupWindow popupWindow = popupWindowUtils.initPopupWindow(this);
        popupWindow.setOnDismissListener(this);
        popupWindowView_share.findViewById(R.id.radioButton_link).setOnClickListener(this);
        popupWindowView_share.findViewById(R.id.radioButton_moments).setOnClickListener(this);
        popupWindowView_share.findViewById(R.id.radioButton_qq).setOnClickListener(this);
        popupWindowView_share.findViewById(R.id.radioButton_room).setOnClickListener(this);
        popupWindowView_share.findViewById(R.id.radioButton_weibo).setOnClickListener(this);
        popupWindowView_share.findViewById(R.id.radioButton_wechat).setOnClickListener(this);
    }

    @Override
    protected void initEvent() {
        /***************设置点击事件*****************/
        textView_save.setOnClickListener(this);
        imageView_back_videoSet.setOnClickListener(this);
        button_save_videoSet.setOnClickListener(this);
        relativeLayout_fengmianLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back_create:
                finish();
                break;
            // The title-bar save text and the bottom button, relabelled "保存" in obtainData, both
            // run the same save.
            case R.id.textView_save:
                saveData();
                break;
            case R.id.button_immediately_create:
                saveData();
                break;
            case R.id.fengmianLayout:
                //封面修改
                skipToGallery();
                break;
        }
    }


    @Override
    public void onSuccess(int requestCode, Object result, int what) {
        super.onSuccess(requestCode, result, what);
        RequestResultBean bean;
        switch (requestCode) {
            case 1:
                bean = (RequestResultBean) result;
                // On "success", skipMainActivity posts the "updateWork" and "update" bundles and
                // calls finish. This branch then posts a "change" bundle with the new title and
                // description; finish does not stop the method, so all three posts are made.
                if(bean.getMsg().equals("success")){
                    skipMainActivity();
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "change");
                    bundle.putString("workTitle", workTitle);
                    bundle.putString("desc", desc);
                    EventBus.getDefault().post(bundle);
                }else{
                    ToastUtil.show(bean.getMsg());
                }
                break;
            case 2:
                bean = (RequestResultBean) result;
                // Error code 0 means the key request worked. The payload is then cast to
                // OssModelBean and handed to the upload thread along with the queued files.
                if(bean.getError() == 0){
                    OssModelBean ossModelBean = (OssModelBean) bean.getData();
                    // The dialog's file count is list_file.size(), which is 1 after a crop. The
                    // dialog is created and shown before the thread starts, because the progress
                    // callbacks write to uploadDialog.
                    uploadDialog = new UploadDialog(this,R.style.customDialog,R.layout.dialpg_uploadfile,0,list_file.size(),"正在上传");
                    uploadDialog.show();
                    uploadImagesThread = new UploadImagesThread(list_file,this, ossModelBean);
                    uploadImagesThread.start();
                }else{
                    ToastUtil.show(bean.getMsg());
                }
        }
    }

    @Override
    public void onError(int requestCode, int errorCode, String msg, int what) {
        super.onError(requestCode, errorCode, msg, what);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // A null result intent skips cropping.
                if(data != null){
                    // Only the first selected path is cropped. "NO_CHANGE" is passed as the sort
                    // extra, and the crop result comes back as request 3.
                    ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("select_result");
                    Intent it = new Intent();
                    it.setClass(this, CropActivity.class);
                    it.putExtra("path",stringArrayListExtra.get(0));
                    it.putExtra("screenSize",screenType);
                    it.putExtra("sort", "NO_CHANGE");
                    startActivityForResult(it,3);
                }
                break;
            case 3:
                if(data != null){
                    // The cropped path replaces any earlier cover: it is shown at once, becomes
                    // the only queued file, and requestTask(2) starts fetching the upload key.
                    this.pathCover = data.getStringExtra("path");
                    File file = new File(pathCover);
                    // skipMemoryCacheOf(false) keeps memory caching on for this load.
                    RequestOptions options = RequestOptions.skipMemoryCacheOf(false);
                    GlideUtils.loadOptionThumb(this,file.getAbsolutePath(),imageView_fengminaImgFlag,options);
                    list_file.clear();
                    list_file.add(file);
                    requestTask(2);
                }
                break;
        }
    }

    private void saveData() {
        //发送网络请求设置信息
        requestTask(1);
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

    /**
     * 跳转相册修改封面
     */
    private void skipToGallery() {
        // Opens the picker with a camera entry and three columns. Request code 1 routes the result
        // to onActivityResult case 1.
        ImageSelector imageSelector = ImageSelector.create();
        MediaSelectConfig selectConfig = new MediaSelectConfig();
        selectConfig.setMediaType(10);
        selectConfig.setShowCamera(true);
        selectConfig.setImageSpanCount(3);
        selectConfig.setSelectMode(0);
        imageSelector.setMediaConfig(selectConfig);
        imageSelector.startImageAction(this, 1);
    }

    /**
     * Posts two bundles and then closes the screen. The first is "updateWork" with no data; the
     * second is "update" with the title, the description as currently typed, screenType and a
     * cover URL.
     */
    private void skipMainActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("type", "updateWork");
        EventBus.getDefault().post(bundle);
        // 为海报界面要更新信息
        Bundle bundle1 = new Bundle();
        bundle1.putString("type", "update");
        bundle1.putString("title", workTitle);
        bundle1.putString("desc", editText_descEdit.getText().toString());
        bundle1.putInt("screenType", screenType);
        // Example: if no new cover was uploaded, imgUrl is "" and the original thumb extra is sent
        // as "url". After a successful upload, the new URL is sent instead.
        if(imgUrl.equals("")){
            bundle1.putString("url",thumb);
        }else{
            bundle1.putString("url",imgUrl);
        }
        EventBus.getDefault().post(bundle1);
        finish();
    }

    @Override
    public void onSuccess(String result, int position) {
        // Parses the upload reply as UploadImgBean and keeps its URL, so the next save sends it as
        // thumb. The dialog is then set to 100 percent.
        UploadImgBean bean = new Gson().fromJson(result, UploadImgBean.class);
        imgUrl = bean.getData().getUrl();
        uploadDialog.setMessage(100);

    }

    @Override
    public void onError(String errstr, int position) {
        // A failed upload leaves imgUrl as it was, so a later save still sends the earlier value
        // or none. The toast separates the no-network case from other failures.
        uploadDialog.dismiss();
        if(NetWorkUtils.getAPNType(this) == NetWorkUtils.NETWORK_NONE){
            ToastUtil.show("当前没有网络");
        }else{
            ToastUtil.show(R.string.upload_failure);
        }
    }

    @Override
    public void progress(long total, long progress, int position) {
        // Multiplying by 1.0 makes the division floating point; with long values alone, 512/2048
        // would be 0. Worked: 512 of 2048 gives 0.25 * 100 = 25 percent. The image counter is
        // fixed at 1, matching the single queued file.
        uploadDialog.setMessage((int) (1.0*progress/total*100));
        uploadDialog.setCurrentImage(1);
    }

    @Override
    public void onFinished(int position) {
        // The dialog closes when the thread reports this file finished.
        uploadDialog.dismiss();
    }

    @Override
    public void onCancelled(String errstr, int position) {

    }
}
