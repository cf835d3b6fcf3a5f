/*
 * Computes a rate-of-change line from closing prices with TA-Lib's Core.roc and writes it to each
 * KLineEntity's roc field. It then writes a trailing simple average of that line to rocma. The
 * public calculate reads the period fields that initIndexData sets, so non-default periods take
 * effect only after initIndexData has run. Bars that TA-Lib cannot yet fill get Float.MIN_VALUE
 * instead of a value.
 */
package com.module.chart.calculator;

import com.module.chart.Enum.IndexStatus;
import com.module.chart.entity.KLineEntity;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;
import com.tictactec.ta.lib.RetCode;

import java.util.List;

/**
 * ROC - Rate of Change，变化率指标 指标计算
 * 算法:1.求出收盘价的N日变化率ROC；2.求ROC的M日的简单算术移动平均，记为ROCMA。
 */

public class ROC {
    public static final String ROC_ONE = "ROC_ONE";//变化率
    public static final String ROC_TWO = "ROC_TWO";
    public static final int INDEX = IndexStatus.ROC.getIndex();//索引

    //跳转自定义指标选择的范围
    public static final int INDEX_NUMBER_ONE_MIN = 2;
    public static final int INDEX_NUMBER_ONE_MAX = 100;
    public static final int INDEX_NUMBER_TWO_MIN = 2;
    public static final int INDEX_NUMBER_TWO_MAX = 50;


    //默认参数
    public static final int indexNumberOne = 12;
    public static final int indexNumberTwo = 6;

    /**
     * Periods that calculate actually uses. They are shared static state, start equal to the
     * defaults and are overwritten by initIndexData.
     */
    public static int indexNumberOneChange = 12;
    public static int indexNumberTwoChange = 6;




    /**
     * 初始化指标参数
     * 切换指标时调用
     * @param num_one  指标参数1
     * @param num_two  指标参数2
     */
    public static void initIndexData(int num_one,int num_two){
        // Only the lower bound is enforced here: initIndexData(1, 10) gives periods 12 and 10,
        // while 150 is stored as is.
        if(num_one<INDEX_NUMBER_ONE_MIN){
            indexNumberOneChange = indexNumberOne;
        }else{
            indexNumberOneChange = num_one;
        }

        if(num_two<INDEX_NUMBER_TWO_MIN){
            indexNumberTwoChange = indexNumberTwo;
        }else{
            indexNumberTwoChange = num_two;
        }


    }
    /**
     * 计算
     *
     * @param dataList
     */
    public static void calculate(List<KLineEntity> dataList) {
        calculate(dataList,indexNumberOneChange, indexNumberTwoChange);
    }

    /**
     * 计算
     *
     * @param dataList
     * @param optInTimePeriod 周期
     * @param day 天数
     */
    private static void calculate(List<KLineEntity> dataList,int optInTimePeriod, int day) {
        int size = dataList.size();
        float[] closePriceArray = new float[size];
        for (int i = 0; i < size; i++) {
            KLineEntity data = dataList.get(i);
            closePriceArray[i] = data.getClosePrice();
        }
        double[] outReal = new double[size];
        MInteger outBegIdx = new MInteger();
        MInteger outNbElement = new MInteger();
        Core c = new Core();
        // Runs over the whole series. The result is compact: outReal[0] holds the value for the
        // first bar with enough history, not for bar 0.
        RetCode retCode = c.roc(0, size - 1, closePriceArray, optInTimePeriod, outBegIdx, outNbElement, outReal);
        // If roc fails, the roc fields keep whatever they held before, and the ROCMA loop below
        // still reads them.
        if (RetCode.Success == retCode) {
            // Shifts the compact output onto bars: with a lookback of 12, bars 0 to 11 get the
            // marker and bar 12 reads outReal[0].
            int lookbackTotal = c.rocLookback(optInTimePeriod);
            for (int j = 0; j < size; j++) {
                KLineEntity entity = dataList.get(j);
                if (j < lookbackTotal) {
                    entity.roc = Float.MIN_VALUE;
                } else {
                    entity.roc = (float) outReal[j - lookbackTotal];
                }
            }
        }
        // 计算ROCMA
        float rocSum = 0;
        // Averages the last day values that getROC returns. Before a full window exists it
        // averages all bars so far: with day 6, bar 2 is the sum of bars 0 to 2 divided by 3.
        // Marker values from the warm-up bars enter these sums.
        for (int i = 0; i < size; i++) {
            KLineEntity kLineEntity = dataList.get(i);
            float rocma;
            if (i < day - 1) {
                rocSum += kLineEntity.getROC();
                rocma = rocSum / (i + 1);
            } else {
                // From bar day-1 on, the sum is rebuilt from scratch over bars i-day+1 to i, so
                // each bar costs day additions.
                rocSum = 0;
                for (int j = i - day + 1; j <= i; j++) {
                    rocSum += dataList.get(j).getROC();
                }
                rocma = rocSum / day;
            }
            kLineEntity.rocma = rocma;
        }
    }

}
