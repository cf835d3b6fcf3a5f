/*
 * Shows the user's price alerts: symbol, name, current price, rate, the rise and fall thresholds
 * with their daily limits, and edit and delete click targets. The alert rate code picks a status
 * string, and the up/down rate picks the up or down colour for the price and rate texts.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.text.TextUtils;

import com.melmero.advance.R;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.model.entity.GetMktdataAlertListEntity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.util.ConvertUtil;

import java.util.List;

/**
 * 备注： 我的行情监控列表
 */
public class MyMonitorListAdapter extends BaseQuickAdapter<GetMktdataAlertListEntity.DataBean.ListBean, BaseViewHolder> {


    public MyMonitorListAdapter(List<GetMktdataAlertListEntity.DataBean.ListBean> data) {
        super(R.layout.item_my_monitor_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetMktdataAlertListEntity.DataBean.ListBean item) {
        if (item == null) {
            return;
        }
        // The name row is hidden when the name is empty.
        helper.setText(R.id.symbol_actv, ConvertUtil.formatString(item.getSymbol()))
                .setText(R.id.symbol_name_actv, ConvertUtil.formatString(item.getName()))
                .setGone(R.id.symbol_name_actv, !TextUtils.isEmpty(item.getName()))
                .setText(R.id.now_price_actv, ConvertUtil.formatString(item.getPrice()))
                .setText(R.id.rate_actv, ConvertUtil.formatString(item.getUpDownRate()))
                .setText(R.id.up_actv, ConvertUtil.formatString(item.getRisingprice()))
                .setText(R.id.up_num_actv, ConvertUtil.formatString(item.getDailygainexceed()))
                .setText(R.id.down_actv, ConvertUtil.formatString(item.getFallprice()))
                .setText(R.id.down_num_actv, ConvertUtil.formatString(item.getDailydeclineexceed()))
                .addOnClickListener(R.id.edit_sb)
                .addOnClickListener(R.id.delect_sb);
        // Codes 1, 2 and 3 map to the once, daily and every-time labels; other codes set no status
        // text.
        if (item.getAlertrate() == 1) {
            helper.setText(R.id.status_actv, R.string.s_monitor_once);
        } else if (item.getAlertrate() == 2) {
            helper.setText(R.id.status_actv, R.string.s_day_monitor);
        } else if (item.getAlertrate() == 3) {
            helper.setText(R.id.status_actv, R.string.s_every_time_monitor);
        }
        try {
            // The percent sign is removed before conversion; "-1.25%" gives -1.25 and the down
            // colour, while "0.00%" is >= 0 and takes the up colour.
            double uporDown = ConvertUtil.convertToDouble(ConvertUtil.formatString(item.getUpDownRate()).replace("%", ""));//涨跌幅
            if (uporDown >= 0) {
                helper.setTextColor(R.id.now_price_actv, SetManager.getUpColorRes(mContext))
                        .setTextColor(R.id.rate_actv, SetManager.getUpColorRes(mContext));
            } else {
                helper.setTextColor(R.id.now_price_actv, SetManager.getDownColorRes(mContext))
                        .setTextColor(R.id.rate_actv, SetManager.getDownColorRes(mContext));
            }
        } catch (Exception e) {
            // A conversion error is printed and the text colours are left as they were.
            e.printStackTrace();
        }
    }
}
