/*
 * Loads an image for a URL on a new thread per call. It hands the callback a Drawable on the main
 * thread, or null on any I/O failure or data that cannot be decoded.
 */
package com.module.common.widget.superview_else;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 未安装图片引擎时的默认实现：后台线程下载图片，在主线程回调（失败时回调null）
 */
class DefaultEngine implements Engine {

    @Override
    public void load(String url, ImageEngine.Callback callback) {
        new Thread(() -> {
            Drawable drawable = null;
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    // Wrapped with the system Resources, so the drawable's density comes from the
                    // system display metrics.
                    drawable = new BitmapDrawable(Resources.getSystem(), bitmap);
                }
            } catch (IOException ignored) {
                // 下载失败按没有图片处理
            }
            // Copied to an effectively final local so that the posted lambda can capture it.
            Drawable result = drawable;
            new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(result));
        }).start();
    }
}
