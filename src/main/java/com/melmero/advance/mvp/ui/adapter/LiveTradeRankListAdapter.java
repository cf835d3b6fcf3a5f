/*
 * Binds weekly trade-ranking entries to rows showing avatar, user name, profit rate tinted up or
 * down, traded quantity, dollar-prefixed reward amount, and a medal icon for the first three
 * positions.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.widget.ImageView;

import com.melmero.advance.R;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.model.entity.TradeWeekRankListEntity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.glide.ImageLoader;
import com.module.common.util.RegexUtils;

public class LiveTradeRankListAdapter extends BaseQuickAdapter<TradeWeekRankListEntity.TradeWeekRankEntity, BaseViewHolder> {
    /**
     * Medal icons are indexed by adapter position 0 to 2, so the array length must match the
     * threshold of 3 checked in convert.
     */
    private final int[] rankIcons = {R.mipmap.home_icon_ranking_1, R.mipmap.home_icon_ranking_2, R.mipmap.home_icon_ranking_3};

    public LiveTradeRankListAdapter() {
        super(R.layout.item_live_trade_rank_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, TradeWeekRankListEntity.TradeWeekRankEntity item) {
        if (item == null)
            return;

        ImageLoader.displayImage(mContext, item.getHeadPic(), (ImageView) helper.getView(R.id.head_aciv));
        // The profit rate's percent sign is stripped before the color lookup, so "-3.5%" is passed
        // as "-3.5".
        helper.setText(R.id.name_actv, item.getUserName())
                .setText(R.id.week_profit_actv, item.getProfitRate())
                .setTextColor(R.id.week_profit_actv, SetManager.getUpDownColor(mContext, item.getProfitRate().replace("%", ""), R.color.text1))
                .setText(R.id.trade_hands_actv, RegexUtils.subZeroAndDot(item.getQuantity()))
                .setText(R.id.reward_amount_actv, "$" + item.getRewardAmount())
                .setTextColor(R.id.reward_amount_actv, SetManager.getUpColorRes(mContext));

        // From position 3 on, the image is cleared so that a recycled holder does not keep a medal
        // from an earlier top-three row.
        if (helper.getAdapterPosition() < 3)
            helper.setImageResource(R.id.ranking_aciv, rankIcons[helper.getAdapterPosition()]);
        else
            helper.setImageDrawable(R.id.ranking_aciv, null);
    }

}
