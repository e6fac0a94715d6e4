/*
 * Shows one web page in an embedded WebView, with a progress bar and back navigation that walks
 * the page history before it closes the screen. Callers start it through
 * jumpCommonWebViewActivity, which stores the address under the extra key "url". obtainData reads
 * that extra, applies the settings and link handling in initWebView, then loads the page and
 * attaches a progress listener. The on-screen return button and the hardware back key follow the
 * same rule: go back one page while history exists, otherwise finish.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.view.BaseActivity;

public class CommonWebViewActivity extends BaseActivity {

    @BindView(R.id.return_btn)
    ImageView returnBtn;
    @BindView(R.id.webview_progress_bar)
    ProgressBar webviewProgressBar;
    @BindView(R.id.common_webview)
    WebView commonWebview;

    /**
     * Address read from the launch intent; it is null when the activity was started without the
     * "url" extra.
     */
    private String webViewUrl;

    /**
     * The extra key "url" written here must match the key read in obtainData.
     */
    public static void jumpCommonWebViewActivity(Context context, String url) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_common_web_view);
        // Binding has to follow setContentView so the annotated views exist in the inflated
        // layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        webViewUrl = getIntent().getStringExtra("url");
        // Settings and the WebViewClient are applied before loadUrl, so the first load already
        // uses them.
        initWebView();
        commonWebview.loadUrl(webViewUrl);
        // Hides the bar once progress reaches 100 and otherwise shows it with the current value,
        // so a later navigation that restarts below 100 makes the bar visible again.
        commonWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    webviewProgressBar.setVisibility(View.GONE);
                } else {
                    webviewProgressBar.setVisibility(View.VISIBLE);
                    webviewProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * Sets script, zoom, viewport, cache and storage options, and routes every link back into this
     * same WebView.
     */
    private void initWebView() {
        WebSettings settings = commonWebview.getSettings();
        /*启用支持javascript*/
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        /*setSupportZoom 支持对网页进行缩放*/
        settings.setSupportZoom(true);
        /*设置WebView是否使用其内置的变焦机构*/
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);

        /*加载HTML对象的大小超出WebView容器的界限*/
        settings.setLoadWithOverviewMode(true);
        // Every load bypasses the HTTP cache, so the page is always fetched again.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // The mixed content mode is applied only on API levels above LOLLIPOP (21).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // 允许http与https混合内容加载
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setBlockNetworkImage(false);

        commonWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @OnClick(R.id.return_btn)
    public void onViewClicked() {
        if (commonWebview.canGoBack()) {
            commonWebview.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (commonWebview.canGoBack()) {
                commonWebview.goBack();
                return true;
            } else {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestData(int requestFlag, String... strings) {

    }

    @Override
    protected void initEvent() {

    }
}
