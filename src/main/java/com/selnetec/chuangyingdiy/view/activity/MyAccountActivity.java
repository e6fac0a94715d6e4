/*
 * Runs the account screen: it shows the balance, a grid of recharge amounts and a spinner of
 * coupons, and turns the chosen pair into a payable amount on the pay button. obtainData registers
 * for EventBus and, when a user is logged in, asks for request 2, the money list with coupons.
 * onSuccess then fills lists and lists_coupon, preselects an entry and builds the adapters on the
 * first response only. A tap on the pay button hands the amounts, the coupon id and the entry id
 * to the shared PopupWindowUtils. Payment results come back as EventBus strings to disMissDialog,
 * which requests the data again. initEvent uses popupWindowUtils, so it must run after obtainData
 * has created it.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.OnBackStringListen;
import com.selnetec.chuangyingdiy.model.bean.CouponInfo;
import com.selnetec.chuangyingdiy.model.bean.MoneyListBean;
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.utils.CustomGridView;
import com.selnetec.chuangyingdiy.utils.PopupWindowUtils;
import com.selnetec.chuangyingdiy.utils.SmartToast;
import com.selnetec.chuangyingdiy.utils.views.CustomScrollView;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.selnetec.chuangyingdiy.view.adapter.MyAccountAdapter;
import com.selnetec.chuangyingdiy.view.dialog.RechargeDialog;
import com.cykjlibrary.util.DensityUtil;
import com.cykjlibrary.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered under this ARouter path so other screens can open it by path. The activity itself is
 * the listener for grid clicks, view clicks and popup dismissal. It is also passed to
 * MyAccountAdapter and RechargeDialog as their last constructor argument.
 */
@Route(path="/activity/MyAccountActivity")
public class MyAccountActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, PopupWindow.OnDismissListener, OnBackStringListen {


    /**
     * Grid of recharge options backed by accountAdapter; the adapter's clickTemp is the selected
     * position and indexes lists.
     */
    @BindView(R.id.accountGrid)
    public CustomGridView gridView;
    @BindView(R.id.left_jiantou)
    public ImageView left_jiantou;
    @BindView(R.id.left_jiantou_back)
    public ImageView left_jiantou_back;
    @BindView(R.id.title)
    public TextView titleTxt;
    @BindView(R.id.orderList)
    public TextView orderList;
    @BindView(R.id.paymentButton)
    public Button paymentButton;
    @BindView(R.id.balance)
    public TextView balance;
    @BindView(R.id.textView_agreement)
    TextView textView_agreement;
    @BindView(R.id.tv_user_agreement)
    TextView tv_user_agreement;
    @BindView(R.id.tv_privacy_policy)
    TextView tv_privacy_policy;
    @BindView(R.id.relativeLayout_coupon)
    RelativeLayout relativeLayout_coupon;
    @BindView(R.id.niceSpinner)
    NiceSpinner niceSpinner;
    @BindView(R.id.textView_unit)
    TextView textView_unit;
    @BindView(R.id.linearLayout_problems)
    LinearLayout linearLayout_problems;
    @BindView(R.id.payment)
    TextView textView_payment;
    @BindView(R.id.relativeLayout_my_account)
    RelativeLayout relativeLayout_my_account;
    /**
     * Pay section; its Y position plus bt_height is the scroll offset at which rl_bottom_menu
     * appears.
     */
    @BindView(R.id.zhifuLay)
    LinearLayout ll_pay;
    @BindView(R.id.iv_power_explain)
    ImageView iv_power_explain;
    @BindView(R.id.scrollView)
    CustomScrollView scrollView;
    /**
     * Floating bar that shows once the pay section has scrolled away; tapping it scrolls back to
     * the grid.
     */
    @BindView(R.id.rl_bottom_menu)
    RelativeLayout rl_bottom_menu;


    private PosterPresenter posterPresenter;
    private MyAccountAdapter accountAdapter;
    private int data;
    private RechargeDialog dialog;
    /**
     * Amount typed for the 其他金额 entry in whole units, set by backEditTextStr; 0 when the input is
     * empty or null.
     */
    private int customeMoney;
    private PopupWindowUtils popupWindowUtils;
    /**
     * 46dp in pixels, computed in obtainData and used by the scroll listener's threshold.
     */
    private int bt_height;

    private ArrayAdapter arrayAdapter;
    /**
     * Recharge options in grid order. Each successful response replaces the reference, and
     * clickTemp indexes into it.
     */
    private ArrayList<MoneyListBean.MoneyBean> lists = new ArrayList<>();
    /**
     * Coupon options in spinner order. The spinner labels come from getData over this same list,
     * so spinner index i maps to lists_coupon.get(i). It is cleared and refilled in place, so the
     * reference never changes.
     */
    private List<MoneyListBean.CouponListBean> lists_coupon = new ArrayList<>();
    /**
     * True until the first list response builds the adapters. Later responses only refresh the
     * balance (and the coupons), so the user's grid selection survives a reload.
     */
    private boolean isFirst = true;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MyAccountActivity.class));
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_my_account);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        // Needed so disMissDialog receives payment results; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        popupWindowUtils = PopupWindowUtils.getInstance();
        posterPresenter=new PosterPresenter(this);

        bt_height =DensityUtil.dp2px(MyAccountActivity.this,46f);
        // Nothing is requested without a logged-in user, so lists stays empty and the grid gets no
        // adapter.
        if(App.loginSmsBean!=null)
            requestTask(2);

    }

    @Override
    protected void initEvent() {
        left_jiantou.setVisibility(View.GONE);
        left_jiantou_back.setVisibility(View.VISIBLE);
        titleTxt.setVisibility(View.VISIBLE);
        orderList.setText("账户明细");
        orderList.setTextColor(Color.rgb(51,51,51));
        orderList.setVisibility(View.VISIBLE);
        titleTxt.setText("我的账户");
        titleTxt.setTextColor(Color.rgb(0,0,0));
        gridView.setOnItemClickListener(this);
        orderList.setOnClickListener(this);//账户明细
        paymentButton.setOnClickListener(this);//充值
        textView_agreement.setOnClickListener(this);//充值协议
        left_jiantou_back.setOnClickListener(this);//返回
        linearLayout_problems.setOnClickListener(this);//反馈问题
        textView_payment.setOnClickListener(this);//使用问题
        tv_privacy_policy.setOnClickListener(this);//隐私政策
        tv_user_agreement.setOnClickListener(this);//用户协议
        rl_bottom_menu.setOnClickListener(this);//滚动回充值金额列表
        // Built once and reused; the closeImg case in onClick dismisses it.
        dialog = new RechargeDialog(MyAccountActivity.this,R.style.customDialog,R.layout.cy_dialog_ayment,MyAccountActivity.this);
        // Closing the popup calls onDismiss, which restores full window opacity.
        popupWindowUtils.initPopupWindow(MyAccountActivity.this).setOnDismissListener(this);
        //下拉框点击事件
        niceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The 其他金额 entry has no numeric money text. It is skipped, and for any other entry
                // the price is recomputed with the newly chosen coupon.
                if (!lists.get(accountAdapter.getClickTemp()).getMoney().equals("其他金额")) {
                    setRealMoneyForPayButton(accountAdapter.getClickTemp(), position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        scrollView.setOnOverScrollListener(new CustomScrollView.OnOverScrollListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // t is the new vertical scroll offset. For example, with ll_pay at Y 900 and
                // bt_height 138, the bar is visible from t = 1038 on and hidden below it.
                if(t>=ll_pay.getY()+bt_height){
                    rl_bottom_menu.setVisibility(View.VISIBLE);
                }else{
                    rl_bottom_menu.setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    /**
     * Request 1 fetches only the money list and balance using the app key and access token;
     * request 2 fetches the list together with coupons. Both read App.loginSmsBean, so they need a
     * logged-in user. requestId is passed through to onSuccess to pick the branch.
     */
    @Override
    public void onRequestData(int requestId, String... params) {
        switch(requestId){
            case 1:
                posterPresenter.getMoneyList(requestId, 4,App.loginSmsBean.getAppkey(), App.loginSmsBean.getAccesstoken(),
                        App.loginSmsBean.getUserid());
                break;

            case 2:
                posterPresenter.getMoneyWithCoupon(requestId, 4,App.loginSmsBean.getUserid());
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Moves the selection and redraws the grid so the highlight follows the tap.
        accountAdapter.setClickTemp(position);
        accountAdapter.notifyDataSetChanged();
        // The 其他金额 entry takes its amount from the item's own EditText. The keyboard is forced
        // open, and the button shows the current text; later edits arrive through backEditTextStr.
        if(lists.get(position).getMoney().equals("其他金额")){
            showInputMethod();
            EditText editText = (EditText) view.findViewById(R.id.editText_input);
            paymentButton.setText("支付" + editText.getText().toString() + "元");

        }else{
            //展示支付优惠券后的金额
            setRealMoneyForPayButton(position, niceSpinner.getSelectedIndex());
        }

    }

    /**
     * Subtracts the coupon price from the entry's money and formats it to two decimals. For
     * example, money "30" and coupon price "5" give 支付25.00元. Both indexes must be in range, and
     * both texts must parse as floats or Float.parseFloat throws NumberFormatException.
     */
    private void setRealMoneyForPayButton(int gridView_click, int spinner_click){
        float money = Float.parseFloat(lists.get(gridView_click).getMoney()) - Float.parseFloat(lists_coupon.get(spinner_click).getPrice());
        String s = new DecimalFormat("0.00").format(money);
        paymentButton.setText("支付" + s + "元");
    }

    @Override
    public void onSuccess(int requestId, Object result, int tag) {
        super.onSuccess(requestId, result, tag);
        RequestResultBean resultBean = (RequestResultBean)result;
        switch(requestId){
            case 1:
                // Response 1 carries the money list and balance but no coupons.
                if(result instanceof MoneyListBean) {
                    MoneyListBean moneyListBean = (MoneyListBean) result;
                    lists = moneyListBean.getList();
                    if (isFirst) {
                        accountAdapter = new MyAccountAdapter(MyAccountActivity.this, lists, this);
                        balance.setText(moneyListBean.getAmount());
                        // Preselects the first entry whose current flag is "1"; the loop stops at
                        // the first match.
                        for (int i = 0; i < lists.size(); i++) {
                            if (lists.get(i).getCurrent() != null && lists.get(i).getCurrent().equals("1")) {
                                accountAdapter.setClickTemp(i);
                                break;
                            }
                        }
                        textView_unit.setText(lists.get(accountAdapter.getClickTemp()).getCurrency());
                        paymentButton.setText("支付" + lists.get(accountAdapter.getClickTemp()).getMoney() + "元");
                        gridView.setAdapter(accountAdapter);
                        isFirst = false;
                    }else{
                        balance.setText(moneyListBean.getAmount());
                    }
                }

                break;

            case 2:
                // Response 2 wraps a MoneyListBean holding both the money list and the coupon
                // list.
                MoneyListBean data = (MoneyListBean)resultBean.getData();
                lists = data.getList();
                lists_coupon.clear();
                // Refilled in place so the list object the spinner labels were built from stays
                // the same reference.
                lists_coupon.addAll(data.getCouponList());
                if (isFirst) {
                    accountAdapter = new MyAccountAdapter(MyAccountActivity.this, lists, this);
                    balance.setText(data.getAmount());
                    for (int i = 0; i < lists.size(); i++) {
                        if (lists.get(i).getCurrent() != null && lists.get(i).getCurrent().equals("1")) {
                            accountAdapter.setClickTemp(i);
                            // Shows the discounted price for the preselected entry using the
                            // spinner's current index, before the coupon adapter below is
                            // attached.
                            setRealMoneyForPayButton(i, niceSpinner.getSelectedIndex());
                            break;
                        }
                    }
                    textView_unit.setText(lists.get(accountAdapter.getClickTemp()).getCurrency());
                    gridView.setAdapter(accountAdapter);
                    // Spinner labels are the coupons' explain texts in lists_coupon order.
                    arrayAdapter = new ArrayAdapter(MyAccountActivity.this, R.layout.item_nicespinner, getData(lists_coupon));
                    niceSpinner.setAdapter(arrayAdapter);
                    // 优惠券页"去使用"带来的优惠券
                    CouponInfo.ListBean coupon = (CouponInfo.ListBean) getIntent().getSerializableExtra("bean");
                    for (int i = 0; coupon != null && i < lists_coupon.size(); i++) {
                        if (coupon.getId().equals(lists_coupon.get(i).getId())) {
                            niceSpinner.setSelectedIndex(i);
                            setRealMoneyForPayButton(accountAdapter.getClickTemp(), i);
                        }
                    }
                    isFirst = false;
                }else{
                    // Later responses keep the grid and its selection but rebuild the spinner with
                    // the fresh coupons.
                    balance.setText(data.getAmount());
                    arrayAdapter = new ArrayAdapter(MyAccountActivity.this, R.layout.item_nicespinner, getData(lists_coupon));
                    niceSpinner.setAdapter(arrayAdapter);
                }
                // The explanation image loads only when the server's is_open flag equals 1.
                if ( data.getIs_open() == 1){
                    Glide.with(this)
                            .load(data.getImage_url())
                            .into(iv_power_explain);
                }

                break;
        }
    }

    @Override
    public void onError(int requestId, int error, String msg, int tag) {
        super.onError(requestId, error, msg, tag);
        SmartToast.showText(msg);
    }


    @Override
    public void onClick(View v) {
        // One Intent and Bundle are shared by whichever case below needs them.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.paymentButton:
                // Without a login, the pay button opens LoginActivity with flag "other" instead of
                // the popup.
                if (App.loginSmsBean == null) {
                    Intent intent1 = new Intent(getContext(), LoginActivity.class);
                    intent1.putExtra("flag", "other");
                    startActivity(intent1);
                } else {
                    MobclickAgent.onEvent(MyAccountActivity.this, "rechangeButtonMy");
                    int i = accountAdapter.getClickTemp();
                    popupWindowUtils.setChargeStr("充值" + lists.get(i).getMoney() + lists.get(i).getCurrency() + "送" + lists.get(i).getDonationstr());
                    // The 其他金额 entry pays customeMoney. For example, money "50" with a coupon
                    // priced "10" gives money_real 40, and the popup receives "40.00" plus the
                    // original 50.
                    float money_1 = lists.get(i).getMoney().equals("其他金额") ? customeMoney : Float.parseFloat(lists.get(i).getMoney());
                    float money_real = money_1 - Float.parseFloat(lists_coupon.get(niceSpinner.getSelectedIndex()).getPrice());
                    if(money_real < 0) {
                        ToastUtil.show(R.string.coupon_disable);
                    }
                    String s = new DecimalFormat("0.00").format(money_real);
                    popupWindowUtils.setMoney(s);
                    // The popup gets the pre-coupon amount, the discounted string, the coupon id,
                    // the entry id and this activity before it is shown from the root layout.
                    popupWindowUtils.setOriginalMoney(money_1);
                    popupWindowUtils.setCouponId(lists_coupon.get(niceSpinner.getSelectedIndex()).getId());
                    popupWindowUtils.chargeMakePopupWindow(R.layout.popupwindow_charge);
                    popupWindowUtils.setLevel(1);
                    popupWindowUtils.setId(lists.get(i).getId());
                    popupWindowUtils.setActivity(MyAccountActivity.this);
                    popupWindowUtils.showPopupWindowFromBotton(relativeLayout_my_account,0,0);
                }
                break;

            case R.id.left_jiantou_back:
                // Posts "update" before finishing, as onKeyDown does for the hardware back key.
                EventBus.getDefault().post("update");
                finish();
                break;

            case R.id.orderList:
                intent.setClass(MyAccountActivity.this, AccountDetailsActivity.class);
                startActivity(intent);
                break;
            case R.id.textView_agreement:
                intent.setClass(MyAccountActivity.this, AgreementActivity.class);
                // Each agreement link opens AgreementActivity with a url and a title in the
                // bundle.
                bundle.putString("url", "https://www.shop.example/v3/index/purchaseAgreement");
                bundle.putString("title", "购买协议");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tv_privacy_policy:
                intent.setClass(MyAccountActivity.this, AgreementActivity.class);
                bundle.putString("url", "https://www.shop.example/v3/index/privacyPolicy");
                bundle.putString("title", "隐私政策");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tv_user_agreement:
                intent.setClass(MyAccountActivity.this, AgreementActivity.class);
                bundle.putString("url", "https://www.shop.example/v3/index/userAgreement");
                bundle.putString("title", "用户协议");
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case R.id.linearLayout_problems:
                intent.setClass(MyAccountActivity.this, FeedbackActivity.class);
                startActivity(intent);
                break;

            case R.id.payment:
                intent.setClass(MyAccountActivity.this, FeedbackActivity.class);
                startActivity(intent);
                break;
            // closeImg is not registered in initEvent; this case dismisses the recharge dialog
            // built there.
            case R.id.closeImg:
                if(dialog != null){
                    dialog.dismiss();
                }
                break;
            case R.id.rl_bottom_menu:
                // Scrolls so the top of the grid is back at the top of the view.
                scrollView.scrollTo(0, (int) gridView.getY());
                break;
        }
    }

    /**
     * Receives every String posted on the bus, on the main thread, including the "update" this
     * screen posts itself, which matches no check below. "dismissCharge" only closes the popup.
     * "success" marks the user as VIP, posts a Bundle typed success, reloads request 2 and closes
     * the popup. "failure" reloads and closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disMissDialog(String str) {
        if(str.equals("dismissCharge")) {
            popupWindowUtils.dismissPopupWindow();
        }
        if(str.equals("success")) {
            App.loginSmsBean.setIs_vip("1");
            Bundle bundle = new Bundle();
            bundle.putString("type","success");
            EventBus.getDefault().post(bundle);
            // onRequestData ignores the "update" param. After a first load isFirst is false, so
            // the reload refreshes only the balance and coupons.
            requestTask(2, "update");
            popupWindowUtils.dismissPopupWindow();
        }
        if(str.equals("failure")) {
            requestTask(2, "update");
            popupWindowUtils.dismissPopupWindow();
        }
    }

    @Override
    public void onDismiss() {
        //在dismiss中恢复透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Resets the window to fully opaque when the popup closes.
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in obtainData.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 显示输入法
     */
    private void showInputMethod() {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard even without a focused text field.
        imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void backEditTextStr(String str) {
        if(str != null && !str.equals("")) {
            customeMoney = Integer.parseInt(str);
        }else{
            customeMoney = 0;
        }
        paymentButton.setText("支付" + str + "元");
    }

    /**
     * Maps coupons to their explain strings in the same order, which keeps spinner indexes aligned
     * with lists_coupon.
     */
    public List<String> getData(List<MoneyListBean.CouponListBean> couponListBean){
        List<String> stringList = new ArrayList<>();
        for (int i = 0; i < couponListBean.size(); i++) {
            stringList.add(couponListBean.get(i).getExplain());
        }
        return stringList;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Posts "update" and finishes, the same as the on-screen back arrow, then still passes the
        // key to super.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            EventBus.getDefault().post("update");
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
