/*
 * Drives the last step of making an H5 work: the user sets a cover, title and description, then
 * the activity uploads changed scene media, saves the work, checks eligibility and renders, and
 * offers payment, recharge or VIP where the server asks for it. Each server call is a numbered
 * request code whose parameters onRequestData builds; onSuccess handles the reply under the same
 * code and picks the next one, so the create path runs user status (6) or save (2), then
 * eligibility (5), render (1), and then pay (4) or recharge amounts (3). Scene files go through
 * compression, an upload credential (8) and an upload thread that reports back to this activity.
 * The cover goes through picking, cropping, size-limited compression on a Handler and its own
 * single-file upload. The flags isCoverFinish and isSceneCover join the two uploads, so a save
 * started from an upload waits until both have ended.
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
import android.widget.ArrayAdapter;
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
import com.selnetec.chuangyingdiy.model.bean.FileMvModelBean;
import com.selnetec.chuangyingdiy.model.bean.LoginSmsBean;
import com.selnetec.chuangyingdiy.model.bean.MoneyListBean;
import com.selnetec.chuangyingdiy.model.bean.NewH5Bean;
import com.selnetec.chuangyingdiy.model.bean.OssModelBean;
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.model.bean.ResponseSaveBean;
import com.selnetec.chuangyingdiy.model.bean.UploadImgBean;
import com.selnetec.chuangyingdiy.model.bean.VipRechargeModelBean;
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
import com.selnetec.chuangyingdiy.view.adapter.VipRechargeAdapter;
import com.selnetec.chuangyingdiy.view.dialog.ChargeRuleDialog;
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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as click listener, popup dismiss listener, upload callback for scene files, receiver of
 * the custom recharge amount and receiver of compressed files. The work being edited arrives as
 * the serializable extra "work" and is changed in place before each save.
 */
public class CreateNewH5Activity extends BaseActivity implements View.OnClickListener, PopupWindow.OnDismissListener, XUploadFilesCallback, OnBackStringListen, OnBackCompressFileListener {

    @BindView(R.id.fengmianImg)
    ImageView imageView_cover;

    @BindView(R.id.fengmianImgFlag)
    ImageView imageView_fengmianImgFlag;

    @BindView(R.id.nameEdit)
    EditText editText_nameEdit;

    @BindView(R.id.descEdit)
    EditText editText_descEdit;

    @BindView(R.id.button_immediately_create)
    Button button_immediately_create;

    @BindView(R.id.fengmianLayout)
    RelativeLayout fengmianLayout;

    @BindView(R.id.relativeLayout_create)
    RelativeLayout relativeLayout_create;

    @BindView(R.id.rightJiantou)
    ImageView imageView_next;

    /**
     * 倒计时生成视屏框布局
     */
    private RelativeLayout relativeLayout_create_hint;
    /**
     * 启示文字
     */
    private TextView textView_explain;
    /**
     * 余额充足时的pup框
     */
    private View popupWindowView_enough;
    /**
     * 余额不足时的pop框
     */
    private View popuWindowView_not_enough;
    /**
     * 余额不足时的pop布局框
     */
    private RelativeLayout relativeLayout_no_enough;
    /**
     * 余额不足时的倒计时生成视屏框布局
     */
    private RelativeLayout relativeLayout_create_hint_no_enough;
    /**
     * 启动页剩余的时间-余额充足
     */
    private TextView textView_time_enough;
    /**
     * 启动页剩余的时间-余额不足
     */
    private TextView textView_time_no_enough;
    /**
     * 余额不足时要支付多少
     */
    private TextView textView_currentPay_no_enough;
    /**
     * 当前余额-余额不足
     */
    private TextView textView_current_balance_no_enough;
    /**
     * 余额充足时的当前余额
     */
    private TextView textView_current_balance_enough;
    /**
     * 余额充足时要支付多少
     */
    private TextView textView_currentPay_enough;
    /**
     * 余额不足时的展示列表
     */
    private CustomGridView customGridView_no_enough;
    /**
     * 展示vip列表
     */
    private CustomGridView customGridView_vip;
    /**
     * 立即支付按钮——余额不足
     */
    private Button button_recharge_now_enough;
    /**
     * 立即支付-余额充足
     */
    private Button button_pay_now_enough;

    @BindView(R.id.imageView_back_create)
    ImageView imageView_back_create;

    @BindView(R.id.textView_save)
    TextView textView_save;

    private MyAccountAdapter accountAdapter;
    private PopupWindowUtils popupWindowUtils;
    private LoadingDailog loadingDailog;
    private PosterPresenter posterPresenter;
    /**
     * 类型接收的数据
     */
    private NewH5Bean createVideoBean;
    private long currentTime;
    private MoneyListBean moneyListBean;
    private BalanceBean balanceBean;
    /**
     * 自定义的消费金额
     */
    private int customeMoney;
    private ResponseSaveBean responseSaveBean;
    private int charge_id;

    /***************
     * VIP
     ***************/
    private View open_vip;
    private NiceSpinner niceSpinner;
    private VipRechargeAdapter vipRechargeAdapter;
    private VipRechargeModelBean vipRechargeModelBean;
    private List<VipRechargeModelBean.ListBean> list_vipRecharge;
    private List<VipRechargeModelBean.CouponListBean> list_coupons;
    private ArrayAdapter arrayAdapter;
    /**
     * 开通VIP按钮
     */
    private Button button_charge_vip;

    /**
     * Length caps enforced by the two text watchers; longer input is cut back to these counts.
     */
    private int nameMaxLength = 30;
    private int descMaxLength = 255;
    /**
     * Local path of the cropped cover; the handler replaces it with the compressed output's path,
     * and the credential reply builds the cover upload file from it.
     */
    private String pathCover = "";
    /**
     * 余额不足时的item加载类表
     */
    private ArrayList<MoneyListBean.MoneyBean> lists = new ArrayList<>();
    private AlertView alertView;
    /**
     * 充值规则
     */
    private ChargeRuleDialog chargeRuleDialog = null;
    /**
     * Save gate for the cover: true while no cover upload is pending, and set again when the
     * cover upload ends. Cleared together with isSceneCover whenever a save is fired from an
     * upload completion.
     */
    private boolean isCoverFinish = true;
    /**
     * Set once every scene file in list_needSave has been reported uploaded; the cover upload's
     * completion saves only while this is set.
     */
    private boolean isSceneCover = false;
    /**
     * Number of scene files uploaded in the current batch; compared with list_needSave's size to
     * detect the end, and reset to zero on an upload error.
     */
    private int finishNum = 0;
    private UploadDialog uploadDialog;
    /**
     * Files for the scene upload, in list_needSave order; the upload callbacks use their position
     * as an index into list_needSave, so both lists must stay aligned.
     */
    private List<File> list_file;
    /**
     * Becomes true after a save reply carried a work id; leaving the screen then broadcasts the
     * updated bean.
     */
    private boolean isSave = false;
    private UploadImagesThread uploadImagesThread = null;
    /**
     * Rebuilt by getNeedSaveScene before each create; the upload callbacks write the returned URLs
     * back into these items.
     */
    private List<NewH5Bean.WorklistBean.ListsBean> list_needSave;
    /**
     * Tells the credential reply (code 8) whether it serves the cover or the scene batch; set just
     * before the cover's credential request and cleared when the reply arrives.
     */
    private boolean coverUpload = false;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_create);
        ButterKnife.bind(this);
    }

    /**
     * Reads the work to edit from the intent and fills the form from its workinfo.
     */
    @Override
    protected void obtainData() {
        textView_save.setVisibility(View.GONE);
        // The popups must be inflated first: the adapter set below uses customGridView_no_enough
        // and initVipAdapter uses customGridView_vip, both found inside the inflated popup views.
        initPopopWindow();
        initVipAdapter();
        this.posterPresenter = new PosterPresenter(this);
        // The extras must hold a NewH5Bean under "work"; its workinfo supplies title, description,
        // thumb, ids, screen type and the VIP template flag, and its worklist holds the scenes.
        createVideoBean = (NewH5Bean) getIntent().getExtras().getSerializable("work");
        accountAdapter = new MyAccountAdapter(this, lists, this);
        customGridView_no_enough.setAdapter(accountAdapter);
        editText_nameEdit.setText(createVideoBean.getWorkinfo().getTitle());
        editText_descEdit.setText(createVideoBean.getWorkinfo().getDesc());
        // The existing thumb URL is shown as the cover preview; checkInput refuses to continue
        // while the bean has no thumb.
        Glide.with(this).load(createVideoBean.getWorkinfo().getThumb()).into(imageView_fengmianImgFlag);

    }

    /**
     * Tapping a VIP plan only moves the adapter's highlighted position; nothing is requested until
     * the VIP button opens VipManagerActivity.
     */
    private void initVipAdapter() {
        list_vipRecharge = new ArrayList<>();
        list_coupons = new ArrayList<>();
        vipRechargeAdapter = new VipRechargeAdapter(this, list_vipRecharge);
        customGridView_vip.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                vipRechargeAdapter.setClickTemp(position);
                vipRechargeAdapter.notifyDataSetChanged();
            }
        });
        customGridView_vip.setAdapter(vipRechargeAdapter);

    }

    /**
     * 初始化视图
     */
    private void initPopopWindow() {
        // Inflates three popup views once and keeps their widgets: the pay popup for enough
        // balance, the recharge popup for short balance and the VIP popup. Both balance popups
        // show their hint area and a rule link that opens ChargeRuleDialog through onClick.
        popupWindowUtils = PopupWindowUtils.getInstance();
        LayoutInflater layoutInflater = LayoutInflater.from(this);

        /**
         * 余额充足时的pop
         */
        popupWindowView_enough = layoutInflater.inflate(R.layout.popupwindow_createvideo_enough, null);
        // 余额不足时候的pop
        popuWindowView_not_enough = layoutInflater.inflate(R.layout.popupwindow_createvideo_not_enough, null);
        textView_current_balance_enough = (TextView) popupWindowView_enough.findViewById(R.id.textView_current_balance_enough);
        textView_currentPay_enough = (TextView) popupWindowView_enough.findViewById(R.id.textView_currentPay_enough);
        button_pay_now_enough = (Button) popupWindowView_enough.findViewById(R.id.button_pay_now_enough);
        relativeLayout_create_hint = (RelativeLayout) popupWindowView_enough.findViewById(R.id.relativeLayout_create_hint);
        relativeLayout_create_hint.setVisibility(View.VISIBLE);
        popupWindowView_enough.findViewById(R.id.textView_rule_h5).setOnClickListener(this);
        textView_time_enough = (TextView) popupWindowView_enough.findViewById(R.id.textView_time_h5);

        // 余额不足的pop
        textView_current_balance_no_enough = (TextView) popuWindowView_not_enough.findViewById(R.id.textView_current_balance_no_enough);
        textView_currentPay_no_enough = (TextView) popuWindowView_not_enough.findViewById(R.id.textView_currentPay_no_enough);
        customGridView_no_enough = (CustomGridView) popuWindowView_not_enough.findViewById(R.id.accountGrid_no_enough);
        button_recharge_now_enough = (Button) popuWindowView_not_enough.findViewById(R.id.button_recharge_now_enough);
        relativeLayout_no_enough = (RelativeLayout) popuWindowView_not_enough.findViewById(R.id.relativeLayout_no_enough);
        textView_time_no_enough = (TextView) popuWindowView_not_enough.findViewById(R.id.textView_time_h5);
        popuWindowView_not_enough.findViewById(R.id.textView_rule_h5).setOnClickListener(this);
        relativeLayout_create_hint_no_enough = (RelativeLayout) popuWindowView_not_enough.findViewById(R.id.relativeLayout_create_hint);
        relativeLayout_create_hint_no_enough.setVisibility(View.VISIBLE);

        /***************
         * VIP弹框
         ***************/
        open_vip = layoutInflater.inflate(R.layout.open_vip_layout_activity, null);
        button_charge_vip = open_vip.findViewById(R.id.button_immediately_create_vip);
        customGridView_vip = open_vip.findViewById(R.id.customGridView_vip);
        niceSpinner = open_vip.findViewById(R.id.nice_spinner_activity);

        button_charge_vip.setOnClickListener(this);
        button_recharge_now_enough.setOnClickListener(this);
        // Selecting a recharge amount records its id and highlight; the recharge button later
        // reads the adapter's highlighted position.
        customGridView_no_enough.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                charge_id = lists.get(position).getId();
                accountAdapter.setClickTemp(position);
                accountAdapter.notifyDataSetChanged();
                // The item labelled 其他金额 has no fixed amount, so the soft keyboard is toggled to
                // let one be typed.
                if (lists.get(position).getMoney().equals("其他金额")) {
                    //打开键盘
                    showInputMethod();

                }
            }


        });
        button_pay_now_enough.setOnClickListener(this);
    }

    private void showInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard when hidden and hides it when shown.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void initEvent() {
        imageView_next.setOnClickListener(this);
        button_immediately_create.setOnClickListener(this);
        editText_nameEdit.addTextChangedListener(nameTextWatcher);
        editText_descEdit.addTextChangedListener(descTextWatcher);
        // Whenever the shared popup closes, onDismiss restores the window alpha.
        this.popupWindowUtils.initPopupWindow(this).setOnDismissListener(this);
        fengmianLayout.setOnClickListener(this);
        imageView_back_create.setOnClickListener(this);
    }

    /**
     * Routes every click on this screen and its popups; the shared intent is used only by branches
     * that start another activity.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            // Pays for the saved work with code 4; the pay reply requests rendering again with
            // code 1.
            case R.id.button_pay_now_enough:
                //余额充足时的支付功能
                requestTask(4);
                break;
            case R.id.button_recharge_now_enough:
                //余额不足时的支付功能
                int clickTemp = accountAdapter.getClickTemp();
                // Builds the charge text and price from the recharge item highlighted in the
                // adapter; the coupon is the one selected in the VIP popup's spinner.
                popupWindowUtils.setChargeStr("充值" + lists.get(clickTemp).getMoney()
                        + lists.get(clickTemp).getCurrency()
                        + "送" + lists.get(clickTemp).getDonationstr()
                );
                // 原价
                float original = lists.get(clickTemp).getMoney().equals("其他金额") ? customeMoney : Float.parseFloat(lists.get(clickTemp).getMoney());
                // 优惠价
                float result = list_coupons.isEmpty() ? original : original - Float.parseFloat(list_coupons.get(niceSpinner.getSelectedIndex()).getPrice());
                // The discounted price never goes below zero. Example: money "100" with a coupon
                // price "20" gives 80, shown as "80.00"; a coupon of "150" gives -50, clamped to 0
                // and shown as "0.00". list_coupons is filled only by the VIP list reply, so until
                // code 7 has answered the original price is used and no coupon id is set.
                if (result < 0) result = 0;
                DecimalFormat fnum = new DecimalFormat("0.00");
                String dd = fnum.format(result);
                popupWindowUtils.setOriginalMoney(original);
                popupWindowUtils.setMoney(dd);
                if (!list_coupons.isEmpty()) {
                    popupWindowUtils.setCouponId(list_coupons.get(niceSpinner.getSelectedIndex()).getId());
                }

                // The balance popup is closed and the same PopupWindowUtils instance is
                // reconfigured as the level-1 charge popup for the highlighted item's id.
                popupWindowUtils.dismissPopupWindow();
                //充值
                popupWindowUtils.chargeMakePopupWindow(R.layout.popupwindow_charge);
                popupWindowUtils.setLevel(1);
                popupWindowUtils.setId(lists.get(accountAdapter.getClickTemp()).getId());
                popupWindowUtils.setActivity(this);
                popupWindowUtils.showPopupWindowFromBotton(relativeLayout_create, 0, 0);
                MobclickAgent.onEvent(this, "rechangeButtonEdior");
                break;
            case R.id.button_immediately_create://立即创作
                // The create branch runs only when isFastClick returns true, which drops rapid
                // repeated taps.
                if (ButtonFastClickUtils.isFastClick()) {//防止一直的点击
                    MobclickAgent.onEvent(this, "videoTemplateRender");
                    // Title and description are written into the bean only after validation, so
                    // the JSON sent by the save carries the edited text.
                    if (checkInput()) {
                        createVideoBean.getWorkinfo().setTitle(editText_nameEdit.getText().toString());
                        createVideoBean.getWorkinfo().setDesc(editText_descEdit.getText().toString());
                        //判断是否是vip模板
                        if (Float.parseFloat(createVideoBean.getWorkinfo().getVip_template()) == 1) {
                            //vip模板，先获取用户状态
                            requestTask(6);
                        } else {
                            // Non-VIP templates go straight to the save path: scenes with new
                            // local files upload first and the save follows their completion,
                            // otherwise the work is saved at once. The save reply then continues
                            // to eligibility and rendering.
                            getNeedSaveScene();
                            //检查是否有需要保存的图片
                            if (list_needSave.size() == 0) {
                                requestTask(2);
                            } else {
                                upDataToServer();
                            }
                        }

                    }
                }
                break;
            case R.id.imageView_back_create:
                // After a save the bean carries the server-assigned work id, so it is posted on
                // EventBus as an "updateBeanId" bundle before closing; a visit that never saved
                // posts nothing.
                if (isSave) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "updateBeanId");
                    bundle.putSerializable("bean", createVideoBean);
                    EventBus.getDefault().post(bundle);
                }
                finish();
                break;
            case R.id.button_immediately_create_vip://VIP开通
                // VIP management opens only while App.loginSmsBean holds a user; otherwise the tap
                // does nothing.
                if (App.loginSmsBean != null) {
                    popupWindowUtils.dismissPopupWindow();
                    intent.setClass(this, VipManagerActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.fengmianLayout:
                skipToGallery();
                break;
            case R.id.rightJiantou:
                finish();
                break;
            case R.id.textView_rule_h5:
                //充值规则
                chargeRuleDialog = new ChargeRuleDialog(this, R.style.CustomTheme_Dialog);
                chargeRuleDialog.show();
                chargeRuleDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        popupWindowView_enough.setAlpha(1f);
                        popuWindowView_not_enough.setAlpha(1f);
                    }
                });
                popupWindowView_enough.setAlpha(0.3f);
                popuWindowView_not_enough.setAlpha(0.3f);
                break;
        }
    }

    /**
     * Caps the title at nameMaxLength characters by cutting the text in onTextChanged and keeping
     * the cursor inside it. Example: a paste that makes 35 characters with the cursor at 35 leaves
     * 30 characters and the cursor at 30. setText re-enters this watcher, but the length is then
     * 30, so the cut does not repeat.
     */
    TextWatcher nameTextWatcher = new TextWatcher() {
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Editable editable = editText_nameEdit.getText();
            int len = editable.length();
            if (len > nameMaxLength) {
                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                //截取新字符串
                String newStr = str.substring(0, nameMaxLength);
                editText_nameEdit.setText(newStr);
                editable = editText_nameEdit.getText();
                //新字符串的长度
                int newLen = editable.length();
                //旧光标位置超过字符串长度
                if (selEndIndex > newLen) {
                    selEndIndex = editable.length();
                }
                //设置新光标所在的位置
                Selection.setSelection(editable, selEndIndex);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = editText_nameEdit.getSelectionStart();
            editEnd = editText_nameEdit.getSelectionEnd();
            if (editText_nameEdit.getText().toString().length() > nameMaxLength) {
                SmartToast.showText("你输入的字数已经超过了限制！");
            }
        }


    };

    /**
     * Collects scene items whose media must be uploaded before saving: type "4" items are checked
     * by source_new, "video" items by video_new, and only values naming an existing local file are
     * kept. A value that is already a remote URL fails File.exists, so uploaded media is not sent
     * again, and other types are ignored. The list is rebuilt each call, in worklist order.
     */
    private void getNeedSaveScene() {
        list_needSave = new ArrayList<>();
        for (int i = 0; i < createVideoBean.getWorklist().size(); i++) {
            NewH5Bean.WorklistBean worklistBean = createVideoBean.getWorklist().get(i);
            for (int j = 0; j < worklistBean.getLists().size(); j++) {
                NewH5Bean.WorklistBean.ListsBean listsBean = worklistBean.getLists().get(j);
                String type = listsBean.getType();
                if (type.equals("4") || type.equals("video")) {
                    File file = type.equals("4") ? new File(listsBean.getSource_new()) : new File(listsBean.getVideo_new());
                    if (file.exists()) {
                        list_needSave.add(listsBean);
                    }
                }
            }
        }
    }




    /**
     * Builds list_file in list_needSave order, taking video_new for "video" items and source_new
     * for all others, shows the loading dialog and starts compression; backCompressFile continues
     * with the credential request. With an empty list it saves directly, but only while no cover
     * upload is pending, and then clears both gate flags.
     */
    private void upDataToServer() {

        int count = list_needSave.size();
        if (count > 0) {
            list_file = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                NewH5Bean.WorklistBean.ListsBean listsBean = list_needSave.get(i);
                if (!listsBean.getType().equals("video")) {
                    File file = new File(listsBean.getSource_new());
                    list_file.add(file);
                } else {
                    File file = new File(listsBean.getVideo_new());
                    list_file.add(file);
                }
            }
            loadingDailog = showLoadingDialog2();
            CompressImageFileAysnctask compressImageFile = new CompressImageFileAysnctask(list_file, this, this);
            compressImageFile.execute();
        } else {
            if (isCoverFinish) {
                requestTask(2);
                isCoverFinish = false;
                isSceneCover = false;
            }
        }

    }

    /**
     * Opens the media picker with request code 1, camera shown and three columns; onActivityResult
     * uses only the first returned path.
     */
    private void skipToGallery() {
        // 启动图库
        ImageSelector selector = ImageSelector.create();
        MediaSelectConfig config = new MediaSelectConfig();
        config.setMediaType(10);
        config.setShowCamera(true);
        config.setImageSpanCount(3);
        config.setSelectMode(0);
        selector.setMediaConfig(config);
        selector.startImageAction(this, 1);
    }

    /**
     * Two-step cover flow: code 1 takes the picked path and starts CropActivity with the work's
     * screen type; code 3 takes the cropped file and starts its upload. A null data intent leaves
     * everything unchanged, and resultCode is not consulted.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                //相册
                if (data != null) {
                    // 图片选择结果回调
                    List<String> pathList = data.getStringArrayListExtra("select_result");
                    Intent intent = new Intent();
                    intent.putExtra("path", pathList.get(0));
                    intent.setClass(this, CropActivity.class);
                    intent.putExtra("screenSize", createVideoBean.getWorkinfo().getScreentype());
                    intent.putExtra("sort","NO_CHANGE");
                    startActivityForResult(intent, 3);
                }
                break;
            case 3:
                //图片编辑完成
                //修改图片之后，进行进一步压缩图片上传到服务器
                if (data != null) {
                    // The cropped path is previewed at once, before any compression or upload.
                    pathCover = data.getStringExtra("path");
                    final File file = new File(pathCover);
                    RequestOptions requestOptions = RequestOptions.skipMemoryCacheOf(false);
                    GlideUtils.loadOptionThumb(this, file.getAbsolutePath(), imageView_fengmianImgFlag, requestOptions);
                    // Clearing isCoverFinish holds back any save triggered by the scene uploads
                    // until the cover upload has ended, whether it succeeded or failed.
                    isCoverFinish = false;
                    new UploadThread().start();
                }

                break;
        }
    }

    /**
     * Requires a non-empty thumb URL in the bean, from the extra or a finished cover upload, and a
     * non-empty title; it shows a toast and returns false on the first failing rule. The
     * description may be empty.
     */
    public boolean checkInput() {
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

    /**
     * Dispatches server replies by request code and chooses the next request: 6 user status, 7 VIP
     * list, 2 save, 5 eligibility, 1 render, 3 recharge amounts, 4 pay, 8 upload credential.
     */
    @Override
    public void onSuccess(int reqCode, Object data, int status) {
        super.onSuccess(reqCode, data, status);
        switch (reqCode) {
            case 1:
                // Render reply: error -4 leaves for WorkActivity; 1 means the balance covers the
                // price and shows the pay popup; 2 means the balance is short, so recharge amounts
                // are requested and the recharge popup is shown; any other error shows the server
                // message.
                RequestResultBean supportBeanResult = (RequestResultBean) data;
                if (supportBeanResult.getError() == -4) {
                    popupWindowUtils.dismissPopupWindow();
                    skipMainActivity();
                } else if (supportBeanResult.getError() == 1) {
                    //余额充足
                    String json = supportBeanResult.getData().toString();
                    balanceBean = new Gson().fromJson(json, BalanceBean.class);
                    textView_currentPay_enough.setText("生成视频需要支付" + balanceBean.getPrice() + "元");
                    textView_current_balance_enough.setText("当前余额" + balanceBean.getAmount() + "元");
                    popupWindowUtils.makePopupWindowFromBottom(popupWindowView_enough);
                    popupWindowUtils.showPopupWindowFromBotton(relativeLayout_create, 0, 0);
                } else if (supportBeanResult.getError() == 2) {
                    //余额不足
                    String json = supportBeanResult.getData().toString();
                    balanceBean = new Gson().fromJson(json, BalanceBean.class);
                    requestTask(3);
                    popupWindowUtils.makePopupWindowFromBottom(popuWindowView_not_enough);
                    popupWindowUtils.showPopupWindowFromBotton(relativeLayout_create, 0, 0);
                } else {
                    Toast.makeText(this, supportBeanResult.getMsg(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 3://充值金额列表
                moneyListBean = (MoneyListBean) data;
                // Relies on balanceBean from the preceding render reply with error 2, which is the
                // only place that requests code 3.
                textView_currentPay_no_enough.setText("生成视频需支付" + balanceBean.getPrice() + "元");
                textView_current_balance_no_enough.setText("当前余额:￥" + balanceBean.getAmount() + "元");
                // Replaces the amounts, then preselects the first item whose current flag is "1";
                // items with a null flag are skipped, and if none match the adapter keeps its
                // previous selection.
                lists.clear();
                lists.addAll(moneyListBean.getList());
                //定位选中默认值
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
            case 4://扣费完成
                requestTask(1);
                break;

            case 2://保存作品
                // Save reply: error 2 or 200 is treated as an invalid login, so stored user data
                // is cleared and LoginActivity opens with flag "other".
                RequestResultBean saveResultBean = (RequestResultBean) data;
                if (saveResultBean.getError() == 2 || saveResultBean.getError() == 200) {
                    SPUtils.clearSp(this, "userBean");
                    ToastUtil.show(saveResultBean.getMsg());
                    Intent intent = new Intent();
                    intent.setClass(this, LoginActivity.class);
                    intent.putExtra("flag", "other");
                    startActivity(intent);
                } else {
                    // The data field is re-serialized to JSON and read as ResponseSaveBean; the
                    // returned id is copied into the bean so the render request and later saves
                    // use it, and the pay request reads it from responseSaveBean.
                    String json = new Gson().toJson(saveResultBean.getData());
                    responseSaveBean = new Gson().fromJson(json, ResponseSaveBean.class);
                    if (responseSaveBean == null) return;
                    isSave = true;
                    createVideoBean.getWorkinfo().setId("" + responseSaveBean.getWorkinfo().getId());
                    requestTask(5);
                }
                break;
            case 8://上传凭证
                RequestResultBean requestResultBean = (RequestResultBean) data;
                if (requestResultBean.getError() == 0) {

                    OssModelBean ossModelBean = (OssModelBean) requestResultBean.getData();
                    // coverUpload decides who gets the credential: the scene batch gets a progress
                    // dialog and an upload thread reporting to this activity, and the cover gets a
                    // single-file upload with its own callbacks.
                    if (!coverUpload) {
                        uploadDialog = new UploadDialog(this, R.style.customDialog, R.layout.dialpg_uploadfile, 0, list_file.size(), "正在上传");
                        uploadDialog.show();
                        //文件上传
                        uploadImagesThread = new UploadImagesThread(list_file, this, ossModelBean);
                        uploadImagesThread.start();
                    } else {
                        coverUpload = false;
                        upLoadCoverToServer(new File(pathCover), ossModelBean);
                    }

                } else {
                    ToastUtil.show(requestResultBean.getMsg());
                }
                break;
            case 5://判断用户资格
                RequestResultBean resultBean = (RequestResultBean) data;
                if (resultBean != null) {
                    // Eligibility reply: error 0 allows rendering; -2 offers recharge or VIP in an
                    // alert whose third button only closes it; other errors show the message. A
                    // null reply does nothing.
                    int error = resultBean.getError();
                    if (error == 0) {
                        requestTask(1);
                    } else if (error == -2) {
                        Intent intent = new Intent();
                        alertView = new AlertView("温馨提示", CommonConstants.CREATEWORKHINT, null
                                , null, new String[]{"去充值", "开通VIP", "取消"}
                                , this, AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                if (position == 0) {
                                    intent.setClass(CreateNewH5Activity.this, MyAccountActivity.class);
                                    startActivity(intent);
                                } else if (position == 1) {
                                    intent.setClass(CreateNewH5Activity.this, VipManagerActivity.class);
                                    startActivity(intent);
                                } else {
                                    alertView.dismiss();
                                }

                            }
                        }).setCancelable(true);
                        alertView.show();
                    } else {
                        ToastUtil.show(resultBean.getMsg());
                    }
                }
                break;
            case 6://用户状态
                RequestResultBean result = (RequestResultBean) data;
                if (result.getError() == 0) {
                    LoginSmsBean loginSmsBean = new Gson().fromJson(new Gson().toJson(result.getData()), LoginSmsBean.class);
                    //保存信息
                    SPUtils.saveObj2SP(getContext(), loginSmsBean, "userBean");
                    // The status is saved to shared preferences and read back into
                    // App.loginSmsBean, so later requests use the fresh user data;
                    // "updateUserStatus" is then posted on EventBus.
                    App.loginSmsBean = (LoginSmsBean) SPUtils.getObjFromSp(getContext(), "userBean");
                    EventBus.getDefault().post("updateUserStatus");

                    //判断是否是vip
                    if (Float.parseFloat(loginSmsBean.getLevel()) == 1
                            || (loginSmsBean.getLevel_dateline() * 1000L <= System.currentTimeMillis())) {
                        // Reached when level parses to 1, or when level_dateline, in seconds, is
                        // not after the current time in milliseconds; the 1000L factor converts
                        // it, so a dateline of 1000 is compared as 1000000. Otherwise the work
                        // follows the normal save path.
                        requestTask(7);
                    } else {
                        getNeedSaveScene();
                        //检查是否有需要保存的图片
                        if (list_needSave.size() == 0) {
                            requestTask(2);
                        } else {
                            upDataToServer();
                        }
                    }

                } else {
                    ToastUtil.show(result.getMsg());
                }
                break;

            case 7://vip列表
                // Refreshes the plan grid and the coupon spinner, whose entries are coupon explain
                // texts in list order, so the spinner index used for the recharge price lines up
                // with list_coupons.
                vipRechargeModelBean = (VipRechargeModelBean) ((RequestResultBean) data).getData();
                list_vipRecharge.clear();
                list_vipRecharge.addAll(vipRechargeModelBean.getList());
                vipRechargeAdapter.notifyDataSetChanged();
                list_coupons.clear();
                list_coupons.addAll(vipRechargeModelBean.getCouponList());
                arrayAdapter = new ArrayAdapter(this, R.layout.item_nicespinner, getData(list_coupons));
                niceSpinner.setAdapter(arrayAdapter);
                popupWindowUtils.setContext(this);
                popupWindowUtils.makePopupWindowFromBottom(open_vip);
                popupWindowUtils.showPopupWindowFromBotton(relativeLayout_create, 0, 0);
                break;
        }
    }

    /**
     * Maps each coupon to its explain text, keeping list order; an empty coupon list gives an
     * empty spinner.
     */
    private List<String> getData(List<VipRechargeModelBean.CouponListBean> list_coupons) {
        List<String> list = new ArrayList<>();
        for (int i = 0, size = list_coupons.size(); i < size; i++) {
            list.add(list_coupons.get(i).getExplain());
        }
        return list;
    }

    /**
     * Any request failure closes the loading dialog if one was created; only a failed render (code
     * 1) shows a toast, and every failure is logged with its code, status and description.
     */
    @Override
    public void onError(int reqCode, int status, String desc, int requestWay) {
        super.onError(reqCode, status, desc, requestWay);

        if (loadingDailog != null) {
            loadingDailog.dismiss();
        }

        switch (reqCode) {
            case 1:
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Log.i("MDL", "status:" + status + " desc:" + desc);
                break;
        }

        Log.i("MDL", "reqCode:" + reqCode + " status:" + status + " desc:" + desc);
    }

    /**
     * Handles String events on the main thread: the popup is always dismissed, and both "success"
     * and "failure" reload the VIP list (code 7), whose reply reopens the VIP popup; other strings
     * only dismiss.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getChargeResult(String string) {
        //充值结果
        popupWindowUtils.dismissPopupWindow();
        if (string.equals("success")) {
            requestTask(7);
        } else if (string.equals("failure")) {
            requestTask(7);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sets the activity window alpha back to 1 when the popup closes.
     */
    @Override
    public void onDismiss() {
        WindowManager.LayoutParams params = getWindow()
                .getAttributes();
        params.alpha = 1f;
        getWindow().setAttributes(params);
    }

    /**
     * Handles one uploaded scene file: the returned URL replaces the local path on the matching
     * list_needSave item, source_new for type "4" and video_new for the rest, so the next save
     * sends URLs. The dialog shows 100 and finishNum counts the file.
     */
    @Override
    public void onSuccess(String json, int position) {
        UploadImgBean uploadImgBean = new Gson().fromJson(json, UploadImgBean.class);
        if (list_needSave.get(position).getType().equals("4")) {
            list_needSave.get(position).setSource_new(uploadImgBean.getData().getUrl());
        } else {
            list_needSave.get(position).setVideo_new(uploadImgBean.getData().getUrl());
        }
        Log.i("MDL", "对应的url Position:" + position + " url:" + uploadImgBean.getData().getUrl());
        uploadDialog.setMessage(100);
        finishNum++;
    }

    /**
     * A scene upload failure resets the count, closes the dialog and tells a missing network apart
     * from other failures; isSceneCover stays false, so no save follows.
     */
    @Override
    public void onError(String errorMsg, int position) {
        finishNum = 0;
        uploadDialog.dismiss();
        if (NetWorkUtils.getAPNType(this) == NetWorkUtils.NETWORK_NONE) {
            ToastUtil.show("当前没有网络");
        } else {
            ToastUtil.show(R.string.upload_failure);
        }
    }

    /**
     * Shows the current file's percentage and its 1-based number: progress 512 of 2048 gives 25,
     * and with two files already done the dialog shows file 3.
     */
    @Override
    public void progress(long zong, long progress, int position) {
        uploadDialog.setMessage((int) (progress * 1.0 / zong * 100));
        uploadDialog.setCurrentImage(finishNum + 1);
    }

    /**
     * Runs per file; the batch is done only when finishNum equals list_needSave's size. Then
     * isSceneCover is set and the save is requested at once if no cover upload is pending;
     * otherwise the cover upload's onFinished issues it.
     */
    @Override
    public void onFinished(int position) {
        //结束
        if (finishNum == list_needSave.size()) {
            uploadDialog.dismiss();
            isSceneCover = true;
            if (isSceneCover && isCoverFinish) {
                //封面已上传，保存作品
                requestTask(2);
                isSceneCover = false;
                isCoverFinish = false;

            }
        }
    }

    @Override
    public void onCancelled(String message, int position) {
        ToastUtil.showLong("上传取消");
        uploadDialog.dismiss();
    }


    /**
     * Stores the typed recharge amount used for the 其他金额 item; null or empty text becomes 0, and
     * Integer.parseInt throws NumberFormatException on text that is not a whole number.
     */
    @Override
    public void backEditTextStr(String customMoney) {
        if (customMoney == null || customMoney.equals("")) {
            customeMoney = 0;
        } else {
            customeMoney = Integer.parseInt(customMoney);
        }
    }

    /**
     * Turns a request code into a presenter call using the user data held in App.loginSmsBean;
     * onSuccess and onError handle the outcome under the same code.
     */
    @Override
    public void onRequestData(int reqCode, String... params) {

        HashMap<String, String> params_map = new HashMap<>();
        switch (reqCode) {
            case 4://支付金额
                // Pay needs the work id from a save reply; without one the stored user data is
                // cleared and nothing is sent.
                if (responseSaveBean == null) {
                    ToastUtil.showLong("用户信息过期,请重新登录");
                    SPUtils.clearSp(this, "userBean");
                    return;
                }
                params_map.put("id", responseSaveBean.getWorkinfo().getId());
                params_map.put("userid", App.loginSmsBean.getUserid());
                params_map.put("type", "2");
                posterPresenter.getDoPay(reqCode, 2, App.loginSmsBean.getAppkey(), App.loginSmsBean.getAccesstoken(), params_map);
                break;
            case 3://充值金额列表
                posterPresenter.getMoneyList(reqCode, 4, App.loginSmsBean.getAppkey(), App.loginSmsBean.getAccesstoken(), App.loginSmsBean.getUserid());
                break;
            case 1://生成作品
                // Render also needs a save reply first; it then sends the bean's work id, which
                // the save handler set.
                if (responseSaveBean == null) {
                    ToastUtil.showLong("用户账户信息过期,请重新登录");
                    return;
                }
                posterPresenter.renderLightNew(reqCode, 4, App.loginSmsBean.getUserid(), createVideoBean.getWorkinfo().getId());
                break;

            case 2:
                // Save sends workinfo and the whole worklist as JSON, including any URLs written
                // back by the upload callbacks.
                posterPresenter.saveLightVideo(reqCode, 4
                        , App.loginSmsBean.getUserid()
                        , new Gson().toJson(createVideoBean.getWorkinfo())
                        , new Gson().toJson(createVideoBean.getWorklist()));
                break;

            case 5://判断用户资格
                posterPresenter.judgeUserEligibility(reqCode, 4, App.loginSmsBean.getUserid());
                break;


            case 8:
                posterPresenter.getOssKey(reqCode, 4);
                break;

            case 7:
                //获取vip列表
                posterPresenter.getVipWithCoupon(reqCode, 4, App.loginSmsBean.getUserid());
                break;
            case 6:
                //获取用户状态
                posterPresenter.getUserIndexStatus(reqCode, 4, App.loginSmsBean.getAppkey(), App.loginSmsBean.getAccesstoken(), App.loginSmsBean.getUserid());
                break;

        }


    }

    /**
     * Same truncation as nameTextWatcher with descMaxLength: 260 characters are cut to 255, and a
     * cursor past 255 moves to 255.
     */
    TextWatcher descTextWatcher = new TextWatcher() {
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Editable editable = editText_descEdit.getText();
            int len = editable.length();
            if (len > descMaxLength) {
                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                //截取新字符串
                String newStr = str.substring(0, descMaxLength);
                editText_descEdit.setText(newStr);
                editable = editText_descEdit.getText();
                //新字符串的长度
                int newLen = editable.length();
                //旧光标位置超过字符串长度
                if (selEndIndex > newLen) {
                    selEndIndex = editable.length();
                }
                //设置新光标所在的位置
                Selection.setSelection(editable, selEndIndex);
            }


        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = editText_descEdit.getSelectionStart();
            editEnd = editText_descEdit.getSelectionEnd();
            if (editText_descEdit.getText().toString().length() > descMaxLength) {
                SmartToast.showText("你输入的字数已经超过了限制！");
            }

        }
    };


    /**
     * Measures the cropped cover off the main thread; a file of 5 MB or less is handed straight to
     * the handler for upload, while a larger one, say 8 MB, goes to tinyImageFile first.
     */
    class UploadThread extends Thread {
        @Override
        public void run() {
            super.run();
            final File file = new File(pathCover);
            // Files above 5 MB are compressed first; smaller ones
            // go straight to upload.
            if (FileSizeUtils.getFileOrFilesSize(pathCover, FileSizeUtils.SIZETYPE_MB) > 5) {
                tinyImageFile(file, 5);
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


    /**
     * Runs cover preparation on the main thread: message 1 stores the final path and asks for a
     * credential, message 2 compresses an output still over 5 MB again, and message 3 ends a
     * failed compression by reopening the save gate.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://上传
                    String path = msg.getData().getString("path");
                    final File file_img = new File(path);
                    // The credential reply builds the cover upload file from pathCover, so the
                    // compressed output's path must replace the cropped one here.
                    pathCover = path;
                    // With coverUpload set here, the credential reply uploads the cover.
                    coverUpload = true;
                    requestTask(8);
                    break;
                case 2:
                    String compressedPath = msg.getData().getString("path");
                    File compressedFile = new File(compressedPath);
                    tinyImageFile(compressedFile, 5);
                    break;
                case 3:
                    // A failed compression counts as a finished cover, so scene uploads can still
                    // lead to a save with the previous thumb.
                    isCoverFinish = true;
                    ToastUtil.show("压缩失败");
                    break;
            }
        }
    };

    /**
     * Compresses only when the file exceeds maxSize. If the output is still larger, measured in
     * MB like the input, message 2 compresses it again; otherwise message 1 moves on to upload. A failed
     * compression sends message 3.
     */
    private void tinyImageFile(final File file, final double maxSize) {
        // Below or at maxSize nothing happens and no message is sent; callers here pass only files
        // above the limit.
        double oldSizeDouble = FileSizeUtils.getFileOrFilesSize(file.getPath(), FileSizeUtils.SIZETYPE_MB);
        if (oldSizeDouble > maxSize) {

            // Tiny compresses asynchronously and the callback posts the outcome to the handler: a
            // 12 MB input that comes out at 6 MB goes round again through message 2, one that
            // comes out at 3 MB goes to upload through message 1.
            Tiny.getInstance().source(file).asFile().compress(new FileCallback() {
                @Override
                public void callback(boolean isSuccess, String outfile) {
                    if (isSuccess) {
                        double newSize = FileSizeUtils.getFileOrFilesSize(outfile, FileSizeUtils.SIZETYPE_MB);
                        Log.i("KFC", "压缩后的图片:" + newSize);
                        if (newSize > maxSize) {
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

    /**
     * Uploads the cover alone with its own callbacks: success stores the URL as the bean's thumb,
     * and both success and failure reopen isCoverFinish, so a failed cover never blocks saving and
     * the bean keeps its previous thumb.
     */
    private void upLoadCoverToServer(File file, OssModelBean ossModelBean) {
        List<File> files = new ArrayList<>();
        files.add(file);
        //只上传一个文件
        UploadImagesThread uploadImagesThread = new UploadImagesThread(files, new XUploadFilesCallback() {
            @Override
            public void onSuccess(String json, int position) {
                isCoverFinish = true;
                UploadImgBean uploadImgBean = new Gson().fromJson(json, UploadImgBean.class);
                createVideoBean.getWorkinfo().setThumb(uploadImgBean.getData().getUrl());
            }

            @Override
            public void onError(String errorMsg, int position) {
                isCoverFinish = true;
                ToastUtil.show(R.string.upload_failure);
            }

            @Override
            public void progress(long zong, long progress, int position) {

            }

            @Override
            public void onFinished(int position) {
                // 封面完成再执行保存命令
                if (isSceneCover && isCoverFinish) {
                    // Saves here only if the scene batch has already finished; while scenes are
                    // still uploading, their onFinished saves instead, so only one of the two
                    // issues the save.
                    requestTask(2);
                    isCoverFinish = false;
                    isSceneCover = false;
                }
            }

            @Override
            public void onCancelled(String message, int position) {

            }
        }, ossModelBean);
        uploadImagesThread.start();
    }

    @Override
    public void backCompressFileMvModel(List<FileMvModelBean> files) {

    }

    /**
     * Opens WorkActivity with flag 1 and position 0 for screen type 2 or position 1 for any other
     * type, then closes this screen.
     */
    private void skipMainActivity() {
        //重定向开始的页面
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(this, WorkActivity.class);
        int screentype = createVideoBean.getWorkinfo().getScreentype();
        bundle.putInt("flag", 1);
        if (screentype == 2) {
            bundle.putInt("position", 0);
        } else {
            bundle.putInt("position", 1);
        }
        intent.putExtras(bundle);
        startActivity(intent);

        finish();
    }


    /**
     * Compression result: list_file is refilled in place with the compressed files, which must
     * keep list_needSave order, and then the upload credential is requested.
     */
    @Override
    public void backCompressFile(List<File> files) {
        //压缩完成
        loadingDailog.dismiss();
        list_file.clear();
        list_file.addAll(files);
        //请求上传凭证
        requestTask(8);
    }

    /**
     * Deletes each listed file through FileUtil; a null list is ignored.
     */
    private void deleteFile(List<File> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                FileUtil.deleteFile(list.get(i));
            }
        }
    }

    /**
     * Back follows the same rule as the back button. Other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
        return super.onKeyDown(keyCode, event);
    }



}
