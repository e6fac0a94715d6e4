/*
 * Lets the user finish an H5 video work passed in through the intent by setting a cover image, a
 * title and a description, then starting the render. Pressing create may first check VIP status.
 * It then compresses and uploads local picture elements, saves the work and asks the server to
 * render it. Every network call goes through requestTask with a numeric code that onRequestData
 * and onSuccess both switch on, so each response starts the next request. When rendering needs
 * payment, bottom popups offer balance payment, a recharge or a VIP package, and a charge result
 * arriving over EventBus restarts the chain. The cover upload and the scene upload run separately
 * and meet through the isCoverFinish and isSceneCover flags before the save.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.OnBackCompressFileListener;
import com.selnetec.chuangyingdiy.callback.OnBackStringListen;
import com.selnetec.chuangyingdiy.callback.XUploadFilesCallback;
import com.selnetec.chuangyingdiy.dialog.UploadDialog;
import com.selnetec.chuangyingdiy.model.bean.BalanceBean;
import com.selnetec.chuangyingdiy.model.bean.FileMvModelBean;
import com.selnetec.chuangyingdiy.model.bean.H5VideoEditBean1;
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
import com.selnetec.chuangyingdiy.utils.upload.CompressImageFileAysnctask;
import com.selnetec.chuangyingdiy.utils.upload.UploadImagesThread;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own listener for clicks and popup dismissal, for the scene image upload callbacks,
 * for the custom amount typed into the recharge grid, and for the results of image compression.
 */
public class CreateH5Activity extends BaseActivity implements View.OnClickListener, PopupWindow.OnDismissListener, XUploadFilesCallback, OnBackStringListen, OnBackCompressFileListener {

    @BindView(R.id.relativeLayout_create)
    RelativeLayout relativeLayout_create;
    @BindView(R.id.imageView_back_create)
    ImageView imageView_back_create;
    @BindView(R.id.fengmianImg)
    ImageView imageView_cover;
    @BindView(R.id.fengmianImgFlag)
    ImageView imageView_fengmianImgFlag;
    @BindView(R.id.fengmianLayout)
    RelativeLayout fengmianLayout;
    @BindView(R.id.nameEdit)
    EditText editText_nameEdit;
    @BindView(R.id.descEdit)
    EditText editText_descEdit;
    @BindView(R.id.rightJiantou)
    ImageView imageView_next;
    @BindView(R.id.button_immediately_create)
    Button button_immediately_create;
    @BindView(R.id.textView_save)
    TextView textView_save;

    /**
     * Character limits that the two text watchers below enforce by cutting longer input down to
     * these lengths.
     */
    private int nameMaxLength = 30;
    private int descMaxLength = 255;
    /**
     * Local path of the cover the user picked and cropped, replaced by the compressed file's path
     * before upload; it stays empty until a cover is picked.
     */
    private String pathCover = "";
    /**
     * Backs accountAdapter and is refreshed in place with clear and addAll, so the adapter keeps
     * the same list instance.
     */
    private ArrayList<MoneyListBean.MoneyBean> lists = new ArrayList<>();

    private BalanceBean balanceBean;

    private MyAccountAdapter accountAdapter;
    private CustomGridView customGridView_no_enough;//不足够
    private CustomGridView customGridView_vip;
    private VipRechargeAdapter vipRechargeAdapter;
    private List<VipRechargeModelBean.ListBean> list_vipRecharge;
    private TextView textView_time_no_enough;
    private TextView textView_current_balance_no_enough, textView_currentPay_no_enough;
    private ChargeRuleDialog chargeRuleDialog = null;

    /**
     * Set only by a successful save (code 2). The render, price and payment requests all send its
     * work id, so they cannot proceed without it.
     */
    private ResponseSaveBean responseSaveBean;//保存返回对象

    /**
     * Id of the recharge option last tapped in the not-enough grid, handed to the charge popup by
     * the recharge button.
     */
    private int charge_id;

    private View popupWindowView_enough, popuWindowView_not_enough, open_vip;

    private UploadDialog uploadDialog;

    private TextView textView_current_balance_enough, textView_currentPay_enough;

    private TextView textView_time_enough;
    private LoadingDailog loadingDailog;
    private PosterPresenter posterPresenter;
    private PopupWindowUtils popupWindowUtils;
    /**
     * Starts true so the scene upload can save on its own when no cover is being uploaded. It
     * turns false while a cover upload runs and true again once that upload succeeds or fails.
     */
    private boolean isCoverFinish = true;
    /**
     * Set once every scene image has uploaded. The save runs only when both this flag and
     * isCoverFinish are true, and both are then cleared.
     */
    private boolean isSceneCover = false;

    private Button button_pay_now_enough, button_recharge_now_enough, button_charge_vip;

    private VipRechargeModelBean vipRechargeModelBean;
    private H5VideoEditBean1 h5VideoEditBean;
    /**
     * Number of scene images uploaded so far; onFinished compares it with list_elements.size() to
     * recognise the last upload.
     */
    private int countNum = 0;
    private List<File> list_file;
    private boolean isSave = false;
    /**
     * Picture elements whose src is a local file still present. Upload results rewrite their src
     * by index, so this list and list_file must keep the same order.
     */
    private List<H5VideoEditBean1.WorklistBean.PagesBean.ElementsBean> list_elements = null;
    private UploadImagesThread uploadImagesThread = null;
    private int customeMoney;
    /**
     * Chooses which upload the upload-config response (code 8) starts: true for the cover, false
     * for the scene images.
     */
    private boolean coverUpload = false;//是否是封面上传


    /**
     * 请求网络入口
     *
     * @param requestCode
     * @param strings
     */
    @Override
    public void onRequestData(int requestCode, String... strings) {
        // Only the save branch fills this map, with the work info and the page list each
        // serialized to JSON.
        HashMap<String, String> map = new HashMap<>();
        // Each requestCode is passed to the presenter and comes back as the code of onSuccess or
        // onError, so onRequestData, onSuccess and onError must keep the same numbering.
        switch (requestCode) {
            case 3://充值金额列表
                posterPresenter.getMoneyList(requestCode, 4, App.loginSmsBean.getAppkey(), App.loginSmsBean.getAccesstoken(), App.loginSmsBean.getUserid());
                break;
            case 1://生成视频
                // Rendering uses the id returned by a save, so it is refused until code 2 has
                // succeeded.
                if (responseSaveBean != null) {
                    posterPresenter.getH5VideoRenderData(App.loginSmsBean.getUserid(), responseSaveBean.getWorkinfo().getId(), false, requestCode, 4);
                } else {
                    ToastUtil.showLong("用户账户信息过期,请重新登录");
                }
                break;
            case 2://保存
                // Once a save has set the work id, later saves send that id inside the work info.
                map.put("workinfo", new Gson().toJson(h5VideoEditBean.getWorkinfo()));
                map.put("worklist", new Gson().toJson(h5VideoEditBean.getWorklist()));
                posterPresenter.saveH5VideoData(App.loginSmsBean.getUserid(), map, requestCode, 4);
                break;
            case 5://总金额
                if (responseSaveBean != null) {
                    String id = responseSaveBean.getWorkinfo().getId();
                    posterPresenter.getH5VideoSumPrice(id, App.loginSmsBean.getUserid(), requestCode, 4);
                } else {
                    ToastUtil.show("保存失败");
                }

                break;
            case 4://余额支付
                // Without a saved work there is nothing to pay for, so the stored user entry is
                // cleared as well as showing the toast.
                if (responseSaveBean != null) {
                    posterPresenter.doPayH5Video(responseSaveBean.getWorkinfo().getId(), App.loginSmsBean.getUserid(), requestCode, 4);
                } else {
                    ToastUtil.showLong("用户信息过期,请重新登录");
                    SPUtils.clearSp(this, "userBean");
                }

                break;
            case 6://vip充值列表
                posterPresenter.rechargeVip(requestCode, 4, App.loginSmsBean.getUserid());
                break;
            case 7://用户状态
                posterPresenter.getUserIndexStatus(requestCode, 4, App.loginSmsBean.getAppkey(), App.loginSmsBean.getAccesstoken(), App.loginSmsBean.getUserid());
                break;
            case 8://oss上传配置
                posterPresenter.getOssKey(requestCode, 4);
        }
    }

    /**
     * 请求网络成功
     *
     * @param code
     * @param response
     */
    @Override
    public void onSuccess(int code, Object response, int identityCode) {
        // The base class handles the response first. Each case then casts the response by request
        // code, and each cast must match what the presenter returns for that code.
        super.onSuccess(code, response, identityCode);
        switch (code) {
            case 3:
                MoneyListBean moneyListBean = (MoneyListBean) response;
                lists.clear();
                lists.addAll(moneyListBean.getList());
                accountAdapter.notifyDataSetChanged();
                break;
            case 2:
                RequestResultBean saveResultBean = (RequestResultBean) response;
                // Error codes 2 and 200 are handled as an ended session: the stored user is
                // removed and the login screen opens with flag other.
                if (saveResultBean.getError() == 2 || saveResultBean.getError() == 200) {
                    SPUtils.clearSp(this, "userBean");
                    ToastUtil.show(saveResultBean.getMsg());
                    Intent intent = new Intent();
                    intent.setClass(this, LoginActivity.class);
                    intent.putExtra("flag", "other");
                    startActivity(intent);
                } else {
                    // The payload is serialized and parsed again with Gson to turn the generic
                    // data object into a ResponseSaveBean.
                    responseSaveBean = new Gson().fromJson(new Gson().toJson(saveResultBean.getData()), ResponseSaveBean.class);
                    if (responseSaveBean != null) {//保存网络请求成功
                        isSave = true;
                        // Copying the id into the local work lets a back press pass it on and
                        // makes later saves target the same work.
                        h5VideoEditBean.getWorkinfo().setId(responseSaveBean.getWorkinfo().getId());
                        // A successful save goes straight on to the render request.
                        requestTask(1);
                    } else {
                        ToastUtil.show("保存失败,请重试");
                    }

                }

                break;
            case 1:
                RequestResultBean requestResultBean2 = (RequestResultBean) response;
                if (requestResultBean2.getError() == 0) {//生成成功
                    popupWindowUtils.dismissPopupWindow();
                    skipMainActivity();
                } else if (requestResultBean2.getError() == 40003) {//需要支付
                    // The price response opens a payment popup, and a successful payment then asks
                    // for the render again.
                    requestTask(5);
                } else {
                    ToastUtil.show("生成失败");
                }

                break;
            //总金额计算
            case 5:
                RequestResultBean requestResultBean = (RequestResultBean) response;
                PriceSumBean priceSumBean = (PriceSumBean) requestResultBean.getData();
                // All three values arrive as strings and are parsed as floats. The balance is
                // compared with the price to choose the popup, and the duration is shown in it.
                balanceEnoughOrNotEnough(Float.parseFloat(priceSumBean.getAmount()), Float.parseFloat(priceSumBean.getPrice()), Float.parseFloat(priceSumBean.getDuration()));
                break;
            case 4:
                RequestResultBean requestResultBean3 = (RequestResultBean) response;
                if (requestResultBean3.getError() == 0) {
                    // After a successful balance payment the render is requested again.
                    requestTask(1);
                } else {
                    ToastUtil.show(requestResultBean3.getMsg());
                }
                break;
            case 8:
                RequestResultBean ossResultBean = (RequestResultBean) response;
                if (ossResultBean.getError() == 0) {
                    OssModelBean ossModelBean = (OssModelBean) ossResultBean.getData();
                    // The same upload config serves both uploads. coverUpload, set by the last tap
                    // on either the cover area or the create button, decides which upload starts.
                    if (!coverUpload) {
                        uploadDialog = new UploadDialog(CreateH5Activity.this, R.style.customDialog, R.layout.dialpg_uploadfile, 0, list_file.size(), "正在上传");
                        uploadDialog.show();
                        uploadImagesThread = new UploadImagesThread(list_file, this, ossModelBean);
                        uploadImagesThread.start();
                    } else {
                        // Clearing isCoverFinish holds back the save that the scene upload would
                        // start until this cover upload has ended.
                        isCoverFinish = false;
                        upLoadCoverToServer(new File(pathCover), ossModelBean);
                    }

                } else {
                    ToastUtil.show(ossResultBean.getMsg());
                }
                break;
            case 6:
                RequestResultBean requestResultBean5 = (RequestResultBean) response;
                vipRechargeModelBean = (VipRechargeModelBean) requestResultBean5.getData();
                list_vipRecharge.clear();
                list_vipRecharge.addAll(vipRechargeModelBean.getList());
                vipRechargeAdapter.notifyDataSetChanged();

                // The VIP package popup opens only after its list has been loaded into the grid.
                popupWindowUtils.makePopupWindowFromBottom(open_vip);
                popupWindowUtils.showPopupWindowFromBotton(relativeLayout_create, 0, 0);
                break;
            case 7:
                RequestResultBean requestResultBean6 = (RequestResultBean) response;
                if (requestResultBean6.getError() == 0) {
                    String userBeanStr = new Gson().toJson(requestResultBean6.getData());
                    LoginSmsBean loginSmsBean = new Gson().fromJson(userBeanStr, LoginSmsBean.class);
                    SPUtils.saveObj2SP(getContext(), loginSmsBean, "userBean");
                    // The user is written to storage and then read back, so App.loginSmsBean
                    // matches the stored copy.
                    App.loginSmsBean = (LoginSmsBean) SPUtils.getObjFromSp(getContext(), "userBean");
                    EventBus.getDefault().post("updateUserStatus");
                    // level_dateline is in seconds and is multiplied by 1000L, which keeps the
                    // product in long arithmetic, before comparing it with milliseconds. A value
                    // of 0 gives 0, which is never later than now, so it counts as expired.
                    if (Float.parseFloat(loginSmsBean.getLevel()) == 1 || loginSmsBean.getLevel_dateline() * 1000L <= System.currentTimeMillis()) {//普通用户或者vip过期
                        requestTask(6);
                    } else {
                        uploadElementsImage(getNeedUploadImage());
                    }
                } else {
                    ToastUtil.show(requestResultBean6.getMsg());
                }
                break;
        }
    }

    @Override
    public void onError(int requestCode, int code, String msg, int identityCode) {
        super.onError(requestCode, code, msg, identityCode);
        // Only a failed render shows its own toast; other request codes get nothing beyond
        // super.onError.
        if (requestCode == 1) {
            Toast.makeText(CreateH5Activity.this, "生成失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_create);
        // ButterKnife can bind the @BindView fields only after setContentView, so these two calls
        // must stay in this order.
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        EventBus.getDefault().register(this);
        posterPresenter = new PosterPresenter(this);

        textView_save.setVisibility(View.GONE);//创建没有保存按钮所以隐藏

        // initPopopWindow must run before the adapters are attached, because it creates both
        // custom grid views from the popup layouts.
        initPopopWindow();

        initVipAdapter();

        // The launching intent must carry the work under the key work. Without it this line or the
        // next one throws a NullPointerException.
        h5VideoEditBean = (H5VideoEditBean1) getIntent().getExtras().getSerializable("work");

        accountAdapter = new MyAccountAdapter(CreateH5Activity.this, lists, CreateH5Activity.this);
        customGridView_no_enough.setAdapter(accountAdapter);

        editText_nameEdit.setText(h5VideoEditBean.getWorkinfo().getTitle());
        editText_descEdit.setText(h5VideoEditBean.getWorkinfo().getDesc());
        // Shows the existing thumb until the user picks a new cover.
        Glide.with(this).load(h5VideoEditBean.getWorkinfo().getThumb()).into(imageView_fengmianImgFlag);

    }

    private void initVipAdapter() {
        list_vipRecharge = new ArrayList<>();
        vipRechargeAdapter = new VipRechargeAdapter(this, list_vipRecharge);
        // Tapping a package only marks it as selected; the VIP charge button reads that mark
        // through getClickTemp.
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
     * 设置popupwindow
     */
    private void initPopopWindow() {
        popupWindowUtils = PopupWindowUtils.getInstance();

        LayoutInflater inflater = LayoutInflater.from(this);
        // Both payment popups and the VIP popup are inflated once here and reused each time a
        // price or a package list comes back.
        popupWindowView_enough = inflater.inflate(R.layout.popupwindow_createvideo_enough, null);
        popuWindowView_not_enough = inflater.inflate(R.layout.popupwindow_createvideo_not_enough, null);
        /**
         * 余额足够
         */
        textView_current_balance_enough = popupWindowView_enough.findViewById(R.id.textView_current_balance_enough);
        textView_currentPay_enough = popupWindowView_enough.findViewById(R.id.textView_currentPay_enough);
        button_pay_now_enough = popupWindowView_enough.findViewById(R.id.button_pay_now_enough);//支付按钮
        popupWindowView_enough.findViewById(R.id.textView_rule_h5).setOnClickListener(this);//执行规则的点击事件
        popupWindowView_enough.findViewById(R.id.relativeLayout_charge_rule).setVisibility(View.VISIBLE);
        textView_time_enough = popupWindowView_enough.findViewById(R.id.textView_time_h5);
        popupWindowView_enough.findViewById(R.id.relativeLayout_create_hint).setVisibility(View.VISIBLE);
        /**
         * 余额不足够
         */
        textView_current_balance_no_enough = popuWindowView_not_enough.findViewById(R.id.textView_current_balance_no_enough);
        textView_currentPay_no_enough = popuWindowView_not_enough.findViewById(R.id.textView_currentPay_no_enough);
        customGridView_no_enough = popuWindowView_not_enough.findViewById(R.id.accountGrid_no_enough);
        button_recharge_now_enough = popuWindowView_not_enough.findViewById(R.id.button_recharge_now_enough);
        popuWindowView_not_enough.findViewById(R.id.relativeLayout_charge_rule).setVisibility(View.VISIBLE);

        textView_time_no_enough = popuWindowView_not_enough.findViewById(R.id.textView_time_h5);
        popuWindowView_not_enough.findViewById(R.id.textView_rule_h5).setOnClickListener(this);//执行规则的点击事件
        popuWindowView_not_enough.findViewById(R.id.relativeLayout_create_hint).setVisibility(View.VISIBLE);

        /**
         * 开通vip
         */
        open_vip = inflater.inflate(R.layout.open_vip_layout_activity, null);
        button_charge_vip = open_vip.findViewById(R.id.button_immediately_create_vip);
        customGridView_vip = open_vip.findViewById(R.id.customGridView_vip);


        button_charge_vip.setOnClickListener(this);
        button_recharge_now_enough.setOnClickListener(this);
        customGridView_no_enough.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the tapped option's id for the recharge button and highlights the tapped
                // cell.
                charge_id = lists.get(position).getId();
                accountAdapter.setClickTemp(position);
                accountAdapter.notifyDataSetChanged();//刷新适配器

                // Choosing the other-amount entry opens the keyboard for a custom sum. The
                // activity is passed to the adapter, and the sum comes back to it through
                // backEditTextStr.
                if (lists.get(position).getMoney().equals("其他金额")) {
                    showInputMethod();//输入法弹出
                }
            }
        });
        button_pay_now_enough.setOnClickListener(this);

    }

    private void showInputMethod() {
        //切换软键盘显示
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);//这个方法是获取InputMethodManager实例的
        // toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void initEvent() {
        imageView_next.setOnClickListener(this);
        button_immediately_create.setOnClickListener(this);

        editText_nameEdit.addTextChangedListener(nameTextWatcher);
        editText_descEdit.addTextChangedListener(descTextWatcher);

        // popupWindowUtils must already exist, so this relies on obtainData having run. The
        // activity is registered so that the window alpha is restored when a popup closes.
        popupWindowUtils.initPopupWindow(this).setOnDismissListener(this);//阴影背景
        fengmianLayout.setOnClickListener(this);
        imageView_back_create.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageView_back_create:
                // Once a save has happened, the work carrying its new id is posted over EventBus
                // before this screen closes.
                if (isSave) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "updateBeanId");
                    bundle.putSerializable("bean", h5VideoEditBean);
                    EventBus.getDefault().post(bundle);
                }
                finish();
                break;
            case R.id.fengmianLayout:
                // Marks the next upload-config response as belonging to a cover upload.
                coverUpload = true;
                skipToGallery();
                break;
            case R.id.rightJiantou:
                finish();
                break;
            case R.id.button_immediately_create:
                MobclickAgent.onEvent(this, "videoTemplateRender");
                // Resets the flag so that the config response uploads scene images rather than the
                // cover.
                coverUpload = false;
                if (checkInput()) {
                    h5VideoEditBean.getWorkinfo().setTitle(editText_nameEdit.getText().toString());
                    h5VideoEditBean.getWorkinfo().setDesc(editText_descEdit.getText().toString());
                    //vip模板
                    if (Float.parseFloat(h5VideoEditBean.getWorkinfo().getVip_template()) == 1) {
                        requestTask(7);
                    } else {//普通模板
                        // getNeedUploadImage rebuilds list_elements on each call, so the list
                        // passed on is the one built by the second call.
                        if (!getNeedUploadImage().isEmpty()) {//需要上传的素材
                            uploadElementsImage(getNeedUploadImage());
                        } else {//不需要上传素材
                            requestTask(2);
                        }
                    }
                }
                break;
            case R.id.button_pay_now_enough:
                popupWindowUtils.dismissPopupWindow();
                requestTask(4);//余额支付
                break;
            case R.id.button_immediately_create_vip:
                if (App.loginSmsBean != null) {
                    popupWindowUtils.dismissPopupWindow();
                    // getClickTemp gives the index of the package tapped in the VIP grid, and that
                    // index must lie within list_vipRecharge.
                    int clickTemp = vipRechargeAdapter.getClickTemp();
                    popupWindowUtils.setLevel(list_vipRecharge.get(clickTemp).getLevel());
                    popupWindowUtils.setMoney(list_vipRecharge.get(clickTemp).getMoney());
                    popupWindowUtils.chargeMakePopupWindow(R.layout.popupwindow_charge);
                    // The id arrives as text and is parsed as a float, then truncated, so 7.0
                    // becomes 7.
                    popupWindowUtils.setId((int) Float.parseFloat(list_vipRecharge.get(clickTemp).getId()));
                    popupWindowUtils.setActivity(this);
                    popupWindowUtils.showPopupWindowFromBotton(relativeLayout_create, 0, 0);
                }

                break;
            case R.id.button_recharge_now_enough:
                int clickTemp = accountAdapter.getClickTemp();
                // The other-amount entry uses the typed customeMoney, so 50 gives money 50. Any
                // other entry uses its own money text.
                String money = lists.get(clickTemp).getMoney().equals("其他金额") ? String.valueOf(customeMoney) : lists.get(clickTemp).getMoney();
                String chargeMoney = "充值" + money + lists.get(clickTemp).getCurrency() + "送" + lists.get(clickTemp).getDonationstr();
                popupWindowUtils.setChargeStr(chargeMoney);
                popupWindowUtils.setMoney(money);
                popupWindowUtils.dismissPopupWindow();
                popupWindowUtils.chargeMakePopupWindow(R.layout.popupwindow_charge);
                // Level is fixed at 1 for a balance recharge, whereas the VIP button passes the
                // package's own level.
                popupWindowUtils.setLevel(1);
                popupWindowUtils.setId(charge_id);
                popupWindowUtils.setActivity(this);
                popupWindowUtils.showPopupWindowFromBotton(relativeLayout_create, 0, 0);
                MobclickAgent.onEvent(this, "rechangeButtonEdior");
                break;
            case R.id.textView_rule_h5://充值规则
                // A new rule dialog is built on each tap.
                chargeRuleDialog = new ChargeRuleDialog(this, R.style.CustomTheme_Dialog);
                chargeRuleDialog.show();
                chargeRuleDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        popupWindowView_enough.setAlpha(1);
                        popuWindowView_not_enough.setAlpha(1);
                    }
                });
                // Both payment popups are dimmed to 0.3 alpha while the dialog is open and go back
                // to 1 when it closes.
                popupWindowView_enough.setAlpha((float) 0.3);
                popuWindowView_not_enough.setAlpha((float) 0.3);
                break;
        }
    }


    /**
     * 获取要上传的文件
     *
     * @return
     */
    private List<H5VideoEditBean1.WorklistBean.PagesBean.ElementsBean> getNeedUploadImage() {
        // Walks every page of every work item and keeps the type 4 elements whose src names a file
        // that exists. Elements whose src no longer points at a local file are left out. The field
        // is replaced by a new list each time.
        list_elements = new ArrayList<>();
        int worklistSize = h5VideoEditBean.getWorklist().size();
        for (int i = 0; i < worklistSize; i++) {
            int pageSize = h5VideoEditBean.getWorklist().get(i).getPages().size();
            for (int j = 0; j < pageSize; j++) {
                int elementsSize = h5VideoEditBean.getWorklist().get(i).getPages().get(j).getElements().size();
                for (int k = 0; k < elementsSize; k++) {
                    H5VideoEditBean1.WorklistBean.PagesBean.ElementsBean elements = h5VideoEditBean.getWorklist().get(i).getPages().get(j).getElements().get(k);
                    if (elements.getType().equals("4")) {//图片元素
                        File file = new File(elements.getSrc());
                        if (file.exists()) {//文件是否存在
                            list_elements.add(elements);
                        }
                    }
                }
            }
        }
        return list_elements;
    }

    private void uploadElementsImage(List<H5VideoEditBean1.WorklistBean.PagesBean.ElementsBean> list_elements) {
        // countNum restarts at zero so that onFinished counts only this batch.
        countNum = 0;
        list_file = new ArrayList<>();
        for (int i = 0; i < list_elements.size(); i++) {
            // list_file is built in the same order as the elements; onSuccess relies on this when
            // it writes URLs back by position.
            File file = new File(list_elements.get(i).getSrc());
            list_file.add(file);
        }

        if (list_file.size() > 0) {//需要上传的文件
            //先压缩图片再上传
            loadingDailog = showLoadingDialog2();
            new CompressImageFileAysnctask(list_file, this, this).execute();
        } else {//零条图片上传
            // With nothing to upload, the work is saved straight away.
            requestTask(2);
        }
    }

    /**
     * 调转图库
     */
    private void skipToGallery() {
        ImageSelector imageSelect = ImageSelector.create();
        MediaSelectConfig mediaConfig = new MediaSelectConfig();
        mediaConfig.setShowCamera(true);//显示照相机
        mediaConfig.setImageSpanCount(3);//每行显示3张
        mediaConfig.setSelectMode(0);//1张单选
        imageSelect.setMediaConfig(mediaConfig);//配置
        // Request code 1 sends the picked image to onActivityResult.
        imageSelect.startImageAction(this, 1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each step acts only when data is non-null.
        switch (requestCode) {
            case 1:
                if (data != null) {
                    ArrayList<String> selectImages = data.getStringArrayListExtra("select_result");
                    //跳转到剪切页面
                    Intent intent = new Intent();
                    intent.setClass(CreateH5Activity.this, CropActivity.class);
                    // Only the first selected path is used. The crop screen receives the work's
                    // screen type parsed as an integer and returns under request code 3.
                    intent.putExtra("path", selectImages.get(0));//图片
                    int screenSize = Integer.parseInt(h5VideoEditBean.getWorkinfo().getScreentype());
                    intent.putExtra("screenSize", screenSize);//屏幕大小
                    intent.putExtra("sort", "NO_CHANGE");
                    startActivityForResult(intent, 3);
                }
                break;
            case 3:
                if (data != null) {
                    // pathCover now holds the cropped file. The preview loads from it, and
                    // UploadThread checks its size off the main thread.
                    pathCover = data.getStringExtra("path");
                    File file = new File(pathCover);
                    RequestOptions skipMemoryCache = RequestOptions.skipMemoryCacheOf(false);
                    GlideUtils.loadOptionThumb(this, file.getAbsolutePath(), imageView_fengmianImgFlag, skipMemoryCache);
                    new UploadThread().start();
                }
                break;
        }

    }

    /**
     * 判断是否有输入
     */
    public boolean checkInput() {
        // The thumb comes either from the work or from a finished cover upload. A title is also
        // required, but a description is not.
        if (h5VideoEditBean.getWorkinfo().getThumb().equals("")) {
            ToastUtil.show("封面内容不能为空");
            return false;
        } else if (TextUtils.isEmpty(editText_nameEdit.getText())) {
            ToastUtil.show("作品名称不能为空");
            return false;
        }
        return true;
    }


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
            // Input over the limit is cut to its first 30 characters; a 40-character paste into
            // the name, for example, keeps only 30. setText calls this listener again, but that
            // second pass is within the limit and does nothing.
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
            String editable = editText_nameEdit.getText().toString();
            int strLength = editable.length();
            if (strLength > nameMaxLength) {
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
            Editable editable = editText_descEdit.getText();
            int len = editable.length();
            // Trims the same way as the name watcher but with the 255-character limit, so a
            // 300-character paste keeps characters 0 to 254.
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
            String editable = editText_descEdit.getText().toString();
            int strLength = editable.length();
            if (strLength > descMaxLength) {
                SmartToast.showText("你输入的字数已经超过了限制！");
            }
        }
    };


    /**
     * 判断余额是否足够
     */
    private void balanceEnoughOrNotEnough(float balance, float sumPriceStr, float duration) {
        // An equal balance and price counts as enough. A balance of 10 against a price of 10 shows
        // the pay popup, while 8 against 10 shows the recharge popup.
        if (balance >= sumPriceStr) {
            textView_currentPay_enough.setText("生成视频需要支付" + sumPriceStr + "元");
            textView_current_balance_enough.setText("当前余额" + balance + "元");
            // The duration is rounded up to whole seconds before formatting, so 12.3 becomes 13.
            textView_time_enough.setText("视频时长 " + DateUtils.secondTFormat((int) Math.ceil(duration)));

            popupWindowUtils.makePopupWindowFromBottom(popupWindowView_enough);
            popupWindowUtils.showPopupWindowFromBotton(relativeLayout_create, 0, 0);

        } else {
            textView_currentPay_no_enough.setText("生成视频需支付" + sumPriceStr + "元");
            textView_current_balance_no_enough.setText("当前余额:￥" + balance + "元");
            textView_time_no_enough.setText("视频时长 " + DateUtils.secondTFormat((int) Math.ceil(duration)));
            // The recharge options are requested as the popup opens, and the grid fills when code
            // 3 returns.
            requestTask(3);

            popupWindowUtils.makePopupWindowFromBottom(popuWindowView_not_enough);
            popupWindowUtils.showPopupWindowFromBotton(relativeLayout_create, 0, 0);
        }
    }


    /**
     * Receives charge results posted as strings and runs on the main thread. Success fetches the
     * user status again (code 7), which leads back into the VIP check, the uploads and the save.
     * Any other message only closes the popup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//接收eventbus的消息
    public void getChargeResult(String msg) {
        Log.i("MDL", "msg:" + msg);
        popupWindowUtils.dismissPopupWindow();
        if (msg.equals("success")) {
            requestTask(7);
        } else if (msg.equals("failure")) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in obtainData, so EventBus stops delivering to this
        // activity after destroy.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDismiss() {
        // Sets the window alpha back to 1 whenever a popup from popupWindowUtils is dismissed.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onSuccess(String result, int position) {//上传成功
        // position is the index in the uploaded file list and is used directly on list_elements,
        // so the two lists must keep matching order.
        UploadImgBean uploadImgBean = new Gson().fromJson(result, UploadImgBean.class);
        list_elements.get(position).setSrc(uploadImgBean.getData().getUrl() + "");
        countNum++;
    }

    @Override
    public void onError(String msg, int position) {//上传失败
        // A failed file resets the count and closes the dialog; the toast then depends on whether
        // any network is present.
        countNum = 0;
        uploadDialog.dismiss();
        if (NetWorkUtils.getAPNType(this) == NetWorkUtils.NETWORK_NONE) {
            ToastUtil.show("当前没有网络");
        } else {
            ToastUtil.show(R.string.upload_failure);
        }
    }

    @Override
    public void progress(long countLength, long progress, int position) {
        // Shows the current file's percentage, so 512 of 2048 gives 25. countNum + 1 is the
        // 1-based number of the file being sent, because countNum counts the files already
        // completed.
        uploadDialog.setMessage((int) (progress * 1.0 / countLength * 100));
        uploadDialog.setCurrentImage(countNum + 1);
    }

    @Override
    public void onFinished(int position) {
        uploadDialog.setMessage(100);//填充百分比

        // Only the last successful file closes the dialog. If a cover upload is still running,
        // isCoverFinish is false and the save is left to the cover's onFinished.
        if (countNum == list_elements.size()) {
            uploadDialog.dismiss();
            isSceneCover = true;
            if (isSceneCover && isCoverFinish) {
                requestTask(2);//保存封面和场景
                isSceneCover = false;
                isCoverFinish = false;
            }
        }
    }

    @Override
    public void onCancelled(String msg, int id) {
        ToastUtil.showLong("上传取消");
        uploadDialog.dismiss();
    }

    @Override
    public void backEditTextStr(String str) {
        // A null or empty string means zero. Any other text must be a whole number, because
        // Integer.parseInt throws NumberFormatException otherwise.
        if (str == null || str.equals("")) {
            customeMoney = 0;
        } else {
            customeMoney = Integer.parseInt(str);
        }
    }

    @Override
    public void backCompressFileMvModel(List<FileMvModelBean> list) {

    }

    /**
     * 压缩回调
     *
     * @param fileList
     */
    @Override
    public void backCompressFile(List<File> fileList) {
        // The compressed files replace the originals in the same list object before the upload
        // config is requested.
        loadingDailog.dismiss();
        list_file.clear();
        list_file.addAll(fileList);
        requestTask(8);
    }

    /**
     * Created with the activity on the main thread, so work sent from UploadThread or the
     * compression callback runs there. Message 1 carries the final cover path, message 2 a file
     * that is still too large, and message 3 a failed compression.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    Bundle bundle = msg.getData();
                    String path = bundle.getString("path");
                    File file = new File(path);
                    // pathCover is replaced by the final path so that upLoadCoverToServer sends
                    // the smaller file.
                    pathCover = path;
                    requestTask(8);
                }
                break;
                case 2: {
                    Bundle bundle = msg.getData();
                    String path = bundle.getString("path");
                    File file = new File(path);
                    // Compresses again with the same 5 MB limit.
                    tinyImageFile(file, 5.0);
                }
                break;
                case 3: {
                    ToastUtil.show("压缩失败");
                }
                break;
            }
        }
    };

    /**
     * Reads the cover's size in megabytes off the main thread, then hands the file either to
     * compression or straight to the handler.
     */
    class UploadThread extends Thread {
        @Override
        public void run() {
            super.run();
            File file = new File(pathCover);
            double size = FileSizeUtils.getFileOrFilesSize(pathCover, FileSizeUtils.SIZETYPE_MB);//封面图片文件大小
            Log.i("KFC", "size:" + size);
            // A cover above 5 MB is compressed first;
            // otherwise it is uploaded as is.
            if (size > 5) {
                tinyImageFile(file, 5.0);
            } else {//没有压缩
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putString("path", pathCover);
                msg.setData(bundle);
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }
    }


    /**
     * Recompresses through handler message 2 until the result is no larger than size. If the file
     * is already within size, no message is sent and the upload does not start. If compression
     * fails, message 3 is sent.
     */
    private void tinyImageFile(File file, double size) {
        double fileOrFilesSize = FileSizeUtils.getFileOrFilesSize(file.getPath(), FileSizeUtils.SIZETYPE_MB);
        // For example, a 12 MB cover compressed to 6 MB goes back through message 2 for another
        // pass. A pass that yields 3 MB sends message 1, and the upload begins.
        if (fileOrFilesSize > size) {
            Tiny.getInstance().source(file).asFile().compress(new FileCallback() {
                @Override
                public void callback(boolean isSuccess, String outfile) {
                    if (isSuccess) {
                        double fileSize = FileSizeUtils.getFileOrFilesSize(outfile, FileSizeUtils.SIZETYPE_MB);
                        Log.i("KFC", "压缩后的图片:" + fileSize);
                        if (fileSize > size) {//仍超过限制,继续压缩
                            Message msg = Message.obtain();
                            Bundle bundle = new Bundle();
                            bundle.putString("path", outfile);
                            msg.setData(bundle);
                            msg.what = 2;
                            handler.sendMessage(msg);
                        } else {
                            Message msg = Message.obtain();
                            msg.what = 1;
                            Bundle bundle = new Bundle();
                            bundle.putString("path", outfile);
                            msg.setData(bundle);
                            handler.sendMessage(msg);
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
        // The cover is uploaded alone, as a one-item list with its own callback, so it never
        // changes countNum or the scene upload dialog.
        List<File> list = new ArrayList<>();
        list.add(file);
        UploadImagesThread uploadImagesThread = new UploadImagesThread(list, new XUploadFilesCallback() {


            @Override
            public void onSuccess(String result, int position) {
                // Marks the cover as done and replaces the thumb with the uploaded URL, which the
                // save then sends.
                isCoverFinish = true;
                UploadImgBean uploadImgBean = new Gson().fromJson(result, UploadImgBean.class);
                h5VideoEditBean.getWorkinfo().setThumb(uploadImgBean.getData().getUrl());//更改封面
            }

            @Override
            public void onFinished(int position) {
                // If the scene images finished first, the save starts here; otherwise the scene's
                // onFinished starts it. Both flags are cleared so that the save runs only once.
                if (isSceneCover && isCoverFinish) {
                    requestTask(2);//保存封面和场景
                    isCoverFinish = false;
                    isSceneCover = false;
                }
            }

            @Override
            public void onCancelled(String msg, int id) {
            }

            @Override
            public void progress(long countLength, long progress, int position) {

            }

            @Override
            public void onError(String msg, int position) {
                // Ends like a finished upload, so a waiting save goes ahead with the old cover.
                ToastUtil.show(R.string.upload_failure);
                isCoverFinish = true;
                onFinished(position);
            }
        }, ossModelBean);

        uploadImagesThread.start();
    }

    private void skipMainActivity() {
        // Opens the works screen with flag 1 and position 3, then closes this screen and the two
        // named activities held by ActivityStackManager.
        Intent intent = new Intent();
        intent.setClass(this, WorkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("flag", 1);
        bundle.putInt("position", 3);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
        ActivityStackManager.getInstance().finishActivity("VideoEditNewActivity");
        ActivityStackManager.getInstance().finishActivity("ChangeH5VideoMusicActivity");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like the back arrow: it posts the saved work when isSave is set, finishes
        // the screen, and returns true so the default handling does not run.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (isSave) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "updateBeanId");
                    bundle.putSerializable("bean", h5VideoEditBean);
                    EventBus.getDefault().post(bundle);
                }
                finish();
                return true;
        }
        // Keys other than back go to the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
