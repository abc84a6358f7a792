/*
 * Lays its children side by side, each one page wide, and moves between them by scrolling
 * horizontally. onInterceptTouchEvent takes over a gesture once the finger moves mostly sideways
 * past the touch slop. onTouchEvent then drags the scroll offset, and on release it picks a page
 * from the fling velocity or from the nearest page. snapToScreen animates through the Scroller,
 * which computeScroll steps each frame, and it records mCurScreen and tells the listener when the
 * page changes.
 */
package com.solrirel.myyaya.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.solrirel.myyaya.listener.OnViewChangeListener;

/**
 * 横向分页容器：子 View 各占一屏并排排列，左右滑动切换，停在某一屏后通知 OnViewChangeListener。
 */
public class MyScrollLayout extends ViewGroup {

    /**
     * Fling speed in pixels per second, since the tracker is computed over 1000 ms. Above this
     * speed, a release turns one page whatever the scroll position.
     */
    private static final int SNAP_VELOCITY = 600;

    /**
     * Runs the snap animation: computeScroll reads its offsets, and a new down event aborts it.
     */
    private Scroller mScroller;
    /**
     * Created on the first touch event, then recycled and set to null on up or cancel, so each
     * gesture gets a fresh tracker.
     */
    private VelocityTracker mVelocityTracker;
    /**
     * Index of the page the layout has settled on. onMeasure scrolls back to it after a size
     * change, and fling decisions step from it.
     */
    private int mCurScreen;
    /**
     * Last x of the pointer, updated by both touch handlers. On each move, onTouchEvent scrolls by
     * the difference from this value.
     */
    private float mLastMotionX;
    private float mLastMotionY;
    /**
     * True when this layout takes the gesture from its children. A new down keeps it true only
     * while a snap animation is still running.
     */
    private boolean mIsBeingDragged;
    /**
     * Minimum sideways travel in pixels before a move counts as a drag, taken from the platform's
     * scaled configuration.
     */
    private int mTouchSlop;
    private OnViewChangeListener mOnViewChangeListener;

    public MyScrollLayout(Context context) {
        this(context, null);
    }

    public MyScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The listener is told the new page index each time snapToScreen changes mCurScreen. Null
     * turns notifications off.
     */
    public void SetOnViewChangeListener(OnViewChangeListener listener) {
        mOnViewChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The container's own size comes from the parent spec, and each child is then measured
        // with that same spec. Under an exact width, each child is therefore one page wide.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        // Keeps the current page in view after a size change; for example, page 2 at width 720
        // scrolls to x 1440.
        scrollTo(mCurScreen * getMeasuredWidth(), 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed left to right from x 0, each at its measured width and height. GONE
        // children take no space.
        int childLeft = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                int childWidth = child.getMeasuredWidth();
                child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
    }

    private void snapToDestination() {
        int screenWidth = getWidth();
        // Rounds to the nearest page. At width 720, scrollX 1100 gives (1100 + 360) / 720 = 2,
        // while scrollX 1000 gives 1.
        int destScreen = (getScrollX() + screenWidth / 2) / screenWidth;
        snapToScreen(destScreen);
    }

    private void snapToScreen(int whichScreen) {
        // Clamps the target to 0..childCount-1, so a fling past either end settles on the edge
        // page.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        int delta = whichScreen * getWidth() - getScrollX();
        // When the view is already aligned there is no animation, but the page change below still
        // happens.
        if (delta != 0) {
            // The duration is twice the pixel distance in ms; for example, 300 px animates for 600
            // ms.
            mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
            invalidate();
        }
        // The listener fires only on a real page change, not on a snap back to the same page.
        if (mCurScreen != whichScreen) {
            mCurScreen = whichScreen;
            if (mOnViewChangeListener != null) {
                mOnViewChangeListener.OnViewChange(mCurScreen);
            }
        }
    }

    @Override
    public void computeScroll() {
        // Returns true while the animation runs. Each step scrolls to the interpolated x and asks
        // for another frame, until the Scroller finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = ev.getX();
                mLastMotionY = ev.getY();
                // A down during a snap animation is taken at once, so the finger catches the
                // moving pages.
                mIsBeingDragged = !mScroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mLastMotionX);
                float dy = Math.abs(ev.getY() - mLastMotionY);
                // 只拦截横向滑动，纵向滑动交给子 View
                if (dx > mTouchSlop && dx > dy) {
                    // From here on, the gesture goes to onTouchEvent. Resetting the last x stops
                    // the first drag step from jumping by the slop distance.
                    mIsBeingDragged = true;
                    mLastMotionX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        // Returning true sends the following events to onTouchEvent and takes the touch away from
        // the child.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        // Every event from down to up is added, so the release velocity reflects the whole drag.
        mVelocityTracker.addMovement(event);

        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A tap on moving pages stops them where they are, and the drag continues from
                // there.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastMotionX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left, so that x falls, gives a positive delta and scrolls
                // toward later pages.
                int deltaX = (int) (mLastMotionX - x);
                int maxX = (getChildCount() - 1) * getWidth();
                // Clamped to the first and last page. With 3 children at width 720, maxX is 1440,
                // so dragging past either end stops there.
                int newX = Math.max(0, Math.min(getScrollX() + deltaX, maxX));
                scrollTo(newX, 0);
                mLastMotionX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A unit of 1000 makes the velocity pixels per second, matching SNAP_VELOCITY.
                mVelocityTracker.computeCurrentVelocity(1000);
                int velocityX = (int) mVelocityTracker.getXVelocity();
                // A fast rightward fling (positive velocity) goes back one page and a fast
                // leftward one goes forward, each only if such a page exists; otherwise the
                // nearest page wins. For example, velocity 900 on page 1 goes to page 0, and on
                // page 0 it falls to the nearest page.
                if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
                    snapToScreen(mCurScreen - 1);
                } else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
                    snapToScreen(mCurScreen + 1);
                } else {
                    snapToDestination();
                }
                // Released here so the next gesture starts with a fresh tracker from the null
                // check above.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mIsBeingDragged = false;
                break;
        }
        // Always consumes the event, so this layout keeps receiving the gesture even when a down
        // lands where no child takes it.
        return true;
    }
}
