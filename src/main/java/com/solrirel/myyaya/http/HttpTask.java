package com.solrirel.myyaya.http;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solrirel.myyaya.util.HttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 异步HTTP GET。响应内容放在 Message 的 Bundle 中，键为 "json"（失败时为null），
 * 然后在主线程调用 handleMessage，子类重写它来处理结果。
 */
public class HttpTask implements Handler.Callback {

    private final Handler handler = new Handler(Looper.getMainLooper(), this);

    public void execute(final String url) {
        new Thread() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                Bundle data = new Bundle();
                data.putString("json", get(url));
                msg.setData(data);
                handler.sendMessage(msg);
            }
        }.start();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    private static String get(String url) {
        InputStream in = HttpUtils.getStreamFromURL(url);
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
