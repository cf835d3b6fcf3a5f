/*
 * Computes a per-bar ATR as a simple moving average of true range over a period held in a static
 * field. initIndexData sets that period and the public calculate reads it, so the period in effect
 * is whatever the last init call left, shared by all callers.
 */
package com.module.chart.calculator;

import com.module.chart.Enum.IndexStatus;
import com.module.chart.entity.KLineEntity;

import java.util.List;

public class ATR {
    public final static int INDEX  = IndexStatus.ATR.getIndex();
    public final static String ATR_ONE = "ATR_ONE";

    //指标所在区域的标记们（设置这东西意味着可以去修改他们达到目标效果）
    public static final int INDEX_NUMBER_ONE_MIN = 2, INDEX_NUMBER_ONE_MAX = 100;
    public static final int indexNumberOne = 14;

    //修改后的参数们
    public static int indexNumberOneChange = 14;


    //初始化参数们
    public static void initIndexData(int num_one){

        // Periods under 2 revert to the default 14.
        if(num_one<INDEX_NUMBER_ONE_MIN){
            indexNumberOneChange = indexNumberOne;
        }else{
            indexNumberOneChange = num_one;
        }

    }


    //设置用于排除参数的计算的方法
    public static void calculate(List<KLineEntity> dataList) {
        calculate(dataList,indexNumberOneChange);
    }

    //真正计算实现的方法
    private static void calculate(List<KLineEntity> dataList, int period){
        float[] tr = new float[dataList.size()];
        float atrSum = 0;
        for (int i = 0; i < dataList.size(); i++) {
            KLineEntity data = dataList.get(i);
            if (i == 0) {
                // The first bar has no previous close, so only its high-low span counts.
                tr[i] = Math.abs(data.getHighPrice() - data.getLowPrice());
            } else {
                float highLowRange = Math.abs(data.getHighPrice() - data.getLowPrice());
                float highCloseRange = Math.abs(data.getHighPrice() - dataList.get(i-1).getClosePrice());
                float lowCloseRange = Math.abs(dataList.get(i-1).getClosePrice() - data.getLowPrice());
                tr[i] = Math.max(Math.max(highLowRange, highCloseRange), lowCloseRange);
            }
            atrSum += tr[i];
            data.tr=tr[i];


            //数据不足一个周期时填充占位值
            if(i<period-1){
                // Float.MIN_VALUE is the smallest positive float, not a negative number.
                data.atr = Float.MIN_VALUE;
            }
            else {
                // This is a sliding sum of the last period ranges. With period 3 and ranges 2, 4,
                // 6, 8, bar 2 gives 12/3=4, and bar 3 drops the 2 and gives 18/3=6.
                int startIndex = i - period ;
                if (startIndex >= 0) {
                    atrSum -= tr[startIndex];
                }
                data.atr = atrSum / period;
            }

        }

    }
}
