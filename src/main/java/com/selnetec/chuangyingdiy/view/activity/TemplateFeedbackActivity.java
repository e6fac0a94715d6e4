/*
 * Collects a template problem description and link and submits them as feedback through
 * PosterPresenter. A click on commit checks that at least one field has text, then requests type
 * 1; onRequestData builds the parameter map for that type and onSuccess reports the result. On
 * success a message is queued to the handler two seconds later, and the handler closes the screen.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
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

import java.util.HashMap;

public class TemplateFeedbackActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.et_question_desc)
    EditText editText_desc;
    @BindView(R.id.editText_question_link)
    EditText editText_link;
    @BindView(R.id.button_commit)
    Button button_commit;
    @BindView(R.id.textView_title)
    TextView textView_title;
    @BindView(R.id.imageView_left_jiantou_back)
    ImageView imageView_left_jiantou_back;


    private PosterPresenter posterPresenter;
    /**
     * Acts only on message what 1, which finishes the activity; onSuccess sends it 2000 ms after a
     * successful submit.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==1){
                finish();
            }
        }
    };

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_template_feedback);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        // Created here rather than in a field initializer, so it exists before any request can
        // start from a click.
        posterPresenter = new PosterPresenter(this);
        textView_title.setText("模板反馈");
        textView_title.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initEvent() {
        imageView_left_jiantou_back.setOnClickListener(this);
        button_commit.setOnClickListener(this);
    }

    @Override
    public void onRequestData(int requestType, String... args) {
        HashMap<String, String> map = new HashMap<>();
        // Only type 1 sends anything. The type key is fixed at "2". userid is added only when
        // App.loginSmsBean is set, so a submit without a login goes out without it.
        if(requestType == 1) {
            map.put("type", "2");
            map.put("question", editText_desc.getText().toString());
            map.put("url", editText_link.getText().toString());
            if (App.loginSmsBean != null) {
                map.put("userid", App.loginSmsBean.getUserid());
            }
            // The request type is passed along so that onSuccess can tell which request the result
            // belongs to.
            posterPresenter.question(requestType, 4, map);
        }


    }

    @Override
    public void onSuccess(int requestType, Object object, int resultType) {
        super.onSuccess(requestType, object, resultType);
        // Assumes the result is a RequestResultBean; error 0 counts as success, and any other
        // value shows the message from the result.
        RequestResultBean resultBean = (RequestResultBean) object;
        if (resultBean.getError() == 0){
            // The toast and delayed close happen only for request type 1.
            if (requestType==1){
                ToastUtil.show(R.string.feedback_success);
                //2s后回到上一步
                handler.sendEmptyMessageDelayed(1, 2000);

            }
        }else {
            ToastUtil.show(resultBean.getMsg());
        }


    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.button_commit:
                String url = editText_link.getText().toString();
                String questionDesc = editText_desc.getText().toString();
                // One filled field is enough: an empty link with the description "broken font"
                // still submits; only when both are empty is the hint shown and nothing sent.
                if (TextUtils.isEmpty(url) && TextUtils.isEmpty(questionDesc)){
                    ToastUtil.show(R.string.template_feedback_hint);
                }else {
                    requestTask(1);
                }

                break;
            case R.id.imageView_left_jiantou_back:
                finish();
                break;
            default:
                break;
        }
    }
}
