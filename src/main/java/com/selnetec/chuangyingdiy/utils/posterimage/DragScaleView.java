/*
 * Wraps one poster element, its content view as child 0, in a frame that the user can select,
 * drag, scale, rotate or delete, and keeps the element's geometry in a private copy of a content
 * bean. initData adds three corner buttons as children 1 to 3, which onMeasure and onLayout place
 * by index around the content. onDraw draws a dashed or solid border and refreshes the buttons'
 * screen positions. Every touch goes through onTouch: ACTION_DOWN runs delClick, which picks a
 * mode into dragDirection from those positions; ACTION_MOVE applies that mode through center,
 * scale, scaleTxt or rotateLay; ACTION_UP selects this element among its siblings, detects double
 * taps and writes the result into PosterEditActivity's shared bean and edit record. Results reach
 * other code as PosterEventBean posts on the default EventBus.
 */
package com.selnetec.chuangyingdiy.utils.posterimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.model.bean.PosterEventBean;
import com.selnetec.chuangyingdiy.model.bean.WorkBean;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.activity.PosterEditActivity;
import com.cykjlibrary.util.DensityUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;

/**
 * 自定义控件 用以实现拖动和缩放旋转
 *
 */

public class DragScaleView extends FrameLayout implements View.OnTouchListener {
    //该view的操作方向
    private static final int delete = 17;  //左上角删除
    /**
     * delete, frame, rotate, scale and CENTER are the values dragDirection takes; delClick picks
     * one on ACTION_DOWN and delDrag switches on it.
     */
    private static final int frame = 18;              //边框
    private static final int rotate = 19;          //旋转
    private static final int scale = 20;      //缩放

    /**
     * Also reused by onLayout as the 25 px distance each button is pushed outward past the frame
     * edge, so the buttons straddle the corners.
     */
    private static final int CENTER = 25;
    //该VIew缩放的最小倍数
    private static final float MIN_SCALE = 0.15f;
    //操作按钮
    private ImageButton deleteImage, rotateImage, scalehBit,framehBit;
    //按钮在屏幕上的坐标
    private int[] deletePoint = new int[2];
    /**
     * Each array holds the screen x, y of its button's top-left corner, refreshed in onDraw, on
     * ACTION_DOWN and on a double tap; delClick builds hit squares from them and rotateLay takes
     * the midpoint of deletePoint and scalePoint as its pivot.
     */
    private int[] rotatePoint = new int[2];
    private int[] scalePoint = new int[2];

    //全局变量
    protected Paint paint = new Paint();
    //当前view选中的方位
    private int dragDirection;  //选中的小圆点ID
    //当前view延手指移动按下位置
   protected int lastX, lastY;
    /**
     * initWidth is the measured width from the first layout pass that gave one; scaleBili is the ratio from the
     * last scale() move, which changeDate() reuses.
     */
    private float initWidth, scaleBili;
    //手机的分辨率
    protected int screenWidth, screenHeight;
    private Context context;
    //操作bean
    private WorkBean.WorkListBean.ContentBean bean;
    //角度
       private float  roatetAngle = 0;
    float xDown, xUp,yDown, yUp;
    /**
     * Screen-coordinate hit areas rebuilt by delClick on every ACTION_DOWN.
     */
    Rect imageRect, deleteRect, rotateRect, scaleRect;
    //是否选中
    private boolean isChecked=false;


    //当前图层中view的序号
    private int index=0;

    //判断单双击
    private long currentTime = System.currentTimeMillis();


    /**
     * setWillNotDraw(false) lets onDraw run, since a ViewGroup skips its own drawing by default;
     * only this constructor also turns on child clipping.
     */
    public DragScaleView(Context context) {
        super(context);
        setOnTouchListener(this);
        initScreenW_H();
        this.context = context;
        this.setWillNotDraw(false);
        setClipChildren(true);

    }

    /**
     * Same setup as the one-argument constructor, with clipChildren left at its default.
     */
    public DragScaleView(Context context, AttributeSet atr) {
        super(context, atr);
        setOnTouchListener(this);

        initScreenW_H();
        this.context = context;
        this.setWillNotDraw(false);

    }

    public DragScaleView(Context context, AttributeSet atr, int style) {
        super(context, atr, style);
        setOnTouchListener(this);

        this.context = context;
        initScreenW_H();
        this.setWillNotDraw(false);


    }

    //获取手机屏幕的尺寸

    protected void initScreenW_H() {
        screenHeight = getResources().getDisplayMetrics().heightPixels- 40;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    //初始化数据和操作按钮

    public void initData(WorkBean.WorkListBean.ContentBean bean, int index) {
        // The Gson round trip gives this view its own copy of the bean, so css edits made while
        // dragging do not touch the caller's object; the object built on the next line is replaced
        // at once.
        String Json = new Gson().toJson(bean);
        this.bean = new WorkBean.WorkListBean.ContentBean();
        this.bean = new Gson().fromJson(Json, WorkBean.WorkListBean.ContentBean.class);
        this.index = index;
        //初始化控件赋初始值：
        if (bean.getEditable().equals("1")) {
            //删除按钮设置
            LayoutParams deletePrams = new LayoutParams(60, 60);
            // Only editable elements get buttons; a non-editable element has just its content
            // child, so onDraw and the button code paths skip it.
            deleteImage = new ImageButton(context);
            deleteImage.setLayoutParams(deletePrams);
            deleteImage.setImageResource(R.mipmap.sticker_delete);
            deleteImage.setTag("delete");
            //其他按钮
            LayoutParams rotatePrams = new LayoutParams(60, 60);
            rotateImage = new ImageButton(context);
            rotateImage.setLayoutParams(rotatePrams);
            rotateImage.setImageResource(R.mipmap.sticker_rotate);
            rotateImage.setTag("rotate");

            LayoutParams scalePrams = new LayoutParams(60, 60);
            scalehBit = new ImageButton(context);
            scalehBit.setLayoutParams(scalePrams);
            scalehBit.setImageResource(R.mipmap.sticker_drag);
            scalehBit.setTag("scale");

            //View的点击监听
            setOnTouchListener(this);
            // Child 0 must already be added before initData is called, since it is tagged and
            // given this listener here.
            getChildAt(0).setTag("center");
            getChildAt(0).setOnTouchListener(this);
            deleteImage.setOnTouchListener(this);
            rotateImage.setOnTouchListener(this);
            scalehBit.setOnTouchListener(this);

            // The add order fixes the indices onMeasure and onLayout rely on: 1 delete, 2 rotate,
            // 3 scale.
            addView(deleteImage);
            addView(rotateImage);
            addView(scalehBit);
            //保持三个小图标不显示
            deleteImage.setVisibility(GONE);
            // Buttons start hidden; delSelect shows them when this element is chosen.
            rotateImage.setVisibility(GONE);
            scalehBit.setVisibility(GONE);
        }
    }


    /**
     * Places children by index: content at the origin, then the delete, rotate and scale buttons
     * at the top-left, bottom-left and bottom-right corners, each pushed CENTER px outward.
     * Example with a 300 x 200 frame, 60 x 60 buttons and zero margins: delete at (-25,-25),
     * rotate at (-25,165), scale at (265,165). Indices above 3 go to the origin.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int childWidth;
        int childHeight;
        int xLocationImage = 0;
        int yLocationImage = 0;
        MarginLayoutParams lps;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            childWidth = child.getMeasuredWidth();
            childHeight = child.getMeasuredHeight();
            //为其摆放位置
            lps = (MarginLayoutParams) child.getLayoutParams();

            switch (i) {
                case 0:
                    //第一个子控件为内容
                    if (initWidth == 0) {
                        // Set only while still zero, so it keeps the first non-zero measured
                        // width; scale() divides by it for the MIN_SCALE check.
                        initWidth = getMeasuredWidth();
                    }
                    child.layout(
                            xLocationImage,
                            yLocationImage,
                            xLocationImage + getMeasuredWidth(),
                            yLocationImage + getMeasuredWidth()
                    );
                    break;
                case 1:
                    xLocationImage = lps.leftMargin - CENTER;
                    yLocationImage = lps.topMargin - CENTER;
                    break;
                case 2:
                    xLocationImage = lps.leftMargin - CENTER;
                    yLocationImage = getMeasuredHeight() - childHeight - lps.bottomMargin + CENTER;
                    break;
                case 3:
                    xLocationImage = getMeasuredWidth() - childWidth - lps.rightMargin + CENTER;
                    yLocationImage = getMeasuredHeight() - childHeight - lps.bottomMargin + CENTER;
                    break;
                default:
                    xLocationImage = 0;
                    yLocationImage = 0;
                    break;
            }
            // For index 0 this call, with both offsets still 0, replaces the square set above with
            // the child's own measured width and height.
            child.layout(xLocationImage, yLocationImage, xLocationImage + childWidth, yLocationImage + childHeight);
        }
    }


    //设置字体
    private void setTextTypeface(TextView tv, String title) {
        // Tries the font in App.fontDir as .ttf, then .otf, then .TTF and applies the first file
        // that exists; if none exists the TextView keeps its typeface.
        String  fonstePath = App.fontDir + title + ".ttf";
        File file = new File(fonstePath);
        if (file.exists()) {
            tv.setTypeface(Typeface.createFromFile(fonstePath));
            return;
        }
        fonstePath = App.fontDir + title + ".otf";
        File file1 = new File(fonstePath);
        if (file1.exists()) {
            tv.setTypeface(Typeface.createFromFile(fonstePath));
            return;
        }
        fonstePath = App.fontDir + title + ".TTF";
        File file2 = new File(fonstePath);
        if (file2.exists()) {
            tv.setTypeface(Typeface.createFromFile(fonstePath));
        }
    }

    private void drawTxt() {
        // Draws a black 220 x 80 px box centred horizontally just above the view's top edge (y
        // from -80 to 0), then the prompt in white at 10 dp. It reads the canvas field, so it must
        // only run from onDraw after that field is set.
        Rect textRec = new Rect(getWidth() / 2 - 110, -80, getWidth() / 2 + 110, 0);
        Paint rectPaint = new Paint();
        rectPaint.setStyle(Paint.Style.FILL);
        rectPaint.setColor(Color.BLACK);
        canvas.drawRect(textRec, rectPaint);
        Paint textPaint = new Paint();
        textPaint.setTextSize(DensityUtil.density(context) * 10);
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // Centres the text vertically in the box. Example: box -80..0 with font metrics top -30
        // and bottom 8 gives (0 - 80 - 8 + 30) / 2 = -29.
        int baseline = (textRec.bottom + textRec.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
        String showText = "";
        // Type "2" shows the double-tap text prompt and "4" the image prompt; any other type draws
        // an empty string.
        if (bean.getType().equals("2")) {
            showText = "双击编辑文字";
        } else if (bean.getType().equals("4")) {
            showText = "双击编辑图片";
        }
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(showText, textRec.centerX(), baseline, textPaint);
    }

       /**
        * Assigned on every onDraw so drawTxt can draw on the current frame's canvas.
        */
       Canvas canvas;
    //绘制虚线边框
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;
        paint.setStrokeWidth(5.0f);
        // bean must be set by initData before the first draw.
        if (bean.getEditable().equals("1")) {
            paint.setColor(Color.parseColor("#838587"));
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            // A selected element gets a solid border plus, for text (type "2"), the label above
            // it; an unselected one gets a dashed border.
            if (isChecked&&bean.getEditable().equals("1")) {

                if (bean.getType().equals("2")) {
                    drawTxt();
                }
                paint.setPathEffect(null);
                canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            } else {
                // Dashes of 7 px with 3 px gaps, phase 1.
                PathEffect effects = new DashPathEffect(new float[]{7, 3}, 1);
                paint.setPathEffect(effects);
                canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            }
            // Runs on every draw: re-registers the enlarged touch area with the parent and
            // re-reads the button positions, so moves and scales done through layout() show up in
            // the next ACTION_DOWN's hit tests.
            clickRange();
            parentTouch();
        }
    }




    /**
     * When a spec is not EXACTLY, this view sizes itself from its children, margins included.
     * Width is the larger of content plus delete widths and rotate plus scale widths. Height is
     * the larger of content plus rotate heights and delete plus scale heights. Example with 300 x
     * 200 content, 60 x 60 buttons and zero margins: max(360,120) by max(260,120), giving 360 x
     * 260. AT_MOST is handled like UNSPECIFIED, so its limit is not applied.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //1、确定本身的宽高
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //计算子View的大小，主要是上下左右的margin
        int parentWithSpaceSize = 0;
        int parentWithMode = MeasureSpec.getMode(widthMeasureSpec);
        int parentWithSize = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int parentHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        MarginLayoutParams lps;

        int leftAndRightMargin = 0;
        int topAndBottomMargin = 0;

        int parentWithSpaceSize1 = 0;
        int parentHeightSpaceSize = 0;
        int parentHeightSpaceSize1 = 0;

        //2、测量孩子大小
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            // The cast holds because FrameLayout children carry FrameLayout.LayoutParams, a
            // MarginLayoutParams subclass.
            lps = (MarginLayoutParams) view.getLayoutParams();
            if (i == 0 || i == 1) {
                leftAndRightMargin += lps.leftMargin + view.getMeasuredWidth() + lps.rightMargin;
            }

            if (i == 0 || i == 2) {
                topAndBottomMargin += lps.topMargin + view.getMeasuredHeight() + lps.bottomMargin;
            }
            if (i == 2 || i == 3) {
                parentWithSpaceSize1 += lps.leftMargin + view.getMeasuredWidth() + lps.rightMargin;
            }

            if (i == 1 || i == 3) {
                parentHeightSpaceSize += lps.topMargin + view.getMeasuredHeight() + lps.bottomMargin;
            }
        }

        //ViewGroup的宽高根据孩子而定
        parentWithSpaceSize = Math.max(leftAndRightMargin, parentWithSpaceSize1);
        parentHeightSpaceSize1 = Math.max(topAndBottomMargin, parentHeightSpaceSize);
        int parentWithSize1 = 0;
        int parentHeightSize1 = 0;

        if (parentWithMode == MeasureSpec.EXACTLY) {
            //3、使用测量模式去带入ViewGroup
            parentWithSize1 = parentWithSize;
        } else {
            parentWithSize1 = parentWithSpaceSize;
        }
        //Y轴一样的处理
        if (parentHeightMode == MeasureSpec.EXACTLY) {
            parentHeightSize1 = parentHeightSize;
        } else {
            parentHeightSize1 = parentHeightSpaceSize1;
        }
        //设置
        setMeasuredDimension(parentWithSize1, parentHeightSize1);
    }


    //设置触摸监听并记录按钮位置
    private void parentTouch() {
        // Needs the buttons created by initData; onDraw calls it only for editable elements, which
        // have them. getLocationOnScreen gives each button's top-left corner in screen pixels.
        setOnTouchListener(this);
        deleteImage.setOnTouchListener(this);
        rotateImage.setOnTouchListener(this);
        scalehBit.setOnTouchListener(this);

        deleteImage.getLocationOnScreen(deletePoint);
        rotateImage.getLocationOnScreen(rotatePoint);
        scalehBit.getLocationOnScreen(scalePoint);
    }

    //触摸事件处理
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Receives events for this view, its content and its buttons, and for the parent once
        // delClick has made this view the parent's listener. Returning true keeps the rest of the
        // gesture coming here.
        int action = event.getAction();
        // 触摸屏幕时刻
        if (action == MotionEvent.ACTION_DOWN) {
            // The click event is posted only for this element's own views, not for the root; it
            // also snapshots the button positions before delClick tests against them.
            if (this.bean.getEditable().equals("1")&& !(v instanceof CustomRootFrameLayout)) {
                PosterEventBean eventBean = new PosterEventBean();
                // Types other than "2" and "4" leave the event type unset.
                if(this.bean.getType().equals("2")){
                    eventBean.setType("2");

                }else if(this.bean.getType().equals("4")){
                    eventBean.setType("4");
                }
                eventBean.setId(index);
                eventBean.setOption("click");
                EventBus.getDefault().post(eventBean);
                deleteImage.getLocationOnScreen(deletePoint);
                rotateImage.getLocationOnScreen(rotatePoint);
                scalehBit.getLocationOnScreen(scalePoint);

            }
            delClick(event);
        }
        // 触摸并移动时刻
        // 抬起时刻
        delDrag(v, event, action);
        invalidate();
        return true;
    }

    /**
     * Makes one element the selected one among its parent's children. SimpleDraweeView children
     * are skipped and every other child is cast to DragScaleView. When the touch came from a child
     * of a DragScaleView, the sibling whose tag matches that DragScaleView's tag shows its buttons
     * and the others are cleared. When it came from a view placed directly in the parent, all are
     * cleared and a defaultPanle event is posted for each. Any exception, such as a null tag or a
     * child of another type, also posts defaultPanle.
     */
    private void delSelect(View v) {
        try {
            for (int i = 0; i < ((FrameLayout) getParent()).getChildCount(); i++) {

                if ((((CustomRootFrameLayout) getParent()).getChildAt(i) instanceof SimpleDraweeView)) {
                    continue;
                }
                DragScaleView childView = (DragScaleView) ((CustomRootFrameLayout) getParent()).getChildAt(i);
                if (v.getParent() instanceof DragScaleView) {
                    if (childView.getTag().toString().equals(((DragScaleView) v.getParent()).getTag().toString())) {

                        //操作透明背景
                        childView.getChildAt(0).setBackground(getResources().getDrawable(R.color.transparent));
                        childView.deleteImage.setVisibility(View.VISIBLE);
                        childView.rotateImage.setVisibility(View.VISIBLE);
                        childView.scalehBit.setVisibility(View.VISIBLE);
                    } else if (childView.getChildCount()>2) {
                        childView.getChildAt(0).setBackground(getResources().getDrawable(R.color.transparent));
                        childView.isChecked = false;
                        childView.deleteImage.setVisibility(GONE);
                        childView.rotateImage.setVisibility(GONE);
                        childView.scalehBit.setVisibility(GONE);
                    }

                } else if (childView.getChildCount()>2) {
                    childView.getChildAt(0).setBackground(getResources().getDrawable(R.color.transparent));
                    childView.isChecked = false;
                    childView.deleteImage.setVisibility(GONE);
                    childView.rotateImage.setVisibility(GONE);
                    childView.scalehBit.setVisibility(GONE);
                    PosterEventBean eventBean = new PosterEventBean();
                    eventBean.setType("-1" );
                    eventBean.setId(index);
                    eventBean.setOption("defaultPanle");
                    EventBus.getDefault().post(eventBean);

                }
            }
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
            PosterEventBean eventBean = new PosterEventBean();
            eventBean.setType("-1" );
            eventBean.setId(index);
            eventBean.setOption("defaultPanle");
            EventBus.getDefault().post(eventBean);
        }
    }

    Rect globalRect;


    /**
     * Records the raw touch point as lastX and lastY for move deltas, rebuilds the hit rects and
     * sets dragDirection from the first that contains the point: delete (only when visible), then
     * rotate, scale and the content. If none contains it, dragDirection keeps its previous value.
     * On a match the parent's touch listener becomes this view, so the gesture continues here even
     * when the finger leaves the element.
     */
    private void delClick(MotionEvent event) {

        int[] local = new int[2];
        getLocationOnScreen(local);

        //获取到此控件的可见区域rect信息
        globalRect = new Rect();
        getGlobalVisibleRect(globalRect);
        //获取到本地控件的rect
        Rect mRect = new Rect();
        getLocalVisibleRect(mRect);
        Rect mrRect = new Rect();
        getHitRect(mrRect);


        //取得触控点的坐标值
        lastY = (int) event.getRawY();
        lastX = (int) event.getRawX();
        xDown = lastX;
        yUp = lastY;

        // Elements taller than 150 px have their drag area inset by 50 px per side, leaving the
        // corners to the buttons. Example: (100,200)-(400,500) becomes (150,250)-(350,450).
        if (globalRect.bottom - globalRect.top > 150) {
            imageRect = new Rect(globalRect.left + 50, globalRect.top + 50,
                    globalRect.right - 50, (globalRect.bottom - 50));
        } else {
            imageRect = new Rect(globalRect);

        }
        // Each hit square is 50 x 50 px from the button's stored top-left corner, smaller than the
        // 60 px button.
        deleteRect = new Rect(deletePoint[0] - 0, deletePoint[1] - 0,
                deletePoint[0] + 50, deletePoint[1] + 50);
        rotateRect = new Rect(rotatePoint[0] - 0, rotatePoint[1]- 0,
                rotatePoint[0] + 50, rotatePoint[1] + 50);
        scaleRect = new Rect(scalePoint[0] - 0, scalePoint[1] - 0,
                scalePoint[0] + 50, scalePoint[1] + 50);
        try {
            if (deleteImage != null && deleteImage.getVisibility() == VISIBLE && deleteRect.contains(lastX, lastY)) {
                dragDirection = delete;
                //父面板的Touch监听设置为当前控件
                ((FrameLayout) getParent()).setOnTouchListener(this);
                PosterEventBean eventBean = new PosterEventBean();
                eventBean.setType("delete");
                eventBean.setId(index);
                eventBean.setView(this);
                EventBus.getDefault().post(eventBean);
            } else if (rotateRect.contains(lastX, lastY)) {
                dragDirection = rotate;
                ((FrameLayout) getParent()).setOnTouchListener(this);
            } else if (scaleRect.contains(lastX, lastY)) {
                dragDirection = scale;
                ((FrameLayout) getParent()).setOnTouchListener(this);
            } else if (imageRect.contains(lastX, lastY)) {
                dragDirection = CENTER;
                ((FrameLayout) getParent()).setOnTouchListener(this);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void delDrag(View v, MotionEvent event, int action) {


        switch (action) {

            case MotionEvent.ACTION_DOWN:
                //不做任何操作
                break;

            case MotionEvent.ACTION_MOVE:
                // Moves act only on an editable element already selected by an earlier ACTION_UP,
                // so the first tap selects and later drags edit.
                if (bean.getEditable().equals("1")) {
                    if (isChecked) {
                        //计算横纵坐标方向移动的距离

                        int dx = 0;
                        int dy = 0;
                        // dx and dy are the raw-screen change since the last handled event; they
                        // stay 0 in delete mode.
                        if (dragDirection != delete) {
                            dx = (int) event.getRawX() - lastX;
                            dy = (int) event.getRawY() - lastY;
                        }

                        switch (dragDirection) {
                            case rotate:          //旋转
                                rotateLay((int) event.getRawX(), (int) event.getRawY(), dx, dy);
                                break;
                            case scale:          //缩放
                                // Text content resizes from its bottom-right corner, image content
                                // scales proportionally, and other content is not resized.
                                if (getChildAt(0) instanceof TextView) {
                                    scaleTxt(dx, dy);
                                } else if (getChildAt(0) instanceof ImageView) {
                                    scale((int) event.getRawX(), (int) event.getRawY(), dx, dy);
                                }
                                break;
                            case delete:
                                break;
                            case CENTER:          //拖动

                                center(v, dx, dy);
                                break;

                            default:
                                break;
                        }
                        //记录每一次操作后的坐标
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                    }
                }

                break;

            case MotionEvent.ACTION_UP:
                // Every ACTION_UP marks this element selected; delSelect then clears the others,
                // except after a delete tap.
                isChecked = true;
                xUp = event.getX();
                yUp = event.getY();


                if (dragDirection != delete) {
                    delSelect(v);
                }
                long countime=System.currentTimeMillis();



                // Only touches delivered to one of this element's children are handled here. Two
                // ACTION_UPs within 200 ms count as a double tap. Example: previous UP at 1000 ms
                // and this one at 1150 ms gives 150 < 200, so an edit event is posted instead of
                // saving geometry.
                if (v.getParent() instanceof DragScaleView) {
                    if (countime - currentTime < 200) {
                        PosterEventBean eventBean = new PosterEventBean();
                        if(this.bean.getType().equals("2")){
                            eventBean.setType("2");

                        }else if(this.bean.getType().equals("4")){
                            eventBean.setType("4" );
                        }
                        eventBean.setId(index);
                        eventBean.setOption("delClick");
                        EventBus.getDefault().post(eventBean);
                        xDown = event.getX();
                        deleteImage.getLocationOnScreen(deletePoint);
                        rotateImage.getLocationOnScreen(rotatePoint);
                        scalehBit.getLocationOnScreen(scalePoint);

                    } else {
                            // Positions set with layout() during the drag are lost on the next
                            // layout pass, so the current left and top are copied into the margins
                            // to keep them.
                            int left1 = 0 + getLeft();
                            int top1 = 0 + getTop();
                            FrameLayout.LayoutParams lps = (FrameLayout.LayoutParams) getLayoutParams();
                            lps.setMargins(left1, top1, lps.rightMargin + 0,
                                    lps.bottomMargin + 0);
                        setLayoutParams(lps);
                        // A delete records an edit step directly; a move, scale or rotate first
                        // writes the final frame into the bean and into PosterEditActivity.bean at
                        // index.
                        if (dragDirection==delete){
                            PosterEditActivity.recordEdit();
                        }else if(dragDirection == CENTER || dragDirection == scale || dragDirection == rotate){
                        this.bean.getOut().getCss().setTop(getTop()+"");
                        this.bean.getOut().getCss().setLeft(getLeft()+"");
                        this.bean.getOut().getCss().setWidth(getWidth()+"");
                        this.bean.getOut().getCss().setHeight(getHeight()+"");
                        try {
                            PosterEditActivity.bean.getContent().set(index, this.bean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                            String s = "";
                            // A step is recorded only when the serialized poster differs from the
                            // last entry in optionRecode, so a gesture that changed nothing adds
                            // no duplicate; with an empty record the comparison is against an
                            // empty string. With more than one entry afterwards, a show event is
                            // posted.
                            if (PosterEditActivity.optionRecode.size() > 0) {
                                s = (String) PosterEditActivity.optionRecode.get(PosterEditActivity.optionRecode.size() - 1);
                            }
                            /**
                             * 与集合中最后一条数据不相等时，记录新操作
                             */

                            if (!s.equals(new Gson().toJson(PosterEditActivity.bean))) {
                                PosterEditActivity.recordEdit();
                                if (PosterEditActivity.optionRecode.size() > 1) {
                                    PosterEventBean eventBean = new PosterEventBean();
                                    eventBean.setType("show");
                                    eventBean.setId(index);
                                    EventBus.getDefault().post(eventBean);
                                }
                            }

                        }
                        // currentIndex points at the newest entry, and dragDirection is reset so
                        // the next gesture starts with no mode.
                        PosterEditActivity.currentIndex = PosterEditActivity.optionRecode.size() - 1;
                        dragDirection = 0;

                    }
                }
                // Updated on every ACTION_UP, so the next UP measures its gap from this one.
                currentTime = countime;
                break;

            default:
                break;
        }
    }

    //移动view的回调函数

    private void center(View childView, int dx, int dy) {


        // Shifts the frame by the move delta with layout() only; the bean gets the new left and
        // top now, and the margins are updated on ACTION_UP.
        int left = getLeft() + dx;
        int top = getTop() + dy;
        this.layout(left, top, getRight() + dx, getBottom() + dy);

        this.bean.getOut().getCss().setLeft(left + "");
        this.bean.getOut().getCss().setTop(top + "");
    }


    /**
     * Posted to the parent so it runs after the current pass. It grows this view's hit rect by 30
     * px per side and installs it as the parent's TouchDelegate. Example: (100,100,400,300)
     * becomes (70,70,430,330). A parent holds a single TouchDelegate, so the element that ran this
     * last owns it.
     */
    private void  clickRange() {

        ((FrameLayout)getParent()).post(new Runnable() {
            @Override
            public void run() {
                final Rect rect = new Rect();
                getHitRect(rect);
                rect.left -= 30;
                rect.top -= 30;
                rect.right += 30;
                rect.bottom += 30;
                if (View.class.isInstance(getParent())) {
                    ((View) getParent()).setTouchDelegate(new TouchDelegate(rect, DragScaleView.this));
                }
            }
        });
    }


    //获取抬起时所在图标位置

    public int getChildPosition(HashMap<Integer, int[]> hashMap, int x, int y) {
        // Returns the key of the first point lying strictly within 30 px of (x, y) on both axes,
        // or CENTER when none does. HashMap order is unspecified, so when several points qualify
        // any of them may be returned.
        Iterator<Integer> iter = hashMap.keySet().iterator();
        while (iter.hasNext()) {
            int key = iter.next();
            int[] point = hashMap.get(key);
            if (-30 < point[0] - x && point[0] - x < 30 &&
                    -30 < point[1] - y && point[1] - y < 30)
                return key;
        }

        return CENTER;
    }

    //缩放文字控件
    public void scaleTxt(int dx, int dy) {
        //更改控件本身坐标

        this.layout(this.getLeft(), this.getTop(), this.getRight() + dx, this.getBottom() + dy);
        // Resizes by moving the bottom-right corner while the top-left stays fixed; below 30 px
        // width the new size is not stored in the bean or the layout params.
        if ((getWidth() < 30)) {
            return;
        }
        bean.getOut().getCss().setWidth(getWidth() + "");
        bean.getOut().getCss().setHeight(getHeight() + "");
        LayoutParams lps = (LayoutParams) getLayoutParams();
        lps.width = getWidth();
        lps.height = getHeight();
        setLayoutParams(lps);
    }

    //缩放View的回调函数
    public void scale(int xDown, int yDown, int dx, int dy) {
        // The ratio compares the distances of the previous and current raw touch points from
        // (width/2, height/2). Example: a 200 x 100 view, previous point (400,350) and move
        // (30,30) give distances 424.3 and 466.7, ratio 1.1 and new width 220.
        int etWidth, etHeight;
        etWidth = getWidth() / 2;
        etHeight = getHeight() / 2;
        float x1 = xDown - etWidth;
        float y1 = yDown - etHeight;
        float x2 = dx + xDown - etWidth;
        float y2 = dy + yDown - etHeight;
        float a = (float) Math.sqrt(x1 * x1 + y1 * y1);
        float b = (float) Math.sqrt(x2 * x2 + y2 * y2);
        scaleBili = b / a;
        // Below 15 % of initWidth, the new size is neither applied nor stored in the bean.
        if (getWidth() * scaleBili / initWidth < MIN_SCALE) {
            return;
        }
        // setLayoutParams only requests a layout, so getWidth() still returns the old width
        // afterwards; changeDate relies on that to store the same scaled size.
        LayoutParams lps = new LayoutParams(
                (int) (getWidth() * scaleBili),
                (int) (getHeight() * scaleBili));
        lps.setMargins(getLeft(), getTop(), (int) (getRight() * scaleBili), (int) (getBottom() * scaleBili));
        setLayoutParams(lps);
        float width = getWidth() * scaleBili;
        Log.e("zty", xDown + " --- " + yDown + " --- " + dx + " --- " + dy + " === " + scaleBili + " === " + width);

        changeDate(dx, dy);
    }

    //旋转View的回调函数
    public void rotateLay(int xDown, int yDown, int dx, int dy) {
        //view中点坐标
        int centerX = (deletePoint[0] + scalePoint[0]) / 2;
        // The pivot is the midpoint of the delete and scale buttons' stored top-left corners, in
        // screen coordinates like the touch points.
        int centerY = (deletePoint[1] + scalePoint[1]) / 2;
        float x1 = xDown - centerX;
        float y1 = yDown - centerY;
        float x2 = dx + xDown - centerX;
        float y2 = dy + yDown - centerY;
        float a = (float) Math.sqrt(x1 * x1 + y1 * y1);
        float b = (float) Math.sqrt(x2 * x2 + y2 * y2);
        // The turn is the angle between the vectors from the pivot to the previous and current
        // touch points, found from their dot product; values outside [-1, 1] are skipped because
        // acos has no result there.
        double cosO1 = (x1 * x2 + y1 * y2) / (a * b);
        if (cosO1 > 1.0 || cosO1 < -1.0) {
            return;
        }
        float roatetAngle1 = (float) Math.toDegrees(Math.acos(cosO1));
        //叉积判断旋转方向
        float cross = x1 * y2 - x2 * y1;
        // With screen y pointing down, a positive cross product is a clockwise turn, which matches
        // positive setRotation. Example: pivot (500,500), previous (600,500) and move (0,100) give
        // cos 0.707, so 45 degrees; the cross product 10000 is positive, so the angle grows by 45.
        if (cross > 0) {
            roatetAngle += roatetAngle1;

        } else {
            roatetAngle -= roatetAngle1;

        }
        setRotation(roatetAngle);
        // The accumulated angle is stored as a CSS rotateZ transform in degrees.
        this.bean.getOut().getCss().setTransform("rotateZ("+roatetAngle+"deg)");
    }

    /**
     * 更改宽高数据
     */
    private void changeDate(int dx, int dy) {

        // getWidth() still holds the pre-scale width here, so this stores the same size that
        // scale() requested.
        bean.getOut().getCss().setWidth((int)(getWidth() * scaleBili) + "");
        bean.getOut().getCss().setHeight((int)(getHeight() * scaleBili) + "");

    }
}
