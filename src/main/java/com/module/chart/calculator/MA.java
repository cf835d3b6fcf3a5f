/*
 * Computes three simple moving averages of the close with the TA-Lib Core and stores them in
 * maOne, maTwo and maThree on each bar. The closes are copied once into a double array shared by
 * the three library calls. One output array is reused in turn, and each result is written out
 * before the next call overwrites it. The three periods are static fields: initIndexData sets them
 * and the public calculate passes them on. Bars before a period's lookback get Float.MIN_VALUE.
 */
package com.module.chart.calculator;

import com.module.chart.Enum.IndexStatus;
import com.module.chart.entity.KLineEntity;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;
import com.tictactec.ta.lib.RetCode;

import java.util.List;

public class MA {
    public static final int INDEX = IndexStatus.MA.getIndex();

    public static final String MA_ONE = "MA_ONE";
    public static final String MA_TWO = "MA_TWO";
    public static final String MA_THREE = "MA_THREE";

    public static final int INDEX_NUMBER_ONE_MIN = 1;
    public static final int INDEX_NUMBER_ONE_MAX = 300;
    public static final int INDEX_NUMBER_TWO_MIN = 1;
    public static final int INDEX_NUMBER_TWO_MAX = 300;
    public static final int INDEX_NUMBER_THREE_MIN = 1;
    public static final int INDEX_NUMBER_THREE_MAX = 300;

    public static final int indexNumberOne = 5;
    public static final int indexNumberTwo = 10;
    public static final int indexNumberThree = 20;

    public static int indexNumberOneChange = indexNumberOne;
    public static int indexNumberTwoChange = indexNumberTwo;
    public static int indexNumberThreeChange = indexNumberThree;

    /**
     * Any value of 1 or more is accepted as given; only values below that revert to the default
     * period.
     */
    public static void initIndexData(int num_one, int num_two, int num_three) {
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
        if (num_three < INDEX_NUMBER_THREE_MIN) {
            indexNumberThreeChange = indexNumberThree;
        } else {
            indexNumberThreeChange = num_three;
        }
    }


    public static void calculate(List<KLineEntity> dataList) {
        calculate(dataList, indexNumberOneChange, indexNumberTwoChange, indexNumberThreeChange);
    }

    private static void calculate(List<KLineEntity> dataList, int day1, int day2, int day3) {


        int size = dataList.size();
        double[] close = new double[size];

        // Each average field is pre-filled with the close, so if a library call does not succeed,
        // that field shows the close.
        for (int i = 0; i < size; i++) {
            KLineEntity entity = dataList.get(i);
            close[i] = entity.getClosePrice();
            entity.maOne = entity.getClosePrice();
            entity.maTwo = entity.getClosePrice();
            entity.maThree = entity.getClosePrice();
        }

        double[] out = new double[size];
        MInteger begin = new MInteger();
        MInteger end = new MInteger();
        Core c = new Core();

        RetCode retCode = c.sma(0, size - 1, close, day1, begin, end, out);
        // A simple average's lookback is one less than its period, so with day1=5 bar 4 reads
        // out[0], the mean of closes 0 to 4.
        int lookBack = c.smaLookback(day1);

        if (RetCode.Success == retCode) {
            for (int i = 0; i < size; i++) {
                KLineEntity entity = dataList.get(i);
                if (i < lookBack) {
                    entity.maOne = Float.MIN_VALUE;
                } else {
                    entity.maOne = (float) out[i - lookBack];
                }
            }
        }

        // out is reused here; the previous loop has already copied its values into the entities,
        // so this call may overwrite it.
        retCode = c.sma(0, size - 1, close, day2, begin, end, out);
        lookBack = c.smaLookback(day2);
        if (RetCode.Success == retCode) {
            for (int i = 0; i < size; i++) {
                KLineEntity entity = dataList.get(i);
                if (i < lookBack) {
                    entity.maTwo = Float.MIN_VALUE;
                } else {
                    entity.maTwo = (float) out[i - lookBack];
                }
            }
        }

        retCode = c.sma(0, size - 1, close, day3, begin, end, out);
        lookBack = c.smaLookback(day3);
        if (RetCode.Success == retCode) {
            for (int i = 0; i < size; i++) {
                KLineEntity entity = dataList.get(i);
                if (i < lookBack) {
                    entity.maThree = Float.MIN_VALUE;
                } else {
                    entity.maThree = (float) out[i - lookBack];
                }
            }
        }
    }
}
