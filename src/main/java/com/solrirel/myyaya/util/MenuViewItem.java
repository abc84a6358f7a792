/*
 * FrameLayout whose touch area follows the opaque shape of its background image. A press on a
 * pixel whose ARGB value is 0 is not handled, so it goes on to views behind.
 */
package com.solrirel.myyaya.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MenuViewItem extends FrameLayout {
    /**
     * -1 marks size and bitmap as not yet cached; they are read on the first press and reused
     * after that.
     */
    private int width = -1;
    private int height = -1;
    private Bitmap bitmap;

    public MenuViewItem(Context context) {
        super(context);
    }

    public MenuViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuViewItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            return super.onTouchEvent(event);
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (width == -1 || height == -1) {
            // Requires the background to be a StateListDrawable whose current state is a
            // BitmapDrawable; anything else throws ClassCastException.
            bitmap = ((BitmapDrawable)((StateListDrawable)getBackground()).getCurrent()).getBitmap();
            width = getWidth();
            height = getHeight();
        }
        // Touch coordinates are used directly as bitmap pixels with no scaling, so a view larger
        // than its bitmap ignores presses beyond the bitmap's edge.
        if (bitmap == null || x < 0 || y < 0 || x >= width || y >= height || y >= bitmap.getHeight() || x >= bitmap.getWidth()) {
            return false;
        }
        // 透明像素处不响应点击
        int pix = bitmap.getPixel(x, y);
        if (pix != 0) {
            return super.onTouchEvent(event);
        } else {
            return false;
        }
    }
}
