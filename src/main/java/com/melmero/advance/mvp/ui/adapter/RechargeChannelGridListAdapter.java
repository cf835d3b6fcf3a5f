/*
 * Shows payment channels as a grid of labelled buttons and highlights the one whose pay id matches
 * payId. The match gets the theme colour with the red background, and the rest get text2 with the
 * gray background.
 */
package com.melmero.advance.mvp.ui.adapter;

import androidx.core.content.ContextCompat;

import com.melmero.advance.R;
import com.melmero.advance.mvp.model.entity.DepositPayInChannelEntity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.util.ConvertUtil;

public class RechargeChannelGridListAdapter extends BaseQuickAdapter<DepositPayInChannelEntity.DataBean.ListBean, BaseViewHolder> {

    /**
     * No initial list is given; data is supplied later through the base adapter.
     */
    public RechargeChannelGridListAdapter() {
        super(R.layout.item_recharge_inter_bank_channel_grid_list);
    }

    String payId = "";

    /**
     * Stores the selected id and rebinds every cell, since both the old and the new selection
     * change appearance.
     */
    public void setPayId(String payId) {
        this.payId = payId;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, DepositPayInChannelEntity.DataBean.ListBean item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.actv, ConvertUtil.formatString(item.getName()))
                .addOnClickListener(R.id.actv);
        // A channel with a null pay id never matches, so it is drawn unselected.
        helper.setTextColor(R.id.actv, ContextCompat.getColor(mContext, payId.equals(item.getPayId()) ? R.color.theme : R.color.text2));
        helper.setBackgroundRes(R.id.actv, payId.equals(item.getPayId()) ? R.drawable.recharge_btn_bg_red : R.drawable.recharge_btn_bg_gray);
    }

}
