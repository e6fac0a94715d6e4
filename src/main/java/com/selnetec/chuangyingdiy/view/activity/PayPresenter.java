package com.selnetec.chuangyingdiy.view.activity;

import android.app.Activity;

import com.selnetec.chuangyingdiy.model.bean.ReChargeBean;
import com.selnetec.chuangyingdiy.utils.PopupWindowUtils;
import com.cykjlibrary.util.ToastUtil;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Pays an order that the server has already created (VipManagerActivity's membership orders),
 * with the WeChat and Alipay payment code of PopupWindowUtils.
 */
public class PayPresenter {
    private final PopupWindowUtils popupWindowUtils = new PopupWindowUtils();
    private final Activity activity;

    public PayPresenter(Activity activity) {
        this.activity = activity;
        popupWindowUtils.setActivity(activity);
        popupWindowUtils.setContext(activity);
    }

    /**
     * Without WeChat on the phone the order stays unpaid, and the user is told so, as the share
     * sheet tells it.
     */
    public void handleWxPay(ReChargeBean.DataBean dataBean) {
        if (!WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID").isWXAppInstalled()) {
            ToastUtil.show("您未安装微信");
            return;
        }
        popupWindowUtils.sendWxPayReq(dataBean);
    }

    public void handleAliPay(ReChargeBean.DataBean dataBean) {
        popupWindowUtils.startAliPay(dataBean.getAlipayStr(), dataBean.getOut_trade_no());
    }
}
