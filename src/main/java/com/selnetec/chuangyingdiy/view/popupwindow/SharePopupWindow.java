/*
 * Shows a bottom popup with share targets for one work, which is either a video bean or a poster
 * result, and sends it through the Umeng social SDK. The constructor inflates the layout, wires
 * the six buttons to onClick and registers onDismiss on the popup from PopupWindowUtils, so
 * share() can be called right after construction. onClick first decides whether the work is a
 * video or a poster. For each platform it checks that the app is installed, builds the media with
 * fenXiangVideo or fenXiangImage, and shares it with shareListener. The link button instead copies
 * the video preview URL to the clipboard.
 */
package com.selnetec.chuangyingdiy.view.popupwindow;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.model.bean.PosterResult;
import com.selnetec.chuangyingdiy.model.bean.VideoPreviewDetailBean;
import com.selnetec.chuangyingdiy.utils.PopupWindowUtils;
import com.selnetec.chuangyingdiy.utils.SmartToast;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * @description 分享界面
 */
public class SharePopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {
    /**
     * Used to inflate the layout, to build UMImage objects, to reach the clipboard service and for
     * the installed-app checks.
     */
    private Context context;
    /**
     * Passed to every ShareAction and to the popup setup.
     */
    private Activity activity;
    /**
     * Anchor view that share() shows the popup against.
     */
    private View rootView;

    /**
     * Obtained once from PopupWindowUtils.getInstance(); show, dismiss and the dismiss listener
     * all go through this object.
     */
    private PopupWindowUtils popupWindowUtils;
    private View popupWindowView_share;

    private RadioButton radioButton_qq, radioButton_weibo, radioButton_wechat;
    private RadioButton radioButton_moments, radioButton_room, radioButton_link;
    /**
     * onClick and the media builders handle a VideoPreviewDetailBean or a PosterResult; for any
     * other type both builders return null.
     */
    private Object sharedWork;
    /**
     * Read only in fenXiangVideo, where it forms the middle path segment of the shared video link.
     */
    private String code;


    /**
     * The whole popup view is built here, so share() needs no further setup before it is called.
     */
    public SharePopupWindow(Context context, Activity activity, View rootView,Object sharedWork) {
        this.context = context;
        this.activity = activity;
        this.rootView = rootView;
        this.sharedWork=sharedWork;
        initPopupWindow();
    }


    /**
     * 初始化弹框
     */
    private void initPopupWindow() {
        popupWindowUtils = PopupWindowUtils.getInstance();

        //分享界面
        popupWindowView_share = LayoutInflater.from(context).inflate(R.layout.popupwindow_share, null);

        // The six lookups expect these ids in popupwindow_share; a missing id would give null and
        // fail at setOnClickListener below.
        radioButton_link = (RadioButton) popupWindowView_share.findViewById(R.id.radioButton_link);
        radioButton_moments = (RadioButton) popupWindowView_share.findViewById(R.id.radioButton_moments);
        radioButton_qq = (RadioButton) popupWindowView_share.findViewById(R.id.radioButton_qq);
        radioButton_room = (RadioButton) popupWindowView_share.findViewById(R.id.radioButton_room);
        radioButton_weibo = (RadioButton) popupWindowView_share.findViewById(R.id.radioButton_weibo);
        radioButton_wechat = (RadioButton) popupWindowView_share.findViewById(R.id.radioButton_wechat);

        // Every button routes to the same onClick, which tells them apart by view id.
        radioButton_wechat.setOnClickListener(this);
        radioButton_weibo.setOnClickListener(this);
        radioButton_room.setOnClickListener(this);
        radioButton_qq.setOnClickListener(this);
        radioButton_moments.setOnClickListener(this);
        radioButton_link.setOnClickListener(this);


        // Ties the popup's dismissal to onDismiss in this class.
        popupWindowUtils.initPopupWindow(activity).setOnDismissListener(this);
    }

    /**
     * 分享
     */
    public void share() {
//        Popup分享底部PopupWindow
        popupWindowUtils.makePopupWindowFromBottom(popupWindowView_share);
        // Shown against rootView with zero x and y offsets.
        popupWindowUtils.showPopupWindowFromBotton(rootView, 0, 0);

    }

    @Override
    public void onClick(View view) {
        //默认视频
        int type=0;
        // Type 0 (video) is the default, so any sharedWork that is neither bean also takes the video
        // path; only a PosterResult that is not a VideoPreviewDetailBean gets type 1.
        if(!(sharedWork instanceof VideoPreviewDetailBean)){
            if(sharedWork instanceof PosterResult){
                type=1;
            }

        }

        // Only the link case ignores type; the five platform cases repeat the same install check
        // and media choice with a different SHARE_MEDIA value.
        switch (view.getId()) {
            case R.id.radioButton_link:
                copyContent();
                break;
            case R.id.radioButton_moments:
//                朋友圈
                if (UMShareAPI.get(context).isInstall(activity, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                    if(type==0){
                        // Video shares go out as a web link from fenXiangVideo, not as a video
                        // object.
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                .setCallback(shareListener).withMedia(fenXiangVideo()).share();
                    }else if(type==1){
                        //分享图片
                        if(!((PosterResult)sharedWork).getWorkinfo().getThumb().contains("gif")){
                            new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                    .setCallback(shareListener).withMedia((UMImage) fenXiangImage())
                                    .share();
                        }else{
                            new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                    .setCallback(shareListener).withMedia((UMWeb) fenXiangImage())
                                    .share();

                        }
                    }
                } else {
                    SmartToast.showText("您未安装微信");
                }
                break;
            case R.id.radioButton_qq:
//                QQ
                if (UMShareAPI.get(context).isInstall(activity, SHARE_MEDIA.QQ)) {
                    if(type==0){
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ)
                                .setCallback(shareListener).withMedia(fenXiangVideo()).share();
                    }else if(type==1){
                        if(!((PosterResult)sharedWork).getWorkinfo().getThumb().contains("gif")){
                            new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ)
                                    .setCallback(shareListener).withMedia((UMImage) fenXiangImage())
                                    .share();
                        }else{
                            new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ)
                                    .setCallback(shareListener).withMedia((UMWeb) fenXiangImage())
                                    .share();

                        }
                    }
                } else {
                    SmartToast.showText("您未安装QQ");
                }
                break;
            case R.id.radioButton_room:
//                QQ空间
                if (UMShareAPI.get(context).isInstall(activity, SHARE_MEDIA.QZONE)) {
                    if(type==0){
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE)
                                .setCallback(shareListener).withMedia(fenXiangVideo()).share();
                    }else if(type==1){
                        if(!((PosterResult)sharedWork).getWorkinfo().getThumb().contains("gif")){
                            new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE)
                                    .setCallback(shareListener).withMedia((UMImage) fenXiangImage())
                                    .share();
                        }else{
                            new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE)
                                    .setCallback(shareListener).withMedia((UMWeb) fenXiangImage())
                                    .share();

                        }
                    }
                } else {
                    SmartToast.showText("您未安装QQ空间");
                }
                break;
            case R.id.radioButton_wechat:
//                微信
                if (UMShareAPI.get(context).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                    if(type==0){
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                                .setCallback(shareListener).withMedia(fenXiangVideo()).share();
                    }else if(type==1){
                        if(!((PosterResult)sharedWork).getWorkinfo().getThumb().contains("gif")){
                            new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                                    .setCallback(shareListener).withMedia((UMImage) fenXiangImage())
                                    .share();
                        }else{
                            new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                                    .setCallback(shareListener).withMedia((UMWeb) fenXiangImage())
                                    .share();

                        }
                    }
                } else {
                    SmartToast.showText("您未安装微信");
                }
                break;
            case R.id.radioButton_weibo:
//                微博
                if (UMShareAPI.get(context).isInstall(activity, SHARE_MEDIA.SINA)) {
                    if(type==0){
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA)
                                .setCallback(shareListener).withMedia(fenXiangVideo()).share();
                    }else if(type==1){
                        if(!((PosterResult)sharedWork).getWorkinfo().getThumb().contains("gif")){
                            new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA)
                                    .setCallback(shareListener).withMedia((UMImage) fenXiangImage())
                                    .share();
                        }else{
                            new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA)
                                    .setCallback(shareListener).withMedia((UMWeb) fenXiangImage())
                                    .share();

                        }
                    }
                } else {
                    SmartToast.showText("您未安装微博");
                }
                break;
            // Clicks from any other view id do nothing.
            default:
        }
    }

    /**
     * 分享图片
     */
    public BaseMediaObject fenXiangImage() {
        // Stays null when sharedWork is not a PosterResult.
        BaseMediaObject baseMediaObject=null;
        if(sharedWork instanceof PosterResult){
            PosterResult bean=(PosterResult) sharedWork;
            // contains matches "gif" anywhere in the URL, not only as the extension, so a path
            // such as ".../gifts/a.png" also takes the web-link branch.
            if(!bean.getWorkinfo().getThumb().contains("gif")){
                // Static images are shared as the picture at the thumb URL, with the work's
                // description attached.
                baseMediaObject = new UMImage(context, bean.getWorkinfo().getThumb());
                baseMediaObject.setDescription(bean.getWorkinfo().getDesc());
            }else{
                // GIF thumbs are shared as a web page at the thumb URL, titled with the work's
                // title and given an empty description.
                baseMediaObject=new UMWeb(bean.getWorkinfo().getThumb());
                baseMediaObject.setDescription("");
                baseMediaObject.setTitle(bean.getWorkinfo().getTitle());
            }

        }
        return baseMediaObject;
    }

    /**
     * 分享视频
     */
    public UMWeb fenXiangVideo() {
        // Stays null when sharedWork is not a VideoPreviewDetailBean.
        UMWeb video=null;
        if(sharedWork instanceof VideoPreviewDetailBean){
            // The link is built by plain string concatenation around code, with "/1" as the last
            // segment.
            video = new UMWeb("https://www.videoshare.example/s/" + code + "/1");
            VideoPreviewDetailBean videoBean=(VideoPreviewDetailBean)sharedWork;
            video.setTitle(videoBean.getTitle());
            // The thumbnail comes from the bean's thumb URL and is wrapped as a UMImage, which
            // needs context.
            video.setThumb(new UMImage(context, videoBean.getThumb()));
        }

        return video;
    }

    /**
     * 复制链接
     */
    public void copyContent() {
        // Looked up on every call from the stored context.
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if(sharedWork instanceof VideoPreviewDetailBean){
            VideoPreviewDetailBean videoBean=(VideoPreviewDetailBean)sharedWork;
            // Only a video work puts text on the clipboard, namely its preview URL.
            cmb.setText(videoBean.getPreview_url());
        }
        SmartToast.showText("链接复制成功！");
    }


    /**
     * 分享回调
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param share_media 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }
        /**
         * @descrption 分享成功的回调
         * @param share_media 平台名称
         */
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            SmartToast.showText("分享成功！");
            // Closes the popup once the platform reports success.
            popupWindowUtils.dismissPopupWindow();

        }
        /**
         * @descrption 分享失败的回调
         * @param share_media 平台名称
         * @param throwable 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            SmartToast.showText("分享失败！");
            // The popup also closes on failure, so a retry needs another call to share().
            popupWindowUtils.dismissPopupWindow();

        }

        /**
         * @descrption 分享取消的回调
         * @param share_media 平台名称
         */
        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            SmartToast.showText("取消分享！");
            // A cancelled share closes the popup the same way as success and failure.
            popupWindowUtils.dismissPopupWindow();

        }
    };

    /**
     * 关闭pop
     */
    @Override
    public void onDismiss() {
        // Runs when the popup is dismissed and forwards to the shared helper's dismissPopupWindow.
        popupWindowUtils.dismissPopupWindow();
    }
}
