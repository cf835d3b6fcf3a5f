/*
 * Binds payment currency rows, showing each currency's name and loading its icon from the entity
 * into the row's image view through the shared ImageLoader.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.widget.ImageView;

import com.melmero.advance.R;
import com.melmero.advance.mvp.model.entity.PayCurrencyListEntity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.glide.ImageLoader;

public class PayCurrencyListAdapter extends BaseQuickAdapter<PayCurrencyListEntity.PayCurrencyEntity, BaseViewHolder> {

    public PayCurrencyListAdapter() {
        super(R.layout.item_pay_currency_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayCurrencyListEntity.PayCurrencyEntity item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.currency_actv, item.getName());
        // The icon is loaded asynchronously by ImageLoader into the recycled view, using the
        // adapter's context.
        ImageLoader.displayImage(mContext, item.getIcon(), (ImageView) helper.getView(R.id.currency_aciv));
    }
}
