/*
 * Sets the tag_actv text of each item_share_tag2_list row to the string at that position; convert
 * is the only binding step and shows the string unchanged.
 */
package com.melmero.advance.mvp.ui.adapter;

import com.melmero.advance.R;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;

/**
 * Trader tag chips on the follow share cards.
 */
public class ShareTag2ListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ShareTag2ListAdapter() {
        super(R.layout.item_share_tag2_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tag_actv, item);
    }
}
