package com.obronia.btc.u;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具
 */
public final class TUtils {
    private TUtils() {
    }

    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
