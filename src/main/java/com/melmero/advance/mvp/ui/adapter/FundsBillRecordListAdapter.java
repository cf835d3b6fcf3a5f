/*
 * Fills one row of the fund bill list for each fund-flow record. Business name, amount and time go
 * straight into text views, and the balance line joins a localized prefix with the usable amount.
 */
package com.melmero.advance.mvp.ui.adapter;

import com.melmero.advance.R;
import com.melmero.advance.mvp.model.entity.FundFlowEntity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;

public class FundsBillRecordListAdapter extends BaseQuickAdapter<FundFlowEntity.FundFlowListEntity, BaseViewHolder> {

    public FundsBillRecordListAdapter() {
        super(R.layout.item_funds_bill_record_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, FundFlowEntity.FundFlowListEntity item) {
        // A null record returns early, so the row keeps whatever it showed before.
        if (item == null) return;

        helper.setText(R.id.title_actv, item.getBizName())
                .setText(R.id.value_actv, item.getAmount())
                .setText(R.id.time_actv, item.getBizTime())
                .setText(R.id.banlance_actv, mContext.getString(R.string.s_balance_to)+item.getCanUsedAmount());
    }

}
