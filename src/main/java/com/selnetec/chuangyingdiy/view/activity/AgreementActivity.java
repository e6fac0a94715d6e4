/*
 * Shows a web page in a WebView, with its URL and title taken from the launching intent's extras,
 * and offers a back button that closes the screen. A JavaScript bridge object lets the page open
 * the feedback screen directly. It also lets the page ask for a hint dialog about following the
 * public account. That request goes through a main-thread Handler, because bridge methods are not
 * called on the UI thread. setContentLayout binds the views before obtainData and initEvent use
 * them.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.view.BaseActivity;

public class AgreementActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {

    @BindView(R.id.webview_agreement)
    WebView webView_agreement;
    @BindView(R.id.imageView_back_agreement)
    ImageView imageView_back_agreement;
    @BindView(R.id.textView_agreement)
    TextView textView_agreement;

    /**
     * Created with the activity, so it runs on the main thread; skipToWeixin relays through it
     * because WebView calls bridge methods on a background thread and dialogs must be shown on the
     * UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                alertDialog();
            }
        }
    };

    private void alertDialog() {
        // The activity is passed as the dialog's item-click listener, so taps on "取消" or "确认"
        // reach onItemClick.
        AlertView alertView = new AlertView("温馨提示", "复制公众号-传影记，去微信关注后发送您的问题即可", "取消", new String[]{"确认"}, null, this, AlertView.Style.Alert, this);
        alertView.setCancelable(true).show();
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_agreement);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {

        // Extras are optional: without them the page stays blank and the default title remains,
        // and url and title are each applied only when present.
        Bundle bundle = getIntent().getExtras();

        WebSettings settings = webView_agreement.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLoadWithOverviewMode(true);

        AndroidToJs androidToJs = new AndroidToJs(this);
        // The bridge is registered before loadUrl so the loaded page can see it; page scripts
        // reach its annotated methods through the global name "huahua".
        webView_agreement.addJavascriptInterface(androidToJs, "huahua");

        if (bundle != null) {
            String url = bundle.getString("url");
            String title = bundle.getString("title");
            if (url != null) {
                webView_agreement.loadUrl(url);
            }
            if (title != null) {
                textView_agreement.setText(title);
            }
        }

    }

    @Override
    protected void initEvent() {
        imageView_back_agreement.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageView_back_agreement:
                finish();
                break;
        }
    }


    @Override
    public void onRequestData(int what, String... params) {

    }

    @Override
    public void onItemClick(Object o, int position) {

    }

    /**
     * A non-static inner class, so startActivity and handler below use the enclosing activity.
     */
    class AndroidToJs {
        private Activity activity;

        public AndroidToJs(Activity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void skipToFeedbackActivity() {
            Intent intent = new Intent();
            intent.setClass(activity, FeedbackActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void skipToWeixin() {
            // The message code 1 is the only value handleMessage acts on.
            handler.sendEmptyMessage(1);
        }
    }
}
