/*
 * Shows closed follow-trading positions, one card per trade, with an optional trader header and a
 * collapsible details group. Expand state lives in expandMap, keyed by trade id rather than held
 * in the views, so it survives view recycling and data reloads. setNewData seeds new ids as
 * collapsed and convert does the full bind. isExpand flips one entry and then requests a partial
 * rebind, which convertPayloads answers by redrawing only the expand views.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.melmero.advance.R;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.model.entity.FollowHistoryTradeListEntity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.glide.ImageLoader;
import com.module.common.util.ConvertUtil;
import com.module.common.widget.superview.SuperButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：跟单-平仓列表
 */

public class FollowClosePositionListAdapter extends BaseQuickAdapter<FollowHistoryTradeListEntity.FollowHistoryTradeEntity, BaseViewHolder> {
    /**
     * Fixed at construction; when true, the top trader block is shown and bound with a name, a
     * head picture and a click target.
     */
    private final boolean showTraderView;
    /**
     * Holds expanded (true) or collapsed (false) for each trade id; rows that share an id share
     * one state.
     */
    private final Map<String, Boolean> expandMap = new HashMap<>();

    public FollowClosePositionListAdapter(boolean showTraderView) {
        super(R.layout.item_follow_close_position_list);
        this.showTraderView = showTraderView;
    }


    @Override
    public void setNewData(List<FollowHistoryTradeListEntity.FollowHistoryTradeEntity> data) {
        // Existing entries are kept, so a row the user expanded stays expanded after a refresh
        // that still contains its id. Ids that drop out of the list stay in the map until a null
        // list clears it.
        if (data != null) {
            for (FollowHistoryTradeListEntity.FollowHistoryTradeEntity entity : data) {
                if (!expandMap.containsKey(entity.getTransId())) {
                    expandMap.put(entity.getTransId(), false);
                }
            }
        } else {
            expandMap.clear();
        }
        super.setNewData(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FollowHistoryTradeListEntity.FollowHistoryTradeEntity item) {
        if (item == null) {
            return;
        }
        // Every field is set on each bind because holders are recycled. The contract name view is
        // shown only when the name is non-empty, and the quantity is suffixed with the hand unit
        // string.
        helper.setGone(R.id.top_cl, showTraderView)
                .setText(R.id.symbol_actv, item.getSymbol())
                .setText(R.id.symbol_name_actv, item.getContractName())
                .setGone(R.id.symbol_name_actv, !TextUtils.isEmpty(item.getContractName()))
                .setText(R.id.num_actv, ConvertUtil.formatString(item.getQuantity()) + mContext.getString(R.string.s_hand))
                .setText(R.id.income_actv, item.getProfit())
                .setTextColor(R.id.income_actv, SetManager.getUpDownColor(mContext, item.getProfit()))
                .setText(R.id.open_price_actv, item.getOpenPrice())
                .setText(R.id.close_price_actv, item.getClosePrice())
                .setText(R.id.open_time_actv, item.getOpenTime())
                .setText(R.id.close_time_actv, item.getCloseTime())
                .setText(R.id.stop_profit_price_actv, item.getStopProfit())
                .setText(R.id.stop_loss_price_actv, item.getStopLoss())
                .setText(R.id.overnight_interest_actv, item.getSwap())
                .setText(R.id.margin_actv, item.getMargin())
                .setText(R.id.order_num_actv, item.getOpenOrderNo())
                .setText(R.id.closetype_actv, item.getCloseType())
                .addOnClickListener(R.id.symbol_actv)
                .addOnClickListener(R.id.share_actv)
                .addOnClickListener(R.id.expand_actv);
        if (showTraderView) {
            helper.setText(R.id.name_actv, item.getTraderName())
                    .addOnClickListener(R.id.top_cl);
            ImageLoader.displayImage(mContext, item.getHeadPic(), (ImageView) helper.getView(R.id.head_aciv));
        }
        // Only the string "1" picks the buy label and the up color; any other value, null
        // included, shows sell with the down color.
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

        // A missing entry means neither setNewData nor isExpand has seen this id. It is stored as
        // collapsed here so that later toggles have a value to flip.
        if (expandMap.get(item.getTransId()) != null) {
            helper.setGone(R.id.more_group, expandMap.get(item.getTransId()));

            // Expanded rows show the s_pick label with icon_an_yellow, and collapsed rows show
            // s_unfold with icon_packup_yellow.
            if (expandMap.get(item.getTransId())) {
                helper.setText(R.id.expand_actv, R.string.s_pick);
                ((AppCompatTextView) helper.getView(R.id.expand_actv)).setCompoundDrawablesWithIntrinsicBounds(null
                        , null, ContextCompat.getDrawable(mContext, R.mipmap.icon_an_yellow)
                        , null);
            } else {
                helper.setText(R.id.expand_actv, R.string.s_unfold);
                ((AppCompatTextView) helper.getView(R.id.expand_actv)).setCompoundDrawablesWithIntrinsicBounds(null
                        , null, ContextCompat.getDrawable(mContext, R.mipmap.icon_packup_yellow)
                        , null);
            }
        } else {
            expandMap.put(item.getTransId(), false);
            helper.setGone(R.id.more_group, false);
            helper.setText(R.id.expand_actv, R.string.s_unfold);
            ((AppCompatTextView) helper.getView(R.id.expand_actv)).setCompoundDrawablesWithIntrinsicBounds(null
                    , null, ContextCompat.getDrawable(mContext, R.mipmap.icon_packup_yellow)
                    , null);
        }

    }


    @Override
    protected void convertPayloads(BaseViewHolder helper, FollowHistoryTradeListEntity.FollowHistoryTradeEntity item
            , List<Object> payloads) {
        // Repeats only the expand-state part of convert, so a toggle redraws the label, the icon
        // and the details group without rebinding prices or reloading the head picture.
        super.convertPayloads(helper, item, payloads);
        if (expandMap.get(item.getTransId()) != null) {
            helper.setGone(R.id.more_group, expandMap.get(item.getTransId()));
            if (expandMap.get(item.getTransId())) {
                helper.setText(R.id.expand_actv, R.string.s_pick);
                ((AppCompatTextView) helper.getView(R.id.expand_actv)).setCompoundDrawablesWithIntrinsicBounds(null
                        , null, ContextCompat.getDrawable(mContext, R.mipmap.icon_an_yellow)
                        , null);
            } else {
                helper.setText(R.id.expand_actv, R.string.s_unfold);
                ((AppCompatTextView) helper.getView(R.id.expand_actv)).setCompoundDrawablesWithIntrinsicBounds(null
                        , null, ContextCompat.getDrawable(mContext, R.mipmap.icon_packup_yellow)
                        , null);
            }
        } else {
            expandMap.put(item.getTransId(), false);
            helper.setGone(R.id.more_group, false);
            helper.setText(R.id.expand_actv, R.string.s_unfold);
            ((AppCompatTextView) helper.getView(R.id.expand_actv)).setCompoundDrawablesWithIntrinsicBounds(null
                    , null, ContextCompat.getDrawable(mContext, R.mipmap.icon_packup_yellow)
                    , null);
        }
    }

    /**
     * Takes the row position and its item. An entry of false becomes true and vice versa, while an
     * id with no entry is stored as false rather than toggled, so that row stays collapsed after
     * this call.
     */
    public void isExpand(int pos, FollowHistoryTradeListEntity.FollowHistoryTradeEntity item) {
        if (expandMap.get(item.getTransId()) != null) {
            expandMap.put(item.getTransId(), !expandMap.get(item.getTransId()));
        } else {
            expandMap.put(item.getTransId(), false);
        }
        // The non-null payload marks this as a partial change for the position, which
        // convertPayloads handles instead of a full convert.
        notifyItemChanged(pos, 1);
    }
}
