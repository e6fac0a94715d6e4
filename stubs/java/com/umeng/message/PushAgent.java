// Stand-in for UMeng push (com.umeng.message.PushAgent): there is no push service here, so
// register reports a failure (the app only logs the result) and no notification ever arrives.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.tag.TagManager;

import com.umeng.message.api.UPushRegisterCallback;

public class PushAgent {
    private final TagManager tagManager = new TagManager();
    private static final String TAG = "PushAgent";
    private static PushAgent instance;

    private UmengNotificationClickHandler notificationClickHandler;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    public void register(UPushRegisterCallback callback) {
        Log.d(TAG, "register: no push service available");
        if (callback != null) {
            callback.onFailure("-1", "push service not available");
        }
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }
}
