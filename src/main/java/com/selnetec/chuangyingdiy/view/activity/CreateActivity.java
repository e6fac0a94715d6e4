/*
 * Runs the last step of making a video: the user names the work, describes it, sets a cover, saves
 * it to the server, passes an eligibility check and pays. Local scene files are compressed, an OSS
 * key is fetched, and the files are uploaded. Each upload replaces the scene's source_new with the
 * returned URL before the workinfo is saved. A new cover follows a separate path: gallery, crop,
 * compression to 5 MB or less, then upload into the thumb. The flags isCoverFinish and
 * isSceneCover make sure that only the upload which finishes last sends the save. Server calls go
 * through requestTask with task ids 1–6. Results come back to onSuccess/onError with the same id,
 * so the save (2) leads to the eligibility check (5), then to the payment status (1), and then to
 * paying (4) or recharging (3).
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
import com.selnetec.chuangyingdiy.model.bean.CreateVideoBean;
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
import com.cykjlibrary.util.ActivityStackManager;
import com.cykjlibrary.util.FileUtil;
import com.cykjlibrary.util.LoadingDailog;
import com.cykjlibrary.util.ToastUtil;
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

public class CreateActivity extends BaseActivity implements View.OnClickListener, PopupWindow.OnDismissListener, XUploadFilesCallback, OnBackStringListen, OnBackCompressFileListener {

    /**
     * Created in obtainData; every server task in onRequestData goes through it, and its results
     * come back to onSuccess/onError under the same taskId.
     */
    private PosterPresenter posterPresenter;
    /**
     * Enforced by nameTextWatcher: input longer than 30 characters is cut to its first 30.
     */
    private int nameMaxLength = 30;
    /**
     * Enforced by descTextWatcher in the same way, with a 255-character cap.
     */
    private int descMaxLength = 255;
    private CustomGridView customGridView_no_enough;//没有余额时用的gridView
    private PopupWindowUtils popupWindowUtils;
    private View popupWindowView_enough;//足够金币支付弹框
    private View popuWindowView_not_enough;//金币余额不够弹框
    private RelativeLayout relativeLayout_create_hint;
    private RelativeLayout relativeLayout_create_hint_no_enough;
    private TextView textView_current_balance_enough;//当前余额，弹框用
    private TextView textView_currentPay_enough;//当前支付，弹框用
    private Button button_pay_now_enough;//立即支付
    private Button button_recharge_now_enough;//去充值,没有余额时使用
    private RelativeLayout relativeLayout_no_enough;//没有金币余额布局
    private TextView textView_explain;//说明，顶部标题
    private BalanceBean balanceBean;//余额提示类
    private TextView textView_current_balance_no_enough;//当前余额，弹框用
    private TextView textView_currentPay_no_enough;//当前支付，弹框用
    private MoneyListBean moneyListBean;//充值列表类
    /**
     * Amount typed for the "其他金额" recharge entry, delivered through backEditTextStr; it is 0 when
     * that field is empty.
     */
    private int customeMoney;
    /**
     * Path of the cropped cover. The handler replaces it with the compressed file's path, and task
     * 6 uploads whatever it holds when the key arrives.
     */
    private String pathCover = "";
    private MyAccountAdapter accountAdapter;
    /**
     * Recharge options shown in the not-enough grid. Task 3 refills it in place, and grid clicks
     * and the adapter's clickTemp index into it.
     */
    private ArrayList<MoneyListBean.MoneyBean> lists = new ArrayList<MoneyListBean.MoneyBean>();
    private CreateVideoBean createVideoBean;//上页面的对象
    private int charge_id;//选择的充值id
    private ChargeRuleDialog chargeRuleDialog = null;
    /**
     * Starts true so a save can go ahead when no new cover was picked. A successful cover upload
     * sets it true, and each save started from the upload paths resets it to false.
     */
    private boolean isCoverFinish = true;
    /**
     * Set true once every scene file is uploaded; combined with isCoverFinish, it lets whichever
     * upload finishes last request the save.
     */
    private boolean isSceneCover = false;
    /**
     * True from the crop result until the cover upload succeeds or fails, compression fails, or
     * the OSS key request fails; while it is true, the generate button refuses to start.
     */
    private boolean isCoverUploading = false;
    /**
     * Local files of the scenes being uploaded, swapped for their compressed versions in
     * backCompressFile and deleted in skipMainActivity.
     */
    private List<File> list_file;//所有要上传的素材
    /**
     * Number of scene files uploaded in the current batch. onFinished compares it to
     * list_needSave's size, and any upload error resets it to 0.
     */
    private int finishNum = 0;
    /**
     * Set after the server saves the work; leaving the screen then posts the updated bean through
     * EventBus.
     */
    private boolean isSave = false;
    private UploadDialog uploadDialog;//上传时弹框设置
    private UploadImagesThread uploadImagesThread = null;
    /**
     * Tasks 1 and 4 read the saved work id from it; it stays null until the first successful save.
     */
    private ResponseSaveBean responseSaveBean;//服务器保存后，返回的参数类
    /**
     * Chooses, when the OSS key arrives in task 6, whether it is used for the cover or for the
     * scene files: the cover click sets it true, and generate sets it false.
     */
    private boolean coverUpload = false;
    private LoadingDailog loadingDailog;
    /**
     * Scenes whose source_new is an existing local file. Upload success overwrites each one's
     * source_new with the remote URL, so the saved workinfo JSON carries URLs.
     */
    private List<CreateVideoBean.WorklistBean.SceneBean> list_needSave;
    private List<CreateVideoBean.WorklistBean.SceneBean> list_needSave_res;
    //声明AlertView
    private AlertView alertView;
    private long currentTime;
    private TextView textView_time_enough;
    private TextView textView_time_no_enough;
    private boolean mIsExpress = false;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_create);
        ButterKnife.bind(this);
    }

    @Override
    public void onRequestData(int taskId, String... args) {
        HashMap<String, String> params = new HashMap<>();
        switch (taskId) {
            case 1:
                //获取支付结果
                if (responseSaveBean != null) {
                    // Task 1 asks for the payment state of the saved work, so it needs
                    // responseSaveBean from an earlier task 2.
                    params.put("userid", App.loginSmsBean.getUserid());
                    params.put("id", responseSaveBean.getWorkinfo().getId());
                    params.put("type", "2");
                    posterPresenter.getRendarData(taskId, 4, App.loginSmsBean.getAppkey(), App.loginSmsBean.getAccesstoken(), params);
                } else {
                    ToastUtil.showLong("用户账户信息过期,请重新登录");
                }
                break;

            case 2:
                //保存当前作品
                if (Float.parseFloat(createVideoBean.getWorkinfo().getIs_matting()) == 3) {
                    createVideoBean.getWorkinfo().setIs_need_back("1");
                }
                params.put("userid", App.loginSmsBean.getUserid());
                // The whole workinfo goes as one JSON string: scenes with uploaded URLs, title,
                // description and thumb.
                params.put("workinfo", new Gson().toJson(createVideoBean.getWorkinfo()));
                posterPresenter.getResponseSaveData(taskId, 4, App.loginSmsBean.getAppkey(), App.loginSmsBean.getAccesstoken(), params);
                break;

            case 3:
                //获取充值列表
                posterPresenter.getMoneyList(taskId, 4, App.loginSmsBean.getAppkey(), App.loginSmsBean.getAccesstoken(), App.loginSmsBean.getUserid());
                break;

            case 4:
                //支付
                if (responseSaveBean != null) {
                    // Pays for the saved work by id; onSuccess case 4 then asks for the payment
                    // state again through task 1.
                    params.put("id", responseSaveBean.getWorkinfo().getId());
                    params.put("userid", App.loginSmsBean.getUserid());
                    params.put("type", "2");
                    posterPresenter.getDoPay(taskId, 2, App.loginSmsBean.getAppkey(), App.loginSmsBean.getAccesstoken(), params);
                } else {
                    ToastUtil.showLong("用户信息过期,请重新登录");
                    // With no save result, the stored user entry is cleared as well as warned
                    // about.
                    SPUtils.clearSp(this, "userBean");
                }
                break;

            case 5:
                //判断用户是否有生成视频资格
                posterPresenter.judgeUserEligibility(taskId, 4, App.loginSmsBean.getUserid());
                break;

            case 6:
                //获取oss_key
                posterPresenter.getOssKey(taskId, 4);
                break;


        }
    }

    //判断输入状态
    TextWatcher nameTextWatcher = new TextWatcher() {
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            /** 得到输入内容 */
            Editable editable = editText_nameEdit.getText();
            int len = editable.length();

            if (len > nameMaxLength) {

                /** 默认光标在前,得到光标位置*/
                int selEndIndex = Selection.getSelectionEnd(editable);
                /** 截取新字符串*/
                String str = editable.toString();
                String newStr = str.substring(0, nameMaxLength);
                // setText calls this watcher again, but with 30 characters the length check fails,
                // so the truncation does not repeat.
                editText_nameEdit.setText(newStr);

                /** 新字符串的长度*/
                editable = editText_nameEdit.getText();
                int newLen = editable.length();
                /** 旧光标位置超过字符串长度*/
                if (selEndIndex > newLen) {
                    selEndIndex = editable.length();
                }
                /** 设置新光标所在的位置*/
                Selection.setSelection(editable, selEndIndex);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            /** 得到光标开始和结束位置 */
            editStart = editText_nameEdit.getSelectionStart();
            editEnd = editText_nameEdit.getSelectionEnd();

            // Shows a toast whenever the text read here is still over the limit.
            if (editText_nameEdit.getText().toString().length() > nameMaxLength) {
                SmartToast.showText("你输入的字数已经超过了限制！");
            }
        }
    };



    TextWatcher descTextWatcher = new TextWatcher() {
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            /** 得到输入内容 */
            Editable editable = editText_descEdit.getText();
            int len = editable.length();

            if (len > descMaxLength) {

                /** 默认光标在前,得到光标位置*/
                int selEndIndex = Selection.getSelectionEnd(editable);
                /** 截取新字符串*/
                String str = editable.toString();
                String newStr = str.substring(0, descMaxLength);
                editText_descEdit.setText(newStr);

                /** 新字符串的长度*/
                editable = editText_descEdit.getText();
                int newLen = editable.length();
                /** 旧光标位置超过字符串长度*/
                if (selEndIndex > newLen) {
                    selEndIndex = editable.length();
                }
                /** 设置新光标所在的位置*/
                Selection.setSelection(editable, selEndIndex);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            /** 得到光标开始和结束位置 */
            editStart = editText_descEdit.getSelectionStart();
            editEnd = editText_descEdit.getSelectionEnd();

            if (editText_descEdit.getText().toString().length() > descMaxLength) {
                SmartToast.showText("你输入的字数已经超过了限制！");
            }
        }
    };

    @BindView(R.id.relativeLayout_create)
    RelativeLayout relativeLayout_create;

    @BindView(R.id.button_immediately_create)
    Button button_immediately_create;

    @BindView(R.id.imageView_back_create)
    ImageView imageView_back_create;

    @BindView(R.id.nameEdit)
    EditText editText_nameEdit;

    @BindView(R.id.descEdit)
    EditText editText_descEdit;

    @BindView(R.id.rightJiantou)
    ImageView imageView_next;

    @BindView(R.id.fengmianImg)
    ImageView imageView_cover;

    @BindView(R.id.fengmianImgFlag)
    ImageView imageView_fengmianImgFlag;

    @BindView(R.id.fengmianLayout)
    RelativeLayout fengmianLayout;

    @BindView(R.id.textView_save)
    TextView textView_save;

    @Override
    protected void obtainData() {
        textView_save.setVisibility(View.GONE);
        initPopopWindow();
        posterPresenter = new PosterPresenter(this);
        createVideoBean = (CreateVideoBean) getIntent().getExtras().getSerializable("work");
        accountAdapter = new MyAccountAdapter(CreateActivity.this, lists, this);
        customGridView_no_enough.setAdapter(accountAdapter);

        editText_nameEdit.setText(createVideoBean.getWorkinfo().getTitle());
        editText_descEdit.setText(createVideoBean.getWorkinfo().getDesc());
        // Shows the work's current thumb as the cover preview; checkInput later rejects an empty
        // thumb.
        Glide.with(this).load(createVideoBean.getWorkinfo().getThumb()).into(imageView_fengmianImgFlag);
    }

    //初始化popupWindow
    private void initPopopWindow() {
        // Inflates both payment popups once; task 1 results reuse them, filling in the text each
        // time. The rule link in each popup is handled by onClick.
        popupWindowUtils = PopupWindowUtils.getInstance();
        LayoutInflater mLi = LayoutInflater.from(this);

        popupWindowView_enough = mLi.inflate(R.layout.popupwindow_createvideo_enough, null);//余额足够布局
        popuWindowView_not_enough = mLi.inflate(R.layout.popupwindow_createvideo_not_enough, null);//余额不足布局

        textView_current_balance_enough = (TextView) popupWindowView_enough.findViewById(R.id.textView_current_balance_enough);
        textView_currentPay_enough = (TextView) popupWindowView_enough.findViewById(R.id.textView_currentPay_enough);
        button_pay_now_enough = (Button) popupWindowView_enough.findViewById(R.id.button_pay_now_enough);
        relativeLayout_create_hint = (RelativeLayout) popupWindowView_enough.findViewById(R.id.relativeLayout_create_hint);
        relativeLayout_create_hint.setVisibility(View.VISIBLE);
        popupWindowView_enough.findViewById(R.id.textView_rule_h5).setOnClickListener(this);
        textView_time_enough = (TextView) popupWindowView_enough.findViewById(R.id.textView_time_h5);

        textView_current_balance_no_enough = (TextView) popuWindowView_not_enough.findViewById(R.id.textView_current_balance_no_enough);  //当前余额
        textView_currentPay_no_enough = (TextView) popuWindowView_not_enough.findViewById(R.id.textView_currentPay_no_enough);  //当前支付
        customGridView_no_enough = (CustomGridView) popuWindowView_not_enough.findViewById(R.id.accountGrid_no_enough);  //余额不足时金币列表
        button_recharge_now_enough = (Button) popuWindowView_not_enough.findViewById(R.id.button_recharge_now_enough);  //立即充值
        relativeLayout_no_enough = (RelativeLayout) popuWindowView_not_enough.findViewById(R.id.relativeLayout_no_enough);
        textView_time_no_enough = (TextView) popuWindowView_not_enough.findViewById(R.id.textView_time_h5);

        popuWindowView_not_enough.findViewById(R.id.textView_rule_h5).setOnClickListener(this);
        relativeLayout_create_hint_no_enough = (RelativeLayout) popuWindowView_not_enough.findViewById(R.id.relativeLayout_create_hint);
        relativeLayout_create_hint_no_enough.setVisibility(View.VISIBLE);
        button_recharge_now_enough.setOnClickListener(this);

        customGridView_no_enough.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Records the chosen recharge id and highlights the item. Picking "其他金额" also
                // opens the keyboard so an amount can be typed.
                charge_id = lists.get(i).getId();//取出选择的充值id

                accountAdapter.setClickTemp(i);
                accountAdapter.notifyDataSetChanged();

                if (lists.get(i).getMoney().equals("其他金额")) {
                    showInputMethod();
                }
            }
        });

        button_pay_now_enough.setOnClickListener(this);
    }

    private void showInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard rather than forcing it open.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    @Override
    protected void initEvent() {
        imageView_next.setOnClickListener(this);
        button_immediately_create.setOnClickListener(this);
        editText_nameEdit.addTextChangedListener(nameTextWatcher);
        editText_descEdit.addTextChangedListener(descTextWatcher);
        // Dismissing the shared popup calls onDismiss, which sets the window alpha back to fully
        // opaque.
        popupWindowUtils.initPopupWindow(this).setOnDismissListener(this);
        fengmianLayout.setOnClickListener(this);
        imageView_back_create.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView_rule_h5:
                // Dims both popup views to 0.3 while the rule dialog is shown; its dismiss
                // listener sets them back to 1.0.
                chargeRuleDialog = new ChargeRuleDialog(CreateActivity.this,R.style.CustomTheme_Dialog);
                chargeRuleDialog.show();
                chargeRuleDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        popupWindowView_enough.setAlpha(1.0f);
                        popuWindowView_not_enough.setAlpha(1.0f);
                    }
                });
                popupWindowView_enough.setAlpha(0.3f);
                popuWindowView_not_enough.setAlpha(0.3f);
                break;

            case R.id.fengmianLayout:
                // Starts the cover path: gallery (request 1), crop (request 3), then compression
                // and upload. The flag sends the next OSS key to the cover.
                coverUpload = true;
                skipToGallery();
                break;
            case R.id.button_recharge_now_enough: //立即充值

                int position = accountAdapter.getClickTemp();
                // For "其他金额" the typed customeMoney is used instead of the item's text. For
                // example, customeMoney 88 gives the text "充值88" followed by the item's currency,
                // "送" and its donation text.
                String money = lists.get(position).getMoney().equals("其他金额") ? String.valueOf(customeMoney) : lists.get(position).getMoney();
                popupWindowUtils.setChargeStr("充值" + money + lists.get(position).getCurrency() + "送" + lists.get(position).getDonationstr());
                popupWindowUtils.setMoney(money);
                popupWindowUtils.dismissPopupWindow();
                popupWindowUtils.chargeMakePopupWindow(R.layout.popupwindow_charge);
                popupWindowUtils.setLevel(1);
                // Uses the id of the highlighted item, read again from the adapter, rather than
                // charge_id.
                popupWindowUtils.setId(lists.get(accountAdapter.getClickTemp()).getId()); //容错
                popupWindowUtils.setActivity(this);
                popupWindowUtils.showPopupWindowFromBotton(relativeLayout_create, 0, 0);
                MobclickAgent.onEvent(this,"rechangeButtonEdior");

                break;

            case R.id.rightJiantou: //下一步按钮点击事件
                // Closes this screen without posting the bean, unlike the back button.
                finish();
                break;

            case R.id.button_pay_now_enough: //立即支付
                // Starts task 4; its success runs task 1 again to refresh the payment state.
                requestTask(4);
                break;

            case R.id.button_immediately_create: //立即生成
                // The handler runs only when ButtonFastClickUtils.isFastClick() returns true;
                // otherwise the click does nothing.
                if (ButtonFastClickUtils.isFastClick()) {
                    MobclickAgent.onEvent(this,"videoTemplateRender");
                    handleMobEvent(createVideoBean.getWorkinfo().getScreen_type());

                    // A cover upload in flight blocks generating, since the save must carry the
                    // uploaded thumb URL.
                    if (isCoverUploading) {
                        ToastUtil.show("封面正在上传，请稍候");
                        break;
                    }
                    // Sends the next OSS key to the scene files, not the cover.
                    coverUpload = false;
                    if (checkInput()) {
                        //设置作品名称和描述
                        createVideoBean.getWorkinfo().setTitle(editText_nameEdit.getText().toString());
                        createVideoBean.getWorkinfo().setDesc(editText_descEdit.getText().toString());

                        //获取需要上传的文件列表
                        getNeedSaveScene();

                        // With no local files, the work is saved at once, without checking
                        // isCoverFinish.
                        if (list_needSave.size() == 0) {
                            requestTask(2);
                        } else {
                            //素材上传
                            upDataToServer(list_needSave);
                        }
                    }
                }
                break;

            case R.id.imageView_back_create: //返回
                // Sends the bean with its new server id back through EventBus, but only after a
                // save.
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

    private void handleMobEvent(int screen_type) {
        // Screen types 2 and 5 count under the horizontal-video event; all others count under the
        // other event.
        if(screen_type == 2 || screen_type == 5){
            MobclickAgent.onEvent(this,"HorizontalVideoGenerate");
        }else{
            MobclickAgent.onEvent(this,"AeCloudGenerate");
        }
    }

    /**
     * 获取需要上传的文件夹
     */
    private void getNeedSaveScene() {
        CreateVideoBean.WorkinfoBean workinfo = createVideoBean.getWorkinfo();
        // Keeps image and video scenes whose source_new is an existing file. For example, with
        // [local image, text, video holding a URL], only the image is kept, since a URL is not an
        // existing file.
        list_needSave = new ArrayList<>();
        if (workinfo.getScene() != null) {
            for (int i = 0; i < workinfo.getScene().size(); i++) {
                String type = workinfo.getScene().get(i).getType();
                if (type.equals("image") || type.equals("video")) {
                    File file = new File(workinfo.getScene().get(i).getSource_new());
                    if (file.exists()) {
                        list_needSave.add(workinfo.getScene().get(i));
                    }
                }
            }
        }
    }

    /**
     * 压缩并上传需要保存的素材；没有素材时直接保存该作品
     */
    private void upDataToServer(List<CreateVideoBean.WorklistBean.SceneBean> list_needSave) {
        // Compresses the files off the main flow; backCompressFile receives the result and moves
        // on to task 6.
        if (list_needSave.size() > 0) {
            list_file = new ArrayList<>();
            for (int i = 0; i < list_needSave.size(); i++) {
                File file = new File(list_needSave.get(i).getSource_new());
                list_file.add(file);
            }

              // This loading dialog is dismissed in backCompressFile.
              loadingDailog = showLoadingDialog2();
              new CompressImageFileAysnctask(list_file, CreateActivity.this, CreateActivity.this).execute();
        } else {
            // Reached only with an empty list, and then saves only if the cover is done.
            if (isCoverFinish) {
                requestTask(2);
                isCoverFinish = false;
                isSceneCover = false;
                return;
            }
        }
    }


    private void skipToGallery() {
        // Opens the picker with request code 1, which onActivityResult handles in case 1.
        ImageSelector selector = ImageSelector.create();
        MediaSelectConfig config = new MediaSelectConfig();
        config.setMediaType(10);
        config.setShowCamera(true);
        config.setImageSpanCount(3);
        config.setSelectMode(0);
        selector.setMediaConfig(config);
        selector.startImageAction(this, 1);
    }

    class UploadThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Runs the file-size check and the start of compression off the main thread; results
            // reach the activity through handler messages.
            File file = new File(pathCover);
            // The size in megabytes is compared against 5. Larger covers are
            // compressed first, and smaller ones go straight to the upload step through message 1.
            double size = FileSizeUtils.getFileOrFilesSize(pathCover, FileSizeUtils.SIZETYPE_MB);
            Log.i("KFC", "size:" + size);
            if (size > 5) {
                // Compression continues through tinyImageFile callbacks, which post message 1 or 2
                // to the handler.
                tinyImageFile(file, 5.0);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is the gallery pick that is then sent to cropping; request 3 is the crop
        // result that becomes the cover.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1: //自定义相册
                if (data != null) {
                    ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                    Intent intent = new Intent();
                    // Only the first selected path is cropped; the work's screen type and a fixed
                    // sort value go to CropActivity with it.
                    intent.putExtra("path", paths.get(0));
                    intent.setClass(this, CropActivity.class);
                    intent.putExtra("screenSize", createVideoBean.getWorkinfo().getScreen_type());
                    intent.putExtra("sort", "NO_CHANGE");
                    startActivityForResult(intent, 3);
                }

                break;
            case 3: //裁剪
                if (data != null) {
                    pathCover = data.getStringExtra("path"); //封面保存的裁剪后的图片路径
                    // From here, the generate button is blocked until the cover path finishes or
                    // fails.
                    isCoverUploading = true;
                    File file = new File(pathCover);
                    // skipMemoryCacheOf(false) keeps Glide's memory cache on for the preview.
                    RequestOptions requestOptions = RequestOptions.skipMemoryCacheOf(false);
                    GlideUtils.loadOptionThumb(this, file.getAbsolutePath(), imageView_fengmianImgFlag, requestOptions);
                    new UploadThread().start();
                }
                break;
        }

    }


    /**
     * 检测用户输入的信息是否全面
     *
     * @return
     */
    public boolean checkInput() {
        // Requires a non-empty thumb and a non-empty name; the description may be empty.
        if (createVideoBean.getWorkinfo().getThumb().equals("")) {
            ToastUtil.show("封面内容不能为空");
            return false;
        }

        if (TextUtils.isEmpty(editText_nameEdit.getText())) {
            ToastUtil.show("作品名称不能为空");
            return false;
        }

        return true;
    }

    @Override
    public void onSuccess(int taskId, Object object, int currentPage) {
        // Handles each task's reply and starts the next task in the chain.
        super.onSuccess(taskId, object, currentPage);
        switch (taskId) {

            case 1: //获取支付状态
                RequestResultBean requestResultBean_pay = (RequestResultBean) object;

                // Error -4 means the work needs no further payment here: the popup closes and the
                // user goes to the works list.
                if (requestResultBean_pay.getError() == -4) {
                    popupWindowUtils.dismissPopupWindow();
                    skipMainActivity();
                } else if (requestResultBean_pay.getError() == 1) {
                    // Error 1 means the balance covers the price, so the pay popup is shown.
                    balanceBean = new Gson().fromJson(requestResultBean_pay.getData().toString(), BalanceBean.class);

                    textView_currentPay_enough.setText("生成视频需要支付" + balanceBean.getPrice() + "元");
                    textView_current_balance_enough.setText("当前余额" + balanceBean.getAmount() + "元");

                    popupWindowUtils.makePopupWindowFromBottom(popupWindowView_enough);
                    popupWindowUtils.showPopupWindowFromBotton(relativeLayout_create, 0, 0);
                } else if (requestResultBean_pay.getError() == 2) {
                    // Error 2 means the balance is too low. balanceBean is set here before task
                    // 3's reply reads its price and amount.
                    balanceBean = new Gson().fromJson(requestResultBean_pay.getData().toString(), BalanceBean.class);

                    requestTask(3);
                    popupWindowUtils.makePopupWindowFromBottom(popuWindowView_not_enough);
                    popupWindowUtils.showPopupWindowFromBotton(relativeLayout_create, 0, 0);
                } else {
                    Toast.makeText(this, requestResultBean_pay.getMsg(), Toast.LENGTH_SHORT).show();
                }

                break;

            case 2: //保存作品并生成
                RequestResultBean requestResultBean_create = (RequestResultBean) object;
                // Error 2 or 200 clears the stored user and opens login instead of continuing.
                if (requestResultBean_create.getError() == 2 || requestResultBean_create.getError() == 200) {
                    SPUtils.clearSp(CreateActivity.this, "userBean");
                    ToastUtil.show(requestResultBean_create.getMsg());
                    Intent intent_login = new Intent();
                    intent_login.setClass(this, LoginActivity.class);
                    intent_login.putExtra("flag", "other");
                    startActivity(intent_login);
                } else {

                    // The generic data object is sent through Gson twice, to JSON and back, to
                    // turn it into a typed ResponseSaveBean.
                    responseSaveBean = new Gson().fromJson(new Gson().toJson(requestResultBean_create.getData()), ResponseSaveBean.class);

                    if (responseSaveBean != null) {
                        isSave = true;
                        ResponseSaveBean.WorkinfoBean workinfo = responseSaveBean.getWorkinfo();
                        // Copies the server id into the local bean so later saves and the back
                        // event carry it.
                        createVideoBean.getWorkinfo().setId(workinfo.getId());
                        createVideoBean.getWorkinfo().setIs_open_adv(workinfo.getIs_open_adv());
                        // The chain continues: save, then eligibility (5), then payment state (1).
                        requestTask(5);
                    }
                }


                break;

            case 3: //获取充值列表
                moneyListBean = (MoneyListBean) object;
                textView_currentPay_no_enough.setText("生成视频需支付" + balanceBean.getPrice() + "元");
                textView_current_balance_no_enough.setText("当前余额:￥" + balanceBean.getAmount() + "元");

                lists.clear();
                lists.addAll(moneyListBean.getList());

                // Preselects the first option whose current is "1"; if there is none, the
                // adapter's earlier selection stays.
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

            case 4: //支付
                requestTask(1);
                break;

            case 5: //判断用户是否有生成视频资格
                RequestResultBean requestResultBean_qualification = (RequestResultBean) object;
                if (requestResultBean_qualification != null) {
                    switch (requestResultBean_qualification.getError()) {
                        case 0: //可以生成
                            // Eligible users go on to the payment-state check.
                            requestTask(1);
                            break;

                        case -2: //无生成资格，提示充值或开通VIP
                            Intent intent = new Intent();
                            // The alert's three buttons by position: 0 opens recharge, 1 opens
                            // VIP, and any other closes the alert.
                            alertView = new AlertView("温馨提示", CommonConstants.CREATEWORKHINT, null, null,
                                    new String[]{"去充值", "开通VIP", "取消"},
                                    CreateActivity.this,
                                    AlertView.Style.Alert, new OnItemClickListener() {
                                @Override
                                public void onItemClick(Object o, int position) {
                                    if (position == 0) {
                                        //去充值
                                        intent.setClass(CreateActivity.this, MyAccountActivity.class);
                                        startActivity(intent);
                                    } else if (position == 1) {
                                        //开通VIP
                                        intent.setClass(CreateActivity.this, VipManagerActivity.class);
                                        startActivity(intent);
                                    } else {
                                        alertView.dismiss();
                                    }
                                }
                            }).setCancelable(true);

                            alertView.show();
                            break;

                        default:
                            ToastUtil.show(requestResultBean_qualification.getMsg());
                            break;
                    }
                }

                break;

            case 6: //获取oss_key
                RequestResultBean requestResultBean_key = (RequestResultBean) object;
                if (requestResultBean_key.getError() == 0) {
                    // The key's data feeds whichever upload coverUpload chooses.
                    OssModelBean data = (OssModelBean) requestResultBean_key.getData();
                    if (!coverUpload) {
                        //上传文件
                        uploadDialog = new UploadDialog(CreateActivity.this, R.style.customDialog, R.layout.dialpg_uploadfile,
                                0, list_file.size(), "正在上传");
                        uploadDialog.show();
                        uploadImagesThread = new UploadImagesThread(list_file, CreateActivity.this, data);
                        uploadImagesThread.start();
                    } else {
                        File file = new File(pathCover);
                        // Uploads the file at pathCover, which may already be the compressed copy.
                        upLoadCoverToServer(file, data);
                    }
                } else {
                    if (coverUpload) {
                        // A failed key request unblocks the generate button if it was for the
                        // cover.
                        isCoverUploading = false;
                    }
                    ToastUtil.show(requestResultBean_key.getMsg());
                }
                break;
        }
    }

    @Override
    public void onError(int taskId, int responseCode, String responseMsg, int currentPage) {
        super.onError(taskId, responseCode, responseMsg, currentPage);
        switch (taskId) {
            case 1:
                // Only tasks 1 and 6 have error handling here.
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                break;
            case 6:
                if (coverUpload) {
                    isCoverUploading = false;
                }
                break;
        }
    }


    //设置popupWindow背景透明度改变
    @Override
    public void onDismiss() {
        // Sets the window alpha back to fully opaque when any popup using this listener is
        // dismissed.
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.alpha = 1.0f;
        this.getWindow().setAttributes(layoutParams);
    }


    @Override
    public void onSuccess(String success, int index) {
        // Callback for scene uploads. index is used on list_needSave, so list_file must keep
        // list_needSave's order.
        UploadImgBean uploadImgBean = new Gson().fromJson(success, UploadImgBean.class); //服务器返回的图片路径类
        list_needSave.get(index).setSource_new(uploadImgBean.getData().getUrl());
        // Sets the current file's progress bar to full before the count goes up.
        uploadDialog.setMessage(100);
        finishNum++;
    }

    @Override
    public void onError(String error, int index) {
        // Any failed file cancels the batch count and closes the dialog; the message depends on
        // whether a network is present.
        finishNum = 0;
        uploadDialog.dismiss();
        int apnType = NetWorkUtils.getAPNType(this);
        if (apnType == NetWorkUtils.NETWORK_NONE) {
            ToastUtil.show("当前没有网络");
        } else {
            ToastUtil.show(R.string.upload_failure);
        }
    }

    @Override
    public void progress(long contentLength, long currentBytes, int index) {
        // For example, 512 of 2048 bytes gives (512 * 1.0 / 2048) * 100 = 25, shown for file
        // finishNum + 1.
        uploadDialog.setMessage((int) ((currentBytes * 1.0 / contentLength) * 100));
        uploadDialog.setCurrentImage(finishNum + 1);
    }

    @Override
    public void onFinished(int index) {
        // Called per file; only when every scene is uploaded does it mark scenes done and save, if
        // the cover is also done.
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
    public void onCancelled(String error, int index) {
        ToastUtil.showLong("上传取消");
        uploadDialog.dismiss();
    }

    @Override
    public void backEditTextStr(String editStr) {
        // null or "" gives 0; any other string goes through Integer.parseInt, so it must be a
        // plain integer.
        if (editStr == null || editStr.equals("")) {
            customeMoney = 0;
        } else {
            customeMoney = Integer.parseInt(editStr);
        }
    }

    @Override
    public void backCompressFile(List<File> fileList) {
        // Swaps list_file's contents in place for the compressed files, keeping the same list that
        // the upload and deleteFile use later, then asks for the OSS key.
        loadingDailog.dismiss();
        list_file.clear();
        list_file.addAll(fileList);
       requestTask(6);
    }

    @Override
    public void backCompressFileMvModel(List<FileMvModelBean> fileMvModelList) {

    }

   /**
    * Runs on the thread that created the activity, so messages from UploadThread and from
    * compression callbacks change fields and start tasks there. Message 1 means the file is ready
    * to upload, 2 means compress again, and 3 means compression failed.
    */
   private Handler handler = new Handler() {
       @Override
       public void handleMessage(Message msg) {
           super.handleMessage(msg);
           switch (msg.what) {
               case 1:
                   String coverPath = msg.getData().getString("path");
                   File coverFile = new File(coverPath);
                   // The compressed or original path becomes the cover path before the key
                   // request, so task 6 uploads this file.
                   pathCover = coverPath;
                   requestTask(6);
                   break;
               case 2:
                   String compressedPath = msg.getData().getString("path");
                   File compressedFile = new File(compressedPath);
                   // Output still over 5 MB is compressed again. For example, 12 MB gives 7 MB,
                   // which gives 4 MB, and then message 1 follows.
                   tinyImageFile(compressedFile, 5.0);
                   break;
               case 3:
                   // Unblocks the generate button after a failed compression.
                   isCoverUploading = false;
                   ToastUtil.show("压缩失败");
                   break;
           }
       }
   };


    private void tinyImageFile(File imageFile, double size) {
        // Compresses only when the file is larger than size; callers pass only files already over
        // 5 MB, and a smaller file gets no message at all.
        double filesize = FileSizeUtils.getFileOrFilesSize(imageFile.getPath(), FileSizeUtils.SIZETYPE_MB);
        if (filesize > size) {
            Tiny.getInstance().source(imageFile).asFile().compress(new FileCallback() {
                @Override
                public void callback(boolean isSuccess, String outfile) {
                    //return the compressed file path
                    if (isSuccess) {
                        double outSize = FileSizeUtils.getFileOrFilesSize(outfile, FileSizeUtils.SIZETYPE_MB);
                        if (outSize > size) {
                            Message message = Message.obtain();
                            Bundle bundle = new Bundle();
                            bundle.putString("path", outfile);
                            message.setData(bundle);
                            message.what = 2;
                            handler.sendMessage(message);
                        } else {
                            Message message = Message.obtain();
                            message.what = 1;
                            Bundle bundle = new Bundle();
                            bundle.putString("path", outfile);
                            message.setData(bundle);
                            handler.sendMessage(message);
                        }
                    } else {
                        Log.i("KFC", "图片压缩失败");
                        handler.sendEmptyMessage(3);
                    }
                }
            });
        }
    }


    private void upLoadCoverToServer(File file, OssModelBean ossModelBean) {
        // Uses its own thread and callback, separate from the scene upload, so both can be in
        // flight with separate state.
        List<File> fileList = new ArrayList<>();
        fileList.add(file);
        UploadImagesThread uploadImagesThread = new UploadImagesThread(fileList, new XUploadFilesCallback() {
            @Override
            public void onSuccess(String success, int index) {
                // Stores the cover URL as the thumb and marks the cover done.
                isCoverFinish = true;
                isCoverUploading = false;
                UploadImgBean uploadImgBean = new Gson().fromJson(success, UploadImgBean.class);
                createVideoBean.getWorkinfo().setThumb(uploadImgBean.getData().getUrl());
            }

            @Override
            public void onError(String error, int index) {
                isCoverUploading = false;
                ToastUtil.show(R.string.upload_failure);
            }

            @Override
            public void progress(long contentLength, long currentBytes, int index) {

            }

            @Override
            public void onFinished(int index) {
                // Saves only if the scene upload has already finished, otherwise the scene path's
                // onFinished will save.
                if (isSceneCover && isCoverFinish) {
                    requestTask(2);
                    isCoverFinish = false;
                    isSceneCover = false;
                }
            }

            @Override
            public void onCancelled(String error, int index) {

            }
        }, ossModelBean);

        uploadImagesThread.start();
    }


    private void skipMainActivity() {
        // Removes the local compressed scene files; list_file is null when no scenes were
        // uploaded, which deleteFile allows.
        deleteFile(list_file);
        Intent intent = new Intent();
        intent.setClass(CreateActivity.this, WorkActivity.class);
        Bundle bundle = new Bundle();
        int type = createVideoBean.getWorkinfo().getScreen_type();
        bundle.putInt("flag", 1);
        // Screen type 2 opens the works list at position 0, and all other types at position 1.
        if (type == 2) {
            bundle.putInt("position", 0);
        } else {
            bundle.putInt("position", 1);
        }
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
        // Also closes the activity stacked under the name "VideoEditActivity".
        ActivityStackManager.getInstance().finishActivity("VideoEditActivity");
    }

    /**
     * 删除列表中的文件
     *
     * @param list
     */
    private void deleteFile(List<File> list) {
        // A null list is ignored; each file is passed to FileUtil.deleteFile in turn.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                FileUtil.deleteFile(list.get(i));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and posts the updated bean first when the work was saved. Other
        // keys go to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if (isSave) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "updateBeanId");
                bundle.putSerializable("bean", createVideoBean);
                EventBus.getDefault().post(bundle);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the shared popup, if it was created, when this screen goes away.
        if(popupWindowUtils != null){
            popupWindowUtils.dismissPopupWindow();
        }

    }
}
