// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the classic pull-up
// footer, an arrow or progress icon with the load-more state text.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

public class ClassicsFooter extends InternalClassics implements RefreshFooter {

    /** Text shown when a load-more finishes; shared by every footer. */
    public static String REFRESH_FOOTER_FINISH = "加载完成";

    public ClassicsFooter(Context context) {
        super(context);
        onStateChanged(SmartRefreshLayout.STATE_PULL);
    }

    @Override
    protected String textFor(int state) {
        switch (state) {
            case SmartRefreshLayout.STATE_RELEASE:
                return "释放立即加载";
            case SmartRefreshLayout.STATE_LOADING:
                return "正在加载...";
            case SmartRefreshLayout.STATE_FINISH:
                return REFRESH_FOOTER_FINISH;
            case SmartRefreshLayout.STATE_NO_MORE:
                return "没有更多数据了";
            default:
                return "上拉加载更多";
        }
    }
}
