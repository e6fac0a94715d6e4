// Stand-in for ByteDance AppLog (com.bytedance.applog.AppLog): initialisation is only logged;
// nothing is collected or sent.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public class AppLog {
    public static void init(Context context, InitConfig config) {
        Log.d("AppLog", "init " + config);
    }
}
