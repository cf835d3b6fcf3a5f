/*
 * Drives a grid of money-record type filters. Selection state is kept in a map keyed by each
 * type's display text, and the first item's text (firstStr) acts as the fallback selection.
 * convert draws selected buttons with the theme colour and an outlined shape, and unselected ones
 * with a filled gray shape. setItem toggles entries, keeps at least one selected, redraws and
 * reports the selected values through ReturnMap as a comma-joined string.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.melmero.advance.R;
import com.melmero.advance.mvp.model.entity.GetFlowFilteringEntity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.widget.superview.SuperButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  备注：资金记录按类型筛选列表adapter
 */
public class MoneyRecordFiltrateTypeListAdapter extends BaseQuickAdapter<GetFlowFilteringEntity.DataBean.TypeBean, BaseViewHolder>{

    private Map<String, Boolean> map=new HashMap<>();
    private String firstStr;
    private ReturnMap returnMap;

    /**
     * Marks an item selected when its text is contained in the first item's text, which includes
     * the first item itself; with a first text "All", an item with text "Al" would also start
     * selected. An empty list leaves firstStr null.
     */
    public MoneyRecordFiltrateTypeListAdapter(List<GetFlowFilteringEntity.DataBean.TypeBean> data) {
        super(R.layout.item_economic_filtrate_list, data);
        for (int i=0;i<data.size();i++){
            if (i==0){
                firstStr = data.get(i).getText();
            }
            if (firstStr.contains(data.get(i).getText())){
                map.put(data.get(i).getText(), true);
            }else {
                map.put(data.get(i).getText(), false);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, GetFlowFilteringEntity.DataBean.TypeBean item) {
        helper.setText(R.id.item_sb, item.getText());
        // Every item's text must already be a key in the map, since a missing key fails when the
        // Boolean is unboxed.
        helper.setTextColor(R.id.item_sb, ContextCompat.getColor(mContext,map.get(item.getText()) ? R.color.theme : R.color.text3))
                .addOnClickListener(R.id.item_sb);
        if (map.get(item.getText())){
            ((SuperButton)helper.getView(R.id.item_sb)).setShapeStrokeWidth(1)
            .setShapeSolidColor(ContextCompat.getColor(mContext, R.color.transparent))
                    .setUseShape();
        }else {
            ((SuperButton) helper.getView(R.id.item_sb)).setShapeStrokeWidth(0)
                    .setShapeSolidColor(ContextCompat.getColor(mContext, R.color.text3_10))
                    .setUseShape();
        }
    }

    /**
     * Rebuilds the selection from a comma-separated list of values. With typeStr "2,5", items
     * whose value prints as "2" or "5" are selected and all others are cleared. Keys from earlier
     * lists stay in the map.
     */
    public void setNewData(List<GetFlowFilteringEntity.DataBean.TypeBean> data, String typeStr) {
        String[] split = typeStr.split(",");
        for (int i=0;i<data.size();i++) {
            if (i==0){
                firstStr = data.get(i).getText();
            }
            boolean flag = false;
            for (String s : split) {
                if (TextUtils.equals(s,String.valueOf(data.get(i).getValue()))){
                    flag = true;
                    map.put(data.get(i).getText(), true);
                    break;
                }
            }
            if (!flag) {
                map.put(data.get(i).getText(), false);
            }
        }
        super.setNewData(data);
    }

    public void setItem(String text,int position) {
        boolean isAll = false;
        // An empty text or a tap on position 0 resets the selection to just the first item.
        if (TextUtils.isEmpty(text) || position==0){
            for (Map.Entry<String, Boolean> entry : map.entrySet()) {
                if (firstStr.equals(entry.getKey())){
                    map.put(entry.getKey(), true);
                }else {
                    map.put(entry.getKey(), false);
                }
            }
        }else {
            // Tapping any other item deselects the first one and flips the tapped item; its text
            // must be a key in the map.
            map.put(firstStr, false);
            map.put(text, !map.get(text));
        }
        // If nothing in the current list is still selected, the first item is selected again, so
        // the reported string is never left empty by a toggle.
        for (GetFlowFilteringEntity.DataBean.TypeBean typeBean : mData) {
            if (map.get(typeBean.getText())){
                isAll = true;
                break;
            }
        }
        if (!isAll){
            map.put(firstStr, true);
        }
        notifyDataSetChanged();
        if (returnMap!=null){
            StringBuffer sb = new StringBuffer();
            // Builds the reported string from the values of selected items in list order, for
            // example "2,5,"; the trailing comma is dropped, and a buffer of one character or less
            // is not reported.
            for (GetFlowFilteringEntity.DataBean.TypeBean typeBean : mData) {
                if (map.get(typeBean.getText())){
                    sb.append(typeBean.getValue());
                    sb.append(",");
                }
            }
            if (sb.length()>1){
                String substring = sb.substring(0, sb.length() - 1);
                returnMap.getMap(substring);
            }
        }
    }

    public void setReturnMap(ReturnMap returnMap) {
        this.returnMap = returnMap;
    }

    /**
     * Callback that receives the selected values joined by commas.
     */
    public interface ReturnMap{void getMap(String map);}
}
