/*
 * A ListView subclass with only the three standard constructors, each passing straight to the
 * superclass, so it behaves as ListView does.
 */
package com.solrirel.myyaya.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 主界面状态列表（R.id.stateListView）所用的 ListView
 */
public class PullListView extends ListView {

    public PullListView(Context context) {
        super(context);
    }

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
