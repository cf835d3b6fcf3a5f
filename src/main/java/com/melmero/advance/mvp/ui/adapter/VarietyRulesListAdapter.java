/*
 * Binds each contract rule row: symbol, contract name and minimum trade size as text, with the row
 * container registered for child clicks.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.text.TextUtils;

import com.melmero.advance.R;
import com.melmero.advance.mvp.model.entity.TradeRuleListEntity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.util.ConvertUtil;

import java.util.List;

/**
 * @ClassName: VarietyRulesListAdapter
 * @Description: 品种规则列表
 */
public class VarietyRulesListAdapter extends BaseQuickAdapter<TradeRuleListEntity.DataBean.ValListBean, BaseViewHolder> {

    public VarietyRulesListAdapter(List<TradeRuleListEntity.DataBean.ValListBean> data) {
        super(R.layout.item_variety_rules_list, data);
    }

    /**
     * symbol_name_actv gets setGone's flag true only when the contract name is non-empty, and its
     * text is still set through formatString either way. A null item returns before anything is
     * bound.
     */
    @Override
    protected void convert(BaseViewHolder helper, TradeRuleListEntity.DataBean.ValListBean item) {
        if (item == null) {
            return;
        }
        //--------------数据赋值--------------//
        helper.addOnClickListener(R.id.cl)
                .setGone(R.id.symbol_name_actv, TextUtils.isEmpty(item.getContractName()) ? false : true)
                .setText(R.id.symbol_actv, ConvertUtil.formatString(item.getSymbol()))
                .setText(R.id.symbol_name_actv, ConvertUtil.formatString(item.getContractName()))
                .setText(R.id.point_actv, ConvertUtil.formatString(item.getMinTradeSize()));
    }
}
