/*
 * Binds portfolio rows showing a contract, its percentage share and win rate, each preceded by a
 * colour swatch. The swatch colour comes from the array given at construction, chosen by the row's
 * adapter position so that the colours repeat in order down the list.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.graphics.drawable.ColorDrawable;

import com.melmero.advance.R;
import com.melmero.advance.mvp.model.entity.TraderChartStatisticsEntity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;

public class PortfolioListAdapter extends BaseQuickAdapter<TraderChartStatisticsEntity.ContractEntity, BaseViewHolder> {
    /**
     * Colour values applied to the swatches in order; the array needs at least one entry, since
     * its length is the divisor below.
     */
    private final Integer[] mColors;

    public PortfolioListAdapter(Integer[] colors) {
        super(R.layout.item_portfolio_list);
        mColors = colors;
    }

    @Override
    protected void convert(BaseViewHolder helper, TraderChartStatisticsEntity.ContractEntity item) {
        if (item == null) {
            return;
        }
        ((RoundedImageView) helper.getView(R.id.color_iv)).setImageDrawable(
                new ColorDrawable(mColors[helper.getAdapterPosition() % mColors.length]));
        helper.setText(R.id.contract_actv, item.getContract())
                .setText(R.id.percentage_actv, item.getRatio())
                .setText(R.id.win_rate_actv, item.getWinrate());
    }
}
