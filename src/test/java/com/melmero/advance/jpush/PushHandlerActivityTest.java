/*
 * Robolectric tests of PushHandlerActivity, the entry point opened from a push notification. A
 * non-empty message passed under PUSH_MSG is saved in SpUtils, the splash activity is started and
 * the handler finishes. checkPush, called with the splash screen's name, must leave the saved
 * message in place for later screens. An empty message only finishes the handler, starting nothing
 * and saving nothing.
 */
package com.melmero.advance.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.melmero.advance.mvp.ui.activity.SplashActivity;
import com.module.common.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Opening a push: the message waits for the app's start-up, which begins at the splash screen. */
@RunWith(RobolectricTestRunner.class)
public class PushHandlerActivityTest {
    /**
     * The path field holds a JSON object encoded as a string, so the escaped quotes are needed
     * twice.
     */
    private static final String MSG = "{\"cid\":\"7\",\"path\":\"{\\\"path\\\":\\\"3\\\"}\"}";

    private static PushHandlerActivity open(String msg) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushHandlerActivity.class)
                .putExtra(PushHandlerActivity.PUSH_MSG, msg);
        // Only onCreate runs, which is enough here because the handler does its work and finishes
        // there.
        return Robolectric.buildActivity(PushHandlerActivity.class, intent).create().get();
    }

    @Test
    public void messageIsStoredAndTheSplashScreenStartsWhileTheSplashLeavesItStored() {
        PushHandlerActivity handler = open(MSG);
        assertTrue(handler.isFinishing());
        assertEquals(MSG, SpUtils.get(PushHandlerActivity.PUSH_MSG, ""));
        Intent next = shadowOf(handler).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());

        AppCompatActivity splash = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Given the splash activity's simple name, checkPush must not consume the message; the
        // following assertion checks that it is still stored.
        PushHandlerActivity.checkPush(SplashActivity.class.getSimpleName(), splash);
        assertEquals(MSG, SpUtils.get(PushHandlerActivity.PUSH_MSG, ""));
    }

    @Test
    public void emptyMessageOnlyCloses() {
        PushHandlerActivity handler = open("");
        assertTrue(handler.isFinishing());
        assertNull(shadowOf(handler).getNextStartedActivity());
        // An empty string is the default returned when nothing was saved, so this shows that no
        // message was written.
        assertEquals("", SpUtils.get(PushHandlerActivity.PUSH_MSG, ""));
    }
}
