package com.cykjlibrary.util;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Loads network images into Fresco views (Fresco is set up by ChuangYingApplication).
 */
public class FrescoUtil {

    private static FrescoUtil instance;

    public static synchronized FrescoUtil getInstance() {
        if (instance == null) {
            instance = new FrescoUtil();
        }
        return instance;
    }

    public void loadNetImage(SimpleDraweeView draweeView, String url) {
        draweeView.setImageURI(url == null ? null : Uri.parse(url));
    }
}
