/*
 * Robolectric test of opening the symbol detail from a push or launch-screen link. startForPush is
 * called on the application with a symbol and its name. The test captures the started intent and
 * checks its target and the NEW_TASK flag. It then builds the activity from that intent, checks
 * the symbol and name shown and waits for the price header to fill. The header fills from the
 * backend's candle answer.
 */
package com.melmero.advance.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.melmero.advance.AppRunner;
import com.melmero.advance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** Symbol detail: a push (or launch-screen) link opens the detail of its symbol. */
@RunWith(RobolectricTestRunner.class)
public class QuotationDetailsActivityTest {

    @Test
    public void pushLinkOpensTheDetailOfItsSymbolWithItsQuote() throws Exception {
        // The backend is started before the activity is built, so the candle request made during
        // set-up can be answered.
        backend.Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> map = new HashMap<>();
        map.put("symbol", "XAUUSD");
        map.put("symbolName", "Gold");
        QuotationDetailsActivity.startForPush(app, map);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(QuotationDetailsActivity.class.getName(), started.getComponent().getClassName());
        // An activity started from an Application context rather than an Activity must carry
        // FLAG_ACTIVITY_NEW_TASK, or Android refuses to start it.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Building from the captured intent passes the symbol and name extras exactly as
        // startForPush put them.
        QuotationDetailsActivity activity = Robolectric.buildActivity(QuotationDetailsActivity.class, started).setup().get();
        assertEquals("XAUUSD", ((TextView) activity.findViewById(R.id.symbol_actv)).getText().toString());
        assertEquals("Gold", ((TextView) activity.findViewById(R.id.symbol_name_actv)).getText().toString());
        // The price header fills once the symbol's candle answer arrives.
        TextView nowv = activity.findViewById(R.id.nowv_actv);
        // Waits until the header text is non-empty, which happens only after the asynchronous
        // answer arrives.
        AppRunner.await(() -> nowv.getText().length() > 0);
        // The text must parse as a positive number, showing that a real price was shown and not a
        // placeholder.
        assertTrue(Double.parseDouble(nowv.getText().toString()) > 0);
    }
}
