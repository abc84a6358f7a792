package com.solrirel.myyaya.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 通用工具
 */
public class Utils {

    /**
     * 是否设置了设备的电话号码（SIM卡号 zd_sim）。没有设置时提示用户并返回false
     */
    public static boolean hasPhoneNum(Context context) {
        if ("".equals(CarSet.get(context, "zd_sim", ""))) {
            new AlertDialog.Builder(context)
                    .setTitle("您未设置电话号码。")
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {

                        }
                    }).show();
            return false;
        }
        return true;
    }

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, int dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
