/*
 * A ViewGroup that stands for one poster element and lets the user drag it, widen it or delete it
 * by touch. initData reads the element's left, top, width and height from its bean and builds a
 * padded, dashed help box with four 60 px tool icons centred on its corners: delete top-left,
 * frame top-right, rotate bottom-left and scale bottom-right. onTouchEvent picks a status on
 * ACTION_DOWN by hit-testing those rects, applies move or scale on each ACTION_MOVE from
 * raw-coordinate deltas, and on ACTION_UP writes the new position or size back into the bean and
 * into PosterEditActivity.bean's content list at the index held in the view's tag. initData must
 * run before the first draw or touch, because onDraw and onTouchEvent use the rects it creates.
 */
package com.selnetec.chuangyingdiy.utils.posterimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.model.bean.PosterEventBean;
import com.selnetec.chuangyingdiy.model.bean.WorkBean;
import com.selnetec.chuangyingdiy.view.activity.PosterEditActivity;

import org.greenrobot.eventbus.EventBus;

public class CustomView_bak extends ViewGroup {
    /**
     * Edge and corner codes returned by getDirection.
     */
    private static final int LEFT = 2, TOP = 1, BOTTOM = 3, RIGHT = 4, LEFT_TOP = 5, RIGHT_TOP = 6,
            LEFT_BOTTOM = 7, RIGHT_BOTTOM = 8, CENTER = 9;
    /**
     * Status codes: currentStatus is set on ACTION_DOWN, read on ACTION_MOVE and ACTION_UP, and
     * reset to STATUS_IDLE on ACTION_UP or ACTION_CANCEL.
     */
    private static int STATUS_IDLE = 0;       //空闲状态
    private static int STATUS_MOVE = 1;       //移动状态
    private static int STATUS_DELETE = 2;     //删除状态
    private static int STATUS_ROTATE = 3;      //旋转状态
    private static int STATUS_SCALE = 4;      //缩放状态
    private static int STATUS_FRAME = 5;      //改变形状状态
    private int currentStatus;
    private static final float MIN_SCALE = 0.15f;
    private int downLocation;
    /**
     * Half the side of each tool icon rect, so every icon is a 60 px square centred on a help-box
     * corner.
     */
    private static final int BUTTON_WIDTH = 30;
    /**
     * Raw screen coordinates of the previous touch event, used to turn each ACTION_MOVE into a
     * delta.
     */
    private int lastX = 0, lastY = 0;
    /**
     * These bitmaps are static, so each new instance decodes them again in init and replaces them
     * for every instance.
     */
    private static Bitmap rotateImage;
    private static Bitmap scalehBit;     //缩放箭头
    private static Bitmap deleteImage;  //删除
    private static Bitmap framehBit;    //改变形状
    private Paint helpBoxPaint;
    private RectF helpBox;
    private Rect helpToolsRect;         //工具图标的源区域
    private WorkBean.WorkListBean.ContentBean bean;
    private int index;
    /**
     * The drawn icon rects are kept apart from the detect* rects used for hit testing, because
     * onLayout replaces the detect rects.
     */
    public RectF rotateRect, deleteRect, frameRect, scaleRect;
    public RectF detectRotateRect, detectDeleteRect, detectFrameRect, detectScaleRect;
    /**
     * Content area in this view's local coordinates, starting at 0,0 with the element's css width
     * and height.
     */
    public RectF dstRect;
    public Rect srcRect;
    private float roatetAngle;
    private float initWidth;
    /**
     * Gap in pixels between dstRect and the dashed help box on every side.
     */
    private static final int HELP_BOX_PAD = 25;
    /**
     * When false, onDraw skips the help box and icons; it is cleared on delete.
     */
    private boolean isShow = true;
    Rect move = new Rect();
    private Matrix matrix;
    int left, top, width, heght;

    public CustomView_bak(Context context) {
        super(context);
        init(context);
        // A ViewGroup skips onDraw unless this flag is cleared, and only this constructor clears
        // it.
        setWillNotDraw(false);
    }

    public CustomView_bak(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomView_bak(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * tag is stored as index and becomes the id of the PosterEventBean posted on a tap.
     */
    public void initData(WorkBean.WorkListBean.ContentBean bean, int tag) {
        this.bean = bean;
        this.index = tag;
        // Float.parseFloat throws on null or non-numeric css strings, and the int cast truncates,
        // so "12.7" becomes 12.
        left = (int) Float.parseFloat(bean.getOut().getCss().getLeft());
        top = (int) Float.parseFloat(bean.getOut().getCss().getTop());
        width = (int) Float.parseFloat(bean.getOut().getCss().getWidth());
        heght = (int) Float.parseFloat(bean.getOut().getCss().getHeight());
        srcRect = new Rect(0, 0, width, heght);
        dstRect = new RectF(0, 0, width, heght);
        // For width 200 and height 100, dstRect is 0,0,200,100 and the padded helpBox is
        // -25,-25,225,125, so deleteRect spans -55..5 on both axes.
        helpBox = new RectF(dstRect);
        updateHelpBoxRect();
        // The width is taken from dstRect rather than from the padded helpBox, so it is 200 in
        // that example.
        initWidth = dstRect.width();
        // The delete icon's size serves as the source rect for all four icons.
        helpToolsRect = new Rect(0, 0, deleteImage.getWidth(), deleteImage.getHeight());
        deleteRect = new RectF(helpBox.left - BUTTON_WIDTH,
                helpBox.top - BUTTON_WIDTH,
                helpBox.left + BUTTON_WIDTH,
                helpBox.top + BUTTON_WIDTH);
        frameRect = new RectF(helpBox.right - BUTTON_WIDTH,
                helpBox.top - BUTTON_WIDTH,
                helpBox.right + BUTTON_WIDTH,
                helpBox.top + BUTTON_WIDTH);
        rotateRect = new RectF(helpBox.left - BUTTON_WIDTH,
                helpBox.bottom - BUTTON_WIDTH,
                helpBox.left + BUTTON_WIDTH,
                helpBox.bottom + BUTTON_WIDTH);
        scaleRect = new RectF(helpBox.right - BUTTON_WIDTH,
                helpBox.bottom - BUTTON_WIDTH,
                helpBox.right + BUTTON_WIDTH,
                helpBox.bottom + BUTTON_WIDTH);
        // The hit-test rects start as copies, so later offsets or replacements do not move the
        // drawn icons.
        detectRotateRect = new RectF(rotateRect);
        detectDeleteRect = new RectF(deleteRect);
        detectFrameRect = new RectF(frameRect);
        detectScaleRect = new RectF(scaleRect);
        // Posting defers the work until after layout, so getHitRect returns real bounds in the
        // parent's coordinates rather than zeros.
        post(new Runnable() {
            @Override
            public void run() {
                Rect delegateArea = new Rect();
                getHitRect(delegateArea);
                // The hit rect is widened by 150 px on each side so that touches near the view,
                // including the icons drawn past its bounds, reach it through the parent.
                delegateArea.left -= 150;
                delegateArea.top -= 150;
                delegateArea.right += 150;
                delegateArea.bottom += 150;
                // isInstance is false for null and for a non-View parent, so the cast below only
                // runs on a View. A parent holds one TouchDelegate, so each instance that runs
                // this replaces the previous one.
                if (View.class.isInstance(getParent())) {
                    ((View) getParent())
                            .setTouchDelegate(new TouchDelegate(delegateArea, CustomView_bak.this));
                }
                setBackgroundResource(R.color.color_49d6c5);
                Log.e("littleHappy", delegateArea.toString());
            }
        });
    }

    /**
     * Pads helpBox in place, so each call grows it by another 25 px per side unless it is first
     * reset from dstRect.
     */
    private void updateHelpBoxRect() {
        helpBox.left -= HELP_BOX_PAD;
        helpBox.right += HELP_BOX_PAD;
        helpBox.top -= HELP_BOX_PAD;
        helpBox.bottom += HELP_BOX_PAD;
    }

    private void init(Context context) {
        currentStatus = STATUS_IDLE;
        helpBoxPaint = new Paint();
        helpBoxPaint.setColor(0xFF000000);
        helpBoxPaint.setStyle(Paint.Style.STROKE);
        helpBoxPaint.setAntiAlias(true);
        // Dash pattern of 7 px on and 3 px off, with phase 1.
        helpBoxPaint.setPathEffect(new DashPathEffect(new float[]{7, 3}, 1));
        helpBoxPaint.setStrokeWidth(3);
        rotateImage = BitmapFactory.decodeResource(getResources(), R.mipmap.sticker_rotate);
        deleteImage = BitmapFactory.decodeResource(getResources(), R.mipmap.sticker_delete);
        scalehBit = BitmapFactory.decodeResource(getResources(), R.mipmap.sticker_drag);
        framehBit = BitmapFactory.decodeResource(getResources(), R.mipmap.sticker_upload);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        if (isShow) {
            // Zero corner radii draw a plain dashed rectangle.
            canvas.drawRoundRect(helpBox, 0, 0, helpBoxPaint);
            canvas.drawBitmap(deleteImage, helpToolsRect, deleteRect, null);
            canvas.drawBitmap(framehBit, helpToolsRect, frameRect, null);
            canvas.drawBitmap(rotateImage, helpToolsRect, rotateRect, null);
            canvas.drawBitmap(scalehBit, helpToolsRect, scaleRect, null);
        }
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with the same specs this view received, and children 0 to 3 are
        // assumed to be the corner views.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //父控件传过来的宽度的值和高度的值 ,如果当前控件为根布局则为屏幕的宽高
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        //wrap_content
        int tWidth = 0;
        int bWidth = 0;

        int lHeight = 0;
        int rHeight = 0;

        int wSpace = widthMeasureSpec;
        int hSpace = heightMeasureSpec;

        measureChildren(wSpace, hSpace);//衡量孩子的大小 是否能够显示全

        // Each child's LayoutParams must be MarginLayoutParams, or the cast throws
        // ClassCastException.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams cParams = (MarginLayoutParams) child
                    .getLayoutParams();

            //上view的宽度
            if (i == 0 || i == 1) {
                tWidth += child.getMeasuredWidth() + cParams.leftMargin
                        + cParams.rightMargin;
            }
            //下view的宽度
            if (i == 2 || i == 3) {
                bWidth += child.getMeasuredWidth() + cParams.leftMargin
                        + cParams.rightMargin;
            }
            //左view的高度
            if (i == 0 || i == 2) {
                lHeight += child.getMeasuredHeight() + cParams.topMargin
                        + cParams.bottomMargin;
            }
            //右view的高度
            if (i == 1 || i == 3) {
                rHeight += child.getMeasuredHeight() + cParams.topMargin
                        + cParams.bottomMargin;
            }
        }

        // With four 60 px children and no margins, tWidth and bWidth are both 120, so the width is
        // 120 unless the spec is EXACTLY. Child 4 never enters this sum.
        int width = Math.max(tWidth, bWidth);
        int height = Math.max(lHeight, rHeight);

        //如果父view传过来的是为ViewGroup填充父控件和固定的值 则使用父控件
        //传过来的，否则在子view的宽度和高度的基础上
        width = widthMode == MeasureSpec.EXACTLY ? widthSize : width;
        height = heightMode == MeasureSpec.EXACTLY ? heightSize : height;

        setMeasuredDimension(width,height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i=0;i<getChildCount();i++) {
            View child = getChildAt(i);

            int cWidth = child.getMeasuredWidth();
            int cHeight = child.getMeasuredHeight();

            MarginLayoutParams cParams = (MarginLayoutParams) child.getLayoutParams();

            int cL = 0;
            int cT = 0;
            int cR = 0;
            int cB = 0;

            // Children 0 to 3 are pushed past the view's edges. With a measured width of 300, a 60
            // px child and no right margin, case 1 gives cL = 300 - 60 + 50 = 290, so the child
            // reaches 350.
            switch (i) {
                case 0://左上
                    cL = cParams.leftMargin-25;
                    cT = cParams.topMargin-25;
                    // This replaces the rect from initData with the bounds this view was given,
                    // which are in the parent's coordinates.
                    detectDeleteRect = new RectF(l,t,r,b);
                    break;
                case 1://右上
                    cL = getMeasuredWidth() - cWidth - cParams.rightMargin+50;
                    cT = cParams.topMargin-25;
                    detectFrameRect = new RectF(l,t,r,b);
                    break;
                case 2://左下
                    cL = cParams.leftMargin-25;
                    cT = getMeasuredHeight() - cHeight  - cParams.bottomMargin+50;
                    detectRotateRect =new RectF(l,t,r,b);
                    break;
                case 3://右下
                    cL = getMeasuredWidth() - cWidth - cParams.rightMargin + 50;
                    cT = getMeasuredHeight() - cHeight  - cParams.bottomMargin+50;
                    detectScaleRect = new RectF(l,t,r,b);
                    break;
                case 4://底层布局
                    // After the switch, every child, including this one, is laid out again from cL
                    // and cT.
                    child.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
                    break;
            }
            cR = cL + cWidth;
            cB = cT + cHeight;
            Log.e("datasss","layout");
            child.layout(cL, cT, cR, cB);
        }
    }

    /**
     * 判断出界点是属于哪个方位,左上,左下,右上,右下,四个点,还是边缘
     */
    protected int getDirection(int x, int y) {
        // These are the view's bounds in its parent, so right - left and bottom - top give its
        // width and height.
        int left = getLeft();
        int right = getRight();
        int bottom = getBottom();
        int top = getTop();
        Log.e("downClick", x + "  rere  " + y+ "  left  " +left
                + " right " + right+ "  bottom  " +bottom + " top " + top);
        // Corners are tested before edges. With width 300 and a point at 280,10, right - left - x
        // = 20 and y < 50, so the result is RIGHT_TOP and not TOP or RIGHT.
        if (x < 50 && y < 50) {
            return LEFT_TOP;
        } else if (y < 50 && right - left - x < 50) {
            return RIGHT_TOP;
        } else if (x < 50 && bottom - top - y < 50) {
            return LEFT_BOTTOM;
        } else if (right - left - x < 50 && bottom - top - y < 50) {
            return RIGHT_BOTTOM;
        } else if (x < 50) {
            return LEFT;
        } else if (y < 50) {
            return TOP;
        } else if (right - left - x < 50) {
            return RIGHT;
        } else if (bottom - top - y < 50) {
            return BOTTOM;
        } else {
            return CENTER;
        }
    }

    /**
     * 移动
     */
    private void move(int x, int y) {
        // All four edges shift by the same delta, so the size is kept. The direct layout call can
        // be undone by the parent's next layout pass, which is why ACTION_UP also writes margins.
        layout(getLeft() + x, getTop() + y, getRight() + x, getBottom() + y);
    }

    /**
     * 缩放
     */
    private void scale(int x, int y) {
        // Only the right edge follows the horizontal delta, and y is ignored, so scaling widens or
        // narrows the view but never changes its height.
        int left = getLeft() ;
        int top = getTop() ;
        int right = getRight()+x;
        int bottom = getBottom() ;
        layout(left,top,right,bottom);
        Log.e("datasss","right  " + right + "  bottom  " + bottom);
        dstRect.right += x;
        // helpBox is reset from dstRect before padding, so it does not grow 25 px per event. With
        // dstRect.right going from 200 to 210, helpBox.right becomes 235 and the right-side icons
        // move to left = 205.
        helpBox.set(dstRect);
        Log.e("datasss box",helpBox.left + ",,," + helpBox.top + ",,," + helpBox.right + ",,,"+ helpBox.bottom );
        updateHelpBoxRect();
        // offsetTo keeps each icon's 60 px size and only moves it, and it moves the two right-side
        // icons only.
        frameRect.offsetTo(helpBox.right - BUTTON_WIDTH,
                helpBox.top - BUTTON_WIDTH);
        scaleRect.offsetTo(helpBox.right - BUTTON_WIDTH,
                helpBox.bottom - BUTTON_WIDTH);
        detectFrameRect.offsetTo(helpBox.right - BUTTON_WIDTH,
                helpBox.top - BUTTON_WIDTH);
        detectScaleRect.offsetTo(helpBox.right - BUTTON_WIDTH,
                helpBox.bottom - BUTTON_WIDTH);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        System.out.println(w + "   " + h + "    " + oldw + "   " + oldh);
    }

    private void addImg() {

    }

    /**
     * Local touch x and y at ACTION_DOWN and local x at ACTION_UP, compared to detect a tap.
     */
    float xDown;
    float xUp;
    float yDown;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The handler always returns true, so this view receives the rest of the gesture after
        // ACTION_DOWN.
        super.onTouchEvent(ev);
        int action = ev.getAction();
        // These local coordinates are used for the hit tests; deltas use raw coordinates, because
        // local ones shift as the view moves itself.
        int x = (int)ev.getX();
        int y = (int)ev.getY();
        Log.e("littleHappy",frameRect.toString() +"--"+x +"--" +y );
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int)ev.getRawX();
                lastY = (int)ev.getRawY();
                xDown = ev.getX();
                yDown = ev.getY();
                // The tests run in this order, so delete wins where rects overlap. If nothing
                // matches, currentStatus keeps its previous value.
                if (detectDeleteRect.contains(x, y)) {   //删除
                    currentStatus = STATUS_DELETE;
                    isShow = false;
                    // getTag must hold an Integer, or unboxing fails.
                    int tag = (int)getTag();
                    // The int cast selects List.remove(int index) rather than remove(Object).
                    PosterEditActivity.bean.getContent().remove((int)getTag());
                    // The later elements' indices shift down by one, so their tags follow.
                    FrameLayout parent = (FrameLayout)getParent();
                    // Other CustomView_bak siblings whose tag is above the removed index are
                    // decremented, so each tag still matches its element's position in the content
                    // list.
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        View other = parent.getChildAt(i);
                        if (other != this && other instanceof CustomView_bak && other.getTag() instanceof Integer
                                && (int)other.getTag() > tag) {
                            other.setTag((int)other.getTag() - 1);
                        }
                    }
                    ((FrameLayout)getParent()).removeView(this);
                    invalidate();
                } else if (detectRotateRect.contains(x, y)) { //旋转
                    currentStatus = STATUS_ROTATE;
                } else if (detectScaleRect.contains(x, y)) {   //缩放
                    currentStatus = STATUS_SCALE;
                } else if (detectFrameRect.contains(x, y)) {    //改变形状
                    currentStatus = STATUS_FRAME;
                } else if (dstRect.contains(x, y)) {     //移动
                    currentStatus = STATUS_MOVE;
                }
                matrix = this.getMatrix();
                matrix.postTranslate(dstRect.left, dstRect.top);
                matrix.postScale(1,1);
                getHitRect(move);
                Log.e("datasss",getRight() + "  bottom   " + getBottom());
                Log.e("datasss box",helpBox.left + ",,," + helpBox.top + ",,," + helpBox.right + ",,,"+ helpBox.bottom );
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                xUp = ev.getX();
                Log.e("click11",xUp + "  ---  "   + xDown);
                // A tap is detected by exact equality of the horizontal position only, so any x
                // drift, even a fraction of a pixel, suppresses the event.
                if (xUp - xDown == 0) {
                    PosterEventBean eventBean = new PosterEventBean();
                    // For types other than "2" and "4", setType is never called on the event bean.
                    if (bean.getType().equals("2")) {
                        eventBean.setType("2");
                    }else if (bean.getType().equals("4")){
                        eventBean.setType("4");
                    }
                    eventBean.setId(index);
                    EventBus.getDefault().post(eventBean);
                }
                // The current bounds are copied into the bean's css and into the FrameLayout
                // margins, so the parent's next layout pass keeps the dragged position.
                if (currentStatus == STATUS_MOVE) {
                    int left = getLeft() + 0;
                    int top = getTop() + 0;
                    bean.getOut().getCss().setLeft(left + "");
                    bean.getOut().getCss().setTop(top + "");
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
                    layoutParams.setMargins(left, top, layoutParams.rightMargin + 0, layoutParams.bottomMargin + 0);
                    setLayoutParams(layoutParams);
                    // The bean is written back at the list index held in the tag, which the delete
                    // loop keeps in step.
                    PosterEditActivity.bean.getContent().set((int)getTag(), bean);
                } else if (currentStatus == STATUS_SCALE) {
                    // The width and height come from the current layout, which scale changed
                    // directly, and are stored as layout params so a relayout keeps them.
                    int width = getWidth() + 0;
                    int heigh = getHeight() + 0;
                    bean.getOut().getCss().setWidth(width + "");
                    bean.getOut().getCss().setHeight(heigh + "");
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.height = heigh;
                    setLayoutParams(layoutParams);
                    PosterEditActivity.bean.getContent().set((int)getTag(), bean);
                }
                currentStatus = STATUS_IDLE;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // These deltas are relative to the previous event, not to ACTION_DOWN, because
                // lastX and lastY are updated at the end of each move.
                int slotX = (int) ev.getRawX() - lastX;
                int slotY = (int) ev.getRawY() - lastY;
                // A move event with no raw change posts the plain string "click" instead of
                // moving.
                if (slotX == 0 && slotY == 0) {
                    EventBus.getDefault().post("click");
                } else {
                    if (currentStatus == STATUS_MOVE) {
                        //移动
                        move(slotX, slotY);
                        oldx = x;
                        oldy = y;
                    } else if (currentStatus == STATUS_ROTATE) {
                        //旋转
                        oldx = x;
                        oldy = y;
                    } else if (currentStatus == STATUS_SCALE) {
                        //缩放
                        scale(slotX, slotY);
                        oldx = x;
                        oldy = y;
                    }
                }
                // Without this update, each delta would be measured from the start and the view
                // would move by ever-larger steps.
                lastX = (int)ev.getRawX();
                lastY = (int)ev.getRawY();
                invalidate();
                break;
        }
        return true;
    }

    /**
     * Local touch point of the most recent ACTION_MOVE handled while moving, rotating or scaling.
     */
    private int oldx;
    private int oldy;
}
