// Stand-in for UMeng push (com.umeng.message.UmengNotificationClickHandler): handles a tap on a
// push notification. launchApp brings the app's launch activity to the front; apps override
// launchApp or dealWithCustomAction.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    private static final String TAG = "UmengNotificationClick";

    /** Entry point for a tapped notification: custom messages go to dealWithCustomAction. */
    public void handleMessage(Context context, UMessage msg) {
        if (msg.custom != null) {
            dealWithCustomAction(context, msg);
        } else {
            launchApp(context, msg);
        }
    }

    public void launchApp(Context context, UMessage msg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            Log.w(TAG, "no launch activity");
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }

    public void dealWithCustomAction(Context context, UMessage msg) {
        Log.d(TAG, "custom action " + msg.custom);
    }
}
