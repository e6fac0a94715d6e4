// Stand-in for UMeng share (com.umeng.socialize.ShareAction): no share client is installed here,
// so share() reports onStart and then onError with a "not installed" error.
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private static final String TAG = "ShareAction";

    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private BaseMediaObject media;

    /**
     * The activity is dropped in this stub, while UMeng's ShareAction keeps it to open the share
     * from.
     */
    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public void share() {
        Log.d(TAG, "share " + media + " to " + platform + ": client not installed");
        if (listener != null) {
            listener.onStart(platform);
            listener.onError(platform, new Throwable(platform + " client not installed"));
        }
    }
}
