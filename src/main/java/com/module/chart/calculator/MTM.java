/*
 * Computes momentum, each close minus the close n bars earlier, and a simple moving average of it
 * over m bars through the TA-Lib Core. Momentum is worked out in plain Java and copied into a
 * double array. The library then averages that array, starting from the first bar whose window
 * holds only real momentum values. Both periods are static fields set by initIndexData, and early
 * bars get Float.MIN_VALUE in both outputs.
 */
package com.module.chart.calculator;

import com.module.chart.Enum.IndexStatus;
import com.module.chart.entity.KLineEntity;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;
import com.tictactec.ta.lib.RetCode;

import java.util.ArrayList;
import java.util.List;

public class MTM {

    public static final int INDEX = IndexStatus.MTM.getIndex();

    public static final String MTM_ONE = "MTM_ONE";
    public static final String MTM_TWO = "MTM_TWO";

    public static final int INDEX_NUMBER_ONE_MIN = 2;
    public static final int INDEX_NUMBER_ONE_MAX = 100;
    public static final int INDEX_NUMBER_TWO_MIN = 2;
    public static final int INDEX_NUMBER_TWO_MAX = 100;

    public static final int indexNumberOne = 12;
    public static final int indexNumberTwo = 6;
    public static int indexNumberOneChange = indexNumberOne;
    public static int indexNumberTwoChange = indexNumberTwo;

    public static void initIndexData(int num_one, int num_two) {
        if (num_one < INDEX_NUMBER_ONE_MIN) {
            indexNumberOneChange = indexNumberOne;
        } else {
            indexNumberOneChange = num_one;
        }
        if (num_two < INDEX_NUMBER_TWO_MIN) {
            indexNumberTwoChange = indexNumberTwo;
        } else {
            indexNumberTwoChange = num_two;
        }
    }


    public static void calculate(List<KLineEntity> dataList) {
        calculate(dataList, indexNumberOneChange, indexNumberTwoChange);
    }


    private static void calculate(List<KLineEntity> dataList, int n, int m) {

        int size = dataList.size();
        List<Float> lastClosePriceArray = new ArrayList<Float>();

        // Holds closes 0 to size-n-1, the only ones ever subtracted; if size is n or less, the
        // list stays empty and every bar takes the marker branch.
        for (int i = 0; i < size - n; i++) {
            lastClosePriceArray.add(dataList.get(i).getClosePrice());
        }

        double mtm_out[] = new double[size];
        for (int i = 0; i < size; i++) {
            KLineEntity entity = dataList.get(i);
            if (i < n) {
                entity.mtm = Float.MIN_VALUE;
                // Warm-up bars are written to mtm_out as 0; the SMA starts after them.
                mtm_out[i] = 0;
            } else {
                // With n=12, bar 12 gives close 12 minus close 0, and the index i-n always lies
                // within the list built above.
                entity.mtm = entity.getClosePrice() - lastClosePriceArray.get(i - n);
                mtm_out[i] = entity.mtm;
            }
        }

        MInteger begin = new MInteger();
        MInteger end = new MInteger();
        Core c = new Core();
        double mtm_ma_out[] = new double[size];
        // The start index n+m-1 makes the first window, bars n to n+m-1, skip the zero-filled
        // bars; with 12 and 6 it covers bars 12 to 17. Math.min keeps the start at the last bar
        // for short lists.
        RetCode retCode = c.sma(Math.min(n + m - 1, size - 1), size - 1, mtm_out, m, begin, end, mtm_ma_out);

        // If the call does not succeed, mtm_ma on every bar keeps its earlier value.
        if (RetCode.Success == retCode) {

            // With n=12 and m=6, the shift is 17, so the first 17 bars get the
            // marker and bar 17 reads mtm_ma_out[0].
            int lookBack = c.smaLookback(m + n);

            for (int i = 0; i < size; i++) {
                KLineEntity entity = dataList.get(i);
                if (i < lookBack) {
                    entity.mtm_ma = Float.MIN_VALUE;
                } else {
                    entity.mtm_ma = (float) mtm_ma_out[i - lookBack];
                }
            }
        }
    }
}
