// Stand-in for the SXVideoEngine licence (com.shixing.sxvideoengine.License). The real engine
// checks the key itself; this stand-in cannot and does not claim a key is valid. It only
// records that a key was handed over: SXTemplateRender refuses to start before init was called
// with a non-empty key.
package com.shixing.sxvideoengine;

import android.text.TextUtils;
import android.util.Log;

public class License {
    private static volatile String key;

    public static void init(String licenseKey) {
        key = licenseKey;
        Log.d("SXLicense", TextUtils.isEmpty(licenseKey) ? "empty licence key" : "licence key set (not verified by the stand-in)");
    }

    static boolean hasKey() {
        return !TextUtils.isEmpty(key);
    }
}
