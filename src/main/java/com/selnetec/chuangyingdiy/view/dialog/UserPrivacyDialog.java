/*
 * Shows the privacy agreement and records the user's choice. onCreate binds the buttons, makes the
 * dialog non-cancellable and dims the host activity. initView then turns each occurrence of the
 * two agreement titles in the text into a highlighted, clickable span that opens AgreementActivity
 * with the matching page. Agreeing stores false under USER_PRIVACY_KEY and posts
 * request_permission on the default EventBus; declining stores true and finishes the host
 * activity. Both paths go through disMissDialog, so the activity's alpha returns to 1.
 */
package com.selnetec.chuangyingdiy.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.utils.SPUtils;
import com.selnetec.chuangyingdiy.utils.views.PrivacyClickSpan;
import com.selnetec.chuangyingdiy.view.activity.AgreementActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户的隐私协议 dialog
 */
public class UserPrivacyDialog extends Dialog {


    private Context context;
    /**
     * Preference key for the user's answer: false after agreeing, true after declining.
     */
    public static final String USER_PRIVACY_KEY = "user_privacy_key";
    @BindView(R.id.user_privacy_dialog_cancel_btn)
    Button userPrivacyDialogCancelBtn;
    @BindView(R.id.user_privacy_dialog_agree_btn)
    Button userPrivacyDialogAgreeBtn;

    public UserPrivacyDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_privacy_dialog_layout);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = 0.3f;
        ((Activity) context).getWindow().setAttributes(lp);
        initView();
    }

    private void initView() {
        final TextView privacyTextView = (TextView) this.findViewById(R.id.user_privacy_dialog_view_text);
        setTextHighLightWithClick(privacyTextView, new View.OnClickListener() {
            @Override//点击时候的处理，要跳转到相应的界面
            public void onClick(View v) {
                // The view's tag is read as the clicked keyword: "服务协议" selects the user-agreement
                // page, and anything else selects the privacy-policy page.
                String key = (String) v.getTag();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(UserPrivacyDialog.this.context, AgreementActivity.class);
                if (key.equals("服务协议")) {
                    bundle.putString("url", "https://www.service.example/v3/index/userAgreement");
                } else {
                    bundle.putString("url", "https://www.service.example/v3/index/privacyPolicy");
                }
                // The screen title is the clicked keyword itself.
                bundle.putString("title", key);
                intent.putExtras(bundle);
                UserPrivacyDialog.this.context.startActivity(intent);
            }
        });


        final TextView agreeTxt = (TextView) this.findViewById(R.id.user_privacy_dialog_agree_view_text);
        // FILL_AND_STROKE with a 1-pixel stroke draws the agree text heavier without changing its
        // typeface.
        TextPaint tp = agreeTxt.getPaint();
        tp.setStrokeWidth(1f);
        tp.setStyle(Paint.Style.FILL_AND_STROKE);
    }


    /**
     * ButterKnife.bind in onCreate attaches this method to both buttons.
     */
    @OnClick({R.id.user_privacy_dialog_cancel_btn, R.id.user_privacy_dialog_agree_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.user_privacy_dialog_agree_btn:
                SPUtils.saveElem2sp(context, false, USER_PRIVACY_KEY);
                disMissDialog();
                // A plain String is posted, so only subscribers that accept String events receive
                // it.
                EventBus.getDefault().post("request_permission");
                break;
            case R.id.user_privacy_dialog_cancel_btn:
                SPUtils.saveElem2sp(context, true, USER_PRIVACY_KEY);
                disMissDialog();
                // context must be an Activity here; finishing it closes the screen that showed the
                // dialog.
                Activity activity = (Activity) (UserPrivacyDialog.this.context);
                activity.finish();
                break;
        }
    }

    public void showDialog() {
        show();
    }

    public void disMissDialog() {
        dismiss();
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = 1f;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * Each keyword is compiled as a regular expression, and every match gets its own
     * PrivacyClickSpan carrying the colour, the listener and the keyword. If the text holds "服务协议"
     * twice, both get a span. Both keywords have no regex metacharacters, so they match literally.
     * LinkMovementMethod is what lets the spans receive taps.
     */
    private void setTextHighLightWithClick(TextView textView, View.OnClickListener listener) {
        textView.setClickable(true);
        textView.setMovementMethod(LinkMovementMethod.getInstance());//开始响应点击事件
        String privacyText = context.getResources().getString(R.string.user_privacy_dialog_text);
        SpannableString spannableString = new SpannableString(privacyText);
        //设置高亮颜色
        String[] words = new String[]{"服务协议", "隐私协议"};
        for (int i = 0; i < words.length; i++) {
            //模式匹配
            Pattern pattern = Pattern.compile(words[i]);//匹配要高亮的字符串
            Matcher matcher = pattern.matcher(spannableString);
            while (matcher.find()) {
                int start = matcher.start();//返回匹配字符的开始位置
                int end = matcher.end();//返回匹配字符的结束位置
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
                spannableString.setSpan(new PrivacyClickSpan(context.getResources().getColor(R.color.colco_ffdd00), true, listener, words[i]), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//更改字体颜色，更改样式，点击监听
            }
        }

        textView.setText(spannableString);
    }


    /**
     * Only colours every match of each key, without making it clickable. Keys are used as regular
     * expressions, so a key containing characters such as '(' or '.' matches differently from its
     * literal text or throws.
     */
    public static SpannableString getHighLightKeyWord(int color, String content, String[] keys) {
        SpannableString spannableString = new SpannableString(content);
        //设置高亮颜色
        for (int i = 0; i < keys.length; i++) {
            //模式匹配
            Pattern pattern = Pattern.compile(keys[i]);//匹配要高亮的字符串
            Matcher matcher = pattern.matcher(spannableString);
            while (matcher.find()) {
                int start = matcher.start();//返回匹配字符的开始位置
                int end = matcher.end();//返回匹配字符的结束位置
                spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//更改字体颜色
            }
        }
        return spannableString;
    }
}
