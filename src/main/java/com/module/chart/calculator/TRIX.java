/*
 * Computes TRIX from closing prices with Core.trix and stores it in each bar's trix field. It then
 * takes a simple moving average of that compact TRIX output with Core.sma and stores it in
 * trix_ma. Both outputs start at the first bar with enough history, so the lookbacks are summed to
 * map them back onto bars, and earlier bars get Float.MIN_VALUE. The periods come from static
 * fields set by initIndexData.
 */
package com.module.chart.calculator;

import com.module.chart.Enum.IndexStatus;
import com.module.chart.entity.KLineEntity;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;
import com.tictactec.ta.lib.RetCode;

import java.util.List;

/**
 * TRIX(n日‎)‎ - Triple Exponentially Smoothed Moving Average，三重指数平滑平均线 指标计算
 * 算法:1.求出MTR=EMA(EMA(EMA(CLOSE,N),N),N)三重指数平滑移动平均；2.求出MTR的一日百分比变化率TRIX=(MTR-昨日MTR)/昨日MTR*100；3.求TRIX的M日的简单算术移动平均，记为MATRIX。
 */

public class TRIX {
    public static final String TRIX_ONE = "TRIX_ONE";//三重指数平滑平均
    public static final String TRIX_TWO = "TRIX_TWO";
    public static final int INDEX = IndexStatus.TRIX.getIndex();//索引

    //跳转自定义指标选择的范围
    public static final int INDEX_NUMBER_ONE_MIN = 2;
    public static final int INDEX_NUMBER_ONE_MAX = 100;
    public static final int INDEX_NUMBER_TWO_MIN = 2;
    public static final int INDEX_NUMBER_TWO_MAX = 100;


    //默认参数
    public static final int indexNumberOne = 12;
    public static final int indexNumberTwo = 9;


    /**
     * Periods that calculate actually uses. initIndexData overwrites them.
     */
    public static int indexNumberOneChange = 12;
    public static int indexNumberTwoChange = 9;


    /**
     * 初始化指标参数
     * 切换指标时调用
     *
     * @param num_one 指标参数1
     * @param num_two 指标参数2
     */
    public static void initIndexData(int num_one, int num_two) {
        // Each value below 2 falls back to its default, and the maximum is not applied here.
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

    /**
     * 计算
     * <p>
     *
     * @param dataList
     */
    public static void calculate(List<KLineEntity> dataList) {
        calculate(dataList, indexNumberOneChange, indexNumberTwoChange);
    }

    /**
     * 计算
     *
     * @param dataList
     * @param timePeriod 时间参数
     */
    private static void calculate(List<KLineEntity> dataList, int timePeriod, int trixMaPeriod) {
        int size = dataList.size();
        double[] closePriceArray = new double[size];
        for (int i = 0; i < size; i++) {
            KLineEntity data = dataList.get(i);
            closePriceArray[i] = data.getClosePrice();
        }
        MInteger outBegIdx = new MInteger();
        MInteger outNbElement = new MInteger();
        double[] outReal = new double[size];
        Core c = new Core();
        // outReal[0] belongs to bar lookbackTotal, not to bar 0.
        RetCode retCode = c.trix(0, size - 1, closePriceArray, timePeriod, outBegIdx, outNbElement, outReal);
        // The lookback is read before the success check because the moving-average step below adds
        // to it.
        int lookbackTotal = c.trixLookback(timePeriod);
        // If trix fails, the trix fields keep whatever they held before.
        if (RetCode.Success == retCode) {
            for (int i = 0; i < size; i++) {
                KLineEntity entity = dataList.get(i);
                if (i < lookbackTotal) {
                    entity.trix = Float.MIN_VALUE;
                } else {
                    entity.trix = (float) outReal[i - lookbackTotal];
                }
            }
        }
        double[] outRealMa = new double[size];
        // The average runs over the compact TRIX array, so its own lookback stacks on top of the
        // TRIX lookback.
        RetCode retCodema = c.sma(0, size - 1, outReal, trixMaPeriod, outBegIdx, outNbElement, outRealMa);

        if (RetCode.Success == retCodema) {
            // Example: with a TRIX lookback of L and an average lookback of 8, bar L+8 reads
            // outRealMa[0], which is the mean of outReal[0..8].
            lookbackTotal += c.smaLookback(trixMaPeriod);
            for (int i = 0; i < size; i++) {
                KLineEntity entity = dataList.get(i);
                if (i < lookbackTotal) {
                    entity.trix_ma = Float.MIN_VALUE;
                } else {
                    entity.trix_ma = (float) outRealMa[i - lookbackTotal];
                }
            }
        }


    }

}
