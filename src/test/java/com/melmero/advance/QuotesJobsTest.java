/*
 * Checks the quotes pages, the watch-list and the symbol detail chart, either by starting the app
 * through StartPath or by building single activities against the in-process Backend. It also holds
 * helpers that other tests import. tapRow lays a RecyclerView out at a fixed 1080x1920 so the
 * wanted row is bound, then clicks it. rows reads the adapter's data list itself, and
 * openMarketTab switches the main screen to its market tab. Waiting on asynchronous answers is
 * left to AppRunner, which pumps the main looper.
 */
package com.melmero.advance;

import static com.melmero.advance.AppRunner.await;
import static com.melmero.advance.AppRunner.idle;
import static com.melmero.advance.AppRunner.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;


import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.mvp.model.entity.QuoteProductEntity;
import com.melmero.advance.manager.QuotationManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.ui.activity.EditorOptionalActivity;
import com.melmero.advance.mvp.ui.activity.MainActivity;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.ui.activity.QuotationDetailsActivity;
import com.melmero.advance.mvp.ui.fragment.MarketFragment;
import com.melmero.advance.mvp.ui.fragment.MarketListFragment;
import com.melmero.advance.mvp.ui.fragment.OptionalMarketListFragment;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

/** Quotes list, watch-list and symbol detail, run from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QuotesJobsTest {

    @Before
    public void setUp() {
        // Runs before every test so the app's requests have a server to answer them.
        Backend.start();
    }

    /**
     * Returns, in the manager's order, the fragments of the given class that this manager holds
     * directly; nested fragments are not searched, so callers pass the child manager that holds
     * them.
     */
    private static <T extends Fragment> List<T> find(FragmentManager fm, Class<T> cls) {
        List<T> out = new ArrayList<>();
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) out.add(cls.cast(f));
        }
        return out;
    }

    /** Opens the market tab of the main screen on top. */
    static MarketFragment openMarketTab(AppRunner app) throws Exception {
        // Fails with a cast error if the top activity is not the main screen.
        MainActivity main = (MainActivity) app.top();
        main.findViewById(R.id.tab_market_actv).performClick();
        // Gives the tab's fragments time to attach and load before they are searched; get(0) then
        // throws if no market fragment appeared.
        app.runFor(2000);
        return find(main.getSupportFragmentManager(), MarketFragment.class).get(0);
    }

    /** Lays a list out and taps the view {@code id} in its row at {@code position}. */
    static void tapRow(RecyclerView list, int position, int id) {
        // Without a layout manager no row would be bound and the view holder lookup below would
        // return null.
        if (list.getLayoutManager() == null) throw new AssertionError("list has no layout manager");
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // scrollToPosition only takes effect on the next layout pass, which is why a second layout
        // follows it and binds the target row.
        list.scrollToPosition(position);
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // An id of 0 clicks the row itself; otherwise the child view is clicked, and the click
        // must have reached a listener.
        assertTrue((id == 0 ? row : row.findViewById(id)).performClick());
        // Runs whatever the click posted to the main thread before the caller checks its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> rows(RecyclerView list) {
        // The cast is unchecked, so a wrong element type fails only when an element is used; the
        // list returned is the adapter's own, and the tick test keeps it and reads row 0 again
        // later.
        return ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
    }

    /** Each contract type gets a page whose prices follow the stand-in's ticks. */
    @Test
    public void quotesListMovesWithTicks() throws Exception {
        AppRunner app = StartPath.toMain(0);
        StartPath.privacy(app, true);
        MarketFragment market = openMarketTab(app);
        List<MarketListFragment> pages = find(market.getChildFragmentManager(), MarketListFragment.class);
        // One page is expected for each contract type the server offers.
        assertEquals(5, pages.size());
        ((ViewPager) market.getView().findViewById(R.id.hackyviewpager)).setCurrentItem(1);
        idle(2500);
        RecyclerView list = pages.get(0).getView().findViewById(R.id.recycler_view);
        List<QuoteProductEntity.DataBean.ProductListBean> rows = rows(list);
        assertFalse(rows.isEmpty());
        // only ticks change the rows already shown: a poll brings new rows
        String before = rows.get(0).getAskPrice();
        assertNotNull(before);
        // until returns false when its 4000 ms run out, and the assertion turns that into a
        // failure.
        assertTrue(until(() -> !before.equals(rows.get(0).getAskPrice()), 4000));
    }

    /** A symbol ticked in the editor opened from the market tab is on the watch-list after the app starts again. */
    @Test
    public void watchListKeepsAddedSymbolAfterRestart() throws Exception {
        LoginJobsTest.smsLogin("13800000017");
        AppRunner app = StartPath.toMain(0);
        StartPath.privacy(app, true);
        LoginJobsTest.click(openMarketTab(app).getView().findViewById(R.id.service_aciv));
        app.runUntil(EditorOptionalActivity.class, 5000);
        EditorOptionalActivity editor = (EditorOptionalActivity) app.top();
        // Waiting for EURUSD to count as picked shows that the editor has loaded the current
        // watch-list.
        await(() -> QuotationManager.getEditorType("EURUSD"));
        RecyclerView all = editor.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler_view);
        await(() -> !rows(all).isEmpty());
        idle(1000); // the editor's own watch-list answer resets the picks: let it come first
        List<QuoteProductEntity.DataBean.ProductListBean> products = rows(all);
        int usdjpy = 0;
        while (!products.get(usdjpy).getSymbol().equals("USDJPY")) usdjpy++;
        // Tapping the row's container toggles the symbol's pick in the editor.
        tapRow(all, usdjpy, R.id.cl);
        // The toolbar's right button saves the picks and returns to the main screen, which the
        // next line waits for.
        LoginJobsTest.click(editor.findViewById(R.id.toolbar_tv_right));
        app.runUntil(MainActivity.class, 5000);
        app.top().finish();
        // One step lets the finish take effect before the app is launched again.
        app.step();

        // a new process: the watch-list and session held in memory are gone; the app reloads what it stored
        QuotationManager.setEditorDatas(null);
        UserInfoManager.userToken = "";
        // Reloads the stored session, so the new launch uses what was saved rather than what was
        // held in memory.
        UserInfoManager.initData();
        MarketFragment market = openMarketTab(AppRunner.launch(MainActivity.class, 30_000));
        RecyclerView watch = find(market.getChildFragmentManager(), OptionalMarketListFragment.class).get(0)
                .getView().findViewById(R.id.recycler_view);
        // Four rows are the watch-list held before this test plus USDJPY, so a count of four shows
        // the new symbol was kept.
        await(() -> rows(watch).size() == 4);
        List<String> shown = new ArrayList<>();
        for (Object row : rows(watch)) shown.add(((QuoteProductEntity.DataBean.ProductListBean) row).getSymbol());
        assertTrue(shown.containsAll(Arrays.asList("EURUSD", "XAUUSD", "BTCUSD", "USDJPY")));
        assertTrue(QuotationManager.getEditorType("USDJPY"));
    }

    /** The newest bar the chart of the detail screen shows, or null while it has none. */
    private static KLineEntity lastBar(KLineChartView chart, int count) {
        // Reads the item at index count - 1; callers pass 1, so this is index 0.
        try {
            return (KLineEntity) chart.getItem(count - 1);
        } catch (IndexOutOfBoundsException noBars) {
            // The chart throws while it holds no bars, which the callers treat as nothing loaded
            // yet.
            return null;
        }
    }

    private static boolean isMainIndexSaved(int index) {
        // The main indicator choice is kept in two slots, and being in either one counts as saved.
        return SetManager.getMainIndexType() == index || SetManager.getMainIndexType2() == index;
    }

    /** The symbol detail charts the stand-in's K-lines, and an indicator picked in its pop-up is drawn and kept. */
    @Test
    public void detailChartShowsKLinesAndChosenIndicator() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuotationDetailsActivity.class)
                .putExtra("symbol", "XAUUSD").putExtra("symbolName", "Gold");
        QuotationDetailsActivity detail = Robolectric.buildActivity(QuotationDetailsActivity.class, intent).setup().get();
        KLineChartView chart = detail.findViewById(R.id.chart);
        await(() -> lastBar(chart, 1) != null);
        KLineEntity bar = lastBar(chart, 1);
        // A close between 2000 and 2700 shows the bars are real price data for the symbol and not
        // an empty entry.
        assertTrue(bar.Close > 2000 && bar.Close < 2700);

        // The starting state is read first so the test works whether the indicator was on or off
        // before the tap.
        boolean wasShown = isMainIndexSaved(2);
        assertEquals(wasShown, drawsMA(chart));
        detail.findViewById(R.id.index_fl).performClick();
        idle(700);
        // The indicator picker may be in the activity's own view tree or in a dialog, so both
        // places are searched.
        RecyclerView main = detail.getWindow().getDecorView().findViewById(R.id.main_rv);
        if (main == null && ShadowDialog.getLatestDialog() != null) main = ShadowDialog.getLatestDialog().findViewById(R.id.main_rv);
        assertNotNull(main);
        // Position 1 holds the indicator with index 2, the same one the saved-setting and drawing
        // checks look for.
        tapRow(main, 1, 0);
        assertEquals(2, ((IndexStatus) rows(main).get(1)).getIndex());
        // a tap on a main indicator switches it on or off, the chart draws its values, and the choice is kept
        assertEquals(!wasShown, isMainIndexSaved(2));
        assertEquals(!wasShown, drawsMA(chart));
    }

    /** Whether the chart writes the values of its moving averages (MA5 ...). */
    private static boolean drawsMA(View view) {
        List<String> texts = new ArrayList<>();
        // The bitmap is at least 1x1 because createBitmap rejects a zero width or height from an
        // unmeasured view.
        view.draw(new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        // matches needs the whole string to fit, so "MA5:2345.10" counts while a text that only
        // contains "MA" further in does not.
        return texts.stream().anyMatch(t -> t.matches("MA\\d+.*"));
    }
}
