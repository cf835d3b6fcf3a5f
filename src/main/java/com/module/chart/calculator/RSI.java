/*
 * Computes three relative-strength lines from closing prices in one pass and stores them in rsi1,
 * rsi2 and rsi3, one line per period. For each line it keeps two running averages, one of upward
 * moves and one of absolute moves. Each average is updated as (avg·(n−1)+x)/n, and the line is 100
 * times the ratio of the two, so it lies between 0 and 100. The periods come from static fields
 * set by initIndexData. Bars before a full period, and bars where the ratio is undefined, get
 * Float.MIN_VALUE.
 */
package com.module.chart.calculator;

import com.module.chart.Enum.IndexStatus;
import com.module.chart.entity.KLineEntity;

import java.util.List;

/**
 * RSI-相对强弱指标 指标计算
 */

public class RSI {
    public static final String RSI_ONE = "RSI_ONE";//相对强弱指标线1
    public static final String RSI_TWO = "RSI_TWO";//相对强弱指标线2
    public static final String RSI_THREE = "RSI_THREE";//相对强弱指标线3
    public static final int INDEX = IndexStatus.RSI.getIndex();//索引

    //跳转自定义指标选择的范围
    public static final int INDEX_NUMBER_ONE_MIN = 2;
    public static final int INDEX_NUMBER_ONE_MAX = 100;
    public static final int INDEX_NUMBER_TWO_MIN = 2;
    public static final int INDEX_NUMBER_TWO_MAX = 100;
    public static final int INDEX_NUMBER_THREE_MIN = 2;
    public static final int INDEX_NUMBER_THREE_MAX = 100;


    //默认参数
    public static final int indexNumberOne = 6;
    public static final int indexNumberTwo = 12;
    public static final int indexNumberThree = 24;

    /**
     * Periods that calculate actually uses. initIndexData overwrites them, and they start equal to
     * the defaults.
     */
    public static int indexNumberOneChange = 6;
    public static int indexNumberTwoChange = 12;
    public static int indexNumberThreeChange = 24;



    /**
     * 初始化指标参数
     * 切换指标时调用
     * @param num_one  指标参数1
     * @param num_two  指标参数2
     * @param num_three  指标参数3
     */
    public static void initIndexData(int num_one,int num_two,int num_three){
        // A value below 2 falls back to its default, and the upper bounds are not applied here.
        // For example, initIndexData(0, 20, 1) gives 6, 20 and 24.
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

        if(num_three<INDEX_NUMBER_THREE_MIN){
            indexNumberThreeChange = indexNumberThree;
        }else{
            indexNumberThreeChange = num_three;
        }

    }
    /**
     * 计算有效数据
     *
     * @param dataList
     */
    public static void calculate(List<KLineEntity> dataList) {
        calculate(dataList, indexNumberOneChange, indexNumberTwoChange, indexNumberThreeChange);
    }

    /**
     * 计算有效数据
     *
     * @param dataList
     * @param period1 周期
     * @param period2 周期
     * @param period3 周期
     */
    private static void calculate(List<KLineEntity> dataList, int period1, int period2, int period3) {
        // The three lines are boxed Floats so that isNaN() can be called on them below.
        Float rsi1 = 0f;
        Float rsi2 = 0f;
        Float rsi3 = 0f;
        float rsiClose1 = 0f;
        float rsiClose2 = 0f;
        float rsiClose3 = 0f;
        float rsiMax1 = 0f;
        float rsiMax2 = 0f;
        float rsiMax3 = 0f;
        for (int i = 0; i < dataList.size(); i++) {
            KLineEntity curPoint = dataList.get(i);
            float closePrice = curPoint.getClosePrice();
            // The first bar has no previous close, so every accumulator starts from zero.
            if (i == 0) {
                rsi1 = 0f;
                rsi2 = 0f;
                rsi3 = 0f;
                rsiMax1 = 0f;
                rsiMax2 = 0f;
                rsiMax3 = 0f;
                rsiClose1 = 0f;
                rsiClose2 = 0f;
                rsiClose3 = 0f;
            } else {
                //closePrice是今天的数据
                float px = closePrice - dataList.get(i - 1).getClosePrice();
                // CLOSEUP is the gain, or 0 on a fall. CLOSEDOWN is the absolute change in either
                // direction, so the ratio is the gain divided by the total movement.
                float CLOSEUP = Math.max(0, px);
                float CLOSEDOWN = Math.abs(closePrice - dataList.get(i - 1).getClosePrice());
                // Worked example with period 6: a previous average of 2 and a gain of 8 give
                // (2·5+8)/6 = 3.
                rsiMax1 = (rsiMax1 * (period1 - 1) + CLOSEUP) / period1;
                rsiClose1 = (rsiClose1 * (period1 - 1) + CLOSEDOWN) / period1;
                // While every move so far has been zero, this is 0/0 = NaN, which the checks below
                // replace.
                rsi1 = 100 * (rsiMax1 / rsiClose1);

                rsiMax2 = (rsiMax2 * (period2 - 1) + CLOSEUP) / period2;
                rsiClose2 = (rsiClose2 * (period2 - 1) + CLOSEDOWN) / period2;
                rsi2 = 100 * (rsiMax2 / rsiClose2);

                rsiMax3 = (rsiMax3 * (period3 - 1) + CLOSEUP) / period3;
                rsiClose3 = (rsiClose3 * (period3 - 1) + CLOSEDOWN) / period3;
                rsi3 = 100 * (rsiMax3 / rsiClose3);
            }
            // Masking happens after the update, so the accumulators keep running through the
            // warm-up. With period 6, bars 0 to 4 are masked and bar 5 is the first shown.
            if (i < period1-1) {
                rsi1 = Float.MIN_VALUE;
            }
            // Catches the 0/0 case from flat prices.
            if (rsi1.isNaN()) {
                rsi1 = Float.MIN_VALUE;
            }

            if (i < period2-1) {
                rsi2 = Float.MIN_VALUE;
            }
            if (rsi2.isNaN()) {
                rsi2 = Float.MIN_VALUE;
            }
            if (i < period3-1) {
                rsi3 = Float.MIN_VALUE;
            }
            if (rsi3.isNaN()) {
                rsi3 = Float.MIN_VALUE;
            }
            curPoint.rsi1 = rsi1;
            curPoint.rsi2 = rsi2;
            curPoint.rsi3 = rsi3;

        }
    }


}
