/*
 * Computes MACD in one forward pass over the bars. It builds a short and a long exponential
 * average of the close, their difference dif, dea as an exponential average of dif, and macd as
 * twice dif minus dea. All three averages carry state between bars, so the list must be in time
 * order. Every bar gets a value, with no warm-up marker. Periods come from static fields that
 * initIndexData sets.
 */
package com.module.chart.calculator;

import com.module.chart.Enum.IndexStatus;
import com.module.chart.entity.KLineEntity;

import java.util.List;

public class MACD {

    public static final int INDEX = IndexStatus.MACD.getIndex();

    public static final String MACD_ONE = "MACD_ONE";
    public static final String MACD_TWO = "MACD_TWO";
    public static final String MACD_THREE = "MACD_THREE";

    public static final int INDEX_NUMBER_ONE_MIN = 2;
    public static final int INDEX_NUMBER_ONE_MAX = 40;
    public static final int INDEX_NUMBER_TWO_MIN = 2;
    public static final int INDEX_NUMBER_TWO_MAX = 40;
    public static final int INDEX_NUMBER_THREE_MIN = 2;
    public static final int INDEX_NUMBER_THREE_MAX = 60;

    public static final int indexNumberOne = 12;
    public static final int indexNumberTwo = 26;
    public static final int indexNumberThree = 9;
    public static int indexNumberOneChange = indexNumberOne;
    public static int indexNumberTwoChange = indexNumberTwo;
    public static int indexNumberThreeChange = indexNumberThree;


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


    /**
     * ema12 and ema26 hold the averages for whatever _short and _long are passed, not fixed
     * periods of 12 and 26.
     */
    private static void calculate(List<KLineEntity> dataList, int _short, int _long, int m) {
        float ema12 = 0;
        float ema26 = 0;
        float dif;
        float dea = 0;
        float macd;

        for (int i = 0; i < dataList.size(); i++) {

            KLineEntity entity = dataList.get(i);
            final float closePrice = entity.getClosePrice();

            // Seeding both averages with the first close makes dif 0 on bar 0, while dea starts
            // from 0.
            if (i == 0) {
                ema12 = closePrice;
                ema26 = closePrice;
            } else {
                // Each step weights the new close by 2/(p+1); with p=12 that is (11 × previous + 2
                // × close) / 13.
                ema12 = (ema12 * (_short - 1) + closePrice * 2) / (_short + 1);
                ema26 = (ema26 * (_long - 1) + closePrice * 2) / (_long + 1);
            }


            dif = ema12 - ema26;
            dea = (dea * (m - 1) + dif * 2) / (m + 1);
            // Doubling scales the histogram bar; with dif 1.5 and dea 1.0, macd is 1.0.
            macd = (dif - dea) * 2;

            entity.dif = dif;
            entity.dea = dea;
            entity.macd = macd;

        }
    }
}
