/*
 * Turns one poster content item into an editable element on screen. initData reads the item's css
 * left, top, width and height strings and builds a local box. It also builds a dashed help box 25
 * px larger on each side, and adds the given image and a delete button as children. onTouchEvent
 * handles the gesture: ACTION_DOWN picks a status from whichever hit rectangle holds the touch,
 * ACTION_MOVE shifts or widens the view, and ACTION_UP writes the new position or size back into
 * the item and into PosterEditActivity.bean at the index held in the view's Integer tag. A tap
 * with no movement posts a PosterEventBean on the default EventBus, and initData must run before
 * the view is drawn or touched, since it creates the rectangles, button and bean those paths read.
 */
package com.selnetec.chuangyingdiy.utils.posterimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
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
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.model.bean.PosterEventBean;
import com.selnetec.chuangyingdiy.model.bean.WorkBean;
import com.selnetec.chuangyingdiy.view.activity.PosterEditActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 海报元素容器，支持拖动、缩放和删除，并带有虚线辅助框
 */

public class CustomView extends FrameLayout implements View.OnClickListener, View.OnTouchListener {

    /**
     * 删除操作
     */
    private static int STATUS_DELETE = 2;
    /**
     * 移动状态
     */
    private static int STATUS_MOVE = 1;

    /**
     * 旋转、缩放、空闲、边框状态
     */
    private static int STATUS_ROTATE = 3, STATUS_SCALE = 4, STATUS_IDLE = 0, STATUS_FRAME = 5;

    /**
     * 最小缩放比例
     */
    private static final float MIN_SCALE = 0.15F;
    // 当前状态
    private int currentStatus;
    /**
     * The element's own box in local coordinates, starting as (0,0,width,height); scale moves its
     * right edge and the help box is rebuilt from it.
     */
    public Rect srcRect;
    public RectF dstRect;
    /**
     * srcRect grown by HELP_BOX_PAD on each side and drawn as the dashed frame; for a 200x100
     * element it is (-25,-25,225,125).
     */
    private RectF helpBox;
    private Rect helpToolsRect;
    /**
     * 辅助按钮区域
     */
    public RectF rotateRect, deleteRect, scaleRect, frameRect;
    /**
     * 辅助框矩阵实时区域
     */
    public RectF detectRotateRect, detectDeleteRect, detectScaleRect, detectFrameRect;

    /**
     * Static, so one set is shared by every instance; each init call decodes them again and
     * replaces the previous set.
     */
    private static Bitmap rotateImage, scalehBit, framehBit;
    /**
     * Each CustomView creates its own buttons in initData, and its onTouchEvent and clickRange1
     * use them.
     */
    private ImageButton delete, rotate ,scale;
    private  ImageButton frame;

    /**
     * Its pixel size sets helpToolsRect, so init, which every constructor runs, must have decoded
     * it before initData.
     */
    private static Bitmap deleteImage;
    // 上一次触摸的屏幕坐标
    private int lastX = 0, lastY = 0;
    // 辅助按钮半宽与辅助框内边距
    private static final int BUTTON_WIDTH = 30, HELP_BOX_PAD = 25;
    // 边框画笔
    private Paint helpBoxPaint = new Paint();

    /**
     * 触摸位置方向
     */
    private static final int LEFT = 2;
    /**
     * Codes returned by getDirection for where a point falls relative to a 50 px band along each
     * edge.
     */
    private static final int TOP = 1;
    private static final int RIGHT = 4;
    private static final int BOTTOM = 3;
    private static final int LEFT_TOP = 5;
    private static final int RIGHT_TOP = 6;
    private static final int LEFT_BOTTOM = 7;
    private static final int RIGHT_BOTTOM = 8;
    private static final int CENTER = 9;
    private int downLocation;
    private int oldx, oldy;
    /**
     * The element's css position, parsed in initData and used as the delete button's margins;
     * onTouchEvent copies them into locals that are only read.
     */
    int left;
    int top;

    /**
     * Width at initData time; scale never lets the view's width fall below 15 percent of it.
     */
    private float initWidth;
    // 开始触屏位置
    float xDown, yDown;
    private float roatetAngle = 0;
    /**
     * Cleared when the element is deleted so onDraw stops drawing the dashed frame.
     */
    private boolean isShow = true;
    private Matrix matrix;
    private Context context;

    /**
     * The content item this view edits; ACTION_UP writes new css values into it and stores it back
     * in the shared list.
     */
    private WorkBean.WorkListBean.ContentBean bean;
    /**
     * Sent as the id of the tap event; it is separate from the Integer tag that serves as the list
     * index.
     */
    private int index;

    /**
     * Only this constructor stores the context that initData passes to new ImageButtons. It also
     * clears the will-not-draw flag that ViewGroups set by default, so onDraw runs and draws the
     * frame.
     */
    public CustomView(Context context) {
        super(context);
        this.context = context;
        init(context);

        setWillNotDraw(false);
    }

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    int width;
    int heght;

    public void initData(WorkBean.WorkListBean.ContentBean contentBean,int id, ImageView imageView) {
        bean = contentBean;
        index = id;
        // Css values are decimal strings. Float.parseFloat throws NumberFormatException on text
        // that is not a number, and the cast drops the fraction, so "12.7" becomes 12.
        left = (int) Float.parseFloat(contentBean.getOut().getCss().getLeft());
        top = (int) Float.parseFloat(contentBean.getOut().getCss().getTop());
        width = (int) Float.parseFloat(contentBean.getOut().getCss().getWidth());
        heght = (int) Float.parseFloat(contentBean.getOut().getCss().getHeight());




        srcRect = new Rect(0, 0, width, heght);


        // The body area used for STATUS_MOVE, matching srcRect. For a 200x100 element it is
        // (0,0,200,100).
        dstRect = new RectF(0, 0, width, heght);


        helpBox = new RectF(srcRect);

        // Pads helpBox once; for a 200x100 element it goes from (0,0,200,100) to
        // (-25,-25,225,125).
        updateHelpBoxRect();

        initWidth = srcRect.width();

        helpToolsRect = new Rect(0, 0, deleteImage.getWidth(), deleteImage.getHeight());

        // Each button rect is 60x60 and centred on a help box corner: delete top-left, frame
        // top-right, rotate bottom-left, scale bottom-right. In the 200x100 example deleteRect is
        // (-55,-55,5,5) and scaleRect is (195,95,255,155).
        deleteRect = new RectF(helpBox.left - BUTTON_WIDTH, helpBox.top - BUTTON_WIDTH, helpBox.left + BUTTON_WIDTH,
                helpBox.top + BUTTON_WIDTH);
        frameRect = new RectF(helpBox.right - BUTTON_WIDTH, helpBox.top - BUTTON_WIDTH, helpBox.right + BUTTON_WIDTH,
                helpBox.top + BUTTON_WIDTH);
        rotateRect = new RectF(helpBox.left - BUTTON_WIDTH, helpBox.bottom - BUTTON_WIDTH, helpBox.left + BUTTON_WIDTH,
                helpBox.bottom + BUTTON_WIDTH);
        scaleRect = new RectF(helpBox.right - BUTTON_WIDTH, helpBox.bottom - BUTTON_WIDTH, helpBox.right + BUTTON_WIDTH,
                helpBox.bottom + BUTTON_WIDTH);

        // onTouchEvent tests the detect copies; scale moves both the drawn and the detect copies
        // of the right-hand buttons so the two stay equal.
        detectRotateRect = new RectF(rotateRect);
        detectDeleteRect = new RectF(deleteRect);
        detectFrameRect = new RectF(frameRect);
        detectScaleRect = new RectF(scaleRect);

        this.getRight();
        this.getBottom();
        this.getHitRect(new Rect());

        //-----------------------------添 加 删 除 按 钮-----------------------------------------


        FrameLayout.LayoutParams lp_Title_left = new FrameLayout.LayoutParams(60, 60);
        delete = new ImageButton(context);

        // onLayout places every child at (0,0), so these margins do not move the button inside
        // this view.
        lp_Title_left.setMargins(left, top, 0, 0);
        delete.setLayoutParams(lp_Title_left);
        delete.setImageResource(R.mipmap.sticker_delete);
        delete.setTag("delete");

        FrameLayout.LayoutParams lp_Title_left2 = new FrameLayout.LayoutParams(60, 60);
        frame = new ImageButton(context);

        lp_Title_left2.setMargins(-25, -25, 0, 0);
        frame.setLayoutParams(lp_Title_left2);
        frame.setImageResource(R.mipmap.sticker_upload);
        frame.setTag("frame");

        FrameLayout.LayoutParams lp_Title_left3 = new FrameLayout.LayoutParams(60, 60);
        rotate = new ImageButton(context);

        lp_Title_left3.setMargins(-25, -25, 0, 0);
        rotate.setLayoutParams(lp_Title_left3);
        rotate.setImageResource(R.mipmap.sticker_rotate);
        rotate.setTag("rotate");

        FrameLayout.LayoutParams lp_Title_left4 = new FrameLayout.LayoutParams(60, 60);
        scale = new ImageButton(context);

        lp_Title_left4.setMargins(-25, -25, 0, 0);
        scale.setLayoutParams(lp_Title_left4);
        scale.setImageResource(R.mipmap.sticker_drag);
        scale.setTag("scale");

        // The image is added first, so it is drawn under the delete button; onClick logs the "img"
        // tag when the image is clicked.
        imageView.setTag("img");
        addView(imageView);

        // Only the image and the delete button are attached as children here.
        addView(delete);


        delete.setOnClickListener(this);
        frame.setOnClickListener(this);
        rotate.setOnClickListener(this);
        scale.setOnClickListener(this);

        // onTouchEvent calls super.onTouchEvent, so this listener still fires on taps even though
        // the view consumes every event.
        this.setOnClickListener(this);

        // onTouch returns true, so touches on the delete button are consumed before the button's
        // own touch handling runs, and its click listener is not reached by touch.
        delete.setOnTouchListener(this);
        delete.setFocusable(false);
        delete.setClickable(true);


        invalidate();

    }


    /**
     * 根据图片的（0,0,w,h）,得到辅助框的图片区域
     */
    private void updateHelpBoxRect() {
        // Grows the box in place by 25 px on each side, so every call adds another 25. Callers
        // must reset helpBox from srcRect first, as scale does.
        helpBox.left -= HELP_BOX_PAD;
        helpBox.right += HELP_BOX_PAD;
        helpBox.top -= HELP_BOX_PAD;
        helpBox.bottom += HELP_BOX_PAD;

    }

    private void init(Context context) {
        currentStatus = STATUS_IDLE;
        // 边框画笔
        helpBoxPaint.setColor(Color.BLACK);
        helpBoxPaint.setStyle(Paint.Style.STROKE);
        helpBoxPaint.setAntiAlias(true);
        // Dashes of 7 px drawn and 3 px skipped, starting 1 px into the pattern, with a 3 px black
        // stroke.
        helpBoxPaint.setPathEffect(new DashPathEffect(new float[]{7, 3}, 1));
        helpBoxPaint.setStrokeWidth(3);
        // 辅助工具
        rotateImage = BitmapFactory.decodeResource(getResources(), R.mipmap.sticker_rotate);
        deleteImage = BitmapFactory.decodeResource(getResources(), R.mipmap.sticker_delete);
        scalehBit = BitmapFactory.decodeResource(getResources(), R.mipmap.sticker_drag);
        framehBit = BitmapFactory.decodeResource(getResources(), R.mipmap.sticker_upload);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();

        // 画外部虚线框

        if (isShow) {
            // A corner radius of 0 gives a plain rectangle; its left and top edges sit at -25,
            // outside the view's own bounds.
            canvas.drawRoundRect(helpBox, 0, 0, helpBoxPaint);
        }

        // 扩大控件点击范围
        clickRange();
        // Each draw posts both runnables again, so the parent's and this view's touch delegates
        // are rebuilt from the current hit rects after every invalidate.
        clickRange1();


        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measures each child with this view's own specs, without margins, before onLayout puts
        // them all at the origin.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int count = this.getChildCount();
        int top = 0;
        // Every child is placed at (0,0) with its own measured size. For example, a 300 px image
        // then a 60 px button give heights of 300 and 60.
        for (int i = 0; i < count; i++) {
            //カスタムのViewGroupに追加されたViewを順番に配置する
            View child = this.getChildAt(i);
            //取得される値は、位置を設定する前の幅・高さで、margin、borderは含めない
            int h = child.getMeasuredHeight();
            int w = child.getMeasuredWidth();
            top += h;
            child.layout(0, 0, w, h);
            // matrix ends up holding the last child's matrix; onTouchEvent replaces it with this
            // view's matrix on each ACTION_DOWN.
            matrix = child.getMatrix();
        }
    }

    /**
     * 扩大控件点击范围
     */
    private void clickRange() {
        // The parent gets a TouchDelegate covering this view's hit rect grown by 50 px on each
        // side, so touches just outside the element still reach it. A View holds one delegate, so
        // each run replaces the last, and the cast assumes the parent is a FrameLayout.
        final Rect delegateArea = new Rect();
        ((FrameLayout) getParent()).post(new Runnable() {
            public void run() {
                getHitRect(delegateArea);//控件到其其父控件的距离，在它基础上加一个范围作为整个可点击范围
                delegateArea.left = delegateArea.left - 50;
                delegateArea.top = delegateArea.top - 50;
                delegateArea.right = delegateArea.right + 50;
                delegateArea.bottom = delegateArea.bottom + 50;
                if (View.class.isInstance(getParent())) {
                    View frameLayout = (View) getParent();
                    frameLayout.setTouchDelegate(new TouchDelegate(delegateArea, CustomView.this));

                }

            }
        });
    }

    private void clickRange1() {
        // Gives the delete button the same 50 px enlargement; the button's parent is this view, so
        // this view's single TouchDelegate is replaced on each run.
        delete.post(new Runnable() {
            public void run() {
                Rect delegateArea = new Rect();

                delete.getHitRect(delegateArea);
                delegateArea.left = delegateArea.left - 50;
                delegateArea.top = delegateArea.top - 50;
                delegateArea.right = delegateArea.right + 50;
                delegateArea.bottom = delegateArea.bottom + 50;

                if (View.class.isInstance(delete.getParent())) {
                    View frameLayout = (View) delete.getParent();
                    frameLayout.setTouchDelegate(new TouchDelegate(delegateArea, delete));

                }

            }
        });
    }

    /**
     * x and y are local to this view, and corners are tested before edges, so a point near two
     * edges gets the corner code. For a 200x100 view, (190,10) gives RIGHT_TOP, (100,95) gives
     * BOTTOM, and a point 50 px or more from every edge gives CENTER.
     */
    protected int getDirection(int x, int y) {
        int left = getLeft();
        int right = getRight();
        int bottom = getBottom();
        int top = getTop();
        Log.e("downClick", x + "  rere  " + y + "  left  " + left + " right " + right + "  bottom  " + bottom + " top " + top);
        if (x < 50 && y < 50) {
            return LEFT_TOP;
        }
        if (y < 50 && right - left - x < 50) {
            return RIGHT_TOP;
        }
        if (x < 50 && bottom - top - y < 50) {
            return LEFT_BOTTOM;
        }
        if (right - left - x < 50 && bottom - top - y < 50) {
            return RIGHT_BOTTOM;
        }
        if (x < 50) {
            return LEFT;
        }
        if (y < 50) {
            return TOP;
        }
        if (right - left - x < 50) {
            return RIGHT;
        }
        if (bottom - top - y < 50) {
            return BOTTOM;
        }
        return CENTER;
    }


    private void move(int offsetX, int offsetY) {
        // Moves by calling layout directly instead of changing layout params, so a later layout
        // pass of the parent can put it back. ACTION_UP therefore stores the final position in the
        // margins.
        layout(getLeft() + offsetX, getTop() + offsetY, getRight() + offsetX, getBottom() + offsetY);

    }


    /**
     * Only moves the right edge: offsetY is not used, and left, top and bottom stay fixed.
     */
    private void scale(int offsetX, int offsetY) {
        int left = getLeft();
        int top = getTop();
        // Clamps the width to at least 15 percent of initWidth. With initWidth 200 the minimum is
        // 30; at width 40 a drag of -20 would give 20, so offsetX becomes 30 - 40 = -10 and the
        // width stops at 30.
        int minWidth = (int) (initWidth * MIN_SCALE);
        if (getRight() + offsetX - left < minWidth) {
            offsetX = minWidth - (getRight() - left);
        }
        int right = getRight() + offsetX;
        int bottom = getBottom();

        layout(left, top, right, bottom);
        Log.e("datasss", "right  " + right + "  bottom  " + bottom);

        // srcRect follows the new width; dstRect is not changed here, so the move area keeps the
        // size set in initData.
        srcRect.right += offsetX;

        // Reset before padding, because updateHelpBoxRect adds to whatever the box already holds.
        helpBox.set(srcRect);
        Log.e("datasss box", helpBox.left + ",,," + helpBox.top + ",,," + helpBox.right + ",,," + helpBox.bottom);

        updateHelpBoxRect();

        // 辅助按钮的位置
        frameRect.offsetTo(helpBox.right - BUTTON_WIDTH, helpBox.top - BUTTON_WIDTH);
        scaleRect.offsetTo(helpBox.right - BUTTON_WIDTH,
                helpBox.bottom - BUTTON_WIDTH);
        detectFrameRect.offsetTo(helpBox.right - BUTTON_WIDTH, helpBox.top - BUTTON_WIDTH);
        detectScaleRect.offsetTo(helpBox.right - BUTTON_WIDTH,
                helpBox.bottom - BUTTON_WIDTH);
    }

    /**
     * Receives this view's hit rect on each ACTION_DOWN.
     */
    Rect move = new Rect();

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // The base handler runs first so pressed state and the click listener still work. Its
        // result is ignored, and true is returned so the whole gesture stays with this view.
        super.onTouchEvent(ev);

        int action = ev.getAction();
        final int x = (int) ev.getX();
        final int y = (int) ev.getY();

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Offsets use raw screen coordinates because the view itself moves during the
                // drag, which would shift local coordinates.
                lastX = (int) ev.getRawX();
                lastY = (int) ev.getRawY();

                // Kept apart from lastX and lastY, which every move overwrites, so ACTION_UP can
                // compare the end point with the start.
                xDown = ev.getRawX();
                yDown = ev.getRawY();

                delete.requestFocus();


                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) child.getLayoutParams();
                    Log.e("dsad000", "" + layoutParams.rightMargin);
                }

                int[] location = new int[2];
                int[] location1 = new int[2];

                delete.getLocationOnScreen(location);
                FrameLayout.LayoutParams ll = (FrameLayout.LayoutParams) delete.getLayoutParams();
                FrameLayout.LayoutParams ll1 = (FrameLayout.LayoutParams) getLayoutParams();
                delete.getLocationInWindow(location1);

                Rect rect2 = new Rect();
                getHitRect(rect2);

                Log.e("dsad", ll.leftMargin + "---" + ll.topMargin + "---" + ll.rightMargin + "---" + ll.bottomMargin);
                Log.e("dsad-1", ll1.leftMargin + "---" + ll1.topMargin + "---" + ll1.rightMargin + "---" + ll1.bottomMargin);
                Log.e("dsad-2", "x:" + x + "---y:" + y + "---Y:" + lastY + "---X:" + lastX);
                Log.e("dsad-3", rect2.toString());
                Log.e("dsad-4", getLeft() + "---" + getRight());

                int left = location[0];
                int top = location[1];
                int bottom11 = this.left;
                int right11 = this.top;
                int right = this.heght;
                int bottom = this.width;

                Rect rect = new Rect();
                getHitRect(rect);
                float l = detectDeleteRect.left;
                int l1 = delete.getLeft();
                int width = delete.getWidth();
                int height = delete.getHeight();

                // Tests run in the order delete, rotate, scale, frame, then body, and the first
                // match wins. A touch in none of them leaves the status as it was, which is
                // STATUS_IDLE after a finished gesture.
                if (detectDeleteRect.contains(x, y)) {
                    currentStatus = STATUS_DELETE;
                    isShow = false;

                    // Removing this entry from the shared content list shifts later entries down
                    // one index. The loop decrements the Integer tags of sibling CustomViews above
                    // the removed index to match, so with tags 0,1,2, deleting 1 turns tag 2 into
                    // 1.
                    int tag = (int) getTag();
                    PosterEditActivity.bean.getContent().remove((int) getTag());

                    FrameLayout parent = (FrameLayout) getParent();
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        View other = parent.getChildAt(i);
                        if (other != this && other instanceof CustomView && other.getTag() instanceof Integer
                                && (int) other.getTag() > tag) {
                            other.setTag((int) other.getTag() - 1);
                        }
                    }

                    ((FrameLayout) getParent()).removeView(this);

                    this.invalidate();
                } else if (detectRotateRect.contains(x, y)) {
                    currentStatus = STATUS_ROTATE;
                } else if (detectScaleRect.contains(x, y)) {
                    currentStatus = STATUS_SCALE;
                } else if (detectFrameRect.contains(x, y)) {
                    currentStatus = STATUS_FRAME;
                } else if (dstRect.contains(x, y)) {
                    currentStatus = STATUS_MOVE;
                }
                matrix = getMatrix();

                matrix.postTranslate(dstRect.left, dstRect.top);
                matrix.postScale(1f, 1f);
                getHitRect(move);
                Log.e("datasss", getRight() + "  bottom   " + getBottom());

                Log.e("datasss box", helpBox.left + ",,," + helpBox.top + ",,," + helpBox.right + ",,," + helpBox.bottom);
                break;

            case MotionEvent.ACTION_MOVE:
                // Offsets are deltas since the last handled event, not since ACTION_DOWN, because
                // lastX and lastY are updated after each step; a drag from 100 to 103 to 110
                // applies 3 and then 7.
                int offsetX = (int) ev.getRawX() - lastX;
                int offsetY = (int) ev.getRawY() - lastY;
                // A move event with no displacement posts the plain string "click" on the default
                // EventBus instead of moving.
                if (offsetX == 0 && offsetY == 0) {
                    EventBus.getDefault().post("click");
                } else {
                    if (currentStatus == STATUS_MOVE) {
                        move(offsetX, offsetY);
                        oldx = x;
                        oldy = y;
                    } else if (currentStatus == STATUS_ROTATE) {
                        oldx = x;
                        oldy = y;
                    } else if (currentStatus == STATUS_SCALE) {

                        scale(offsetX, offsetY);
                        oldx = x;
                        oldy = y;

                    }

                    lastX = (int) ev.getRawX();
                    lastY = (int) ev.getRawY();

                }
                this.invalidate();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                xUp = ev.getRawX();
                Log.e("click11", xUp + "  ---  " + xDown);

                // 未发生滑动时视为点击
                if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP
                        && xUp - xDown == 0 && ev.getRawY() - yDown == 0) {
                    // Both raw positions are compared, and only on ACTION_UP. The type is copied
                    // only for "2" and "4"; other types leave it unset.
                    PosterEventBean clickEvent=new PosterEventBean();
                    if(bean.getType().equals("2")) {
                        clickEvent.setType("2");
                    }else if(bean.getType().equals("4")){
                        clickEvent.setType("4");
                    }
                    clickEvent.setId(index);
                    EventBus.getDefault().post(clickEvent);
                }

                // The drag moved the view only through layout, so its final left and top go into
                // the bean css as integer strings and into the left and top margins, which keep it
                // there on the parent's next layout. The bean is then stored back at the list
                // index taken from the tag.
                if (currentStatus == STATUS_MOVE) {
                    int newLeft = getLeft() + 0;
                    int newTop = getTop() + 0;
                    bean.getOut().getCss().setLeft("" + newLeft);
                    bean.getOut().getCss().setTop("" + newTop);
                    ll = (FrameLayout.LayoutParams) getLayoutParams();
                    ll.setMargins(newLeft, newTop, ll.rightMargin + 0, 0 + ll.bottomMargin);
                    this.setLayoutParams(ll);
                    PosterEditActivity.bean.getContent().set((int) getTag(), bean);
                } else if (currentStatus == STATUS_SCALE) {
                    // newLeft and newTop are read but only width and height are saved; setting the
                    // layout params' size keeps the scaled width through the next layout.
                    int newLeft = getLeft() + 0;
                    int newTop = getTop() + 0;

                    int newWidth = getWidth() + 0;
                    int newHeight = getHeight() + 0;
                    bean.getOut().getCss().setWidth("" + newWidth);
                    bean.getOut().getCss().setHeight("" + newHeight);
                    ll = (FrameLayout.LayoutParams) getLayoutParams();
                    ll.width = newWidth;
                    ll.height = newHeight;
                    this.setLayoutParams(ll);
                    PosterEditActivity.bean.getContent().set((int) getTag(), bean);


                }
                // Back to idle, so a later ACTION_MOVE does nothing until a new ACTION_DOWN lands
                // in a hit area.
                currentStatus = STATUS_IDLE;


                this.invalidate();

                break;
            default:
                break;
        }
        return true;
    }


    /**
     * Raw x of the last ACTION_UP or ACTION_CANCEL.
     */
    float xUp;

    private void addImg() {
    }

    @Override
    public void onClick(View v) {
        // CustomViews carry Integer tags and the image and buttons carry String tags; a tag of any
        // other non-null type throws ClassCastException here.
        if (v.getTag() instanceof Integer) {
            Log.e("dsad", "" + v.getTag());
        } else {
            Log.e("dsad", (String) v.getTag());
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.e("dsad", "onTouch");
        return true;
    }
}
