/*
 * Holds chart indicator settings in static maps keyed by the TARGET_ ids. initTargetData fills the
 * defaults, current parameters, allowed ranges and labels. readTargetData then overwrites the
 * current parameters and the selection indexes from SharedPreferences, and saveTargetData writes
 * them back as comma-joined strings. All of this is static, so every caller shares one set of
 * values, and readTargetData needs initTargetData first so that target_value has arrays to fill.
 */
package com.module.common.widget.quoteimage.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class TargetManager {
    public static final int TARGET_MA = 0;
    public static final int TARGET_BOLL = 1;
    public static final int TARGET_VOL = 2;
    public static final int TARGET_MACD = 3;
    public static final int TARGET_KDJ = 4;
    public static final int TARGET_RSI = 5;
    public static final int TARGET_BIAS = 6;
    public static final int TARGET_CCI = 7;

    /**
     * Labels are indexed by the TARGET_ ids, so their order must match the constants 0 to 7.
     */
    public static final String[] TARGET_STR =
            {"MA(均线)", "BOLL(布林通道)", "VOL(成交量)", "MACD(移动平均线)", "KDJ(随机指标)", "RSI(相对强弱指标)", "BIAS(乖离率)", "CCI(顺势指标)"};

    /**
     * The header, footer, CFQ and KL indexes are persisted under the keys targetHeader,
     * targetFooter, targetCFQ and targetKL; TARGET_SET_INDEX is not saved.
     */
    public static int TARGET_HEADER_INDEX = 0;
    public static int TARGET_FOOTER_INDEX;
    public static int TARGET_SET_INDEX = 0;

    public static int CFQ_INDEX = 2;
    public static int KL_INDEX = 4;

    /**
     * For each indicator, holds one {min, max} string pair per parameter. TARGET_VOL has no entry
     * in any of these maps, so lookups for it return null.
     */
    public static Map<Integer, String[][]> target_maxmin = new HashMap<Integer, String[][]>();

    public static Map<Integer, String[]> target_default = new HashMap<Integer, String[]>();

    public static Map<Integer, String[]> target_value = new HashMap<Integer, String[]>();

    /**
     * Has labels only for BOLL, MACD and CCI, the same ids that isShowInfo accepts.
     */
    public static Map<Integer, String[]> target_info = new HashMap<Integer, String[]>();

    private static final String TARGET_SAVE = "target_save";

    /**
     * 初始化指标数据
     */
    public static void initTargetData() {
        // 默认值
        if (target_default == null) {
            target_default = new HashMap<Integer, String[]>();
        }
        // Clearing and refilling restores defaults, so calling this after readTargetData discards
        // the stored values.
        target_default.clear();
        getDefaultValue(target_default);
        // 参数
        if (target_value == null) {
            target_value = new HashMap<Integer, String[]>();
        }
        target_value.clear();
        // target_default and target_value get separate arrays, so editing the current parameters
        // leaves the defaults intact.
        getDefaultValue(target_value);
        // 参数取值范围
        if (target_maxmin == null) {
            target_maxmin = new HashMap<Integer, String[][]>();
        }
        target_maxmin.clear();
        String[][] maMaxMin = {{"1", "240"}, {"1", "240"}, {"1", "240"}};
        String[][] bollMaxMin = {{"5", "100"}, {"1", " 10"}};
        String[][] macdMaxMin = {{"5 ", "40"}, {"10", "100"}, {"2 ", "40"}};
        String[][] kdjMaxMin = {{"1", "100"}, {"2", " 40"}, {"2", " 40"}};
        String[][] rsiMaxMin = {{"2", "100"}, {"2", "100"}, {"2", "100"}};
        String[][] biasMaxMin = {{"2", "100"}, {"2", "100"}, {"2", "100"}};
        String[][] cciMaxMin = {{"2", "100"}};
        target_maxmin.put(TARGET_MA, maMaxMin);
        target_maxmin.put(TARGET_BOLL, bollMaxMin);
        target_maxmin.put(TARGET_MACD, macdMaxMin);
        target_maxmin.put(TARGET_KDJ, kdjMaxMin);
        target_maxmin.put(TARGET_RSI, rsiMaxMin);
        target_maxmin.put(TARGET_BIAS, biasMaxMin);
        target_maxmin.put(TARGET_CCI, cciMaxMin);
        // 文字说明
        if (target_info == null) {
            target_info = new HashMap<Integer, String[]>();
        }
        target_info.clear();
        String[] bollInfo = {"标准差", "宽度    "};
        String[] macdInfo = {"短期", "长期", "  M   "};
        String[] cciInfo = {"N "};
        target_info.put(TARGET_BOLL, bollInfo);
        target_info.put(TARGET_MACD, macdInfo);
        target_info.put(TARGET_CCI, cciInfo);
    }

    /**
     * Builds new arrays on every call, one per indicator except VOL.
     */
    private static void getDefaultValue(Map<Integer, String[]> tempValue) {
        String[] maDefault = {"5", "10", "20"};
        String[] bollDefault = {"26", "2"};
        String[] macdDefault = {"12", "26", "9"};
        String[] kdjDefault = {"9", "3", "3"};
        String[] rsiDefault = {"6", "12", "24"};
        String[] biasDefault = {"6", "12", "24"};
        String[] cciDefault = {"14"};
        tempValue.put(TARGET_MA, maDefault);
        tempValue.put(TARGET_BOLL, bollDefault);
        tempValue.put(TARGET_MACD, macdDefault);
        tempValue.put(TARGET_KDJ, kdjDefault);
        tempValue.put(TARGET_RSI, rsiDefault);
        tempValue.put(TARGET_BIAS, biasDefault);
        tempValue.put(TARGET_CCI, cciDefault);
    }

    /**
     * Joins with commas and no trailing comma, so {"5","10","20"} becomes "5,10,20". An empty
     * array yields an empty string.
     */
    private static String getTargetStr(String[] targets) {
        if (targets == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        try {
            int len = targets.length;
            for (int i = 0; i < len; i++) {
                sb.append(targets[i]);
                if (i < (len - 1)) {
                    sb.append(",");
                }
            }
        } catch (Exception e) {
        }
        return sb.toString();
    }

    /**
     * Writes the parts by position into the existing array in target_value, in place; empty input
     * keeps the defaults. "6,12" for RSI leaves the third value at "24". Extra parts, or an id
     * with no array, throw; the exception is printed, and values already written stay.
     */
    public static void splitTargetStr(String targetStr, int targetId) {
        if (targetStr != null && !"".equals(targetStr)) {
            try {
                String[] ts = targetStr.split(",");
                String[] valueTarget = target_value.get(targetId);
                for (int i = 0; i < ts.length; i++) {
                    valueTarget[i] = ts[i];
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void saveTargetData(Context context) {
        // Keys are the ids as decimal strings, for example "0" for MA. commit writes
        // synchronously.
        SharedPreferences sharedPre = context.getSharedPreferences(TARGET_SAVE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.putString("" + TARGET_MA, getTargetStr(target_value.get(TARGET_MA)));
        editor.putString("" + TARGET_BOLL, getTargetStr(target_value.get(TARGET_BOLL)));
        editor.putString("" + TARGET_MACD, getTargetStr(target_value.get(TARGET_MACD)));
        editor.putString("" + TARGET_KDJ, getTargetStr(target_value.get(TARGET_KDJ)));
        editor.putString("" + TARGET_RSI, getTargetStr(target_value.get(TARGET_RSI)));
        editor.putString("" + TARGET_BIAS, getTargetStr(target_value.get(TARGET_BIAS)));
        editor.putString("" + TARGET_CCI, getTargetStr(target_value.get(TARGET_CCI)));
        // 指标
        editor.putInt("targetKL", KL_INDEX);
        editor.putInt("targetFooter", TARGET_FOOTER_INDEX);
        editor.putInt("targetHeader", TARGET_HEADER_INDEX);
        editor.putInt("targetCFQ", CFQ_INDEX);
        editor.commit();
    }

    public static void readTargetData(Context context) {
        SharedPreferences targetSave = context.getSharedPreferences(TARGET_SAVE, Context.MODE_PRIVATE);
        String ma = targetSave.getString(TARGET_MA + "", "");
        String boll = targetSave.getString(TARGET_BOLL + "", "");
        String macd = targetSave.getString(TARGET_MACD + "", "");
        String kdj = targetSave.getString(TARGET_KDJ + "", "");
        String rsi = targetSave.getString(TARGET_RSI + "", "");
        String bias = targetSave.getString(TARGET_BIAS + "", "");
        String cci = targetSave.getString(TARGET_CCI + "", "");
        // A missing key reads as -1 and leaves the current index unchanged; only non-negative
        // stored values are applied.
        int klIndex = targetSave.getInt("targetKL", -1);
        int footerIndex = targetSave.getInt("targetFooter", -1);
        int headerIndex = targetSave.getInt("targetHeader", -1);
        int cfqIndex = targetSave.getInt("targetCFQ", -1);
        if (klIndex >= 0) {
            KL_INDEX = klIndex;
        }
        if (footerIndex >= 0) {
            TARGET_FOOTER_INDEX = footerIndex;
        }
        if (headerIndex >= 0) {
            TARGET_HEADER_INDEX = headerIndex;
        }
        if (cfqIndex >= 0) {
            CFQ_INDEX = cfqIndex;
        }
        // Missing keys read as empty strings, which splitTargetStr skips, so those defaults
        // remain.
        splitTargetStr(ma, TARGET_MA);
        splitTargetStr(boll, TARGET_BOLL);
        splitTargetStr(macd, TARGET_MACD);
        splitTargetStr(kdj, TARGET_KDJ);
        splitTargetStr(rsi, TARGET_RSI);
        splitTargetStr(bias, TARGET_BIAS);
        splitTargetStr(cci, TARGET_CCI);
    }

    /**
     * True only for BOLL, MACD and CCI, the ids that have labels in target_info.
     */
    public static boolean isShowInfo(int inf) {
        if (inf == TargetManager.TARGET_BOLL || inf == TargetManager.TARGET_MACD || inf == TargetManager.TARGET_CCI) {
            return true;
        }
        return false;
    }
}
