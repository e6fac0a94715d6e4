/*
 * Lets a user set the title, description and cover of an MV work, then saves the work and starts
 * its render, with payment or VIP prompts when the server asks for them. The render button runs a
 * chain of numbered requests: onRequestData issues each one and onSuccess sends the result on to
 * the next step. Local scene images are compressed, an upload key is fetched (request 9), the
 * images are uploaded, the work is saved (request 2), and then render (1) or an eligibility check
 * (8) follows. A cover is picked, cropped, shrunk below 5 MB on a worker thread and the handler,
 * and then uploaded with its own key. The flags coverUpload, isCoverFinish and isSceneCover are
 * shared by these two flows and decide which flow uses a key and when the save may run.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.content.Context;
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
import com.selnetec.chuangyingdiy.model.bean.CreateMvBean;
import com.selnetec.chuangyingdiy.model.bean.FileMvModelBean;
import com.selnetec.chuangyingdiy.model.bean.GalleryModelBean;
import com.selnetec.chuangyingdiy.model.bean.LoginSmsBean;
import com.selnetec.chuangyingdiy.model.bean.MoneyListBean;
import com.selnetec.chuangyingdiy.model.bean.OssModelBean;
import com.selnetec.chuangyingdiy.model.bean.PriceSumBean;
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.model.bean.ResponseSaveBean;
import com.selnetec.chuangyingdiy.model.bean.UploadImgBean;
import com.selnetec.chuangyingdiy.model.bean.VipRechargeModelBean;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.utils.CustomGridView;
import com.selnetec.chuangyingdiy.utils.DateUtils;
import com.selnetec.chuangyingdiy.utils.FileSizeUtils;
import com.selnetec.chuangyingdiy.utils.GlideUtils;
import com.selnetec.chuangyingdiy.utils.NetWorkUtils;
import com.selnetec.chuangyingdiy.utils.PopupWindowUtils;
import com.selnetec.chuangyingdiy.utils.SPUtils;
import com.selnetec.chuangyingdiy.utils.SmartToast;
import com.selnetec.chuangyingdiy.utils.upload.CompressImageFileModelAsyncTask;
import com.selnetec.chuangyingdiy.utils.upload.UploadImagesThread;
import com.selnetec.chuangyingdiy.utils.upload.UploadMvImagesThread;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.selnetec.chuangyingdiy.view.adapter.MyAccountAdapter;
import com.selnetec.chuangyingdiy.view.adapter.VipRechargeAdapter;
import com.selnetec.chuangyingdiy.view.dialog.ChargeRuleDialog;
import com.cykjlibrary.util.ActivityStackManager;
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
import java.util.Iterator;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its own click listener, popup-dismiss listener, upload callback for the scene images,
 * receiver of the typed custom amount and receiver of the compressed file lists, so these
 * callbacks all act on the same fields.
 */
public class CreateMvActivity extends BaseActivity implements View.OnClickListener, PopupWindow.OnDismissListener, XUploadFilesCallback, OnBackStringListen, OnBackCompressFileListener {
    @BindView(R.id.button_immediately_create)
    Button button_immediately_create;
    @BindView(R.id.fengmianLayout)
    RelativeLayout fengmianLayout;
    @BindView(R.id.relativeLayout_create)
    RelativeLayout relativeLayout_create;
    @BindView(R.id.fengmianImgFlag)
    ImageView imageView_fengmianImgFlag;
    @BindView(R.id.nameEdit)
    EditText editText_nameEdit;
    @BindView(R.id.descEdit)
    EditText editText_descEdit;
    @BindView(R.id.rightJiantou)
    ImageView imageView_next;
    @BindView(R.id.imageView_back_create)
    ImageView imageView_back_create;
    @BindView(R.id.textView_save)
    TextView textView_save;
    @BindView(R.id.fengmianImg)
    ImageView imageView_cover;
    private Button button_charge_vip;
    private View opeView;
    private NiceSpinner niceSpinner;
    /**
     * The work passed in under the intent extra "work". Its workinfo holds the title, description,
     * thumb, id and VIP flag, and its worklist holds the scene image paths; both are sent as JSON
     * on save.
     */
    private CreateMvBean createMvBean;
    /**
     * 保存作品后返回的数据
     */
    private ResponseSaveBean responseSaveBean;
    /**
     * Maximum title length; nameTextWatcher cuts longer input back to this many characters.
     */
    private int nameMaxLength = 30;
    /**
     * Maximum description length; descTextWatcher cuts longer input back to this many characters.
     */
    private int descMaxLength = 255;
    private PosterPresenter posterPresenter;
    /**
     * 当前的封面图片路径
     */
    private String pathCover = "";
    /**
     * Scene images passed in under the extra "list". Every loop over it starts at index 1, so
     * entry 0 is never uploaded or saved.
     */
    private List<GalleryModelBean> list_gallery;
    /**
     * 上传需要的集合
     */
    private List<FileMvModelBean> list_file;
    /**
     * Recharge amount options filled by response 3. Rows are addressed by the grid position that
     * accountAdapter reports as clicked.
     */
    private ArrayList<MoneyListBean.MoneyBean> lists = new ArrayList<>();
    private TextView textView_time_enough, textView_current_balance_enough;
    private TextView textView_time_no_enough, textView_current_balance_no_enough;
    private CustomGridView customGridView_vip;
    private List<VipRechargeModelBean.ListBean> list_vipRecharge;
    private List<VipRechargeModelBean.CouponListBean> list_coupons;
    /**
     * Id of the recharge option last tapped in the not-enough grid, handed to the charge popup.
     */
    private int charge_id;
    private ArrayAdapter arrayAdapter;
    private VipRechargeAdapter vipRechargeAdapter;
    private TextView textView_currentPay_enough, textView_currentPay_no_enough;
    private Button button_recharge_now_enough, button_pay_now_enough;
    private RelativeLayout relativeLayout_create_hint_no_enough;
    private PopupWindowUtils popupWindowUtils;
    private View popuWindowView_not_enough;
    private View popupWindowView_enough;
    private View popuWindowView_vip_layout;
    private RelativeLayout relativeLayout_create_hint;
    private CustomGridView customGridView_no_enough;
    private MyAccountAdapter accountAdapter;
    private BalanceBean balanceBean;
    private VipRechargeModelBean vipRechargeModelBean;
    private UploadMvImagesThread uploadMvImagesThread;
    private ChargeRuleDialog chargeRuleDialog = null;
    private UploadDialog uploadDialog;
    private LoadingDailog loadingDailog;
    private AlertView alertView;
    /**
     * True when no cover upload is pending or one has succeeded. It is false from crop result
     * until upload success, and after a failure. The save only runs once this and isSceneCover are
     * both true.
     */
    private boolean isCoverFinish = true;
    /**
     * Number of scene images uploaded successfully in the current run. onFinished compares it with
     * list_file.size() to tell that every image is done.
     */
    private int countNum = 0;
    /**
     * 是否有更新数据
     */
    private boolean isSave = false;
    /**
     * 是否上传封面
     */
    private boolean coverUpload = false;

    @Override
    public void onRequestData(int requsetCode, String... params) {
        // Filled only by request 2; the other codes ignore it.
        HashMap<String, String> maps = new HashMap<>();
        switch (requsetCode) {
            // Codes 1, 4 and 5 need the work id from responseSaveBean, which exists only after a
            // successful save response, so they show a message instead when it is missing.
            case 1:
                if (responseSaveBean != null) {
                    posterPresenter.renderMv(requsetCode, 4, App.loginSmsBean.getUserid(), responseSaveBean.getWorkinfo().getId());
                } else {
                    ToastUtil.showLong("用户账户信息过期,请重新登录");
                }
                break;
            case 2:
                // workinfo and worklist go to the server as JSON strings inside form fields, not
                // as one JSON body.
                maps.put("workinfo", new Gson().toJson(createMvBean.getWorkinfo()));
                maps.put("worklist", new Gson().toJson(createMvBean.getWorklist()));
                Log.i("MDL", "data:" + new Gson().toJson(createMvBean.getWorklist()));
                posterPresenter.saveMvData(requsetCode, 4, App.loginSmsBean.getUserid(), maps);
                break;
            case 3:
                posterPresenter.getMoneyList(requsetCode, 4, App.loginSmsBean.getAppkey(), App.loginSmsBean.getAccesstoken(), App.loginSmsBean.getUserid());
                break;
            case 4:
                if (responseSaveBean != null) {
                    posterPresenter.doPayMvRender(requsetCode, 4, App.loginSmsBean.getUserid(), responseSaveBean.getWorkinfo().getId());
                } else {
                    ToastUtil.showLong("用户信息过期,请重新登录");
                    SPUtils.clearSp(this, "userBean");
                }
                break;
            case 5:
                if (responseSaveBean != null) {
                    String mvId = responseSaveBean.getWorkinfo().getId();
                    posterPresenter.getH5VideoSumPrice(mvId, App.loginSmsBean.getUserid(), requsetCode, 4);
                } else {
                    ToastUtil.show("保存失败");
                }
                break;
            case 6:
                posterPresenter.getVipWithCoupon(requsetCode, 4, App.loginSmsBean.getUserid());
                break;
            case 7:
                posterPresenter.getUserIndexStatus(requsetCode, 4, App.loginSmsBean.getAppkey(), App.loginSmsBean.getAccesstoken(), App.loginSmsBean.getUserid());
                break;
            case 8:
                posterPresenter.judgeUserEligibility(requsetCode, 4, App.loginSmsBean.getUserid());
                break;
            case 9:
                posterPresenter.getOssKey(requsetCode, 4);
                break;
            default:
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
        // initPopopWindow must run before initVipAdapter and before the adapter is set on
        // customGridView_no_enough, because both grids are only found inside the popup layouts it
        // inflates.
        textView_save.setVisibility(View.GONE);
        initPopopWindow();
        initVipAdapter();
        posterPresenter = new PosterPresenter(this);
        Intent intent = getIntent();
        // Both extras are required; getExtras() returns null when the intent carries none, and the
        // casts assume the caller put a CreateMvBean and a list of GalleryModelBean.
        createMvBean = (CreateMvBean) intent.getExtras().getSerializable("work");
        list_gallery = (List<GalleryModelBean>) intent.getExtras().getSerializable("list");
        accountAdapter = new MyAccountAdapter(this, lists, this);
        customGridView_no_enough.setAdapter(accountAdapter);
        editText_nameEdit.setText(createMvBean.getWorkinfo().getTitle());
        editText_descEdit.setText(createMvBean.getWorkinfo().getDesc());
        // Shows the work's existing thumb until the user picks a new cover.
        Glide.with(this).load(createMvBean.getWorkinfo().getThumb()).into(imageView_fengmianImgFlag);
    }

    /**
     * 初始化vip适配器
     */
    private void initVipAdapter() {
        list_vipRecharge = new ArrayList<>();
        list_coupons = new ArrayList<>();
        vipRechargeAdapter = new VipRechargeAdapter(this, list_vipRecharge);
        //设置选中的颜色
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
     * Inflates the balance-enough, balance-not-enough and open-VIP layouts once, so the same views
     * and their text fields are reused every time a popup is shown.
     */
    private void initPopopWindow() {
        popupWindowUtils = PopupWindowUtils.getInstance();
        LayoutInflater inflater = LayoutInflater.from(this);
        // Both balance layouts use the same ids (textView_time_h5, textView_rule_h5,
        // relativeLayout_create_hint), so each lookup has to go through its own root view.
        popupWindowView_enough = inflater.inflate(R.layout.popupwindow_createvideo_enough, null);
        popuWindowView_not_enough = inflater.inflate(R.layout.popupwindow_createvideo_not_enough, null);
        //余额足够
        textView_current_balance_enough = (TextView) popupWindowView_enough.findViewById(R.id.textView_current_balance_enough);
        textView_currentPay_enough = (TextView) popupWindowView_enough.findViewById(R.id.textView_currentPay_enough);
        button_pay_now_enough = (Button) popupWindowView_enough.findViewById(R.id.button_pay_now_enough);
        popupWindowView_enough.findViewById(R.id.textView_rule_h5).setOnClickListener(this);
        textView_time_enough = popupWindowView_enough.findViewById(R.id.textView_time_h5);
        textView_time_enough.setVisibility(View.GONE);
        relativeLayout_create_hint = (RelativeLayout) popupWindowView_enough.findViewById(R.id.relativeLayout_create_hint);
        relativeLayout_create_hint.setVisibility(View.VISIBLE);
        //余额不足够
        textView_current_balance_no_enough = (TextView) popuWindowView_not_enough.findViewById(R.id.textView_current_balance_no_enough);
        textView_currentPay_no_enough = (TextView) popuWindowView_not_enough.findViewById(R.id.textView_currentPay_no_enough);
        customGridView_no_enough = (CustomGridView) popuWindowView_not_enough.findViewById(R.id.accountGrid_no_enough);
        button_recharge_now_enough = (Button) popuWindowView_not_enough.findViewById(R.id.button_recharge_now_enough);
        textView_time_no_enough = (TextView) popuWindowView_not_enough.findViewById(R.id.textView_time_h5);
        textView_time_no_enough.setVisibility(View.GONE);
        popuWindowView_not_enough.findViewById(R.id.textView_rule_h5).setOnClickListener(this);
        relativeLayout_create_hint_no_enough = (RelativeLayout) popuWindowView_not_enough.findViewById(R.id.relativeLayout_create_hint);
        relativeLayout_create_hint_no_enough.setVisibility(View.VISIBLE);
        //开通vip
        opeView = inflater.inflate(R.layout.open_vip_layout_activity, null);
        button_charge_vip = (Button) opeView.findViewById(R.id.button_immediately_create_vip);
        customGridView_vip = (CustomGridView) opeView.findViewById(R.id.customGridView_vip);
        button_charge_vip.setOnClickListener(this);
        niceSpinner = (NiceSpinner) opeView.findViewById(R.id.nice_spinner_open_vip);
        button_recharge_now_enough.setOnClickListener(this);
        // Records the tapped option's id for the charge popup and highlights it. The option whose
        // text is the "other amount" label opens the keyboard so a custom sum can be typed; that
        // text comes back through backEditTextStr.
        customGridView_no_enough.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                charge_id = lists.get(position).getId();
                accountAdapter.setClickTemp(position);
                accountAdapter.notifyDataSetChanged();
                if (lists.get(position).getMoney().equals("其他金额")) {
                    //显示键盘
                    showInputMethod();
                }
            }
        });
        button_pay_now_enough.setOnClickListener(this);
    }

    /**
     * 打开软键盘
     */
    private void showInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput toggles, so if the keyboard is already open this call hides it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void initEvent() {
        imageView_next.setOnClickListener(this);
        button_immediately_create.setOnClickListener(this);
        editText_nameEdit.addTextChangedListener(nameTextWatcher);
        editText_descEdit.addTextChangedListener(descTextWatcher);
        // Registers this activity as dismiss listener of the shared popup, so onDismiss restores
        // the window alpha.
        popupWindowUtils.initPopupWindow(this).setOnDismissListener(this);
        fengmianLayout.setOnClickListener(this);
        imageView_back_create.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.button_immediately_create:
                MobclickAgent.onEvent(this, "MVTemplateRender");
                if (checkInput()) {
                    // Unless a cover upload is still under way, reset so the upload key fetched
                    // later in this flow goes to the scene images, not the cover.
                    coverUpload = coverUpload && !isCoverFinish;
                    createMvBean.getWorkinfo().setTitle(editText_nameEdit.getText().toString());
                    createMvBean.getWorkinfo().setDesc(editText_descEdit.getText().toString());
                    // The VIP flag arrives as text and is compared as a number, so "1" and "1.0"
                    // both count as a VIP template. A VIP template first refreshes the user status
                    // (request 7), which decides whether to upload or to offer VIP.
                    if (Float.parseFloat(createMvBean.getWorkinfo().getVip_template()) == 1) {
                        requestTask(7);
                    } else {
                        /*开始保存*/
                        uploadElementsImage();
                    }
                }
                break;
            case R.id.fengmianLayout:
                //设置封面
                coverUpload = true;
                skipToGallery();
                break;
            case R.id.rightJiantou:
                finish();
                break;
            case R.id.imageView_back_create:
                // Only a saved work has a server id worth handing back; the bundle posted through
                // EventBus carries the updated bean to whichever screen listens for
                // "updateMvBeanId".
                if (isSave) {
                    /**已经保存数据返回给上个activity*/
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "updateMvBeanId");
                    bundle.putSerializable("bean", createMvBean);
                    EventBus.getDefault().post(bundle);
                }
                finish();
                break;
            case R.id.button_pay_now_enough://余额足够支付
                popupWindowUtils.dismissPopupWindow();
                requestTask(4);
                break;
            case R.id.button_immediately_create_vip://立即开通VIP
                if (App.loginSmsBean != null) {
                    MobclickAgent.onEvent(this, "MVGoToVIP");
                    popupWindowUtils.dismissPopupWindow();
                    intent.setClass(this, VipManagerActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.button_recharge_now_enough://余额不足够支付
                int clickTemp = accountAdapter.getClickTemp();
                // The label joins the chosen amount, its currency and its bonus text, for example
                // "充值100元送…".
                popupWindowUtils.setChargeStr("充值" + lists.get(clickTemp).getMoney() + lists.get(clickTemp).getCurrency() + "送" + lists.get(clickTemp).getDonationstr());
                // The "other amount" option uses the typed customeMoney; every other option parses
                // its own money text as a float.
                float money = "其他金额".equals(lists.get(clickTemp).getMoney()) ? customeMoney : Float.parseFloat(lists.get(clickTemp).getMoney());
                // The amount to pay is the chosen amount minus the selected coupon price, floored
                // at 0 and shown with two decimals. For example, 100 − 20 gives "80.00" and 30 −
                // 50 gives "0.00". list_coupons is filled only by response 6; while it is empty,
                // no coupon is deducted. The spinner index matches list_coupons because getData
                // builds the labels in the same order.
                float v = money - (list_coupons.isEmpty() ? 0 : Float.parseFloat(list_coupons.get(niceSpinner.getSelectedIndex()).getPrice()));
                if (v < 0) {
                    v = 0;
                }
                //保留两位小数
                DecimalFormat df = new DecimalFormat("0.00");
                String decimalMoney = df.format(v);
                popupWindowUtils.setOriginalMoney(money);
                popupWindowUtils.setMoney(decimalMoney);
                if (!list_coupons.isEmpty()) {
                    popupWindowUtils.setCouponId(list_coupons.get(niceSpinner.getSelectedIndex()).getId());
                }
                // The charge popup replaces the current one. It gets its level, option id and
                // activity before it is shown, anchored to relativeLayout_create.
                popupWindowUtils.dismissPopupWindow();
                popupWindowUtils.chargeMakePopupWindow(R.layout.popupwindow_charge);
                popupWindowUtils.setLevel(1);
                popupWindowUtils.setId(charge_id);
                popupWindowUtils.setActivity(this);
                popupWindowUtils.showPopupWindowFromBotton(relativeLayout_create, 0, 0);
                MobclickAgent.onEvent(this, "rechangeButtonEdior");
                break;
            // While the rules dialog is open both balance popups are dimmed to 0.3 alpha, and the
            // dismiss listener restores them to 1 whichever one was showing.
            case R.id.textView_rule_h5:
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
     * 检查图片是否需要上传
     */
    private void uploadElementsImage() {
        // Starts a new scene upload run. The count is reset and the queue rebuilt from scratch, so
        // an earlier partial or failed run leaves nothing behind.
        countNum = 0;
        list_file = new ArrayList<>();
        // Only paths that exist as local files are queued. Each one keeps its gallery index i, so
        // the uploaded URL can later be written back over the right entry.
        for (int i = 1; i < list_gallery.size(); i++) {
            //对比路径是否合理
            File file = new File(list_gallery.get(i).getPath());
            if (file.exists()) {
                FileMvModelBean fileMvModelBean = new FileMvModelBean(i, file);
                list_file.add(fileMvModelBean);
            }
        }
        // With local files, the chain continues in backCompressFileMvModel after compression.
        // Without them, the work list is rebuilt from the current paths and saved straight away.
        if (list_file.size() > 0) {
            ToastUtil.show("图片压缩中,请稍后...");
            CompressImageFileModelAsyncTask compressImageFileModelAsyncTask = new CompressImageFileModelAsyncTask(list_file, this, this);
            compressImageFileModelAsyncTask.execute();
            //显示弹框
            loadingDailog = showLoadingDialog2();
        } else {
            // Local paths under /storage are dropped, so only entries that are not local files
            // reach the save request.
            List<String> list = listToArray(list_gallery);
            removeGalleryList(list);
            createMvBean.getWorklist().clear();
            createMvBean.getWorklist().addAll(list);
            requestTask(2);
        }

    }

    /**
     * 跳转到相册
     */
    private void skipToGallery() {
        ImageSelector imageSelector = ImageSelector.create();
        MediaSelectConfig config = new MediaSelectConfig();
        config.setMediaType(10);
        config.setShowCamera(true);
        config.setImageSpanCount(3);
        config.setSelectMode(0);
        imageSelector.setMediaConfig(config);
        // Request code 1 brings the picked image back to onActivityResult.
        imageSelector.startImageAction(this, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; a null data Intent is what skips a cancelled pick or crop.
        switch (requestCode) {
            case 1:
                if (data != null) {
                    ArrayList<String> pathList = data.getStringArrayListExtra("select_result");
                    Intent intent = new Intent();
                    intent.setClass(this, CropActivity.class);
                    // Only the first selected path is cropped. The work's screen type is parsed as
                    // an int so the cropper can pick its frame, and the result returns under
                    // request code 3.
                    intent.putExtra("path", pathList.get(0));
                    intent.putExtra("screenSize", Integer.parseInt(createMvBean.getWorkinfo().getScreentype()));
                    intent.putExtra("sort", "NO_CHANGE");
                    startActivityForResult(intent, 3);
                }
                break;
            case 3:
                if (data != null) {
                    // The cropped file is shown at once, while isCoverFinish stays false until the
                    // background upload succeeds.
                    pathCover = data.getStringExtra("path");
                    File file = new File(pathCover);
                    RequestOptions requestOptions = RequestOptions.skipMemoryCacheOf(false);
                    GlideUtils.loadOptionThumb(CreateMvActivity.this, file.getAbsolutePath(), imageView_fengmianImgFlag, requestOptions);
                    /*开始上传封面到服务器*/
                    isCoverFinish = false;
                    UploadThread uploadThread = new UploadThread();
                    uploadThread.start();
                }
                break;
        }
    }

    public boolean checkInput() {
        // The thumb is set only by a finished cover upload or comes with the passed-in work, so a
        // cover that is still uploading does not pass this check on its own.
        if (createMvBean.getWorkinfo().getThumb().equals("")) {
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
    public void onSuccess(int requsetCode, Object response, int other) {
        super.onSuccess(requsetCode, response, other);
        LoginSmsBean loginBean;
        switch (requsetCode) {
            case 1://渲染开始
                RequestResultBean requestResultBean = (RequestResultBean) response;
                Log.i("MDL", "渲染:" + new Gson().toJson(requestResultBean));
                // Error 0 means the render started, so the user is sent to the works screen.
                if (requestResultBean.getError() == 0) {
                    popupWindowUtils.dismissPopupWindow();
                    skipMainActivity();
                    return;
                }
                // 40021 and 40022 carry price and balance data (parsed from the data's string
                // form) and choose the balance-enough or not-enough popup. The not-enough case
                // also loads the recharge options (request 3).
                if (requestResultBean.getError() == 40021) {
                    balanceBean = new Gson().fromJson(requestResultBean.getData().toString(), BalanceBean.class);
                    textView_currentPay_enough.setText("生成视频需要支付" + balanceBean.getPrice() + "元");
                    textView_current_balance_enough.setText("当前余额" + balanceBean.getAmount() + "元");
                    popupWindowUtils.makePopupWindowFromBottom(popupWindowView_enough);
                    popupWindowUtils.showPopupWindowFromBotton(relativeLayout_create, 0, 0);
                } else if (requestResultBean.getError() == 40022) {
                    balanceBean = new Gson().fromJson(requestResultBean.getData().toString(), BalanceBean.class);
                    textView_currentPay_no_enough.setText("生成视频需要支付" + balanceBean.getPrice() + "元");
                    textView_current_balance_no_enough.setText("当前余额" + balanceBean.getAmount() + "元");
                    requestTask(3);
                    popupWindowUtils.makePopupWindowFromBottom(popuWindowView_not_enough);
                    popupWindowUtils.showPopupWindowFromBotton(relativeLayout_create, 0, 0);
                } else {
                    Toast.makeText(this, requestResultBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 2://保存
                RequestResultBean saveResultBean = (RequestResultBean) response;
                // Error codes 2 and 200 are handled as an expired login: the stored user is
                // cleared and the login screen opened with flag "other".
                if (saveResultBean.getError() == 2 || saveResultBean.getError() == 200) {
                    //账户信息过期
                    SPUtils.clearSp(this, "userBean");
                    ToastUtil.show(saveResultBean.getMsg());
                    Intent intent = new Intent();
                    intent.setClass(this, LoginActivity.class);
                    intent.putExtra("flag", "other");
                    startActivity(intent);
                } else {
                    // data is round-tripped through Gson, JSON to string and back, to turn the
                    // generic payload into a ResponseSaveBean.
                    String jsonObject = new Gson().toJson(saveResultBean.getData());
                    responseSaveBean = new Gson().fromJson(jsonObject, ResponseSaveBean.class);
                    if (responseSaveBean != null) {
                        // Once the server id is copied into workinfo, later saves and the bean
                        // posted on exit refer to the same work. VIP templates go straight to
                        // render; others first check eligibility (request 8).
                        isSave = true;
                        createMvBean.getWorkinfo().setId(responseSaveBean.getWorkinfo().getId());
                        if (Float.parseFloat(createMvBean.getWorkinfo().getVip_template()) == 1) {
                            requestTask(1);
                        } else {
                            requestTask(8);
                        }
                    } else {
                        ToastUtil.show("保存失败,请重试");
                    }
                }
                break;
            case 3:
                MoneyListBean moneyListBean = (MoneyListBean) response;
                lists.clear();
                lists.addAll(moneyListBean.getList());
                accountAdapter.notifyDataSetChanged();
                break;
            case 4:
                RequestResultBean requestResultBean2 = (RequestResultBean) response;
                Log.i("MDL", "支付结果:" + new Gson().toJson(requestResultBean2));
                // A successful payment retries the render (request 1).
                if (requestResultBean2.getError() == 0) {
                    requestTask(1);
                } else {
                    ToastUtil.show(requestResultBean2.getMsg());
                }
                break;
            case 5:
                RequestResultBean requestResultBean3 = (RequestResultBean) response;
                PriceSumBean priceSumBean = (PriceSumBean) requestResultBean3.getData();
                // The amount, price and duration arrive as strings and are parsed as floats before
                // the comparison.
                balanceEnoughOrNotEnough(Float.parseFloat(priceSumBean.getAmount()), Float.parseFloat(priceSumBean.getPrice()), Float.parseFloat(priceSumBean.getDuration()));
                break;
            case 6:
                RequestResultBean requestResultBean4 = (RequestResultBean) response;
                // Refreshes the VIP plans and coupons together. The spinner labels come from
                // getData in the same order as list_coupons, which keeps niceSpinner's selected
                // index valid for list_coupons.
                vipRechargeModelBean = (VipRechargeModelBean) requestResultBean4.getData();
                list_vipRecharge.clear();
                list_vipRecharge.addAll(vipRechargeModelBean.getList());
                vipRechargeAdapter.notifyDataSetChanged();
                list_coupons.clear();
                list_coupons.addAll(vipRechargeModelBean.getCouponList());
                arrayAdapter = new ArrayAdapter(opeView.getContext(), R.layout.item_nicespinner, getData(list_coupons));
                niceSpinner.setAdapter(arrayAdapter);
                // The open-VIP popup is built and shown only after its grid and spinner hold the
                // new data.
                popupWindowUtils.setContext(this);
                popupWindowUtils.makePopupWindowFromBottom(opeView);
                popupWindowUtils.showPopupWindowFromBotton(relativeLayout_create, 0, 0);
                break;
            case 7:
                RequestResultBean requestResultBean5 = (RequestResultBean) response;
                if (requestResultBean5.getError() == 0) {
                    String jsonUser = new Gson().toJson(requestResultBean5.getData());
                    loginBean = new Gson().fromJson(jsonUser, LoginSmsBean.class);
                    // The refreshed user is stored under "userBean" and read back into
                    // App.loginSmsBean, so the global copy matches what was saved.
                    SPUtils.saveObj2SP(getContext(), loginBean, "userBean");
                    App.loginSmsBean = (LoginSmsBean) SPUtils.getObjFromSp(getContext(), "userBean");
                    EventBus.getDefault().post("updateUserStatus");
                    // A VIP or SVIP user goes straight on to upload; anyone else is offered VIP
                    // through request 6.
                    if (App.loginSmsBean.getVip_status() == 1 || App.loginSmsBean.getSvip_status() == 1) {
                        uploadElementsImage();
                    } else {
                        requestTask(6);
                    }
                } else {
                    ToastUtil.show(requestResultBean5.getMsg());
                }
                break;
            case 8:
                RequestResultBean requestResultBean6 = (RequestResultBean) response;
                if (requestResultBean6 != null) {
                    int error = requestResultBean6.getError();
                    if (error == 0) {
                        if (Float.parseFloat(createMvBean.getWorkinfo().getVip_template()) == 1) {
                            requestTask(7);
                        } else {
                            requestTask(1);
                        }
                    } else if (error == -2) {
                        Intent intent = new Intent();
                        alertView = new AlertView("温馨提示", CommonConstants.CREATEWORKHINT, null, null, new String[]{"去充值", "开通VIP", "取消"}, this, AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object object, int position) {
                                if (position == 0) {
                                    intent.setClass(CreateMvActivity.this, MyAccountActivity.class);
                                    startActivity(intent);
                                } else if (position == 1) {
                                    intent.setClass(CreateMvActivity.this, VipManagerActivity.class);
                                    startActivity(intent);
                                } else {
                                    alertView.dismiss();
                                }
                            }
                        }).setCancelable(true);
                        alertView.show();
                    } else {
                        ToastUtil.show(requestResultBean6.getMsg());
                    }

                }
                break;
            case 9:
                RequestResultBean ossResultBean = (RequestResultBean) response;
                if (ossResultBean.getError() == 0) {
                    OssModelBean ossModelBean = (OssModelBean) ossResultBean.getData();
                    // coverUpload decides what the key from request 9 is used for: true from
                    // tapping the cover until its key arrives, otherwise false. Both flows share request 9,
                    // so the flag's value when the response arrives picks the branch.
                    if (!coverUpload) {
                        uploadDialog = new UploadDialog(CreateMvActivity.this, R.style.customDialog, R.layout.dialpg_uploadfile, 0, list_file.size(), "图片正在上传");
                        uploadDialog.customShow(true);
                        uploadMvImagesThread = new UploadMvImagesThread(list_file, this, ossModelBean);
                        uploadMvImagesThread.start();
                    } else {
                        coverUpload = false;
                        upLoadCoverToServer(new File(pathCover), ossModelBean);
                    }
                } else {
                    ToastUtil.show(ossResultBean.getMsg());
                }
                break;
        }
    }

    @Override
    public void onError(int requsetCode, int responseCode, String responseString, int other) {
        super.onError(requsetCode, responseCode, responseString, other);
        switch (requsetCode) {
            case 1:
                Toast.makeText(this, "生成失败", Toast.LENGTH_SHORT).show();
                break;
            case 8:
                Log.i("MDL", "status:" + responseCode + " desc:" + responseString + " type:" + other);
                break;

        }
    }

    /**
     * 判断余额是否足够
     *
     * @param amoung_price 余额
     * @param price        金额
     * @param time         时间
     */
    private void balanceEnoughOrNotEnough(float amoung_price, float price, float time) {
        // Equal balance and price count as enough. The duration is rounded up to whole seconds
        // before formatting, so 12.3 s is shown as 13 s.
        if (amoung_price >= price) {
            //显示popupwindow
            textView_currentPay_enough.setText("生成视频需要支付" + price + "元");
            textView_current_balance_enough.setText("当前余额" + amoung_price + "元");
            textView_time_enough.setText("视频时长 " + DateUtils.secondTFormat((int) Math.ceil(time)));
            popupWindowUtils.makePopupWindowFromBottom(popupWindowView_enough);
            popupWindowUtils.showPopupWindowFromBotton(relativeLayout_create, 0, 0);
        } else {
            textView_currentPay_no_enough.setText("生成视频需支付" + price + "元");
            textView_current_balance_no_enough.setText("当前余额:￥" + amoung_price + "元");
            textView_time_no_enough.setText("视频时长 " + DateUtils.secondTFormat((int) Math.ceil(time)));
            //加载充值额度
            requestTask(3);
            popupWindowUtils.makePopupWindowFromBottom(popuWindowView_not_enough);
            popupWindowUtils.showPopupWindowFromBotton(relativeLayout_create, 0, 0);
        }
    }

    /**
     * 充值操作
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getChargeResult(String result) {
        popupWindowUtils.dismissPopupWindow();
        if (result.equals("success")) {
            requestTask(6);
        } else if (result.equals("failure")) {
            requestTask(6);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before obtainData has created the popup
        // helper.
        if(popupWindowUtils!=null){
            popupWindowUtils.dismissPopupWindow();
        }
    }

    /**
     * PopupWindow不见了之后取消屏幕成透明色
     */
    @Override
    public void onDismiss() {
        // Sets the window back to full opacity when any popup registered in initEvent closes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

    /**
     * Custom recharge amount typed in the "other amount" field, used in place of a listed amount.
     */
    private int customeMoney;

    /**
     * 输入框的金额值
     *
     * @param str 金额
     */
    @Override
    public void backEditTextStr(String str) {
        // Empty text counts as 0. Any other text goes through Integer.parseInt, so only whole
        // numbers parse; text such as "12.5" throws NumberFormatException.
        if (str.equals("") || str == null) {
            customeMoney = 0;
        } else {
            customeMoney = Integer.parseInt(str);
        }
    }

    /**
     * 上传接口
     */
    @Override
    public void onSuccess(String json, int index) {
        // index is the position in list_file. Its stored gallery position is where the returned
        // URL replaces the local path, so that removeGalleryList keeps the entry later.
        UploadImgBean uploadImgBean = new Gson().fromJson(json, UploadImgBean.class);
        if (uploadImgBean.getError() == 1) ToastUtil.show(uploadImgBean.getMsg());
        int position = list_file.get(index).getPosition();
        list_gallery.get(position).setPath("" + uploadImgBean.getData().getUrl());
        countNum++;
    }

    @Override
    public void onError(String message, int index) {
        // One failed image resets the count and closes the dialog, so countNum can no longer reach
        // list_file.size() in this run and onFinished does not save.
        countNum = 0;
        uploadDialog.dismiss();
        if (NetWorkUtils.getAPNType(this) == NetWorkUtils.NETWORK_NONE) {
            ToastUtil.show("没有网络");
        } else {
            ToastUtil.show(R.string.upload_failure);
        }
    }

    @Override
    public void progress(long total, long current, int index) {
        // Percent of the current file. For example 512 of 2048 bytes gives 25. The image counter
        // is 1-based, so after two successes it shows image 3.
        uploadDialog.setMessage((int) ((current * 1.0 / total) * 100));
        uploadDialog.setCurrentImage(countNum + 1);
    }

    /**
     * Set when every scene image has uploaded. Together with isCoverFinish it decides which of the
     * two uploads, scene or cover, finishing last triggers the save.
     */
    private boolean isSceneCover = false;

    @Override
    public void onFinished(int index) {
        uploadDialog.setMessage(100);
        // Runs only when every queued image succeeded. If the cover is still uploading the save is
        // left to the cover's onFinished; otherwise it runs here and both flags are cleared.
        if (countNum == list_file.size()) {
            List<String> list = listToArray(list_gallery);
            removeGalleryList(list);
            createMvBean.getWorklist().clear();
            createMvBean.getWorklist().addAll(list);
            uploadDialog.dismiss();
            isSceneCover = true;
            if (isSceneCover && isCoverFinish) {
                requestTask(2);
                isSceneCover = false;
                isCoverFinish = false;
            }
        }

    }

    /**
     * 删除List集合里以/storage开头的文件
     */
    private void removeGalleryList(List<String> list) {
        // Removing through the iterator avoids the ConcurrentModificationException that a list
        // remove inside a for-each loop would raise.
        for (Iterator<String> iterator = list.iterator(); iterator.hasNext(); ) {
            String str = iterator.next();
            if (str.startsWith("/storage")) {
                iterator.remove();
            }
        }
    }

    @Override
    public void onCancelled(String message, int index) {
        ToastUtil.showLong("上传取消");
        uploadDialog.dismiss();
    }

    /**
     * TextView变换名字事件
     */
    TextWatcher nameTextWatcher = new TextWatcher() {
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            /** 得到光标开始和结束位置,超过最大数后记录刚超出的数字索引进行控制  */
            Editable editable = editText_nameEdit.getText();
            int len = editable.length();
            if (len > nameMaxLength) {
                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                //截取新字符串
                String newStr = str.substring(0, nameMaxLength);
                // setText fires this watcher again, but the new text is within the limit, so the
                // nested call changes nothing.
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
        public void afterTextChanged(Editable editable) {
            editStart = editText_nameEdit.getSelectionStart();
            editEnd = editText_nameEdit.getSelectionEnd();
            if (editText_nameEdit.getText().toString().length() > nameMaxLength) {
                SmartToast.showText("你输入的字数已经超过了限制！");
            }
        }
    };

    /**
     * TextView变换描述事件
     */
    TextWatcher descTextWatcher = new TextWatcher() {
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            /** 得到光标开始和结束位置,超过最大数后记录刚超出的数字索引进行控制  */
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
        public void afterTextChanged(Editable editable) {
            editStart = editText_descEdit.getSelectionStart();
            editEnd = editText_descEdit.getSelectionEnd();
            if (editText_descEdit.getText().toString().length() > descMaxLength) {
                SmartToast.showText("你输入的字数已经超过了限制！");
            }
        }
    };

    /**
     * 开启子线程上传封面
     */
    class UploadThread extends Thread {
        @Override
        public void run() {
            super.run();
            File file = new File(pathCover);
            int max_size = 5;
            // The size is in megabytes, so 7.2 goes to compression and 3.0 is posted straight on.
            double size = FileSizeUtils.getFileOrFilesSize(pathCover, FileSizeUtils.SIZETYPE_MB);
            Log.i("KFC", "size:" + size);
            if (size > max_size) {
                tinyImageFile(file, max_size);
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
    public void backCompressFileMvModel(List<FileMvModelBean> list) {
        loadingDailog.dismiss();
        list_file.clear();
        list_file.addAll(list);
        requestTask(9);
    }

    @Override
    public void backCompressFile(List<File> files) {

    }

    /**
     * handler更新ui操作
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String path = msg.getData().getString("path");
                    pathCover = path;
                    // coverUpload is still true from the cover tap, so the response to this
                    // request uploads the cover.
                    requestTask(9);
                    break;
                case 2:
                    String compressedPath = msg.getData().getString("path");
                    tinyImageFile(new File(compressedPath), 5);
                    break;
                case 3:
                    ToastUtil.show("压缩失败");
                    coverUpload = false;
                    break;
            }
        }
    };

    /**
     * tiny压缩
     */
    private void tinyImageFile(File file, double max_size) {
        // Does nothing when the file is already within max_size. Its callers only call it for
        // larger files.
        double size = FileSizeUtils.getFileOrFilesSize(file.getPath(), FileSizeUtils.SIZETYPE_MB);
        if (size > max_size) {
            // Each pass compresses once and re-measures the output. Output still above max_size is
            // posted back as message 2, which calls this method again, so compression repeats
            // until the file fits. A failed compression posts message 3 and requests nothing further.
            Tiny.getInstance().source(file).asFile().compress(new FileCallback() {
                @Override
                public void callback(boolean isSuccess, String outfile) {
                    if (isSuccess) {
                        double size = FileSizeUtils.getFileOrFilesSize(outfile, FileSizeUtils.SIZETYPE_MB);
                        Log.i("KFC", "压缩后的图片:" + size);
                        if (size > max_size) {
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
     * 上传封面
     */
    private void upLoadCoverToServer(File file, OssModelBean ossModelBean) {
        // Uploads the single cover file with the given key on its own thread, with an inline
        // callback that does not touch the scene dialog's progress.
        ArrayList<File> list = new ArrayList<>();
        list.add(file);
        UploadImagesThread uploadImagesThread = new UploadImagesThread(list, new XUploadFilesCallback() {
            @Override
            public void onSuccess(String json, int index) {
                // A successful cover makes its URL the work's thumb, so checkInput passes and the
                // next save sends the uploaded cover.
                isCoverFinish = true;
                UploadImgBean uploadImgBean = new Gson().fromJson(json, UploadImgBean.class);
                createMvBean.getWorkinfo().setThumb(uploadImgBean.getData().getUrl());
            }

            @Override
            public void onError(String message, int index) {
                Log.i("KFC", "message:" + message);
                Log.i("KFC", "封面图片上传失败");
                // A failed cover upload keeps the save gated until the cover is picked and uploaded
                // again, so the user is told.
                isCoverFinish = false;
                ToastUtil.show("封面上传失败");
            }

            @Override
            public void onFinished(int index) {
                // Saves here only when the scene upload already finished while the cover was still
                // uploading. In that case the scene onFinished skipped the save, and this call
                // rebuilds the work list and sends request 2 instead.
                if (isSceneCover && isCoverFinish) {
                    List<String> list = listToArray(list_gallery);
                    removeGalleryList(list);
                    createMvBean.getWorklist().clear();
                    createMvBean.getWorklist().addAll(list);
                    uploadDialog.dismiss();
                    requestTask(2);
                    isCoverFinish = false;
                    isSceneCover = false;
                }
            }

            @Override
            public void onCancelled(String message, int index) {

            }

            @Override
            public void progress(long total, long current, int index) {

            }
        }, ossModelBean);
        uploadImagesThread.start();
    }

    /**
     * 跳转到作品页
     */
    private void skipMainActivity() {
        // Opens the works screen with flag 1 and position 2 in its extras. It then closes this
        // screen and, through the activity stack helper, the screen registered as
        // "GalleryMvActivity", so back does not return to the editor.
        Intent intent = new Intent();
        intent.setClass(this, WorkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("flag", 1);
        //跳转至作品
        bundle.putInt("position", 2);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
        //从集合中移除GalleryMvActivity
        ActivityStackManager.getInstance().finishActivity("GalleryMvActivity");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This does the same as the back arrow. Only the back key is consumed here; other keys
        // keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isSave) {
                /**已经保存数据返回给上个activity*/
                Bundle bundle = new Bundle();
                bundle.putString("type", "updateMvBeanId");
                bundle.putSerializable("bean", createMvBean);
                EventBus.getDefault().post(bundle);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }


    /**
     * 将GalleryModelBean转为String
     */
    private List<String> listToArray(List<GalleryModelBean> list) {
        // Starts at index 1 like uploadElementsImage, so the positions stored there match the
        // gallery entries converted here. A gallery of 4 entries yields 3 paths.
        List<String> list_str = new ArrayList<>();
        for (int i = 1; i < list.size(); i++) {
            list_str.add(list.get(i).getPath());
        }
        return list_str;
    }

    /**
     * 获取优惠券说明集合
     */
    private List<String> getData(List<VipRechargeModelBean.CouponListBean> list) {
        // Builds the spinner labels from each coupon's explanation in list order; onClick relies
        // on this order to map the spinner's selected index back to list_coupons.
        List<String> list_coupon = new ArrayList<>();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            list_coupon.add(list.get(i).getExplain());
        }
        return list_coupon;
    }
}
