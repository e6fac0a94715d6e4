/*
 * Share screen that takes a ShareDesc from the "share" extra and passes it to the social share SDK
 * for the platform button the user taps. A type "1" description is shared as an image built by
 * fenXiangImage; every other type is shared as a web page built by fenxiang, which picks its
 * address from the type and code. The QQ, WEIXIN and WEIXIN_CIRCLE buttons first check that the
 * client app is installed, while the QZONE and SINA buttons share directly. shareListener closes
 * the screen once a share succeeds, fails or is cancelled. The link button copies a text
 * containing the address to the clipboard instead of sharing.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.model.bean.ShareDesc;
import com.selnetec.chuangyingdiy.utils.SmartToast;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.cykjlibrary.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * @describe: 分享动态
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.radioButton_moments)
    RadioButton radioButton_moments;
    @BindView(R.id.radioButton_qq)
    RadioButton radioButton_qq;
    @BindView(R.id.radioButton_room)
    RadioButton radioButton_room;
    @BindView(R.id.radioButton_wechat)
    RadioButton radioButton_wechat;
    @BindView(R.id.radioButton_link)
    RadioButton radioButton_link;
    @BindView(R.id.radioButton_weibo)
    RadioButton radioButton_weibo;
    // 返回
    @BindView(R.id.imageView_shader)
    ImageView imageView;

    /**
     * Read once in obtainData; it stays null when the activity was started without extras.
     */
    private ShareDesc shareDesc;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.popupwindow_share);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Its type, title, code, thumb and desc values feed every share and copy path below.
            shareDesc = (ShareDesc) bundle.getSerializable("share");
        }

    }

    @Override
    protected void initEvent() {
        imageView.setOnClickListener(this);
        radioButton_moments.setOnClickListener(this);
        radioButton_qq.setOnClickListener(this);
        radioButton_room.setOnClickListener(this);
        radioButton_wechat.setOnClickListener(this);
        radioButton_link.setOnClickListener(this);
        radioButton_weibo.setOnClickListener(this);
    }

    /**
     * No requests are made from this screen, so the base-class request hook does nothing.
     */
    @Override
    public void onRequestData(int type, String... execute) {

    }

    /**
     * Success, failure and cancel all end with finish, so the screen closes after any outcome.
     * Failure and cancel show a toast first, and failure also logs the throwable's message.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            finish();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            SmartToast.showText("分享失败！");
            Log.i("MDL", "code:" + t.getMessage());
            finish();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            SmartToast.showText("取消分享！");
            finish();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_shader:
                finish();
                break;
            case R.id.radioButton_qq:
                // Sharing only starts when the share API reports the QQ client as installed;
                // otherwise a toast is shown and the screen stays open.
                boolean isQqInstalled = UMShareAPI.get(ShareActivity.this).isInstall(ShareActivity
                        .this, SHARE_MEDIA.QQ);
                if (isQqInstalled) {
                    // Type "1" shares the poster image, and any other type shares a web page with
                    // a thumbnail; the WEIXIN, WEIXIN_CIRCLE, QZONE and SINA cases follow the same
                    // split.
                    if (shareDesc.getType().equals("1")) {
                        new ShareAction(ShareActivity.this).setPlatform(SHARE_MEDIA.QQ)
                                .withMedia(fenXiangImage())
                                .setCallback(shareListener).share();
                    } else {
                        new ShareAction(ShareActivity.this).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener).withMedia(fenxiang()).share();
                    }
                } else {
                    ToastUtil.show("当前qq未安装");
                }
                break;

            case R.id.radioButton_wechat:
                boolean isWechatInstalled = UMShareAPI.get(ShareActivity.this).isInstall(ShareActivity
                        .this, SHARE_MEDIA.WEIXIN);
                if (isWechatInstalled) {
                    if (shareDesc.getType().equals("1")){
                        new ShareAction(ShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).withMedia(fenXiangImage()).share();
                    }else{
                        new ShareAction(ShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).withMedia(fenxiang()).share();
                    }
                } else {
                    SmartToast.showText("您未安装微信");
                }

                break;
            case R.id.radioButton_moments:
                boolean isMomentsInstalled = UMShareAPI.get(ShareActivity.this).isInstall(ShareActivity
                        .this, SHARE_MEDIA.WEIXIN_CIRCLE);
                if (isMomentsInstalled) {
                    if (shareDesc.getType().equals("1")){

                        new ShareAction(ShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                .setCallback(shareListener).withMedia(fenXiangImage()).share();
                    }else{
                        new ShareAction(ShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                .setCallback(shareListener).withMedia(fenxiang()).share();
                    }

                } else {
                    SmartToast.showText("您未安装微信");

                }
                break;
            case R.id.radioButton_room:
                // Unlike the QQ and WeChat cases, no install check is made before sharing here,
                // and none is made for SINA either.
                if (shareDesc.getType().equals("1")){
                    new ShareAction(ShareActivity.this).setPlatform(SHARE_MEDIA.QZONE)
                            .setCallback(shareListener).withMedia(fenXiangImage()).share();
                }else{
                    new ShareAction(ShareActivity.this).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener).withMedia(fenxiang()).share();
                }

                break;
            case R.id.radioButton_link:
                copyContent();
                break;
            case R.id.radioButton_weibo:
                if (shareDesc.getType().equals("1")){

                    new ShareAction(ShareActivity.this).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).withMedia(fenXiangImage()).share();
                }else{
                    new ShareAction(ShareActivity.this).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).withMedia(fenxiang()).share();
                }
                break;
        }
    }

    // 复制分享链接
    public void copyContent() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Types "1" and "2" use the video-share address with a code query, and other types use the
        // short path. The copied text is the title, then that address, then the code, then a fixed
        // slogan, with nothing placed between the title and the address.
        String link = shareDesc.getType().equals("2") || shareDesc.getType().equals("1")
                ? "https://www.shareapp.example/sharevideo?code=" : "https://www.shareapp.example/h/";
        clipboard.setText(shareDesc.getTitle() + link + shareDesc.getCode
                () + ",分享每日精彩,创作美妙生活");
        SmartToast.showText("链接复制成功！");
    }

    /*******************
     * 分享海报
     * @return
     */
    private UMImage fenXiangImage(){
        // Records the poster-share analytics event when the image is built, before the share
        // result is known.
        MobclickAgent.onEvent(this, "posterTemplateShare");
        // The image is built from the thumb value with the title set and an empty description.
        UMImage umImage=new UMImage(this,shareDesc.getThumb());
        umImage.setTitle(shareDesc.getTitle());
        umImage.setDescription("");
        return umImage;
    }
    /*******************
     * 分享页面
     */
    public UMWeb fenxiang() {

        // Type "1" builds a page pointing straight at the thumb value and records the poster
        // event; other types record the video event and build the address from the code.
        if (shareDesc.getType().equals("1")){
            MobclickAgent.onEvent(this, "posterTemplateShare");
            UMWeb web = new UMWeb(shareDesc.getThumb());
            web.setTitle(shareDesc.getTitle());//标题
            web.setDescription("");//描述

            return web;
        }else{
            MobclickAgent.onEvent(this, "videoTemplateShare");
            String url;
            // Type "2" appends the code to the video-share address, and any other type appends it
            // to the short path, matching copyContent.
            if (shareDesc.getType().equals("2")) {
                url = "https://www.shareapp.example/sharevideo?code=" + shareDesc.getCode();
            } else {
                url = "https://www.shareapp.example/h/" + shareDesc.getCode();
            }
            UMWeb web = new UMWeb(url);
            web.setTitle(shareDesc.getTitle());//标题
            web.setThumb(new UMImage(this, shareDesc.getThumb()));  //分享装饰的图片

            String desc = shareDesc.getDesc();
            // A null or empty desc is replaced by a single space, so the page always gets a
            // non-empty description; for example, desc "" becomes " ".
            web.setDescription(desc == null || desc.equals("") ? " " : desc);//描述
            return web;
        }
    }
}
