/*
 * Shows one member-centre entry per row: an icon loaded through ImageLoader into logo_aciv, a
 * title from getName and a description from getExplan.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.widget.ImageView;

import com.melmero.advance.R;
import com.melmero.advance.mvp.model.entity.RankMemberCenterItemEntity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.glide.ImageLoader;

/**
 *  备注：会员中心列表适配器
 */
public class MemberCenterListAdapter extends BaseQuickAdapter<RankMemberCenterItemEntity.DataBean.ListBean, BaseViewHolder> {

    public MemberCenterListAdapter() {
        super(R.layout.item_member_center_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, RankMemberCenterItemEntity.DataBean.ListBean item) {
        // Unlike the other list adapters, this one has no null check on the item before reading
        // it.
        ImageLoader.displayImage(mContext,item.getIcon(),(ImageView) helper.getView(R.id.logo_aciv));
        helper.setText(R.id.title_actv,item.getName())
                .setText(R.id.desc_actv,item.getExplan());
    }
}
