package com.solrirel.myyaya.listener;

/**
 * 滑动布局切换页面时回调，参数为当前页的序号
 */
public interface OnViewChangeListener {

    void OnViewChange(int view);
}
