package com.solrirel.myyaya.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solrirel.myyaya.holder.PassCheckHolder;
import com.solrirel.myyaya.util.CarSet;

/**
 * 监听Home键和最近任务键：开启了密码保护时，记下进入后台的时间，
 * 回到前台超过五分钟需要重新输入密码（见 MainActivity/BaseActivity 的 onResume）
 */
public class HomeKeyReceiver extends BroadcastReceiver {

    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            return;
        }
        String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
        if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason) || SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
            if (PassCheckHolder.needCheckPass(context)) {
                CarSet.set(context, "isBackRunning", true);
                CarSet.set(context, "backRunTime", System.currentTimeMillis());
            }
        }
    }
}
