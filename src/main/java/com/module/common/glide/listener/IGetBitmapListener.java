/*
 * Receiver for ImageLoader.getBitmap, which gets the decoded bitmap or onFailed when the load
 * fails.
 */
package com.module.common.glide.listener;

import android.graphics.Bitmap;

public interface IGetBitmapListener {

    void onBitmap(Bitmap bitmap);

    void onFailed();
}
