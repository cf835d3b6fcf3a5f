/*
 * Holds the user's list of chart interval codes and maps each code to its display string resource.
 * The list is saved in SpUtils as JSON under interval_type_list. getList loads it lazily through
 * init, which seeds it from INTERVAL_TYPE_ARR when nothing is saved; setList replaces the shared
 * list and saves it.
 */
package com.melmero.advance.manager;

import android.text.TextUtils;

import com.melmero.advance.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.module.common.util.SpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntervalManager {

    private static List<String> intervalTypeList;

    /**
     * INTERVAL_TYPE_ARR and INTERVAL_TEXT_ARR are parallel: index 3 pairs "4h" with
     * R.string.s_4_hour, so both arrays must be reordered or extended together.
     */
    public final static String[] INTERVAL_TYPE_ARR = {"1m", "15m", "1h", "4h", "1d", "5m", "30m", "1w", "1M"};
    private static final int[] INTERVAL_TEXT_ARR = {R.string.s_1_min, R.string.s_15_min, R.string.s_1_hour, R.string.s_4_hour, R.string.s_1_day, R.string.s_5_min, R.string.s_30_min, R.string.s_1_week, R.string.s_1_month};
    private final static Map<String, Integer> INTERVAL_TYPE_TEXT_MAP = new HashMap<>();

    static {
        for (int i = 0; i < INTERVAL_TEXT_ARR.length; i++) {
            INTERVAL_TYPE_TEXT_MAP.put(INTERVAL_TYPE_ARR[i], INTERVAL_TEXT_ARR[i]);
        }
    }

    private static final String INTERVAL_TYPE_LIST = "interval_type_list";

    public static void init() {
        String indexStatus = SpUtils.get(INTERVAL_TYPE_LIST, "");
        if (TextUtils.isEmpty(indexStatus)) {
            intervalTypeList = new ArrayList<>();
            intervalTypeList.addAll(Arrays.asList(INTERVAL_TYPE_ARR));
            SpUtils.put(INTERVAL_TYPE_LIST, new Gson().toJson(intervalTypeList));
        } else {
            intervalTypeList = new Gson().fromJson(indexStatus, new TypeToken<List<String>>() {
            }.getType());
        }
    }

    public static List<String> getList() {
        if (null == intervalTypeList) {
            init();
        }
        return intervalTypeList;
    }

    public static void setList(List<String> intervalTypeList) {
        IntervalManager.intervalTypeList = intervalTypeList;
        SpUtils.put(INTERVAL_TYPE_LIST, new Gson().toJson(intervalTypeList));
    }

    public static int getTextResId(String interval) {
        // An unknown code such as "2h" gives -1. The containsKey check is needed because get would
        // return null, and unboxing that to int throws NullPointerException.
        return INTERVAL_TYPE_TEXT_MAP.containsKey(interval) ? INTERVAL_TYPE_TEXT_MAP.get(interval) : -1;
    }

}
