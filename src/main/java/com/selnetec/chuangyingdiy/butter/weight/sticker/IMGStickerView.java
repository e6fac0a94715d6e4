/*
 * A sticker's behaviour rests on two flags: isShowing decides whether the frame is drawn and the
 * two anchor buttons are visible, and isLocked decides whether the sticker takes touches at all.
 * Touches on the body arrive in onTouchEvent, while the bottom-right button has its own listener
 * that feeds onAdjustTouch, and both work in raw screen coordinates. The parent IMGView is asked
 * for selection, removal and capture state, with a plain removeView fallback when the parent is
 * another ViewGroup. Subclasses build their content in onCreateContentView, which runs inside this
 * constructor, before the subclass's own field initialisers.
 */
package com.selnetec.chuangyingdiy.butter.weight.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selnetec.chuangyingdiy.R;

/**
 * A sticker on the photo editor's canvas (IMGView): a content view made by the subclass inside a
 * frame with a delete button at the top-left and a turn-and-size button at the bottom-right.
 * Moving a finger on the sticker moves it; dragging the bottom-right button turns and scales it
 * about its centre; a tap selects it (shows the frame) and calls onContentTap. dismiss() only
 * hides the frame; the delete button takes the sticker off the canvas. While the canvas locks its
 * stickers they ignore touches.
 */
public abstract class IMGStickerView extends FrameLayout {

    /**
     * These bound the scale set by the adjust drag: at a start scale of 1, moving the finger from
     * 100 px to 800 px from the centre gives 8, which is cut to 5.
     */
    private static final float MIN_SCALE = 0.3f;
    private static final float MAX_SCALE = 5f;

    private View mContentView;
    private ImageView mRemoveView;
    private ImageView mAdjustView;
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Side of each button in pixels (22dp); half of it is both the content margin and the inset of
     * the frame line.
     */
    private int mAnchorSize;
    private float mFrameWidth;
    private boolean isShowing = false;
    private boolean isLocked = false;
    /**
     * A press has to travel farther than this many pixels before it counts as a drag rather than a
     * tap.
     */
    private int mTouchSlop;

    /**
     * Raw screen positions, because the view itself moves under the finger; each move applies the
     * delta from mLast.
     */
    private float mDownX, mDownY, mLastX, mLastY;
    private boolean mMoved;
    /**
     * Captured when the adjust button goes down; each move computes scale and rotation against
     * these, not against the previous move.
     */
    private float mStartDistance, mStartAngle, mStartScale, mStartRotation;

    public IMGStickerView(Context context) {
        this(context, null);
    }

    public IMGStickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMGStickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The subclass hook onCreateContentView is reached from here, so the content view exists
        // once the constructor returns.
        onInitialize(context);
    }

    public void onInitialize(Context context) {
        setWillNotDraw(false);
        // Children may draw outside this view, so buttons enlarged by keepAnchorSize when the
        // sticker shrinks (scale 0.5 makes them 2x) are not cut off at the corners.
        setClipChildren(false);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mAnchorSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22,
                context.getResources().getDisplayMetrics());
        mFrameWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                context.getResources().getDisplayMetrics());
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);

        mContentView = onCreateContentView(context);
        LayoutParams contentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int half = mAnchorSize / 2;
        // A margin of half a button on each side puts each button's centre on a corner of the
        // content.
        contentParams.setMargins(half, half, half, half);
        addView(mContentView, contentParams);

        mRemoveView = new ImageView(context);
        mRemoveView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mRemoveView.setImageResource(R.mipmap.sticker_delete);
        addView(mRemoveView, new LayoutParams(mAnchorSize, mAnchorSize, Gravity.TOP | Gravity.LEFT));
        mRemoveView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onRemove();
            }
        });

        mAdjustView = new ImageView(context);
        mAdjustView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mAdjustView.setImageResource(R.mipmap.sticker_rotate);
        addView(mAdjustView, new LayoutParams(mAnchorSize, mAnchorSize, Gravity.BOTTOM | Gravity.RIGHT));
        mAdjustView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onAdjustTouch(event);
            }
        });

        // isShowing starts false, so the buttons start GONE and no frame is drawn until a tap or
        // show().
        updateAnchors();
    }

    public abstract View onCreateContentView(Context context);

    /**
     * Called after a tap on the sticker.
     */
    public void onContentTap() {
    }

    /**
     * Fixed size for the content (a template box); a value below 0 keeps wrap-content.
     */
    void setContentSize(int width, int height) {
        LayoutParams params = (LayoutParams) mContentView.getLayoutParams();
        // A negative size means wrap-content, but 0 is kept as a fixed zero size; IMGView passes
        // -1 as the height of template text so it can grow with the text.
        params.width = width < 0 ? LayoutParams.WRAP_CONTENT : width;
        params.height = height < 0 ? LayoutParams.WRAP_CONTENT : height;
        mContentView.setLayoutParams(params);
    }

    /**
     * Distance between the sticker's edge and its content.
     */
    int getFramePadding() {
        // IMGView subtracts this from a template's left and top so that the content, not the
        // button margin, lands at the template position.
        return mAnchorSize / 2;
    }

    void show() {
        // Repeated calls return here, so the parent is told only when the sticker actually becomes
        // selected.
        if (isShowing) {
            return;
        }
        isShowing = true;
        updateAnchors();
        // The parent dismisses every other sticker, so only this one keeps its frame.
        if (getParent() instanceof IMGView) {
            ((IMGView) getParent()).onStickerShowing(this);
        }
    }

    public void dismiss() {
        if (!isShowing) {
            return;
        }
        isShowing = false;
        updateAnchors();
    }

    void setLocked(boolean locked) {
        isLocked = locked;
        // Locking also deselects, but unlocking does not show the frame again.
        if (locked) {
            dismiss();
        }
    }

    private void onRemove() {
        // Going through IMGView lets it tell the hosting screen; under any other ViewGroup the
        // sticker is simply removed.
        if (getParent() instanceof IMGView) {
            ((IMGView) getParent()).onStickerRemove(this);
        } else if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private void updateAnchors() {
        int visibility = isShowing ? VISIBLE : GONE;
        mRemoveView.setVisibility(visibility);
        mAdjustView.setVisibility(visibility);
        invalidate();
    }

    @Override
    public void setScaleX(float scaleX) {
        super.setScaleX(scaleX);
        keepAnchorSize();
    }

    @Override
    public void setScaleY(float scaleY) {
        super.setScaleY(scaleY);
        keepAnchorSize();
    }

    /**
     * The buttons and the frame line keep their size on screen however the sticker is scaled.
     */
    private void keepAnchorSize() {
        if (mRemoveView == null) {
            return;
        }
        // The buttons get the inverse of the X scale (the adjust drag keeps X and Y equal): at
        // sticker scale 2 they get 0.5, so they stay the same size on screen. A scale of 0 maps to
        // 1 so there is no division by zero.
        float scale = getScaleX() == 0 ? 1f : 1f / getScaleX();
        mRemoveView.setScaleX(scale);
        mRemoveView.setScaleY(scale);
        mAdjustView.setScaleX(scale);
        mAdjustView.setScaleY(scale);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        boolean capturing = getParent() instanceof IMGView && ((IMGView) getParent()).isCapturing();
        if (isShowing && !capturing) {
            // Dividing by the scale keeps the line the same width on screen (1dp at scale 2 is
            // drawn 0.5dp wide); the 0.01 floor keeps the divisor positive.
            mFramePaint.setStrokeWidth(mFrameWidth / Math.max(0.01f, getScaleX()));
            float half = mAnchorSize / 2f;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, mFramePaint);
        }
        // The frame is drawn first, so the content and the buttons paint over it.
        super.dispatchDraw(canvas);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // A snapshot of the canvas leaves the buttons out.
        if ((child == mRemoveView || child == mAdjustView) && getParent() instanceof IMGView
                && ((IMGView) getParent()).isCapturing()) {
            return false;
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isLocked) {
            // Returning false lets the event go to whatever lies beneath, such as the photo or
            // video layer.
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops the canvas and its ancestors from taking over the gesture once the finger
                // is on the sticker.
                getParent().requestDisallowInterceptTouchEvent(true);
                mDownX = mLastX = event.getRawX();
                mDownY = mLastY = event.getRawY();
                mMoved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float x = event.getRawX();
                float y = event.getRawY();
                // Nothing moves until the slop is crossed; then the first move jumps by the whole
                // distance from the down point, because mLast still equals mDown (with a slop of 8
                // px, a 10 px move shifts the sticker 10 px at once).
                if (!mMoved && Math.hypot(x - mDownX, y - mDownY) > mTouchSlop) {
                    mMoved = true;
                }
                if (mMoved) {
                    setTranslationX(getTranslationX() + x - mLastX);
                    setTranslationY(getTranslationY() + y - mLastY);
                    mLastX = x;
                    mLastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A press that never crossed the slop is a tap: select first, then let the
                // subclass react.
                if (!mMoved) {
                    show();
                    onContentTap();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Turn and size about the sticker's centre, following the finger on the bottom-right button.
     */
    private boolean onAdjustTouch(MotionEvent event) {
        // The centre is recomputed on every event, so a sticker moved meanwhile is still turned
        // about its current centre.
        float[] center = centerOnScreen();
        float dx = event.getRawX() - center[0];
        float dy = event.getRawY() - center[1];
        float distance = (float) Math.hypot(dx, dy);
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                mStartDistance = distance;
                mStartAngle = angle;
                mStartScale = getScaleX();
                mStartRotation = getRotation();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A down exactly on the centre leaves the start distance at 0, and moves are
                // ignored rather than divided by zero.
                if (mStartDistance > 0) {
                    // Start scale 1, start distance 100, distance now 150 gives 1.5; a distance of
                    // 10 would give 0.1, which is raised to 0.3.
                    float scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, mStartScale * distance / mStartDistance));
                    setScaleX(scale);
                    setScaleY(scale);
                    // Start rotation 30, start angle 45, angle now 90 gives 75; when atan2 wraps
                    // past ±180 the value jumps by 360, which looks the same.
                    setRotation(mStartRotation + angle - mStartAngle);
                }
                return true;
        }
        // Every action is consumed, so the button keeps the whole gesture.
        return true;
    }

    private float[] centerOnScreen() {
        int[] location = new int[2];
        ((View) getParent()).getLocationOnScreen(location);
        // Parent's screen position plus layout position plus translation plus pivot; scaling and
        // rotation happen about the pivot, which stays put, so this is the visual centre.
        return new float[]{location[0] + getLeft() + getTranslationX() + getPivotX(),
                location[1] + getTop() + getTranslationY() + getPivotY()};
    }
}
