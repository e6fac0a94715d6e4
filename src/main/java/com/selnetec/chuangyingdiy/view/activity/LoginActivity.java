/*
 * Drives sign-in. onClick checks the input and calls requestTask with code 1 (send SMS code), 2
 * (SMS login) or, after a WeChat or QQ authorisation returns user info, 3 (authorised login). Each
 * request reaches onRequestData, which makes a fresh time-stamped token and calls the matching
 * PosterPresenter method with 4 as its second argument. onSuccess and onError close the local
 * loading dialog and toast the outcome, and a successful login also registers the push tag and
 * finishes.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cykjlibrary.util.LoadingDailog;
import com.cykjlibrary.util.ToastUtil;
import com.google.gson.Gson;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.model.bean.LoginSmsBean;
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.utils.CountDownTimerUtils;
import com.selnetec.chuangyingdiy.utils.Md5Utils3;
import com.selnetec.chuangyingdiy.utils.MessagePushUtil;
import com.selnetec.chuangyingdiy.utils.SPUtils;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs the user in with a phone number and an SMS code, or with WeChat / QQ authorisation.
 * The signed-in user is saved under "userBean" and kept in App.loginSmsBean; the caller's "flag"
 * (other / mine / video / poster) is posted on EventBus so that the screen behind refreshes.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private ImageView imageView_left_jiantou_back;
    private TextView textView_title;
    private EditText editText_input_phone;
    private EditText editText_input_code;
    private Button button_verification;
    private Button button_login;
    private Button button_wechat_login;
    private Button button_qq_login;

    private PosterPresenter posterPresenter;
    private CountDownTimerUtils countDownTimer;
    private LoadingDailog loadingDailog;
    /**
     * "other" when the intent has no flag.
     */
    private String flag;
    private String appKey = "YOUR_APP_KEY";
    private String appSercert = "YOUR_APP_SECRET";
    /**
     * Set by refreshToken just before each request, so each call carries its own timestamp.
     */
    private String appToken, timeStamp;
    /**
     * The platform user info from the last authorisation plus a "type" entry; only request 3 sends
     * it.
     */
    private Map<String, String> authInfo;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_login);
        imageView_left_jiantou_back = findViewById(R.id.imageView_left_jiantou_back);
        textView_title = findViewById(R.id.textView_title);
        editText_input_phone = findViewById(R.id.editText_input_phone);
        editText_input_code = findViewById(R.id.editText_input_code);
        button_verification = findViewById(R.id.button_verification);
        button_login = findViewById(R.id.button_login);
        button_wechat_login = findViewById(R.id.button_wechat_login);
        button_qq_login = findViewById(R.id.button_qq_login);
    }

    @Override
    protected void obtainData() {
        posterPresenter = new PosterPresenter(this);
        flag = getIntent().getStringExtra("flag");
        if (flag == null) {
            flag = "other";
        }
        textView_title.setText("登录");
        textView_title.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initEvent() {
        imageView_left_jiantou_back.setOnClickListener(this);
        button_verification.setOnClickListener(this);
        button_login.setOnClickListener(this);
        button_wechat_login.setOnClickListener(this);
        button_qq_login.setOnClickListener(this);
    }

    /**
     * The token is MD5(timeStamp + MD5(appKey + appSercert)), sent with the same timeStamp, as
     * VerificationDialog does.
     */
    private void refreshToken() {
        // Seconds since the epoch as a decimal string; the same string is hashed into the token
        // and sent beside it.
        timeStamp = System.currentTimeMillis() / 1000 + "";
        appToken = Md5Utils3.stringToMD5(timeStamp + Md5Utils3.stringToMD5(appKey + appSercert));
    }

    @Override
    public void onRequestData(int reqCode, String... args) {
        // A new token for every request, so a retry doesn't reuse an old timestamp.
        refreshToken();
        // The phone field is read for every code, though only codes 1 and 2 send it.
        String mobile = editText_input_phone.getText().toString();
        switch (reqCode) {
            case 1:
                posterPresenter.getSmsCode(1, 4, mobile, appKey, appToken, timeStamp);
                break;
            case 2:
                posterPresenter.getLoginDataBySms(2, 4, mobile, appKey,
                        editText_input_code.getText().toString(), appToken, timeStamp);
                break;
            case 3:
                posterPresenter.getLoginDataByImpower(3, 4, appKey, appToken, timeStamp, authInfo);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(int reqCode, Object data, int type) {
        // super closes the shared dialog, while the separate loadingDailog that login requests use
        // is closed here.
        super.onSuccess(reqCode, data, type);
        if (loadingDailog != null) {
            loadingDailog.dismiss();
        }
        // Request 1 only sends the code, so any answer is treated as sent without reading its
        // error field.
        if (reqCode == 1) {
            ToastUtil.show("验证码已发送");
            return;
        }
        RequestResultBean resultBean = (RequestResultBean) data;
        // Error 0 means success; any other value shows the server's msg.
        if (resultBean.getError() == 0) {
            // The generic data is serialised to JSON and parsed again to turn it into a
            // LoginSmsBean.
            LoginSmsBean loginSmsBean = new Gson().fromJson(new Gson().toJson(resultBean.getData()), LoginSmsBean.class);
            SPUtils.saveObj2SP(getContext(), loginSmsBean, "userBean");
            App.loginSmsBean = loginSmsBean;
            MessagePushUtil.addPushTag(getContext());
            ToastUtil.show("登录成功");
            EventBus.getDefault().post(flag);
            finish();
        } else {
            ToastUtil.show(resultBean.getMsg());
        }
    }

    @Override
    public void onError(int reqCode, int status, String msg, int type) {
        super.onError(reqCode, status, msg, type);
        if (loadingDailog != null) {
            loadingDailog.dismiss();
        }
        // The toast depends only on which request failed, not on msg.
        ToastUtil.show(reqCode == 1 ? "验证码发送失败" : "登录失败");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageView_left_jiantou_back:
                finish();
                break;
            case R.id.button_verification:
                if (checkPhone()) {
                    // 60 s countdown on the send button, as in VerificationDialog.
                    countDownTimer = new CountDownTimerUtils(button_verification, 60000, 1000, 2);
                    countDownTimer.start();
                    // The "sms" argument only keeps requestTask from showing the shared dialog;
                    // onRequestData ignores it. The countdown has already started, whatever the
                    // result.
                    requestTask(1, "sms");
                }
                break;
            case R.id.button_login:
                if (checkPhone()) {
                    // Only emptiness is checked; the code's format is left to the server.
                    if (TextUtils.isEmpty(editText_input_code.getText())) {
                        ToastUtil.show("请输入验证码");
                    } else {
                        loadingDailog = showLoadingDialog2();
                        requestTask(2, "login");
                    }
                }
                break;
            case R.id.button_wechat_login:
                authorize(SHARE_MEDIA.WEIXIN, "您未安装微信");
                break;
            case R.id.button_qq_login:
                authorize(SHARE_MEDIA.QQ, "您未安装QQ");
                break;
            default:
                break;
        }
    }

    private boolean checkPhone() {
        if (TextUtils.isEmpty(editText_input_phone.getText())) {
            ToastUtil.show("请输入手机号");
            return false;
        } else if (editText_input_phone.getText().toString().length() != 11) {
            ToastUtil.show("手机号不正确");
            return false;
        }
        return true;
    }

    /**
     * Third-party sign-in: the platform's user info goes to v5/token/oauth.
     */
    private void authorize(final SHARE_MEDIA media, String notInstalled) {
        // Without the platform app installed, no authorisation is tried.
        if (!UMShareAPI.get(this).isInstall(this, media)) {
            ToastUtil.show(notInstalled);
            return;
        }
        UMShareAPI.get(this).getPlatformInfo(this, media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // Copied into a new HashMap so the "type" entry can be added without changing the
                // map the SDK passed in.
                authInfo = new HashMap<>(map);
                // Any platform other than QQ is sent as "weixin".
                authInfo.put("type", media == SHARE_MEDIA.QQ ? "qq" : "weixin");
                loadingDailog = showLoadingDialog2();
                requestTask(3, "oauth");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                ToastUtil.show("授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                ToastUtil.show("授权取消");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passing the result on to UMShareAPI lets the authorisation finish, since the platform
        // app answers through onActivityResult.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            // Stops the countdown so it no longer updates the button after the screen is gone.
            countDownTimer.cancel();
        }
    }
}
