/*
 * Callback for banner page clicks, given the clicked item and its adapter position.
 */
package com.module.common.banner.listener;

/**
 * 轮播页点击
 */
public interface OnBannerListener<T> {
    void OnBannerClick(T data, int position);
}
