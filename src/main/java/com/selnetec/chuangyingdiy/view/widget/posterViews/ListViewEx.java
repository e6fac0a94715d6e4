/*
 * Lets this list scroll inside an ancestor that would otherwise take its vertical drags, and hands
 * the gesture back once the list reaches its top or bottom. That ancestor is found three parents
 * up, so the list must sit at least that deep.
 */
package com.selnetec.chuangyingdiy.view.widget.posterViews;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ListViewEx extends ListView {
	
	public ListViewEx(Context context) {
		super(context);
	}
	
	public ListViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private float lastY;
	
	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// A finger moving up (lastY 300, now 280) scrolls the content down, so
			// canScrollList(1) is checked. At the end, the ancestor may intercept again and this
			// event is not dispatched.
			if (lastY > ev.getY()) {
				if (!canScrollList(1)) {
					getParent().getParent().getParent().requestDisallowInterceptTouchEvent(false);
					return false;
				}
			} else {
				if (ev.getY() > lastY) {
					if (!canScrollList(-1)) {
						getParent().getParent().getParent().requestDisallowInterceptTouchEvent(false);
						return false;
					}
				}
			}
		}
		lastY = ev.getY();
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}
}
