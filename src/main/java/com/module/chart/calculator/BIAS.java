package com.module.chart.calculator;

import com.module.chart.Enum.IndexStatus;
import com.module.chart.entity.KLineEntity;

import java.util.List;

/**
 * Computes three BIAS lines per bar: the percent gap between the close and a simple moving average
 * of closes, for three independent periods held in static fields. initIndexData sets the periods
 * and the public calculate reads them, so the settings are shared by all callers. Each period
 * keeps its own running sum, and the list is walked once.
 */
public class BIAS {
    public final static int INDEX = IndexStatus.BIAS.getIndex();
    public final static String BIAS_ONE = "BIAS_ONE", BIAS_TWO = "BIAS_TWO", BIAS_THREE = "BIAS_THREE";

    //指标所在区域的标记们（设置这东西意味着可以去修改他们达到目标效果）
    public static final int INDEX_NUMBER_ONE_MIN = 2, INDEX_NUMBER_ONE_MAX = 100;
    public static final int INDEX_NUMBER_TWO_MIN = 2, INDEX_NUMBER_TWO_MAX = 100;
    public static final int INDEX_NUMBER_THREE_MIN = 2, INDEX_NUMBER_THREE_MAX = 100;
    public static final int indexNumberOne = 6, indexNumberTwo = 12, indexNumberThree = 24;

    //修改后的参数们
    public static int indexNumberOneChange = 6, indexNumberTwoChange = 12, indexNumberThreeChange = 24;

    //初始化参数们
    public static void initIndexData(int num_one, int num_two, int num_three) {

        // Each period under 2 falls back to its own default (6, 12 or 24) independently of the
        // others.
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

    //设置用于排除参数的计算的方法
    public static void calculate(List<KLineEntity> dataList) {
        calculate(dataList, indexNumberOneChange, indexNumberTwoChange, indexNumberThreeChange);
    }

    private static void calculate(List<KLineEntity> dataList, int period1, int period2, int period3) {
        float bias1Sum = 0;
        float bias2Sum = 0;
        float bias3Sum = 0;
        for (int i = 0; i < dataList.size(); i++) {
            KLineEntity data = dataList.get(i);

            // All three sums add every close; each branch below then drops the close that has left
            // its own window.
            bias1Sum += data.getClosePrice();
            bias2Sum += data.getClosePrice();
            bias3Sum += data.getClosePrice();
            if (i < period1 - 1) {
                data.bias1 = Float.MIN_VALUE;
            } else {
                // At i = period-1, startIndex is -1, so nothing is removed and the sum covers
                // exactly the first period closes.
                int startIndex = i - period1;
                if (startIndex >= 0) {
                    bias1Sum -= dataList.get(startIndex).getClosePrice();
                }

                float ma_Sum = bias1Sum / period1;

                // Example: with period 3, closes 10, 11, 12 give an average of 11 and a bias of
                // (12-11)/11*100 ≈ 9.09. A zero average gives infinity or NaN, since float
                // division does not throw.
                data.bias1 = (data.getClosePrice() - ma_Sum) / ma_Sum * 100;
            }
            if (i < period2 - 1) {
                data.bias2 = Float.MIN_VALUE;
            } else {
                int startIndex = i - period2;
                if (startIndex >= 0) {
                    bias2Sum -= dataList.get(startIndex).getClosePrice();
                }
                float ma_Sum = bias2Sum / period2;
                data.bias2 = (data.getClosePrice() - ma_Sum) / ma_Sum * 100;
            }
            if (i < period3 - 1) {
                data.bias3 = Float.MIN_VALUE;
            } else {
                int startIndex = i - period3;
                if (startIndex >= 0) {
                    bias3Sum -= dataList.get(startIndex).getClosePrice();
                }

                float ma_Sum = bias3Sum / period3;
                data.bias3 = (data.getClosePrice() - ma_Sum) / ma_Sum * 100;
            }
        }


    }
}
