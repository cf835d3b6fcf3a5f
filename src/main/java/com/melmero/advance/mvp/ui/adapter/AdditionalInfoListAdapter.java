/*
 * Binds each additional-info entry of a withdrawal payout channel into an
 * item_additional_info_list row, showing only the entry's name.
 */
package com.melmero.advance.mvp.ui.adapter;

import com.melmero.advance.R;
import com.melmero.advance.mvp.model.entity.WithdrawPayOutChannelPageEntity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;

public class AdditionalInfoListAdapter extends BaseQuickAdapter<WithdrawPayOutChannelPageEntity.DataBean.AddInfoBean, BaseViewHolder> {
    public AdditionalInfoListAdapter() {
        super(R.layout.item_additional_info_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawPayOutChannelPageEntity.DataBean.AddInfoBean item) {
        // A null entry returns before any binding, so a recycled row keeps whatever name it showed
        // last.
        if (item == null) {
            return;
        }
        helper.setText(R.id.title_actv, item.getName()); // 附加信息名称
    }
}
