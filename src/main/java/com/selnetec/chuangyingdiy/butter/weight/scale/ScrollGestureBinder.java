/*
 * Subclasses GestureDetector so that a ScrollGestureListener receives the gestures detected for
 * this package.
 */
package com.selnetec.chuangyingdiy.butter.weight.scale;

import android.content.Context;
import android.view.GestureDetector;

/**
 * 描述：滚动手势装饰器
 */
class ScrollGestureBinder extends GestureDetector {

    ScrollGestureBinder(Context context, ScrollGestureListener listener) {
        super(context,listener);
    }
}
