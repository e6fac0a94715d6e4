/*
 * Lets a logged-in user redeem a 20-character exchange code for a coupon, while a WebView above
 * the form shows explanation text loaded from a fixed server page. onClick checks the input,
 * stores it in the code field and requests flag 2. onRequestData maps that flag to the presenter
 * call, and onSuccess handles its result. A successful exchange posts a Bundle of type
 * "exchangeCode" on the default EventBus and closes the screen; a non-zero error shows the
 * server's message instead.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.cykjlibrary.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class ConversionCodeActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.editText_conversionCode)
    EditText editText_conversionCode;
    @BindView(R.id.button_exchange)
    Button button_exchange;
    @BindView(R.id.left_jiantou_back)
    public ImageView left_jiantou_back;
    @BindView(R.id.titleTxt)
    public TextView titleTxt;

    private PosterPresenter posterPresenter;

    @Override
    public void onRequestData(int requestFlag, String... strings) {
        switch (requestFlag) {
            case 1:
                posterPresenter.getExplainCode(requestFlag, 4);
                break;
            case 2:
                posterPresenter.exchangeCoupon(requestFlag, 4, App.loginSmsBean.getUserid(), code);
                break;
            default:
                break;
        }
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_conversioncode);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        posterPresenter = new PosterPresenter(this);
        titleTxt.setText("兑换页");
        titleTxt.setVisibility(View.VISIBLE);
        webView.loadUrl("https://www.poster-app.example/v3/index/getExplain");
        WebSettings webSettings = webView.getSettings();
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        // Wide viewport together with overview mode fits the page width to the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        webSettings.setSupportZoom(true);//设置可以支持缩放
    }

    @Override
    protected void initEvent() {
        // Both the exchange button and the back arrow are routed to onClick below.
        button_exchange.setOnClickListener(this);
        left_jiantou_back.setOnClickListener(this);
    }

    /**
     * Last code typed by the user; it is assigned only after the login check passes.
     */
    private String code;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_exchange:
                // A null login bean means no user is signed in, so no request is sent.
                if (App.loginSmsBean != null) {
                    MobclickAgent.onEvent(this, "ExchangeCode");
                    code = editText_conversionCode.getText().toString();
                    // Only the length is checked: input of exactly 20 characters passes, while 19
                    // or 21 characters show an error toast. Surrounding spaces count toward the
                    // length.
                    if (code.length() != 20) {
                        ToastUtil.show("请输入正确的兑换码");
                    } else {
                        requestTask(2);
                    }
                } else {
                    ToastUtil.show("请先登录");
                }
                break;
            case R.id.left_jiantou_back:
                finish();
                break;
        }
    }

    @Override
    public void onSuccess(int requestFlag, Object object, int state) {
        super.onSuccess(requestFlag, object, state);
        // The result is cast before the flag is checked, so every successful response routed here
        // must be a RequestResultBean.
        RequestResultBean requestResultBean = (RequestResultBean) object;
        switch (requestFlag) {
            case 2:
                // Error 0 means the exchange succeeded. Subscribers to Bundle events receive type
                // "exchangeCode" before the activity finishes.
                if (requestResultBean.getError() == 0) {
                    ToastUtil.show("兑换成功");
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "exchangeCode");
                    EventBus.getDefault().post(bundle);
                    finish();
                } else {
                    ToastUtil.show(requestResultBean.getMsg());
                }
                break;
        }
    }

    @Override
    public void onError(int requestFlag, int error, String msg, int state) {
        super.onError(requestFlag, error, msg, state);
    }
}
