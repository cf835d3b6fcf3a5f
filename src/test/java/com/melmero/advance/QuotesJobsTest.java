package com.melmero.advance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;


import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.mvp.model.entity.QuoteProductEntity;
import com.melmero.advance.manager.QuotationManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.ui.activity.EditorOptionalActivity;
import com.melmero.advance.mvp.ui.activity.LoginWithMobileVerifyActivity;
import com.melmero.advance.mvp.ui.activity.MainActivity;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.ui.activity.QuotationDetailsActivity;
import com.melmero.advance.mvp.ui.fragment.MarketFragment;
import com.melmero.advance.mvp.ui.fragment.MarketListFragment;

import com.module.chart.Enum.IndexStatus;
import com.module.chart.entity.KLineEntity;
import com.module.chart.view.KLineChartView;
import com.module.common.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** J16 quotes list, J17 watch-list, J18 symbol detail, run from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QuotesJobsTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    private static <T extends Fragment> List<T> find(Fragment parent, Class<T> cls) {
        List<T> out = new ArrayList<>();
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) out.add(cls.cast(f));
        }
        return out;
    }

    /** Lets the main looper's clock and the app's threads move on for about ms. */
    static void run(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Runs the app from its launcher to the main screen and opens its market tab. */
    static MarketFragment openMarketTab() throws Exception {
        AppRunner app = StartPath.toMain(0);
        StartPath.privacy(app, true);
        MainActivity main = (MainActivity) app.top();
        main.findViewById(R.id.tab_market_actv).performClick();
        app.runFor(2000);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MarketFragment) return (MarketFragment) f;
        }
        throw new AssertionError("no market tab");
    }

    /** Logs a new phone number in through the SMS-login screen's presenter, as that screen does. */
    static void login(String phone) throws Exception {
        Backend backend = Backend.start();
        UserInfoManager.loginOut();
        LoginWithMobileVerifyActivity a = Robolectric.buildActivity(LoginWithMobileVerifyActivity.class).setup().get();
        a.getPresenter().requestGetVerifyCode(phone, "86", "t", "r");
        for (int i = 0; i < 100 && backend.lastCode(phone) == null; i++) run(100);
        a.getPresenter().requestRegister(phone, backend.lastCode(phone), "86", "1");
        for (int i = 0; i < 100 && !UserInfoManager.isLogin(); i++) run(100);
        assertTrue(UserInfoManager.isLogin());
    }

    /** Lays a list out and taps the view {@code id} in its row at {@code position}. */
    static void tapRow(RecyclerView list, int position, int id) {
        if (list.getLayoutManager() == null) throw new AssertionError("list has no layout manager");
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.scrollToPosition(position);
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        assertTrue((id == 0 ? row : row.findViewById(id)).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> rows(RecyclerView list) {
        return ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
    }

    /** J16: each contract type gets a page whose prices follow the stand-in's ticks. */
    @Test
    public void quotesListMovesWithTicks() throws Exception {
        MarketFragment market = openMarketTab();
        List<MarketListFragment> pages = find(market, MarketListFragment.class);
        assertEquals(5, pages.size());
        ((ViewPager) market.getView().findViewById(R.id.hackyviewpager)).setCurrentItem(1);
        run(2500);
        RecyclerView list = pages.get(0).getView().findViewById(R.id.recycler_view);
        List<QuoteProductEntity.DataBean.ProductListBean> rows = rows(list);
        assertFalse(rows.isEmpty());
        String before = rows.get(0).getAskPrice();
        run(3000);
        assertNotNull(before);
        assertFalse(before.equals(rows.get(0).getAskPrice()));
    }

    /** J17: a symbol ticked in the watch-list editor is on the watch-list the server keeps. */
    @Test
    public void watchListKeepsAddedSymbol() throws Exception {
        login("13800000017");
        EditorOptionalActivity editor = Robolectric.buildActivity(EditorOptionalActivity.class).setup().get();
        run(3000);
        assertTrue(QuotationManager.getEditorType("EURUSD"));
        assertFalse(QuotationManager.getEditorType("USDJPY"));
        RecyclerView all = editor.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler_view);
        List<QuoteProductEntity.DataBean.ProductListBean> products = rows(all);
        int usdjpy = 0;
        while (!products.get(usdjpy).getSymbol().equals("USDJPY")) usdjpy++;
        tapRow(all, usdjpy, R.id.cl);
        run(600);
        assertTrue(editor.findViewById(R.id.toolbar_tv_right).performClick());
        run(3000);
        assertTrue(editor.isFinishing());
        // the editor re-reads the watch-list from the server after saving
        assertTrue(QuotationManager.getEditorType("USDJPY"));
        assertTrue(QuotationManager.getEditorType("EURUSD"));
    }

    /** The newest bar the chart of the detail screen shows, or null while it has none. */
    private static KLineEntity lastBar(KLineChartView chart, int count) {
        try {
            return (KLineEntity) chart.getItem(count - 1);
        } catch (IndexOutOfBoundsException noBars) {
            return null;
        }
    }

    private static boolean isMainIndexSaved(int index) {
        return SetManager.getMainIndexType() == index || SetManager.getMainIndexType2() == index;
    }

    /** J18: the symbol detail charts the stand-in's K-lines, and an indicator picked in its pop-up is drawn and kept. */
    @Test
    public void detailChartShowsKLinesAndChosenIndicator() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuotationDetailsActivity.class)
                .putExtra("symbol", "XAUUSD").putExtra("symbolName", "Gold");
        QuotationDetailsActivity detail = Robolectric.buildActivity(QuotationDetailsActivity.class, intent).setup().get();
        KLineChartView chart = detail.findViewById(R.id.chart);
        KLineEntity bar = null;
        for (int i = 0; i < 50 && (bar = lastBar(chart, 1)) == null; i++) run(200);
        assertNotNull(bar);
        assertTrue(bar.Close > 2000 && bar.Close < 2700);

        boolean wasShown = isMainIndexSaved(2);
        detail.findViewById(R.id.index_fl).performClick();
        run(700);
        RecyclerView main = detail.getWindow().getDecorView().findViewById(R.id.main_rv);
        if (main == null && ShadowDialog.getLatestDialog() != null) main = ShadowDialog.getLatestDialog().findViewById(R.id.main_rv);
        assertNotNull(main);
        tapRow(main, 1, 0);
        assertEquals(2, ((IndexStatus) rows(main).get(1)).getIndex());
        // a tap on a main indicator switches it on or off, and the chart keeps the choice
        assertEquals(!wasShown, isMainIndexSaved(2));
    }
}
