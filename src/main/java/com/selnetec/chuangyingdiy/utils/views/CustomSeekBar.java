/*
 * Draws a fixed-length range selector: a grey track across the view, a highlighted segment on it,
 * and a bee bitmap centred above the segment, which the user drags sideways. startPoint and
 * endPoint are progress values out of maxProgress. The first draw converts them to pixel offsets,
 * and from then on the segment's own pixel coordinates are the state; touch moves them and they
 * are converted back to progress. Each move clamps the segment to the track, keeps its length,
 * updates the progress values and reports both to the DragListener. Setting progress after the
 * first draw leaves the segment where it is unless setInit(false) forces the conversion again.
 */
package com.selnetec.chuangyingdiy.utils.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selnetec.chuangyingdiy.R;

public class CustomSeekBar extends View {

    private DragListener dragListener;      //拖动监听
    /**
     * These colors are static, so the values read by the most recently constructed instance apply
     * to every instance.
     */
    private static int leftColor;
    private static int rightColor;
    private static int lineColor;
    private static int bottomColor;
    private static int textColor;
    /**
     * False until the first onDraw converts startPoint and endPoint into pixels; setInit(false)
     * makes the next draw redo that conversion.
     */
    private boolean isInit = false;

    public void setInit(boolean init) {
        isInit = init;
    }

    public DragListener getDragListener() {
        return dragListener;
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public interface DragListener {
        /**
         * Receives the new start and end progress, followed by the pixel end points of the
         * segment.
         */
        void onDragListener(float startProgress, float endProgress, float lineStartPoint, float y, float lineEndPoint, float y1);
    }


    /**
     * Pixel end points of a segment: l is the full track and l1 is the draggable segment.
     */
    private class Line {
        public float lsx;
        public float lsy;
        public float lex;
        public float ley;

        public Line() {
        }

        public Line(float lsx, float lsy, float lex, float ley) {
            this.lsx = lsx;
            this.lsy = lsy;
            this.lex = lex;
            this.ley = ley;
        }

        @Override
        public String toString() {
            return "Line{" +
                    "lsx=" + lsx +
                    ", lsy=" + lsy +
                    ", lex=" + lex +
                    ", ley=" + ley +
                    '}';
        }
    }

    private class Circle {
        public float cx;
        public float cy;
        public float radius;

        public Circle() {
        }

        public Circle(float cx, float cy, float radius) {
            this.cx = cx;
            this.cy = cy;
            this.radius = radius;
        }

        @Override
        public String toString() {
            return "Circle{" +
                    "cx=" + cx +
                    ", cy=" + cy +
                    ", radius=" + radius +
                    '}';
        }
    }

    private Context _context;
    /**
     * Raw screen x of the previous touch event, used to turn each move into a pixel delta.
     */
    private int x = 0;
    /**
     * Pixel offsets of the segment ends from the track's left inset of 50. They are computed on
     * the first draw, and their difference is the segment length that the clamps restore.
     */
    private float lineStartPoint;
    private float lineEndPoint;
    /**
     * Default range is 80 to 100 out of 180.
     */
    private float startPoint = 80;
    private float endPoint = 100;
    private float maxProgress = 180f;
    private Bitmap bitmap;
    private Paint piant_bee;

    public float getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(float startPoint) {
        this.startPoint = startPoint;
    }

    public float getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(float endPoint) {
        this.endPoint = endPoint;
    }

    public float getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(float maxProgress) {
        this.maxProgress = maxProgress;
    }

    public CustomSeekBar(Context context) {
        this(context, null);
    }


    public CustomSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this._context = context;


        // Colors come from the SeekBarParam styleable and fall back to the listed defaults when
        // unset.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SeekBarParam);
        leftColor = ta.getColor(R.styleable.SeekBarParam_leftColor, Color.parseColor("#FFDD00"));
        rightColor = ta.getColor(R.styleable.SeekBarParam_rightColor, Color.parseColor("#FFDD00"));
        lineColor = ta.getColor(R.styleable.SeekBarParam_lineColor, Color.parseColor("#FFDD00"));
        bottomColor = ta.getColor(R.styleable.SeekBarParam_bottomColor, Color.parseColor("#9B9B9B"));
        textColor = ta.getColor(R.styleable.SeekBarParam_textColor, Color.parseColor("#666666"));
        ta.recycle();
        initPaintBee(context);
    }
    private void initPaintBee(Context context) {
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.bee);
        //创建画笔
        piant_bee = new Paint(Paint.ANTI_ALIAS_FLAG);
        //平滑到屏幕
        piant_bee.setFilterBitmap(true);
        //设置颜色抖动
        piant_bee.setDither(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private Line l = new Line();
    private Line l1 = new Line();

    /**
     * The track spans from 50 px to the width minus 50, and the segment starts 50 px in plus its
     * converted offsets.
     */
    private void initData() {
        if (lineStartPoint == 0 && lineEndPoint == 0) {
            l.lsx = 50;
            l.lsy = 5;
            l.lex = getWidth() - 50;
            l.ley = 5;
        } else {
            l.lsx = 50;
            l.lsy = 5;
            l.lex = getWidth() - 50;
            l.ley = 5;
        }
          l1.lsx = 50+lineStartPoint;
          l1.lsy = 5;
          l1.lex = 50+lineEndPoint;
          l1.ley = 5;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!isInit) {
            // Example: a width of 1080 with 80 and 100 out of 180 gives offsets 480 and 600, so
            // the segment runs from 530 to 650.
            lineStartPoint = (startPoint * getWidth() / maxProgress);
            lineEndPoint = (endPoint * getWidth() / maxProgress);
            initData();
            isInit = true;
        } else {
            // On later draws the track follows the current width while the dragged segment is left
            // alone.
            l.lsx = 50;
            l.lsy = 5;
            l.lex = getWidth() - 50;
            l.ley = 5;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true); //抗锯齿
        paint.setColor(bottomColor);
        paint.setStrokeWidth(10);

        // Both lines are drawn at y = 5 plus the bitmap height plus 20, which places them below
        // the bee.
        canvas.drawLine(l.lsx, l.lsy+bitmap.getHeight()-30+50, l.lex, l.ley+bitmap.getHeight()-30+50, paint);


        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Half the segment length. The bitmap is centred on the segment's midpoint and widened by
        // 50 px on each side, so its width follows the bitmap, not the segment.
        int center = (int) ((l1.lex - l1.lsx) / 2);
        Rect dst = new Rect(
                (int) (l1.lsx + center - bitmap.getWidth() / 2) - 50,
                (int) (l1.lsy - 10),
                (int) (l1.lsx + center + bitmap.getWidth() / 2) + 50,
                (int) l1.lsy + bitmap.getHeight() + 60
        );
        canvas.drawBitmap(bitmap, src, dst, paint);

        Paint linePaint = new Paint();
        linePaint.setAntiAlias(true); //抗锯齿
        linePaint.setStrokeWidth(10);
        linePaint.setColor(lineColor);
        canvas.drawLine(l1.lsx, l1.lsy+bitmap.getHeight()-30+50, l1.lex, l1.ley+bitmap.getHeight()-30+50, linePaint);
    }

    public void setLine1Position(float lsx, float lsy, float lex, float ley) {
        l1.lsx = lsx;
        l1.lsy = lsy;
        l1.lex = lex;
        l1.ley = ley;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Always returning true keeps this view receiving the whole gesture, even though
        // onTouchEvent returns false for ACTION_DOWN.
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Raw screen coordinates, so the delta between two events does not depend on where the
        // view sits.
        int _x = (int) event.getRawX();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                x = _x;
                break;
            case MotionEvent.ACTION_MOVE:

                int f = 0;
                f = _x - x;
                l1.lsx += f;
                l1.lex += f;
                // Each clamp pins one end to an inset edge and restores the original length,
                // lineEndPoint minus lineStartPoint.
                if (l1.lex >= getWidth() - 50) {
                    l1.lex = getWidth() - 50;
                    l1.lsx = l1.lex - (lineEndPoint - lineStartPoint);
                } else if (l1.lsx <= 50) {
                    l1.lex = (lineEndPoint + 50) - lineStartPoint;
                    l1.lsx = 50;
                }
                // Inverse of the first-draw conversion: with a width of 1080, a start of 530 gives
                // (530 - 50) / 1080 * 180 = 80.
                float start = (l1.lsx -50) / getWidth() * maxProgress;
                float end = (l1.lex -50) / getWidth() * maxProgress;
                if (start < 0) {
                    startPoint = 0;
                } else {
                    startPoint = start;
                }
                if (end <= maxProgress) {
                    endPoint = end;
                } else {
                    endPoint = maxProgress;
                }

                // Called on every move, including moves that were clamped at an edge.
                if (dragListener != null) {
                    dragListener.onDragListener(startPoint, endPoint, l1.lsx, l1.lsy, l1.lex, l1.ley);
                }
                // The next delta is measured from this event.
                x = _x;
                break;
        }
        invalidate();
        return false;
    }


    /**
     * Formats milliseconds as minutes plus two second digits. The remainder is left-padded to five
     * digits, so its first two digits are whole seconds. Example: 65000 gives minutes "1", padded
     * to "01", and remainder "5000", padded to "05000", which yields "01:05"; 60500 gives "01:00".
     */
    public static String formatTime(long time) {
        String min = time / (1000 * 60) + "";
        String sec = time % (1000 * 60) + "";
        if (min.length() < 2) {
            min = 0 + min;
        }
        switch (sec.length()) {
            case 4:
                sec = "0" + sec;
                break;
            case 3:
                sec = "00" + sec;
                break;
            case 2:
                sec = "000" + sec;
                break;
            case 1:
                sec = "0000" + sec;
                break;
            default:
                break;
        }
        return min + ":" + sec.trim().substring(0, 2);
    }
}
