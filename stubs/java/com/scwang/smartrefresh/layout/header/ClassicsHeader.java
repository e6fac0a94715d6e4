// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the classic pull-down
// header, an arrow or progress icon with the refresh state text and, optionally, the last refresh
// time.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClassicsHeader extends InternalClassics implements RefreshHeader {

    private final TextView mLastTimeText;
    private boolean mEnableLastTime = true;
    private Date mLastTime;

    public ClassicsHeader(Context context) {
        super(context);
        mLastTimeText = new TextView(context);
        mLastTimeText.setTextSize(12);
        mLastTimeText.setTextColor(Color.parseColor("#999999"));
        mLastTimeText.setVisibility(GONE);
        mTextColumn.addView(mLastTimeText);
        onStateChanged(SmartRefreshLayout.STATE_PULL);
    }

    public void setEnableLastTime(boolean enable) {
        mEnableLastTime = enable;
        updateLastTime();
    }

    @Override
    protected String textFor(int state) {
        switch (state) {
            case SmartRefreshLayout.STATE_RELEASE:
                return "释放立即刷新";
            case SmartRefreshLayout.STATE_LOADING:
                return "正在刷新...";
            case SmartRefreshLayout.STATE_FINISH:
                return "刷新完成";
            default:
                return "下拉可以刷新";
        }
    }

    @Override
    public void onStateChanged(int state) {
        super.onStateChanged(state);
        if (state == SmartRefreshLayout.STATE_FINISH) {
            // This stub keeps the last refresh time only in memory, unlike the library's header,
            // which also saves it in shared preferences so that it survives a restart.
            mLastTime = new Date();
        }
        updateLastTime();
    }

    private void updateLastTime() {
        if (mLastTimeText == null) {
            return;
        }
        if (mEnableLastTime && mLastTime != null) {
            mLastTimeText.setText("上次更新 " + new SimpleDateFormat("M-d HH:mm", Locale.getDefault()).format(mLastTime));
            mLastTimeText.setVisibility(VISIBLE);
        } else {
            mLastTimeText.setVisibility(GONE);
        }
    }
}
