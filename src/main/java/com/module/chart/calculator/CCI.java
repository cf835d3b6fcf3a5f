/*
 * Computes a CCI value per bar from the typical price (high+low+close)/3, a simple moving average
 * of closes, and a smoothed mean of the absolute gap between the close and that average. The
 * period comes from a static field set by initIndexData, and a null or empty list is left alone.
 */
package com.module.chart.calculator;

import com.module.chart.Enum.IndexStatus;
import com.module.chart.entity.KLineEntity;

import java.util.List;

public class CCI {
    public final static int INDEX = IndexStatus.CCI.getIndex();
    public final static String CCI_ONE = "CCI_ONE";

    //指标所在区域的标记们（设置这东西意味着可以去修改他们达到目标效果）
    public static final int INDEX_NUMBER_ONE_MIN = 2, INDEX_NUMBER_ONE_MAX = 100;
    public static final int indexNumberOne = 14;
    //修改后的参数们
    public static int indexNumberOneChange = 14;


    //初始化参数们
    public static void initIndexData(int num_one) {

        // Periods under 2 revert to the default 14.
        if (num_one < INDEX_NUMBER_ONE_MIN) {
            indexNumberOneChange = indexNumberOne;
        } else {
            indexNumberOneChange = num_one;
        }

    }


    //设置用于排除参数的计算的方法
    public static void calculate(List<KLineEntity> dataList) {
        calculate(dataList, indexNumberOneChange, 0);
    }

    private static void calculate(List<KLineEntity> dataList, int period, float defaults) {
        if (dataList != null && dataList.size() > 0) {
            float lastTr = 0;
            for (int i = 0; i < dataList.size(); i++) {
                KLineEntity entity = dataList.get(i);

                float ave = (entity.getHighPrice() + entity.getLowPrice() + entity.getClosePrice()) / 3;
                float sma;
                // Before the window fills, the average is 0 and the smoothing seed is |close|, so
                // these bars still get a value of typical price over 0.015*|close|; a zero close
                // gives infinity or NaN.
                if (i < period - 1) {
                    sma = defaults;
                    lastTr = Math.abs(entity.getClosePrice());
                } else {
                    sma = getSum(i - period + 1, i,dataList) / period;
                    float tr = Math.abs(entity.getClosePrice() - sma);
                    // Smoothing starts from the previous bar's |close| seed.
                    lastTr = getSMA(lastTr, tr, period);
                }
                // Example with period 2: bar 0 (high 11, low 9, close 10) gives 10/(0.015*10) ≈
                // 66.7. Bar 1 (13, 11, 12) has an average of 11, a gap of 1 and a smoothed value
                // of (10+1)/2=5.5, so (12-11)/(0.015*5.5) ≈ 12.1.
                entity.cci = (float) ((ave - sma) / (0.015 * lastTr));
            }
        }

    }


    /**
     * Sums closes from startIndex to endIndex inclusive.
     */
    private static float getSum(Integer startIndex, Integer endIndex,List<KLineEntity> dataList) {
        float sum = 0.0f;
        for (int i = startIndex; i <= endIndex; i++) {
            sum += dataList.get(i).getClosePrice();
        }
        return sum;
    }

    private static float getSMA(float perSAM, float sam, int weight) {
        // Weighted blend of ((weight-1)*previous + new) / weight.
        return 1.0f * (weight - 1) * perSAM / weight + 1.0f * sam / weight;
    }
}
