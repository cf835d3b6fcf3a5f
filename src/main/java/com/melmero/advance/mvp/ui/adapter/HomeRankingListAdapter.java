/*
 * Binds ranking rows built from the long/short analysis entity: symbol, contract name, latest
 * price, change rate and margin rate. Each value goes through ConvertUtil.formatString before
 * display.
 */
package com.melmero.advance.mvp.ui.adapter;

import com.melmero.advance.R;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.model.entity.TradeAnalysisSpeculationEntity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.util.ConvertUtil;

public class HomeRankingListAdapter extends BaseQuickAdapter<TradeAnalysisSpeculationEntity.DataBean.UpDownAnalysisListBean, BaseViewHolder> {


    public HomeRankingListAdapter() {
        super(R.layout.item_home_ranking_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, TradeAnalysisSpeculationEntity.DataBean.UpDownAnalysisListBean item) {
        if (item==null) return;

        helper.setText(R.id.variety_actv, ConvertUtil.formatString(item.getSymbol()))
                .setText(R.id.variety_name_actv, ConvertUtil.formatString(item.getContractName()))
                .setText(R.id.latest_price_actv, ConvertUtil.formatString(item.getLastPrice()))
                .setText(R.id.up_down_actv, ConvertUtil.formatString(item.getUpDownRate()))
                .setTextColor(R.id.up_down_actv, ConvertUtil.formatString(item.getUpDownRate()).contains("-")?SetManager.getDownColorRes(mContext):SetManager.getUpColorRes(mContext))
                .setText(R.id.lever_actv, ConvertUtil.formatString(item.getMarginRate()));
    }
}
