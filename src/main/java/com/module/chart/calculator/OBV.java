/*
 * Computes on-balance volume and stores it in obv. It is a running total that adds the bar's
 * volume when the close rises and subtracts it when the close falls. It then stores the n-bar
 * moving average of that total in maobv. The period is a static field set by initIndexData.
 */
package com.module.chart.calculator;

import com.module.chart.Enum.IndexStatus;
import com.module.chart.entity.KLineEntity;

import java.util.List;

public class OBV {


    public static final int INDEX = IndexStatus.OBV.getIndex();

    public static final String OBV_ONE = "OBV_ONE";

    public static final int INDEX_NUMBER_ONE_MIN = 2;
    public static final int INDEX_NUMBER_ONE_MAX = 100;

    public static final int indexNumberOne = 30;

    public static int indexNumberOneChange = indexNumberOne;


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
        float obv = 0;

        for (int i = 0; i < size; i++) {

            KLineEntity entity = dataList.get(i);

            // The first bar starts the total at 0, and an unchanged close leaves the total as it
            // is.
            if (i == 0) {
                obv = 0;
            } else {

                if (entity.getClosePrice() > dataList.get(i - 1).getClosePrice()) {
                    obv += entity.getVolume();
                } else if (entity.getClosePrice() < dataList.get(i - 1).getClosePrice()) {
                    obv -= entity.getVolume();
                }
            }
            entity.obv = obv;
        }


        float sum = 0.0f;


        for (int j = 0; j < size; j++) {

            KLineEntity entity = dataList.get(j);

            // Before n bars exist, the average is taken over all bars so far; with n=30, bar 9
            // averages bars 0 to 9.
            if (j < n - 1) {
                sum += entity.getOBV() ;
                entity.maobv = sum / (j + 1);
            } else {
                // From bar n-1 on, the window sum is rebuilt from scratch on each bar, reading
                // back the obv values set in the first loop.
                sum = 0.0f;
                for (int k = j - n + 1; k <= j; k++) {
                    sum +=  dataList.get(k).getOBV();
                }
                entity.maobv = sum / n;
            }

        }
    }


}
