/*
 * Renders each usage-rule string of the coupon-claim dialog into a text view, with the paragraph
 * spacing applied by SpannableStringUtils.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.widget.TextView;

import com.melmero.advance.R;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.util.SpannableStringUtils;

import java.util.List;

/**
 * @Package：com.melmero.advance.mvp.ui.adapter
 * @Description：领取优惠券弹窗的使用规则列表adapter
 */

public class CouponTipsListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public CouponTipsListAdapter(List<String> data) {
        super(R.layout.item_coupon_tips_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // A null rule leaves the recycled row with whatever text it had before.
        if (item == null) return;
        // The string is not set directly; the whole text, spacing included, is built and applied
        // inside setParagraphSpacing.
        SpannableStringUtils.setParagraphSpacing(mContext, ((TextView) helper.getView(R.id.tips_actv)), item, 10, 1, R.drawable.bg_transparent);
    }
}
