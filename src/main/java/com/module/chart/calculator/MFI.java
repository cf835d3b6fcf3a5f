/*
 * Computes the money flow index for each bar by passing high, low, close and volume arrays to the
 * TA-Lib Core with one period. The library's packed output is shifted back by its lookback, and
 * earlier bars get Float.MIN_VALUE. The period is a static field that initIndexData sets and the
 * public calculate reads.
 */
package com.module.chart.calculator;

import com.module.chart.Enum.IndexStatus;
import com.module.chart.entity.KLineEntity;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;
import com.tictactec.ta.lib.RetCode;

import java.util.List;

public class MFI {


    public static final int INDEX = IndexStatus.MFI.getIndex();

    public static final String MFI_ONE = "MFI_ONE";

    public static final int INDEX_NUMBER_ONE_MIN = 2;
    public static final int INDEX_NUMBER_ONE_MAX = 300;

    public static final int indexNumberOne = 14;

    public static int indexNumberOneChange = indexNumberOne;


    /**
     * A value below 2 falls back to the default of 14; any other value is stored as given.
     */
    public static void initIndexData(int num_one) {
        if (num_one < INDEX_NUMBER_ONE_MIN) {
            indexNumberOneChange = indexNumberOne;
        } else {
            indexNumberOneChange = num_one;
        }
    }

    public static void calculate(List<KLineEntity> dataList) {
        calculate(dataList, indexNumberOneChange);
    }


    private static void calculate(List<KLineEntity> dataList, int n) {

        int size = dataList.size();
        double high[] = new double[size];
        double low[] = new double[size];
        double close[] = new double[size];
        double vol[] = new double[size];

        for (int i = 0; i < size; i++) {
            high[i] = dataList.get(i).getHighPrice();
            low[i] = dataList.get(i).getLowPrice();
            close[i] = dataList.get(i).getClosePrice();
            vol[i] = dataList.get(i).getVolume();
        }

        MInteger begin = new MInteger();
        MInteger end = new MInteger();
        double mfi_out[] = new double[size];
        Core c = new Core();
        RetCode retCode = c.mfi(0, size - 1, high, low, close, vol, n, begin, end, mfi_out);

        // If the call does not succeed, mfi on every bar keeps its earlier value.
        if (RetCode.Success == retCode) {

            int lookBack = c.mfiLookback(n);

            for (int i = 0; i < size; i++) {
                KLineEntity entity = dataList.get(i);
                if (i < lookBack) {
                    entity.mfi = Float.MIN_VALUE;
                } else {
                    // With a lookback of 14, bar 14 reads mfi_out[0] and bar 15 reads mfi_out[1].
                    entity.mfi = (float) mfi_out[i - lookBack];
                }
            }
        }
    }

}
