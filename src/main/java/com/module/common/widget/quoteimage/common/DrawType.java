/*
 * Maps chart data-type codes to the code used for drawing and keeps the last K-line period in
 * shared static state. getDrawType folds every listed K-line period into DATA_TYPE_KL_1 and
 * records the incoming code in timeType. getKlDescriptionType later reads timeType to classify the
 * period, so its answer depends on the most recent getDrawType call that hit a K-line case. Other
 * codes pass through unchanged and leave timeType alone.
 */
package com.module.common.widget.quoteimage.common;

public class DrawType {
    // 分时
    public static final int RT_DEFAULT = 0;

    // K 线
    public static final int KL_DEFAULT = 1;//1分钟

    // 最近一次的K线周期，供 getKlDescriptionType 使用
    public static int timeType;

    // 数据类型 [0：分时；1：1分钟K；2：5分钟K；3：15分钟K；4：30分钟K；5：60分钟K；6：日K；7：3分钟K;8: 240分钟K]
    public static final int DATA_TYPE_RT = 0;
    public static final int DATA_TYPE_KL_1 = 1;
    public static final int DATA_TYPE_KL_5 = 2;
    public static final int DATA_TYPE_KL_15 = 3;
    public static final int DATA_TYPE_KL_30 = 4;
    public static final int DATA_TYPE_KL_60 = 5;
    public static final int DATA_TYPE_KL = 6;
    public static final int DATA_TYPE_KL_3 = 7;
    public static final int DATA_TYPE_KL_240 = 8;

    public static final int DATA_TYPE_KL_WEEK_HFQ = 9;
    public static final int DATA_TYPE_KL_WEEK = -7;
    public static final int DATA_TYPE_KL_MONTH = 10;//10月K
    public static final int DATA_TYPE_KL_MONTH_FQ = 11;
    public static final int DATA_TYPE_KL_MONTH_HFQ = 12;

    public static final int RT_5Day = 23;// 5日分时
    public static final int HK_RT = 18;
    public static final int STOCKFUTURES_RT = 19;
    public static final int US_RT = 22;
    public static final int NOTRADE_FUND_RT = 21;//非交易基金分时


    /**
     * Example: getDrawType(6) stores 6 in timeType and returns 1, while getDrawType(23) returns 23
     * untouched; codes 9, 11 and 12 are not listed, so they pass through without updating
     * timeType.
     */
    public static int getDrawType(int drawType) {
        switch (drawType) {
            case DATA_TYPE_RT:// //普通分时
                return DATA_TYPE_RT;
            case DATA_TYPE_KL_1:
            case DATA_TYPE_KL_5:
            case DATA_TYPE_KL_15:
            case DATA_TYPE_KL_30:
            case DATA_TYPE_KL_60:
            case DATA_TYPE_KL:
            case DATA_TYPE_KL_3:
            case DATA_TYPE_KL_240:
            case DATA_TYPE_KL_WEEK://周k
            case DATA_TYPE_KL_MONTH://月K
                timeType = drawType;
                return DATA_TYPE_KL_1;//所有K线周期都按1分钟取数
            default:
                return drawType;
        }
    }

    //0：日k；1：不分日期类型；2：分钟k
    public static int getKlDescriptionType() {
        // timeType starts at 0 (DATA_TYPE_RT), which is not listed, so before any K-line call this
        // falls through and returns 0.
        switch (timeType) {
            case DATA_TYPE_KL:
            case DATA_TYPE_KL_WEEK:
                return 0;
            case DATA_TYPE_KL_MONTH:
                return 1;
            case DATA_TYPE_KL_1:
            case DATA_TYPE_KL_5:
            case DATA_TYPE_KL_15:
            case DATA_TYPE_KL_30:
            case DATA_TYPE_KL_60:
            case DATA_TYPE_KL_3:
            case DATA_TYPE_KL_240:
                return 2;
        }
        return 0;
    }
}
