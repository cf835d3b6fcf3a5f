/*
 * Lists hot market products with a tick per symbol and tracks which symbols are selected in a map
 * keyed by symbol. setNewData seeds the map, setSymbol toggles one entry, and selectAll and
 * unSelectAll set every entry. These calls rebuild the comma-joined string returned by getSymbol,
 * except when setSymbol adds a new key or setNewData gets null. isSelectAll and isHasSelect read
 * the map to report the selection state.
 */
package com.melmero.advance.mvp.ui.adapter;

import com.melmero.advance.R;
import com.melmero.advance.manager.AppUIModeManager;
import com.melmero.advance.mvp.model.entity.QuoteProductEntity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.util.ConvertUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OptionalHotMarketListAdapter extends BaseQuickAdapter<QuoteProductEntity.DataBean.ProductListBean, BaseViewHolder> {

    //Boolean true选中 false 不选中
    private final Map<String, Boolean> map = new HashMap<>();
    private String symbol = "";

    public OptionalHotMarketListAdapter() {
        super(R.layout.item_optional_hot_market_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuoteProductEntity.DataBean.ProductListBean item) {
        if (item == null) return;
        helper.setText(R.id.symbol_actv, ConvertUtil.formatString(item.getSymbol()))
                .setText(R.id.symbol_name_actv, ConvertUtil.formatString(item.getContractName()))
                .addOnClickListener(R.id.cl);
        helper.setImageResource(R.id.type_aciv, map.get(item.getSymbol()) ? R.mipmap.tick : R.mipmap.not_checked);
        if (AppUIModeManager.getInstance().isUIModeSwitch()){
            helper.setBackgroundRes(R.id.cl,R.drawable.fragment_optional_market_list_empty_item_bg);
        }
    }

    /**
     * 全选
     */

    public void selectAll(){
        // b records whether any entry changed, so the list is redrawn only when needed, while the
        // symbol string is rebuilt either way. Putting values for existing keys leaves the map's
        // structure unchanged, so writing during iteration is allowed here.
        boolean b = false;
        for (Map.Entry<String, Boolean> entry : map.entrySet()) {
            String key = entry.getKey();
            boolean value = entry.getValue();
            if (!value){
                map.put(key, true);
                b = true;
            }
        }
        if (b){
            notifyDataSetChanged();
        }
        addSymbol();
    }

    /**
     * 取消全选
     */

    public void unSelectAll(){
        boolean b = false;
        for (Map.Entry<String, Boolean> entry : map.entrySet()) {
            String key = entry.getKey();
            boolean value = entry.getValue();
            if (value){
                b = true;
                map.put(key, false);
            }
        }
        if (b){
            notifyDataSetChanged();
        }
        addSymbol();
    }

    public void setSymbol(String symbol) {
        // A symbol not yet in the map is added as selected, with no redraw and no string refresh.
        // An existing one is flipped, e.g. true becomes false, and then the list and string are
        // refreshed.
        if (map.get(symbol) == null) {
            map.put(symbol, true);
        } else {
            map.put(symbol, !map.get(symbol));
            notifyDataSetChanged();
            addSymbol();
        }
    }

    /**
     * 是否全选
     */
    public boolean isSelectAll() {
        // Starts true, so an empty map counts as all selected.
        boolean b = true;
        for (Map.Entry<String, Boolean> entry : map.entrySet()) {
            boolean value = entry.getValue();
            if (!value) {
                b = false;
                break;
            }
        }
        return b;
    }

    /**
     * 是否有选中
     */
    public boolean isHasSelect() {
        // Starts false, so an empty map counts as having no selection.
        boolean b = false;
        for (Map.Entry<String, Boolean> entry : map.entrySet()) {
            boolean value = entry.getValue();
            if (value) {
                b = true;
                break;
            }
        }
        return b;
    }


    /**
     * Joins the selected keys, each followed by a comma, in HashMap iteration order, which is
     * unspecified. With A and B selected and C not, the result is "A,B," or "B,A,".
     */
    private void addSymbol() {
        StringBuilder str = new StringBuilder();
        for (Map.Entry<String, Boolean> entry : map.entrySet()) {
            String key = entry.getKey();
            boolean value = entry.getValue();
            if (value) {
                str.append(key).append(",");
            }
        }
        symbol = str.toString();
    }

    public String getSymbol() {
        return symbol;
    }



    @Override
    public void setNewData(List<QuoteProductEntity.DataBean.ProductListBean> data) {
        super.setNewData(data);
        // New symbols default to selected, while known symbols keep their state. Keys for symbols
        // missing from the new data stay in the map and still count in the select-all checks and
        // the symbol string.
        if (data != null){
            for (QuoteProductEntity.DataBean.ProductListBean listBean : data) {
                if (map.get(listBean.getSymbol()) == null) {
                    map.put(listBean.getSymbol(), true);
                } else {
                    map.put(listBean.getSymbol(), map.get(listBean.getSymbol()));
                }
            }
            addSymbol();
        }
    }



}
