/*
 * Shows each bank entity's name in a single-layout list row. The adapter is created without data,
 * which is supplied later through the base adapter.
 */
package com.melmero.advance.mvp.ui.adapter;

import com.melmero.advance.R;
import com.melmero.advance.mvp.model.entity.OnlineBankEntity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;

public class SupportBankListAdapter extends BaseQuickAdapter<OnlineBankEntity.BankEntity, BaseViewHolder> {
    public SupportBankListAdapter() {
        super(R.layout.item_support_bank_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, OnlineBankEntity.BankEntity item) {
        helper.setText(R.id.bank_actv,item.getName());

    }
}
