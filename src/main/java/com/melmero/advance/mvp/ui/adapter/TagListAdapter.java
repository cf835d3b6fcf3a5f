/*
 * Binds each string to the tag_actv text of an item_tag_list row; convert does nothing more, so
 * the rows show exactly the strings supplied.
 */
package com.melmero.advance.mvp.ui.adapter;

import com.melmero.advance.R;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;

/**
 * Trader tag chips (trader list, banner, detail screens).
 */
public class TagListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public TagListAdapter() {
        super(R.layout.item_tag_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tag_actv, item);
    }
}
