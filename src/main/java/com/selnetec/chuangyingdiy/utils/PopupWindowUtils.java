/*
 * Builds and shows one shared PopupWindow, and handles the clicks from two popups built on it: a
 * recharge popup and a share popup. A recharge click posts an order request built from the fields
 * set through the setters. The returned order goes to WeChat pay, or to Alipay on a background
 * thread whose result comes back through a Handler that asks the server for the order status and
 * posts "success" or "failure" on EventBus. A share click uses the ShareDesc set beforehand to
 * build a Umeng web link or image, copy a link to the clipboard, or share a local file to Douyin,
 * downloading it first when missing. initPopupWindow must run before any make, show or dismiss
 * call, and its context must be an Activity because several methods cast it to dim or restore the
 * window. All state lives in the one instance from getInstance, so values set for one screen carry
 * over to the next.
 */
package com.selnetec.chuangyingdiy.utils;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.sdk.open.aweme.TikTokOpenApiFactory;
import com.bytedance.sdk.open.aweme.api.TiktokOpenApi;
import com.bytedance.sdk.open.aweme.base.TikTokImageObject;
import com.bytedance.sdk.open.aweme.base.TikTokMediaContent;
import com.bytedance.sdk.open.aweme.base.TikTokVideoObject;
import com.bytedance.sdk.open.aweme.share.Share;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.app.CommonConstants;
import com.selnetec.chuangyingdiy.callback.XDownLoadCallBack;
import com.selnetec.chuangyingdiy.callback.XPostCallBack;
import com.selnetec.chuangyingdiy.dialog.DownLoadDialog;
import com.selnetec.chuangyingdiy.model.bean.ReChargeBean;
import com.selnetec.chuangyingdiy.model.bean.ShareDesc;
import com.selnetec.chuangyingdiy.view.App;
import com.cykjlibrary.util.ToastUtil;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * Acts as the click listener for every button it wires and as a dismiss listener, so onClick
 * dispatches on view id and every click, whether matched or not, ends by dismissing the popup.
 */
public class PopupWindowUtils implements View.OnClickListener, PopupWindow.OnDismissListener {


    /**
     * Message.what codes read by handler: SDK_PAY_FLAG follows a finished Alipay call, and
     * HUAWEI_PAY_QUERY runs the same order-status query with lighter reporting.
     */
    private static final int SDK_PAY_FLAG = 1;//支付宝
    private static final int SDK_AUTH_FLAG = 2;
    private static final int HUAWEI_PAY_QUERY = 3;//华为支付
    private PopupWindow popupWindow;
    /**
     * The single shared instance; builder methods return it for chaining, so they expect the
     * instance to have come from getInstance.
     */
    private static PopupWindowUtils popupWindowUtils;
    /**
     * Chooses the order form: when it is -1 the order requests send trade_sn, otherwise they send
     * this value as "type".
     */
    private int id;
    /**
     * Sent as the "money" body field and later truncated to an int for the purchase report;
     * setMoney also copies it to CommonConstants.REAL_MONEY.
     */
    private String money;//钱数
    private String trade_sn;
    /**
     * Kept apart from context: PayTask and the analytics events after a successful Alipay query
     * use this, so setActivity must be called before paying with Alipay.
     */
    private Activity activity;
    private Context context;
    /**
     * Text shown in the recharge popup's textView_active; it is read when chargeMakePopupWindow
     * runs, so setChargeStr must come first.
     */
    private String chargeGive = "";
    /**
     * Compared exactly against two fixed amounts after a successful Alipay query to choose which
     * recharge event is reported.
     */
    private float originalMoney;
    /**
     * Sent as the "level" body field of both order requests; defaults to 1 when never set.
     */
    private int level = 1;
    /**
     * Sent as coupon_detail_id in both order requests; it stays whatever was last set, or null,
     * since nothing here clears it.
     */
    private String couponId;//优惠券领取列表id

    public void setOriginalMoney(float originalMoney) {
        this.originalMoney = originalMoney;
    }


    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    /**
     * 初始化PopupWindow
     */
    public PopupWindow initPopupWindow(Context context) {
        // Stores the context that every later cast to Activity depends on, then replaces
        // popupWindow without dismissing any popup already showing.
        this.context = context;
        popupWindow = new PopupWindow(context);
        return popupWindow;
    }

    /**
     * Creates the shared instance on the first call and returns that same object on every call
     * after.
     */
    public static PopupWindowUtils getInstance() {
        if (popupWindowUtils == null) {
            popupWindowUtils = new PopupWindowUtils();
        }
        return popupWindowUtils;
    }

    /*************************普通PopupWindow**********************************/

    /**
     * 从底部弹出来的弹框
     * 为了方便复用，把所有的参数都设置成按钮点击事件，视情况而定
     *
     * @param view
     * @return
     */
    public PopupWindowUtils makePopupWindowFromBottom(View view) {
        // Full screen, focusable and not closed by outside touches. An optional iv_shader view is
        // wired to onClick, which has no case for it, so tapping it falls through to
        // dismissPopupWindow.
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // Fully transparent, so whatever the content layout draws is all that shows behind its
        // controls.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));//透明背景
        ImageView iv_shader = view.findViewById(R.id.iv_shader);
        if (iv_shader != null) {
            iv_shader.setOnClickListener(this);
        }
        popupWindow.update();
        return popupWindowUtils;
    }

    /**
     * 从底部弹出来的分享弹框
     *
     * @param view
     * @return
     */
    public PopupWindowUtils makePopupWindowFromBottomShare(View view) {
        // Same setup as makePopupWindowFromBottom, but instead of wiring a shade view it dims the
        // activity window to 0.3 alpha right away; dismissPopupWindow or onDismiss sets it back to
        // 1.0.
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));//透明背景
        // Throws ClassCastException if initPopupWindow was given a Context that is not an
        // Activity.
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.alpha = 0.3f;
        ((Activity) context).getWindow().setAttributes(params);
        popupWindow.update();
        return popupWindowUtils;
    }

    /**
     * 设置getContentView的大小
     *
     * @param layout
     * @param width
     * @param height
     * @return
     */
    public PopupWindowUtils makePopupWindowFromBottom(View layout, int width, int height) {
        // Sized variant: setCancelOutSideEnable(false) has the same effect as
        // setOutsideTouchable(false), and setScreenDark dims the window to 0.3 behind the popup.
        popupWindow.setContentView(layout);
        popupWindow.setFocusable(true);
        setCancelOutSideEnable(false);
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));//透明背景
        setScreenDark(0.3f);
        popupWindow.update();
        return popupWindowUtils;
    }

    /**
     * 设置屏幕的亮度
     */
    public void setScreenDark(float darkValue) {
        // The alpha applies to the whole activity window: 1.0 is fully opaque and the builders use
        // 0.3. Nothing here restores it, so callers rely on dismissPopupWindow or onDismiss.
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.alpha = darkValue;
        ((Activity) context).getWindow().setAttributes(params);
    }

    /**
     * 显示弹框(从下往上)
     *
     * @param rootView
     * @param x
     * @param y
     */
    public void showPopupWindowFromBotton(View rootView, int x, int y) {
        // Lifts the popup by the navigation bar height when that bar is visible. For example, y =
        // 0 with a 120 px bar shows it 120 px above the bottom edge, so the bar does not cover it.
        boolean hasNavigationBar = PhoneInfoUtils.isNavigationBarShow(context);
        if (hasNavigationBar) {
            int height = PhoneInfoUtils.getNavigationBarHeight(context);
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM, x, y + height);
        } else {
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM, x, y);
        }

    }

    /**
     * 从顶部显示弹框
     *
     * @param rootView
     * @param x
     * @param y
     */
    public void showPopupWindowFromTop(View rootView, int x, int y) {
        // Any exception from showAtLocation is swallowed; if the popup somehow reports showing, it
        // is dismissed so no half-shown window stays.
        try {
            popupWindow.showAtLocation(rootView, Gravity.TOP, x, y);
        } catch (Exception e) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }

    }

    public void showPopupWindowFromCenter(View rootView) {
        try {
            popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }

    }

    /**
     * 是否在显示
     */
    public boolean isShow() {
        // Null-safe: it returns false before initPopupWindow has created a window.
        if (popupWindow != null) {
            return popupWindow.isShowing();

        } else {
            return false;
        }
    }

    /**
     * 设置外部可触摸
     */
    public void setCancelOutSideEnable(boolean result) {
        // Calls popupWindow directly, so it needs initPopupWindow to have run first.
        popupWindow.setOutsideTouchable(result);

    }

    /**
     * 当返回键和点击外部不能隐藏的时候调用该方法隐藏起来
     */
    public void dismissPopupWindow() {
        // Resets the window alpha before the null and showing checks, so dimming is undone even
        // when no popup is visible. Exceptions from dismiss are only logged.
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.alpha = 1.0f;
        ((Activity) context).getWindow().setAttributes(params);
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }

        } catch (Exception e) {
            Log.i("MDL", e.getMessage());
        }

    }

    /**
     * 充值跳出的弹框
     *
     * @param view
     */
    public void chargeMakePopupWindow(int view) {
        // The parameter is a layout resource id. The layout must contain weixinTxt, aliPayTxt and
        // textView_active, or the setText and listener calls below throw NullPointerException.
        View resource = LayoutInflater.from(context).inflate(view, null);
        makePopupWindowFromBottom(resource);
        //微信支付
        TextView wx = resource.findViewById(R.id.weixinTxt);
        //支付宝支付
        TextView al = resource.findViewById(R.id.aliPayTxt);
        //充值优惠多少钱
        TextView tv_money = resource.findViewById(R.id.textView_active);
        tv_money.setText(chargeGive);
        wx.setOnClickListener(this);
        al.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The share cases read shareDesc, so setShareDesc must run before the share popup is used,
        // or getType() throws NullPointerException.
        switch (view.getId()){
            case R.id.weixinTxt:
                Log.i("MDL","微信支付");
                // Both pay buttons report the same analytics event before starting their own order
                // request.
                MobclickAgent.onEvent(context, "rechangeButtonEdior");
                wxPay();
                break;
            case R.id.aliPayTxt:
                Log.i("MDL", "支付宝支付");
                MobclickAgent.onEvent(context, "rechangeButtonEdior");
                aliPay();
                break;
            case R.id.radioButton_qq:
                // Type "1" shares the image from fenXiangImage; every other type shares the web
                // link built by fenxiang. This test repeats for each platform below.
                if (shareDesc.getType().equals("1")) {
                    new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener)
                            .withMedia(fenXiangImage()).share();
                } else {
                    new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener)
                            .withMedia(fenxiang()).share();
                }
                break;
            case R.id.radioButton_wechat:
                // Only the two WeChat targets check that the app is installed; QQ, Qzone and Weibo
                // go straight to ShareAction.
                if (UMShareAPI.get(context).isInstall((Activity) context, SHARE_MEDIA.WEIXIN)) {
                    if (shareDesc.getType().equals("1")) {
                        new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener)
                                .withMedia(fenXiangImage()).share();
                    } else {
                        new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener)
                                .withMedia(fenxiang()).share();
                    }
                } else {
                    SmartToast.showText("您未安装微信");
                }
                break;
            case R.id.radioButton_moments:
                if (UMShareAPI.get(context).isInstall((Activity) context, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                    if (shareDesc.getType().equals("1")) {
                        new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                .setCallback(shareListener)
                                .withMedia(fenXiangImage()).share();
                    } else {
                        new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                .setCallback(shareListener)
                                .withMedia(fenxiang()).share();
                    }
                } else {
                    SmartToast.showText("您未安装微信");
                }
                break;
            case R.id.radioButton_room:
                if (shareDesc.getType().equals("1")) {

                    new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener)
                            .withMedia(fenXiangImage()).share();
                } else {

                    new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener)
                            .withMedia(fenxiang()).share();
                }
                break;
            case R.id.radioButton_weibo:
                if (shareDesc.getType().equals("1")) {
                    new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener)
                            .withMedia(fenXiangImage()).share();
                } else {
                    new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener)
                            .withMedia(fenxiang()).share();
                }
                break;

            case R.id.radioButton_link:
                copyContent();

                break;
            // Shares the local file at getSaveUrl when it exists. Otherwise it shows a progress
            // dialog and downloads getDownloadUrl to that same path, and the share starts from the
            // download's success callback.
            case R.id.radioButton_douyin: {
                File file = new File(shareDesc.getSaveUrl());
                if (file.exists()) {
                    shareDouYin();
                } else {
                    downLoadDialog = new DownLoadDialog(context, R.style.customDialog, R.layout.dialpg_uploadfile);
                    downLoadDialog.customShow(true);
                    downVideoFile(shareDesc.getDownloadUrl(), shareDesc.getSaveUrl());
                }
            }
            break;
        }

        // Runs right after any case, so the popup closes while payment, sharing or the download
        // carries on asynchronously.
        dismissPopupWindow();
    }

    /**
     * Created again on each Douyin click with a missing file; the download callbacks read this
     * field, so the newest dialog is the one they update.
     */
    private DownLoadDialog downLoadDialog;

    private void downVideoFile(String url, String path) {
        // onLoading passes the total and current byte counts to the dialog. onSuccess closes the
        // dialog and then shares the file that now exists at path.
        XutilsHttp.getInstance().downFile(url, path, new XDownLoadCallBack() {
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                downLoadDialog.setTotal(total);
                downLoadDialog.setMessage(current);
            }

            @Override
            public void onSuccess(File result) {
                downLoadDialog.dismiss();
                shareDouYin();
            }

            @Override
            public void onstart() {

            }

            @Override
            public void onFail(String result) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 抖音分享
     */
    private void shareDouYin() {
        // Builds a Share.Request holding one local path: the thumb as an image for type "1", or
        // the saved video file for any other type. A null type only shows an error toast.
        TiktokOpenApi tiktokOpenApi = TikTokOpenApiFactory.create(context, 1);
        String type = shareDesc.getType();
        if (null != type) {
            Share.Request req = new Share.Request();
            ArrayList<String> localIds = new ArrayList<>();
            if (type.equals("1")) {
                //图片分享
                TikTokImageObject imageObject = new TikTokImageObject();
                // getThumb is used here as a local file path, which fits when the thumb points at
                // an image on the device.
                localIds.add(shareDesc.getThumb());
                imageObject.mImagePaths = localIds;
                TikTokMediaContent mediaContent = new TikTokMediaContent();
                mediaContent.mMediaObject = imageObject;
                req.mMediaContent = mediaContent;
            } else {
                //视频分享
                String saveUrl = shareDesc.getSaveUrl();
                TikTokVideoObject videoObject = new TikTokVideoObject();
                localIds.add(saveUrl);
                videoObject.mVideoPaths = localIds;
                TikTokMediaContent mediaContent = new TikTokMediaContent();
                mediaContent.mMediaObject = videoObject;
                req.mMediaContent = mediaContent;
                req.mState = "ss";
            }
            tiktokOpenApi.share(req);
        } else {
            ToastUtil.show("分享错误");
        }

    }


    public void setId(int id) {
        this.id = id;
    }

    /**
     * Writes both the instance field and the global CommonConstants.REAL_MONEY, so the two stay
     * equal after each call.
     */
    public void setMoney(String money) {
        this.money = money;
        CommonConstants.REAL_MONEY = money;
    }

    public void setTrade_sn(String trade_sn) {
        this.trade_sn = trade_sn;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setChargeStr(String chargeStr) {
        chargeGive = chargeStr;
    }

    /**
     * 获取机器的deviceID
     */
    public static String getDeviceID() {
        // Builds a 13-digit string, each digit the length of one Build field mod 10. For example,
        // a BOARD value 12 characters long gives 2. Any exception, such as a null field, returns
        // "" instead. The result is sent as the "uuid" header.
        try {
            return "" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10); //13 位
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * 微信支付订单网络请求
     */
    private void wxPay() {

        // Both order requests carry the login credentials from App.loginSmsBean as headers and
        // differ mainly in paytype: "1" here for WeChat and "2" in aliPay.
        RequestParams params = new RequestParams("https://www.shareapp.example/v6/account/rechargeUseCouponNew");
        params.addHeader("appkey", App.loginSmsBean.getAppkey());
        params.addHeader("accessToken", App.loginSmsBean.getAccesstoken());
        params.addHeader("isNew", "1");
        params.addHeader("uuid", getDeviceID());
        params.addHeader("isLimitDevice", "1");
        //网络请求之前添加包名
        params.addHeader("packageName", "com.selnetec.chuangyingdiy");
        params.addBodyParameter("userid", App.loginSmsBean.getUserid());
        params.addBodyParameter("paytype", "1");
        params.addBodyParameter("drivers", "android");
        params.addBodyParameter("level", level + "");
        params.addBodyParameter("coupon_detail_id", couponId);//优惠券列表id
        // id 为 -1 时按 trade_sn 下单，否则按 type 下单
        if (id != -1) {
            params.addBodyParameter("type", id + "");
        } else {
            params.addBodyParameter("trade_sn", trade_sn);
        }
        // If setMoney was never called, money + "" sends the text "null".
        params.addBodyParameter("money", money + "");
        // Cleared to 0 only on the WeChat path, before the request is sent.
        CommonConstants.VIP_RECHANGE = 0;
        XutilsHttp.getInstance().getData(params, new XPostCallBack() {
            @Override
            public void onSuccess(String result) {
                // Gson maps the response to ReChargeBean. Error 0 means the server created the
                // order and its data holds the WeChat pay parameters; any other value shows the
                // server message. Network failures are only logged.
                ReChargeBean reChargeBean = new Gson().fromJson(result, ReChargeBean.class);
                if (reChargeBean.getError() == 0) {
                    sendWxPayReq(reChargeBean.getData());

                } else {
                    ToastUtil.show(reChargeBean.getMsg());
                }
            }

            @Override
            public void onFail(String result) {
                Log.i("MDL", "onFail-------------------result:" + result);
            }

            @Override
            public void onFinished() {


            }
        });

    }


    /**
     * Sends WeChat's pay request for an order that the server has created.
     */
    public void sendWxPayReq(ReChargeBean.DataBean data) {
        // Registers the app id, then copies the server-signed fields into PayReq unchanged,
        // turning the timestamp into a string. It also saves out_trade_no in
        // CommonConstants.out_no_trade before sending.
        IWXAPI mIWXapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        mIWXapi.registerApp("YOUR_WECHAT_APP_ID");
        PayReq payRequest = new PayReq();
        payRequest.appId = "YOUR_WECHAT_APP_ID";
        payRequest.partnerId = data.getPartnerid();
        payRequest.prepayId = data.getPrepayid();
        payRequest.packageValue = data.getPackageX();
        payRequest.nonceStr = data.getNoncestr();
        payRequest.timeStamp = data.getTimestamp() + "";
        payRequest.sign = data.getSign();
        CommonConstants.out_no_trade = data.getOut_trade_no();
        Map<String, String> map = new HashMap<>();
        map.put("userid", App.loginSmsBean.getUserid());
        map.put("orderid", data.getOut_trade_no());
        mIWXapi.sendReq(payRequest);
    }

    /**
     * 阿里支付
     */
    private void aliPay() {

        // Same order request as wxPay, but the reply is read with JSONObject. On error 0, data
        // must hold alipayStr and out_trade_no: it reports __submit_payment with userid and
        // orderid, then starts the Alipay flow. A missing key throws JSONException, which is
        // logged, and a null reply shows a toast.
        RequestParams params = new RequestParams("https://www.shareapp.example/v6/account/rechargeUseCouponNew");
        params.addHeader("appkey", App.loginSmsBean.getAppkey());
        params.addHeader("accesstoken", App.loginSmsBean.getAccesstoken());
        params.addHeader("isNew", "1");
        params.addHeader("uuid", getDeviceID());
        params.addHeader("isLimitDevice", "1");
        params.addHeader("packageName", "com.selnetec.chuangyingdiy");
        params.addBodyParameter("userid", App.loginSmsBean.getUserid());
        params.addBodyParameter("paytype", "2");//支付宝支付
        params.addBodyParameter("drivers", "android");
        params.addBodyParameter("level", level + "");
        params.addBodyParameter("coupon_detail_id", couponId);//优惠券列表id
        if (id != -1)
            params.addBodyParameter("type", id + "");
        else
            params.addBodyParameter("trade_sn", trade_sn);

        params.addBodyParameter("money", money + "");

        XutilsHttp.getInstance().getData(params, new XPostCallBack() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getInt("error") == 0) {
                            JSONObject dataObj = jsonObject.getJSONObject("data");
                            String alipayStr = dataObj.getString("alipayStr");
                            final String trade_no = dataObj.getString("out_trade_no");
                            Map<String, String> map = new HashMap<>();
                            map.put("userid", App.loginSmsBean.getUserid());
                            map.put("orderid", trade_no);
                            MobclickAgent.onEvent(context, "__submit_payment", map);

                            startAliPay(alipayStr, trade_no);

                        } else {
                            ToastUtil.show(jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.i("MDL", "msg:" + e.getMessage());
                    }
                } else {
                    ToastUtil.show("aliPay数据为空");
                }
            }

            @Override
            public void onFail(String result) {
                Log.i("MDL", "支付失败:" + result);
            }

            @Override
            public void onFinished() {
                Log.i("MDL", "支付结束:");
            }
        });
    }

    /**
     * Pays an Alipay order; the handler then asks the server whether it was paid.
     */
    public void startAliPay(final String alipayStr, final String trade_no) {
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result
        // is handed to handler with trade_no in the bundle, and handler checks the outcome on its
        // own thread.
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                PayTask alipay = new PayTask(activity);
                //调起支付宝支付，返回支付宝支付结果。
                Map<String, String> result = alipay.payV2(alipayStr, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                // The handler judges success from the server query it sends, not from this result
                // map.
                msg.obj = result;
                Bundle bundle = new Bundle();
                bundle.putString("out_trade_no", trade_no);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        };

        thread.start();
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.alpha = 1.0f;
        ((Activity) context).getWindow().setAttributes(params);

    }

    /**
     * Bound to the Looper of the thread that built the instance, normally the main thread. For
     * both known codes it sends the order-status query with out_trade_no from the bundle: error 0
     * posts "success" on EventBus and shows a toast, and any other value posts "failure". For any
     * other code the params are built but nothing is sent.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RequestParams params = new RequestParams("https://www.shareapp.example/v6/account/query");
            params.addHeader("appkey", App.loginSmsBean.getAppkey());
            params.addHeader("accesstoken", App.loginSmsBean.getAccesstoken());
            params.addHeader("isNew", "1");
            params.addHeader("uuid", getDeviceID());
            params.addHeader("isLimitDevice", "1");
            params.addBodyParameter("userid", App.loginSmsBean.getUserid());
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    Bundle data = msg.getData();
                    final String out_trade_no = data.getString("out_trade_no");
                    params.addBodyParameter("out_trade_no", data.getString("out_trade_no"));
                    XutilsHttp.getInstance().getData(params, new XPostCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                int error = jsonObject.getInt("error");
                                if (error == 0) {

                                    EventBus.getDefault().post("success");
                                    ToastUtil.show("充值成功");
                                    MobclickAgent.onEvent(activity, "ChargeMoneySuccess");
                                    // Exact float equality against two fixed amounts, so
                                    // originalMoney must be set to exactly one of them for the VIP
                                    // event to be reported.
                                    if (originalMoney == 45.0f || originalMoney == 298.0f) {

                                        MobclickAgent.onEvent(activity, "VIPRechangeSuccess");
                                    } else {
                                        MobclickAgent.onEvent(activity, "rechangeSuccess");
                                    }

                                    Map<String, String> map = new HashMap<>();
                                    map.put("userid", App.loginSmsBean.getUserid());
                                    map.put("orderid", out_trade_no);
                                    MobclickAgent.onEvent(context, "__finish_payment", map);
                                    //上报充值成功
                                    GameReportHelper.onEventRegister("wechat", true);
                                    GameReportHelper.onEventPurchase("", "", "", 1, "alipay", "￥",
                                            true, (int) StringUtils.stringToFloat(money));
                                } else {
                                    EventBus.getDefault().post("failure");
                                    ToastUtil.show("充值失败");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFail(String result) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                    break;
                }
                // Expects the sender to put out_trade_no in the bundle, as startAliPay does; on
                // success it reports only the general recharge events.
                case HUAWEI_PAY_QUERY: {
                    Bundle data = msg.getData();
                    final String out_trade_no = data.getString("out_trade_no");
                    Log.i("MDL", "out_trade_no_huawei: " + out_trade_no);
                    params.addBodyParameter("out_trade_no", out_trade_no);
                    XutilsHttp.getInstance().getData(params, new XPostCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                int error = jsonObject.getInt("error");
                                if (error == 0) {
                                    EventBus.getDefault().post("success");
                                    ToastUtil.show("充值成功");
                                    MobclickAgent.onEvent(activity, "rechangeSuccess");
                                    Map<String, String> map = new HashMap<>();
                                    map.put("userid", App.loginSmsBean.getUserid());
                                    map.put("orderid", out_trade_no);
                                    MobclickAgent.onEvent(context, "__finish_payment", map);
                                } else {
                                    EventBus.getDefault().post("failure");
                                    ToastUtil.show("充值失败");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFail(String result) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Read by onClick, fenxiang, fenXiangImage, copyContent and shareDouYin; it must be set before
     * the share popup takes clicks.
     */
    private ShareDesc shareDesc;

    /**
     * 设置弹框应该展示的视图
     */
    public View initSharePopupWindow() {
        // Inflates the share layout, dims the window and wires eight buttons to onClick.
        // imageView_shader has no case there, so it only dismisses. The caller still has to show
        // the popup with one of the show methods.
        View inflate = LayoutInflater.from(context).inflate(R.layout.popupwindow_share, null);
        makePopupWindowFromBottomShare(inflate);
        //复制链接
        inflate.findViewById(R.id.radioButton_link).setOnClickListener(this);
        //微信朋友圈
        inflate.findViewById(R.id.radioButton_moments).setOnClickListener(this);
        //QQ好友
        inflate.findViewById(R.id.radioButton_qq).setOnClickListener(this);
        //QQ空间
        inflate.findViewById(R.id.radioButton_room).setOnClickListener(this);
        //微博
        inflate.findViewById(R.id.radioButton_weibo).setOnClickListener(this);
        //微信好友
        inflate.findViewById(R.id.radioButton_wechat).setOnClickListener(this);
        //取消
        inflate.findViewById(R.id.imageView_shader).setOnClickListener(this);
        //抖音分享
        inflate.findViewById(R.id.radioButton_douyin).setOnClickListener(this);
        return inflate;

    }

    /**
     * 分享链接
     *
     * @return
     */
    public UMWeb fenxiang() {

        String desc = shareDesc.getDesc();
        // A null or empty description becomes one space, so setDescription always gets a non-empty
        // value.
        if (desc == null || desc.equals("")) {
            desc = " ";
        }
        // Type "1" uses the thumb URL itself as the link. Type "2" builds the /s/ page, "5" the
        // sharebgvideo page, and any other type the /h/ page, each from getCode().
        if (shareDesc.getType().equals("1")) {
            MobclickAgent.onEvent(context, "posterTemplateShare");
            UMWeb web = new UMWeb(shareDesc.getThumb());
            web.setTitle(shareDesc.getTitle());//标题
            web.setDescription(desc);//描述
            return web;
        } else {
            MobclickAgent.onEvent(context, "videoTemplateShare");
            String url = null;
            if (shareDesc.getType().equals("2")) {
                //视频
                url = "https://www.shareapp.example/s/" + shareDesc.getCode() + "/1";
            } else if (shareDesc.getType().equals("5")){
                url = "https://www.shareapp.example/sharebgvideo/" + shareDesc.getCode();

            } else {
                //h5
                url = "https://www.shareapp.example/h/" + shareDesc.getCode() + "/1";
            }

            UMWeb web = new UMWeb(url);
            web.setTitle(shareDesc.getTitle());//标题
            web.setThumb(new UMImage(context, shareDesc.getThumb()));  //缩略图
            web.setDescription(desc);//描述
            return web;
        }
    }


    public void setShareDesc(ShareDesc desc) {
        shareDesc = desc;
    }


    /**
     * 分享图片
     *
     * @return
     */
    private UMImage fenXiangImage() {
        // Applies the same blank-description rule as fenxiang and wraps the thumb as a UMImage
        // with title and description attached.
        String desc = shareDesc.getDesc();
        if (desc == null || desc.equals("")) {
            desc = " ";
        }

        MobclickAgent.onEvent(context, "posterTemplateShare");
        UMImage image = new UMImage(context, shareDesc.getThumb());
        image.setTitle(shareDesc.getTitle());//标题
        image.setDescription(desc);//描述


        return image;
    }


    public void copyContent() {
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        String copyTxt;
        // The copied text is title, then link, then a fixed slogan. Type "1" copies the thumb URL,
        // "2" the /s/ link, and any other type the /h/ link.
        if (shareDesc.getType().equals("1")) {
            copyTxt = shareDesc.getTitle() + shareDesc.getThumb() + ",分享每日精彩,创作美妙生活";

        } else if (shareDesc.getType().equals("2")) {
            copyTxt = shareDesc.getTitle() + "https://www.shareapp.example/s/" + shareDesc.getCode() + "/1,分享每日精彩,创作美妙生活";

        } else {
            copyTxt = shareDesc.getTitle() + "https://www.shareapp.example/h/" + shareDesc.getCode() + "/1,分享每日精彩,创作美妙生活";

        }
        // 将内容放到系统剪贴板里。
        cm.setText(copyTxt);
        SmartToast.showText("链接复制成功！");
    }

    /**
     * Every outcome except start dismisses the popup through the shared instance; error and cancel
     * also show a toast first.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

            popupWindowUtils.dismissPopupWindow();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            SmartToast.showText("分享失败！");
            popupWindowUtils.dismissPopupWindow();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            SmartToast.showText("取消分享！");
            popupWindowUtils.dismissPopupWindow();
        }
    };

}
