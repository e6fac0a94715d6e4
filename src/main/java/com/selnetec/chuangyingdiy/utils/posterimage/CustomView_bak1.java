/*
 * Implements an editable poster element: a FrameLayout draws a dashed help box around a content
 * rectangle, with delete, rotate and scale handle bitmaps at its corners. Position and size come
 * from the bean's CSS strings. initData must run before the view is drawn, scaled or tapped,
 * because it builds dstRect, helpBox, the handle rects and the bean reference that later calls
 * read. On touch down the view records raw screen coordinates and builds screen-space hit rects.
 * Each move applies the raw delta to the view bounds according to currentStatus. On release it
 * either posts a PosterEventBean tap event or writes the new position back. Size and position
 * changes go into the bean and into PosterEditActivity.bean's content list, at the index held in
 * the view's tag.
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
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.model.bean.PosterEventBean;
import com.selnetec.chuangyingdiy.model.bean.WorkBean;
import com.selnetec.chuangyingdiy.view.activity.PosterEditActivity;

import org.greenrobot.eventbus.EventBus;

public class CustomView_bak1 extends FrameLayout {
    private Context context;
    /**
     * Holds one of the STATUS_* values. It is set on ACTION_DOWN, read by ACTION_MOVE to pick move
     * or scale, and reset to STATUS_IDLE on release or cancel.
     */
    private int currentStatus;
    /**
     * Pixels added to every side of dstRect to form helpBox; a 200-wide content rect gives a
     * 250-wide help box.
     */
    private static final int HELP_BOX_PAD = 25;
    private static int STATUS_IDLE = 0;
    private static int STATUS_MOVE = 1;
    private static int STATUS_DELETE = 2;
    private static int STATUS_ROTATE = 3;
    private static int STATUS_SCALE = 4;
    private static int STATUS_FRAME = 5;

    /**
     * lastX/lastY are the raw screen coordinates of the previous event and are refreshed after
     * each move, so offsets are per-event deltas. lastX1/lastY1 keep the down point.
     */
    private int lastX = 0;
    private int lastY = 0;
    private int lastX1 = 0;
    private int lastY1 = 0;

    private RectF helpBox;

    private Paint helpBoxPaint = new Paint();

    private Rect helpToolsRect;
    /**
     * These bitmaps are static, so each constructor's init decodes them again and replaces the
     * values shared by every instance.
     */
    private static Bitmap deleteImage;
    private static Bitmap rotateImage;
    private static Bitmap scalehBit;
    private static Bitmap framehBit;


    /**
     * dstRect is the content rectangle in view-local coordinates, starting at 0,0 with the CSS
     * width and height. The two-argument scale grows its right and bottom edges.
     */
    public Rect srcRect;
    public RectF dstRect;


    private Matrix matrix;
    public RectF deleteRect;
    public RectF rotateRect;
    public RectF scaleRect;
    public RectF frameRect;
    /**
     * The detect rects are screen-space hit areas built on ACTION_DOWN from getLocationOnScreen.
     * The rects above them are view-local drawing rects.
     */
    public RectF detectDeleteRect;
    public RectF detectRotateRect;
    public RectF detectScaleRect;
    public RectF detectFrameRect;
    private float roatetAngle = 0;
    private boolean isShow = true;
    /**
     * Static buttons: every initData call replaces them, so they always hold the buttons made by
     * the last instance initialized.
     */
    private static ImageButton delete;
    private static ImageButton frame;
    private static ImageButton rotate;
    private static ImageButton scale;


    /**
     * Half the side of a handle rect; each handle spans 2 * 30 = 60 pixels, centred on a help box
     * corner.
     */
    private static final int BUTTON_WIDTH = 30;
    /**
     * Region codes returned by getDirection; corners use 5 to 8, edges 1 to 4 and the interior 9.
     */
    private static final int LEFT_TOP = 5;
    private static final int RIGHT_TOP = 6;
    private static final int LEFT_BOTTOM = 7;
    private static final int RIGHT_BOTTOM = 8;

    private static final int TOP = 1;
    private static final int BOTTOM = 3;
    private static final int LEFT = 2;
    private static final int RIGHT = 4;
    private static final int CENTER = 9;
    int left, top, width, heght;
    private int oldx;
    private int oldy;
    private float initWidth;
    /**
     * Lower bound on dstRect width relative to initWidth in the three-argument scale; with
     * initWidth 200, any step that would leave the width below 30 is rejected.
     */
    private static final float MIN_SCALE = 0.15f;
    /**
     * xDown and xUp are compared on release to tell a tap from a drag.
     */
    float xDown, yDown, xUp;
    Rect move = new Rect();

    public CustomView_bak1(Context context) {
        super(context);
        this.context = context;
        // A ViewGroup skips onDraw by default; without this call the help box and handles would
        // never be drawn.
        init(context);
        this.setWillNotDraw(false);
    }

    public CustomView_bak1(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
        this.setWillNotDraw(false);
    }

    public CustomView_bak1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(context);
        this.setWillNotDraw(false);
    }

    private int index;
    private WorkBean.WorkListBean.ContentBean bean;

    public void initData(WorkBean.WorkListBean.ContentBean bean, int index, final ImageView iv_content) {

        this.bean = bean;
        this.index = index;

        // CSS values are strings. They are parsed as floats and truncated, so "120.7" becomes 120.
        // A non-numeric string throws NumberFormatException.
        left = (int) Float.parseFloat(bean.getOut().getCss().getLeft());
        top = (int) Float.parseFloat(bean.getOut().getCss().getTop());
        width = (int) Float.parseFloat(bean.getOut().getCss().getWidth());
        heght = (int) Float.parseFloat(bean.getOut().getCss().getHeight());
        srcRect = new Rect(0, 0, width, heght);
        dstRect = new RectF(0, 0, width, heght);
        // helpBox starts as a copy of dstRect and is then padded; for width 200 and height 100 it
        // becomes (-25,-25,225,125).
        helpBox = new RectF(dstRect);
        updateHelpBoxRect();
        initWidth = dstRect.width();
        // One source rect, sized from the delete bitmap, is used to sample all the handle bitmaps.
        helpToolsRect = new Rect(0, 0, deleteImage.getWidth(), deleteImage.getHeight());
        // Each handle rect is a 60x60 square centred on a help box corner: delete at top-left,
        // frame at top-right, rotate at bottom-left, scale at bottom-right. With helpBox at
        // (-25,-25) the delete rect is (-55,-55,5,5).
        deleteRect = new RectF(helpBox.left - BUTTON_WIDTH, helpBox.top - BUTTON_WIDTH, helpBox.left + BUTTON_WIDTH, helpBox.top + BUTTON_WIDTH);
        frameRect = new RectF(helpBox.right - BUTTON_WIDTH, helpBox.top - BUTTON_WIDTH, helpBox.right + BUTTON_WIDTH, helpBox.top + BUTTON_WIDTH);
        rotateRect = new RectF(helpBox.left - BUTTON_WIDTH, helpBox.bottom - BUTTON_WIDTH, helpBox.left + BUTTON_WIDTH, helpBox.bottom + BUTTON_WIDTH);
        scaleRect = new RectF(helpBox.right - BUTTON_WIDTH, helpBox.bottom - BUTTON_WIDTH, helpBox.right + BUTTON_WIDTH, helpBox.bottom + BUTTON_WIDTH);
        int[] position = new int[2];
        getLocationOnScreen(position);
        getRight();
        getBottom();

        Rect hitRect = new Rect();
        getHitRect(hitRect);


        // Each button is 60x60, with negative margins that shift it 25 pixels up and left. The tag
        // string identifies which handle it is.
        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(60, 60);
        delete = new ImageButton(context.getApplicationContext());
        layoutParam.setMargins(-25, -25, 0, 0);
        delete.setLayoutParams(layoutParam);
        delete.setImageResource(R.mipmap.sticker_delete);
        delete.setTag("delete");


        FrameLayout.LayoutParams layoutParam1 = new FrameLayout.LayoutParams(60, 60);
        frame = new ImageButton(context.getApplicationContext());
        layoutParam1.setMargins(-25, -25, 0, 0);
        frame.setLayoutParams(layoutParam1);
        frame.setImageResource(R.mipmap.sticker_upload);
        frame.setTag("frame");


        FrameLayout.LayoutParams layoutParam2 = new FrameLayout.LayoutParams(60, 60);
        rotate = new ImageButton(context.getApplicationContext());
        layoutParam2.setMargins(-25, -25, 0, 0);
        rotate.setLayoutParams(layoutParam2);
        rotate.setImageResource(R.mipmap.sticker_rotate);
        rotate.setTag("rotate");


        FrameLayout.LayoutParams layoutParam3 = new FrameLayout.LayoutParams(60, 60);
        scale = new ImageButton(context.getApplicationContext());
        layoutParam3.setMargins(-25, -25, 0, 0);
        scale.setLayoutParams(layoutParam3);
        scale.setImageResource(R.mipmap.sticker_drag);
        scale.setTag("scale");

        invalidate();
    }

    private void updateHelpBoxRect() {
        // Grows helpBox in place, so callers must reset it from dstRect first; calling it twice in
        // a row would pad by 50.
        helpBox.left -= HELP_BOX_PAD;
        helpBox.right += HELP_BOX_PAD;
        helpBox.top -= HELP_BOX_PAD;
        helpBox.bottom += HELP_BOX_PAD;
    }

    private void init(Context context) {
        currentStatus = STATUS_IDLE;
        helpBoxPaint.setColor(Color.BLACK);
        helpBoxPaint.setStyle(Paint.Style.STROKE);
        helpBoxPaint.setAntiAlias(true);
        // Dashed outline with 7 pixels drawn and 3 skipped, 3 pixels wide.
        helpBoxPaint.setPathEffect(new DashPathEffect(new float[]{7, 3}, 1));
        helpBoxPaint.setStrokeWidth(3);
        rotateImage = BitmapFactory.decodeResource(getResources(), R.mipmap.sticker_rotate);
        deleteImage = BitmapFactory.decodeResource(getResources(), R.mipmap.sticker_delete);
        scalehBit = BitmapFactory.decodeResource(getResources(), R.mipmap.sticker_drag);
        framehBit = BitmapFactory.decodeResource(getResources(), R.mipmap.sticker_upload);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Handles are drawn only while isShow is set, and nothing shown here clears it. The frame
        // bitmap is decoded but not drawn here.
        if (isShow) {
            canvas.drawRoundRect(helpBox, 0, 0, helpBoxPaint);
            canvas.drawBitmap(deleteImage, helpToolsRect, deleteRect, null);
            canvas.drawBitmap(rotateImage, helpToolsRect, rotateRect, null);
            canvas.drawBitmap(scalehBit, helpToolsRect, scaleRect, null);
        }
        // Each draw registers the enlarged touch area on the parent again.
        clickRange();
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are measured here so that onLayout can read their measured sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each child is laid out from 0,0 down to the running total of heights. With heights 40
        // and 60, child 0 spans (0,0,w,40) and child 1 spans (0,0,w,100). matrix ends up holding
        // the last child's matrix.
        int mh = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = getChildAt(i);
            int h = v.getMeasuredHeight();
            int w = v.getMeasuredWidth();
            mh = mh + h;
            v.layout(0, 0, w, mh);
            matrix = v.getMatrix();
        }
    }

    // Enlarges the touch area of this view by 50px on each side via the parent's TouchDelegate
    private void clickRange() {
        // The direct parent must be a FrameLayout, or this cast throws ClassCastException.
        FrameLayout parent = (FrameLayout) this.getParent();
        // The work is posted so getHitRect reads the bounds after the current layout pass.
        parent.post(new Runnable() {
            public void run() {
                Rect delegateArea = new Rect();
                CustomView_bak1.this.getHitRect(delegateArea);
                // The hit rect is in parent coordinates and grows by 50 on each side:
                // (100,100,300,200) becomes (50,50,350,250). A parent holds one TouchDelegate, so
                // this replaces any earlier one.
                delegateArea.left = delegateArea.left - 50;
                delegateArea.top = delegateArea.top - 50;
                delegateArea.right = delegateArea.right + 50;
                delegateArea.bottom = delegateArea.bottom + 50;

                if (View.class.isInstance(CustomView_bak1.this.getParent())) {
                    View expandedView = (View) CustomView_bak1.this.getParent();
                    expandedView.setTouchDelegate(new TouchDelegate(delegateArea, CustomView_bak1.this));
                }
            }
        });
    }


    /**
     * Gives the delete button the same 50-pixel enlargement on its own parent; delete must already
     * exist, so initData has to run first.
     */
    private void clickRange1() {
        delete.post(new Runnable() {
            public void run() {
                Rect delegateArea = new Rect();
                CustomView_bak1.delete.getHitRect(delegateArea);
                delegateArea.left = delegateArea.left - 50;
                delegateArea.top = delegateArea.top - 50;
                delegateArea.right = delegateArea.right + 50;
                delegateArea.bottom = delegateArea.bottom + 50;

                if (View.class.isInstance(CustomView_bak1.delete.getParent())) {
                    View expandedView = (View) CustomView_bak1.delete.getParent();
                    expandedView.setTouchDelegate(new TouchDelegate(delegateArea, CustomView_bak1.delete));
                }
            }
        });
    }


    /**
     * Classifies a view-local point into 50-pixel bands along each edge, checking corners before
     * edges. In a 200x100 view, (190,10) gives RIGHT_TOP because 200-190 < 50 and 10 < 50.
     * (100,50) gives CENTER because neither 50 nor 100-50 is below 50.
     */
    protected int getDirection(int x, int y) {
        int l = getLeft();
        int r = getRight();
        int b = getBottom();
        int t = getTop();
        Log.e("downClick", x + "  rere  " + y + "  left  " + l + " right " + r + "  bottom  " + b + " top " + t);
        if (x < 50 && y < 50) {
            return LEFT_TOP;
        }
        if (y < 50 && (r - l - x) < 50) {
            return RIGHT_TOP;
        }
        if (x < 50 && (b - t - y) < 50) {
            return LEFT_BOTTOM;
        }
        if ((r - l - x) < 50 && (b - t - y) < 50) {
            return RIGHT_BOTTOM;
        }
        if (x < 50) {
            return LEFT;
        }
        if (y < 50) {
            return TOP;
        }
        if ((r - l - x) < 50) {
            return RIGHT;
        }
        if ((b - t - y) < 50) {
            return BOTTOM;
        }
        return CENTER;
    }

    private void move(int x, int y) {
        // Shifts all four bounds by the same delta, so the size is kept. The bounds last only
        // until the next layout pass, which is why release writes margins.
        layout(getLeft() + x, getTop() + y, getRight() + x, getBottom() + y);
    }

    /**
     * Grows the view from its bottom-right corner by the delta while the left and top stay fixed.
     * The handles and help box follow, and the result is written back to the bean.
     */
    private void scale(int x, int y) {
        Log.e("datasss", x + "ppp" + y);
        int left = getLeft();
        int top = getTop();
        int right = getRight() + x;
        int bottom = getBottom() + y;
        layout(left, top, right, bottom);
        Log.e("datasss", "right  " + right + "  bottom  " + bottom);

        // dstRect is kept in step so the help box and handles track the moved edge.
        dstRect.right += x;
        dstRect.bottom += y;

        helpBox.set(dstRect);
        updateHelpBoxRect();

        deleteRect.offsetTo(helpBox.left - BUTTON_WIDTH, helpBox.top - BUTTON_WIDTH);
        scaleRect.offsetTo(helpBox.right - BUTTON_WIDTH, helpBox.bottom - BUTTON_WIDTH);
        rotateRect.offsetTo(helpBox.left - BUTTON_WIDTH, helpBox.bottom - BUTTON_WIDTH);
        // The detect rects are created on ACTION_DOWN, so this method can only run after a down
        // event.
        detectDeleteRect.offsetTo(helpBox.left - BUTTON_WIDTH, helpBox.top - BUTTON_WIDTH);
        detectScaleRect.offsetTo(helpBox.right - BUTTON_WIDTH, helpBox.bottom - BUTTON_WIDTH);
        detectRotateRect.offsetTo(helpBox.left - BUTTON_WIDTH, helpBox.bottom - BUTTON_WIDTH);


        // After layout(), getWidth and getHeight report the new bounds. They are clamped to the
        // range 0 to dstRect.right or dstRect.bottom, so a width of 230 with dstRect.right at 220
        // is stored as 220.
        int newWidth = this.getWidth();
        int newHeight = this.getHeight();

        if (newWidth < 0) {
            newWidth = 0;
        } else if (newWidth > dstRect.right) {
            newWidth = (int) dstRect.right;
        }
        if (newHeight < 0) {
            newHeight = 0;
        } else if (newHeight > dstRect.bottom) {
            newHeight = (int) dstRect.bottom;
        }

        bean.getOut().getCss().setWidth(newWidth + "");
        bean.getOut().getCss().setHeight(newHeight + "");

        // Inside this class, LayoutParams resolves to FrameLayout.LayoutParams. Updating it makes
        // the next layout pass keep the new size.
        LayoutParams vl = (LayoutParams) getLayoutParams();
        vl.width = newWidth;
        vl.height = newHeight;
        setLayoutParams(vl);
        Log.e("width", newWidth + " ---- " + newHeight);
        // The view's tag must be an Integer index into the activity's content list; any other tag
        // throws ClassCastException.
        PosterEditActivity.bean.getContent().set((Integer) getTag(), bean);
    }


    /**
     * Treats a drag of the scale handle as a vector from the centre of dstRect: the ratio of the
     * lengths gives the scale and the angle between them gives the rotation. With centre (100,50),
     * handle (200,100) and drag (+100,+50), xa=100, ya=50, xb=200 and yb=100. The lengths are
     * about 111.8 and 223.6, so the scale is 2 and the angle is 0.
     */
    private void scale(int x, int y, int flag) {
        Log.e("scale", x + " --- " + y);
        float centerX = dstRect.centerX();
        float centerY = dstRect.centerY();

        float x1 = detectScaleRect.centerX();
        float y1 = detectScaleRect.centerY();

        float x2 = detectScaleRect.centerX() + x;
        float y2 = detectScaleRect.centerY() + y;

        float xa = x1 - centerX;
        float ya = y1 - centerY;

        float xb = x2 - centerX;
        float yb = y2 - centerY;

        float srcLen = (float) Math.sqrt((xa * xa + ya * ya));
        float curLen = (float) Math.sqrt((xb * xb + yb * yb));

        //缩放比例
        float scale = curLen / srcLen;

        float newWidth = dstRect.width() * scale;

        // The check runs before any state changes, so a step that is too small leaves everything
        // untouched.
        if (newWidth / initWidth < MIN_SCALE) {
            return;
        }

        matrix.postScale(scale, scale, dstRect.centerX(), dstRect.centerY());
        RectUtil.scaleRect(dstRect, scale);
        helpBox.set(dstRect);
        updateHelpBoxRect();
        rotateRect.offsetTo(helpBox.right - BUTTON_WIDTH, helpBox.bottom - BUTTON_WIDTH);
        deleteRect.offsetTo(helpBox.left - BUTTON_WIDTH, helpBox.top - BUTTON_WIDTH);
        frameRect.offsetTo(helpBox.right - BUTTON_WIDTH, helpBox.top - BUTTON_WIDTH);
        detectRotateRect.offsetTo(helpBox.right - BUTTON_WIDTH, helpBox.bottom - BUTTON_WIDTH);
        detectDeleteRect.offsetTo(helpBox.left - BUTTON_WIDTH, helpBox.top - BUTTON_WIDTH);
        detectFrameRect.offsetTo(helpBox.right - BUTTON_WIDTH, helpBox.top - BUTTON_WIDTH);

        //旋转角度
        double cosb = (xa * xb + ya * yb) / (srcLen * curLen);
        // Rounding can push the cosine outside [-1,1], where acos returns NaN. Returning here
        // keeps the scale already applied but skips rotation.
        if (cosb > 1 || cosb < -1) {
            return;
        }
        // The sign of the cross product sets the direction: xa=1, ya=0, xb=0, yb=1 gives a cross
        // product of +1 and an angle of +90.
        float angle = (float) Math.toDegrees(Math.acos(cosb)) * ((xa * yb - xb * ya) > 0 ? 1 : -1);

        // roatetAngle accumulates every step, and the detect rects are rotated by this running
        // total.
        roatetAngle += angle;
        matrix.postRotate(angle, dstRect.centerX(), dstRect.centerY());
        RectUtil.rotateRect(detectRotateRect, dstRect.centerX(), dstRect.centerY(), roatetAngle);

        // 同步旋转点击框位置
        RectUtil.rotateRect(detectDeleteRect, dstRect.centerX(), dstRect.centerY(), roatetAngle);

        // 同步旋转点击位置
        RectUtil.rotateRect(detectFrameRect, dstRect.centerX(), dstRect.centerY(), roatetAngle);

        // 同步旋转点击位置
        RectUtil.rotateRect(detectRotateRect, dstRect.centerX(), dstRect.centerY(), roatetAngle);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every action keeps the whole gesture on this view.
        super.onTouchEvent(event);
        int action = event.getAction();
        int x, y;
        x = (int) event.getX();
        y = (int) event.getY();

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view is relaid out under the finger
                // on each move, which would shift local coordinates.
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                lastX1 = (int) event.getRawX();
                lastY1 = (int) event.getRawY();
                xDown = event.getX();
                yDown = event.getY();
                int[] temp = new int[2];

                getLocationOnScreen(temp);

                // Screen-space hit rects, each 60x60. For a 300x150 view at screen (100,200), the
                // delete rect is (150,250,210,310) and the scale rect is (450,400,510,460).
                detectDeleteRect = new RectF(temp[0] + 50, temp[1] + 50, temp[0] + 50 + 60, temp[1] + 50 + 60);


                detectRotateRect = new RectF(temp[0], (temp[1] + getHeight() + 50), temp[0] + 60, (temp[1] + getHeight() + 50) + 60);

                detectScaleRect = new RectF((temp[0] + 50 + getWidth()), (temp[1] + getHeight() + 50), (temp[0] + 50 + getWidth()) + 60, (temp[1] + getHeight() + 50) + 60);

                for (int i = 0; i < getChildCount(); i++) {
                    View v = getChildAt(i);
                    int[] loc = new int[2];
                    v.getLocationOnScreen(loc);
                    Log.e("dsad11L--" + i, loc[0] + "---" + loc[1]);
                }
                Log.e("dsad11L", detectDeleteRect.toString());
                Log.e("dsad11BL", detectRotateRect.toString());
                Log.e("dsad11BR", detectScaleRect.toString());
                Log.e("dsadRectf", dstRect.toString());
                Log.e("dsad", x + "---" + y +
                        "---" + lastX1 +
                        "---" + lastY1);

                // Both branches set STATUS_SCALE, so every gesture here resizes the view.
                if (lastX1 >= detectDeleteRect.left
                        && lastX1 <= detectDeleteRect.right &&
                        lastY1 >= detectDeleteRect.top
                        && lastY1 <= detectDeleteRect.bottom
                ) {
                    currentStatus = STATUS_SCALE;
                } else {
                    currentStatus = STATUS_SCALE;
                }
                break;
            case MotionEvent.ACTION_MOVE:


                // The delta runs from the previous event, because lastX and lastY are refreshed at
                // the end of each move.
                int offsetX = (int) event.getRawX() - lastX;
                int offsetY = (int) event.getRawY() - lastY;
                Log.e("scale11", offsetX + "- -" + offsetY);
                if (currentStatus == STATUS_MOVE) {
                    move(offsetX, offsetY);
                    Log.e("datasss", offsetX + "- -" + offsetY);
                    oldx = x;
                    oldy = y;
                } else if (currentStatus == STATUS_ROTATE) {
                    oldx = x;
                    oldy = y;
                } else if (currentStatus == STATUS_SCALE) {
                    int offsetX1 = (int) event.getX() - oldx;
                    int offsetY1 = (int) event.getY() - oldy;
                    Log.e("datasss", "dsadad");

                    scale(offsetX, offsetY);
                    oldx = offsetX1;
                    oldy = offsetY1;
                }

                // Refreshing after handling means the next delta is measured from this event.
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                xUp = event.getX();
                Log.e("click11", xUp + "  ---  " + xDown);
                // A tap needs exactly equal x on down and up. Types "2" and "4" are copied to the
                // event, other types leave it unset, and the id is the index from initData.
                if ((xUp - xDown) == 0) {
                    PosterEventBean event1 = new PosterEventBean();
                    if (String.valueOf(bean.getType()).equals("2")) {
                        event1.setType("2");
                    } else if (String.valueOf(bean.getType()).equals("4")) {
                        event1.setType("4");
                    }
                    event1.setId(index);
                    EventBus.getDefault().post(event1);
                }

                // Persists the position by writing getLeft into the CSS left value and left
                // margin, and getTop into the CSS top value and top margin. This way the next
                // layout pass keeps the moved bounds.
                if (currentStatus == STATUS_MOVE) {
                    int right = getLeft() + 0;
                    int left = getTop() + 0;
                    bean.getOut().getCss().setLeft(right + "");
                    bean.getOut().getCss().setTop(left + "");
                    ViewGroup.LayoutParams vl = getLayoutParams();
                    ((LayoutParams) vl).setMargins(right, left, ((LayoutParams) vl).rightMargin + 0, ((LayoutParams) vl).bottomMargin + 0);

                    setLayoutParams(vl);

                    PosterEditActivity.bean.getContent().set((Integer) getTag(), bean);

                }
                // The status goes back to idle after every release or cancel, so the next gesture
                // starts fresh from ACTION_DOWN.
                currentStatus = STATUS_IDLE;
                invalidate();
                break;
        }

        return true;
    }

    private void addImg() {
    }
}
