/*
 * Computes the KDJ stochastic indicator in one pass over the bars. Each bar's rsv places the close
 * between the highest high and lowest low of the last N bars on a 0 to 100 scale. K smooths rsv, D
 * smooths K, and J is 3K minus 2D held within 0 to 100. K and D carry from bar to bar, so the list
 * must be in time order. Bars before N-1 get Float.MIN_VALUE, though K and D still evolve through
 * them.
 */
package com.module.chart.calculator;

import com.module.chart.Enum.IndexStatus;
import com.module.chart.entity.KLineEntity;

import java.util.List;

public class KDJ {

    public static final int INDEX = IndexStatus.KDJ.getIndex();

    public static final String KDJ_ONE = "KDJ_ONE";
    public static final String KDJ_TWO = "KDJ_TWO";
    public static final String KDJ_THREE = "KDJ_THREE";

    public static final int INDEX_NUMBER_ONE_MIN = 2;
    public static final int INDEX_NUMBER_ONE_MAX = 100;
    public static final int INDEX_NUMBER_TWO_MIN = 2;
    public static final int INDEX_NUMBER_TWO_MAX = 40;
    public static final int INDEX_NUMBER_THREE_MIN = 2;
    public static final int INDEX_NUMBER_THREE_MAX = 40;

    public static final int indexNumberOne = 9;
    public static final int indexNumberTwo = 3;
    public static final int indexNumberThree = 3;
    public static int indexNumberOneChange = indexNumberOne;
    public static int indexNumberTwoChange = indexNumberTwo;
    public static int indexNumberThreeChange = indexNumberThree;

    /**
     * A value below 2 falls back to its default; any other value is stored as given.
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


    private static void calculate(List<KLineEntity> dataList, int N, int M1, int M2) {

        float K = 0;
        float D = 0;
        float J = 0;

        for (int i = 0; i < dataList.size(); i++) {

            KLineEntity entity = dataList.get(i);

            final float closePrice = entity.getClosePrice();


            // The window is clipped at the first bar, so early bars use however many bars exist.
            int startIndex = i - N + 1;
            if (startIndex < 0) {
                startIndex = 0;
            }

            float max_N_Price = Float.MIN_VALUE;
            float min_N_Price = Float.MAX_VALUE;

            for (int index = startIndex; index <= i; index++) {
                max_N_Price = Math.max(max_N_Price, dataList.get(index).getHighPrice());
                min_N_Price = Math.min(min_N_Price, dataList.get(index).getLowPrice());
            }

            Float rsv = ((closePrice - min_N_Price) * 100 / (max_N_Price - min_N_Price));

            // A flat window, where high, low and close are all equal, gives 0 divided by 0; that
            // NaN is replaced by 0.
            if (rsv.isNaN()) {
                rsv = 0f;
            }

            // Both averages are seeded at 50 on the first bar, and that bar's rsv is not used; J
            // keeps its initial 0 there.
            if (i == 0) {
                D = 50;
                K = 50;

            } else {

                // The previous value is weighted by the period minus 1, giving a true weighted average.
                // With the defaults, K = (rsv + 2K)/3.
                K = (rsv + K * (M1 - 1)) / M1;

                // With the defaults, D = (2D + K)/3; starting from K = D = 50 with an rsv of 80, K
                // becomes 60, D becomes 53.33 and J becomes 73.33.
                D = (D * (M2 - 1) + K) / M2;

                J = (3 * K - 2 * D);

                if (J < 0) {
                    J = 0f;
                }

                if (J > 100) {
                    J = 100f;
                }

            }

            // The marker covers bars 0 to N-2, so with N=9 the first shown values are on bar 8.
            if (i < N - 1) {
                entity.k = Float.MIN_VALUE;
                entity.d = Float.MIN_VALUE;
                entity.j = Float.MIN_VALUE;
            } else {
                entity.k = K;
                entity.d = D;
                entity.j = J;
            }

        }


    }
}
