package com.lidroid.xutils;

import android.util.Log;

/**
 * 调试日志
 */
public class LogUtils {

    private static final String TAG = "myyaya";

    public static void d(String content) {
        Log.d(TAG, content);
    }
}
