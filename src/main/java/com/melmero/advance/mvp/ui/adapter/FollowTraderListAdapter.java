/*
 * Lists the traders the user follows, one row each with head picture, name, open order count,
 * floating and cumulative profit, initial balance and margin rate.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.widget.ImageView;

import com.melmero.advance.R;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.model.entity.FollowingListEntity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.glide.ImageLoader;

public class FollowTraderListAdapter extends BaseQuickAdapter<FollowingListEntity.FollowingEntity, BaseViewHolder> {
    public FollowTraderListAdapter() {
        super(R.layout.item_follow_trader_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, FollowingListEntity.FollowingEntity item) {
        if (item == null) {
            return;
        }
        ImageLoader.displayImage(mContext, item.getHeadPic(), (ImageView) helper.getView(R.id.head_aciv));

        // Each of the two profit fields is colored by SetManager from its own value, so one row
        // can show a rising color and a falling one. The pause view flag is true only when
        // getSataus() returns 0; any other status passes false.
        helper.setText(R.id.name_actv, item.getName())
                .setText(R.id.position_order_actv, item.getOrderCount())
                .setText(R.id.floating_pnl_actv, item.getDynamicProfit())
                .setTextColor(R.id.floating_pnl_actv, SetManager.getUpDownColor(mContext, item.getDynamicProfit()))
                .setText(R.id.follow_amount_actv, item.getInitialBalance())
                .setText(R.id.pre_rate_actv, item.getMarginRate())
                .setText(R.id.cumulative_income_actv, item.getTotalProfit())
                .setTextColor(R.id.cumulative_income_actv, SetManager.getUpDownColor(mContext, item.getTotalProfit()))
                .setGone(R.id.pause_actv, item.getSataus() == 0 ? true : false)
        ;
    }
}
