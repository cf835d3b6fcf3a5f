/*
 * Lists chart indicators in titled sections for a KLineLayout. Each indicator name is drawn in the
 * theme color when the chart currently uses it, and in text2 otherwise. Header rows show only the
 * section title.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.melmero.advance.R;
import com.melmero.advance.mvp.model.entity.IndexSection;
import com.melmero.advance.mvp.ui.view.KLineLayout;
import com.module.common.adapter.base.BaseSectionQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;

import java.lang.ref.WeakReference;

public class IndexListAdapter extends BaseSectionQuickAdapter<IndexSection, BaseViewHolder> {

    /**
     * Held weakly, so the adapter alone does not keep the chart layout alive; convert reads it
     * again on each bind.
     */
    private final WeakReference<KLineLayout> reference;

    public IndexListAdapter(KLineLayout kLineLayout) {
        super(R.layout.item_index_list, R.layout.item_index_header, null);
        reference = new WeakReference<>(kLineLayout);
    }

    @Override
    protected void convert(BaseViewHolder helper, IndexSection item) {
        helper.setText(R.id.index_actv, item.t.getNameEn());
        // An indicator counts as active when its index matches either main index, or its English
        // name equals either sub-index text.
        if (reference.get().getMainIndex1() == item.t.getIndex()
                || reference.get().getMainIndex2() == item.t.getIndex()
                || TextUtils.equals(reference.get().getSubIndexText1(), item.t.getNameEn())
                || TextUtils.equals(reference.get().getSubIndexText2(), item.t.getNameEn())) {
            helper.setTextColor(R.id.index_actv, ContextCompat.getColor(mContext, R.color.theme));
        } else {
            helper.setTextColor(R.id.index_actv, ContextCompat.getColor(mContext, R.color.text2));
        }
    }

    @Override
    protected void convertHead(BaseViewHolder helper, IndexSection item) {
        helper.setText(R.id.title_actv, item.header);
    }
}
