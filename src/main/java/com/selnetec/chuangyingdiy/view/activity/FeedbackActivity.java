/*
 * Collects a written feedback message, a contact string and up to three screenshots, and sends
 * them through PosterPresenter. Without screenshots the form is posted at once. With screenshots,
 * submission goes through a chain of callbacks: the chosen files are compressed, a storage key is
 * fetched, the files are uploaded one by one, and the returned URLs are attached to the final
 * post. The list fields and finishNum carry state between these callbacks. They are reset after a
 * successful post or a failed upload. The screen also offers two contact shortcuts: opening an
 * installed chat app, and placing a phone call.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.app.CommonConstants;
import com.selnetec.chuangyingdiy.callback.OnBackCompressFileListener;
import com.selnetec.chuangyingdiy.callback.OnGalleryItenClickListener;
import com.selnetec.chuangyingdiy.callback.XUploadFilesCallback;
import com.selnetec.chuangyingdiy.dialog.UploadDialog;
import com.selnetec.chuangyingdiy.model.bean.FileMvModelBean;
import com.selnetec.chuangyingdiy.model.bean.OssModelBean;
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.model.bean.UploadImgBean;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.utils.NetWorkUtils;
import com.selnetec.chuangyingdiy.utils.PermissionUtils;
import com.selnetec.chuangyingdiy.utils.SmartToast;
import com.selnetec.chuangyingdiy.utils.upload.CompressImageFileAysnctask;
import com.selnetec.chuangyingdiy.utils.upload.UploadImagesThread;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.selnetec.chuangyingdiy.view.adapter.ScreenShotAdapter;
import com.cykjlibrary.util.FileUtil;
import com.cykjlibrary.util.LoadingDailog;
import com.cykjlibrary.util.ToastUtil;
import com.google.gson.Gson;
import com.jhworks.library.ImageSelector;
import com.jhworks.library.bean.MediaSelectConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener,OnGalleryItenClickListener,OnBackCompressFileListener,XUploadFilesCallback {

    @BindView(R.id.textView_title)
    TextView textView_title;
    @BindView(R.id.imageView_left_jiantou_back)
    ImageView imageView_left_jiantou_back;
    @BindView(R.id.recyclerView_screen_shot)
    RecyclerView recyclerView_screen_shot;
    @BindView(R.id.imageView_qq_contact)
    ImageView imageView_qq_contact;
    @BindView(R.id.imageView_service_contact)
    ImageView imageView_service_contact;
    @BindView(R.id.button_commit)
    Button button_commit;
    @BindView(R.id.editText_question_desc)
    EditText editText_question_desc;
    @BindView(R.id.editText_contact)
    EditText editText_contact;


    /**
     * Paths of the chosen screenshots, followed by one trailing empty string that stands for the
     * "add" tile. The list always keeps at least that placeholder, so its size minus one is the
     * image count.
     */
    private List<String> list_screen;
    private ScreenShotAdapter screenShotAdapter;
    private PosterPresenter posterPresenter;
    private LoadingDailog loadingDailog;
    /**
     * Files to upload: first the existing originals, then the compressed copies that replace them
     * in backCompressFile.
     */
    private List<File> list_file;
    /**
     * Count of uploads that have succeeded in the current batch. onFinished compares it to
     * list_file.size() to tell when the last upload is done.
     */
    private int finishNum;
    private UploadDialog uploadDialog;
    private UploadImagesThread uploadImagesThread = null;
    /**
     * Remote URLs returned by successful uploads, in completion order. They are sent as the
     * "images" field of the feedback post.
     */
    private List<String> list_url = new ArrayList<>();
    private String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    /**
     * Called by PermissionUtils with the storage-permission outcome. On grant it makes sure the
     * app's working directories exist. On denial it only shows a warning.
     */
    PermissionUtils.IPermissionsResult permissionsResult = new PermissionUtils.IPermissionsResult() {
        @Override
        public void passPermissons() {
            //初始化文件夹
            createFloder(App.cropDir);
            createFloder(App.imageDir);
            createFloder(App.cacheDir);
            createFloder(App.videoThumbDir);
            createFloder(App.fontDir);
            createFloder(App.clipVideoDir);
            createFloder(App.cropVideoDir);
            createFloder(App.musicDir);
            FileUtil.generateDirectory(FileUtil.getFilesDir(), "generate");

        }

        @Override
        public void forbitPermissons() {
            ToastUtil.show("权限被禁止后,可能导致部分功能不能使用");
        }
    };

    /**
     * requestType 1 posts the feedback form and 2 fetches the storage key. The same numbers select
     * the branches in onSuccess.
     */
    @Override
    public void onRequestData(int requestType, String... strings) {
        HashMap<String,String> hashMap = new HashMap<>();
        switch (requestType){
            case 1:
                hashMap.put("question",editText_question_desc.getText().toString());
                hashMap.put("contact",editText_contact.getText().toString());
                // Serialised as a JSON array, so with no screenshots the field is "[]".
                hashMap.put("images",new Gson().toJson(list_url));
                hashMap.put("type","1");
                // The user id is added only when a login exists, so anonymous feedback is still
                // sent.
                if(App.loginSmsBean!=null){
                    hashMap.put("userid",App.loginSmsBean.getUserid());
                }
                posterPresenter.question(requestType,4,hashMap);

                break;
            case 2:
                posterPresenter.getOssKey(requestType,4);
                break;
        }

    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        posterPresenter = new PosterPresenter(this);
        textView_title.setText("意见反馈");
        textView_title.setVisibility(View.VISIBLE);
        initList();
        initRecycleView();
    }

    /**
     * Starts with only the placeholder, so the adapter shows just the add tile.
     */
    private void initList(){
        list_screen = new ArrayList<>();
        list_screen.add("");
    }

    private void initRecycleView(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView_screen_shot.setLayoutManager(linearLayoutManager);
        screenShotAdapter= new ScreenShotAdapter(list_screen,this);
        recyclerView_screen_shot.setAdapter(screenShotAdapter);
        screenShotAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initEvent() {
        imageView_left_jiantou_back.setOnClickListener(this);
        imageView_qq_contact.setOnClickListener(this);
        imageView_service_contact.setOnClickListener(this);
        button_commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.imageView_left_jiantou_back:
                finish();
                break;
            case R.id.imageView_qq_contact:
                //启动QQ客户端
                if(checkApkExist(this,"com.tencent.mobileqq")){
                    startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin="+ CommonConstants.QQ+"&version=1")));
                }else {
                    SmartToast.showText("本机未安装QQ应用");
                }
                break;
            case R.id.imageView_service_contact:
                // From API 23 CALL_PHONE is a runtime permission, so the call starts only if it is
                // already granted. Otherwise permission is requested with code 1. Older versions
                // dial directly.
                if(Build.VERSION.SDK_INT >= 23){
                    if (shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
                        if (ActivityCompat.checkSelfPermission(FeedbackActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(FeedbackActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                        }
                    } else {
                        if (ActivityCompat.checkSelfPermission(FeedbackActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + CommonConstants.MOBILE)));
                        } else {
                            ActivityCompat.requestPermissions(FeedbackActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                        }
                    }
                }else{
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + CommonConstants.MOBILE)));
                }


                break;
            case R.id.button_commit:
                String desc = editText_question_desc.getText().toString();
                String contact = editText_contact.getText().toString();
                // Both fields are required. The description is checked first, so when both are
                // empty only its prompt appears.
                if(desc.equals("")||contact.equals("")){
                    if(desc.equals("")){
                        ToastUtil.show("请填写问题描述");
                        return;
                    }
                    if(contact.equals("")){
                        ToastUtil.show("请填写联系方式");
                        return;
                    }
                }else {
                    // A size above 1 means at least one real image besides the placeholder. In
                    // that case the upload chain runs, and the post waits until onFinished.
                    if(list_screen.size()>1){
                        list_url.clear();
                        finishNum = 0;
                        getNeedUploadFile();
                        loadingDailog = showLoadingDialog2();
                        new CompressImageFileAysnctask(list_file,this,this).execute();
                    }else {
                        requestTask(1);
                    }

                }
                break;
        }
    }

    /**
     * 获取需要上传的文件列表
     */
    private void getNeedUploadFile(){
        // Builds a fresh file list on each submit, so files from an earlier attempt are not
        // reused.
        list_file = new ArrayList<>();
        // The bound excludes the trailing placeholder. For [a, b, ""] only indexes 0 and 1 are
        // read. A missing file is reported with its 1-based position and left out.
        for(int i = 0; i < (list_screen.size()-1); i++) {
            File file = new File(list_screen.get(i));
            if(file.exists()) {
                list_file.add(file);
            }else {
                ToastUtil.show("第" + (i + 1) + "张图片不存在");
            }
        }

    }
    /**
     * 检查手机上是否安装了指定的软件
     * @param packageName：应用包名
     */
    public boolean checkApkExist(Context context, String packageName) {
        // Returns true when the package manager knows the package. It returns false for a null or
        // empty name, or when NameNotFoundException is thrown.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            context.getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the picker in mode 0 with a camera entry and 3 columns. Request code 1 is the one
     * onActivityResult handles.
     */
    private void skipToGallery(){
        ImageSelector imageSelector = ImageSelector.create();
        MediaSelectConfig mediaSelectConfig = new MediaSelectConfig();
        mediaSelectConfig.setShowCamera(true);
        mediaSelectConfig.setImageSpanCount(3);
        mediaSelectConfig.setSelectMode(0);
        imageSelector.setMediaConfig(mediaSelectConfig);
        imageSelector.startImageAction(this,1);
    }


    @Override
    public void onItemClickListener(View view, int position) {

        // Only a tap on the last tile (the placeholder) adds an image. A size of 4 means three
        // images are already chosen.
        if (position == (list_screen.size()-1)) {
            if (list_screen.size() == 4) {
                ToastUtil.show("最多只能上传3张截图");
                return;
            }

            // The picker opens at once only when permissions are already held. Otherwise the
            // answer arrives later through permissionsResult.
            if (PermissionUtils.getInstance().chekPermissions(this, permissions, permissionsResult)) {
                skipToGallery();
            }
        }
    }

    @Override
    public void onItemLongClickListener(View view, int position) {

    }

    private void createFloder(String floderPath) {
        File folder = new File(floderPath);
        // 不存在则创建
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    @Override
    public void onItemDeleteClick(View view, int position) {
        // Removes the entry at the tapped position and redraws the whole list.
        list_screen.remove(position);
        screenShotAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==1) {
            if (data!=null){
                List<String> temp_list = data.getStringArrayListExtra("select_result");
                // Only the first returned path is taken. It is inserted at index 0, so newer
                // images come first and the placeholder stays last.
                list_screen.add(0,temp_list.get(0));
                screenShotAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onSuccess(int requestType, Object data, int what) {
        super.onSuccess(requestType, data, what);
        RequestResultBean requestResultBean_result = (RequestResultBean) data;
        switch (requestType){
            case 1:
                // On success every piece of form and upload state is returned to its initial
                // values, including the single placeholder. The next submit then starts clean. The
                // server's data field is shown as a message in both outcomes.
                if (requestResultBean_result.getError()==0){
                    editText_question_desc.setText("");
                    editText_contact.setText("");
                    if(list_file!=null){
                        list_file.clear();
                    }
                    list_url.clear();
                    finishNum = 0;
                    list_screen.clear();
                    list_screen.add("");
                    screenShotAdapter.notifyDataSetChanged();
                    ToastUtil.show(requestResultBean_result.getData()+"");
                }else {
                    ToastUtil.show(requestResultBean_result.getData()+"");
                }
                break;
            case 2:
                if(requestResultBean_result.getError()==0){
                    // The storage credentials are passed to the upload thread. The dialog counts
                    // from 0 up to the number of files.
                    OssModelBean ossModelBean = (OssModelBean) requestResultBean_result.getData();
                    uploadDialog = new UploadDialog(this, R.style.customDialog, R.layout.dialpg_uploadfile, 0,  list_file.size(),"正在上传");
                    uploadDialog.show();
                    uploadImagesThread = new UploadImagesThread(list_file, this,ossModelBean);
                    uploadImagesThread.start();
                }else {
                    ToastUtil.show(requestResultBean_result.getMsg());
                }
                break;
        }
    }

    @Override
    public void onError(int requestType, int errorCode, String msg, int what) {
        super.onError(requestType, errorCode, msg, what);
        Log.i("MDL", "desc:"+msg);
    }

    @Override
    public void backCompressFile(List<File> fileList) {
        // Swaps the originals for the compressed files in place. The later size check and the
        // upload then use the compressed set before the storage key is fetched.
        loadingDailog.dismiss();
        list_file.clear();
        list_file.addAll(fileList);
        requestTask(2);
    }

    @Override
    public void backCompressFileMvModel(List<FileMvModelBean> beanList) {

    }

    @Override
    public void onSuccess(String result, int index) {
        UploadImgBean uploadImgBean = new Gson().fromJson(result, UploadImgBean.class);
        // Parses the upload response, keeps its URL and sets the bar to 100 before counting this
        // file as done.
        list_url.add(uploadImgBean.getData().getUrl());
        uploadDialog.setMessage(100);
        finishNum++;

    }

    @Override
    public void onError(String msg, int index) {

        // Any single failure abandons the whole batch. Counters and URLs are cleared, and the
        // message says whether the network is offline or the upload failed.
        finishNum = 0;
        list_url.clear();
        uploadDialog.dismiss();
        if(NetWorkUtils.getAPNType(this) == NetWorkUtils.NETWORK_NONE){
            ToastUtil.show("当前没有网络");
        }else{
            ToastUtil.show(R.string.upload_failure);
        }
    }

    @Override
    public void onCancelled(String msg, int index) {
    }

    @Override
    public void progress(long allSize, long uploadSize, int index) {
        // Computed in double to avoid integer division. For example, 512 of 2048 bytes gives 0.25
        // × 100 = 25. finishNum + 1 is the 1-based number of the image in progress.
        uploadDialog.setMessage((int)(1.0*uploadSize/allSize*100));
        uploadDialog.setCurrentImage(finishNum+1);
    }

    @Override
    public void onFinished(int index) {
        // The post is sent only after every file has reported success. Finishing after an error
        // leaves finishNum short of the size, so nothing is posted.
        if (finishNum == list_file.size()) {
            uploadDialog.dismiss();
            requestTask(1);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded so PermissionUtils can call permissionsResult for the storage
        // request.
        PermissionUtils.getInstance().onRequestPermissionsResult(this,requestCode, permissions,grantResults);
    }
}
