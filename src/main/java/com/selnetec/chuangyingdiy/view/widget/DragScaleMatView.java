/*
 * A RelativeLayout container whose touch and drawing behavior depend on a type string, which
 * setType must supply before the first draw or touch. "text" containers draw a dashed gray border
 * and swallow touches, "superImage" ones let touches pass on, and "image" ones report their first
 * child as an ImageView to the callback when a finger lifts.
 */
package com.selnetec.chuangyingdiy.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selnetec.chuangyingdiy.callback.OnDragScaleViewPosterCallBack;

public class DragScaleMatView extends RelativeLayout {
    private Paint paint;
    private OnDragScaleViewPosterCallBack onDragScaleViewPosterCallBack;

    public void setOnDragScaleViewPosterCallBack(OnDragScaleViewPosterCallBack onDragScaleViewPosterCallBack) {
        this.onDragScaleViewPosterCallBack = onDragScaleViewPosterCallBack;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    private String type; // text--文字  superImage--封面背景图片 image--图片（背景）


    public DragScaleMatView(@NonNull Context context) {
        super(context);
        initPaint();
    }

    public DragScaleMatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public DragScaleMatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint(){
        paint = new Paint();
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        // The dash runs 7 on and 3 off, starting 1 into that pattern.
        PathEffect effects = new DashPathEffect(new float[]{7, 3,}, 1);
        paint.setPathEffect(effects);
        paint.setColor(Color.parseColor("#838587"));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (type.equals("text")) {
            // The touch is consumed without any action, so nothing beneath receives it.
            return true;
        }else if (type.equals("superImage")) {
            // Returning false at ACTION_DOWN means this view gets no more events from that
            // gesture, leaving them to its parents.
            return false;
        }else if (type.equals("image")) {
            handleOnTouch(event);
            // Returning true, ACTION_DOWN included, is what lets the later ACTION_UP arrive here.
            return true;
        }else {
            return super.onTouchEvent(event);
        }
    }

    private void handleOnTouch(MotionEvent event){
        View view = getChildAt(0);
        switch (event.getAction()){
            case MotionEvent.ACTION_UP:
                if (onDragScaleViewPosterCallBack != null && type.equals("image")) {
                    ImageView imageView = (ImageView) view;
                    // The child's tag is turned into text by concatenation, so a missing tag
                    // arrives as "null".
                    onDragScaleViewPosterCallBack.onDragScaleViewImageViewListening(imageView, view.getTag() + "");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (type.equals("text")) {
            // Drawn after the children so that the border sits on top of them.
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
    }
}
