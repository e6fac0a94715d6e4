package com.selnetec.chuangyingdiy.utils.posterimage;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selnetec.chuangyingdiy.model.bean.H5VideoEditBean1;
import com.selnetec.chuangyingdiy.model.bean.PosterEventBean;

/**
 * Box of one element (text, image, SVG or video) on a page of the H5 video editor. It draws the
 * dashed edge DragScaleView draws for editable poster layers and reports a tap on an editable
 * element to its OnChildClick listener as a PosterEventBean (type of the element, option "click",
 * the element's index as id, its design width and height, and this view's tag), where
 * DragScaleView posts on EventBus. H5 elements keep their place, so there is no dragging. A video
 * element gets its thumbnail as content.
 */
public class DragScaleVideoView extends FrameLayout {

    private H5VideoEditBean1.WorklistBean.PagesBean.ElementsBean bean;
    private int index;
    private OnChildClick onChildClick;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private float downX, downY;
    private boolean moved;

    public interface OnChildClick {
        void onChildClick(PosterEventBean posterEventBean);
    }

    public DragScaleVideoView(Context context) {
        this(context, null);
    }

    public DragScaleVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragScaleVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3.0f);
        paint.setColor(Color.parseColor("#838587"));
        paint.setPathEffect(new DashPathEffect(new float[]{7, 3}, 1));
    }

    /**
     * Binds the element at position index of its page. Call it after the content view was added;
     * a video element without content shows its saved thumbnail.
     */
    public void initData(H5VideoEditBean1.WorklistBean.PagesBean.ElementsBean bean, int index) {
        this.bean = bean;
        this.index = index;
        if ("video".equals(bean.getType()) && getChildCount() == 0 && bean.getThumb() != null) {
            ImageView thumb = new ImageView(getContext());
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumb.setImageBitmap(BitmapFactory.decodeFile(bean.getThumb()));
            addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        invalidate();
    }

    public void setOnChildClick(OnChildClick onChildClick) {
        this.onChildClick = onChildClick;
    }

    /**
     * "1" or "1.0" in the element's properties, or no value at all, make it editable.
     */
    private boolean isEditable() {
        if (bean == null) {
            return false;
        }
        if (bean.getIn() == null || bean.getIn().getProperties() == null
                || bean.getIn().getProperties().getEditable() == null) {
            return true;
        }
        try {
            return Float.parseFloat(bean.getIn().getProperties().getEditable()) == 1;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (isEditable()) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEditable() || onChildClick == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    moved = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    onChildClick.onChildClick(clickEvent());
                }
                return true;
        }
        return true;
    }

    private PosterEventBean clickEvent() {
        PosterEventBean eventBean = new PosterEventBean();
        eventBean.setType(bean.getType());
        eventBean.setOption("click");
        eventBean.setId(index);
        if (bean.getOut() != null && bean.getOut().getCss() != null) {
            eventBean.setWidth(bean.getOut().getCss().getWidth());
            eventBean.setHeight(bean.getOut().getCss().getHeight());
        }
        eventBean.setTag(String.valueOf(getTag()));
        return eventBean;
    }
}
