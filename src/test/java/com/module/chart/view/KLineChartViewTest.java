/*
 * Puts a KLineChartView on a 1080 by 1200 layout with 300 generated bars, then drives it with
 * touch events and draws it to bitmaps. Listeners set in setUp record value changes, the last
 * selection strings and cancellation in fields the tests read. Positions come from getX and
 * getMainY. Drawing is checked by counting pixels near a resource color, either in rows of the
 * chart or along one row of an OrderLineView linked to it. Helpers drag with ten moves and pinch
 * with two pointers, idling the main looper where the chart waits on time.
 */
package com.module.chart.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.module.chart.R;
import com.module.chart.adapter.KLineChartAdapter;
import com.module.chart.base.BaseKLineChartView;
import com.module.chart.entity.KLineEntity;
import com.module.chart.entity.OrderLineEntity;
import com.module.chart.widget.orderline.OrderLineView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The K-line chart laid out, drawn, dragged, pinched and long-pressed with real data. */
@RunWith(RobolectricTestRunner.class)
public class KLineChartViewTest {

    /**
     * Chart size in pixels and the number of generated bars.
     */
    private static final int W = 1080, H = 1200, COUNT = 300;

    private KLineChartView chart;
    private KLineChartAdapter adapter;
    private int valueChanges;
    private String[] selected;
    private boolean canceled;

    private static List<KLineEntity> bars() {
        List<KLineEntity> list = new ArrayList<>();
        float close = 100;
        for (int i = 0; i < COUNT; i++) {
            KLineEntity e = new KLineEntity();
            e.Open = close;
            e.PreClose = close;
            // Rises 0.1 a bar, plus a sine of height 10, plus 1.5 that is negative on every third
            // bar. Bar 0: 100 + 0 + 0 - 1.5 = 98.5 against an open of 100, a down candle; bar 1
            // ends near 103.0, an up one.
            close = 100 + i * 0.1f + 10 * (float) Math.sin(i / 7.0) + (i % 3 == 0 ? -1.5f : 1.5f);
            e.Close = close;
            // High and low sit 0.8 beyond the candle body.
            e.High = Math.max(e.Open, close) + 0.8f;
            e.Low = Math.min(e.Open, close) - 0.8f;
            e.Volume = 1000 + i;
            e.DateTime = String.valueOf(1_700_000_000_000L + i * 60_000L);
            list.add(e);
        }
        return list;
    }

    @Before
    public void setUp() {
        chart = new KLineChartView(RuntimeEnvironment.getApplication(), null);
        new FrameLayout(RuntimeEnvironment.getApplication()).addView(chart);
        adapter = new KLineChartAdapter();
        chart.setAdapter(adapter);
        // The newest bar may be dragged at most 100 px left of its resting place; the drag test
        // checks that limit.
        chart.setOverScrollRange(100);
        chart.addOnChartValueChangeListener(() -> valueChanges++);
        chart.setOnSelectedChangedListener(new BaseKLineChartView.OnSelectedChangedListener() {
            @Override
            public void onSelectedChanged(BaseKLineChartView view, String[] datas) {
                selected = datas;
            }

            @Override
            public void onSelectedCanceled(BaseKLineChartView view) {
                canceled = true;
            }
        });
        chart.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, W, H);
        adapter.resetData(bars());
    }

    private Bitmap draw() {
        Bitmap bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** pixels close to color in rows [top, bottom) */
    private static int count(Bitmap bitmap, int color, int top, int bottom) {
        int n = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int p = bitmap.getPixel(x, y);
                // A pixel counts when its summed RGB distance to color is under 30 and its alpha
                // is over 200, which leaves faint anti-aliased edges out.
                if (Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color))
                        + Math.abs(Color.blue(p) - Color.blue(color)) < 30 && Color.alpha(p) > 200) {
                    n++;
                }
            }
        }
        return n;
    }

    private void touch(int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 600, 0);
        chart.dispatchTouchEvent(event);
        event.recycle();
    }

    private void drag(float fromX, float toX) {
        touch(MotionEvent.ACTION_DOWN, fromX);
        for (int i = 1; i <= 10; i++) {
            touch(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10);
        }
        touch(MotionEvent.ACTION_UP, toX);
        // One computeScroll and a redraw, so that getX read afterwards reflects the drag.
        chart.computeScroll();
        draw();
    }

    private float pointWidth() {
        // Spacing between the two newest bars, which is the width of one bar slot.
        return chart.getX(COUNT - 1) - chart.getX(COUNT - 2);
    }

    @Test
    public void drawsCandlesAndTheChosenChildIndicators() {
        int up = ContextCompat.getColor(chart.getContext(), R.color.chart_up_color);
        int down = ContextCompat.getColor(chart.getContext(), R.color.chart_down_color);
        int childLine = ContextCompat.getColor(chart.getContext(), R.color.chart_index_color2);
        chart.setMainIndex(0, 0);
        chart.setChildDraw("", "");
        Bitmap plain = draw();
        assertTrue(count(plain, up, 0, H) > 500);
        assertTrue(count(plain, down, 0, H) > 500);
        // In this first drawing, the child indicator line color appears nowhere.
        assertEquals(0, count(plain, childLine, 0, H));

        // The adapter computes the values first, then the chart is told which child charts to
        // draw.
        adapter.indexCalculate("MACD", "KDJ");
        chart.setChildDraw("MACD", "KDJ");
        Bitmap withChildren = draw();
        // the MACD bars fill the lower part, below the candles; the second lines (DEA, D) are there too
        assertTrue(count(withChildren, up, H * 3 / 5, H) + count(withChildren, down, H * 3 / 5, H) > 5000);
        assertTrue(count(withChildren, childLine, H * 3 / 5, H) > 0);
        assertEquals(0, count(withChildren, childLine, 0, H / 2));
    }

    @Test
    public void dragScrollsWithinTheOverScrollRangeAndMovesThePriceScale() {
        draw();
        float newest = chart.getX(COUNT - 1);
        // At rest, the newest bar's center is half a slot in from the right edge, W - pointWidth /
        // 2, within 1 px.
        assertEquals(W - pointWidth() / 2, newest, 1);
        int changes = valueChanges;

        drag(300, 700);
        // A 400 px drag to the right moves the newest bar more than 300 px right.
        assertTrue(chart.getX(COUNT - 1) > newest + 300);
        // older bars came into view, so the price-to-y mapping changed for the order lines
        assertTrue(valueChanges > changes);

        // Two 800 px drags to the left would move it 1600 px, but it stops at the over-scroll
        // limit set in setUp: newest - 100.
        drag(900, 100);
        drag(900, 100);
        assertEquals(newest - 100, chart.getX(COUNT - 1), 1);
    }

    @Test
    public void aNewDataSetReturnsToTheNewestBarButARefreshKeepsThePosition() {
        draw();
        float newest = chart.getX(COUNT - 1);
        drag(300, 800);
        float scrolled = chart.getX(COUNT - 1);

        // resetData with fresh bars keeps the 500 px drag in place.
        adapter.resetData(bars());
        draw();
        assertEquals(scrolled, chart.getX(COUNT - 1), 1);

        // resetDataMove brings the newest bar back to where it was before the drag.
        adapter.resetDataMove(bars());
        draw();
        assertEquals(newest, chart.getX(COUNT - 1), 1);
    }

    @Test
    public void pinchWidensTheBars() {
        draw();
        float before = pointWidth();
        long t = SystemClock.uptimeMillis();
        // The first finger goes down at x 390; the second joins at 690 as pointer index 1, which
        // is ORed into the action.
        pinch(t, MotionEvent.ACTION_DOWN, 1, 390, 390);
        pinch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 390, 690);
        for (int i = 1; i <= 10; i++) {
            // Each of the ten moves spreads the fingers 15 px further apart, ending at 240 and
            // 840.
            pinch(t, MotionEvent.ACTION_MOVE, 2, 390 - 15 * i, 690 + 15 * i);
        }
        pinch(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 240, 840);
        pinch(t, MotionEvent.ACTION_UP, 1, 240, 240);
        draw();
        // the span grew from 300 to 600 px
        assertTrue(pointWidth() > before * 1.4f);
    }

    /**
     * Sends one event with the first pointers entries of {x0, x1}, all at y 600 and with ids equal
     * to their index, then idles the main looper for one 16 ms frame.
     */
    private void pinch(long downTime, int action, int pointers, float x0, float x1) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        float[] xs = {x0, x1};
        for (int i = 0; i < pointers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 600;
        }
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, pointers, properties, coords,
                0, 0, 1, 1, 0, 0, 0, 0);
        chart.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    @Test
    public void longPressSelectsTheBarUnderTheFingerAndATapCancels() {
        draw();
        float x = chart.getX(COUNT - 5);
        // Holding the finger down while the looper idles for a second lets the long press fire and
        // select bar COUNT - 5.
        touch(MotionEvent.ACTION_DOWN, x);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(selected);
        KLineEntity bar = adapter.getItem(COUNT - 5);
        // Selection strings by index: 0 close, 1 open, 2 low, 3 high, 4 change from the previous
        // close with a plus sign when positive, 7 the bar's long date.
        assertEquals(chart.formatValue(bar.Close), selected[0]);
        assertEquals(chart.formatValue(bar.Open), selected[1]);
        assertEquals(chart.formatValue(bar.Low), selected[2]);
        assertEquals(chart.formatValue(bar.High), selected[3]);
        float change = bar.Close - bar.PreClose;
        assertEquals((change > 0 ? "+" : "") + chart.formatValue(change), selected[4]);
        assertEquals(chart.getLongDateTimeFormatter().format(adapter.getDate(COUNT - 5)), selected[7]);

        // moving the held finger moves the selection
        touch(MotionEvent.ACTION_MOVE, chart.getX(COUNT - 2));
        assertEquals(chart.formatValue(adapter.getItem(COUNT - 2).Close), selected[0]);
        touch(MotionEvent.ACTION_UP, chart.getX(COUNT - 2));
        // the selection stays after the finger lifts; the info box is drawn on the chart only when
        // the selector is on (otherwise the layout shows the data in a popup)
        int box = ContextCompat.getColor(chart.getContext(), R.color.chart_selector_background_color);
        assertTrue(count(draw(), box, 0, H) > 5000);
        chart.setShowSelector(false);
        assertTrue(count(draw(), box, 0, H) < 1000);

        assertFalse(canceled);
        // A short tap at x 500, with no hold, ends the selection and reports onSelectedCanceled.
        touch(MotionEvent.ACTION_DOWN, 500);
        touch(MotionEvent.ACTION_UP, 500);
        assertTrue(canceled);
    }

    @Test
    public void aPositionLineSitsAtItsPriceAndFollowsTheChart() {
        // The order-line view is sized like the chart and maps prices to y through the chart given
        // to setkLineChartView.
        OrderLineView lines = new OrderLineView(RuntimeEnvironment.getApplication());
        lines.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.EXACTLY));
        lines.layout(0, 0, W, H);
        lines.setkLineChartView(chart);
        OrderLineEntity position = new OrderLineEntity();
        position.setBsType("1");
        // The line is priced at the newest close, so at rest it lands on a row the chart shows.
        position.setPrice(adapter.getItem(COUNT - 1).Close);
        position.setDesc("#1,Buy,0.01");
        lines.setPositionList(Collections.singletonList(position));
        int up = ContextCompat.getColor(chart.getContext(), R.color.olv_up_color);

        draw();
        float y = chart.getMainY(position.getPrice());
        // There are more than 100 dash pixels on the rows at that price's y.
        assertTrue(dashes(lines, up, y) > 100);

        drag(200, 900);
        float moved = chart.getMainY(position.getPrice());
        // After a 700 px drag to the right, the price maps more than 10 px away; the line moves
        // with it and leaves the old row empty.
        assertTrue(Math.abs(moved - y) > 10);
        assertTrue(dashes(lines, up, moved) > 100);
        assertEquals(0, dashes(lines, up, y));
    }

    /** dash pixels of color in the left half of the row at y */
    private static int dashes(View view, int color, float y) {
        Bitmap bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int n = 0;
        // Checks rows y - 1 to y + 1, so a line that lands one pixel off still counts. Only the
        // left half is scanned, and a pixel matches with alpha over 60 and red and green near the
        // color; blue is not compared.
        for (int row = (int) y - 1; row <= (int) y + 1; row++) {
            for (int x = 0; x < W / 2; x++) {
                int p = bitmap.getPixel(x, row);
                if (Color.alpha(p) > 60 && Math.abs(Color.green(p) - Color.green(color)) + Math.abs(Color.red(p) - Color.red(color)) < 30) {
                    n++;
                }
            }
        }
        return n;
    }
}
