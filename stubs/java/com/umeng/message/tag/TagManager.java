// Stand-in for UMeng push's tag manager (com.umeng.message.tag.TagManager): with no push
// service, every tag request reports failure.
package com.umeng.message.tag;

import com.umeng.message.common.inter.ITagManager;

public class TagManager {
    public interface TCallBack {
        void onMessage(boolean isSuccess, ITagManager.Result result);
    }

    public void addTags(TCallBack callBack, String... tags) {
        callBack.onMessage(false, new ITagManager.Result());
    }

    public void deleteTags(TCallBack callBack, String... tags) {
        callBack.onMessage(false, new ITagManager.Result());
    }
}
