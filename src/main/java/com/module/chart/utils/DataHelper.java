package com.module.chart.utils;

import com.module.chart.Enum.IndexStatus;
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

    private static String mMainStatus = "";
    private static String mSecondStatus = "";

    /**
     * 记下两个副图指标的英文名（IndexStatus.getNameEn），空串表示该位置没有指标
     */
    public static void chooseIndexStatus(String mainStatus, String secondStatus) {
        mMainStatus = mainStatus == null ? "" : mainStatus;
        mSecondStatus = secondStatus == null ? "" : secondStatus;
    }

    public static void calculateData(List<KLineEntity> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        MA.calculate(dataList);
        BOLL.calculate(dataList);
        calculate(dataList, mMainStatus);
        if (!mSecondStatus.equals(mMainStatus)) {
            calculate(dataList, mSecondStatus);
        }
    }

    private static void calculate(List<KLineEntity> dataList, String status) {
        if (IndexStatus.MACD.equalName(status)) {
            MACD.calculate(dataList);
        } else if (IndexStatus.KDJ.equalName(status)) {
            KDJ.calculate(dataList);
        } else if (IndexStatus.RSI.equalName(status)) {
            RSI.calculate(dataList);
        } else if (IndexStatus.CCI.equalName(status)) {
            CCI.calculate(dataList);
        } else if (IndexStatus.ATR.equalName(status)) {
            ATR.calculate(dataList);
        } else if (IndexStatus.DMA.equalName(status)) {
            DMA.calculate(dataList);
        } else if (IndexStatus.WR.equalName(status)) {
            WR.calculate(dataList);
        } else if (IndexStatus.BIAS.equalName(status)) {
            BIAS.calculate(dataList);
        } else if (IndexStatus.OBV.equalName(status)) {
            OBV.calculate(dataList);
        } else if (IndexStatus.DMI.equalName(status)) {
            DMI.calculate(dataList);
        } else if (IndexStatus.ROC.equalName(status)) {
            ROC.calculate(dataList);
        } else if (IndexStatus.StochRSI.equalName(status)) {
            StochRSI.calculate(dataList);
        } else if (IndexStatus.TRIX.equalName(status)) {
            TRIX.calculate(dataList);
        } else if (IndexStatus.MFI.equalName(status)) {
            MFI.calculate(dataList);
        } else if (IndexStatus.MTM.equalName(status)) {
            MTM.calculate(dataList);
        } else if (IndexStatus.VR.equalName(status)) {
            VR.calculate(dataList);
        }
    }
}
