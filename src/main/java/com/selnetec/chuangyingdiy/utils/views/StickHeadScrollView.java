/*
 * ScrollView that reports its vertical scroll offset to a listener during touch, and keeps
 * reporting while the content moves after the finger lifts.
 */
package com.selnetec.chuangyingdiy.utils.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class StickHeadScrollView extends ScrollView {

    public StickHeadScrollView(Context context) {
        super(context,null);
    }

    /**
     * 在xml布局文件填充或者布局转换时调用
     */
    public StickHeadScrollView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public StickHeadScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private OnScrollListener onScrollListener;

    public interface OnScrollListener{
        public void onScroll(int scrollY);
    }


    private int lastScrollY;
    /**
     * After ACTION_UP, each message reads scrollY and reports it. A changed value schedules
     * another read 5 ms later, so the last report is the first value that matches the one before
     * it.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int scrollY = StickHeadScrollView.this.getScrollY();

            // 仍在滚动时继续轮询，直到位置稳定
            if(lastScrollY != scrollY){
                lastScrollY = scrollY;
                handler.sendMessageDelayed(handler.obtainMessage(), 5);
            }

            if(onScrollListener != null){
                onScrollListener.onScroll(scrollY);
            }
        }
    };

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if(onScrollListener != null){
            // Also records the offset that the post-release polling compares against.
            lastScrollY = getScrollY();
            onScrollListener.onScroll(lastScrollY);
        }
        switch(ev.getAction()){
            case MotionEvent.ACTION_UP:
                // The first check runs 20 ms after release, and each ACTION_UP starts a new chain
                // of checks.
                handler.sendMessageDelayed(handler.obtainMessage(), 20);
        }
        return super.onTouchEvent(ev);
    }
}
