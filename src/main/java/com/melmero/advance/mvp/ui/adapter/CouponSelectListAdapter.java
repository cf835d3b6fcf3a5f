/*
 * Shows coupons that can be chosen, marking the one whose id equals the stored selection. Calling
 * setId changes the selection and redraws every row. The row background depends on the coupon
 * type.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.text.TextUtils;

import com.melmero.advance.R;
import com.melmero.advance.mvp.model.entity.CouponListEntity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;

/**
 * @Package：com.melmero.advance.mvp.ui.adapter
 * @Description：优惠券选择列表adapter
 */

public class CouponSelectListAdapter extends BaseQuickAdapter<CouponListEntity.CouponInfoEntity, BaseViewHolder> {

    /**
     * Id of the selected coupon. It is compared in each bind with TextUtils.equals, which also
     * treats two null ids as equal.
     */
    private String id = "";

    public CouponSelectListAdapter() {
        super(R.layout.item_coupon_select_list);
    }

    public void setId(String id) {
        this.id = id;
        // A full refresh is needed because both the previously selected row and the newly selected
        // row must change their check image.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponListEntity.CouponInfoEntity item) {
        if (item == null) return;
        helper.setText(R.id.desc_actv, item.getName())
                .setText(R.id.price_actv, item.getValue())
                .setText(R.id.coupon_1_actv, mContext.getString(R.string.s_type_s, item.getTypeStr()))
                .setText(R.id.coupon_2_actv, mContext.getString(R.string.s_valid_date, item.getValidityBegin(), item.getValidityEnd()))
                .setImageResource(R.id.coupon_sel_aciv, TextUtils.equals(item.getId(), id) ? R.mipmap.icon_sel_white_yes : R.mipmap.icon_sel_white_no)
                .setImageResource(R.id.bg_aciv, item.getType() == 0 ? R.mipmap.bg_coupons_purple2 : R.mipmap.bg_coupons_yellow2);
    }
}
