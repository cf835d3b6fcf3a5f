/*
 * Keeps the chart indicator settings in SpUtils preferences and pushes them into the indicator
 * calculators. initIndexSettings reads each indicator's saved integer parameters, falling back to
 * fixed defaults, and hands them to that calculator's initIndexData. It then reads each listed
 * show/hide flag with its default and writes it back. Last, it loads the saved indicator order
 * from JSON, or seeds it from IndexStatus.values(). The static indexList is shared by
 * getIndexList, setIndexList and hasIndexSize, and getIndexList runs initIndexSettings lazily on
 * first use.
 */
package com.melmero.advance.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import com.module.common.util.SpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 指标
 */
public class IndexManager {

    /**
     * 指标集合
     */
    private static List<IndexStatus> indexList;

    /**
     * Each call re-reads every preference, so calling it again pushes any changed parameters into
     * the calculators. It also rebuilds indexList from the saved JSON, replacing whatever list is
     * held in memory.
     */
    public static void initIndexSettings() {

        //BOLL(Bollinger Bands)
        //周期   默认26
        int bollParam1 = SpUtils.getInt("BOLL_ONE", 26);
        //标准差倍数   默认2
        int bollParam2 = SpUtils.getInt("BOLL_TWO", 2);
        // Parameters come from keys such as BOLL_ONE and BOLL_TWO; with nothing saved, BOLL
        // receives (26, 2). Renaming a key string makes earlier saved values unreachable, so the
        // default is used instead.
        BOLL.initIndexData(bollParam1, bollParam2);


        //MA(Moving Average)
        //MA1天数   默认5
        int maParam1 = SpUtils.getInt("MA_ONE", 5);
        //MA2天数   默认10
        int maParam2 = SpUtils.getInt("MA_TWO", 10);
        //MA3天数   默认20
        int maParam3 = SpUtils.getInt("MA_THREE", 20);
        MA.initIndexData(maParam1, maParam2, maParam3);


        //MACD（Moving Average Convergence and Divergence）
        //快均线   默认12
        int macdParam1 = SpUtils.getInt("MACD_ONE", 12);
        //慢均线    默认26
        int macdParam2 = SpUtils.getInt("MACD_TWO", 26);
        //DEA周期   默认9
        int macdParam3 = SpUtils.getInt("MACD_THREE", 9);
        // MACD takes the fast, slow and DEA periods in that order, (12, 26, 9) by default. All
        // values are plain ints, so a swapped argument still compiles; the order must match the
        // calculator's parameters.
        MACD.initIndexData(macdParam1, macdParam2, macdParam3);

        //KDJ
        //N周期   默认9
        int kdjParam1 = SpUtils.getInt("KDJ_ONE", 9);
        //M1周期   默认3
        int kdjParam2 = SpUtils.getInt("KDJ_TWO", 3);
        //M2周期   默认3
        int kdjParam3 = SpUtils.getInt("KDJ_THREE", 3);
        KDJ.initIndexData(kdjParam1, kdjParam2, kdjParam3);

        //RSI
        //RSI1周期   默认9
        int rsiParam1 = SpUtils.getInt("RSI_ONE", 9);
        //RSI2周期   默认3
        int rsiParam2 = SpUtils.getInt("RSI_TWO", 3);
        //RSI3周期   默认3
        int rsiParam3 = SpUtils.getInt("RSI_THREE", 3);
        RSI.initIndexData(rsiParam1, rsiParam2, rsiParam3);

        //CCI
        //周期   默认14
        int cciParam1 = SpUtils.getInt("CCI_ONE", 14);
        CCI.initIndexData(cciParam1);

        //WR
        //周期1   默认10
        int wrParam1 = SpUtils.getInt("WR_ONE", 10);
        //周期2   默认6
        int wrParam2 = SpUtils.getInt("WR_TWO", 6);
        WR.initIndexData(wrParam1, wrParam2);

        //BIAS
        //BIAS1天数   默认6
        int biasParam1 = SpUtils.getInt("BIAS_ONE", 6);
        //BIAS2天数   默认12
        int biasParam2 = SpUtils.getInt("BIAS_TWO", 12);
        //BIAS3天数   默认24
        int biasParam3 = SpUtils.getInt("BIAS_THREE", 24);
        BIAS.initIndexData(biasParam1, biasParam2, biasParam3);

        //ATR
        //天数   默认 14
        int atrParam1 = SpUtils.getInt("ATR_ONE", 14);
        ATR.initIndexData(atrParam1);

        //DMA
        //短期   默认10
        int dmaParam1 = SpUtils.getInt("DMA_ONE", 10);
        //长期  默认40
        int dmaParam2 = SpUtils.getInt("DMA_TWO", 40);
        //周期  默认10
        int dmaParam3 = SpUtils.getInt("DMA_THREE", 10);
        DMA.initIndexData(dmaParam1, dmaParam2, dmaParam3);

        //OBV
        //参数1   默认30
        int obvParam1 = SpUtils.getInt("OBV_ONE", 30);
        OBV.initIndexData(obvParam1);

        //DMI
        //DMI1周期   默认14
        int dmiParam1 = SpUtils.getInt("DMI_ONE", 14);
        //DMI2周期   默认6
        int dmiParam2 = SpUtils.getInt("DMI_TWO", 6);
        DMI.initIndexData(dmiParam1, dmiParam2);

        //ROC
        //ROC1天数   默认12
        int rocParam1 = SpUtils.getInt("ROC_ONE", 12);
        //ROC2天数   默认6
        int rocParam2 = SpUtils.getInt("ROC_TWO", 6);
        ROC.initIndexData(rocParam1, rocParam2);

        //StochRSI
        //StochRSI1周期   默认14
        int stochParam1 = SpUtils.getInt("StochRSI_ONE", 14);
        //StochRSI2周期   默认14
        int stochParam2 = SpUtils.getInt("StochRSI_TWO", 14);
        //StochRSI3周期   默认3
        int stochParam3 = SpUtils.getInt("StochRSI_THREE", 3);
        //StochRSI4周期   默认3
        int stochParam4 = SpUtils.getInt("StochRSI_FOUR", 3);
        // StochRSI is the only calculator here given four values, (14, 14, 3, 3) by default, read
        // from keys StochRSI_ONE through StochRSI_FOUR, which use mixed case unlike the other
        // keys.
        StochRSI.initIndexData(stochParam1, stochParam2, stochParam3, stochParam4);

        //TRIX
        //TRIX1天数   默认12
        int trixParam1 = SpUtils.getInt("TRIX_ONE", 12);
        //TRIX2天数   默认9
        int trixParam2 = SpUtils.getInt("TRIX_TWO", 9);
        TRIX.initIndexData(trixParam1, trixParam2);

        //MFI
        //MFI天数   默认14
        int mfiParam1 = SpUtils.getInt("MFI_ONE", 14);
        MFI.initIndexData(mfiParam1);

        //MTM
        //MTM1天数   默认12
        int mtmParam1 = SpUtils.getInt("MTM_ONE", 12);
        //MTM2天数   默认6
        int mtmParam2 = SpUtils.getInt("MTM_TWO", 6);
        MTM.initIndexData(mtmParam1, mtmParam2);

        //VR
        //VR1天数   默认 26
        int vrParam1 = SpUtils.getInt("VR_ONE", 26);
        //VR2天数   默认 6
        int vrParam2 = SpUtils.getInt("VR_TWO", 6);
        VR.initIndexData(vrParam1, vrParam2);

        //MACD    默认展示
        boolean macdIsShow = SpUtils.get(IndexStatus.MACD.getNameEn(), true);
        // Writing the value straight back stores the default on first run, so the key then exists.
        // This matters because hasIndexSize reads these flags with default false; without this
        // write, a never-toggled MACD would count as hidden there although it defaults to shown
        // here.
        SpUtils.put(IndexStatus.MACD.getNameEn(), macdIsShow);
        //KDJ    默认展示
        boolean kdjIsShow = SpUtils.get(IndexStatus.KDJ.getNameEn(), true);
        SpUtils.put(IndexStatus.KDJ.getNameEn(), kdjIsShow);
        //RSI    默认展示
        boolean rsiIsShow = SpUtils.get(IndexStatus.RSI.getNameEn(), true);
        SpUtils.put(IndexStatus.RSI.getNameEn(), rsiIsShow);
        //CCI    默认展示
        boolean cciIsShow = SpUtils.get(IndexStatus.CCI.getNameEn(), true);
        SpUtils.put(IndexStatus.CCI.getNameEn(), cciIsShow);
        //ATR    默认展示
        boolean atrIsShow = SpUtils.get(IndexStatus.ATR.getNameEn(), true);
        SpUtils.put(IndexStatus.ATR.getNameEn(), atrIsShow);
        //DMA    默认展示
        boolean dmaIsShow = SpUtils.get(IndexStatus.DMA.getNameEn(), true);
        SpUtils.put(IndexStatus.DMA.getNameEn(), dmaIsShow);
        //WR    默认不展示
        boolean wrIsShow = SpUtils.get(IndexStatus.WR.getNameEn(), false);
        // From WR onward the defaults are hidden; the write-back stores false, matching the
        // default that hasIndexSize uses.
        SpUtils.put(IndexStatus.WR.getNameEn(), wrIsShow);
        //BIAS    默认不展示
        boolean biasIsShow = SpUtils.get(IndexStatus.BIAS.getNameEn(), false);
        SpUtils.put(IndexStatus.BIAS.getNameEn(), biasIsShow);
        //OBV    默认不展示
        boolean obvIsShow = SpUtils.get(IndexStatus.OBV.getNameEn(), false);
        SpUtils.put(IndexStatus.OBV.getNameEn(), obvIsShow);
        //DMI    默认不展示
        boolean dmiIsShow = SpUtils.get(IndexStatus.DMI.getNameEn(), false);
        SpUtils.put(IndexStatus.DMI.getNameEn(), dmiIsShow);
        //ROC    默认不展示
        boolean rocIsShow = SpUtils.get(IndexStatus.ROC.getNameEn(), false);
        SpUtils.put(IndexStatus.ROC.getNameEn(), rocIsShow);
        //StochRSI    默认不展示
        boolean stochRsiIsShow = SpUtils.get(IndexStatus.StochRSI.getNameEn(), false);
        SpUtils.put(IndexStatus.StochRSI.getNameEn(), stochRsiIsShow);
        //TRIX    默认不展示
        boolean trixIsShow = SpUtils.get(IndexStatus.TRIX.getNameEn(), false);
        SpUtils.put(IndexStatus.TRIX.getNameEn(), trixIsShow);
        //MFI    默认不展示
        boolean mfiIsShow = SpUtils.get(IndexStatus.MFI.getNameEn(), false);
        SpUtils.put(IndexStatus.MFI.getNameEn(), mfiIsShow);
        //MTM    默认不展示
        boolean mtmIsShow = SpUtils.get(IndexStatus.MTM.getNameEn(), false);
        SpUtils.put(IndexStatus.MTM.getNameEn(), mtmIsShow);
        //VR    默认不展示
        boolean vrIsShow = SpUtils.get(IndexStatus.VR.getNameEn(), false);
        SpUtils.put(IndexStatus.VR.getNameEn(), vrIsShow);

        //指标排序
        String indexStatus = SpUtils.get("IndexStatus", "");
        // TextUtils.isEmpty covers both null and "", meaning no order has been saved. The default
        // is IndexStatus declaration order, and it is saved at once so later runs take the else
        // branch.
        if (TextUtils.isEmpty(indexStatus)) {
            // Arrays.asList gives a fixed-size list, so callers of getIndexList must not add or
            // remove on the list from this branch; setting elements works, and setIndexList
            // replaces the list.
            indexList = Arrays.asList(IndexStatus.values());
            SpUtils.put("IndexStatus", new Gson().toJson(indexList));
        } else {
            // Parses the JSON saved by this method or by setIndexList; Gson builds a new ArrayList
            // here, so this branch's list is resizable.
            indexList = new Gson().fromJson(indexStatus, new TypeToken<List<IndexStatus>>() {
            }.getType());
        }

    }

    /**
     * 获取指标集合
     *
     * @return
     */
    public static List<IndexStatus> getIndexList() {
        // The first call runs all of initIndexSettings, including calculator setup and flag
        // write-backs, not only the list load.
        if (indexList == null) {
            initIndexSettings();
        }
        return indexList;
    }

    /**
     * 设置指标集合
     */
    public static void setIndexList(List<IndexStatus> indexList) {
        // The caller's own list object becomes the shared list; later edits to it are seen by
        // getIndexList but are not saved until setIndexList runs again.
        IndexManager.indexList = indexList;
        SpUtils.put("IndexStatus", new Gson().toJson(IndexManager.indexList));
    }

    /**
     * 有几个选中的指标
     *
     * @return
     */
    public static int hasIndexSize() {
        int size = 0;
        // Unlike getIndexList, this does not trigger initialization: before initIndexSettings or
        // setIndexList has run, indexList is null and the result is 0.
        if (indexList != null && indexList.size() != 0) {
            List<IndexStatus> showIndexList = new ArrayList<>();
            for (IndexStatus indexStatus : indexList) {
                // Default false means an indicator whose key was never written counts as hidden.
                // Example: after a first-run initIndexSettings, of the flags written above only
                // MACD, KDJ, RSI, CCI, ATR and DMA are true, so each of those in the list adds
                // one; an entry appearing twice is counted twice.
                boolean isShow = SpUtils.get(indexStatus.getNameEn(), false);
                if (isShow) {
                    showIndexList.add(indexStatus);
                }
            }
            return showIndexList.size();
        }
        return size;
    }
}
