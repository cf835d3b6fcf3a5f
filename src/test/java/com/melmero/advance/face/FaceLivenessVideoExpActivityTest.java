/*
 * Robolectric tests of the liveness video step when no face is collected before its timeout. Each
 * test builds the activity, then lets main-looper time pass through waitForTimeout until a
 * TimeoutDialog shows. One test presses the dialog's recollect button and checks that the
 * background hides and a fresh dialog follows the next timeout. The other presses the return
 * button and checks that the activity finishes with RESULT_OK.
 */
package com.melmero.advance.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.melmero.advance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Real-name authentication: the liveness video step when no face is collected in time. */
@RunWith(RobolectricTestRunner.class)
public class FaceLivenessVideoExpActivityTest {

    /**
     * Advances the main looper's clock by 16 seconds so posted timeout work runs, then returns
     * whichever dialog was shown last; after a recollect, that is the newly shown dialog.
     */
    private static Dialog waitForTimeout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void timeoutOffersRecollectWhichStartsAnotherCollection() {
        FaceLivenessVideoExpActivity activity = Robolectric.buildActivity(FaceLivenessVideoExpActivity.class).setup().get();
        Dialog first = waitForTimeout();
        assertTrue(first instanceof TimeoutDialog && first.isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.face_liveness_bg).getVisibility());

        first.findViewById(R.id.face_timeout_recollect).performClick();
        // Lets the work the click posted to the main looper run before the dialog and background
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.face_liveness_bg).getVisibility());
        Dialog second = waitForTimeout();
        // Reference inequality shows that recollect leads to a new dialog instance rather than
        // showing the dismissed one again.
        assertTrue(second != first && second.isShowing());
    }

    @Test
    public void returnAfterTimeoutClosesTheStepWithOk() {
        FaceLivenessVideoExpActivity activity = Robolectric.buildActivity(FaceLivenessVideoExpActivity.class).setup().get();
        waitForTimeout().findViewById(R.id.face_timeout_return).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
