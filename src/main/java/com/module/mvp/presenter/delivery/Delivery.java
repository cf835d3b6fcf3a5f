/*
 * Pairs a materialized notification with the view it was delivered to, so the callbacks receive
 * both.
 */
package com.module.mvp.presenter.delivery;

import io.reactivex.Notification;
import io.reactivex.functions.BiConsumer;

/**
 * 一次结果连同接收它的视图：split 按结果是数据还是错误调用对应的回调。
 */
public final class Delivery<View, T> {

    private final View view;
    private final Notification<T> notification;

    public Delivery(View view, Notification<T> notification) {
        this.view = view;
        this.notification = notification;
    }

    /**
     * Exceptions thrown by either callback propagate to the caller.
     */
    public void split(BiConsumer<View, T> onNext, BiConsumer<View, Throwable> onError) throws Exception {
        if (notification.isOnNext()) {
            onNext.accept(view, notification.getValue());
        } else if (onError != null && notification.isOnError()) {
            onError.accept(view, notification.getError());
        }
    }
}
