/*
 * Builds five hand-picked bars, runs KLineChartAdapter over them and compares the indicator fields
 * written on each KLineEntity with values worked out by hand. The periods of BOLL, ATR and
 * StochRSI sit in static fields, so a test sets short periods first and the @After method puts
 * them back. Float.MIN_VALUE marks a bar without enough history.
 */
package com.module.chart.utils;

import static org.junit.Assert.assertEquals;

import com.module.chart.adapter.KLineChartAdapter;
import com.module.chart.calculator.ATR;
import com.module.chart.calculator.BOLL;
import com.module.chart.calculator.StochRSI;
import com.module.chart.entity.KLineEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Indicator values the chart adapter computes through DataHelper, checked against hand-worked numbers. */
@RunWith(RobolectricTestRunner.class)
public class DataHelperTest {

    /**
     * Tolerance for float results.
     */
    private static final float D = 1e-4f;

    /** open, high, low, close */
    private static List<KLineEntity> bars() {
        // Closes are 10, 11, 12, 11, 13.
        float[][] ohlc = {{10, 10.5f, 9.5f, 10}, {10, 11.5f, 9.8f, 11}, {11, 12.5f, 10.5f, 12}, {12, 12.2f, 10.8f, 11}, {11, 13.4f, 10.9f, 13}};
        List<KLineEntity> list = new ArrayList<>();
        for (int i = 0; i < ohlc.length; i++) {
            KLineEntity e = new KLineEntity();
            e.Open = ohlc[i][0];
            e.High = ohlc[i][1];
            e.Low = ohlc[i][2];
            e.Close = ohlc[i][3];
            // Bars one minute apart, as millisecond timestamp strings.
            e.DateTime = String.valueOf(1_700_000_000_000L + i * 60_000L);
            list.add(e);
        }
        return list;
    }

    @After
    public void restoreDefaults() {
        // The periods are static, so each calculator is handed its indexNumber fields again and
        // chooseIndexStatus is reset, keeping one test's settings out of the next.
        BOLL.initIndexData(BOLL.indexNumberOne, BOLL.indexNumberTwo);
        ATR.initIndexData(ATR.indexNumberOne);
        StochRSI.initIndexData(StochRSI.indexNumberOne, StochRSI.indexNumberTwo, StochRSI.indexNumberThree, StochRSI.indexNumberFour);
        DataHelper.chooseIndexStatus("", "");
    }

    @Test
    public void mainChartMaAndBollAreAlwaysComputed() {
        // Period 3 puts the first full window on the third bar, so bars 0 and 1 keep
        // Float.MIN_VALUE.
        BOLL.initIndexData(3, 2);
        KLineChartAdapter adapter = new KLineChartAdapter();
        adapter.indexCalculate("", "");
        List<KLineEntity> list = bars();
        adapter.resetData(list);

        // MA5 of 10, 11, 12, 11, 13; not enough bars before the fifth
        assertEquals(Float.MIN_VALUE, list.get(3).maOne, 0);
        assertEquals(11.4f, list.get(4).maOne, D);
        // BOLL(3,2) on 10, 11, 12: mean 11, sample deviation 1
        assertEquals(Float.MIN_VALUE, list.get(1).up, 0);
        assertEquals(11f, list.get(2).mb, D);
        assertEquals(13f, list.get(2).up, D);
        assertEquals(9f, list.get(2).dn, D);
        // on 11, 12, 11: mean 34/3, deviation sqrt(1/3)
        assertEquals(34f / 3 + 2 * (float) Math.sqrt(1 / 3.0), list.get(3).up, D);
    }

    @Test
    public void onlyTheChosenSubIndicatorsAreComputed() {
        ATR.initIndexData(2);
        KLineChartAdapter adapter = new KLineChartAdapter();
        List<KLineEntity> list = bars();
        adapter.indexCalculate("MACD", "");
        adapter.resetData(list);

        // MACD(12,26,9) after the second close 11: ema12 = 132/13, ema26 = 272/27
        float dif = 132f / 13 - 272f / 27;
        float dea = dif * 2 / 10;
        assertEquals(dif, list.get(1).dif, D);
        assertEquals(dea, list.get(1).dea, D);
        assertEquals((dif - dea) * 2, list.get(1).macd, D);
        // ATR is not chosen, so it is left alone
        assertEquals(0f, list.get(3).atr, 0);

        // Choosing ATR after the data is loaded recomputes the list already in the adapter;
        // resetData is not called again.
        adapter.indexCalculate("", "ATR");
        // true ranges 1.0, 1.7 (high - low), 2.0, 1.4; ATR(2) averages the last two
        assertEquals(1.7f, list.get(1).tr, D);
        // (1.0 + 1.7) / 2 = 1.35 on bar 1 and (2.0 + 1.4) / 2 = 1.7 on bar 3; bar 0 has a single
        // range, so it keeps Float.MIN_VALUE.
        assertEquals(1.35f, list.get(1).atr, D);
        assertEquals(1.7f, list.get(3).atr, D);
        assertEquals(Float.MIN_VALUE, list.get(0).atr, 0);
    }

    @Test
    public void stochRsiOfAFlatRsiWindowIsZero() {
        // All four StochRSI periods are 2, so every window fills within the five bars.
        StochRSI.initIndexData(2, 2, 2, 2);
        KLineChartAdapter adapter = new KLineChartAdapter();
        List<KLineEntity> list = bars();
        for (int i = 0; i < list.size(); i++) {
            list.get(i).Close = 10 + i;
        }
        // Here the data comes first and the indicator is chosen after it, the reverse of the MACD
        // test.
        adapter.resetData(list);
        adapter.indexCalculate("", "StochRSI");

        // closes only rise, so RSI(2) stays at 100 and every min/max window is flat
        assertEquals(0f, list.get(4).stochrsi, 0);
    }
}
