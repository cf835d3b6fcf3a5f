/*
 * Shows withdrawal reasons as text rows with a checkbox icon. A row draws as checked when its
 * adapter position is in the list returned by getList, which the caller edits before the rows are
 * rebound.
 */
package com.melmero.advance.mvp.ui.adapter;

import com.melmero.advance.R;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class WithdrawReasonListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Holds adapter positions, not reason strings, so its entries must be kept in step if rows are
     * inserted, removed or reordered.
     */
    private final ArrayList<Integer> list;

    public WithdrawReasonListAdapter() {
        super(R.layout.item_withdraw_reason_list);
        list = new ArrayList<>();
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        if (item == null) {
            return;
        }

        helper.setText(R.id.actv, item)
                .setImageResource(R.id.aciv, list.contains(helper.getAdapterPosition()) ? R.mipmap.icon_checkbox_yes_orange : R.mipmap.icon_checkbox_no);
    }

    public List<Integer> getList()
    {
        return list;
    }
}
