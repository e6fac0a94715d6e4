/*
 * Shows payment options in a layout supplied by the caller. Clicking the WeChat text posts the
 * stored id, the logged-in user's credentials and a device fingerprint to the recharge endpoint
 * with xUtils, then dismisses at once without waiting. When the reply arrives, Gson parses it and
 * its fields are copied into a PayReq sent through the WeChat SDK. Call setId before that click,
 * or type is sent as 0. The close image only dismisses.
 */
package com.selnetec.chuangyingdiy.view.dialog;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.model.bean.ReChargeBean;
import com.selnetec.chuangyingdiy.view.App;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RechargeDialog extends BaseDialog implements View.OnClickListener {

    @BindView(R.id.weixinTxt)
    TextView weixinTxt;
    private int layoutRes;
    View.OnClickListener click;
    @BindView(R.id.closeImg)
    public ImageView closeImg;
    @BindView(R.id.aliPayTxt)
    TextView aliPayTxt;

    /**
     * layoutRes is inflated in setContentLayout and must contain the weixinTxt, closeImg and
     * aliPayTxt views, because binding requires each of them.
     */
    public RechargeDialog(Context context, int theme, int layoutRes, View.OnClickListener click) {
        super(context, theme);
        this.layoutRes = layoutRes;
        this.click = click;
    }

    @Override
    public void setContentLayout() {
        setContentView(layoutRes);
        ButterKnife.bind(this);
    }

    @Override
    public void initEvent() {
        closeImg.setOnClickListener(this);
        weixinTxt.setOnClickListener(this);
        aliPayTxt.setOnClickListener(this);
    }

    public void customShow() {
        super.showAnim(300);
    }

    @Override
    public void obtainData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeImg:
                dismiss();
                break;
            case R.id.weixinTxt:
                wxPay();
                // The dialog closes while the request is still in flight, and onSuccess still runs
                // later using getContext().
                dismiss();
                break;
            case R.id.aliPayTxt:

                break;
        }
    }

    /**
     * Builds a 13-digit string with one digit per Build field: each digit is that field's length
     * modulo 10, in the order listed. For example, a BOARD of length 13 gives 3 and a BRAND of
     * length 6 gives 6, so the string starts with 36. The leading string operand makes every +
     * join digits instead of adding them. If an exception is thrown, the result is an empty
     * string.
     */
    public static String getDeviceID() {
        String newid;
        try {
            return newid = "" + Build.BOARD.length() % 10 + Build.BRAND.length()
                    % 10 + Build.CPU_ABI.length() % 10 + Build.DEVICE.length()
                    % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length()
                    % 10 + Build.ID.length() % 10 + Build.MANUFACTURER.length()
                    % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length()
                    % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10
                    + Build.USER.length() % 10;
        } catch (Exception e) {
            newid = "";
        }
        return newid;
    }

    private void wxPay() {
        RequestParams entity = new RequestParams("https://www.service.example/v5/account/recharge");
        // The appkey and access token come from App.loginSmsBean, which must be filled in by a
        // login before this runs.
        entity.addHeader("appkey", App.loginSmsBean.getAppkey());
        entity.addHeader("accessToken", App.loginSmsBean.getAccesstoken());
        entity.addHeader("isNew", "1");
        entity.addHeader("uuid", getDeviceID());
        entity.addHeader("isLimitDevice", "1");
        // type carries the value from setId; paytype 1 and drivers android are fixed.
        entity.addBodyParameter("type", id + "");
        entity.addBodyParameter("userid", App.loginSmsBean.getUserid());
        entity.addBodyParameter("paytype", "1");
        entity.addBodyParameter("drivers", "android");
        x.http().post(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Gson maps the reply to ReChargeBean, and its getData() fields become the PayReq
                // fields; the timestamp is turned into text because PayReq holds it as a String.
                ReChargeBean reChargeBean = new Gson().fromJson(result, ReChargeBean.class);
                IWXAPI weChatAPI = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
                weChatAPI.registerApp("YOUR_WECHAT_APP_ID");
                PayReq request = new PayReq();
                request.appId = "YOUR_WECHAT_APP_ID";
                request.partnerId = reChargeBean.getData().getPartnerid();
                request.prepayId = reChargeBean.getData().getPrepayid();
                request.packageValue = reChargeBean.getData().getPackageX();
                request.nonceStr = reChargeBean.getData().getNoncestr();
                request.timeStamp = reChargeBean.getData().getTimestamp() + "";
                request.sign = reChargeBean.getData().getSign();
                weChatAPI.sendReq(request);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged, and by then the dialog is already dismissed.
                Log.i("KFC", "error:" + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                Log.i("KFC", "onFinished:");
            }
        });
    }

    private int id;

    public void setId(int id) {
        this.id = id;
    }
}
