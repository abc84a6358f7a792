package com.solrirel.myyaya.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.solrirel.myyaya.R;

/**
 * 可滑动删除的 ListView：在某行上向左快速滑动，且 OnDeleteListioner.isCandelete 允许时，显示该行的
 * 删除按钮（行布局中的 R.id.delete_action，平时为 GONE）；向右滑动或单击时收回并回调 onBack。
 * 删除按钮未显示时的单击回调 ListViewonSingleTapUpListenner.onSingleTapUp，并照常触发行点击。
 */
public class DelSlideListView extends ListView implements GestureDetector.OnGestureListener {

    private static final int FLING_MIN_DISTANCE = 50;

    private GestureDetector mDetector;
    private OnDeleteListioner mOnDeleteListioner;
    private ListViewonSingleTapUpListenner mSingleTapUpListenner;
    /** 正在显示的删除按钮，没有时为 null */
    private View mDeleteView;

    public DelSlideListView(Context context) {
        super(context);
        init(context);
    }

    public DelSlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DelSlideListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mDetector = new GestureDetector(context, this);
    }

    public void setDeleteListioner(OnDeleteListioner listener) {
        mOnDeleteListioner = listener;
    }

    public void setSingleTapUpListenner(ListViewonSingleTapUpListenner listener) {
        mSingleTapUpListenner = listener;
    }

    /**
     * 删除成功后调用：收起已显示的删除按钮
     */
    public void deleteItem() {
        hideDelete();
    }

    private void hideDelete() {
        if (mDeleteView != null) {
            mDeleteView.setVisibility(View.GONE);
            mDeleteView = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDetector.onTouchEvent(ev)) {
            // 手势已处理（滑出/收回删除按钮），取消 ListView 自身对这次触摸的处理，避免触发行点击
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (mDeleteView != null) {
            hideDelete();
            if (mOnDeleteListioner != null) {
                mOnDeleteListioner.onBack();
            }
            return true;
        }
        if (mSingleTapUpListenner != null) {
            mSingleTapUpListenner.onSingleTapUp();
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // 纵向滚动时行会被复用，先收回删除按钮
        if (mDeleteView != null && Math.abs(distanceY) > Math.abs(distanceX)) {
            hideDelete();
            if (mOnDeleteListioner != null) {
                mOnDeleteListioner.onBack();
            }
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || Math.abs(velocityX) <= Math.abs(velocityY)) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        if (dx < -FLING_MIN_DISTANCE) {
            int position = pointToPosition((int) e1.getX(), (int) e1.getY());
            if (position == INVALID_POSITION || mOnDeleteListioner == null
                    || !mOnDeleteListioner.isCandelete(position)) {
                return false;
            }
            View row = getChildAt(position - getFirstVisiblePosition());
            View delete = row == null ? null : row.findViewById(R.id.delete_action);
            if (delete == null) {
                return false;
            }
            hideDelete();
            delete.setVisibility(View.VISIBLE);
            mDeleteView = delete;
            return true;
        } else if (dx > FLING_MIN_DISTANCE && mDeleteView != null) {
            hideDelete();
            if (mOnDeleteListioner != null) {
                mOnDeleteListioner.onBack();
            }
            return true;
        }
        return false;
    }
}
