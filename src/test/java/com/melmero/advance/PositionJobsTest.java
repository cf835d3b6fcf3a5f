/*
 * Drives the open-position flows against a Backend started per test, checking each screen action
 * against the backend state's position count, lots, stop-loss and balance on the simulated
 * account. One test trades from the quotation details screen, then works the position from a
 * PositionListFragment hosted in a bare AppCompatActivity. Another closes while
 * FundsSession.offline is in force, and the third goes through the launch path into MainActivity's
 * trade tab. Positions opened outside the screens come from buyOneLot, which blocks until the
 * order request answers. The tests write quick trade and account types into SetManager, so
 * resetSettings restores them and logs out after each test.
 */
package com.melmero.advance;

import static com.melmero.advance.PendingOrderJobsTest.click;
import static com.melmero.advance.PendingOrderJobsTest.dialog;
import static com.melmero.advance.PendingOrderJobsTest.login;
import static com.melmero.advance.PendingOrderJobsTest.toast;
import static com.melmero.advance.AppRunner.await;
import static com.melmero.advance.AppRunner.idle;
import static com.melmero.advance.AppRunner.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.http.TripleDesUtil;
import com.melmero.advance.manager.ApiManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.ui.activity.MainActivity;
import com.melmero.advance.mvp.ui.activity.QuotationDetailsActivity;
import com.melmero.advance.mvp.ui.activity.SetStopProfitLossActivity;
import com.melmero.advance.mvp.ui.fragment.PositionListFragment;
import com.melmero.advance.mvp.ui.fragment.TradeFragment;
import com.melmero.advance.mvp.ui.fragment.TradeSimFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import backend.Backend;
import backend.State;

/** A quick market buy on the simulated account shows in the positions list, gets a stop-loss, is reversed and closed in two parts; the trade tab's simulated page. */
@RunWith(RobolectricTestRunner.class)
public class PositionJobsTest {

    /** Quick trade and the account choice outlive the test in the app's settings: put them back. */
    @After
    public void resetSettings() {
        // Every value the tests write goes back to false or 0, and the logout clears the session
        // that login left in place.
        SetManager.saveIsQuick(false);
        SetManager.setDetailAccountType(0);
        SetManager.setOrderAccountType(0);
        UserInfoManager.loginOut();
    }

    /**
     * Follows one 0.02-lot EURUSD buy: opened from the details screen, listed, refused one
     * stop-loss and given another, reversed into a sell, then closed 0.01 and the remaining 0.01.
     */
    @Test
    public void simulatedBuyIsListedGetsAStopLossIsReversedThenClosedHalfAndTheRest() throws Exception {
        Backend b = Backend.start();
        String token = login(b, "13800000031");
        State.Account sim = b.state.account(token, true);
        // The starting balance is kept so the end can check that closing booked a change.
        double start = b.state.balance(sim);
        // Quick trade on, with the details screen set to account type 1, lets the buy button place
        // an order that the backend then counts on the sim account.
        SetManager.saveIsQuick(true);
        SetManager.setDetailAccountType(1);

        Intent i = new Intent(RuntimeEnvironment.getApplication(), QuotationDetailsActivity.class)
                .putExtra("symbol", "EURUSD").putExtra("symbolName", "EURUSD");
        QuotationDetailsActivity d = Robolectric.buildActivity(QuotationDetailsActivity.class, i).setup().get();
        TextView lots = d.findViewById(R.id.input_sb);
        // Waits up to 15 s until the screen has put a value in the lots field, and only then
        // writes 0.02.
        until(() -> lots.getText().length() > 0, 15000);
        lots.setText("0.02");
        d.findViewById(R.id.buy_sb).performClick();
        until(() -> b.state.positions(sim) == 1, 15000);
        assertEquals(0.02, b.state.lots(sim), 1e-9);

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PositionListFragment list = PositionListFragment.newInstance(1);
        // commitNow runs the transaction synchronously, so requireView on the next line already
        // has the list's view.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        RecyclerView rv = list.requireView().findViewById(R.id.recycler_view);
        // The row counts as ready only once the adapter holds one item and its close button is
        // bound in the RecyclerView.
        until(() -> rv.getAdapter().getItemCount() == 1 && rv.findViewById(R.id.close_out_sb) != null, 10000);

        // A stop-loss below the market is set from the row's TP/SL button
        rv.findViewById(R.id.check_full_stop_sb).performClick();
        // The TP/SL button starts SetStopProfitLossActivity from the host, and the recorded intent
        // builds that screen.
        Intent stop = shadowOf(host).getNextStartedActivity();
        SetStopProfitLossActivity s = Robolectric.buildActivity(SetStopProfitLossActivity.class, stop).setup().get();
        TextView limit = s.findViewById(R.id.stop_loss_price_actv);
        // The regex needs at least one nonzero digit, so an empty field or one reading 0.00000
        // does not count as loaded.
        until(() -> limit.getText().toString().matches(".*[1-9].*"), 15000);
        ((TextView) s.findViewById(R.id.stop_loss_input_acet)).setText("2.00000");   // above the market: refused for a buy
        s.findViewById(R.id.toolbar_tv_right).performClick();
        idle(600);
        // The message is formatted with the pattern [0-9.]+ as its price argument, so it becomes a
        // regex accepting any limit price the screen computed. The backend stop-loss stays 0.
        assertTrue(toast(), toast().matches(s.getString(R.string.s_stop_loss_price_must, s.getString(R.string.s_lte), "[0-9.]+")));
        assertEquals(0, b.state.stopLoss(sim), 1e-9);
        ((TextView) s.findViewById(R.id.stop_loss_input_acet)).setText("1.00000");
        // it risks 0.02 lots x 100000 from the row's open price down to 1.00000
        double open = Double.parseDouble(((TextView) rv.findViewById(R.id.open_price_actv)).getText().toString());
        // 0.02 lots x 100000 gives 2000 units, so with an open price of 1.08500 the expected loss
        // is 2000 x 0.085 = 170. The wait lasts until the screen's figure is within 0.5 of that.
        until(() -> Math.abs(PendingOrderJobsTest.loss(s) - 2000 * (open - 1)) < 0.5, 5000);
        assertEquals(2000 * (open - 1), PendingOrderJobsTest.loss(s), 0.5);
        s.findViewById(R.id.toolbar_tv_right).performClick();
        until(() -> b.state.stopLoss(sim) > 0, 15000);
        assertEquals(1.0, b.state.stopLoss(sim), 1e-9);

        // one-click reverse: the buy becomes a sell of the same lots, as the list shows
        rv.findViewById(R.id.key_backhand_sb).performClick();
        idle(300);
        // The confirmation is found by class name among the list's child fragments after 300 ms of
        // idling and is accepted with its right button.
        click(dialog(list.getChildFragmentManager(), "CommonTypeOneDialog"), R.id.right_actv);
        String sell = list.getString(R.string.s_sell);
        // The row's side text must read s_sell, while the lot count stays 0.02.
        await(() -> rv.findViewById(R.id.buy_sell_sb) != null && sell.contentEquals(((TextView) rv.findViewById(R.id.buy_sell_sb)).getText()));
        assertEquals(0.02, b.state.lots(sim), 1e-9);

        rv.findViewById(R.id.close_out_sb).performClick();
        idle(300);
        DialogFragment close = dialog(list.getChildFragmentManager(), "ClosePositionDialog");
        ((EditText) close.getDialog().findViewById(R.id.num_tiet)).setText("0.01");
        // Closing 0.01 of 0.02 must leave exactly 0.01 open.
        click(close, R.id.right_actv);
        until(() -> b.state.lots(sim) < 0.02, 15000);
        assertEquals(0.01, b.state.lots(sim), 1e-9);

        // Idles 1.5 s before the second close so the row tapped is the one after the partial
        // close.
        idle(1500);
        rv.findViewById(R.id.close_out_sb).performClick();
        idle(300);
        // Confirmed without editing the lots, this close must leave no position at all.
        click(dialog(list.getChildFragmentManager(), "ClosePositionDialog"), R.id.right_actv);
        until(() -> b.state.positions(sim) == 0, 5000);
        assertEquals(0, b.state.positions(sim));
        assertTrue(b.state.balance(sim) != start);   // the closed lots' profit or loss is booked
    }

    /** A manual close that cannot reach the server says the network failed; the position stays. */
    @Test
    public void aCloseThatCannotReachTheServerSaysTheNetworkFailed() throws Exception {
        Backend b = Backend.start();
        String token = login(b, "13800000036");
        // The position is opened through the order API rather than a screen, so the list has
        // exactly one row to close.
        buyOneLot(token);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PositionListFragment list = PositionListFragment.newInstance(1);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        RecyclerView rv = list.requireView().findViewById(R.id.recycler_view);
        until(() -> rv.getAdapter().getItemCount() == 1 && rv.findViewById(R.id.close_out_sb) != null, 10000);
        rv.findViewById(R.id.close_out_sb).performClick();
        idle(300);
        DialogFragment close = dialog(list.getChildFragmentManager(), "ClosePositionDialog");
        String message = list.getString(R.string.s_network_error_go_setting);
        // The tap and the wait both run inside offline. The toast is read again after it, and the
        // backend must still count one position on the sim account.
        FundsSession.offline(() -> {
            click(close, R.id.right_actv);
            until(() -> message.equals(LoginJobsTest.lastToast()), 10000);
        });
        assertEquals(message, LoginJobsTest.lastToast());
        assertEquals(1, b.state.positions(b.state.account(token, true)));
    }

    /** A market buy of 1 lot of EURUSD on the simulated account, as the order screen sends it. */
    private static void buyOneLot(String token) {
        Map<String, String> buy = new HashMap<>();
        buy.put("usertoken", token);
        buy.put("symbol", "EURUSD");
        buy.put("tradetype", "1");
        buy.put("bstype", "1");
        buy.put("quantity", "1");
        // The map goes through ApiManager.urlParameters and TripleDesUtil.encryptMode before
        // requestOrder, and blockingFirst waits for the reply so the position exists when this
        // returns.
        NetWorkCfdManager.getNetWorkCfdManager().getStradeApis().requestOrder(TripleDesUtil.encryptMode(ApiManager.urlParameters(buy))).blockingFirst();
    }

    /** The trade tab's simulated page shows the margin a position takes and its balance, closes all positions, and resets the account from the loss pop-up. */
    @Test
    public void simulatedPageOfTheTradeTabShowsTheMarginAndBalanceAndClosesAll() throws Exception {
        Backend b = Backend.start();
        String token = login(b, "13800000032");
        State.Account sim = b.state.account(token, true);
        buyOneLot(token);

        // toMain(0) and privacy(app, true) take the app from launch to MainActivity. The trade tab
        // is then opened and given 1 s before its simulated tab is tapped.
        AppRunner app = StartPath.toMain(0);
        StartPath.privacy(app, true);
        MainActivity main = (MainActivity) app.top();
        main.findViewById(R.id.tab_trade_actv).performClick();
        app.runFor(1000);
        main.findViewById(R.id.sim_tab_layout).performClick();
        TextView used = main.findViewById(R.id.sim_already_used_amount_actv), balance = main.findViewById(R.id.sim_balance_actv);
        // The balance must read exactly 100000.00, and the used margin must start with a nonzero
        // digit, so 0.00 or an empty field fails.
        await(() -> "100000.00".contentEquals(balance.getText()) && used.getText().toString().matches("[1-9][0-9.]*"));

        // The TradeSimFragment is found among TradeFragment's children, and get() fails the test
        // if either is absent.
        Fragment trade = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof TradeFragment).findFirst().get();
        Fragment page = trade.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof TradeSimFragment).findFirst().get();
        LoginJobsTest.click(page.requireView().findViewById(R.id.closs_all_order_sb));
        click(dialog(page.getChildFragmentManager(), "CommonTypeOneDialog"), R.id.right_actv);
        await(() -> b.state.positions(sim) == 0);
        // Formatted with Locale.US to two places to match the page's decimal point whatever the
        // default locale, e.g. 100012.3456 becomes "100012.35".
        String left = String.format(java.util.Locale.US, "%.2f", b.state.balance(sim));
        await(() -> left.contentEquals(balance.getText()) && "0.00".contentEquals(used.getText()));

        // most of the funds lost: the loss pop-up's reset restores the starting 100000.00 on the stand-in and the page
        b.state.lose(sim, b.state.balance(sim) - 5000);
        String reset = main.getString(R.string.s_reset_now);
        // Returns the CommonTypeOneDialog among MainActivity's fragments that has a dialog whose
        // right button reads s_reset_now, or null while none has, so await can poll it.
        java.util.function.Supplier<DialogFragment> loss = () -> (DialogFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getClass().getSimpleName().equals("CommonTypeOneDialog") && ((DialogFragment) f).getDialog() != null
                        && reset.contentEquals(((TextView) ((DialogFragment) f).getDialog().findViewById(R.id.right_actv)).getText())).findFirst().orElse(null);
        await(() -> loss.get() != null);
        click(loss.get(), R.id.right_actv);
        // Passes only when both the backend balance and the page show the starting 100000 again.
        await(() -> b.state.balance(sim) == 100000 && "100000.00".contentEquals(balance.getText()));
    }
}
