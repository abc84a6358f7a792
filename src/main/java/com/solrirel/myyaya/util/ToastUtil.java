package com.solrirel.myyaya.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 显示短提示
 */
public class ToastUtil {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
