/*
 * Robolectric tests of the history screens, run against the backend that setUp starts before each
 * test. setUp logs in and stores a trade token, and tradeAndClose then opens and at once closes
 * 0.01-lot positions through the same encrypted order and close calls the app makes. Each test
 * builds a history activity, polls with AppRunner.until until the asynchronous loads show the
 * expected figures, and drives the filters by hand: it builds started activities from their
 * recorded intents, returns their results, and confirms popups. Helpers find a fragment that
 * already has a view, read TextViews, and force a RecyclerView layout so its rows can be
 * inspected.
 */
package com.melmero.advance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.http.TripleDesUtil;
import com.melmero.advance.manager.ApiManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.ui.activity.HistoryOrderActivity;
import com.melmero.advance.mvp.ui.activity.HistoryReportActivity;
import com.melmero.advance.mvp.ui.activity.TradeFiltrateActivity;
import com.melmero.advance.mvp.model.entity.ClosePositionEntity;
import com.melmero.advance.mvp.ui.popup.TradeAnalysisFilterPopupView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.melmero.advance.mvp.ui.fragment.FundsBillFragment;
import com.melmero.advance.mvp.ui.fragment.FollowFundsBillFragment;
import com.melmero.advance.mvp.ui.fragment.HistoryOrderFragment;
import com.melmero.advance.mvp.ui.fragment.ClosePositionListFragment;
import com.melmero.advance.mvp.ui.dialog.ListTradeFiltrateChoiceQuoteDialog;
import com.melmero.advance.mvp.ui.fragment.TradeAnalysisFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import backend.Backend;

/** History orders and the history report, from positions the user opened and closed on the simulated account. */
@RunWith(RobolectricTestRunner.class)
public class HistoryJobsTest {

    @Before
    public void setUp() {
        Backend.start();
        FundsSession.login();
        Map<String, Object> pwd = new HashMap<>();
        pwd.put("tradePwd", "135790");
        // The token returned by setting the trade password is saved before any trade, because
        // tradeAndClose reads UserInfoManager.getTradeToken as it builds each order map and sends
        // the value as tradetoken.
        UserInfoManager.saveTradeToken(NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestTradePasswordSet(pwd).blockingFirst().getData().getToken());
    }

    /** A market order on the simulated account, closed at once, both sent as the order and position screens send them. */
    @SuppressWarnings("unchecked")
    private static double tradeAndClose(String symbol, boolean live) {
        Map<String, String> order = new HashMap<>();
        order.put("usertoken", UserInfoManager.getUserToken());
        order.put("symbol", symbol);
        order.put("tradetype", "0");
        order.put("bstype", "1");
        order.put("quantity", "0.01");
        order.put("tradetoken", UserInfoManager.getTradeToken());
        // The order fields are joined as URL parameters and the whole string is encrypted with
        // TripleDesUtil. That single encrypted string is all requestOrder receives, whichever API
        // set is chosen below.
        String param = TripleDesUtil.encryptMode(ApiManager.urlParameters(order));
        // When live is true the order goes through getTradeApis, otherwise through getStradeApis.
        // The close below makes the same choice, so a position is always closed through the API
        // set that opened it.
        Object data = (live ? NetWorkCfdManager.getNetWorkCfdManager().getTradeApis().requestOrder(param)
                : NetWorkCfdManager.getNetWorkCfdManager().getStradeApis().requestOrder(param)).blockingFirst().getData();
        Map<String, String> close = new HashMap<>();
        close.put("usertoken", UserInfoManager.getUserToken());
        // The order response data is read as an untyped map, and its posId becomes the posid of
        // the close. If the key is missing, String.valueOf sends the text "null" instead of
        // throwing.
        close.put("posid", String.valueOf(((Map<String, Object>) data).get("posId")));
        close.put("quantity", "0.01");
        param = TripleDesUtil.encryptMode(ApiManager.urlParameters(close));
        ClosePositionEntity closed = (live ? NetWorkCfdManager.getNetWorkCfdManager().getTradeApis().requestClosepos(param)
                : NetWorkCfdManager.getNetWorkCfdManager().getStradeApis().requestClosepos(param)).blockingFirst().getData();
        // The returned result is profit plus swap, each parsed from text. For example, profit
        // "1.50" and swap "-0.20" give 1.30, the figure the tests compare with the list row and
        // with the report's closed result. A null or non-numeric field makes parseDouble throw.
        return Double.parseDouble(closed.getProfit()) + Double.parseDouble(closed.getSwap());
    }

    private static String text(Fragment f, int id) {
        // Requires the fragment's view to exist and the id to name a TextView; otherwise getView
        // returns null or the cast fails.
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    private static RecyclerView laidOut(RecyclerView rv) {
        // Measures and lays out at a fixed 1080x1600 so the RecyclerView binds its first rows.
        // Without a layout pass, findViewHolderForAdapterPosition returns null and the callers'
        // itemView reads would throw.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1600);
        return rv;
    }

    /** Both closed positions are listed with their profit and counted; the filter screen's symbol and "Today" narrow them to one. */
    @Test
    public void historyOrdersWithSymbolFilter() throws Exception {
        // Both trades go to the simulated account (false). Only the gold result is kept, because
        // the row at position 0 is expected to be the last position closed.
        tradeAndClose("EURUSD", false);
        double gold = tradeAndClose("XAUUSD", false);
        // The accountType extra 1 goes with the simulated trades above; the report tests pass 0
        // with live trades and 2 for the follow account.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryOrderActivity.class).putExtra("accountType", 1);
        HistoryOrderActivity a = Robolectric.buildActivity(HistoryOrderActivity.class, intent).setup().get();
        // The fragment may not exist or have a view right after setup, so find is retried inside
        // the poll. orders_actv reaching "2" means both closed positions have loaded.
        assertTrue(AppRunner.until(() -> find(a, HistoryOrderFragment.class) != null && "2".equals(text(find(a, HistoryOrderFragment.class), R.id.orders_actv)), 8000));
        Fragment f = find(a, HistoryOrderFragment.class);
        // Two lots of 0.01 give the total 0.02.
        assertEquals("0.02", text(f, R.id.lots_actv));
        // find searches only the manager it is given, so the list fragment is looked up in the
        // history fragment's child manager.
        RecyclerView list = find(f.getChildFragmentManager(), ClosePositionListFragment.class).getView().findViewById(R.id.recycler_view);
        // The list adapter fills on its own, so the item count is polled before the list is laid
        // out and its first row read.
        assertTrue(AppRunner.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2, 5000));
        View newest = laidOut(list).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("XAUUSD", ((TextView) newest.findViewById(R.id.symbol_actv)).getText().toString());
        // Two decimals with Locale.US is the form the row shows; for example, a result of 3.456 is
        // expected as "3.46".
        assertEquals(String.format(java.util.Locale.US, "%.2f", gold), ((TextView) newest.findViewById(R.id.rate_num_actv)).getText().toString());

        LoginJobsTest.click(f.getView().findViewById(R.id.time_actv));
        // Tapping the time label only records the start of TradeFiltrateActivity; the test builds
        // that activity itself from the recorded intent.
        Intent open = shadowOf(a).getNextStartedActivity();
        TradeFiltrateActivity filter = Robolectric.buildActivity(TradeFiltrateActivity.class, open).setup().get();
        // Lets the filter screen settle for 1500 ms before its symbol choice is opened.
        AppRunner.idle(1500);
        LoginJobsTest.click(filter, R.id.trade_category_sb);
        androidx.fragment.app.DialogFragment symbols = LoginJobsTest.dialog(filter, ListTradeFiltrateChoiceQuoteDialog.class);
        // Position 1 of the symbol dialog must be XAUUSD; the next assert checks this before the
        // row is tapped.
        View gold1 = laidOut(symbols.getView().findViewById(R.id.rv)).findViewHolderForAdapterPosition(1).itemView;
        assertEquals("XAUUSD", ((TextView) gold1.findViewById(R.id.symbol_actv)).getText().toString());
        LoginJobsTest.click(gold1.findViewById(R.id.cl));
        // The second open-time option is ticked; together with the symbol, this leaves only the
        // gold trade.
        LoginJobsTest.click(laidOut(filter.findViewById(R.id.open_time_rv)).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_sb));
        LoginJobsTest.click(filter, R.id.sure_sb);
        assertTrue(filter.isFinishing());
        // Pressing sure only finishes the filter screen. Its result intent has to be handed back
        // to the history activity by hand, and only that applies the filter.
        shadowOf(a).receiveResult(open, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        // With one trade left, the count drops to 1 and the lots to 0.01.
        assertTrue(AppRunner.until(() -> "1".equals(text(f, R.id.orders_actv)), 5000));
        assertEquals("0.01", text(f, R.id.lots_actv));
    }

    private static <T extends Fragment> T find(androidx.fragment.app.FragmentActivity a, Class<T> cls) {
        // Searches only the activity's top-level fragments.
        return find(a.getSupportFragmentManager(), cls);
    }

    private static <T extends Fragment> T find(androidx.fragment.app.FragmentManager fm, Class<T> cls) {
        // Returns the first fragment of the class whose view exists, or null, so callers can read
        // its widgets at once. A fragment that matches but has no view yet is skipped.
        for (Fragment x : fm.getFragments()) if (cls.isInstance(x) && x.getView() != null) return cls.cast(x);
        return null;
    }

    /** The report counts the closed trades of the chosen range (none up to yesterday, both with "All"), sums their result and charts them by day and symbol; the fund bill sums the deposit. */
    @Test
    public void historyReportStatisticsAndFundBill() throws Exception {
        // The live account is verified and funded with 500 before trading; the same 500 later
        // appears as recharge_actv and in the fund bill.
        FundsSession.verify();
        FundsSession.deposit("500");
        // Both trades go to the live account (true). Their summed profit plus swap is the closed
        // result the report must show.
        double result = tradeAndClose("EURUSD", true) + tradeAndClose("XAUUSD", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryReportActivity.class).putExtra("accountType", 0);
        HistoryReportActivity a = Robolectric.buildActivity(HistoryReportActivity.class, intent).setup().get();
        ((androidx.viewpager.widget.ViewPager) a.findViewById(R.id.hvp)).setCurrentItem(1);
        // The pager is moved to page 1 first. With its starting range, the analysis counts 0
        // trades, so the poll waits for "0".
        assertTrue(AppRunner.until(() -> find(a, TradeAnalysisFragment.class) != null
                && "0".equals(text(find(a, TradeAnalysisFragment.class), R.id.transaction_number_actv)), 8000));
        View report = find(a, TradeAnalysisFragment.class).getView();
        // With no trades in the range, the symbol pie chart is hidden.
        assertTrue(AppRunner.until(() -> report.findViewById(R.id.varieties_preference_piechart).getVisibility() == View.GONE, 5000));

        LoginJobsTest.click(report.findViewById(R.id.time_select_actv));
        TradeAnalysisFilterPopupView filter = FundsSession.shown(a, TradeAnalysisFilterPopupView.class);
        RecyclerView times = filter.findViewById(R.id.time_rv);
        // The time list in the popup is laid out at 1080x800 by hand, so the first option's row
        // exists to be tapped.
        times.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        times.layout(0, 0, 1080, 800);
        LoginJobsTest.click(times.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_sb));
        LoginJobsTest.click(filter.findViewById(R.id.sure_sb));
        // Once the new range covers today, both live trades are counted.
        assertTrue(AppRunner.until(() -> "2".equals(text(find(a, TradeAnalysisFragment.class), R.id.transaction_number_actv)), 8000));
        // The 0.001 tolerance absorbs floating-point differences between the summed doubles and
        // the number parsed from the label.
        assertEquals(result, Double.parseDouble(text(find(a, TradeAnalysisFragment.class), R.id.close_profit_and_loss_actv)), 0.001);
        assertEquals("500.00", text(find(a, TradeAnalysisFragment.class), R.id.recharge_actv));
        PieChart pie = report.findViewById(R.id.varieties_preference_piechart);
        assertTrue(AppRunner.until(() -> pie.getVisibility() == View.VISIBLE && pie.getData() != null, 5000));
        // Two symbols give two pie entries. The first entry is 50, one of two equal shares with
        // one trade each.
        assertEquals(2, pie.getData().getDataSet().getEntryCount());
        assertEquals(50f, pie.getData().getDataSet().getEntryForIndex(0).getValue(), 0.01);
        LineChart balance = report.findViewById(R.id.value_balance_linechart);
        // Both trades close on the same day, so the balance line holds a single point.
        assertEquals(1, balance.getData().getDataSetByIndex(0).getEntryCount());

        ((androidx.viewpager.widget.ViewPager) a.findViewById(R.id.hvp)).setCurrentItem(2);
        // Page 2 is the fund bill. Its deposit text only has to contain 500.00, a looser check
        // than the follow test's exact match.
        assertTrue(AppRunner.until(() -> find(a, FundsBillFragment.class) != null
                && text(find(a, FundsBillFragment.class), R.id.deposit_actv).contains("500.00"), 8000));
    }

    /** The report for the copy-trading account, opened for a date range: the report counts the follow's closed trade and its bill the money put into the follow. */
    @Test
    public void followReportForADateRange() {
        FundsSession.verify();
        FundsSession.deposit("600");
        Map<String, Object> follow = new HashMap<>();
        follow.put("strategyId", "2");
        follow.put("followAmt", "500");
        follow.put("isFollowExisting", true);
        NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestStartFollow(follow).blockingFirst();
        Map<String, String> close = new HashMap<>();
        close.put("usertoken", UserInfoManager.getUserToken());
        close.put("strategyId", "2");
        NetWorkCfdManager.getNetWorkCfdManager().getTradeApis().requestCloseAllFollowPos(TripleDesUtil.encryptMode(ApiManager.urlParameters(close))).blockingFirst();

        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryReportActivity.class)
                .putExtra("accountType", 2).putExtra("startTime", today).putExtra("endTime", today);
        HistoryReportActivity a = Robolectric.buildActivity(HistoryReportActivity.class, intent).setup().get();
        ((androidx.viewpager.widget.ViewPager) a.findViewById(R.id.hvp)).setCurrentItem(1);
        assertTrue(AppRunner.until(() -> find(a, TradeAnalysisFragment.class) != null
                && "1".equals(text(find(a, TradeAnalysisFragment.class), R.id.transaction_number_actv)), 8000));
        ((androidx.viewpager.widget.ViewPager) a.findViewById(R.id.hvp)).setCurrentItem(2);
        assertTrue(AppRunner.until(() -> find(a, FollowFundsBillFragment.class) != null
                && "500.00".equals(text(find(a, FollowFundsBillFragment.class), R.id.deposit_actv)), 8000));
    }
}
