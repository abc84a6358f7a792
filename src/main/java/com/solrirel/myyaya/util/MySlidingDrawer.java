/*
 * Extends the platform sliding drawer with its own measuring and two touch filters. The
 * constructors read orientation and topOffset from the layout attributes. onMeasure uses them to
 * give the content whatever space the handle and the offset leave free. Before the base class may
 * take a gesture, onInterceptTouchEvent maps the touch to screen coordinates. It then compares
 * that point with the screen bounds, from getRectOnScreen, of the views named by setTouchableIds
 * and of the view named by setHandleId. Until those ids are set, neither filter applies.
 */
package com.solrirel.myyaya.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SlidingDrawer;

/**
 * 自定义SlidingDrawer
 *
 */
public class MySlidingDrawer extends SlidingDrawer
{
    /**
     * Id of the view that a down, move or up touch must fall inside for the drawer to intercept
     * it; 0 turns this check off.
     */
    private int mHandleId	= 0;
    /**
     * Ids of views whose touches the drawer leaves to those views instead of intercepting them;
     * null means there are none.
     */
    private int[] mTouchableIds = null;
    /**
     * Gap in pixels, read from android:topOffset and 0 when absent, that onMeasure reserves along
     * the slide axis next to the handle.
     */
    private int mTopOffset;
    /**
     * True unless android:orientation names horizontal; it selects which axis onMeasure splits
     * between handle and content.
     */
    private boolean mVertical;

    public MySlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Orientation is read straight from the raw attribute set under the Android namespace, so
        // a layout that omits it gets the vertical default.
        int orientation = attrs.getAttributeIntValue(
                "http://schemas.android.com/apk/res/android",
                "orientation",
                ORIENTATION_VERTICAL
        );
        // topOffset is resolved as a dimension, so a value given in dp arrives here already
        // converted to whole pixels.
        mTopOffset = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.topOffset})
                .getDimensionPixelSize(0, 0);
        mVertical = orientation == ORIENTATION_VERTICAL;
    }

    /**
     * Reads the same attributes as the two-argument constructor, after handing defStyle to the
     * base class.
     */
    public MySlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int orientation = attrs.getAttributeIntValue(
                "http://schemas.android.com/apk/res/android",
                "orientation",
                ORIENTATION_VERTICAL
        );
        mTopOffset = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.topOffset})
                .getDimensionPixelSize(0, 0);
        mVertical = orientation == ORIENTATION_VERTICAL;
    }

    public int[] getTouchableIds() {
        return mTouchableIds;
    }
    public void setTouchableIds(int[] mTouchableIds) {
        this.mTouchableIds = mTouchableIds;
    }
    public int getHandleId() {
        return mHandleId;
    }
    public void setHandleId(int mHandleId) {
        this.mHandleId = mHandleId;
    }

    /**
     * Throws when either spec is UNSPECIFIED, because the content's share is derived from the spec
     * sizes. For a vertical drawer with an 800 px height spec, a 60 px handle and a 40 px offset,
     * the content gets a 700 px spec in the same mode. If the content measures 700, the drawer
     * reports 60 + 40 + 700 = 800 high, and as wide as the wider of handle and content.
     */
    @Override
    protected void onMeasure (int widthMeasureSpec,
                              int heightMeasureSpec)
    {
        int widthSpecMode, widthSpecSize; int heightSpecMode, heightSpecSize;

        widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthSpecMode == MeasureSpec.UNSPECIFIED || heightSpecMode == MeasureSpec.UNSPECIFIED)
        {
            throw new RuntimeException("SlidingDrawer cannot have UNSPECIFIED dimensions");
        }
        final View handle = getHandle();
        final View content = getContent();
        // The handle is measured first because its size is subtracted from the space offered to
        // the content.
        measureChild(handle, widthMeasureSpec, heightMeasureSpec);
        int height, width;
        if (mVertical) {
            int heightSpecSizeMinusHandle = heightSpecSize - handle.getMeasuredHeight() - mTopOffset;
            content.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightSpecSizeMinusHandle, heightSpecMode));
            height = handle.getMeasuredHeight() + mTopOffset + content.getMeasuredHeight();
            width = content.getMeasuredWidth();
            if (handle.getMeasuredWidth() > width) {
                width = handle.getMeasuredWidth();
            }
        } else {
            // Horizontal mirror of the vertical case: widths are split, and the height is the
            // taller of handle and content.
            int widthSpecSizeMinusHandle = widthSpecSize -
                    handle.getMeasuredWidth() - mTopOffset;
            getContent().measure(MeasureSpec.makeMeasureSpec(widthSpecSizeMinusHandle, widthSpecMode),
                    heightMeasureSpec);
            width = handle.getMeasuredWidth() + mTopOffset + content.getMeasuredWidth();
            height = content.getMeasuredHeight();
            if (handle.getMeasuredHeight() > height) {
                height = handle.getMeasuredHeight();
            }
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Gets the given View's bounds in coordinates
     * specific to the screen.
     */
    public Rect getRectOnScreen(View view) {
        Rect rect = new Rect();
        int[] location = new int[2];

        // getHitRect reports bounds in the parent's coordinates, so the parent's screen position
        // is added to them; a view without a View parent uses its own position instead. A view at
        // 10,20 inside a parent placed at screen 0,300 yields a rectangle starting at 10,320.
        View parent = view.getParent() instanceof View?(View)view.getParent(): view;
        parent.getLocationOnScreen(location);
        view.getHitRect(rect);
        rect.offset(location[0], location[1]);

        return rect;
    }

    /**
     * Returns false, leaving the gesture with the children, when the touch lies inside any
     * touchable view, or, for down, move and up actions, outside the handle view; otherwise the
     * base class decides. Both checks look the ids up with findViewById on this drawer, so the ids
     * must belong to its descendants.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int[] location = new int[2];
        int xInScreen, yInScreen;

        // Event coordinates are relative to this view, and adding its screen position puts them in
        // the same frame as getRectOnScreen. A touch at 50,20 on a drawer placed at screen 0,300
        // becomes 50,320.
        xInScreen = (int)event.getX();
        yInScreen = (int)event.getY();

        getLocationOnScreen(location);
        xInScreen += location[0];
        yInScreen += location[1];

        if (this.mTouchableIds != null) {
            for(int id: this.mTouchableIds) {
                View touchable = this.findViewById(id);
                final String USER_DEBUG_TAG = "MySlidingDrawer on touch";
                Log.i(USER_DEBUG_TAG, String.format("%d,%d", xInScreen, yInScreen));
                Rect r = getRectOnScreen(touchable);
                Log.i("MySlidingDrawer touchable screen rect", String.format("%d,%d %d,%d", r.left,r.top,r.right,r.bottom));
                // 触点落在可点击的子视图上时不拦截，交给该视图
                if (r.contains(xInScreen, yInScreen)) {
                    return false;
                }
            }
        }

        // Other actions, such as cancel, skip the handle check and go straight to the base class.
        if ((event.getAction() == MotionEvent.ACTION_MOVE) || (event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_UP)) {
            if (this.mHandleId != 0) {
                View touchable = this.findViewById(this.mHandleId);
                final String USER_DEBUG_TAG = "MySlidingDrawer on touch";
                Log.i(USER_DEBUG_TAG, String.format("%d,%d", xInScreen, yInScreen));
                Rect r = getRectOnScreen(touchable);
                Log.i("MySlidingDrawer handle screen rect", String.format("%d,%d %d,%d", r.left,r.top,r.right,r.bottom));
                if (!r.contains(xInScreen, yInScreen)) {
                    return false;
                }
                Log.i("MySlidingDrawer", "Hit handle");
            }
        }

        return super.onInterceptTouchEvent(event);
    }

    /**
     * Logs each action code and leaves the handling to the base class.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final String USER_DEBUG_TAG = "MySlidingDrawer on touch";
        Log.i(USER_DEBUG_TAG, "Action=" + event.getAction());
        return super.onTouchEvent(event);
    }

    /**
     * Matches the View.OnTouchListener signature; it logs on ACTION_UP and returns true for every
     * event, so it consumes each event it receives if installed as a listener.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            final String USER_DEBUG_TAG = "MySlidingDrawer on touch";
            Log.i(USER_DEBUG_TAG, "Action=abcc" + motionEvent.getAction());
        }
        return true;
    }
}
