/*
 * Robolectric tests of the chart marker boxes. A ValueBalanceMarkerView is attached to an 800×400
 * LineChart; highlighting an entry and drawing the chart makes the marker fill its date, equity
 * and balance fields from the entry's AssetsEntity. An entry without that data leaves the previous
 * text in place. getOffsetForDrawingAtPoint is traced for a 100×250 box at points in each half of
 * the chart. ProfitLossMarkerView is checked for the sign and up or down colour of a profit value.
 */
package com.melmero.advance.mpchart;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.google.gson.Gson;
import com.melmero.advance.R;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.model.entity.TraderChartStatisticsEntity;
import com.melmero.advance.mvp.model.entity.UserTradeChartStatisticsEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Trader statistics and trade analysis: the boxes over the equity, balance and profit lines. */
@RunWith(RobolectricTestRunner.class)
public class MarkerViewsTest {
    private LineChart chart;
    private ValueBalanceMarkerView marker;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        chart = new LineChart(context);
        // Sets the chart's size to 800×400, which makes its half-height 200; the offset
        // expectations below depend on these numbers.
        chart.layout(0, 0, 800, 400);
        marker = new ValueBalanceMarkerView(context);
        // The marker reads the chart's size through this link when it computes its offset.
        marker.setChartView(chart);
        chart.setMarker(marker);
    }

    /**
     * Builds the per-entry data object the marker reads, from date, equity and balance strings.
     */
    private static TraderChartStatisticsEntity.AssetsEntity assets(String date, String equity, String balance) {
        TraderChartStatisticsEntity.AssetsEntity a = new TraderChartStatisticsEntity.AssetsEntity();
        a.setSpecdate(date);
        a.setEquity(equity);
        a.setBalance(balance);
        return a;
    }

    private String text(int id) {
        return ((TextView) marker.findViewById(id)).getText().toString();
    }

    @Test
    public void highlightedEntryShowsItsDateEquityAndBalanceAndOtherDataKeepsThem() {
        List<Entry> equity = new ArrayList<>();
        equity.add(new Entry(0, 1000f, assets("05-01", "1000.00", "990.00")));
        equity.add(new Entry(1, 1200f, assets("05-02", "1200.00", "1100.00")));
        // An entry with null data tests how the marker handles a highlight with nothing to show.
        equity.add(new Entry(2, 1100f, null));
        chart.setData(new LineData(new LineDataSet(equity, "")));
        Canvas canvas = new Canvas(Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888));

        // Highlights x = 1 in data set 0; the draw call is what makes the chart call the marker's
        // refreshContent.
        chart.highlightValue(1, 0);
        chart.draw(canvas);
        assertEquals("05-02", text(R.id.symbol_actv));
        assertEquals("1200.00", text(R.id.parent_actv));
        assertEquals("1100.00", text(R.id.other_actv));

        // After the entry with null data is highlighted, the texts from the x = 1 entry must
        // remain unchanged.
        chart.highlightValue(2, 0);
        chart.draw(canvas);
        assertEquals("05-02", text(R.id.symbol_actv));
        assertEquals("1200.00", text(R.id.parent_actv));
    }

    @Test
    public void boxIsPlacedToStayInsideTheChart() {
        // Gives the box a size of 100 wide and 250 high, which the expected offsets below are
        // derived from.
        marker.layout(0, 0, 100, 250);
        // At x = 100 in the left half and y = 50 with 50 + 250 ≤ 400, the box fits to the right
        // and below, so no offset is applied.
        MPPointF o = marker.getOffsetForDrawingAtPoint(100, 50);
        assertEquals(0f, o.x, 0);
        assertEquals(0f, o.y, 0);
        // right half: the box goes left; upper half but no room below: its bottom sits on the middle
        o = marker.getOffsetForDrawingAtPoint(600, 180);
        // -100 is minus the box width, putting the box to the left of x = 600. -50 is the chart
        // half-height 200 minus the box height 250.
        assertEquals(-100f, o.x, 0);
        assertEquals(-50f, o.y, 0);
        // lower half with room above: the box goes above the point
        o = marker.getOffsetForDrawingAtPoint(100, 300);
        // At y = 300 there is room above because 300 − 250 = 50 ≥ 0, so the offset is minus the
        // box height.
        assertEquals(-250f, o.y, 0);
        // lower half without room above: moved up by half the chart
        o = marker.getOffsetForDrawingAtPoint(100, 220);
        // At y = 220, 220 − 250 < 0, so the box does not fit above; -200 is minus half of the
        // 400-pixel chart.
        assertEquals(-200f, o.y, 0);
    }

    @Test
    public void profitGetsAPlusSignAndTheUpColourLossKeepsItsMinusAndTheDownColour() {
        Context context = RuntimeEnvironment.getApplication();
        // Uses the same chart as the other marker so it has a view to measure against.
        ProfitLossMarkerView profit = new ProfitLossMarkerView(context);
        profit.setChartView(chart);
        Gson gson = new Gson();
        TextView content = profit.findViewById(R.id.parent_actv);

        // Gson's default lenient reading accepts the unquoted keys and single-quoted values. The
        // highlight argument is null because refreshContent reads only the entry.
        profit.refreshContent(new Entry(0, 12.5f, gson.fromJson("{specdate:'05-01',profitloss:'12.5'}",
                UserTradeChartStatisticsEntity.DataBean.AssetsBean.class)), null);
        // The text comes from the profitloss string, not the float, with a plus sign added for a
        // positive value.
        assertEquals("+12.5 USD", content.getText().toString());
        // The value from getUpColorRes is compared directly with the text's colour int, so it must
        // be a resolved colour rather than a resource id.
        assertEquals(SetManager.getUpColorRes(context), content.getCurrentTextColor());

        profit.refreshContent(new Entry(1, -3f, gson.fromJson("{specdate:'05-02',profitloss:'-3.00'}",
                UserTradeChartStatisticsEntity.DataBean.AssetsBean.class)), null);
        // A negative value keeps its own minus sign and the server's two decimals.
        assertEquals("-3.00 USD", content.getText().toString());
        assertEquals("05-02", ((TextView) profit.findViewById(R.id.symbol_actv)).getText().toString());
        assertEquals(SetManager.getDownColorRes(context), content.getCurrentTextColor());
    }
}
