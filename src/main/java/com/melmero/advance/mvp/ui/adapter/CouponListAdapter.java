/*
 * Lists coupons for one status tab, fixed at construction. The status picks which of three layout
 * sets is registered for item types 0, 1 and 2, and also which fields convert fills. Data is not
 * passed in, because the adapter starts empty and is filled later.
 */
package com.melmero.advance.mvp.ui.adapter;

import com.melmero.advance.R;
import com.melmero.advance.mvp.model.entity.CouponListEntity;
import com.module.common.adapter.base.BaseMultiItemQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;

/**
 * @Package：com.melmero.advance.mvp.ui.adapter
 * @Description：优惠券列表adapter
 */

public class CouponListAdapter extends BaseMultiItemQuickAdapter<CouponListEntity.CouponInfoEntity, BaseViewHolder> {
    /**
     * Chosen tab (1, 2 or 3). It is read again in convert, so the text filled matches the layouts
     * registered for that tab.
     */
    private final int status;

    public CouponListAdapter(int status) {
        super(null);
        this.status = status;
        // Status 1 uses the item_coupon_available_* layouts, 2 the used_* layouts and 3 the
        // expired_* layouts. Any other value registers no layouts at all.
        switch (status) {
            case 1:
                addItemType(0, R.layout.item_coupon_available_common_list);
                addItemType(1, R.layout.item_coupon_available_follow_list);
                addItemType(2, R.layout.item_coupon_available_renewal_list);
                break;
            case 2:
                addItemType(0, R.layout.item_coupon_used_common_list);
                addItemType(1, R.layout.item_coupon_used_follow_list);
                addItemType(2, R.layout.item_coupon_used_renewal_list);
                break;
            case 3:
                addItemType(0, R.layout.item_coupon_expired_common_list);
                addItemType(1, R.layout.item_coupon_expired_follow_list);
                addItemType(2, R.layout.item_coupon_expired_renewal_list);
                break;
        }

    }

    @Override
    protected void convert(BaseViewHolder helper, CouponListEntity.CouponInfoEntity item) {
        if (item == null) return;
        // The price and description are filled for every status and type; everything else depends
        // on the tab and the view type.
        helper.setText(R.id.price_actv, item.getValue()).setText(R.id.desc_actv, item.getName());
        switch (status) {
            case 1:
                helper.setText(R.id.coupon_1_actv, mContext.getString(R.string.s_type_s, item.getTypeStr()))
                        .setText(R.id.coupon_2_actv, mContext.getString(R.string.s_valid_date, item.getValidityBegin(), item.getValidityEnd()));
                // Only types 0 and 1 have the use button in this tab. It is shown when the coupon
                // reports itself available, and its click goes to the child-click listener.
                if (helper.getItemViewType() == 0 || helper.getItemViewType() == 1) {
                    helper.setGone(R.id.to_use_sb, item.isAvailable());
                    helper.addOnClickListener(R.id.to_use_sb);
                }
                // Only types 0 and 2 fill coupon_3_actv here, so type 1 shows no extra description
                // line.
                if (helper.getItemViewType() == 0 || helper.getItemViewType() == 2) {
                    helper.setText(R.id.coupon_3_actv, item.getDesc());
                }
                break;
            case 2:
                // This tab shows the trader name, type and use time instead of a validity range.
                helper.setText(R.id.coupon_1_actv, mContext.getString(R.string.s_trader_s, item.getMasterName()))
                        .setText(R.id.coupon_2_actv, mContext.getString(R.string.s_type_s, item.getTypeStr()))
                        .setText(R.id.coupon_3_actv, mContext.getString(R.string.s_time_s, item.getUseTime()));
                break;
            case 3:
                // This tab shows the type and validity range only, with no button and no third
                // line.
                helper.setText(R.id.coupon_1_actv, mContext.getString(R.string.s_type_s, item.getTypeStr()))
                        .setText(R.id.coupon_2_actv, mContext.getString(R.string.s_valid_date, item.getValidityBegin(), item.getValidityEnd()));
                break;
        }
    }
}
