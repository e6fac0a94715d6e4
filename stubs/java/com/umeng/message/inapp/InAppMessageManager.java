// Stand-in for UMeng in-app messages (com.umeng.message.inapp.InAppMessageManager): no message
// server is reachable, so no card is ever shown and the close callback is never called.
package com.umeng.message.inapp;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class InAppMessageManager {
    private static final String TAG = "InAppMessageManager";
    private static InAppMessageManager instance;

    private InAppMessageManager() {
    }

    public static synchronized InAppMessageManager getInstance(Context context) {
        if (instance == null) {
            instance = new InAppMessageManager();
        }
        return instance;
    }

    public void setInAppMsgDebugMode(boolean debug) {
        Log.d(TAG, "debug mode " + debug);
    }

    public void setPlainTextSize(int titleSize, int contentSize, int buttonSize) {
        Log.d(TAG, "plain text size " + titleSize + "/" + contentSize + "/" + buttonSize);
    }

    public void showCardMessage(Activity activity, String label, IUmengInAppMsgCloseCallback callback) {
        Log.d(TAG, "no card message for label " + label);
    }
}
