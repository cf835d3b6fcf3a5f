/*
 * Keeps quote-list state in static maps shared across the app. setEditorDatas rebuilds two
 * symbol-to-true maps from a product list, and the two getters report whether a symbol is in them.
 * A third map holds a per-symbol refresh frequency. initQuotation merges the stored copy of that
 * map from SpUtils back into memory, and each saveRemindFrequency call updates the map and writes
 * the whole map back.
 */
package com.melmero.advance.manager;

import com.melmero.advance.mvp.model.entity.QuoteProductEntity;
import com.module.common.util.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>description：行情管理
 */
public class QuotationManager {

    /**
     * Both maps are filled with the same symbols by setEditorDatas, so they hold identical keys
     * until some other code changes one of them.
     */
    public static LinkedHashMap<String, Boolean> editorMap = new LinkedHashMap<>();
    public static LinkedHashMap<String, Boolean> newEditorMap = new LinkedHashMap<>();

    /**
     * Keyed by symbol. It is persisted as a whole under "is_remind_frequency", so the in-memory
     * map and the stored copy match after each save.
     */
    public static Map<String, Integer> isRemindFrequency = new HashMap<>();//记录页面刷新的频率


    public static void setEditorDatas(List<QuoteProductEntity.DataBean.ProductListBean> dataList) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        // Both maps are cleared first so that symbols missing from the new list stop reporting
        // true. A null list is treated as empty and leaves both maps empty.
        editorMap.clear();
        newEditorMap.clear();
        for (QuoteProductEntity.DataBean.ProductListBean product : dataList) {
            editorMap.put(product.getSymbol(), true);
            newEditorMap.put(product.getSymbol(), true);
        }
    }

    /**
     * 得到编辑的状态
     * @param symbol
     * @return
     */
    public static boolean getEditorType(String symbol) {

        // A symbol that is absent maps to null, and unboxing null would throw, so absence is
        // reported as false.
        if (editorMap.get(symbol) == null) {
            return false;
        }

        return editorMap.get(symbol);
    }


    /**
     * 得到编辑的状态
     * @param symbol
     * @return
     */
    public static boolean getNewEditorType(String symbol){

        if (newEditorMap.get(symbol) == null) {
            return false;
        }

        return newEditorMap.get(symbol);

    }


    /**
     * 初始化记录页面刷新的频率
     */
    public static void initQuotation(){
        // putAll merges stored entries into the current map without clearing it, so entries
        // already added in memory stay unless the stored copy has the same symbol.
        if(SpUtils.get("is_remind_frequency") != null){
            Map<String, Integer> result = (Map<String, Integer>) SpUtils.get("is_remind_frequency");

            isRemindFrequency.putAll(result);
        }
    }


    /**
     * 缓存页面刷新的频率
     * @param symbol
     */
    public static void saveRemindFrequency(String symbol,int frequency) {
        if(symbol == null){
            return;
        }

        // A null symbol is rejected above, and each save writes the entire map rather than only
        // the changed entry.
        isRemindFrequency.put(symbol,frequency);
        SpUtils.put("is_remind_frequency",isRemindFrequency);  //缓存记录刷新
    }


    /**
     * 获取页面刷新的频率
     * @return
     */
    public static Map<String, Integer> getIsRemindFrequency() {
        return isRemindFrequency;
    }
}
