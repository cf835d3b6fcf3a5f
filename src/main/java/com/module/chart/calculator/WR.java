/*
 * Computes two Williams %R lines for each bar, over windows of step1 and step2 bars ending at that
 * bar, and stores them in wr1 and wr2. Each line is (highest high − close)·100/(highest high −
 * lowest low), so a close at the high gives 0 and a close at the low gives 100. Each window is
 * rescanned from scratch for every bar. Bars before a full window, or with a 0/0 result, get
 * Float.MIN_VALUE. The periods come from static fields set by initIndexData.
 */
package com.module.chart.calculator;

import com.module.chart.Enum.IndexStatus;
import com.module.chart.entity.KLineEntity;

import java.util.List;

/**
 <b>Description : <b/>威廉指标
 * <p>
 */

public class WR {
    public static final String WR_ONE = "WR_ONE";
    public static final String WR_TWO = "WR_TWO";
    public static final int INDEX = IndexStatus.WR.getIndex();//索引

    //跳转自定义指标选择的范围
    public static final int INDEX_NUMBER_ONE_MIN = 2;
    public static final int INDEX_NUMBER_ONE_MAX = 100;
    public static final int INDEX_NUMBER_TWO_MIN = 2;
    public static final int INDEX_NUMBER_TWO_MAX = 100;


    //默认参数
    public static final int indexNumberOne = 10;
    public static final int indexNumberTwo = 6;


    /**
     * Periods that calculate actually uses. initIndexData overwrites them.
     */
    public static int indexNumberOneChange = 10;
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
     * @param step1 周期
     * @param step2 周期2
     */
    private static void calculate(List<KLineEntity> dataList, int step1, int step2) {
        for (int i = 0; i < dataList.size(); i++) {
            KLineEntity entity = dataList.get(i);
            float hn = 0;
            // The starting values make the first bar's high and low win the first comparisons.
            float ln = Float.MAX_VALUE;
            float lc = 0;

            // The window runs from i-step1+1 to i, clamped at 0 for early bars. With step1 10, bar
            // 12 scans bars 3 to 12.
            for (int j = i - step1 + 1 < 0 ? 0 : i - step1 + 1; j <= i; j++) {
                hn = Math.max(hn, dataList.get(j).getHighPrice());
                ln = Math.min(ln, dataList.get(j).getLowPrice());
            }
            if (i < step1 - 1) {
                entity.wr1 = Float.MIN_VALUE;
            } else {
                lc = dataList.get(i).getClosePrice();
                // Worked example: a high of 20, a low of 10 and a close of 18 give (20−18)·100/10
                // = 20.
                Float wr = (hn - lc) * 100 / (hn - ln);
                // A window where the high, the low and the close are all equal gives 0/0 = NaN,
                // which is replaced by the marker.
                if (wr.isNaN()) {
                    entity.wr1 = Float.MIN_VALUE;
                } else {
                    entity.wr1 = wr;
                }
            }

            // The extremes are reset so that the second window is scanned independently of the
            // first.
            hn = 0;
            ln = Float.MAX_VALUE;
            for (int j = i - step2 + 1 < 0 ? 0 : i - step2 + 1; j <= i; j++) {
                hn = Math.max(hn, dataList.get(j).getHighPrice());
                ln = Math.min(ln, dataList.get(j).getLowPrice());
            }

            if (i < step2 - 1) {
                entity.wr2 = Float.MIN_VALUE;
            } else {
                lc = dataList.get(i).getClosePrice();
                Float wr = (hn - lc) * 100 / (hn - ln);
                if (wr.isNaN()) {
                    entity.wr2 = Float.MIN_VALUE;
                } else {
                    entity.wr2 = wr;
                }
            }
        }
    }


}
