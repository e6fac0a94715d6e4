// Stand-in for UMeng in-app messages (com.umeng.message.inapp.IUmengInAppMsgCloseCallback):
// called when a card message is closed.
package com.umeng.message.inapp;

public interface IUmengInAppMsgCloseCallback {
    void onClose();
}
