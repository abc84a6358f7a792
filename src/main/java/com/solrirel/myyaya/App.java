package com.solrirel.myyaya;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录所有打开的Activity，并提供应用版本
 */
public class App {

    private static final List<Activity> activities = new LinkedList<Activity>();

    /**
     * 添加Activity（BaseActivity.onCreate）
     */
    public static void add(Activity activity) {
        activities.add(activity);
    }

    /**
     * 移除Activity（BaseActivity.onDestroy）
     */
    public static void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 获取应用版本名，用于"isFirstLogin"+版本 的键，升级后重新登录
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
