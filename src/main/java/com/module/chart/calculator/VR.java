/*
 * Computes a volume ratio for each bar from the vr_period bars before it, and stores it in vr.
 * Volume on up bars plus half the volume on flat bars is divided by volume on down bars plus half
 * the flat volume, then multiplied by 100. The values are also copied into a full-length array,
 * which Core.sma averages over vrMa_period into vr_ma. The periods come from static fields set by
 * initIndexData. Bars without a defined ratio or a full average get Float.MIN_VALUE.
 */
package com.module.chart.calculator;

import com.module.chart.Enum.IndexStatus;
import com.module.chart.entity.KLineEntity;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;
import com.tictactec.ta.lib.RetCode;

import java.util.List;

/**
 <b>Description : <b/>VR 指标计算
 * <p>
 */

public class VR {
    public static final String VR_ONE = "VR_ONE";
    public static final String VR_TWO = "VR_TWO";
    public static final int INDEX = IndexStatus.VR.getIndex();//索引

    //跳转自定义指标选择的范围
    public static final int INDEX_NUMBER_ONE_MIN = 2;
    public static final int INDEX_NUMBER_ONE_MAX = 100;
    public static final int INDEX_NUMBER_TWO_MIN = 2;
    public static final int INDEX_NUMBER_TWO_MAX = 100;

    //默认参数
    public static final int indexNumberOne = 26;
    public static final int indexNumberTwo = 6;

    /**
     * Periods that calculate actually uses. initIndexData overwrites them.
     */
    public static int indexNumberOneChange = 26;
    public static int indexNumberTwoChange = 6;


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
     * @param vr_period 周期
     * @param vrMa_period 周期2
     */
    private static void calculate(List<KLineEntity> dataList, int vr_period, int vrMa_period) {
        int size = dataList.size();
        // outReal has one slot per bar, with 0 wherever no ratio exists, so the moving-average
        // input stays aligned with the bars.
        double[] outReal = new double[size];
        int dayCount = 0;
        for (int i = 0; i < size; i++) {
            KLineEntity entity = dataList.get(i);
            // A window needs vr_period earlier bars. Until then the bar gets the marker and 0 in
            // outReal.
            if (i < vr_period) {
                entity.vr = Float.MIN_VALUE;
                outReal[i] = (double) 0;
                continue;
            } else {
                dayCount = i - vr_period;
            }
            float vs = 0;
            float vl = 0;
            float ve = 0;
            // The window is bars i-vr_period to i-1, so the current bar is excluded. With
            // vr_period 26, bar 26 uses bars 0 to 25.
            for (int index = dayCount; index < i; index++) {
                float close = dataList.get(index).getClosePrice();
                float open = dataList.get(index).getOpenPrice();
                float volume = dataList.get(index).getVolume();
                if (close > open) {
                    vs += volume;
                } else if (close < open) {
                    vl += volume;
                } else {
                    ve += volume;
                }
            }
            // The denominator is zero when the window holds no down or flat volume. Such a bar
            // gets the marker, and 0 enters the average.
            if (vl + ve / 2 == 0) {
                entity.vr = Float.MIN_VALUE;
                outReal[i] = (double) 0;
                continue;
            }
            // Worked example: vs 300, vl 100 and ve 50 give (300+25)/(100+25)·100 = 260.
            float vr = ((vs + ve / 2) / (vl + ve / 2)) * 100;
            outReal[i] = entity.vr = vr;
        }
        MInteger outBegIdx = new MInteger();
        MInteger outNbElement = new MInteger();
        Core c = new Core();
        double[] outRealMa = new double[size];
        RetCode retCode = c.sma(0, size - 1, outReal, vrMa_period, outBegIdx, outNbElement, outRealMa);
        if (RetCode.Success == retCode) {
            // Averages that reach back into the vr_period warm-up bars get the marker.
            int lookbackTotal = c.smaLookback(vrMa_period);
            for (int i = 0; i < size; i++) {
                KLineEntity entity = dataList.get(i);
                // Because outReal starts at bar 0, outRealMa[0] belongs to bar lookbackTotal. With
                // periods 26 and 6 and a lookback of 5, bar 31 is the first with a value, and it
                // averages bars 26 to 31.
                if (i < vr_period + lookbackTotal) {
                    entity.vr_ma = Float.MIN_VALUE;
                } else {
                    entity.vr_ma = (float) outRealMa[i - lookbackTotal];
                }
            }
        }
    }


}
