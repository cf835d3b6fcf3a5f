/*
 * Binds long/short analysis rows: symbol, contract name, and long and short shares as labeled
 * text. Long is tinted with SetManager's up color and short with its down color. The same two
 * values also drive a LongShortProgressBar, whose bars are given the matching colors before their
 * progress is set.
 */
package com.melmero.advance.mvp.ui.adapter;

import com.melmero.advance.R;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.model.entity.TradeAnalysisSpeculationEntity;
import com.module.chart.widget.progress.LongShortProgressBar;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.util.ConvertUtil;

public class HomeLongShortListAdapter extends BaseQuickAdapter<TradeAnalysisSpeculationEntity.DataBean.UpDownAnalysisListBean, BaseViewHolder> {


    public HomeLongShortListAdapter() {
        super(R.layout.item_home_long_short_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, TradeAnalysisSpeculationEntity.DataBean.UpDownAnalysisListBean item) {
        if (item==null) return;

        helper.setText(R.id.variety_actv, ConvertUtil.formatString(item.getSymbol()))
                .setText(R.id.variety_name_actv, ConvertUtil.formatString(item.getContractName()))
                .setText(R.id.short_actv, mContext.getString(R.string.s_short_s) + " "+ ConvertUtil.formatString(item.getShortlots()))
                .setTextColor(R.id.short_actv, SetManager.getDownColorRes(mContext))
                .setText(R.id.long_actv, mContext.getString(R.string.s_long_s)+ " "+ ConvertUtil.formatString(item.getLonglots()))
                .setTextColor(R.id.long_actv, SetManager.getUpColorRes(mContext));

        // Bar colors are set on every bind, so a reused row always follows the current SetManager
        // colors.
        LongShortProgressBar view = helper.getView(R.id.long_short_pb);
        view.setLongBarColor(SetManager.getUpColorRes(mContext));
        view.setShortBarColor(SetManager.getDownColorRes(mContext));

        // Progress comes from the percent text with '%' removed, e.g. "62.5%" gives 62.5f.
        // formatString is applied first, as it is for the labels above.
        view.setLongProgress(Float.parseFloat(ConvertUtil.formatString(item.getLonglots()).replace("%", "")));
        view.setShortProgress(Float.parseFloat(ConvertUtil.formatString(item.getShortlots()).replace("%", "")));

    }

}
