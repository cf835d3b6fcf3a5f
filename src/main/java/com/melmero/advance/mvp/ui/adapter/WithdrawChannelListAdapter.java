/*
 * Binds withdrawal payout channels into a list where each row shows its channel name. The row
 * whose pay id equals the one given to setPayId gets the theme color on the red background, and
 * every other row gets gray. setPayId itself redraws nothing, so rows only pick up a new id when
 * they are next bound.
 */
package com.melmero.advance.mvp.ui.adapter;

import androidx.core.content.ContextCompat;

import com.melmero.advance.R;
import com.melmero.advance.mvp.model.entity.WithdrawPayOutChannelEntity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.util.ConvertUtil;

public class WithdrawChannelListAdapter extends BaseQuickAdapter<WithdrawPayOutChannelEntity.DataBean.ListBean, BaseViewHolder> {

   /**
    * Starts as an empty string rather than null so the equals calls in convert work before
    * setPayId is first called. An item whose pay id is null simply never matches.
    */
   private String payId = "";

    public WithdrawChannelListAdapter() {
        super(R.layout.item_selector_channel_list);
    }

    public void setPayId(String payId)
    {
        this.payId = payId;
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawPayOutChannelEntity.DataBean.ListBean item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.actv,ConvertUtil.formatString(item.getName()))
                .setTextColor(R.id.actv, ContextCompat.getColor(mContext,payId.equals(item.getPayId()) ? R.color.theme :R.color.text2))
                .setBackgroundRes(R.id.actv, payId.equals(item.getPayId()) ? R.drawable.recharge_btn_bg_red :R.drawable.recharge_btn_bg_gray);

    }
}
