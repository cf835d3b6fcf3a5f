/*
 * Builds a stochastic of RSI from closing prices with TA-Lib in four stages. It takes the RSI over
 * timePeriod, then the rolling min and max of that RSI over timePeriod2, then the position of each
 * RSI within its range scaled to 0–100. That result is averaged over slowKPeriod into stochrsi,
 * and the average is averaged again over slowDPeriod into stochrsi_ma. Each stage takes the
 * compact output of the stage before it, so the lookbacks of all stages are summed to map results
 * back to bars. Bars before that sum get Float.MIN_VALUE.
 */
package com.module.chart.calculator;

import com.module.chart.Enum.IndexStatus;
import com.module.chart.entity.KLineEntity;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;

import java.util.List;

/**
 <b>Description : <b/>StochRSI 指标计算
 * <p>
 */

public class StochRSI {
    public static final String StochRSI_ONE = "StochRSI_ONE";
    public static final String StochRSI_TWO = "StochRSI_TWO";
    public static final String StochRSI_THREE = "StochRSI_THREE";
    public static final String StochRSI_FOUR = "StochRSI_FOUR";
    public static final int INDEX = IndexStatus.StochRSI.getIndex();//索引

    //跳转自定义指标选择的范围
    public static final int INDEX_NUMBER_ONE_MIN = 2;
    public static final int INDEX_NUMBER_ONE_MAX = 100;
    public static final int INDEX_NUMBER_TWO_MIN = 2;
    public static final int INDEX_NUMBER_TWO_MAX = 100;
    public static final int INDEX_NUMBER_THREE_MIN = 2;
    public static final int INDEX_NUMBER_THREE_MAX = 50;
    public static final int INDEX_NUMBER_FOUR_MIN = 2;
    public static final int INDEX_NUMBER_FOUR_MAX = 50;


    //默认参数
    public static final int indexNumberOne = 14;
    public static final int indexNumberTwo = 14;
    public static final int indexNumberThree = 3;
    public static final int indexNumberFour = 3;

    /**
     * Periods that calculate actually uses. initIndexData overwrites them.
     */
    public static int indexNumberOneChange = 14;
    public static int indexNumberTwoChange = 14;
    public static int indexNumberThreeChange = 3;
    public static int indexNumberFourChange = 3;


    /**
     * 初始化指标参数
     * 切换指标时调用
     *
     * @param num_one   指标参数1
     * @param num_two   指标参数2
     * @param num_three 指标参数3
     * @param num_four  指标参数4
     */
    public static void initIndexData(int num_one, int num_two, int num_three, int num_four) {
        // Each value below 2 falls back to its default, and the upper bounds are not applied here.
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
        if (num_four < INDEX_NUMBER_FOUR_MIN) {
            indexNumberFourChange = indexNumberFour;
        } else {
            indexNumberFourChange = num_four;
        }
    }

    /**
     * 计算
     *
     * @param dataList
     */
    public static void calculate(List<KLineEntity> dataList) {
        calculate(dataList, indexNumberOneChange, indexNumberTwoChange, indexNumberThreeChange, indexNumberFourChange);
    }

    /**
     * 计算
     *
     * @param dataList
     * @param timePeriod 时间参数
     */
    private static void calculate(List<KLineEntity> dataList, int timePeriod, int timePeriod2, int slowKPeriod, int slowDPeriod) {
        int size = dataList.size();
        double[] closePriceArray = new double[size];
        for (int i = 0; i < size; i++) {
            KLineEntity data = dataList.get(i);
            closePriceArray[i] = data.getClosePrice();
        }
        MInteger outBegIdx = new MInteger();
        MInteger outNbElement = new MInteger();
        Core core = new Core();
        double[] outReal = new double[size];
        // outReal is compact: it holds outNbElement.value RSI values, and outReal[0] belongs to
        // bar lookbackRsi.
        core.rsi(0, size - 1, closePriceArray, timePeriod, outBegIdx, outNbElement, outReal);
        int lookbackRsi = core.rsiLookback(timePeriod);

        // These arrays are sized to the RSI count. minMax then overwrites outBegIdx and
        // outNbElement, so the RSI count is not available after this call.
        double[] outMin = new double[outNbElement.value];
        double[] outMax = new double[outNbElement.value];
        // outMin[k] and outMax[k] are the extremes of the window that ends at outReal[k +
        // lookbackMinMax], which is why the loop below offsets outReal by lookbackMinMax.
        core.minMax(0, outNbElement.value - 1, outReal, timePeriod2, outBegIdx, outNbElement, outMin, outMax);
        int lookbackMinMax = core.minMaxLookback(timePeriod2);

        // 后续计算均按minMax输出的元素个数
        int count = outNbElement.value;
        double[] fastDStochRsi = new double[count];
        for (int i = 0; i < outNbElement.value; i++) {
            // The stochastic is (RSI − min) / (max − min) × 100 over timePeriod2 RSI values. A
            // flat window gives 0/0 = NaN, which is treated as 0 so the smoothed lines do not
            // become NaN.
            fastDStochRsi[i] = (outReal[i + lookbackMinMax] - outMin[i]) / (outMax[i] - outMin[i]) * 100;
            if (Double.isNaN(fastDStochRsi[i])) {
                fastDStochRsi[i] = 0;
            }
        }
        double[] outSlowK = new double[count];
        // outSlowK[0] is the average that ends at fastDStochRsi index smaLookback(slowKPeriod).
        core.sma(0, count - 1, fastDStochRsi, slowKPeriod, outBegIdx, outNbElement, outSlowK);
        // Example with the defaults 14, 14 and 3: if the lookbacks are 14, 13 and 2, then bars 0
        // to 28 get the marker and bar 29 reads outSlowK[0].
        int lookback = lookbackMinMax + lookbackRsi + core.smaLookback(slowKPeriod);
        for (int i = 0; i < size; i++) {
            KLineEntity entity = dataList.get(i);
            if (i < lookback) {
                entity.stochrsi = Float.MIN_VALUE;
            } else {
                entity.stochrsi = (float) outSlowK[i - lookback];
            }
        }
        double[] outSlowD = new double[count];
        // Smooths slowK again over slowDPeriod to give the second line.
        core.sma(0, count - 1, outSlowK, slowDPeriod, outBegIdx, outNbElement, outSlowD);

        // Continuing the example, a further lookback of 2 makes bar 31 the first bar with a
        // stochrsi_ma value.
        lookback += core.smaLookback(slowDPeriod);
        for (int i = 0; i < size; i++) {
            KLineEntity entity = dataList.get(i);
            if (i < lookback) {
                entity.stochrsi_ma = Float.MIN_VALUE;
            } else {
                entity.stochrsi_ma = (float) outSlowD[i - lookback];
            }
        }

    }


}
