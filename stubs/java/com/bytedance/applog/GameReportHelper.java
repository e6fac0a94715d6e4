// Stand-in for ByteDance AppLog (com.bytedance.applog.GameReportHelper): conversion events are
// only logged; nothing is sent.
package com.bytedance.applog;

import android.util.Log;

public class GameReportHelper {
    private static final String TAG = "GameReportHelper";

    public static void onEventRegister(String method, boolean isSuccess) {
        Log.d(TAG, "register " + method + " " + isSuccess);
    }

    /**
     * contentType, contentName, contentId and contentNumber are ignored.
     */
    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        Log.d(TAG, "purchase " + paymentChannel + " " + currency + currencyAmount + " " + isSuccess);
    }
}
