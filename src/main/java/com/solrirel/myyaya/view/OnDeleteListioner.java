package com.solrirel.myyaya.view;

/**
 * DelSlideListView 的删除回调
 */
public interface OnDeleteListioner {
    /**
     * 该行是否允许滑出删除按钮
     */
    boolean isCandelete(int position);

    /**
     * 点击了该行的删除按钮
     */
    void onDelete(int ID);

    /**
     * 删除按钮被收回
     */
    void onBack();
}
