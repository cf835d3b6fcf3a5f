/*
 * Binds follow-history records to rows that describe a followed trader: an avatar loaded through
 * ImageLoader, the name, start and end times, and total profit. The profit text is then colored by
 * its sign using SetManager's up and down colors. Taps on the top area are registered as child
 * clicks for whoever listens on the adapter.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.widget.ImageView;

import com.melmero.advance.R;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.model.entity.FollowHistoryListEntity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.glide.ImageLoader;
import com.module.common.util.ConvertUtil;

public class HistoryFollowTraderListAdapter extends BaseQuickAdapter<FollowHistoryListEntity.FollowHistoryEntity, BaseViewHolder> {

    public HistoryFollowTraderListAdapter() {
        super(R.layout.item_history_follow_trader_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, FollowHistoryListEntity.FollowHistoryEntity item) {
        if (item == null) return;

        ImageLoader.displayImage(mContext, item.getHeadPic(), (ImageView) helper.getView(R.id.head_aciv));

        helper.setText(R.id.name_actv, item.getName())
                .setText(R.id.start_time_actv, item.getStartTime())
                .setText(R.id.end_time_actv, item.getEndTime())
                .setText(R.id.cumulative_income_actv, item.getTotalProfit())
                .addOnClickListener(R.id.top_cl);
        // Profit is parsed as a number, so zero or more (e.g. "12.5") takes the up color and "-3"
        // the down color. Any exception is printed, and the text then keeps the color it already
        // had.
        try {
            if (ConvertUtil.convertToDouble(item.getTotalProfit())>=0){
                helper.setTextColor(R.id.cumulative_income_actv, SetManager.getUpColorRes(mContext));
            }else{
                helper.setTextColor(R.id.cumulative_income_actv, SetManager.getDownColorRes(mContext));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
