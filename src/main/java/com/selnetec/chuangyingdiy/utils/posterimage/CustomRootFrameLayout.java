/*
 * Acts as a root FrameLayout that takes every touch that reaches it. On each press it posts a
 * PosterEventBean with type "-1" and id -1 to the default EventBus, so subscribers learn that the
 * root itself was pressed.
 */
package com.selnetec.chuangyingdiy.utils.posterimage;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.selnetec.chuangyingdiy.model.bean.PosterEventBean;

import org.greenrobot.eventbus.EventBus;

public class CustomRootFrameLayout extends FrameLayout {
    /**
     * Set only by the three-argument constructor; null when the view is built with the other two.
     */
    private Context mContext;

    public CustomRootFrameLayout(@NonNull Context context) {
        super(context);
    }

    public CustomRootFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRootFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs the normal FrameLayout handling first; its return value is ignored.
        super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            // 按下时通过EventBus发送type与id均为-1的事件
            PosterEventBean eventBean = new PosterEventBean();
            eventBean.setType("-1");
            eventBean.setId(-1);
            EventBus.getDefault().post(eventBean);

        }

        // Always returns true, so the view keeps the gesture and also receives the later move and
        // up events.
        return true;
    }
}
