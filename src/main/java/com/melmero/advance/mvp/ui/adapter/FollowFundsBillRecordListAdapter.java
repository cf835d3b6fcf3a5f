/*
 * Lists follow-trading fund flow records, one row each with type, amount, time and the balance
 * after the flow. The constructor's type picks the layout and decides whether the trader name
 * subtitle is bound.
 */
package com.melmero.advance.mvp.ui.adapter;

import com.melmero.advance.R;
import com.melmero.advance.mvp.model.entity.FollowFlowEntity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;

/**
 * 功能：跟单流水账单列表
 */

public class FollowFundsBillRecordListAdapter extends BaseQuickAdapter<FollowFlowEntity.FollowFlowLogEntity, BaseViewHolder> {
    public static final int TYPE_FOLLOW_DETAIL = 1;//跟单详情
    public static final int TYPE_FOLLOW_HISTORY_REPORT = 2;//历史跟单

    private final int type;

    public FollowFundsBillRecordListAdapter(int type) {
        // Only 1 selects the first layout; 2 or any other value uses the second one.
        super(type == 1 ? R.layout.item_follow_funds_bill_record_list_1 : R.layout.item_follow_funds_bill_record_list_2);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, FollowFlowEntity.FollowFlowLogEntity item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.title_actv, item.getFlowTypeDesc())
                .setText(R.id.value_actv, item.getAmount())
                .setText(R.id.time_actv, item.getFlowTime())
                .setText(R.id.banlance_actv, mContext.getString(R.string.s_balance_to) + item.getCanUsedAmount());

        // Only the history report layout gets the trader name subtitle.
        if (type == TYPE_FOLLOW_HISTORY_REPORT) {
            helper.setText(R.id.sub_title_actv, item.getTrderName());
        }

    }
}
