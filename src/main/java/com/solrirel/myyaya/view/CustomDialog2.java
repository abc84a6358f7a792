package com.solrirel.myyaya.view;

import android.content.Context;
import android.content.Intent;

import com.solrirel.myyaya.activity.IndexActivity;
import com.solrirel.myyaya.activity.MainActivity;
import com.solrirel.myyaya.listener.DialogListener;
import com.solrirel.myyaya.util.CarSet;
import com.solrirel.myyaya.util.SocketTcpClient;

/**
 * 退出登录确认框（设置页"退出登录"和主界面菜单"退出"共用）。
 * 确定时清除登录信息、断开 TCP 连接、停止心跳定时器并回到启动页；取消只关闭对话框。
 */
public class CustomDialog2 extends CustomDialog3 {

    public CustomDialog2(final Context context, int theme, int layoutRes) {
        super(context, theme, layoutRes, new DialogListener() {
            @Override
            public void setTag(int tag) {
                if (tag == 1) {
                    logout(context);
                }
            }
        });
    }

    // 与切换账号（ChangeNoActivity.change_new）相同的注销步骤
    private static void logout(Context context) {
        CarSet.set(context, "isNeedPasswore", false);
        SocketTcpClient.disconnect();
        CarSet.set(context, "id", 0);
        CarSet.set(context, "psd", "");
        CarSet.set(context, "zd_sim", "");
        MainActivity.stopTimer();
        Intent intent = new Intent(context, IndexActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
