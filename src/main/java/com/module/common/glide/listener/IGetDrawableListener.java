/*
 * Receiver for ImageLoader.getDrawable, which gets the decoded drawable or onFailed when the load
 * fails.
 */
package com.module.common.glide.listener;

import android.graphics.drawable.Drawable;

public interface IGetDrawableListener {

    void onDrawable(Drawable drawable);

    void onFailed();
}
