/*
 * Shows a bottom popup of social targets and shares the given bitmap to whichever target the user
 * checks, through the Umeng share SDK. The constructor inflates the popup layout, registers this
 * object as the radio-group listener and the popup's dismiss listener, and then share() shows it
 * over rootView. Each check builds a UMImage and starts a ShareAction when the target app is
 * installed; otherwise it shows a toast. The share callback closes the popup once sharing ends.
 */
package com.selnetec.chuangyingdiy.butter.weight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.utils.PopupWindowUtils;
import com.selnetec.chuangyingdiy.utils.SmartToast;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 分享图片到社交软件的浮窗
 */

public class ShareBitmapPopupWindow implements PopupWindow.OnDismissListener,RadioGroup.OnCheckedChangeListener{

    /**
     * Taken from getInstance(); every show and dismiss in this class goes through this one object.
     */
    private PopupWindowUtils popupWindowUtils;
    private Context context;
    private View rootView; //Activity的根View，用于显示浮窗
    private View popupWindowView_share; //分享窗口的View
    private RadioGroup photoShareGroup; //分享到所有社交软件的单选按钮
    private Bitmap shareBitmap;

    public ShareBitmapPopupWindow(Context context, View rootView, Bitmap bitmap) {
        this.context = context;
        this.rootView = rootView;
        this.shareBitmap = bitmap;
        initPopupWindow();
    }

    /**
     * Order matters: share() relies on popupWindowView_share and the window created here, so the
     * constructor must finish before share() is called.
     */
    private void initPopupWindow() {
        popupWindowUtils = PopupWindowUtils.getInstance();
        popupWindowView_share = LayoutInflater.from(context).inflate(R.layout.photo_share_popupwindow, null);
        photoShareGroup = ((RadioGroup) popupWindowView_share.findViewById(R.id.photo_share_group));
        photoShareGroup.setOnCheckedChangeListener(this);
        popupWindowUtils.initPopupWindow(context).setOnDismissListener(this);
    }

    //分享图片
    public void share() {
        // The content view is attached just before showing, and the popup is anchored to rootView
        // at offset 0,0.
        popupWindowUtils.makePopupWindowFromBottom(popupWindowView_share);
        popupWindowUtils.showPopupWindowFromBotton(rootView, 0, 0);
    }

    //关闭浮窗
    public void dismiss() {
        popupWindowUtils.dismissPopupWindow();
    }

    @Override
    public void onDismiss() {
        popupWindowUtils.dismissPopupWindow();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        //分享图片到所有社交软件
        UMImage umImage = new UMImage(context,shareBitmap);
        // The image is built before the switch, so a fresh UMImage is made for every check change,
        // even for an id that no case handles.
        umImage.compressStyle = UMImage.CompressStyle.SCALE;

        // Only a change of checked id reaches here, so tapping the button that is already checked
        // does not share again.
        switch (checkedId) {
            case R.id.radioBtn_wechat:	//微信
                // Both the install check and ShareAction cast context to Activity, so the context
                // given to the constructor must be an Activity or a ClassCastException is thrown
                // here.
                if (UMShareAPI.get(context).isInstall((Activity) context,SHARE_MEDIA.WEIXIN))
                    new ShareAction((Activity)context)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(shareListener)
                            .withMedia(umImage)
                            .share();
                else
                    SmartToast.showText("您未安装微信");
                break;

            case R.id.radioBtn_moments:	//朋友圈
                // Moments is a separate WEIXIN_CIRCLE target, yet it shows the same
                // WeChat-not-installed toast.
                if (UMShareAPI.get(context).isInstall((Activity) context,SHARE_MEDIA.WEIXIN_CIRCLE))
                    new ShareAction((Activity)context)
                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(shareListener)
                            .withMedia(umImage)
                            .share();
                else
                    SmartToast.showText("您未安装微信");
                break;

            case R.id.radioBtn_qq:	//QQ
                if (UMShareAPI.get(context).isInstall((Activity) context,SHARE_MEDIA.QQ))
                    new ShareAction((Activity)context)
                            .setPlatform(SHARE_MEDIA.QQ)
                            .setCallback(shareListener)
                            .withMedia(umImage)
                            .share();
                else
                    SmartToast.showText("您未安装QQ");
                break;

            case R.id.radioBtn_room:	//QQ空间
                if (UMShareAPI.get(context).isInstall((Activity) context,SHARE_MEDIA.QZONE))
                    new ShareAction((Activity)context)
                            .setPlatform(SHARE_MEDIA.QZONE)
                            .setCallback(shareListener)
                            .withMedia(umImage)
                            .share();
                else
                    SmartToast.showText("您未安装QQ空间");
                break;
        }
    }

    //分享回调接口
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        // Result, error and cancel all close the popup; onStart leaves it open while sharing
        // begins.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            popupWindowUtils.dismissPopupWindow();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            popupWindowUtils.dismissPopupWindow();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            popupWindowUtils.dismissPopupWindow();
        }

    };
}
