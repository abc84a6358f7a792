package com.solrirel.myyaya.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * 异步加载网络图片
 */
public class ImageLoad {

    /**
     * 在后台线程下载 url 的图片，下载成功后在主线程显示到 imageView
     */
    public static void display1(Context context, final String url, final ImageView imageView) {
        new Thread() {
            @Override
            public void run() {
                InputStream in = HttpUtils.getStreamFromURL(url);
                if (in == null) {
                    return;
                }
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (bitmap == null) {
                    return;
                }
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        }.start();
    }
}
