/*
 * Shows a web page given by the starting intent, with JavaScript enabled and a bridge object that
 * the page can call. The bridge can open the feedback screen or ask for an alert dialog. It sends
 * the dialog request to a main-thread Handler instead of building UI itself. Back navigation first
 * walks the web history, then closes the screen. When the "my_message" extra is present, closing
 * returns RESULT_OK.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.view.BaseActivity;

public class HelpCenterActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {

    @BindView(R.id.webView_help_center)
    WebView webView;
    @BindView(R.id.imageView_back_agreement)
    ImageView imageView_back_agreement;
    @BindView(R.id.textView_agreement)
    TextView tittleText;

    /**
     * Non-null only when the caller passed "my_message". It switches the title and makes closing
     * report RESULT_OK.
     */
    private String messageTittle;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_help_center);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        String url = getIntent().getStringExtra("url");
        messageTittle = getIntent().getStringExtra("my_message");
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE makes each load fetch fresh content instead of using the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSupportZoom(true);
        // Pages loaded in this view can call the bridge's @JavascriptInterface methods through the
        // global name "huahua".
        webView.addJavascriptInterface(new AndroidToJs(this), "huahua");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in the same view keeps navigation inside this screen. Returning
                // true tells the view the link has been handled.
                view.loadUrl(url);
                return true;
            }
        });
        if (url != null) {
            webView.loadUrl(url);
        }
        if (messageTittle != null) {
            tittleText.setText("我的消息");
        }
    }

    @Override
    protected void initEvent() {
        imageView_back_agreement.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back_agreement:
                // The back icon behaves like the back key: it steps back through page history
                // first and finishes only at the first page.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    if (messageTittle != null) {
                        setResult(RESULT_OK, getIntent());
                    }
                    finish();
                }
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. It either steps back in the page history or closes the
        // screen, so the default handling never runs for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                if (messageTittle != null) {
                    setResult(RESULT_OK, getIntent());
                }
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Receives the alert dialog's button clicks. It does nothing with them, so each choice has no
     * further effect here.
     */
    @Override
    public void onItemClick(Object o, int position) {

    }

    /**
     * Created while the activity is built on the main thread, so handleMessage runs there. That
     * lets bridge calls safely show the dialog.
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
            // Bridge methods are invoked off the UI thread, so the dialog is requested by message
            // 1 instead of being shown directly.
            handler.sendEmptyMessage(1);
        }
    }

    private void alertDialog() {
        new AlertView("温馨提示", "复制公众号-传影记，去微信关注后发送您的问题即可", "取消", new String[]{"确认"}, null, this, AlertView.Style.Alert, this).setCancelable(true).show();
    }

    @Override
    public void onRequestData(int requestType, String... strParams) {

    }

}
