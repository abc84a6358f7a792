package com.solrirel.myyaya.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.solrirel.myyaya.R;
import com.solrirel.myyaya.listener.DialogListener;

/**
 * 带回调的确认对话框，布局由调用方传入（customdialog3、customdialog4、customdialog6、
 * dialog_location、force_restart_dialog、force_restart_completed_dialog）。
 * 确定回调 setTag(1)，取消回调 setTag(0)，随后关闭。只有一个按钮的布局（强制重启完成提示）
 * 没有 cancel_btn。监听可以为 null，此时按钮只关闭对话框。
 */
public class CustomDialog3 extends Dialog {

    private int layoutRes;
    private DialogListener listener;

    public CustomDialog3(Context context, int theme, int layoutRes, DialogListener listener) {
        super(context, theme);
        this.layoutRes = layoutRes;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);

        findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag(1);
            }
        });
        View cancel = findViewById(R.id.cancel_btn);
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tag(0);
                }
            });
        }
    }

    private void tag(int tag) {
        dismiss();
        if (listener != null) {
            listener.setTag(tag);
        }
    }
}
