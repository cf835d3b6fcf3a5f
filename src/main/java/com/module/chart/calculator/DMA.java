/*
 * Computes the DMA indicator for a list of bars and writes two values onto each entity. dma_dif is
 * the short moving average of the close minus the long one, and dma_ama is a moving average of
 * that difference. The three periods sit in static fields shared by every caller: initIndexData
 * replaces them, and the public calculate reads them, so a change takes effect on the next
 * calculate. Bars too early for a full window get Float.MIN_VALUE as a no-value marker.
 */
package com.module.chart.calculator;

import com.module.chart.Enum.IndexStatus;
import com.module.chart.entity.KLineEntity;

import java.util.List;

public class DMA {
    public static final int INDEX = IndexStatus.DMA.getIndex();

    public static final String DMA_ONE = "DMA_ONE";
    public static final String DMA_TWO = "DMA_TWO";
    public static final String DMA_THREE = "DMA_THREE";

    public static final int INDEX_NUMBER_ONE_MIN = 2;
    public static final int INDEX_NUMBER_ONE_MAX = 40;
    public static final int INDEX_NUMBER_TWO_MIN = 2;
    public static final int INDEX_NUMBER_TWO_MAX = 40;
    public static final int INDEX_NUMBER_THREE_MIN = 2;
    public static final int INDEX_NUMBER_THREE_MAX = 60;

    public static final int indexNumberOne = 10;
    public static final int indexNumberTwo = 40;
    public static final int indexNumberThree = 10;
    public static int indexNumberOneChange = indexNumberOne;
    public static int indexNumberTwoChange = indexNumberTwo;
    public static int indexNumberThreeChange = indexNumberThree;

    /**
     * Only the lower bound is checked: a value below the minimum falls back to its default, and
     * any other value is stored as given.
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


    /**
     * N1 is the short window, N2 the long one and N the window for averaging the difference; all
     * three sums slide in one pass, so each bar costs constant time.
     */
    private static void calculate(List<KLineEntity> dataList, int N1, int N2, int N) {


        int size = dataList.size();
        float nSum1 = 0;
        float nSum2 = 0;
        float nSumAma = 0;
        float[] arryDDD = new float[size];

        for (int i = 0; i < size; i++) {

            KLineEntity entity = dataList.get(i);
            nSum1 += entity.getClosePrice();

            // nSum2 starts collecting at bar N2-N1 and drops the bar N1 back once that bar lies in
            // its window, so it holds exactly N1 closes by bar N2-1; with 10 and 40 it covers bars
            // 30 to 39 at bar 39.
            if (i >= N2 - N1) {

                int nOldIndex = i - N1;
                nSum2 += entity.getClosePrice();

                if (nOldIndex >= Math.max(0, N2 - N1)) {
                    nSum2 -= dataList.get(nOldIndex).getClosePrice();
                }

            }

            // nSum1 has collected every close so far; dropping bar i-N2 from here on keeps it at
            // the last N2 closes, and bar N2-1 itself drops nothing because its index is negative.
            if (i >= N2 - 1) {

                int nOldIndex = i - N2;
                if (nOldIndex >= 0) {
                    nSum1 -= dataList.get(nOldIndex).getClosePrice();
                }

                arryDDD[i] = nSum2 / N1 - nSum1 / N2;
                nSumAma += arryDDD[i];

                entity.dma_dif = arryDDD[i];


                // nSumAma gathers differences from bar N2-1, so the first full window ends at bar
                // N2+N-2; with 40 and 10, bar 48 averages bars 39 to 48 and bar 49 starts dropping
                // bar 39.
                if (i >= N2 + N - 2) {
                    nOldIndex = i - N;
                    if (nOldIndex >= N2 - 1) {
                        nSumAma -= arryDDD[nOldIndex];
                    }

                    entity.dma_ama = nSumAma / N;

                } else {
                    entity.dma_ama = Float.MIN_VALUE;
                }

            } else {
                entity.dma_dif = Float.MIN_VALUE;

                entity.dma_ama = Float.MIN_VALUE;

            }

        }

    }
}
