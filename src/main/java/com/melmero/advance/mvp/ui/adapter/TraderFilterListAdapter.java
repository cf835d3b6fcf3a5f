/*
 * Binds each string to the title_actv text of an item_trader_filter_list row; convert does nothing
 * more, so each row shows its title unchanged.
 */
package com.melmero.advance.mvp.ui.adapter;

import com.melmero.advance.R;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;

/**
 * Sort titles of the trader filter pop-up.
 */
public class TraderFilterListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public TraderFilterListAdapter() {
        super(R.layout.item_trader_filter_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.title_actv, item);
    }
}
