/*
 * Lists products for editing the user's chosen list, with a check icon per row taken from
 * QuotationManager's shared newEditorMap, and supports text search. datas holds the full list, and
 * filter builds filterDatas from it. An empty query restores datas. setNewData with isRequest true
 * replaces the full list, while filter changes only what is displayed.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.text.TextUtils;

import com.melmero.advance.R;
import com.melmero.advance.manager.QuotationManager;
import com.melmero.advance.mvp.model.entity.QuoteProductEntity;
import com.github.promeg.pinyinhelper.Pinyin;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.util.ConvertUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自选
 */
public class EditorOptionalListAdapter extends BaseQuickAdapter<QuoteProductEntity.DataBean.ProductListBean, BaseViewHolder> {
    /**
     * Full unfiltered list; at first the same instance the base adapter displays.
     */
    private List<QuoteProductEntity.DataBean.ProductListBean> datas = new ArrayList<>();
    private List<QuoteProductEntity.DataBean.ProductListBean> filterDatas = new ArrayList<>();

    public EditorOptionalListAdapter(List<QuoteProductEntity.DataBean.ProductListBean> data) {
        super(R.layout.item_editor_optional_list, data);
        datas = data;
    }

    /**
     * When getNewEditorType reports false for the symbol, true is stored for it; otherwise its
     * entry is removed. Every row is then redrawn so all icons reflect the shared map.
     */
    public void setEditorMap(String symbol) {
        if (!QuotationManager.getNewEditorType(symbol)) {
            QuotationManager.newEditorMap.put(symbol, !QuotationManager.getNewEditorType(symbol));
        } else {
            QuotationManager.newEditorMap.remove(symbol);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, QuoteProductEntity.DataBean.ProductListBean item) {
        if (item == null) {
            return;
        }
        // The name line is hidden when the product has no contract name.
        helper.setGone(R.id.symbol_name_actv, !TextUtils.isEmpty(item.getContractName()))
                .setText(R.id.symbol_actv, ConvertUtil.formatString(item.getSymbol()))
                .setText(R.id.symbol_name_actv, ConvertUtil.formatString(item.getContractName()))
                .addOnClickListener(R.id.cl);
        // The icon is read from the static map on each bind, so changes to it show up at the next
        // redraw.
        helper.setImageResource(R.id.ischeck_aciv, QuotationManager.getNewEditorType(item.getSymbol()) ? R.mipmap.icon_sel_yes : R.mipmap.icon_sel_no);
    }

    public void setNewData(List<QuoteProductEntity.DataBean.ProductListBean> data, boolean isRequest) {
        super.setNewData(data);
        if (isRequest) {
            // Cleared only for a different instance, since the base adapter now shares the list
            // that is passed in.
            if (datas != data) {
                datas.clear();
            }
            // When data is null, datas keeps its old instance, which may have just been emptied.
            if (data != null) {
                datas = data;
            }
        }
    }

    public void filter(CharSequence s) {
        if (TextUtils.isEmpty(s)) {
            // Calls the base one-argument setNewData, so the full list is shown again without
            // touching datas.
            setNewData(datas);
            return;
        }
        filterDatas.clear();
        for (QuoteProductEntity.DataBean.ProductListBean bean : datas) {
            if (bean == null) {
                continue;
            }
            // The query is trimmed and lowercased before matching.
            String displaySymbol = s.toString().trim().toLowerCase();
            // Matches on the symbol as a case-insensitive substring; every non-null bean needs a
            // non-null symbol.
            if (bean.getSymbol().trim().toLowerCase().contains(displaySymbol)) {
                filterDatas.add(bean);
            } else if (!TextUtils.isEmpty(bean.getContractName()) && (bean.getContractName().trim().toLowerCase().contains(displaySymbol) || Pinyin.toPinyin(bean.getContractName().charAt(0)).trim().toLowerCase().contains(displaySymbol))) {
                filterDatas.add(bean);
            }
        }
        if (!filterDatas.isEmpty()) {
            setNewData(filterDatas);
        } else {
            // No match shows an empty list rather than keeping the previous results.
            setNewData(null);
        }
    }
}
