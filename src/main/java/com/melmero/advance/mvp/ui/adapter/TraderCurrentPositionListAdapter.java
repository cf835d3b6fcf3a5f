/*
 * Binds a trader's open positions into rows: symbol, optional contract name, quantity with a unit
 * suffix, profit colored by SetManager, and a buy/sell badge. Open price, market price and
 * position time are either shown as text, or, when all three are empty, cleared and decorated with
 * the pic_fuzzy drawable while the lock_aciv view is shown. Symbol clicks are registered through
 * addOnClickListener.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;

import com.melmero.advance.R;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.model.entity.TraderPositionListEntity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.util.ConvertUtil;
import com.module.common.widget.superview.SuperButton;

public class TraderCurrentPositionListAdapter extends BaseQuickAdapter<TraderPositionListEntity.TraderPositionEntity, BaseViewHolder> {
    public TraderCurrentPositionListAdapter() {
        super(R.layout.item_trader_current_position_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, TraderPositionListEntity.TraderPositionEntity item) {
        if (item == null) {
            return;
        }

        helper.setText(R.id.symbol_actv, item.getSymbol())
                .setText(R.id.symbol_name_actv, item.getContractName())
                .setGone(R.id.symbol_name_actv, !TextUtils.isEmpty(item.getContractName()))
                .setText(R.id.num_actv, ConvertUtil.formatString(item.getQuantity()) + mContext.getString(R.string.s_hand))
                .setText(R.id.pnl_actv, item.getProfit())
                .setTextColor(R.id.pnl_actv, SetManager.getUpDownColor(mContext,item.getProfit()))

                .addOnClickListener(R.id.symbol_actv)
        ;

        // The masked state applies only when all three values are empty. If any one has a value,
        // the else branch shows all three, with blank text for the missing ones.
        if (TextUtils.isEmpty(item.getOpenPrice()) && TextUtils.isEmpty(item.getMarketPrice()) && TextUtils.isEmpty(item.getPosTime())) {
            helper.setText(R.id.open_price_actv, "")
                    .setText(R.id.lastest_price_actv, "")
                    .setText(R.id.open_time_actv, "")
                    .setGone(R.id.lock_aciv, true);
            ((AppCompatTextView) helper.getView(R.id.open_price_actv)).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.pic_fuzzy, 0, 0, 0);
            ((AppCompatTextView) helper.getView(R.id.lastest_price_actv)).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.pic_fuzzy, 0, 0, 0);
            ((AppCompatTextView) helper.getView(R.id.open_time_actv)).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.pic_fuzzy, 0, 0, 0);
        } else {
            helper.setText(R.id.open_price_actv, item.getOpenPrice())
                    .setText(R.id.lastest_price_actv, item.getMarketPrice())
                    .setText(R.id.open_time_actv, item.getPosTime())
                    .setGone(R.id.lock_aciv, false);
            ((AppCompatTextView) helper.getView(R.id.open_price_actv)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            ((AppCompatTextView) helper.getView(R.id.lastest_price_actv)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            ((AppCompatTextView) helper.getView(R.id.open_time_actv)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        }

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
