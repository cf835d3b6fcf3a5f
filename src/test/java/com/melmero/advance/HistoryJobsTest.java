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
import com.melmero.advance.mvp.ui.fragment.FundsBillFragment;
import com.melmero.advance.mvp.ui.fragment.HistoryOrderFragment;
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
        UserInfoManager.saveTradeToken(NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestTradePasswordSet(pwd).blockingFirst().getData().getToken());
    }

    /** A market order on the simulated account, closed at once, both sent as the order and position screens send them. */
    @SuppressWarnings("unchecked")
    private static void tradeAndClose(String symbol, boolean live) {
        Map<String, String> order = new HashMap<>();
        order.put("usertoken", UserInfoManager.getUserToken());
        order.put("symbol", symbol);
        order.put("tradetype", "0");
        order.put("bstype", "1");
        order.put("quantity", "0.01");
        order.put("tradetoken", UserInfoManager.getTradeToken());
        String param = TripleDesUtil.encryptMode(ApiManager.urlParameters(order));
        Object data = (live ? NetWorkCfdManager.getNetWorkCfdManager().getTradeApis().requestOrder(param)
                : NetWorkCfdManager.getNetWorkCfdManager().getStradeApis().requestOrder(param)).blockingFirst().getData();
        Map<String, String> close = new HashMap<>();
        close.put("usertoken", UserInfoManager.getUserToken());
        close.put("posid", String.valueOf(((Map<String, Object>) data).get("posId")));
        close.put("quantity", "0.01");
        param = TripleDesUtil.encryptMode(ApiManager.urlParameters(close));
        (live ? NetWorkCfdManager.getNetWorkCfdManager().getTradeApis().requestClosepos(param)
                : NetWorkCfdManager.getNetWorkCfdManager().getStradeApis().requestClosepos(param)).blockingFirst();
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /** J25: both closed positions are counted; the symbol filter narrows the figures to one. */
    @Test
    public void historyOrdersWithSymbolFilter() {
        tradeAndClose("EURUSD", false);
        tradeAndClose("XAUUSD", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryOrderActivity.class).putExtra("accountType", 1);
        HistoryOrderActivity a = Robolectric.buildActivity(HistoryOrderActivity.class, intent).setup().get();
        Fragment[] f = new Fragment[1];
        assertTrue(AppRunner.until(() -> {
            for (Fragment x : a.getSupportFragmentManager().getFragments()) if (x instanceof HistoryOrderFragment) f[0] = x;
            return f[0] != null && f[0].getView() != null && "2".equals(text(f[0], R.id.orders_actv));
        }, 8000));
        assertEquals("0.02", text(f[0], R.id.lots_actv));

        f[0].getView().findViewById(R.id.time_actv).performClick();
        AppRunner.idle(200);
        Intent filter = shadowOf(a).getNextStartedActivity();
        assertEquals(TradeFiltrateActivity.class.getName(), filter.getComponent().getClassName());
        shadowOf(a).receiveResult(filter, Activity.RESULT_OK, new Intent().putExtra("symbol", "XAUUSD").putExtra("time", "all"));
        assertTrue(AppRunner.until(() -> "1".equals(text(f[0], R.id.orders_actv)), 5000));
        assertEquals("0.01", text(f[0], R.id.lots_actv));
    }

    private static <T extends Fragment> T find(androidx.fragment.app.FragmentActivity a, Class<T> cls) {
        for (Fragment x : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(x) && x.getView() != null) return cls.cast(x);
        return null;
    }

    /** J26: the live account's report counts its closed trades, and the fund bill sums its deposit. */
    @Test
    public void historyReportStatisticsAndFundBill() {
        FundsSession.verify();
        FundsSession.deposit("500");
        tradeAndClose("EURUSD", true);
        tradeAndClose("EURUSD", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryReportActivity.class).putExtra("accountType", 0);
        HistoryReportActivity a = Robolectric.buildActivity(HistoryReportActivity.class, intent).setup().get();
        assertTrue(AppRunner.until(() -> find(a, TradeAnalysisFragment.class) != null
                && "2".equals(text(find(a, TradeAnalysisFragment.class), R.id.transaction_number_actv)), 8000));
        assertEquals("500.00", text(find(a, TradeAnalysisFragment.class), R.id.recharge_actv));
        ((androidx.viewpager.widget.ViewPager) a.findViewById(R.id.hvp)).setCurrentItem(2);
        assertTrue(AppRunner.until(() -> find(a, FundsBillFragment.class) != null
                && text(find(a, FundsBillFragment.class), R.id.deposit_actv).contains("500.00"), 8000));
    }
}
