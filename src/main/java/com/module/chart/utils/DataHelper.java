/*
 * Keeps two indicator names in static fields and, in calculateData, runs calculators over the list
 * in place: MA and BOLL first, then the calculator matching each stored name. chooseIndexStatus
 * must be called before calculateData for a selection to take effect; until then both names are
 * empty and only MA and BOLL run.
 */
package com.module.chart.utils;

import com.module.chart.calculator.ATR;
import com.module.chart.calculator.BIAS;
import com.module.chart.calculator.BOLL;
import com.module.chart.calculator.CCI;
import com.module.chart.calculator.DMA;
import com.module.chart.calculator.DMI;
import com.module.chart.calculator.KDJ;
import com.module.chart.calculator.MA;
import com.module.chart.calculator.MACD;
import com.module.chart.calculator.MFI;
import com.module.chart.calculator.MTM;
import com.module.chart.calculator.OBV;
import com.module.chart.calculator.ROC;
import com.module.chart.calculator.RSI;
import com.module.chart.calculator.StochRSI;
import com.module.chart.calculator.TRIX;
import com.module.chart.calculator.VR;
import com.module.chart.calculator.WR;
import com.module.chart.entity.KLineEntity;

import java.util.List;

/**
 * 计算K线的指标值。主图的 MA、BOLL 每次都算，副图只算当前选中的两个指标。
 */
public class DataHelper {

    /**
     * Static, so the selection is shared by all callers and persists between calls.
     */
    private static String mMainStatus = "";
    private static String mSecondStatus = "";

    /**
     * 记下两个副图指标的英文名（IndexStatus.getNameEn），空串表示该位置没有指标
     */
    public static void chooseIndexStatus(String mainStatus, String secondStatus) {
        // Null becomes "", so the switch in calculate never receives null, which would throw a
        // NullPointerException.
        mMainStatus = mainStatus == null ? "" : mainStatus;
        mSecondStatus = secondStatus == null ? "" : secondStatus;
    }

    public static void calculateData(List<KLineEntity> dataList) {
        // A null or empty list returns before any calculator runs.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        // MA and BOLL run on every call, whatever names are chosen.
        MA.calculate(dataList);
        BOLL.calculate(dataList);
        calculate(dataList, mMainStatus);
        // Equal names, such as "MACD" twice, run that calculator only once; two empty names also
        // skip the second pass.
        if (!mSecondStatus.equals(mMainStatus)) {
            calculate(dataList, mSecondStatus);
        }
    }

    private static void calculate(List<KLineEntity> dataList, String status) {
        // Names must match exactly, case included: "macd" or "" falls through every case and
        // calculates nothing.
        switch (status) {
            case "MACD": MACD.calculate(dataList); break;
            case "KDJ": KDJ.calculate(dataList); break;
            case "RSI": RSI.calculate(dataList); break;
            case "CCI": CCI.calculate(dataList); break;
            case "ATR": ATR.calculate(dataList); break;
            case "DMA": DMA.calculate(dataList); break;
            case "WR": WR.calculate(dataList); break;
            case "BIAS": BIAS.calculate(dataList); break;
            case "OBV": OBV.calculate(dataList); break;
            case "DMI": DMI.calculate(dataList); break;
            case "ROC": ROC.calculate(dataList); break;
            case "StochRSI": StochRSI.calculate(dataList); break;
            case "TRIX": TRIX.calculate(dataList); break;
            case "MFI": MFI.calculate(dataList); break;
            case "MTM": MTM.calculate(dataList); break;
            case "VR": VR.calculate(dataList); break;
        }
    }
}
