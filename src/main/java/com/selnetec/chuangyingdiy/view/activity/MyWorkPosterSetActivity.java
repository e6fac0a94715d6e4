/*
 * Lets the user rename a poster work and submit the new title. obtainData reads the work id, title
 * and thumbnail URI from the launching intent's extras, shows the thumbnail and fills the title
 * field. The make-now click calls requestTask(1), and case 1 of onRequestData sends the id, the
 * edited title, the user id and type "1" through PosterPresenter.setWorkInfo. When the reply's
 * message is "success", onSuccess hands off to skipMainActivity, which broadcasts the new title on
 * the default EventBus and closes the screen; any other message shows a toast.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.utils.GlideUtils;
import com.selnetec.chuangyingdiy.utils.PopupWindowUtils;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.cykjlibrary.util.ToastUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class MyWorkPosterSetActivity extends BaseActivity implements View.OnClickListener, PopupWindow.OnDismissListener {
    @BindView(R.id.imageView_back_create)
    ImageView imageView_back_poster;
    @BindView(R.id.textView_title_create)
    TextView textView_title_poster;
    @BindView(R.id.textView_save)
    TextView textView_save_poster;
    @BindView(R.id.makeNow)
    Button button_saveAndShare_poster;
    @BindView(R.id.previewImg)
    ImageView previewImage;
    @BindView(R.id.nameEdit)
    EditText editText_title;
    @BindView(R.id.relativeLayout_poster_set)
    RelativeLayout relativeLayout_poster_set;
    //分享到
    private View popupWindowView_share;
    private PopupWindowUtils popupWindowUtils;
    private PosterPresenter posterPresenter;
    private int code;
    private String title,thumb;
    /**
     * Work id from the "workId" extra, sent as the string "id" in the update request. It stays 0
     * when the intent carries no extras.
     */
    private int id;

    @Override
    public void onRequestData(int what, String... param) {
        // The raw map is filled per request type. Only case 1 adds entries, so any other value of
        // what builds an empty map and sends nothing.
        HashMap hashMap = new HashMap();
        switch (what) {
            case 1:
                hashMap.put("id", id + "");
                // The title is read from the edit field at send time, so whatever is typed is
                // submitted, including an empty string.
                hashMap.put("title", editText_title.getText().toString());
                hashMap.put("userid", App.loginSmsBean.getUserid());
                hashMap.put("type", "1");
                // The appkey and access token come from the session held in App.loginSmsBean,
                // which must already be set when this request is built.
                posterPresenter.setWorkInfo(what, 1, App.loginSmsBean.getAppkey(), App.loginSmsBean.getAccesstoken(), hashMap);
                break;
        }
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_poster_set);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        posterPresenter = new PosterPresenter(this);
        Bundle bundle = getIntent().getExtras();
        // Without extras no view is filled and id keeps its default of 0.
        if (bundle != null) {
            code = bundle.getInt("code");
            title = bundle.getString("workTitle");
            thumb = bundle.getString("thumb");
            id = bundle.getInt("workId");
            // The empty placeholder image shows until the thumbnail has loaded.
            RequestOptions requestOptions = RequestOptions.placeholderOf(R.mipmap.empty);
            GlideUtils.loadOptionThumb(this, Uri.parse(thumb), previewImage, requestOptions);
            editText_title.setText(title);
        }

    }

    /**
     * Builds the share sheet. It inflates the share layout, takes a popup from the
     * PopupWindowUtils singleton, and routes the popup's dismissal and the clicks on six share
     * buttons back to this activity.
     */
    private void initPopupWindow() {
        /*初始化分享窗口*/
        popupWindowUtils = PopupWindowUtils.getInstance();
        popupWindowView_share = LayoutInflater.from(this).inflate(R.layout.popupwindow_share, null);
        PopupWindow popupWindow = popupWindowUtils.initPopupWindow(this);
        popupWindow.setOnDismissListener(this);
        popupWindowView_share.findViewById(R.id.radioButton_link).setOnClickListener(this);
        popupWindowView_share.findViewById(R.id.radioButton_moments).setOnClickListener(this);
        popupWindowView_share.findViewById(R.id.radioButton_qq).setOnClickListener(this);
        popupWindowView_share.findViewById(R.id.radioButton_room).setOnClickListener(this);
        popupWindowView_share.findViewById(R.id.radioButton_weibo).setOnClickListener(this);
        popupWindowView_share.findViewById(R.id.radioButton_wechat).setOnClickListener(this);
    }

    @Override
    protected void initEvent() {
        /***************设置点击事件*****************/
        button_saveAndShare_poster.setOnClickListener(this);
        textView_save_poster.setOnClickListener(this);
        imageView_back_poster.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back_create:
                finish();
                break;
            case R.id.makeNow:
                requestTask(1);
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result, int what) {
        super.onSuccess(requestCode, result, what);
        switch (requestCode) {
            case 1:
                RequestResultBean requestResultBean = (RequestResultBean) result;
                // Only the exact message "success" counts as done. The error code of the reply is
                // not consulted here.
                if (requestResultBean.getMsg().equals("success")) {
                    skipMainActivity();

                } else {
                    ToastUtil.showLong("配置失败");
                }

                break;
        }
    }

    @Override
    public void onError(int requestCode, int errorCode, String msg, int what) {
        super.onError(requestCode, errorCode, msg, what);
    }

    /**
     * Posts a Bundle whose "type" is "updateWorkPoster" and whose "title" is the edited text, for
     * EventBus subscribers that match on the "type" key.
     */
    private void skipMainActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("type", "updateWorkPoster");
        bundle.putString("title", editText_title.getText().toString());
        EventBus.getDefault().post(bundle);
        //跳回我的作品界面
        // finish() runs after the post, so subscribers get the update before this screen closes.
        finish();
    }

    @Override
    public void onDismiss() {
        // Restores full window opacity (alpha 1) when the popup closes, undoing any dimming
        // applied while it was shown.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }
}
