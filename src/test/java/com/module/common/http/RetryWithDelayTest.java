/*
 * Checks RetryWithDelay as a retryWhen handler against a source that fails a chosen number of
 * times. A shared AtomicInteger counts subscriptions, so its value after each run is the total
 * number of attempts, first try included.
 */
package com.module.common.http;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Requests retry as often as the presenter asks, then hand the error on. */
public class RetryWithDelayTest {

    /**
     * Each subscription runs the callable once and bumps the counter, so the first `failures`
     * attempts throw IOException and every later one emits "ok".
     */
    private static Observable<String> failing(AtomicInteger calls, int failures) {
        return Observable.fromCallable(() -> {
            if (calls.incrementAndGet() <= failures) {
                throw new IOException("timeout");
            }
            return "ok";
        });
    }

    @Test
    public void retriesThenSucceedsOrGivesUp() {
        AtomicInteger calls = new AtomicInteger();
        // Two failures with up to three retries: attempts 1 and 2 fail and attempt 3 succeeds, so
        // the count is 3.
        failing(calls, 2).retryWhen(new RetryWithDelay(3, 10)).test()
                .awaitDone(5, TimeUnit.SECONDS).assertValue("ok");
        assertEquals(3, calls.get());

        calls.set(0);
        // Ten failures outlast three retries: 1 first attempt plus 3 retries gives 4 calls, then
        // the IOException reaches the subscriber.
        failing(calls, 10).retryWhen(new RetryWithDelay(3, 10)).test()
                .awaitDone(5, TimeUnit.SECONDS).assertError(IOException.class);
        assertEquals(4, calls.get());
    }

    @Test
    public void negativeCountDoesNotRetry() {
        AtomicInteger calls = new AtomicInteger();
        // A negative retry count gives no retry at all, so the single failure surfaces after one
        // call.
        failing(calls, 1).retryWhen(new RetryWithDelay(-3, 10)).test()
                .awaitDone(5, TimeUnit.SECONDS).assertError(IOException.class);
        assertEquals(1, calls.get());
    }
}
