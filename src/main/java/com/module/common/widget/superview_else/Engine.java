package com.module.common.widget.superview_else;

/**
 * Contract for the image source that ImageEngine forwards every load request to; the
 * implementation reports the result through the callback.
 */
public interface Engine {
    /**
     * Called when image should loading to object
     *
     * @param url      image url
     * @param callback callback
     */
    void load(String url, ImageEngine.Callback callback);
}
