/*
 * Wraps a click listener in ClickProxy with a 60 000 ms interval and taps twice at once; only the
 * first tap reaches the listener.
 */
package com.melmero.advance.proxy;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** Buttons throttle repeated taps through ClickProxy. */
@RunWith(RobolectricTestRunner.class)
public class ClickProxyTest {

    @Test
    public void secondClickInsideTheIntervalIsDropped() throws Exception {
        // A one-element array, so the lambda can change the count.
        int[] clicks = {0};
        View button = new View(RuntimeEnvironment.getApplication());
        button.setOnClickListener(new ClickProxy(v -> clicks[0]++, 60_000));
        button.performClick();
        button.performClick();
        assertEquals(1, clicks[0]);
    }
}
