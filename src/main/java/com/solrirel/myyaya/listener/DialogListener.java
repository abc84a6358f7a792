package com.solrirel.myyaya.listener;

/**
 * 对话框按钮回调：取消为0，确定为1
 */
public interface DialogListener {

    void setTag(int tag);
}
