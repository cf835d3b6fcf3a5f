/*
 * Meant for retryWhen: each upstream error either emits a timer, which makes retryWhen resubscribe
 * after the delay, or is passed on as the final error.
 */
package com.module.common.http;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * retryWhen 用: 出错后等 retryDelayMillis 再重试, 最多 maxRetries 次, 之后把错误交给下游;
 * maxRetries 不大于 0 时不重试
 */
public class RetryWithDelay implements Function<Observable<Throwable>, ObservableSource<?>> {

    private final int maxRetries;
    private final int retryDelayMillis;
    private int retryCount;

    public RetryWithDelay(int maxRetries) {
        this(maxRetries, 1000);
    }

    public RetryWithDelay(int maxRetries, int retryDelayMillis) {
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        return errors.flatMap(throwable -> {
            // retryCount belongs to the instance and is not reset. With maxRetries 2, the first
            // two errors retry after 1000 ms each and the third is emitted downstream.
            if (++retryCount <= maxRetries) {
                return Observable.timer(retryDelayMillis, TimeUnit.MILLISECONDS);
            }
            return Observable.error(throwable);
        });
    }
}
