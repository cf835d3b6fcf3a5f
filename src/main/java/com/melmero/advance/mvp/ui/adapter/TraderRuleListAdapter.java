/*
 * Shows string pairs in rows, the first value as title and the second as content. Null pairs are
 * skipped without touching the row.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.util.Pair;

import com.melmero.advance.R;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;

public class TraderRuleListAdapter extends BaseQuickAdapter<Pair<String, String>, BaseViewHolder> {
    public TraderRuleListAdapter() {
        super(R.layout.item_trader_rule_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Pair<String, String> item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.title_actv, item.first)
                .setText(R.id.content_actv, item.second)
        ;
    }
}
