/*
 * Binds closed trades into rows: symbol, optional contract name, quantity with a unit suffix, and
 * profit colored by SetManager. Each row also shows open and close prices, a holding period made
 * from the open and close times, and a buy/sell badge. Symbol clicks are registered through
 * addOnClickListener.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.text.TextUtils;

import com.melmero.advance.R;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.model.entity.FollowHistoryTradeListEntity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.util.ConvertUtil;
import com.module.common.widget.superview.SuperButton;

public class TraderHistoryTradeListAdapter extends BaseQuickAdapter<FollowHistoryTradeListEntity.FollowHistoryTradeEntity, BaseViewHolder> {
    public TraderHistoryTradeListAdapter() {
        super(R.layout.item_trader_history_trade_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, FollowHistoryTradeListEntity.FollowHistoryTradeEntity item) {
        if (item == null) {
            return;
        }

        helper.setText(R.id.symbol_actv, item.getSymbol())
                .setText(R.id.symbol_name_actv, item.getContractName())
                .setGone(R.id.symbol_name_actv, !TextUtils.isEmpty(item.getContractName()))
                .setText(R.id.num_actv, ConvertUtil.formatString(item.getQuantity())+mContext.getString(R.string.s_hand))
                .setText(R.id.income_actv, item.getProfit())
                .setTextColor(R.id.income_actv, SetManager.getUpDownColor(mContext,item.getProfit()))

                .setText(R.id.open_price_actv, item.getOpenPrice())
                .setText(R.id.close_price_actv, item.getClosePrice())
                .setText(R.id.hold_time_actv,  ConvertUtil.formatString(item.getOpenTime())+" - "+ConvertUtil.formatString(item.getCloseTime()))
                .addOnClickListener(R.id.symbol_actv);
        ;


        // Only the exact string "1" counts as buy, with the up color. Any other value, including
        // null, shows sell with the down color.
        if ("1".equals(item.getBsType())) {
            ((SuperButton) helper.getView(R.id.buy_sell_sb)).setShapeSolidColor(SetManager.getUpColorRes(mContext)).setUseShape();
            helper.setText(R.id.buy_sell_sb, R.string.s_buy);
        } else {
            ((SuperButton) helper.getView(R.id.buy_sell_sb)).setShapeSolidColor(SetManager.getDownColorRes(mContext)).setUseShape();
            helper.setText(R.id.buy_sell_sb, R.string.s_sell);
        }

    }
}
