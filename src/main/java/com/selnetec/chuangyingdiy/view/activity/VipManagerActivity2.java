/*
 * Shows the VIP membership center. On creation it fills the header from the logged-in user in
 * App.loginSmsBean and requests the coupon-aware plan list through PosterPresenter. The request
 * type number sent from onRequestData comes back in onSuccess and picks how the response is
 * applied: the plan grid and coupon spinner are refilled for type 3, and the header is rewritten
 * for type 2. Tapping the open button combines the selected plan and the selected coupon into a
 * price and shows the charge popup. Payment outcome strings then arrive over EventBus in
 * disMissDialog, which refreshes the user status and the plan list.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.model.bean.LoginSmsBean;
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.model.bean.VipRechargeModelBean;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.utils.CustomGridView;
import com.selnetec.chuangyingdiy.utils.DateUtils;
import com.selnetec.chuangyingdiy.utils.PopupWindowUtils;
import com.selnetec.chuangyingdiy.utils.SPUtils;
import com.selnetec.chuangyingdiy.utils.views.CustomScrollView;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.selnetec.chuangyingdiy.view.adapter.VipRechargeAdapter;
import com.cykjlibrary.util.DensityUtil;
import com.cykjlibrary.util.ToastUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 会员管理页面
 */

public class VipManagerActivity2 extends BaseActivity implements View.OnClickListener, PopupWindow.OnDismissListener {
    @BindView(R.id.textView_title)//标题文本
            TextView textView_title;

    @BindView(R.id.imageView_left_jiantou_back)//返回按钮
            ImageView imageView_left_jiantou_back;

    @BindView(R.id.orderList)//订单列表
            TextView orderList;

    /**
     * Grid of recharge plans; an item click stores its position in the adapter, and onClick later
     * reads it back to choose the plan.
     */
    @BindView(R.id.customGridView_vip_manager)
    CustomGridView customGridView;

    @BindView(R.id.button_immediately_open)
    Button button_immediately_open;
    @BindView(R.id.constrainLayout_vip_manager)
    RelativeLayout constraintLayout_vip_manager;

    @BindView(R.id.imageView_icon_vip)
    ImageView imageView_icon_vip;

    @BindView(R.id.textView_username)
    TextView textView_username;

    @BindView(R.id.textView_desc_vip)
    TextView textView_desc_vip;

    @BindView(R.id.imageView_vip)
    ImageView imageView_vip;

    @BindView(R.id.linearLayout_problems)
    LinearLayout linearLayout_problems;

    @BindView(R.id.linearLayout_miss_problem)
    LinearLayout linearLayout_miss_problem;

    /**
     * Coupon picker whose selected index is used directly as an index into lists_coupon, so its
     * entries must stay in the same order as that list.
     */
    @BindView(R.id.niceSpinner)
    NiceSpinner niceSpinner;

    @BindView(R.id.tv_user_agreement)
    TextView tv_user_agreement;

    @BindView(R.id.tv_privacy_policy)
    TextView tv_privacy_policy;

    @BindView(R.id.tv_agreement)
    TextView tv_agreement;

    @BindView(R.id.iv_power_explain)
    ImageView iv_power_explain;


    /**
     * Sticky bottom bar that the scroll listener shows once the open button has scrolled out of
     * view; tapping it scrolls back to the subscription section.
     */
    @BindView(R.id.rl_bottom_menu)
    RelativeLayout rl_bottom_menu;

    @BindView(R.id.scrollView)
    CustomScrollView scrollView;

    @BindView(R.id.relativeLayout_vip_subscription)
    RelativeLayout rl_vip_subscription;

    private PosterPresenter posterPresenter;
    private VipRechargeAdapter vipRechargeAdapter;
    /**
     * Same list instance handed to vipRechargeAdapter, so responses clear and refill it in place
     * rather than replacing the reference.
     */
    private List<VipRechargeModelBean.ListBean> list_vipRecharge;
    /**
     * Coupons in the order shown by niceSpinner; onClick reads the coupon's price and id at the
     * spinner's selected index.
     */
    private List<VipRechargeModelBean.CouponListBean> lists_coupon;

    private ArrayAdapter arrayAdapter;
    /**
     * Latest plan-list response; it is overwritten by each type 1 or type 3 success.
     */
    private VipRechargeModelBean vipRechargeModelBean;
    private PopupWindowUtils popupWindowUtils;

    /**
     * Comes from the "isMv" intent extra; when true, the MV recharge analytics event is sent once
     * on the first open tap, and the flag is then cleared.
     */
    private boolean isMv = false;

    /**
     * 35dp converted to pixels; the scroll listener adds it to the button's Y to find the point
     * past which the bottom bar appears.
     */
    private int bt_height;


    /**
     * Launches with no extras, so isMv stays false for pages opened this way.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, VipManagerActivity2.class));
    }

    /**
     * Maps a request type to a presenter call and passes the same type through so onSuccess can
     * tell the responses apart. Every branch reads App.loginSmsBean, so it must not be null when a
     * request is made.
     */
    @Override
    public void onRequestData(int type, String... params) {
        switch (type) {
            case 1://充值列表
                posterPresenter.rechargeVip(type, 4, App.loginSmsBean.getUserid());
                break;
            case 2://更新用户状态
                posterPresenter.getUserIndexStatus(type, 4, App.loginSmsBean.getAppkey(), App.loginSmsBean.getAccesstoken(), App.loginSmsBean.getUserid());
                break;
            case 3://充值列表（支持优惠券）
                posterPresenter.getVipWithCoupon(type, 4, App.loginSmsBean.getUserid());
                break;
        }
    }

    @Override
    protected void setContentLayout() {
        // Binding has to come after setContentView, because the views are looked up in the
        // inflated window.
        setContentView(R.layout.activity_vip_manager);
        ButterKnife.bind(this);//绑定
    }

    @Override
    protected void obtainData() {
        // Registering here lets disMissDialog receive payment result strings; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);

        posterPresenter = new PosterPresenter(this);
        // initEvent and onClick both use this instance, so it must be set before they run.
        popupWindowUtils = PopupWindowUtils.getInstance();

        // For example, on a screen with density 3.0 this gives 105 pixels.
        bt_height = DensityUtil.dp2px(this, 35.0F);

        textView_title.setText("会员中心");//标题文本
        textView_title.setVisibility(View.VISIBLE);
        orderList.setText("账户明细");
        orderList.setVisibility(View.VISIBLE);


        // Extras can be absent, for example when the page is opened through start(); isMv then
        // keeps its default of false.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            isMv = bundle.getBoolean("isMv");
        }

        list_vipRecharge = new ArrayList<>();
        lists_coupon = new ArrayList<>();
        lists_coupon = new ArrayList<>();
        vipRechargeAdapter = new VipRechargeAdapter(this, list_vipRecharge);
        customGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                vipRechargeAdapter.setClickTemp(position);
                vipRechargeAdapter.notifyDataSetChanged();
            }
        });
        customGridView.setAdapter(vipRechargeAdapter);

        // Without a logged-in user, only a toast is shown: no request is sent, so the grid and
        // spinner stay empty.
        if (App.loginSmsBean != null) {

            requestTask(3);

            ImageOptions.Builder builder = new ImageOptions.Builder();
            builder.setCircular(true);
            // The avatar field can hold several comma-separated addresses, and only the first one
            // is loaded. A null or empty value leaves the layout's default image.
            if (App.loginSmsBean.getAvatar() != null && !App.loginSmsBean.getAvatar().equals("")) {
                x.image().bind(imageView_icon_vip, App.loginSmsBean.getAvatar().split(",")[0], builder.build());
            }

            textView_username.setText(App.loginSmsBean.getNickname());

            // A level that parses to exactly 1 means not a member; any other value goes on to the
            // expiry check.
            if (Float.parseFloat(App.loginSmsBean.getLevel()) == 1.0f) {
                textView_desc_vip.setText("您当前还不是VIP会员");
                imageView_vip.setImageResource(R.mipmap.non_members);
            } else { // vip 会员显示 剩余期限
                // Seconds since the epoch, which is the unit level_dateline is compared in.
                long time = System.currentTimeMillis() / 1000;
                if (time < App.loginSmsBean.getLevel_dateline()) { //未过期

                    //forever_vip:是否永久会员
                    if (App.loginSmsBean.getIs_forever_vip() == 1) {
                        textView_desc_vip.setText(R.string.vip_forever);
                    } else {
                        // DateUtils.days receives the earlier time first: now and then the
                        // deadline here, or the deadline and then now in the expired branch.
                        int days = DateUtils.days(time + "", App.loginSmsBean.getLevel_dateline() + "");
                        textView_desc_vip.setText("还有" + days + "天过期");
                        button_immediately_open.setText("续费");
                    }
                    imageView_vip.setImageResource(R.mipmap.icon_vip);
                } else {
                    int days = DateUtils.days(App.loginSmsBean.getLevel_dateline() + "", time + "");
                    textView_desc_vip.setText("您的会员已过期" + days + "天");
                    button_immediately_open.setText("立即续费");
                    imageView_vip.setImageResource(R.mipmap.non_members);
                }
            }

        } else {
            ToastUtil.show("请先登录");
        }


    }

    @Override
    protected void initEvent() {
        imageView_left_jiantou_back.setOnClickListener(this);
        button_immediately_open.setOnClickListener(this);
        // The popup's dismiss callback goes to onDismiss, which restores the window's full
        // opacity.
        popupWindowUtils.initPopupWindow(getContext()).setOnDismissListener(this);
        linearLayout_miss_problem.setOnClickListener(this);
        linearLayout_problems.setOnClickListener(this);
        orderList.setOnClickListener(this);
        tv_user_agreement.setOnClickListener(this);
        tv_privacy_policy.setOnClickListener(this);
        tv_agreement.setOnClickListener(this);
        rl_bottom_menu.setOnClickListener(this);
        // With the button at Y 800 and bt_height 105, the bar becomes visible once the scroll
        // offset t reaches 905. INVISIBLE keeps the bar's layout space while it is hidden.
        scrollView.setOnOverScrollListener(new CustomScrollView.OnOverScrollListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                if (t >= button_immediately_open.getY() + bt_height) {
                    rl_bottom_menu.setVisibility(View.VISIBLE);
                } else {
                    rl_bottom_menu.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onSuccess(int type, Object data, int code) {
        super.onSuccess(type, data, code);

        // Every response handled here is expected to be a RequestResultBean; the cast throws
        // otherwise.
        RequestResultBean resultBean = (RequestResultBean) data;

        switch (type) {
            case 1://充值列表
                vipRechargeModelBean = (VipRechargeModelBean) resultBean.getData();

                list_vipRecharge.clear();
                list_vipRecharge.addAll(vipRechargeModelBean.getList());
                vipRechargeAdapter.notifyDataSetChanged();

                break;
            case 2://更新用户状态


                // Serializing the generic payload and parsing it again turns it into a
                // LoginSmsBean.
                String json2 = new Gson().toJson(resultBean.getData());
                LoginSmsBean loginSmsBean = new Gson().fromJson(json2, LoginSmsBean.class);


                //保存用户信息
                SPUtils.saveObj2SP(getContext(), loginSmsBean, "userBean");
                // Reading the object back from storage makes App.loginSmsBean the stored copy
                // rather than the freshly parsed one.
                App.loginSmsBean = (LoginSmsBean) SPUtils.getObjFromSp(getContext(), "userBean");

                long time1 = System.currentTimeMillis() / 1000;
                // Non-members (level 1) leave the header untouched here, and no branch of this
                // case changes imageView_vip.
                if (Float.parseFloat(loginSmsBean.getLevel()) != 1.0f) {   //vip 会员显示 剩余期限
                    if (time1 < App.loginSmsBean.getLevel_dateline()) { //未过期

                        //forever_vip:是否永久会员
                        if (App.loginSmsBean.getIs_forever_vip() == 1) {
                            textView_desc_vip.setText(R.string.vip_forever);
                        } else {
                            int days = DateUtils.days(time1 + "", App.loginSmsBean.getLevel_dateline() + "");
                            textView_desc_vip.setText("还有" + days + "天过期");
                            button_immediately_open.setText("续费");
                        }
                    } else {
                        int days = DateUtils.days(App.loginSmsBean.getLevel_dateline() + "", (System.currentTimeMillis() / 1000) + "");
                        textView_desc_vip.setText("您的会员已过期" + days + "天");
                        button_immediately_open.setText("立即续费");
                    }
                }
                break;
            case 3://充值列表（支持优惠券）
                vipRechargeModelBean = (VipRechargeModelBean) resultBean.getData();

                list_vipRecharge.clear();
                list_vipRecharge.addAll(vipRechargeModelBean.getList());
                vipRechargeAdapter.notifyDataSetChanged();

                // The spinner adapter is rebuilt from the new coupon list so that spinner indexes
                // keep matching lists_coupon positions.
                lists_coupon.clear();
                lists_coupon.addAll(vipRechargeModelBean.getCouponList());
                arrayAdapter = new ArrayAdapter(this, R.layout.item_nicespinner, getData(lists_coupon));
                niceSpinner.setAdapter(arrayAdapter);

                // The power explanation image loads only when is_open is 1; otherwise
                // iv_power_explain keeps what it already shows.
                if (vipRechargeModelBean.getIs_open() == 1) {

                    Glide.with(this)
                            .load(vipRechargeModelBean.getImage_url())
                            .into(iv_power_explain);
                }

                break;

        }

    }

    /**
     * Turns each coupon into its explain text in list order, so spinner position i describes
     * lists_coupon entry i. An empty list gives an empty list.
     */
    public List<String> getData(List<VipRechargeModelBean.CouponListBean> lists_coupon) {
        List<String> data = new ArrayList<>();
        int levelSize = lists_coupon.size();
        for (int i = 0; i < levelSize; i++) {
            data.add(lists_coupon.get(i).getExplain());
        }
        return data;
    }


    @Override
    public void onError(int type, int code, String desc, int errorType) {
        super.onError(type, code, desc, errorType);
    }

    @Override
    public void onClick(View v) {
        // Created for every click but used only by the navigation branches.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.imageView_left_jiantou_back://返回
                // Posts "update" before finishing so EventBus subscribers can refresh. This
                // activity also receives the post, but disMissDialog ignores that string.
                EventBus.getDefault().post("update");
                finish();
                break;
            case R.id.linearLayout_problems://常见问题
                intent.setClass(this, FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.orderList://账户明细
                intent.setClass(this, AccountDetailsActivity.class);
                startActivity(intent);
                break;
            // The price is the selected plan's money minus the selected coupon's price, floored at
            // 0 and formatted to two decimals. For example, 30 minus 5 gives "25.00", and 30 minus
            // 50 gives "0.00". Both indexes depend on the lists filled by the type 3 response.
            case R.id.button_immediately_open://立即开通
                if (App.loginSmsBean != null) {
                    if (isMv) {
                        MobclickAgent.onEvent(this, "MVGoToRecharge");
                        isMv = false;
                    }
                    MobclickAgent.onEvent(this, "initiativeRechargeVIP");
                    int checkPosition = vipRechargeAdapter.getClickTemp();
                    int couponPosition = niceSpinner.getSelectedIndex();
                    VipRechargeModelBean.ListBean item = list_vipRecharge.get(checkPosition);

                    popupWindowUtils.setLevel(item.getLevel());
                    popupWindowUtils.setChargeStr("");
                    float firstMoney = Float.parseFloat(item.getMoney());
                    float money = firstMoney - Float.parseFloat(lists_coupon.get(couponPosition).getPrice());
                    if (money < 0) {
                        money = 0;
                    }
                    DecimalFormat df = new DecimalFormat("0.00");
                    popupWindowUtils.setMoney(df.format(money));
                    popupWindowUtils.setOriginalMoney(firstMoney);
                    popupWindowUtils.setCouponId(lists_coupon.get(couponPosition).getId());
                    popupWindowUtils.chargeMakePopupWindow(R.layout.popupwindow_charge);
                    // The id string goes through float before the cast, so "12" and "12.0" both
                    // give 12.
                    popupWindowUtils.setId((int) Float.parseFloat(item.getId()));
                    popupWindowUtils.setActivity(this);//设置上下文对象
                    // The popup is anchored at the bottom of the root layout with no offset.
                    popupWindowUtils.showPopupWindowFromBotton(constraintLayout_vip_manager, 0, 0);

                }
                break;
            case R.id.tv_user_agreement://用户协议
                intent.setClass(this, AgreementActivity.class);
                // Each agreement link opens AgreementActivity, passing the page address as "url"
                // and the heading as "title".
                bundle.putString("url", "https://www.app-host.example/v3/index/userAgreement");
                bundle.putString("title", "用户协议");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tv_privacy_policy://隐私政策
                intent.setClass(this, AgreementActivity.class);
                bundle.putString("url", "https://www.app-host.example/v3/index/privacyPolicy");
                bundle.putString("title", "隐私政策");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tv_agreement://购买协议
                intent.setClass(this, AgreementActivity.class);
                bundle.putString("url", "https://www.app-host.example/v3/index/purchaseAgreement");
                bundle.putString("title", "购买协议");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.rl_bottom_menu:
                // getY is relative to the section's parent, and the page scrolls so that the
                // section's top reaches the top of the view.
                scrollView.scrollTo(0, (int) rl_vip_subscription.getY());//Y当前项左上角点的Y坐标
                break;

        }
    }

    @Override
    public void onDismiss() {
        // Sets the window alpha back to 1 when the charge popup closes, so the page is fully
        // opaque again.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 1f;
        getWindow().setAttributes(attributes);
    }

    /**
     * Receives every String posted on EventBus, on the main thread. Only "dismissCharge",
     * "success" and "failure" have an effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disMissDialog(String str) {
        if (str.equals("dismissCharge")) {
            popupWindowUtils.dismissPopupWindow();
        } else if (str.equals("success")) {
            // On success the VIP icon and the is_vip flag are set at once, before the server
            // refresh. A Bundle with type "success" is then broadcast, and both the user status
            // (type 2) and the plan list (type 3) are reloaded.
            imageView_vip.setImageResource(R.mipmap.icon_vip);

            //更新vip会员状态
            App.loginSmsBean.setIs_vip("1");

            Bundle bundle = new Bundle();
            bundle.putString("type", "success");
            EventBus.getDefault().post(bundle);

            //更新数据
            requestTask(2);

            popupWindowUtils.dismissPopupWindow();

            requestTask(3, "update");

        } else if (str.equals("failure")) {

            // A failed payment still reloads the plans and coupons before the popup closes.
            requestTask(3, "update");

            popupWindowUtils.dismissPopupWindow();
        }
    }


    @Override
    protected void onDestroy() {
        // Pairs with the register call in obtainData, so no events reach the activity after it is
        // destroyed.
        super.onDestroy();
        //EventBus反注册
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key posts "update" and finishes, just like the on-screen back arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post("update");
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
