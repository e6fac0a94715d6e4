/*
 * Collects a title, description and cover for the video work passed in under the "work" extra,
 * then uploads local scene media, saves the work and moves on to the eligibility check, payment
 * popups and rendering. Each numbered task is sent in onRequestData and answered in onSuccess
 * under the same id. The create button walks the scenes, compresses local files, fetches an OSS
 * key (task 6), uploads through UploadImagesThread whose callbacks are this activity, saves (task
 * 2), checks eligibility (task 5) and requests a render (task 1). Cover picking runs gallery,
 * CropActivity, UploadThread size check, optional Tiny compression, handler message 1 and task 6.
 * The flags isCoverFinish, isCoverUploading and isSceneCover hold the save back until both the
 * cover upload and the scene uploads have ended.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.app.CommonConstants;
import com.selnetec.chuangyingdiy.callback.OnBackCompressFileListener;
import com.selnetec.chuangyingdiy.callback.OnBackStringListen;
import com.selnetec.chuangyingdiy.callback.XUploadFilesCallback;
import com.selnetec.chuangyingdiy.dialog.UploadDialog;
import com.selnetec.chuangyingdiy.model.bean.BalanceBean;
import com.selnetec.chuangyingdiy.model.bean.CreateVideoFreeBean;
import com.selnetec.chuangyingdiy.model.bean.FileMvModelBean;
import com.selnetec.chuangyingdiy.model.bean.MoneyListBean;
import com.selnetec.chuangyingdiy.model.bean.OssModelBean;
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.model.bean.ResponseSaveBean;
import com.selnetec.chuangyingdiy.model.bean.UploadImgBean;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.utils.ButtonFastClickUtils;
import com.selnetec.chuangyingdiy.utils.CustomGridView;
import com.selnetec.chuangyingdiy.utils.FileSizeUtils;
import com.selnetec.chuangyingdiy.utils.GlideUtils;
import com.selnetec.chuangyingdiy.utils.NetWorkUtils;
import com.selnetec.chuangyingdiy.utils.PopupWindowUtils;
import com.selnetec.chuangyingdiy.utils.SPUtils;
import com.selnetec.chuangyingdiy.utils.SmartToast;
import com.selnetec.chuangyingdiy.utils.upload.CompressImageFileAysnctask;
import com.selnetec.chuangyingdiy.utils.upload.UploadImagesThread;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.selnetec.chuangyingdiy.view.adapter.MyAccountAdapter;
import com.selnetec.chuangyingdiy.view.dialog.ChargeRuleDialog;
import com.cykjlibrary.util.FileUtil;
import com.cykjlibrary.util.LoadingDailog;
import com.cykjlibrary.util.ToastUtil;
import com.cykjlibrary.util.log.LogUtil;
import com.google.gson.Gson;
import com.jhworks.library.ImageSelector;
import com.jhworks.library.bean.MediaSelectConfig;
import com.umeng.analytics.MobclickAgent;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 创建视频中的添加内容页面
 */

public class CreateFreeVideoActivity extends BaseActivity implements View.OnClickListener, PopupWindow.OnDismissListener, XUploadFilesCallback, OnBackStringListen, OnBackCompressFileListener {

    /**
     * Views bound by ButterKnife in setContentLayout; relativeLayout_create is the anchor every
     * bottom popup in this screen is shown from.
     */
    @BindView(R.id.relativeLayout_create)
    RelativeLayout relativeLayout_create;
    @BindView(R.id.imageView_back_create)
    ImageView imageView_back_create;
    @BindView(R.id.textView_save)
    TextView textView_save;
    @BindView(R.id.nameEdit)
    EditText nameEdit;
    @BindView(R.id.descEdit)
    EditText descEdit;
    @BindView(R.id.fengmianImg)
    ImageView fengmanImg;
    @BindView(R.id.fengmianLayout)
    RelativeLayout fengmianLayout;
    @BindView(R.id.button_immediately_create)
    Button button_immediately_create;
    @BindView(R.id.rightJiantou)
    ImageView rightJiantou;
    /**
     * Both limits are kept by the text watchers, which cut any longer text back to this many
     * characters.
     */
    private int nameMaxLength = 30;//视频名称最多可以输入的字数
    private int descMaxLength = 255;//视频描述最多可以输入的字数
    @BindView(R.id.fengmianImgFlag)
    ImageView fengmianImgFlag;
    /**
     * Local path of the chosen cover: set from the crop result, replaced by the compressed path in
     * handler message 1, then read by upLoadCoverToServer when task 6 answers.
     */
    private String pathCover = "";
    /**
     * Made only when task 6 answers for a scene upload; the scene upload callbacks below call it
     * and expect it to exist by then.
     */
    private UploadDialog uploadDialog;
    //支付页面
    private Button button_recharge_now_enough;
    private MyAccountAdapter accountAdapter;
    private TextView textView_current_balance_no_enough;
    private TextView textView_currentPay_no_enough;
    private Button button_pay_now_enough;
    private RelativeLayout relativeLayout_no_enough;
    private CustomGridView customGridView_no_enough;
    private PopupWindowUtils popupWindowUtils;
    private View popuWindowView_not_enough;
    private View popupWindowView_enough;
    private RelativeLayout relativeLayout_create_hint_no_enough;
    private RelativeLayout relativeLayout_create_hint;
    private TextView textView_current_balance_enough;
    private TextView textView_currentPay_enough;
    /**
     * Custom top-up amount passed back through backEditTextStr; null or empty text gives 0.
     */
    private int customeMoney;
    /**
     * Backs accountAdapter; refilled from the money list each time task 3 answers.
     */
    private ArrayList<MoneyListBean.MoneyBean> lists = new ArrayList<>();
    private TextView textView_time_no_enough;
    private TextView textView_explain;
    private TextView textView_time_enough;
    private int charge_id;
    private CreateVideoFreeBean createVideoBean;
    private long currentTime;
    private LoadingDailog loadingDailog;
    private PosterPresenter posterPresenter;
    private MoneyListBean moneyListBean;
    private BalanceBean balanceBean;
    private ResponseSaveBean responseSaveBean;
    /**
     * Scenes whose new source is an existing local file, in page then scene order; upload
     * callbacks use their position as an index into this list.
     */
    private List<CreateVideoFreeBean.WorklistBean.SceneBean> list_needSave;
    private List<CreateVideoFreeBean.WorklistBean.SceneBean> list_needSave_res;
    /**
     * Files to upload, built in the same order as list_needSave, then swapped for the compressed
     * copies; skipMainActivity deletes them.
     */
    private List<File> list_file;
    private ChargeRuleDialog chargeRuleDialog = null;
    private AlertView alertView;
    /**
     * True while no cover upload is pending; made false when a cover upload starts and again once
     * a save has been sent.
     */
    private boolean isCoverFinish = true;
    /**
     * True from the start of a cover upload until its onFinished runs; a create tap in that window
     * only marks the save as waiting.
     */
    private boolean isCoverUploading = false;
    /**
     * Marks that scene work is done and a save is waiting for the cover upload to end.
     */
    private boolean isSceneCover = false;
    /**
     * Count of scene files uploaded so far; reset to 0 on an upload error.
     */
    private int finishNum = 0;
    /**
     * Set once a save answer arrives; the back paths then post the updated bean on EventBus.
     */
    private boolean isSave = false;
    private UploadImagesThread uploadImagesThread = null;
    /**
     * Chooses what the task 6 answer uploads: true for the cover alone, false for the scene files.
     */
    private boolean coverUpload = false;

    //通过handler回调
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 1 carries a file at or under the size limit; it becomes the cover path
                // and an OSS key is requested for it.
                case 1:
                    String path = msg.getData().getString("path");
                    File file = new File(path);
                    pathCover = path;
                    requestTask(6);
                    break;
                // Message 2 carries a compressed file still over 5 MB; it is compressed again with
                // the same limit, so this repeats until it fits or compression fails.
                case 2:
                    String compressedPath = msg.getData().getString("path");
                    tinyImageFile(new File(compressedPath), 5);
                    break;
                // Message 3 reports failed compression; only a toast follows and no upload starts.
                case 3:
                    ToastUtil.show("\u538b\u7f29\u5931\u8d25");
                    break;
            }
        }
    };

    @Override
    public void onRequestData(int taskId, String... objects) {
        // Only tasks 2, 4 and 1 put entries in this map; the other tasks pass plain arguments.
        HashMap<String, String> params = new HashMap<>();
        switch (taskId) {
            case 6:
                posterPresenter.getOssKey(taskId, 4);
                break;
            case 5:
                posterPresenter.judgeUserEligibility(taskId, 4, App.loginSmsBean.getUserid());
                break;
            case 2:
                // The worklist pages are copied into workinfo's scene list so the serialized
                // workinfo carries the pages with their uploaded URLs; clearing first keeps a
                // second save from doubling the pages.
                createVideoBean.getWorkinfo().getScene().clear();
                createVideoBean.getWorkinfo().getScene().addAll(createVideoBean.getWorklist());
                params.put("userid", App.loginSmsBean.getUserid());
                params.put("workinfo", new Gson().toJson(createVideoBean.getWorkinfo()));
                posterPresenter.getResponseSaveData(taskId, 4, App.loginSmsBean.getAppkey(), App.loginSmsBean.getAccesstoken(), params);
                break;
            case 4:
                // Pay and render both need the work id from the save answer; without it pay clears
                // the stored "userBean" data and render only shows a toast.
                if (responseSaveBean != null) {
                    params.put("id", responseSaveBean.getWorkinfo().getId());
                    params.put("userid", App.loginSmsBean.getUserid());
                    params.put("type", "2");
                    posterPresenter.getDoPay(taskId, 2, App.loginSmsBean.getAppkey(), App.loginSmsBean.getAccesstoken(), params);
                } else {
                    ToastUtil.showLong("\u7528\u6237\u4fe1\u606f\u8fc7\u671f,\u8bf7\u91cd\u65b0\u767b\u5f55");
                    SPUtils.clearSp(this, "userBean");
                }
                break;
            case 3:
                posterPresenter.getMoneyList(taskId, 4, App.loginSmsBean.getAppkey(), App.loginSmsBean.getAccesstoken(), App.loginSmsBean.getUserid());
                break;
            case 1:
                if (responseSaveBean != null) {
                    params.put("userid", App.loginSmsBean.getUserid());
                    params.put("id", responseSaveBean.getWorkinfo().getId());
                    params.put("type", "2");
                    posterPresenter.getRendarData(taskId, 4, App.loginSmsBean.getAppkey(), App.loginSmsBean.getAccesstoken(), params);
                } else {
                    ToastUtil.showLong("\u7528\u6237\u8d26\u6237\u4fe1\u606f\u8fc7\u671f,\u8bf7\u91cd\u65b0\u767b\u5f55");
                }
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
        // The save text button is hidden, so saving happens only through the create button.
        textView_save.setVisibility(View.GONE);
        // Must run before setAdapter below, because customGridView_no_enough is looked up inside
        // the popup layout there.
        initPopopWindow();
        posterPresenter = new PosterPresenter(this);
        Bundle bundle = getIntent().getExtras();
        // Needs an extras bundle holding a CreateVideoFreeBean under "work"; the title,
        // description and thumb below are all read from it.
        createVideoBean = (CreateVideoFreeBean) bundle.getSerializable("work");
        LogUtil.i("MDL", "receiveData:" + new Gson().toJson(createVideoBean));
        accountAdapter = new MyAccountAdapter(this, lists, this);
        customGridView_no_enough.setAdapter(accountAdapter);
        nameEdit.setText(createVideoBean.getWorkinfo().getTitle());
        descEdit.setText(createVideoBean.getWorkinfo().getDesc());
        Glide.with(this).load(createVideoBean.getWorkinfo().getThumb()).into(fengmianImgFlag);
    }

    /**
     * Inflates the two payment popups once and keeps their views: the enough view offers pay now,
     * the not-enough view shows the top-up amount grid and a recharge button. The rule link in
     * each opens ChargeRuleDialog through onClick.
     */
    private void initPopopWindow() {
        popupWindowUtils = PopupWindowUtils.getInstance();
        LayoutInflater inflater = LayoutInflater.from(this);
        popupWindowView_enough = inflater.inflate(R.layout.popupwindow_createvideo_enough, null);
        popuWindowView_not_enough = inflater.inflate(R.layout.popupwindow_createvideo_not_enough, null);

        textView_current_balance_enough = popupWindowView_enough.findViewById(R.id.textView_current_balance_enough);
        textView_currentPay_enough = popupWindowView_enough.findViewById(R.id.textView_currentPay_enough);
        button_pay_now_enough = popupWindowView_enough.findViewById(R.id.button_pay_now_enough);
        relativeLayout_create_hint = popupWindowView_enough.findViewById(R.id.relativeLayout_create_hint);
        relativeLayout_create_hint.setVisibility(View.VISIBLE);
        popupWindowView_enough.findViewById(R.id.textView_rule_h5).setOnClickListener(this);
        textView_time_enough = popupWindowView_enough.findViewById(R.id.textView_time_h5);

        textView_current_balance_no_enough = popuWindowView_not_enough.findViewById(R.id.textView_current_balance_no_enough);
        textView_currentPay_no_enough = popuWindowView_not_enough.findViewById(R.id.textView_currentPay_no_enough);
        customGridView_no_enough = popuWindowView_not_enough.findViewById(R.id.accountGrid_no_enough);
        button_recharge_now_enough = popuWindowView_not_enough.findViewById(R.id.button_recharge_now_enough);
        relativeLayout_no_enough = popuWindowView_not_enough.findViewById(R.id.relativeLayout_no_enough);
        textView_time_no_enough = popuWindowView_not_enough.findViewById(R.id.textView_time_h5);
        popuWindowView_not_enough.findViewById(R.id.textView_rule_h5).setOnClickListener(this);

        relativeLayout_create_hint_no_enough = popuWindowView_not_enough.findViewById(R.id.relativeLayout_create_hint);
        relativeLayout_create_hint_no_enough.setVisibility(View.VISIBLE);

        button_recharge_now_enough.setOnClickListener(this);

        //用户余额不足的时候 点击金额按钮
        customGridView_no_enough.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap records the item id and moves the adapter's selection; the item whose
                // money text equals a fixed label string also toggles the keyboard so an amount
                // can be typed.
                charge_id = lists.get(position).getId();
                accountAdapter.setClickTemp(position);
                accountAdapter.notifyDataSetChanged();
                if (lists.get(position).getMoney().equals("\u5176\u4ed6\u91d1\u989d")) {
                    showInputMethod();
                }
            }
        });
        button_pay_now_enough.setOnClickListener(this);
    }

    private void showInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void initEvent() {
        rightJiantou.setOnClickListener(this);
        button_immediately_create.setOnClickListener(this);
        nameEdit.addTextChangedListener(nameTextWatcher);
        descEdit.addTextChangedListener(descTextWatcher);
        // Relies on popupWindowUtils being set by initPopopWindow; the listener restores the
        // window alpha in onDismiss.
        popupWindowUtils.initPopupWindow(this)
                .setOnDismissListener(this);
        fengmianLayout.setOnClickListener(this);
        imageView_back_create.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fengmianLayout:
                // Makes the next task 6 answer upload the cover instead of scene files.
                coverUpload = true;
                skipToGallery();
                break;
            case R.id.rightJiantou:
                // Closes without posting the bean, unlike the back icon and the back key.
                finish();
                break;
            case R.id.button_immediately_create:
                // The create flow runs only when ButtonFastClickUtils.isFastClick returns true.
                if (ButtonFastClickUtils.isFastClick()) {
                    MobclickAgent.onEvent(this, "videoTemplateRender");
                    if (!checkInput()) {
                        return;
                    }
                    // Reset so the task 6 answer after compression uploads the scene files.
                    coverUpload = false;
                    // Title and description go into the bean now so the task 2 JSON includes them.
                    createVideoBean.getWorkinfo().setTitle(nameEdit.getText().toString());
                    createVideoBean.getWorkinfo().setDesc(descEdit.getText().toString());
                    getNeedSaveScene();
                    // With nothing local to upload, the save is sent at once, or after a running
                    // cover upload. Otherwise the chain is compress, then OSS key, then upload,
                    // then save.
                    if (list_needSave.size() == 0) {
                        if (isCoverUploading) {
                            isSceneCover = true;
                        } else {
                            requestTask(2);
                        }
                    } else {
                        upDataToServer(list_needSave);
                    }
                }
                break;
            case R.id.textView_rule_h5:
                // While the rule dialog is up both popup views are dimmed to 0.3 alpha; its
                // dismiss listener sets them back to 1.0.
                chargeRuleDialog = new ChargeRuleDialog(this, R.style.CustomTheme_Dialog);
                chargeRuleDialog.show();      //会员规则dialog
                chargeRuleDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        popupWindowView_enough.setAlpha(1.0f);
                        popuWindowView_not_enough.setAlpha(1.0f);
                    }
                });
                popupWindowView_enough.setAlpha(0.3f);
                popuWindowView_not_enough.setAlpha(0.3f);
                break;

            case R.id.button_recharge_now_enough:
                // The recharge popup is built from the adapter's selected item: its money,
                // currency and donation text, level 1 and the item id.
                int id = accountAdapter.getClickTemp();
                popupWindowUtils.setChargeStr("\u5145\u503c" + lists.get(id).getMoney() + lists.get(id).getCurrency() + "\u9001" + lists.get(id).getDonationstr());
                popupWindowUtils.setMoney(lists.get(id).getMoney());
                popupWindowUtils.dismissPopupWindow();
                popupWindowUtils.chargeMakePopupWindow(R.layout.popupwindow_charge);
                popupWindowUtils.setLevel(1);
                popupWindowUtils.setId(lists.get(accountAdapter.getClickTemp()).getId());
                popupWindowUtils.setActivity(this);
                popupWindowUtils.showPopupWindowFromBotton(relativeLayout_create, 0, 0);
                MobclickAgent.onEvent(this, "rechangeButtonEdior");
                break;
            case R.id.button_pay_now_enough:
                // Pay answers on task 4, whose success asks for the render again with task 1.
                requestTask(4);
                break;
            case R.id.imageView_back_create:
                // After a save, a Bundle with type "updateBeanId" and the updated bean is posted
                // so an EventBus subscriber can pick up the saved id.
                if (isSave) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "updateBeanId");
                    bundle.putSerializable("bean", createVideoBean);
                    EventBus.getDefault().post(bundle);
                }
                finish();
                break;
        }
    }

    /**
     * 获取需要上传的场景
     */
    private void getNeedSaveScene() {
        // Remote URLs fail exists(), so only new local files are kept. Example: a page with an
        // image at an existing local path, a video at a URL and a text scene yields one entry.
        list_needSave = new ArrayList<>();
        int pageSize = createVideoBean.getWorklist().size();
        for (int i = 0; i < pageSize; i++) {
            CreateVideoFreeBean.WorklistBean pageBean = createVideoBean.getWorklist().get(i);
            int sceneSize = pageBean.getScene().size();
            for (int j = 0; j < sceneSize; j++) {
                CreateVideoFreeBean.WorklistBean.SceneBean sceneBean = pageBean.getScene().get(j);
                String type = sceneBean.getType();
                if (type.equals("image") || type.equals("video")) {
                    File targetFile = new File(sceneBean.getSource_new());
                    if (targetFile.exists()) {
                        list_needSave.add(sceneBean);
                    }
                }
            }
        }
    }

    private void upDataToServer(List<CreateVideoFreeBean.WorklistBean.SceneBean> sceneBeanList) {
        // The file list is built in the same order as the scenes; the compression task calls
        // backCompressFile on this activity, which continues the chain.
        if (sceneBeanList.size() > 0) {
            list_file = new ArrayList<>();
            for (int i = 0; i < sceneBeanList.size(); i++) {
                File targetFile = new File(sceneBeanList.get(i).getSource_new());
                list_file.add(targetFile);
            }
            loadingDailog = showLoadingDialog2();
            new CompressImageFileAysnctask(list_file, this, this).execute();
        } else {
            // With nothing to upload, the save goes out only when no cover upload is pending, and
            // both flags are then cleared.
            if (isCoverFinish) {
                requestTask(2);
                isCoverFinish = false;
                isSceneCover = false;
            }
        }
    }


    private void skipToGallery() {
        // The result comes back to onActivityResult under request code 1; the config numbers are
        // passed to the selector as they stand.
        ImageSelector selector = ImageSelector.create();
        MediaSelectConfig mediaSelectConfig = new MediaSelectConfig();
        mediaSelectConfig.setMediaType(10);
        mediaSelectConfig.setShowCamera(true);
        mediaSelectConfig.setImageSpanCount(3);
        mediaSelectConfig.setSelectMode(0);
        selector.setMediaConfig(mediaSelectConfig);
        selector.startImageAction(this, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                /**
                 * 从相册中获取到图片后跳转到裁剪
                 */
                if (data != null) {
                    // Only the first selected path is used; the crop screen gets the work's screen
                    // type and answers under request code 3.
                    ArrayList<String> pathStrs = data.getStringArrayListExtra("select_result");
                    Intent intent = new Intent();
                    intent.putExtra("path", pathStrs.get(0));
                    intent.setClass(this, CropActivity.class);
                    intent.putExtra("screenSize", createVideoBean.getWorkinfo().getScreen_type());
                    intent.putExtra("sort", "NO_CHANGE");
                    startActivityForResult(intent, 3);
                }
                break;
            case 3:
                if (data != null) {
                    // The cropped file becomes the cover and is previewed at once; UploadThread
                    // then checks its size away from the main thread.
                    pathCover = data.getStringExtra("path");
                    File tempFileCover = new File(pathCover);

                    RequestOptions requestOptions = RequestOptions.skipMemoryCacheOf(false);
                    GlideUtils.loadOptionThumb(this, tempFileCover.getAbsolutePath(), fengmianImgFlag, requestOptions);
                    UploadThread uploadThread = new UploadThread();
                    uploadThread.start();
                }
                break;
        }
    }

    public boolean checkInput() {
        // The cover thumb and the name must be non-empty; the description may be empty.
        if (createVideoBean.getWorkinfo().getThumb().equals("")) {
            ToastUtil.show("\u5c01\u9762\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a");
            return false;
        } else if (TextUtils.isEmpty(nameEdit.getText())) {
            ToastUtil.show("\u4f5c\u54c1\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a");
            return false;
        }
        return true;
    }

    @Override
    public void onSuccess(int taskId, Object object, int tab) {
        super.onSuccess(taskId, object, tab);
        switch (taskId) {
            case 6:
                RequestResultBean bean = (RequestResultBean) object;
                if (bean.getError() == 0) {
                    OssModelBean modelBean = (OssModelBean) bean.getData();
                    // For scenes the dialog starts at 0 of list_file.size() files and the thread
                    // reports back through this activity's XUploadFilesCallback methods.
                    if (!coverUpload) {
                        uploadDialog = new UploadDialog(this, R.style.customDialog, R.layout.dialpg_uploadfile, 0, list_file.size(), "\u6b63\u5728\u4e0a\u4f20");
                        uploadDialog.show();
                        uploadImagesThread = new UploadImagesThread(list_file, this, modelBean);
                        uploadImagesThread.start();
                    } else {
                        upLoadCoverToServer(new File(pathCover), modelBean);
                    }
                } else {
                    ToastUtil.show(bean.getMsg());
                }
                break;
            case 1:
                RequestResultBean resultBean = (RequestResultBean) object;
                // Render answer: -4 dismisses the popup, deletes the compressed files and opens
                // WorkActivity; 1 fills and shows the enough popup; 2 keeps the balance, asks for
                // the money list (task 3) and shows the not-enough popup; any other code is
                // toasted.
                if (resultBean.getError() == -4) {
                    popupWindowUtils.dismissPopupWindow();
                    skipMainActivity();
                } else if (resultBean.getError() == 1) {      //余额足够
                    balanceBean = new Gson().fromJson(resultBean.getData().toString(), BalanceBean.class);
                    textView_currentPay_enough.setText("\u751f\u6210\u89c6\u9891\u9700\u8981\u652f\u4ed8" + balanceBean.getPrice() + "\u5143");
                    textView_current_balance_enough.setText("\u5f53\u524d\u4f59\u989d" + balanceBean.getAmount() + "\u5143");
                    popupWindowUtils.makePopupWindowFromBottom(popupWindowView_enough);
                    popupWindowUtils.showPopupWindowFromBotton(relativeLayout_create, 0, 0);
                } else if (resultBean.getError() == 2) {   //金额不足
                    balanceBean = new Gson().fromJson(resultBean.getData().toString(), BalanceBean.class);
                    requestTask(3);
                    popupWindowUtils.makePopupWindowFromBottom(popuWindowView_not_enough);
                    popupWindowUtils.showPopupWindowFromBotton(relativeLayout_create, 0, 0);
                } else {
                    Toast.makeText(this, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 4:
                // After a successful payment the render is requested again.
                requestTask(1);
                break;
            case 3:
                moneyListBean = (MoneyListBean) object;
                // Reads balanceBean, which the error 2 branch of the task 1 answer sets before it
                // sends task 3.
                textView_currentPay_no_enough.setText("\u751f\u6210\u89c6\u9891\u9700\u652f\u4ed8" + balanceBean.getPrice() + "\u5143");
                textView_current_balance_no_enough.setText("\u5f53\u524d\u4f59\u989d:\uffe5" + balanceBean.getAmount() + "\u5143");
                lists.clear();
                lists.addAll(moneyListBean.getList());
                //初始化选中的金额项
                for (int i = 0; i < lists.size(); i++) {
                    if (lists.get(i).getCurrent() != null) {
                        if (lists.get(i).getCurrent().equals("1")) {
                            accountAdapter.setClickTemp(i);
                            break;
                        }
                    }
                }
                accountAdapter.notifyDataSetChanged();
                break;
            case 2:
                RequestResultBean saveResultBean = (RequestResultBean) object;
                // Codes 2 and 200 clear the stored user data and open LoginActivity with flag
                // "other"; no further task is sent.
                if (saveResultBean.getError() == 2 || saveResultBean.getError() == 200) { //token过期
                    SPUtils.clearSp(this, "userBean");
                    ToastUtil.show(saveResultBean.getMsg());
                    Intent loginIntent = new Intent();
                    loginIntent.setClass(this, LoginActivity.class);
                    loginIntent.putExtra("flag", "other");
                    startActivity(loginIntent);
                } else {
                    // The data is turned back into JSON and parsed again to get a typed
                    // ResponseSaveBean; its id and is_open_adv are copied into the bean before the
                    // eligibility check.
                    responseSaveBean = new Gson().fromJson(new Gson().toJson(saveResultBean.getData()), ResponseSaveBean.class);
                    if (responseSaveBean != null) {
                        isSave = true;
                        createVideoBean.getWorkinfo().setId(responseSaveBean.getWorkinfo().getId());
                        createVideoBean.getWorkinfo().setIs_open_adv(responseSaveBean.getWorkinfo().getIs_open_adv());
                        requestTask(5);
                    }
                }
                break;
            case 5:
                RequestResultBean bean2 = (RequestResultBean) object;
                if (bean2 != null) {
                    int error = bean2.getError();
                    // 0 goes straight to the render request; -2 shows an alert whose first button
                    // opens MyAccountActivity, second opens VipManagerActivity and third dismisses
                    // it; other codes are toasted.
                    if (error == 0) {
                        requestTask(1);
                    } else if (error == -2) {
                        Intent intent = new Intent();
                        alertView = new AlertView("\u6e29\u99a8\u63d0\u793a", CommonConstants.CREATEWORKHINT, null, null, new String[]{"\u53bb\u5145\u503c", "\u5f00\u901aVIP", "\u53d6\u6d88"}, this, AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                if (position == 0) {
                                    intent.setClass(CreateFreeVideoActivity.this, MyAccountActivity.class);
                                    startActivity(intent);
                                } else if (position == 1) {
                                    intent.setClass(CreateFreeVideoActivity.this, VipManagerActivity.class);
                                    startActivity(intent);
                                } else {
                                    alertView.dismiss();
                                }
                            }
                        }).setCancelable(true);
                        alertView.show();
                    } else {
                        ToastUtil.show(bean2.getMsg());
                    }
                }
                break;
        }
    }

    @Override
    public void onError(int taskId, int error, String msg, int tab) {
        super.onError(taskId, error, msg, tab);
        // Only a failed render request gets a toast here, on top of the base class handling.
        if (taskId == 1) {
            Toast.makeText(this, "\u652f\u4ed8\u5931\u8d25", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onDismiss() {
        // Sets the window alpha back to 1.0 when a payment popup closes.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 1.0f;
        getWindow().setAttributes(params);
    }

    @Override
    public void onSuccess(String result, int position) {
        // The position indexes list_needSave, because list_file was built in that order. Writing
        // the remote URL into source_new makes the save send URLs and keeps a later scan from
        // picking this scene again.
        UploadImgBean imgBean = new Gson().fromJson(result, UploadImgBean.class);
        list_needSave.get(position).setSource_new(imgBean.getData().getUrl());
        Log.i("MDL", "\u5bf9\u5e94\u7684url Position:" + position + " url:" + imgBean.getData().getUrl());
        uploadDialog.setMessage(100);
        finishNum++;
    }

    @Override
    public void onError(String msg, int position) {
        // The count is reset and no save is sent, so pressing create again runs the whole chain
        // again.
        finishNum = 0;
        uploadDialog.dismiss();
        int netWorkType = NetWorkUtils.getAPNType(this);
        if (netWorkType == NetWorkUtils.NETWORK_NONE) {
            ToastUtil.show("\u5f53\u524d\u6ca1\u6709\u7f51\u7edc");
        } else {
            ToastUtil.show(R.string.upload_failure);
        }
    }

    @Override
    public void progress(long total, long current, int position) {
        // Percent of the current file: 300 of 1200 bytes gives 25. The image number shown is
        // finishNum + 1, counting from 1.
        uploadDialog.setMessage((int) (current * 1.0 / total * 100));
        uploadDialog.setCurrentImage(finishNum + 1);
    }

    @Override
    public void onFinished(int position) {
        // The save needs every scene to have succeeded: with 3 files it goes out when finishNum
        // reaches 3. If the cover is still uploading, isSceneCover stays true and the cover's
        // onFinished sends the save instead.
        if (finishNum == list_needSave.size()) {
            uploadDialog.dismiss();
            isSceneCover = true;
            if (isSceneCover && isCoverFinish) {
                requestTask(2);
                isSceneCover = false;
                isCoverFinish = false;
            }
        }
    }

    @Override
    public void onCancelled(String msg, int position) {
        // A cancel only tells the user and closes the dialog; no save follows.
        ToastUtil.showLong("\u4e0a\u4f20\u53d6\u6d88");
        uploadDialog.dismiss();
    }

    @Override
    public void backEditTextStr(String str) {
        // Non-numeric text makes Integer.parseInt throw NumberFormatException.
        if (str != null && !str.equals("")) {
            customeMoney = Integer.parseInt(str);
        } else {
            customeMoney = 0;
        }
    }

    /**
     * Left empty; this screen makes no use of this compression result.
     */
    @Override
    public void backCompressFileMvModel(List<FileMvModelBean> mList) {

    }

    @Override
    public void backCompressFile(List<File> list) {
        loadingDailog.dismiss();
        // list_file must hold the compressed copies before task 6, because its answer hands
        // list_file to UploadImagesThread.
        list_file.clear();
        list_file.addAll(list);
        requestTask(6);
    }

    /**
     * Reads pathCover when it starts; each path ends on the handler, with message 1 for an upload
     * and message 2 or 3 from the compression callback.
     */
    class UploadThread extends Thread {
        @Override
        public void run() {
            super.run();
            File tempFileCover = new File(pathCover);
            // The cover is measured off the main thread. Over 5 MB it goes to compression;
            // otherwise it goes straight to upload through message 1.
            double size = FileSizeUtils.getFileOrFilesSize(pathCover, FileSizeUtils.SIZETYPE_MB);
            Log.i("KFC", "size:" + size);
            if (size > 5) {
                tinyImageFile(tempFileCover, 5);
            } else {
                Message message = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putString("path", pathCover);
                message.setData(bundle);
                message.what = 1;
                handler.sendMessage(message);
            }
        }
    }

    TextWatcher nameTextWatcher = new TextWatcher() {
        int editStart;   //光标开始位置
        int editEnd;     //光标结束位置

        // Text over the limit is cut to its first nameMaxLength characters. Example: 31 characters
        // with the cursor at 31 become 30, with the cursor moved to 30.
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            Editable editable = nameEdit.getText();
            int len = editable.length();
            //检测大小
            if (len > nameMaxLength) {
                int selecEnd = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                //截取新字符串
                String newStr = str.substring(0, nameMaxLength);
                // setText runs this watcher again, but that pass sees the length at the limit and
                // does nothing, so the cut cannot loop.
                nameEdit.setText(newStr);
                editable = nameEdit.getText();

                //新字符串的长度
                int newLength = editable.length();
                //旧光标位置超过字符串长度
                if (selecEnd > newLength) {
                    selecEnd = editable.length();
                }
                //设置新光标所在的位置
                Selection.setSelection(editable, selecEnd);

            }
        }

        // Runs after any cut, so it checks the length that remains.
        public void afterTextChanged(Editable s) {
            editStart = nameEdit.getSelectionStart();
            editEnd = nameEdit.getSelectionEnd();
            if (nameEdit.getText().toString().length() > nameMaxLength) {
                SmartToast.showText("\u4f60\u8f93\u5165\u7684\u5b57\u6570\u5df2\u7ecf\u8d85\u8fc7\u4e86\u9650\u5236\uff01");
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }
    };
    TextWatcher descTextWatcher = new TextWatcher() {
        int editStart;   //光标开始位置
        int editEnd;     //光标结束位置

        // Same cut as the name watcher with descMaxLength: pasting 300 characters keeps the first
        // 255 and clamps a cursor past 255 to 255.
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            Editable editable = descEdit.getText();
            int len = editable.length();

            //检测大小
            if (len > descMaxLength) {
                int selecEnd = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                //截取新字符串
                String newStr = str.substring(0, descMaxLength);
                // The nested pass started by setText finds 255 characters and returns without
                // change.
                descEdit.setText(newStr);
                editable = descEdit.getText();

                //新字符串的长度
                int newLength = editable.length();
                //旧光标位置超过字符串长度
                if (selecEnd > newLength) {
                    selecEnd = editable.length();
                }
                //设置新光标所在的位置
                Selection.setSelection(editable, selecEnd);

            }
        }

        public void afterTextChanged(Editable s) {
            editStart = descEdit.getSelectionStart();
            editEnd = descEdit.getSelectionEnd();
            if (descEdit.getText().toString().length() > descMaxLength) {
                SmartToast.showText("\u4f60\u8f93\u5165\u7684\u5b57\u6570\u5df2\u7ecf\u8d85\u8fc7\u4e86\u9650\u5236\uff01");
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }
    };

    /**
     * fileLength文件的大小 单位M
     */
    private void tinyImageFile(File file, double fileLength) {
        // If the file is not over fileLength by this check, nothing is sent to the handler. A
        // failed compression writes a log line and sends message 3.
        if (FileSizeUtils.getFileOrFilesSize(file.getPath(), FileSizeUtils.SIZETYPE_MB) > fileLength) {
            // Tiny writes a compressed copy and reports through the callback: a copy still over
            // fileLength goes back through message 2 to be compressed again, one that fits goes
            // through message 1 to upload.
            Tiny.getInstance().source(file).asFile().compress(new FileCallback() {
                @Override
                public void callback(boolean isSuccess, String imgPath) {
                    if (isSuccess) {
                        double length = FileSizeUtils.getFileOrFilesSize(imgPath, FileSizeUtils.SIZETYPE_MB);
                        Log.i("KFC", "\u538b\u7f29\u540e\u7684\u56fe\u7247:" + length);
                        if (length > fileLength) {
                            Message message = Message.obtain();
                            Bundle bundle = new Bundle();
                            bundle.putString("path", imgPath);
                            message.setData(bundle);
                            message.what = 2;
                            handler.sendMessage(message);
                        } else {
                            Message message = Message.obtain();
                            message.what = 1;
                            Bundle bundle = new Bundle();
                            bundle.putString("path", imgPath);
                            message.setData(bundle);
                            handler.sendMessage(message);
                        }
                    } else {
                        Log.i("KFC", "\u56fe\u7247\u538b\u7f29\u5931\u8d25");
                        handler.sendEmptyMessage(3);
                    }
                }
            });
        }
    }

    private void upLoadCoverToServer(File fileCover, OssModelBean modelBean) {
        // Both flags change before the thread starts, so a create tap during the upload marks the
        // save as waiting rather than sending it.
        isCoverFinish = false;
        isCoverUploading = true;
        List<File> list = new ArrayList<>();
        list.add(fileCover);
        // An error is told and then ends like a finished upload, so a waiting save goes ahead with
        // the old cover. A cancel changes nothing.
        UploadImagesThread thread = new UploadImagesThread(list, new XUploadFilesCallback() {
            @Override
            public void onSuccess(String result, int position) {
                // The uploaded URL becomes the work's thumb, so a save sent after this carries the
                // new cover.
                isCoverFinish = true;
                UploadImgBean imgBean = new Gson().fromJson(result, UploadImgBean.class);
                createVideoBean.getWorkinfo().setThumb(imgBean.getData().getUrl());
            }

            @Override
            public void onError(String msg, int position) {
                ToastUtil.show(R.string.upload_failure);
                onFinished(position);
            }

            @Override
            public void progress(long total, long current, int position) {

            }

            @Override
            public void onFinished(int position) {
                // The upload has ended either way; a save that was waiting on the cover is sent
                // now and both flags are cleared.
                isCoverUploading = false;
                isCoverFinish = true;
                if (isSceneCover && isCoverFinish) {
                    requestTask(2);
                    isCoverFinish = false;
                    isSceneCover = false;
                }
            }

            @Override
            public void onCancelled(String msg, int position) {

            }
        }, modelBean);
        thread.start();
    }


    /*
    删除压缩后的文件并跳转到作品页面
     */
    private void skipMainActivity() {
        // deleteFile accepts null, so this also works when no scene files were ever listed. Screen
        // type 2 sends position 0 to WorkActivity and any other value sends 1; flag is 1 in both
        // cases.
        deleteFile(list_file);
        Intent intent = new Intent();
        intent.setClass(this, WorkActivity.class);
        Bundle bundle = new Bundle();
        int screenSize = createVideoBean.getWorkinfo().getScreen_type();
        bundle.putInt("flag", 1);
        if (screenSize == 2) {
            bundle.putInt("position", 0);
        } else {
            bundle.putInt("position", 1);
        }
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    private void deleteFile(List<File> list) {
        // Each file is passed to FileUtil.deleteFile in turn; a null list is skipped.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                FileUtil.deleteFile(list.get(i));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same steps as the back icon: post the bean after a save, finish, and return true so the
        // key goes no further.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isSave) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "updateBeanId");
                bundle.putSerializable("bean", createVideoBean);
                EventBus.getDefault().post(bundle);
            }
            finish();
            return true;
        }
        // Keys other than back get the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
