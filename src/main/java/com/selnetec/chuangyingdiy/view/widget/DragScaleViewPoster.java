/*
 * Frames one element of a poster work described by a ContentBean. setBean must be called before
 * the view is drawn or touched, since both read the bean. The view applies the bean's opacity,
 * draws a dashed border over editable elements, and when a touch ends on an editable text or image
 * element it passes its first child and the bean id to the callback. Numeric bean fields are
 * strings, compared in both their "1" and "1.0" forms.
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
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selnetec.chuangyingdiy.callback.OnDragScaleViewPosterCallBack;
import com.selnetec.chuangyingdiy.model.bean.WorkBean;

public class DragScaleViewPoster extends FrameLayout {
    private Paint paint;
    private WorkBean.WorkListBean.ContentBean bean;
    private OnDragScaleViewPosterCallBack onDragScaleViewPosterCallBack;

    public DragScaleViewPoster(@NonNull Context context) {
        super(context);
        initPaint();
    }

    public DragScaleViewPoster(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public DragScaleViewPoster(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint(){
        paint = new Paint();
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        PathEffect effects = new DashPathEffect(new float[]{7, 3,}, 1);
        paint.setPathEffect(effects);

        // 设置边框颜色
        paint.setColor(Color.parseColor("#838587"));
    }

    public void setBean(WorkBean.WorkListBean.ContentBean bean, OnDragScaleViewPosterCallBack onDragScaleViewPosterCallBack) {
        this.bean = bean;
        this.onDragScaleViewPosterCallBack = onDragScaleViewPosterCallBack;
        // Opacity is applied once here, so a later change to the bean is not reflected until
        // setBean runs again.
        initData();
    }

    private void initData(){
        // 初始化全局透明度
        if (bean.getOut().getCss().getOpacity() != null) {
            // A value of "0.5" makes the whole frame half transparent; a non-numeric string makes
            // parseFloat throw NumberFormatException.
            setAlpha(Float.parseFloat(bean.getOut().getCss().getOpacity()));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // 可编辑的元素绘制虚线边框
        if (bean.getEditable().equals("1") || bean.getEditable().equals("1.0")) {
            // Drawn after the children so the border of an editable element stays on top of its
            // content.
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // ACTION_UP falls through to the default break; no other action does anything.
                handleTouch();
            default:
                break;
        }
        // Returning true for every action, including ACTION_DOWN, is what lets the later ACTION_UP
        // reach this view.
        return true;
    }

    private void handleTouch() {
        String beanType = bean.getType();
        View view = getChildAt(0);
        // Type 2 treats the first child as a text view and type 4 as an image; other types do
        // nothing.
        if (beanType.equals("2") || beanType.equals("2.0")) {
            if (bean.getEditable().equals("1") || bean.getEditable().equals("1.0")) {
                AppCompatTextView textView = (AppCompatTextView) view;
                int [] locationXY = new int[2];
                view.getLocationOnScreen(locationXY);
                // The third argument is the screen Y of the child's bottom edge: a top at 800 with
                // a height of 60 gives 860.
                onDragScaleViewPosterCallBack.onDragScaleViewTextViewListening(textView, bean.getId(), locationXY[1] + view.getHeight());
            }
        } else if (beanType.equals("4") || beanType.equals("4.0")) {
            if (bean.getEditable().equals("1") || bean.getEditable().equals("1.0")) {
                ImageView imageView = (ImageView) view;
                onDragScaleViewPosterCallBack.onDragScaleViewImageViewListening(imageView, bean.getId());
            }
        }
    }

}
