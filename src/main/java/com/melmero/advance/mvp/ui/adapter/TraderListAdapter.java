/*
 * Binds trader profiles into rows with an avatar, underlined name, profit rates, follower figures
 * and a nested tag list. hasCoupon is state shared by all rows. The coupon icon shows only when
 * hasCoupon is set, the trader accepts new subscriptions, and the trader is not already followed.
 * Each row's nested RecyclerView is set up once per view, and its TagListAdapter is reused, only
 * its data being replaced on each rebind.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.melmero.advance.R;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.model.entity.TraderInfoListEntity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.glide.ImageLoader;
import com.module.common.util.ConvertUtil;
import com.module.common.util.RegexUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class TraderListAdapter extends BaseQuickAdapter<TraderInfoListEntity.TraderInfoEntity, BaseViewHolder> {
    private boolean hasCoupon = false;

    public TraderListAdapter() {
        super(R.layout.item_trader_list);
    }
    /**
     * Changing the flag rebinds every row so the coupon icon is recalculated for all visible
     * items.
     */
    public void setHasCoupon(boolean hasCoupon) {
        this.hasCoupon = hasCoupon;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, TraderInfoListEntity.TraderInfoEntity item) {
        if (item == null) {
            return;
        }
        ImageLoader.displayImage(mContext, item.getHeadPic(), (ImageView) helper.getView(R.id.head_aciv));


        SpannableString string = new SpannableString(item.getName());
        // The underline spans the whole name, from 0 to its length.
        string.setSpan(new UnderlineSpan(), 0, item.getName().length(), 0);
        helper.setText(R.id.name_actv, string)
                .setText(R.id.total_profit_rate_actv, item.getTotal_profit())
                .setTextColor(R.id.total_profit_rate_actv, SetManager.getUpDownColor(mContext, ConvertUtil.formatString(item.getTotal_profit(),"0").replace("%",""),R.color.text1))
                .setText(R.id.follow_people_actv, item.getTotalFollowCount())
                .setText(R.id.follow_amount_actv, ConvertUtil.converToKValue(item.getTotalInitialAmount()))
                .setText(R.id.follow_pnl_actv, ConvertUtil.converToKValue(item.getProfit_Follower()))
                .setTextColor(R.id.follow_pnl_actv, SetManager.getUpDownColor(mContext, ConvertUtil.formatString(item.getProfit_Follower(),"0"),R.color.text1))
                .setText(R.id.min_follow_actv, "$"+ RegexUtils.subZeroAndDot(item.getMinFollowAmt()))
                .setText(R.id.seven_profit_rate_actv, item.getProfit_seven())
                .setTextColor(R.id.seven_profit_rate_actv, SetManager.getUpDownColor(mContext, ConvertUtil.formatString(item.getProfit_seven(),"0").replace("%",""),R.color.text1))
                .setGone(R.id.coupon_aciv,hasCoupon&&item.getAcceptNewSubscribe()&&!item.getFollow())
        ;



        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.tag_rv);
        recyclerView.setHasFixedSize(true);
        // Change animations are turned off so replacing the tag data on rebind does not animate
        // the tags as changed items.
        if (recyclerView.getItemAnimator() != null) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        // The divider is added only when none exists; otherwise every rebind of a reused row would
        // add another decoration and widen the gaps.
        if (recyclerView.getItemDecorationCount() <= 0) {
            recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).sizeResId(R.dimen.d4_dip).colorResId(R.color.transparent).build());
        }
        // An existing adapter can only have been set by the else branch below, so it is cast to
        // TagListAdapter and given the new tags.
        if (recyclerView.getAdapter() != null) {
            ((TagListAdapter) recyclerView.getAdapter()).setNewData(item.getTags());
        } else {
            TagListAdapter tagListAdapter = new TagListAdapter();
            tagListAdapter.setNewData(item.getTags());
            recyclerView.setAdapter(tagListAdapter);
        }
    }
}
