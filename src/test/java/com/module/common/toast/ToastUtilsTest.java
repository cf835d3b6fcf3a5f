/*
 * Checks that ToastUtils, once initialised with CustomToastStyle, shows a toast whose view is a
 * TextView holding the message, with the white c_ffffff text color and a GradientDrawable
 * background in the c31 color. The toast is requested from a worker thread and the test waits for
 * it on the main looper.
 */
package com.module.common.toast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melmero.advance.R;
import com.melmero.advance.toast.CustomToastStyle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Server messages and results show as toasts in the app's own style. */
@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {

    @Test
    public void showsTheMessageInTheInitialisedStyle() {
        Application app = RuntimeEnvironment.getApplication();
        // The style must be set before any toast is shown, because the expected colors come from
        // it.
        ToastUtils.init(app, new CustomToastStyle(app));

        // Called off the main thread, so the toast only appears once the main looper runs its
        // posted work.
        new Thread(() -> ToastUtils.showToastBlackStyle("Insufficient balance")).start();
        // Polls for up to 5 seconds, idling the main looper each pass, until Robolectric records a
        // toast.
        long end = System.currentTimeMillis() + 5000;
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The style makes the toast's view a TextView, so text, color and background are read from
        // it directly.
        TextView view = (TextView) ShadowToast.getLatestToast().getView();
        assertEquals("Insufficient balance", view.getText().toString());
        assertEquals(ContextCompat.getColor(app, R.color.c_ffffff), view.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(app, R.color.c31),
                ((GradientDrawable) view.getBackground()).getColor().getDefaultColor());
    }
}
