/*
 * Keeps one process-wide image-loading Engine in a singleton and forwards load requests to it,
 * with the resulting Drawable delivered through Callback. Install an engine before loading, or
 * call checkEngine to fall back to DefaultEngine; load throws IllegalStateException while none is
 * set.
 */
package com.module.common.widget.superview_else;

import android.graphics.drawable.Drawable;

public class ImageEngine {

    private ImageEngine() {
    }

    /**
     * The instance is created when Holder is first accessed, through Java class initialization.
     */
    private static final class Holder {
        private static final ImageEngine instance = new ImageEngine();
    }

    private Engine engine;

    /**
     * 安装图片加载引擎
     * @param engine 图片加载引擎
     */
    public static void install(Engine engine) {
        synchronized (Holder.instance) {
            Holder.instance.engine = engine;
        }
    }

    static void load(String url, Callback callback) {
        if (Holder.instance.engine == null) {
            throw new IllegalStateException("You must first install one engine!");
        }
        Holder.instance.engine.load(url, callback);
    }

    /**
     * 未安装引擎时使用默认引擎
     */
    static void checkEngine() {
        if (Holder.instance.engine == null) {
            Holder.instance.engine = new DefaultEngine();
        }
    }

    public interface Callback {
        void onCompleted(Drawable drawable);
    }

}
