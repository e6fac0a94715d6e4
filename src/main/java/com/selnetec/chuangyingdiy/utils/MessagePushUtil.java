/*
 * Keeps push-service tags in step with the logged-in user. addPushTag builds a level tag and a
 * membership tag from the saved user and records them in a private preferences file. deletePushTag
 * reads that record back, so it removes exactly the tags that were last added. Because addPushTag
 * overwrites the record, deletePushTag has to run before addPushTag when the profile changes, or
 * the old tags stay on the service.
 */
package com.selnetec.chuangyingdiy.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.selnetec.chuangyingdiy.model.bean.LoginSmsBean;
import com.umeng.message.PushAgent;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;

/**
 * 推送标签：登录后按用户（保存的userBean）的会员等级和会员状态打标签，退出登录或资料刷新前删除
 */
public class MessagePushUtil {

    private static final String TAG = "MessagePushUtil";
    /**
     * A separate preferences file that holds only the last tag list, joined with commas.
     */
    private static final String SP_NAME = "push_tag";
    private static final String KEY_TAGS = "tags";

    public static void addPushTag(Context context) {
        LoginSmsBean user = SPUtils.getObjFromSp(context, "userBean");
        // With no saved user, no tags are sent and no record is written.
        if (user == null) {
            return;
        }
        final String[] tags = new String[]{
                "level_" + user.getLevel(),
                user.getSvip_status() == 1 ? "svip" : (user.getVip_status() == 1 ? "vip" : "normal")};
        // Tagging runs asynchronously and the callback only logs, so the record below is saved
        // whether or not the add succeeds.
        PushAgent.getInstance(context).getTagManager().addTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean isSuccess, ITagManager.Result result) {
                Log.i(TAG, "addTags " + TextUtils.join(",", tags) + " : " + isSuccess);
            }
        }, tags);
        // Stored joined with commas, for example "level_3,vip", so deletePushTag can split it
        // back.
        preferences(context).edit().putString(KEY_TAGS, TextUtils.join(",", tags)).apply();
    }

    public static void deletePushTag(Context context) {
        String saved = preferences(context).getString(KEY_TAGS, "");
        // With nothing recorded, there is nothing to delete.
        if (TextUtils.isEmpty(saved)) {
            return;
        }
        final String[] tags = saved.split(",");
        PushAgent.getInstance(context).getTagManager().deleteTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean isSuccess, ITagManager.Result result) {
                Log.i(TAG, "deleteTags " + TextUtils.join(",", tags) + " : " + isSuccess);
            }
        }, tags);
        // The record is removed right away, before the service replies, so a failed delete is not
        // repeated later.
        preferences(context).edit().remove(KEY_TAGS).apply();
    }

    private static SharedPreferences preferences(Context context) {
        // Using the application context keeps the preferences lookup from holding on to an
        // Activity.
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
