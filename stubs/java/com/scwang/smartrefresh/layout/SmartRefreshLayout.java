// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): wraps one content view;
// pulling down at the top starts a refresh, pulling up at the bottom (or scrolling to the end)
// starts a load-more. Both call the OnRefreshLoadMoreListener and show the header or footer until
// finishRefresh/finishLoadMore.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import android.support.v4.view.ScrollingView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * This stub implements RefreshLayout only as an empty marker and tracks the drag through its own
 * intercept and touch handlers, unlike the library, whose RefreshLayout interface carries the full
 * control API and whose layout also takes part in nested scrolling.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    /** Header/footer states. */
    public static final int STATE_PULL = 1;
    public static final int STATE_RELEASE = 2;
    public static final int STATE_LOADING = 3;
    public static final int STATE_FINISH = 4;
    public static final int STATE_NO_MORE = 5;

    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2, FINISHING = 3;
    private static final int FINISH_SHOW_MS = 300, ANIM_MS = 250;

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private View mContent;
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private OnRefreshLoadMoreListener mListener;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mEnableAutoLoadMore = true;
    private boolean mEnableLoadMoreWhenContentNotFull = true;
    private boolean mEnableOverScrollBounce = true;
    private boolean mNoMoreData;

    private int mState = IDLE;
    private float mSpinner;
    private ValueAnimator mAnimator;

    private final int mTouchSlop;
    private float mDownX, mDownY, mLastY;
    private int mDragDirection; // 1 = pulling down, -1 = pulling up, 0 = none

    private final ViewTreeObserver.OnScrollChangedListener mScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (mEnableAutoLoadMore && mDragDirection == 0 && isShown()) {
                View target = findScrollable(mContent);
                if (target != null && target.canScrollVertically(-1) && !target.canScrollVertically(1)) {
                    startLoadMore();
                }
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipChildren(true);
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    /**
     * The setters here return nothing, unlike the library, whose setters return the layout so that
     * calls can be chained.
     */
    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mListener = listener;
    }

    public void setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
    }

    public void setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
    }

    public void setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mEnableLoadMoreWhenContentNotFull = enabled;
    }

    /** Whether the content may be dragged past its ends when no refresh or load-more is possible. */
    public void setEnableOverScrollBounce(boolean enabled) {
        mEnableOverScrollBounce = enabled;
    }

    /** With no more data, pulling up shows "no more data" and load-more is not called. */
    public void setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mFooter != null && mState != LOADING) {
            mFooter.onStateChanged(noMoreData ? STATE_NO_MORE : STATE_PULL);
        }
    }

    public void finishRefresh() {
        if (mState == REFRESHING) {
            finish(mHeader == null ? null : mHeader.getView());
        }
    }

    public void finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                finishRefresh();
            }
        }, Math.max(0, delayed));
    }

    public void finishLoadMore() {
        if (mState == LOADING) {
            finish(mFooter == null ? null : mFooter.getView());
        }
    }

    /** The 1.0.x spelling of finishLoadMore(). */
    public void finishLoadmore() {
        finishLoadMore();
    }

    private void finish(View shown) {
        final boolean loading = mState == LOADING;
        mState = FINISHING;
        if (loading) {
            mFooter.onStateChanged(mNoMoreData ? STATE_NO_MORE : STATE_FINISH);
        } else if (mHeader != null) {
            mHeader.onStateChanged(STATE_FINISH);
        }
        // The finished state stays up for a fixed 300 ms in this stub, while the library asks the
        // header or footer how long the finished state should be shown.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateSpinner(0, new Runnable() {
                    @Override
                    public void run() {
                        mState = IDLE;
                        if (mHeader != null) {
                            mHeader.onStateChanged(STATE_PULL);
                        }
                        if (mFooter != null) {
                            mFooter.onStateChanged(mNoMoreData ? STATE_NO_MORE : STATE_PULL);
                        }
                    }
                });
            }
        }, shown == null ? 0 : FINISH_SHOW_MS);
    }

    private void startRefresh() {
        if (mState != IDLE || !mEnableRefresh) {
            return;
        }
        mState = REFRESHING;
        if (mHeader != null) {
            mHeader.onStateChanged(STATE_LOADING);
        }
        animateSpinner(headerHeight(), null);
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        if (mState != IDLE || !mEnableLoadMore || mNoMoreData) {
            return;
        }
        mState = LOADING;
        if (mFooter != null) {
            mFooter.onStateChanged(STATE_LOADING);
        }
        animateSpinner(-footerHeight(), null);
        if (mListener != null) {
            mListener.onLoadMore(this);
        }
    }

    // ---- children and layout ----

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            mContent = getChildAt(0);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mContent == null && !(child instanceof RefreshHeader) && !(child instanceof RefreshFooter)) {
            mContent = child;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mHeader == null) {
            mHeader = sHeaderCreator != null ? sHeaderCreator.createRefreshHeader(getContext(), this)
                    : new ClassicsHeader(getContext());
            addView(mHeader.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (mFooter == null) {
            mFooter = sFooterCreator != null ? sFooterCreator.createRefreshFooter(getContext(), this)
                    : new ClassicsFooter(getContext());
            addView(mFooter.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            mFooter.onStateChanged(mNoMoreData ? STATE_NO_MORE : STATE_PULL);
        }
        getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;
        int padH = getPaddingLeft() + getPaddingRight(), padV = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            int childWidth = getChildMeasureSpec(widthMeasureSpec, padH, lp.width);
            if (child == mContent) {
                child.measure(childWidth, getChildMeasureSpec(heightMeasureSpec, padV, lp.height));
                width = Math.max(width, child.getMeasuredWidth() + padH);
                height = Math.max(height, child.getMeasuredHeight() + padV);
            } else {
                child.measure(childWidth, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
        width = Math.max(width, getSuggestedMinimumWidth());
        height = Math.max(height, getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft(), top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (mHeader != null && child == mHeader.getView()) {
                child.layout(left, top - h, left + w, top);
            } else if (mFooter != null && child == mFooter.getView()) {
                child.layout(left, bottom, left + w, bottom + h);
            } else {
                child.layout(left, top, left + w, top + h);
            }
        }
        applySpinner();
    }

    private int headerHeight() {
        return mHeader == null ? 0 : mHeader.getView().getMeasuredHeight();
    }

    private int footerHeight() {
        return mFooter == null ? 0 : mFooter.getView().getMeasuredHeight();
    }

    /**
     * Every child moves by the same spinner offset here, unlike the library, which lets each
     * header or footer choose a spinner style such as translating with the content or staying
     * fixed behind it.
     */
    private void applySpinner() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(mSpinner);
        }
    }

    private void setSpinner(float spinner) {
        mSpinner = spinner;
        applySpinner();
    }

    private void animateSpinner(float to, final Runnable end) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mSpinner, to);
        mAnimator.setDuration(ANIM_MS);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setSpinner((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (!cancelled && end != null) {
                    end.run();
                }
            }
        });
        mAnimator.start();
    }

    // ---- touch ----

    /** The scrolling view under the touch point, or the first one inside the content. */
    private static View findScrollable(View view) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return null;
        }
        if (view instanceof ScrollingView || view instanceof AbsListView || view instanceof ScrollView
                || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether any view under (x, y) inside view can still scroll in the direction. */
    private static boolean canScroll(View view, float x, float y, int direction) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + view.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + view.getScrollY() - child.getTop() - child.getTranslationY();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                        && canScroll(child, cx, cy, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean contentCanScroll(int direction) {
        if (mContent == null) {
            return false;
        }
        return canScroll(mContent, mDownX - mContent.getLeft(), mDownY - mContent.getTop() - mSpinner, direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = mLastY = ev.getY();
                mDragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY, dx = ev.getX() - mDownX;
                if (mState == IDLE && Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                    if (dy > 0 && !contentCanScroll(-1) && (mEnableRefresh || mEnableOverScrollBounce)) {
                        mDragDirection = 1;
                    } else if (dy < 0 && !contentCanScroll(1) && (mEnableLoadMore || mEnableOverScrollBounce)
                            && (mEnableLoadMoreWhenContentNotFull || contentCanScroll(-1))) {
                        mDragDirection = -1;
                    }
                    if (mDragDirection != 0) {
                        mLastY = ev.getY();
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = mLastY = ev.getY();
                mDragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragDirection == 0) {
                    return onInterceptTouchEvent(ev);
                }
                // The drag follows the finger at a fixed half rate with no upper limit in this
                // stub, unlike the library, which damps the pull and caps it at a multiple of the
                // header or footer height.
                float spinner = mSpinner + (ev.getY() - mLastY) * 0.5f;
                mLastY = ev.getY();
                spinner = mDragDirection > 0 ? Math.max(0, spinner) : Math.min(0, spinner);
                setSpinner(spinner);
                if (mDragDirection > 0 && mEnableRefresh && mHeader != null) {
                    mHeader.onStateChanged(spinner >= headerHeight() ? STATE_RELEASE : STATE_PULL);
                } else if (mDragDirection < 0 && mEnableLoadMore && mFooter != null) {
                    mFooter.onStateChanged(mNoMoreData ? STATE_NO_MORE
                            : -spinner >= footerHeight() ? STATE_RELEASE : STATE_PULL);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int direction = mDragDirection;
                mDragDirection = 0;
                if (direction > 0 && mEnableRefresh && mSpinner >= headerHeight() && headerHeight() > 0) {
                    startRefresh();
                } else if (direction < 0 && mEnableLoadMore && !mNoMoreData && -mSpinner >= footerHeight()
                        && footerHeight() > 0) {
                    startLoadMore();
                } else if (mState == IDLE) {
                    animateSpinner(0, null);
                }
                return direction != 0;
            default:
                return false;
        }
    }
}
