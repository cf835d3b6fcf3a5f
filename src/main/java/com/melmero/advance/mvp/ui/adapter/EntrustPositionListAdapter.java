/*
 * Binds order records from a QueryCancelledOrderEntry response to card rows with the same buy/sell
 * badge rule as the pending-order list. The view ids do not match their fields: nowprice_actv
 * shows the stop-profit, they_are_the_time_actv the stop-loss, expected_to_take_up_actv the order
 * number and odd_actv the order time.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.text.TextUtils;

import com.melmero.advance.R;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.model.entity.QueryCancelledOrderEntry;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.util.ConvertUtil;
import com.module.common.widget.superview.SuperButton;

public class EntrustPositionListAdapter extends BaseQuickAdapter<QueryCancelledOrderEntry.DataBean.OrderListBean, BaseViewHolder> {

    /**
     * No list is passed in, so the adapter starts empty until data is supplied through the base
     * adapter.
     */
    public EntrustPositionListAdapter( ) {
        super(R.layout.item_entrust_position_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryCancelledOrderEntry.DataBean.OrderListBean item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.symbol_actv, ConvertUtil.formatString(item.getSymbol()))
                .setText(R.id.symbol_name_actv, ConvertUtil.formatString(item.getContractName()))
                .setGone(R.id.symbol_name_actv, !TextUtils.isEmpty(item.getContractName()))
                .setText(R.id.num_actv, ConvertUtil.formatString(item.getQuantity()) + mContext.getString(R.string.s_hand))
                .setText(R.id.they_are_the_price_actv, ConvertUtil.formatString(item.getOrderPrice()))
                .setText(R.id.nowprice_actv, ConvertUtil.formatString(item.getStopProfit()))
                .setText(R.id.they_are_the_time_actv, ConvertUtil.formatString(item.getStopLoss()))
                .setText(R.id.expected_to_take_up_actv, ConvertUtil.formatString(item.getOrderNo()))
                .setText(R.id.odd_actv, ConvertUtil.formatString(item.getOrderTime()))
                .addOnClickListener(R.id.symbol_actv);
        // "1" means buy and anything else, null included, means sell.
        if ("1".equals(item.getBsType())) {
            ((SuperButton) helper.getView(R.id.buy_sell_sb))
                    .setShapeSolidColor(SetManager.getUpColorRes(mContext))
                    .setUseShape();
            helper.setText(R.id.buy_sell_sb, R.string.s_buy);
        } else {
            ((SuperButton) helper.getView(R.id.buy_sell_sb))
                    .setShapeSolidColor(SetManager.getDownColorRes(mContext))
                    .setUseShape();
            helper.setText(R.id.buy_sell_sb, R.string.s_sell);
        }
    }
}
