/*
 * Shows one web page in a WebView. obtainData reads the title and the serialized bean from the
 * intent, builds the page URL with editorUrl and loads it. The back arrow steps through the page
 * history before closing the screen.
 */
package com.selnetec.chuangyingdiy.specialeffect.activity;

import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.specialeffect.model.SpecialEffectEditorModleBean;
import com.selnetec.chuangyingdiy.view.BaseActivity;

/**
 * The web effect editor: loads the effect's source_url with the template ids, the user's token
 * and the device details of the "bean" extra as query parameters; "title" heads the page.
 */
public class SpecialEffectWebViewActivity extends BaseActivity {
    private ImageView imageView_left_jiantou_back;
    private TextView textView_title;
    private WebView webView;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_special_effect_webview);
        imageView_left_jiantou_back = findViewById(R.id.imageView_left_jiantou_back);
        textView_title = findViewById(R.id.textView_title);
        webView = findViewById(R.id.webView);
    }

    @Override
    protected void obtainData() {
        // A missing title extra gives null, which TextView shows as empty text.
        textView_title.setText(getIntent().getStringExtra("title"));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // With a WebViewClient set, links open inside this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // The bean extra is required: without it bean is null and editorUrl throws
        // NullPointerException.
        SpecialEffectEditorModleBean bean = (SpecialEffectEditorModleBean) getIntent().getSerializableExtra("bean");
        webView.loadUrl(editorUrl(bean));
    }

    static String editorUrl(SpecialEffectEditorModleBean bean) {
        return Uri.parse(bean.getSource_url()).buildUpon()
                .appendQueryParameter("sub_catid", bean.getSub_catid())
                .appendQueryParameter("catid_new", bean.getCatid_new())
                .appendQueryParameter("id", bean.getId())
                .appendQueryParameter("screen_type", bean.getScreen_type())
                .appendQueryParameter("template_type", bean.getTemplate_type())
                .appendQueryParameter("t_type", bean.getT_type())
                .appendQueryParameter("works_id", bean.getWorks_id())
                .appendQueryParameter("accesstoken", bean.getAccesstoken())
                .appendQueryParameter("appkey", bean.getAppkey())
                .appendQueryParameter("drivers", bean.getDrivers())
                .appendQueryParameter("version", bean.getVersion())
                .appendQueryParameter("userid", bean.getUserid())
                .appendQueryParameter("uuid", bean.getUuid())
                .appendQueryParameter("app_version", bean.getApp_version())
                .appendQueryParameter("video_url", bean.getVideo_url())
                .build().toString();
    }

    @Override
    protected void initEvent() {
        imageView_left_jiantou_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back in the page history first, so the screen closes only once the first
                // loaded page is showing.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void onRequestData(int reqCode, String... args) {
    }
}
