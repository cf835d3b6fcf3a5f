/*
 * Exercises a pending buy limit on the simulated account through the order-entry screen, the
 * pending-orders list and the change screen. Each outcome is checked twice: on screen, and in the
 * Backend's state. The order is placed through its confirmation dialog, then its price is changed,
 * then it is cancelled. Every step waits on the Backend's count or price before moving on, because
 * requests finish asynchronously. The static helpers below are shared with other tests and read
 * what a screen shows by view id.
 */
package com.melmero.advance;

import static com.melmero.advance.AppRunner.idle;
import static com.melmero.advance.AppRunner.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.melmero.advance.manager.SetManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.ui.activity.EntryOrderChangeActivity;
import com.melmero.advance.mvp.ui.activity.QuotationEntryOrdersActivity;
import com.melmero.advance.mvp.ui.fragment.EntrustListFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;
import backend.State;

/** Pending orders on the order-entry screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PendingOrderJobsTest {

    @Test
    public void simulatedPendingOrderIsPlacedChangedThenCancelledAndLotsBelowTheMinimumAreRefused() throws Exception {
        Backend b = Backend.start();
        // Signs in with the default live deposit of 5000.00.
        String token = login(b, "13800000011");
        // The `true` argument selects the simulated account, whose orders and positions all the
        // assertions below read.
        State.Account sim = b.state.account(token, true);
        // Opens the EURUSD order screen with account type "1" and returns only once its price and
        // margin have loaded.
        QuotationEntryOrdersActivity a = open("1", "EURUSD");

        // 0.01 lots is the minimum: one step down is refused with the app's message
        a.findViewById(R.id.trading_number_reduce_aciv).performClick();
        // The toast is raised asynchronously; wait up to 3 s for one before reading its text.
        until(() -> ShadowToast.getLatestToast() != null, 3000);
        assertEquals(a.getString(R.string.s_min_trade_num, "0.01"), toast());
        // 0.04 lots with a stop 0.0040 under the entry price risk about 0.04 x 100000 x 0.0040 = 16.00
        ((TextView) a.findViewById(R.id.trading_number_actv)).setText("0.04");
        TextView stop = a.findViewById(R.id.stop_loss_actv);
        // The stop is derived from the prefilled entry price: an entry of 1.08500 gives 1.08100.
        // Locale.US keeps the decimal separator a dot whatever the default locale is.
        stop.setText(String.format(java.util.Locale.US, "%.5f", Double.parseDouble(((TextView) a.findViewById(R.id.entry_order_actv)).getText().toString()) - 0.004));
        // The expected-loss text is recomputed after the field changes, so poll until it is within
        // 0.2 of 16.
        until(() -> Math.abs(loss(a) - 16) < 0.2, 5000);
        assertEquals(16, loss(a), 0.2);
        // Cleared so the order placed below carries no stop-loss.
        stop.setText("");
        // the simulated account trades on its own 100000.00: 5 lots, past what the live deposit allows, pass
        TextView lots = a.findViewById(R.id.trading_number_actv);
        lots.setText("5");
        // Reading back "5" shows the field kept the value instead of capping it.
        assertEquals("5", lots.getText().toString());

        ((android.widget.TextView) a.findViewById(R.id.entry_order_actv)).setText("1.05000");   // a buy limit well below the market
        // The order button shows TradeOrderConfirmationDialog; idling lets it attach before
        // dialog() looks it up by class name.
        a.findViewById(R.id.order_sb).performClick();
        idle(300);
        click(dialog(a, "TradeOrderConfirmationDialog"), R.id.submit_sb);
        // Positions must stay at 0 because a buy limit below the market is recorded as a pending
        // order and does not fill.
        until(() -> b.state.pendingOrders(sim) == 1, 5000);
        assertEquals(1, b.state.pendingOrders(sim));
        assertEquals(0, b.state.positions(sim));

        // the pending orders list cancels it
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        EntrustListFragment list = EntrustListFragment.newInstance(1);
        // EntrustListFragment sits alone in a bare host activity; commitNow attaches it
        // synchronously, so requireView works on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        RecyclerView rv = list.requireView().findViewById(R.id.recycler_view);
        // A row's cancel view appearing means the order has been listed.
        until(() -> rv.findViewById(R.id.cancellations_actv) != null, 10000);

        // The row's change button opens the change screen; a lower price reaches the stand-in and the list
        rv.findViewById(R.id.change_order_sb).performClick();
        // Robolectric only records the intent the change button starts, so the change screen is
        // built from the host's next started intent.
        EntryOrderChangeActivity c = Robolectric.buildActivity(EntryOrderChangeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        TextView price = c.findViewById(R.id.entry_order_price_input_acet);
        // Wait for the change screen to prefill the order's current price before editing it.
        until(() -> price.getText().toString().equals("1.05000"), 10000);
        // a price inside the band about the market, where neither a buy limit nor a buy stop may sit, is refused
        String[] band = ((TextView) c.findViewById(R.id.entry_order_price_desc_actv)).getText().toString().replaceAll("[^0-9. ]", "").trim().split("\\s+");
        // The midpoint of the two bounds, for example 1.08500, lies inside the band, so the change
        // must be refused.
        price.setText(String.format(java.util.Locale.US, "%.5f", (Double.parseDouble(band[0]) + Double.parseDouble(band[1])) / 2));
        c.findViewById(R.id.toolbar_tv_right).performClick();
        idle(300);
        // The app's message is turned into a regex by putting "[0-9.]+" where its numbers go. The
        // Backend price still being 1.05 shows no change was sent.
        assertTrue(toast(), toast().matches(c.getString(R.string.s_price_le_or, "[0-9.]+", "[0-9.]+")));
        assertEquals(1.05, b.state.orderPrice(sim), 1e-9);
        idle(600);   // the confirm button takes one tap in 500 ms
        price.setText("1.04000");
        // a stop 0.0040 under it risks 5 lots x 100000 x 0.0040, valued at the market's price over the entry's
        ((TextView) c.findViewById(R.id.stop_loss_input_acet)).setText("1.03600");
        // The same midpoint stands for the current market price.
        double market = (Double.parseDouble(band[0]) + Double.parseDouble(band[1])) / 2;
        // 5 x 100000 x 0.0040 = 2000, scaled by market / 1.04. A market of 1.085 gives about
        // 2086.5, checked within 20.
        until(() -> Math.abs(loss(c) - 2000 * market / 1.04) < 20, 5000);
        assertEquals(2000 * market / 1.04, loss(c), 20);
        c.findViewById(R.id.toolbar_tv_right).performClick();
        // Wait for the Backend to record the new price, then for the list row to show it formatted
        // to five places.
        until(() -> b.state.orderPrice(sim) == 1.04, 5000);
        assertEquals(1.04, b.state.orderPrice(sim), 1e-9);
        TextView listed = rv.findViewById(R.id.they_are_the_price_actv);
        until(() -> listed.getText().toString().equals("1.04000"), 10000);
        assertEquals("1.04000", listed.getText().toString());
        until(c::isFinishing, 3000);
        assertTrue(c.isFinishing());   // the change screen closes on success
        // Cancelling from the same row shows a CommonTypeOneDialog in the list fragment's child
        // fragment manager; its right button confirms.
        rv.findViewById(R.id.cancellations_actv).performClick();
        idle(300);
        click(dialog(list.getChildFragmentManager(), "CommonTypeOneDialog"), R.id.right_actv);
        until(() -> b.state.pendingOrders(sim) == 0, 5000);
        assertEquals(0, b.state.pendingOrders(sim));
    }

    /** The expected loss a screen shows under its stop-loss price ("Expected loss $-16.00" is a loss of 16.00). */
    static double loss(android.app.Activity a) {
        // The greedy ".*\$" removes everything through the last '$', so "Expected loss $-16.00"
        // leaves "-16.00", which is negated to 16.0.
        return -Double.parseDouble(((TextView) a.findViewById(R.id.stop_loss_des_actv)).getText().toString().replaceFirst(".*\\$", ""));
    }

    /** The text of the app's last toast (a black-style toast with its own text view). */
    static String toast() {
        // Callers must wait for a toast first; with none shown, getLatestToast returns null.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** A user with 5000.00 (or the given deposit) on the live account signs in, as the login screen ends it. */
    static String login(Backend b, String phone) throws Exception {
        return login(b, phone, 5000);
    }

    static String login(Backend b, String phone, double deposit) throws Exception {
        // The Backend creates the user with this live deposit and returns the token the app will
        // use.
        String token = b.state.signIn(phone, deposit);
        // Hands the token to the app the way a finished login does; 0 and false are passed as the
        // login screen passes them.
        UserInfoManager.isLogin(token, 0, false);
        until(SetManager::isHasRecharge, 5000);   // the user status has come
        return token;
    }

    static QuotationEntryOrdersActivity open(String accountType, String symbol) throws Exception {
        // The extras mirror what the order screen reads; the contract ids are left empty.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), QuotationEntryOrdersActivity.class)
                .putExtra("accountType", accountType).putExtra("symbol", symbol).putExtra("symbolName", symbol)
                .putExtra("contractid", "").putExtra("contractTypeId", "");
        QuotationEntryOrdersActivity a = Robolectric.buildActivity(QuotationEntryOrdersActivity.class, i).setup().get();
        TextView price = a.findViewById(R.id.entry_order_actv), margin = a.findViewById(R.id.trading_number_take_up_actv);
        // the buy page and quotes have come: the prefilled lots show their margin
        until(() -> price.getText().length() > 0 && !margin.getText().toString().endsWith("$0.00"), 15000);
        return a;
    }

    static DialogFragment dialog(FragmentActivity a, String name) {
        return dialog(a.getSupportFragmentManager(), name);
    }

    static DialogFragment dialog(FragmentManager fm, String name) {
        // Compares simple class names, so callers need no access to the dialog classes. The first
        // match is returned.
        for (Fragment f : fm.getFragments()) {
            if (f.getClass().getSimpleName().equals(name)) return (DialogFragment) f;
        }
        // On no match the error lists the fragments that are shown and the last toast, which
        // usually explains why the dialog never appeared.
        throw new AssertionError(name + " not shown; shown: " + fm.getFragments()
                + (ShadowToast.getLatestToast() == null ? "" : ", toast: " + toast()));
    }

    static void click(DialogFragment d, int id) {
        // A DialogFragment shown as a dialog keeps its views in the Dialog window; one without a
        // Dialog has them in its own view.
        View v = d.getDialog() != null ? d.getDialog().findViewById(id) : d.requireView().findViewById(id);
        v.performClick();
    }

}
