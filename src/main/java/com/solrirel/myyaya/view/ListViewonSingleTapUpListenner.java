/*
 * Declares a single no-argument callback that an implementer uses to react to a tap.
 */
package com.solrirel.myyaya.view;

/**
 * DelSlideListView 的单击回调（没有显示删除按钮时）
 */
public interface ListViewonSingleTapUpListenner {
    void onSingleTapUp();
}
