/*
 * A dialog that binds a mobile number to the logged-in user, or changes it, using an SMS code.
 * onCreate binds the views, creates the presenter, dims the owning Activity window and computes a
 * timestamped token. The verification button starts a 60 s countdown and asks the presenter for a
 * code with request code 1. The bind button sends the user id, phone and code with request code 2.
 * The results return through getSuccess and getFail, which switch on that request code. In
 * change-phone mode the bind button first checks the old number, then switches the same views to
 * new-number entry.
 */
package com.selnetec.chuangyingdiy.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.presenter.iview.IProjectView;
import com.selnetec.chuangyingdiy.utils.CountDownTimerUtils;
import com.selnetec.chuangyingdiy.utils.Md5Utils3;
import com.selnetec.chuangyingdiy.utils.RequestData;
import com.selnetec.chuangyingdiy.utils.SPUtils;
import com.selnetec.chuangyingdiy.utils.SmartToast;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.activity.LoginActivity;
import com.cykjlibrary.net.LifeCycleEvent;
import com.cykjlibrary.util.LoadingDailog;
import com.cykjlibrary.util.ToastUtil;
import com.google.gson.Gson;

import io.reactivex.subjects.PublishSubject;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送验证码的弹框
 */
public class VerificationDialog extends Dialog implements IProjectView, RequestData
        , View.OnClickListener, DialogInterface.OnDismissListener {
    /**
     * initView and onDismiss cast this to Activity, and only the one-argument constructor assigns
     * it, so the dialog must be built that way from an Activity.
     */
    private Context context;
    private PosterPresenter posterPresenter;
    private CountDownTimerUtils countDownTimer;
    private LoadingDailog loadingDailog;
    /**
     * Both are computed once in onCreate and reused by every SMS code request made while the
     * dialog lives.
     */
    private String appToken, timeStamp;

    public VerificationDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    public VerificationDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected VerificationDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @BindView(R.id.textView_title)
    TextView textView_title;
    @BindView(R.id.editText_input_code)
    EditText editText_input_code;
    @BindView(R.id.editText_input_phone)
    EditText editText_input_phone;
    @BindView(R.id.button_bind)
    Button button_bind;
    @BindView(R.id.button_verification)
    Button button_verification;
    @BindView(R.id.imageView_not_hint)
    ImageView imageView_not_hint;
    @BindView(R.id.imageView_close_dialog)
    ImageView imageView_close_dialog;
    @BindView(R.id.linearLayout_not_hint)
    LinearLayout linearLayout_not_hint;
    /**
     * Handed to the presenter through getLifeSubject.
     */
    public PublishSubject<LifeCycleEvent> lifecycleSubject = PublishSubject.create();
    private String appKey = "YOUR_APP_KEY";
    private String appSercert = "YOUR_APP_SECRET";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_phone_register);
        // Views must be bound before initView and initEvent run, because both dereference the
        // annotated fields.
        ButterKnife.bind(this);
        posterPresenter = new PosterPresenter(this);
        initView();
        initData();
        initEvent();
    }

    private void initData() {
        // The value is whole seconds as a decimal string, e.g. 1234567890 ms gives "1234567".
        timeStamp = System.currentTimeMillis() / 1000 + "";
        // The token is MD5(timeStamp + MD5(appKey + appSercert)), and the same timeStamp string
        // goes with it in getSmsCode.
        appToken = Md5Utils3.stringToMD5(timeStamp + Md5Utils3.stringToMD5(appKey + appSercert));
    }

    /**
     * 初始化
     */
    private void initView() {
        setCanceledOnTouchOutside(false);
        // This changes the host Activity's window alpha to 0.3, not the dialog's own, and
        // onDismiss sets it back to 1.
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.3f; // 背景透明度
        window.setAttributes(lp);
        editText_input_phone.setBackgroundColor(Color.rgb(247, 247, 247));
        editText_input_code.setBackgroundColor(Color.rgb(247, 247, 247));
    }

    /**
     * 初始化点击事件
     */
    private void initEvent() {
        imageView_not_hint.setOnClickListener(this);
        button_bind.setOnClickListener(this);
        button_verification.setOnClickListener(this);
        imageView_close_dialog.setOnClickListener(this);
        setOnDismissListener(this);
    }

    @Override
    public void getSuccess(int reqCode, Object data, int code, String desc) {
        // Request code 1 is the SMS code request, whose reply is only logged; 2 is the bind
        // request.
        switch (reqCode) {
            case 1:
                String json = new Gson().toJson(data);
                Log.i("MDL", "list:" + json);
                break;
            case 2:
                // The response is serialized back to JSON so the fields "error", "data.isbinding"
                // and "msg" can be read with org.json; a missing field throws JSONException, which
                // the catch below turns into a toast.
                String bindResultJson = new Gson().toJson(data);
                try {
                    JSONObject jsonObject = new JSONObject(bindResultJson);
                    int error = jsonObject.getInt("error");
                    if (error == 0) {
                        JSONObject resultData = jsonObject.getJSONObject("data");
                        Boolean isbinding = resultData.getBoolean("isbinding");
                        if (isbinding) {
                            ToastUtil.show("绑定成功");
                            // On success the cached user's mobile is updated, the object is
                            // persisted under "userBean", and "updatePhoneNum" is posted on
                            // EventBus for other screens.
                            App.loginSmsBean.setMobile(editText_input_phone.getText().toString());
                            SPUtils.saveObj2SP(getContext(), App.loginSmsBean, "userBean");
                            EventBus.getDefault().post("updatePhoneNum");
                        } else {
                            ToastUtil.show("绑定失败");
                        }
                    }else {
                        ToastUtil.show(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show("绑定错误,请重试");
                }
                // The loading dialog and this dialog close on every bind reply, including JSON
                // errors and "isbinding" false.
                if (loadingDailog!=null)
                    loadingDailog.dismiss();
                dismiss();
                break;
        }
    }

    @Override
    public void getFail(int reqCode, int errorCode, String desc, int extra) {
        // Only a failed bind is handled, and the dialog stays open so the user can retry; other
        // failures are only logged.
        switch (reqCode) {
            case 2:
                Log.i("MDL", "text:" + editText_input_phone.getText().toString());
                ToastUtil.show("绑定错误,请重试"+desc);
                if (loadingDailog!=null)
                    loadingDailog.dismiss();
                break;
        }
        Log.i("MDL", "desc:" + desc + " reqCode:" + reqCode);
    }

    @Override
    public void onRequestData(int reqCode, String... values) {
    }

    @Override
    public PublishSubject<LifeCycleEvent> getLifeSubject() {
        return lifecycleSubject;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_not_hint:
                // This flips the stored "bind_code" flag and its icon. A stored true shows
                // not_hint_click and saves false, and a stored false shows not_hint and saves
                // true.
                boolean bindCodeFlag = SPUtils.getElem2sp(context, "bind_code");
                if (bindCodeFlag){
                    imageView_not_hint.setImageResource(R.mipmap.not_hint_click2x);
                    SPUtils.saveElem2sp(context,false,"bind_code");
                }else {
                    imageView_not_hint.setImageResource(R.mipmap.not_hint2x);
                    SPUtils.saveElem2sp(context,true,"bind_code");
                }
                break;
            case R.id.imageView_close_dialog://关闭dialog

                dismiss();
                break;
            case R.id.button_bind:
                // The button label doubles as the state: "下一步" is the old-number check of
                // change-phone mode, while "绑定" and "完成" submit.
                String name = button_bind.getText().toString();
                if (name.equals("下一步")) {
                    // A match reuses the same fields for the new number: it clears the phone input
                    // and reveals the code input and the verification button.
                    if (App.loginSmsBean.getMobile().equals(editText_input_phone.getText().toString())) {
                        textView_title.setText("绑定新手机号");
                        editText_input_phone.setHint("请输入新手机号");
                        button_bind.setText("完成");
                        button_verification.setVisibility(View.VISIBLE);
                        editText_input_code.setVisibility(View.VISIBLE);
                        editText_input_phone.setText("");
                    } else {
                        ToastUtil.show("您输入的不是原手机号");
                    }
                } else if (name.equals("绑定") || name.equals("完成")) {

                    if (App.loginSmsBean == null) {
                        ToastUtil.show("请先登录");
                        Intent intent = new Intent(getOwnerActivity(), LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        String code = editText_input_code.getText().toString();
                        // Submission needs exactly 11 characters of phone and a non-empty code;
                        // otherwise the click does nothing and shows no message.
                        if (!TextUtils.isEmpty(editText_input_phone.getText())
                                && editText_input_phone.getText().toString().length() == 11) {
                            if (code != null && !code.equals("")) {
                                posterPresenter.bindMobile(
                                        2,
                                        4,
                                        App.loginSmsBean.getUserid(),
                                        editText_input_phone.getText().toString(),
                                        code);
                                // The reference is kept so getSuccess or getFail can dismiss it
                                // when request 2 returns.
                                loadingDailog = showLoadingDialog2();
                            }
                        }
                    }
                }


                break;
            case R.id.button_verification:
                // The same 11-character check as binding applies before a code is requested.
                if (TextUtils.isEmpty(editText_input_phone.getText())) {
                    SmartToast.showText("请输入手机号");
                } else if (editText_input_phone.getText().toString().length() != 11) {
                    SmartToast.showText("手机号不正确");
                } else {
                    // The countdown runs on the verification button for 60000 ms in 1000 ms ticks,
                    // i.e. 60 ticks.
                    countDownTimer = new CountDownTimerUtils(button_verification, 60000, 1000, 2);
                    countDownTimer.start();
                    String phoneNumber = editText_input_phone.getText().toString();
                    // Request code 1 routes the reply to the first case of getSuccess; the token
                    // and timestamp come from initData.
                    posterPresenter.getSmsCode(1, 4, phoneNumber, appKey, appToken, timeStamp);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // This restores full opacity on the host Activity's window, undoing the dimming from
        // initView on every dismissal path.
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1f; // 背景透明度
        window.setAttributes(lp);
    }

    /**
     * 切换为更换手机号模式
     *
     * @param changePhoneMode
     */
    public void setNotHintDismiss(boolean changePhoneMode) {
        // Only true reconfigures the views; false leaves the default bind layout untouched.
        if (changePhoneMode) {
            linearLayout_not_hint.setVisibility(View.INVISIBLE);
            button_bind.setText("下一步");
            editText_input_phone.setHint("请输入原绑定手机号");
            editText_input_code.setVisibility(View.GONE);
            button_verification.setVisibility(View.GONE);
            textView_title.setText("更换手机号");
        }
    }

    /**
     * 隐藏不在提示
     */
    public void setDismissNotHint() {
        linearLayout_not_hint.setVisibility(View.INVISIBLE);
    }

    /**
     * This builds a non-cancelable, message-less loading dialog and starts the frame animation of
     * progressBar1, whose background must be an AnimationDrawable or the cast throws.
     */
    private LoadingDailog showLoadingDialog2() {
        LoadingDailog dialog = new LoadingDailog.Builder(this.getContext())
                .setCancelable(false)
                .setCancelOutside(false)
                .setShowMessage(false)
                .create();
        ImageView imageView = (ImageView) dialog.findViewById(R.id.progressBar1);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();
        dialog.show();
        return dialog;
    }

}
