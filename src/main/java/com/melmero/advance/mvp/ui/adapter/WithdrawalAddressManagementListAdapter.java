/*
 * Binds saved wallet addresses into rows. Each row shows the address's remark as its title, the
 * address text, and an icon that ImageLoader loads from the item's icon URL. Clicks on the row
 * background bg and on the delete view del_actv are registered as separate child click targets, so
 * the screen can tell them apart by view id.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.widget.ImageView;

import com.melmero.advance.R;
import com.melmero.advance.mvp.model.entity.WalletAddressEntity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.glide.ImageLoader;
import com.module.common.util.ConvertUtil;

import java.util.List;

public class WithdrawalAddressManagementListAdapter extends BaseQuickAdapter<WalletAddressEntity.DataBean.ListWalletAddressBean, BaseViewHolder> {


    public WithdrawalAddressManagementListAdapter(List<WalletAddressEntity.DataBean.ListWalletAddressBean> data) {
        super(R.layout.item_withdrawal_address_management_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WalletAddressEntity.DataBean.ListWalletAddressBean item) {
        if (item == null) {
            return;
        }
        helper
                .setText(R.id.title_actv, item.getRemark())
                .setText(R.id.address_actv, item.getAddress())
                .addOnClickListener(R.id.bg)
                .addOnClickListener(R.id.del_actv);

        // The icon URL goes through formatString before loading, while the remark and address are
        // set as they come from the item.
        ImageLoader.displayImage(mContext, ConvertUtil.formatString(item.getIcon()), (ImageView) helper.getView(R.id.icon_aciv));

    }
}
