// Stand-in for UMeng share (com.umeng.socialize.PlatformConfig): platform keys are only logged;
// no share platform is available here.
package com.umeng.socialize;

import android.util.Log;

public class PlatformConfig {
    private static final String TAG = "PlatformConfig";

    public static void setWeixin(String appId, String appSecret) {
        Log.d(TAG, "WeChat configured");
    }

    public static void setWXFileProvider(String authority) {
        Log.d(TAG, "WeChat file provider " + authority);
    }

    public static void setQQZone(String appId, String appKey) {
        Log.d(TAG, "QQ configured");
    }

    public static void setQQFileProvider(String authority) {
        Log.d(TAG, "QQ file provider " + authority);
    }
}
