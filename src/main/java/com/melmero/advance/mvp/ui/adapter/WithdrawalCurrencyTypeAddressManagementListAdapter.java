/*
 * Binds currency types into a list where each row shows the currency's name and its image. The row
 * view cl is registered as a child click target, so the screen can handle a choice through the
 * base adapter's child-click listener.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.melmero.advance.R;
import com.melmero.advance.mvp.model.entity.CurrencyTypeEntity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.glide.ImageLoader;
import com.module.common.util.ConvertUtil;

import java.util.List;

public class WithdrawalCurrencyTypeAddressManagementListAdapter extends BaseQuickAdapter<CurrencyTypeEntity.DataBean.ListCurrencyTypeBean, BaseViewHolder> {


    public WithdrawalCurrencyTypeAddressManagementListAdapter(List<CurrencyTypeEntity.DataBean.ListCurrencyTypeBean> data) {
        super(R.layout.item_withdrawal_currency_type_address_management_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CurrencyTypeEntity.DataBean.ListCurrencyTypeBean item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.name_actv, ConvertUtil.formatString(item.getName()))
                .addOnClickListener(R.id.cl);

        // The default currency icon is passed for both drawable arguments after the image view.
        // Whichever loading state ImageLoader uses each one for, the row falls back to that same
        // icon rather than showing an empty view.
        ImageLoader.displayImageWithPlaceholder(mContext, ConvertUtil.formatString(item.getImage()), (ImageView) helper.getView(R.id.icon_aciv),ContextCompat.getDrawable(mContext,R.mipmap.icon_currency_default),ContextCompat.getDrawable(mContext,R.mipmap.icon_currency_default));

    }
}
