package com.solrirel.myyaya.view;

import android.content.Context;

import com.solrirel.myyaya.listener.DialogListener;

/**
 * 确认对话框，与 CustomDialog3 相同：显示传入的布局，确定回调 setTag(1)，取消回调 setTag(0)，随后关闭。
 * 调用方可以不传监听（CheckPasswordActivity 传 null），此时按钮只关闭对话框。
 */
public class CustomDialog extends CustomDialog3 {

    public CustomDialog(Context context, int theme, int layoutRes, DialogListener listener) {
        super(context, theme, layoutRes, listener);
    }
}
