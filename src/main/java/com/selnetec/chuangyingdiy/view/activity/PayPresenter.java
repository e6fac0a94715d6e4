package com.selnetec.chuangyingdiy.view.activity;

import android.app.Activity;

import com.selnetec.chuangyingdiy.model.bean.ReChargeBean;
import com.selnetec.chuangyingdiy.utils.PopupWindowUtils;

/**
 * Pays an order that the server has already created (VipManagerActivity's membership orders),
 * with the WeChat and Alipay payment code of PopupWindowUtils.
 */
public class PayPresenter {
    private final PopupWindowUtils popupWindowUtils = new PopupWindowUtils();

    public PayPresenter(Activity activity) {
        popupWindowUtils.setActivity(activity);
        popupWindowUtils.setContext(activity);
    }

    public void handleWxPay(ReChargeBean.DataBean dataBean) {
        popupWindowUtils.sendWxPayReq(dataBean);
    }

    public void handleAliPay(ReChargeBean.DataBean dataBean) {
        popupWindowUtils.startAliPay(dataBean.getAlipayStr(), dataBean.getOut_trade_no());
    }
}
