/*
 * Robolectric tests that drive the app's copy-trading screens through clicks and typed text.
 * Before each test, setUp runs login and verify, approves KYC on Backend and deposits 2000. Each
 * test then walks the UI with AppRunner, polling with until because replies and fragment
 * transactions land later on the main looper. The helpers search nested fragment managers, pick
 * dialogs out of the activity's manager, and read text so that a missing view gives an empty
 * string, which makes a check fail rather than throw.
 */
package com.melmero.advance;

import static com.melmero.advance.AppRunner.idle;
import static com.melmero.advance.AppRunner.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.manager.PublicRequestManager;
import com.melmero.advance.mvp.ui.activity.FollowDetailActivity;
import com.melmero.advance.mvp.ui.activity.HistoryFollowDetailActivity;
import com.melmero.advance.mvp.ui.activity.MainActivity;
import com.melmero.advance.mvp.ui.activity.SetStopProfitLossActivity;
import com.melmero.advance.mvp.ui.activity.TraderDetailActivity;
import com.melmero.advance.mvp.ui.dialog.ClosePositionDialog;
import com.melmero.advance.mvp.ui.dialog.ContentPNDialog;
import com.melmero.advance.mvp.ui.dialog.CouponSelectDialog;
import com.melmero.advance.mvp.ui.dialog.FollowHandlePosDialog;
import com.melmero.advance.mvp.ui.dialog.FollowModifyAmountDialog;
import com.melmero.advance.mvp.ui.dialog.FollowRestartDialog;
import com.melmero.advance.mvp.ui.dialog.FollowSetStopLossDialog;
import com.melmero.advance.mvp.ui.dialog.FollowTraderDialog;
import com.melmero.advance.mvp.ui.dialog.OrderDetailsDialog;
import com.melmero.advance.mvp.ui.dialog.RemindTitleContentPNDialog;
import com.melmero.advance.mvp.ui.dialog.SelectListDialog;
import com.melmero.advance.mvp.ui.dialog.WarmRemindDialog;
import com.melmero.advance.mvp.ui.fragment.FollowClosePositionListFragment;
import com.melmero.advance.mvp.ui.fragment.FollowDetailFundsBillListFragment;
import com.melmero.advance.mvp.ui.fragment.FollowFragment;
import com.melmero.advance.mvp.ui.fragment.FollowPositionListFragment;
import com.melmero.advance.mvp.ui.fragment.FollowTraderListFragment;
import com.melmero.advance.mvp.ui.fragment.FollowTraderRankFragment;
import com.melmero.advance.mvp.ui.fragment.HistoryFollowTraderListFragment;
import com.melmero.advance.mvp.ui.fragment.TradeFollowFragment;
import com.melmero.advance.mvp.ui.fragment.TraderDataStatisticsFragment;
import com.melmero.advance.mvp.ui.fragment.TraderHistoryTradeListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import backend.Backend;

/** Copy trading against the backend stand-in: follow a trader, manage the follow, end it into the history. */
@RunWith(RobolectricTestRunner.class)
public class CopyTradingJobsTest {
    /**
     * approveKyc takes the phone that login returns. The user status is requested again after the
     * deposit, and the idle gives that request time to finish.
     */
    @Before
    public void setUp() {
        // a verified user with an OTC deposit of 2000
        String phone = FundsSession.login();
        FundsSession.verify();
        Backend.start().approveKyc(phone);
        FundsSession.deposit("2000");
        PublicRequestManager.requestUserStatus(false);
        idle(500);
    }

    /** From the start, the home page's trader rank leads to the follow tab, whose list shows the stand-in's traders, re-ranks them by the chosen filter and opens a trader, whose portfolio and closed trades show; the three-step follow dialog starts a follow with the amount and a coupon, and the page turns to the follower's buttons. */
    @Test
    public void followTrader() throws Exception {
        AppRunner app = StartPath.toMain(0);
        StartPath.privacy(app, true);
        MainActivity main = (MainActivity) app.top();
        // The rank fragment is attached later, so its presence is polled before it is looked up.
        assertTrue(until(() -> find(main.getSupportFragmentManager(), FollowTraderRankFragment.class) != null, 8000));
        FollowTraderRankFragment rank = find(main.getSupportFragmentManager(), FollowTraderRankFragment.class);
        RecyclerView ranked = rank.getView().findViewById(R.id.trader_rv);
        assertTrue(until(() -> ranked.getChildCount() == 3, 8000));
        rank.getView().findViewById(R.id.trader_more_actv).performClick();
        // The more link switches to the follow tab, whose fragment may sit in any nested manager.
        FollowFragment follow = find(main.getSupportFragmentManager(), FollowFragment.class);
        RecyclerView traders = follow.getView().findViewById(R.id.recycler_view);
        // Polls for the tab being visible as well as loaded, since isSupportVisible turns true
        // only once the page is resumed and shown.
        assertTrue(until(() -> follow.isSupportVisible() && traders.getChildCount() == 3, 8000));

        follow.getView().findViewById(R.id.filter_actv).performClick();
        // Gives the list dialog time to attach before its view is read.
        idle(700);
        RecyclerView options = dialog(main, SelectListDialog.class).getView().findViewById(R.id.rv);
        // Index 3 is the option whose label becomes the filter text checked next.
        options.getChildAt(3).performClick();
        assertEquals("Copiers", text(follow.getView(), R.id.filter_actv));
        // The re-ranked list must show this order; the second row is the one opened next.
        assertTrue(until(() -> "Steady FX".equals(text(traders.getChildAt(0), R.id.name_actv))
                && "Alpha Gold".equals(text(traders.getChildAt(1), R.id.name_actv)), 8000));
        traders.getChildAt(1).performClick();
        app.runUntil(TraderDetailActivity.class, 5000);
        TraderDetailActivity a = (TraderDetailActivity) app.top();
        assertTrue(until(() -> "Alpha Gold".equals(text(a, R.id.name_actv)), 8000));
        // Before any follow, the detail page offers the follow button and hides the pause button.
        assertTrue(a.findViewById(R.id.follow_sb).isShown() && !a.findViewById(R.id.pause_sb).isShown());
        // These lists sit in child fragments of the detail page, so find searches the nested
        // managers.
        RecyclerView history = find(a.getSupportFragmentManager(), TraderHistoryTradeListFragment.class).getView().findViewById(R.id.recycler_view);
        assertTrue(until(() -> history.getChildCount() == 1 && "XAUUSD".equals(text(history.getChildAt(0), R.id.symbol_actv)), 8000));
        RecyclerView portfolio = find(a.getSupportFragmentManager(), TraderDataStatisticsFragment.class).getView().findViewById(R.id.portfolio_rv);
        assertTrue(until(() -> portfolio.getChildCount() == 1 && "Gold".equals(text(portfolio.getChildAt(0), R.id.contract_actv)), 8000));
        click(a, R.id.follow_sb);
        FollowTraderDialog d = dialog(a, FollowTraderDialog.class);
        // The available balance reflects the 2000 deposited in setUp.
        assertTrue(until(() -> text(d.getView(), R.id.rest_balance_actv).contains("2000"), 5000));
        // Coupon selection opens a separate dialog over the follow dialog.
        d.getView().findViewById(R.id.coupon_choose_actv).performClick();
        idle(700);
        CouponSelectDialog c = dialog(a, CouponSelectDialog.class);
        RecyclerView coupons = c.getView().findViewById(R.id.recycler_view);
        // Waits for rows that contain a price view rather than rows without one.
        assertTrue(until(() -> coupons.getChildCount() > 0 && coupons.getChildAt(0).findViewById(R.id.price_actv) != null, 5000));
        coupons.getChildAt(0).performClick();
        c.getView().findViewById(R.id.confirm_actv).performClick();
        idle(700);
        // The chosen coupon's value is written back into the follow dialog.
        assertEquals("$10", text(d.getView(), R.id.coupon_actv));
        ((TextView) d.getView().findViewById(R.id.follow_amount_acet)).setText("500");
        ((android.widget.CheckBox) d.getView().findViewById(R.id.follow_agree_cb)).setChecked(true);
        // The follow dialog takes three confirmations on the same button, with time after each for
        // the next step to show.
        for (int i = 0; i < 3; i++) {
            d.getView().findViewById(R.id.right_sb).performClick();
            idle(700);
        }
        // After the follow, the page swaps to the pause button and offers the follow detail in the
        // toolbar.
        assertTrue(until(() -> a.findViewById(R.id.pause_sb).isShown() && !a.findViewById(R.id.follow_sb).isShown()
                && text(a, R.id.pause_sb).equals(a.getString(R.string.s_pause_follow)), 8000));
        assertEquals(a.getString(R.string.s_follow_detail), text(a, R.id.toolbar_tv_right));
        // the follow detail opened from here holds the amount plus the coupon
        a.findViewById(R.id.toolbar_tv_right).performClick();
        app.runUntil(FollowDetailActivity.class, 5000);
        FollowDetailActivity f = (FollowDetailActivity) app.top();
        // 510 is the 500 entered plus the 10 coupon.
        assertTrue(until(() -> text(f, R.id.follow_amount_actv).startsWith("510"), 8000));
    }

    /** From the start, the trade tab's follow page shows the follow and its position and opens its detail; its stop-loss rate is set, its copied position shows, takes a stop-loss price and closes into its closed trades; adding funds (into the follow's bill), pausing, restarting, closing all its positions and stopping go through, and the ended follow shows in the history detail, with its closed trades, and in the history list, which opens it again. */
    @Test
    public void manageAndEndFollow() throws Exception {
        // The follow is created by a direct API call before the UI starts, and blockingFirst waits
        // for the reply, so the screens load it on their first fetch.
        Map<String, Object> follow = new HashMap<>();
        follow.put("strategyId", "2");
        follow.put("followAmt", "500");
        follow.put("isFollowExisting", true);
        NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestStartFollow(follow).blockingFirst();

        AppRunner app = StartPath.toMain(0);
        StartPath.privacy(app, true);
        MainActivity main = (MainActivity) app.top();
        // The trade tab gets a second of running before its follow sub-tab is clicked.
        main.findViewById(R.id.tab_trade_actv).performClick();
        app.runFor(1000);
        main.findViewById(R.id.follow_tab_layout).performClick();
        // the trade tab's follow page shows the follow's position and the follow itself
        RecyclerView all = find(main.getSupportFragmentManager(), FollowPositionListFragment.class).getView().findViewById(R.id.recycler_view);
        // The same follow shows on the trade tab as one EURUSD position under the trader's name.
        assertTrue(until(() -> all.getChildCount() == 1 && "EURUSD".equals(text(all.getChildAt(0), R.id.symbol_actv))
                && "Steady FX".equals(text(all.getChildAt(0), R.id.name_actv)), 8000));
        RecyclerView mine = find(main.getSupportFragmentManager(), FollowTraderListFragment.class).getView().findViewById(R.id.recycler_view);
        assertTrue(until(() -> mine.getChildCount() == 1 && "Steady FX".equals(text(mine.getChildAt(0), R.id.name_actv)), 8000));
        mine.getChildAt(0).performClick();
        app.runUntil(FollowDetailActivity.class, 5000);
        FollowDetailActivity a = (FollowDetailActivity) app.top();
        // The detail page shows the 500 from the API call.
        assertTrue(until(() -> text(a, R.id.follow_amount_actv).startsWith("500"), 8000));

        // the follow stop-loss rate is saved and shown
        click(a, R.id.stop_loss_title_actv);
        FollowSetStopLossDialog sl = dialog(a, FollowSetStopLossDialog.class);
        ((TextView) sl.getView().findViewById(R.id.stop_loss_acet)).setText("30");
        // Saves the 30 typed into the dialog; the detail page then shows it.
        sl.getView().findViewById(R.id.save_set_sb).performClick();
        assertTrue(until(() -> "30".equals(text(a, R.id.stop_loss_actv)), 8000));

        // the copied position shows
        FollowPositionListFragment positions = find(a.getSupportFragmentManager(), FollowPositionListFragment.class);
        RecyclerView open = positions.getView().findViewById(R.id.recycler_view);
        assertTrue(until(() -> open.getChildCount() > 0 && "EURUSD".equals(text(open.getChildAt(0), R.id.symbol_actv)), 8000));
        // its stop-loss price, after the warning, is set on the stop-profit/loss screen and shows in the row
        open.getChildAt(0).findViewById(R.id.stop_pnl_actv).performClick();
        idle(600);
        dialog(a, WarmRemindDialog.class).getView().findViewById(R.id.continue_sb).performClick();
        app.runUntil(SetStopProfitLossActivity.class, 5000);
        SetStopProfitLossActivity stop = (SetStopProfitLossActivity) app.top();
        // Waits until the current stop-loss price holds a nonzero digit, that is, until the screen
        // has loaded its values.
        assertTrue(until(() -> text(stop, R.id.stop_loss_price_actv).matches(".*[1-9].*"), 8000));
        // The price depends on the row's direction, with Buy taking the lower value.
        String price = "Buy".equals(text(open.getChildAt(0), R.id.direction_actv)) ? "1.00000" : "1.20000";
        ((TextView) stop.findViewById(R.id.stop_loss_input_acet)).setText(price);
        stop.findViewById(R.id.toolbar_tv_right).performClick();
        // Saving returns to the follow detail, whose position row then shows the entered price.
        app.runUntil(FollowDetailActivity.class, 8000);
        assertTrue(until(() -> price.equals(text(open.getChildAt(0), R.id.stop_loss_price_actv)), 8000));
        // closing it reports the closed order
        open.getChildAt(0).findViewById(R.id.close_actv).performClick();
        idle(600);
        // The close dialog belongs to the positions fragment's child manager, not the activity's,
        // so dialog() would not find it.
        find(positions.getChildFragmentManager(), ClosePositionDialog.class).getView().findViewById(R.id.right_actv).performClick();
        // The order details dialog in the same manager confirms the close.
        assertTrue(until(() -> find(positions.getChildFragmentManager(), OrderDetailsDialog.class) != null, 8000));
        // Kept for the closed-trade check that follows the funds change.
        RecyclerView closed = find(a.getSupportFragmentManager(), FollowClosePositionListFragment.class).getView().findViewById(R.id.recycler_view);

        click(a, R.id.modify_sb);
        FollowModifyAmountDialog m = dialog(a, FollowModifyAmountDialog.class);
        // Lets the dialog load before the amount is typed.
        idle(1000);
        ((TextView) m.getView().findViewById(R.id.add_follow_amount_acet)).setText("100");
        m.getView().findViewById(R.id.save_set_sb).performClick();
        // 600 is the 500 plus the 100 added.
        assertTrue(until(() -> text(a, R.id.follow_amount_actv).startsWith("600"), 8000));
        assertTrue(until(() -> closed.getChildCount() == 1 && "EURUSD".equals(text(closed.getChildAt(0), R.id.symbol_actv)), 8000));
        RecyclerView bill = find(a.getSupportFragmentManager(), FollowDetailFundsBillListFragment.class).getView().findViewById(R.id.recycler_view);
        // Two bill entries, the first showing the 100 just added.
        assertTrue(until(() -> bill.getChildCount() == 2 && "100.00".equals(text(bill.getChildAt(0), R.id.value_actv)), 8000));

        click(a, R.id.pause_sb);
        FollowHandlePosDialog p = dialog(a, FollowHandlePosDialog.class);
        p.getView().findViewById(R.id.confirm_sb).performClick();
        // Pausing turns the button into a restart button.
        assertTrue(until(() -> text(a, R.id.pause_sb).equals(a.getString(R.string.s_restart_follow)), 8000));

        click(a, R.id.pause_sb);
        FollowRestartDialog r = dialog(a, FollowRestartDialog.class);
        idle(1000);
        // The restart dialog needs two confirmations, with time between them for the second step.
        r.getView().findViewById(R.id.right_sb).performClick();
        idle(700);
        r.getView().findViewById(R.id.right_sb).performClick();
        assertTrue(until(() -> text(a, R.id.pause_sb).equals(a.getString(R.string.s_pause_follow)), 8000));

        // the list's footer closes all the follow's positions, so stopping asks no more about them
        assertTrue(until(() -> open.findViewById(R.id.close_all_sb) != null, 8000));
        // The footer is polled for first because it appears only after the list has loaded.
        open.findViewById(R.id.close_all_sb).performClick();
        idle(600);
        dialog(a, ContentPNDialog.class).getView().findViewById(R.id.positive_actv).performClick();
        // Both the footer and every position row must be gone.
        assertTrue(until(() -> open.findViewById(R.id.close_all_sb) == null && open.findViewById(R.id.symbol_actv) == null, 8000));

        click(a, R.id.unfollow_sb);
        // The stop question is confirmed at once, as the positions are already closed.
        dialog(a, RemindTitleContentPNDialog.class).getView().findViewById(R.id.positive_actv).performClick();
        // Confirming the stop leads to the history detail of the ended follow.
        app.runUntil(HistoryFollowDetailActivity.class, 8000);
        HistoryFollowDetailActivity h = (HistoryFollowDetailActivity) app.top();
        // The history keeps the final amount of 600.
        assertTrue(until(() -> text(h, R.id.follow_amount_actv).startsWith("600"), 8000));
        assertEquals("Steady FX", text(h, R.id.name_actv));
        assertTrue(text(h, R.id.end_time_actv).length() > 0);
        RecyclerView hc = find(h.getSupportFragmentManager(), FollowClosePositionListFragment.class).getView().findViewById(R.id.recycler_view);
        // the trade closed by hand and the one closed with all
        assertTrue(until(() -> hc.getChildCount() == 2 && "EURUSD".equals(text(hc.getChildAt(1), R.id.symbol_actv)), 8000));

        // back on the trade tab, the follow page's history lists the ended follow
        h.finish();
        // Running after finish lets AppRunner destroy the history detail and resume MainActivity.
        app.runFor(500);
        ((ViewPager) find(main.getSupportFragmentManager(), TradeFollowFragment.class).getView().findViewById(R.id.hackyviewpager)).setCurrentItem(2);
        // Page 2 of the follow pager holds the history list.
        RecyclerView ended = find(main.getSupportFragmentManager(), HistoryFollowTraderListFragment.class).getView().findViewById(R.id.recycler_view);
        assertTrue(until(() -> ended.getChildCount() == 1 && "Steady FX".equals(text(ended.getChildAt(0), R.id.name_actv)), 8000));
        // The click target is the row's top section, not the row itself.
        ended.getChildAt(0).findViewById(R.id.top_cl).performClick();
        app.runUntil(HistoryFollowDetailActivity.class, 5000);
        // Reads from the top activity's decor view, since the reopened history detail is a new
        // instance.
        assertTrue(until(() -> "Steady FX".equals(text(app.top().getWindow().getDecorView(), R.id.name_actv)), 8000));
    }

    /** The stop-follow question, its screen recreated (turned), closes instead of coming back empty, deaf to its buttons and not cancelable. */
    @Test
    public void stopFollowQuestionClosesWhenItsScreenIsRecreated() throws Exception {
        Map<String, Object> follow = new HashMap<>();
        follow.put("strategyId", "2");
        follow.put("followAmt", "500");
        // Unlike the other test, no isFollowExisting flag is sent.
        NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestStartFollow(follow).blockingFirst();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FollowDetailActivity.class).putExtra("strategyId", "2").putExtra("uniqueCode", "S2");
        // Built directly with Robolectric rather than through AppRunner, so recreate can be called
        // on its controller.
        ActivityController<FollowDetailActivity> c = Robolectric.buildActivity(FollowDetailActivity.class, i).setup();
        assertTrue(until(() -> text(c.get(), R.id.follow_amount_actv).startsWith("500"), 8000));
        click(c.get(), R.id.unfollow_sb);
        // Stopping first asks about the open positions; confirming that leads to the stop
        // question.
        assertTrue(until(() -> c.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FollowHandlePosDialog), 5000));
        dialog(c.get(), FollowHandlePosDialog.class).getView().findViewById(R.id.confirm_sb).performClick();
        idle(600);
        // Asserts that the stop question is shown before the recreate.
        dialog(c.get(), RemindTitleContentPNDialog.class);
        c.recreate();
        idle(600);
        // After recreation no stop question may remain in the manager.
        assertTrue(c.get().getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof RemindTitleContentPNDialog));
    }

    /**
     * Depth first: each fragment is checked before its children, and the first match wins. Returns
     * null when nothing matches.
     */
    private static <T extends Fragment> T find(androidx.fragment.app.FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
            T inner = find(f.getChildFragmentManager(), cls);
            if (inner != null) return inner;
        }
        return null;
    }

    private static void click(FragmentActivity a, int id) {
        a.findViewById(id).performClick();
        // The fixed idle lets a dialog or screen opened by the click attach.
        idle(600);
    }

    private static <T extends Fragment> T dialog(FragmentActivity a, Class<T> cls) {
        // A fragment without a view does not count, so a dialog that is still attaching or already
        // torn down makes this fail.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f) && f.getView() != null) return cls.cast(f);
        throw new AssertionError("no " + cls.getSimpleName() + " shown");
    }

    private static String text(FragmentActivity a, int id) {
        // Searches only the activity's window; dialogs have their own windows, which is why dialog
        // views are read through their fragments.
        return text(a.getWindow().getDecorView(), id);
    }

    /** The text of view id under root; "" where root is a list placeholder without it. */
    private static String text(View root, int id) {
        TextView v = root.findViewById(id);
        return v == null ? "" : v.getText().toString();
    }

}
