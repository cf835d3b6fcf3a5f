/*
 * Checks that RxBus hands a posted object only to callbacks registered under the same tag whose
 * type parameter matches the object, and that unregister stops delivery. One subscriber object
 * holds a String and an Integer callback on one tag. The test drains the Robolectric main looper
 * before each assertion, because the delivered events are only seen after that.
 */
package com.module.common.rxbus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Screens talk through RxBus tags, e.g. "tag_rxbus_test" switches the trade tab. */
@RunWith(RobolectricTestRunner.class)
public class RxBusTest {

    @Test
    public void deliversByTagAndTypeUntilUnregistered() {
        Object subscriber = new Object();
        List<String> strings = new ArrayList<>();
        List<Integer> ints = new ArrayList<>();
        // Both callbacks share the subscriber and the tag; only the callback's type decides which
        // events each one receives.
        RxBus.getDefault().subscribe(subscriber, "tag_rxbus_test", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                strings.add(s);
            }
        });
        RxBus.getDefault().subscribe(subscriber, "tag_rxbus_test", new RxBus.Callback<Integer>() {
            @Override
            public void onEvent(Integer i) {
                ints.add(i);
            }
        });

        RxBus.getDefault().post("event_chart", "tag_rxbus_test");
        // Posted under another tag, so neither list may receive it.
        RxBus.getDefault().post("event_add_bank_card", "tag_rxbus_other");
        RxBus.getDefault().post(3, "tag_rxbus_test");
        // Runs the queued deliveries on the main looper before the lists are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("event_chart"), strings);
        assertEquals(List.of(3), ints);

        // Unregistering by the subscriber object drops both of its callbacks at once.
        RxBus.getDefault().unregister(subscriber);
        RxBus.getDefault().post("event_order_position_live", "tag_rxbus_test");
        shadowOf(Looper.getMainLooper()).idle();
        // Still one entry: the String posted after unregister was not delivered.
        assertEquals(1, strings.size());
    }
}
