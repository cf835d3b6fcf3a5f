/*
 * Binds one trader card inside a paged banner. createView inflates the card, keeps its child views
 * in fields and sets up the tag list once, so it must run before onBind. onBind then fills those
 * views from a TraderInfoEntity. The coupon badge depends on the hasCoupon flag given to the
 * constructor or setHasCoupon, which is read at bind time.
 */
package com.melmero.advance.mvp.ui.holder;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.melmero.advance.R;
import com.melmero.advance.manager.LoginHelperManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.model.entity.TraderInfoListEntity;
import com.melmero.advance.mvp.ui.activity.TraderDetailActivity;
import com.melmero.advance.mvp.ui.adapter.TagListAdapter;
import com.module.common.glide.ImageLoader;
import com.module.common.util.ConvertUtil;
import com.module.common.widget.banner.holder.MZViewHolder;
import com.module.common.widget.refreshlayout.util.DensityUtil;
import com.module.common.widget.superview.CircleImageView;
import com.module.common.widget.superview.SuperButton;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.HashMap;
import java.util.Map;

/**
 * 跟单合约banner holder
 */
public class FollowBannerViewHolder implements MZViewHolder<TraderInfoListEntity.TraderInfoEntity> {
    protected CircleImageView headAciv;
    protected AppCompatTextView nameActv;
    protected TagListAdapter tagListAdapter;
    protected RecyclerView tagRv;
    protected AppCompatTextView quotesActv;
    protected AppCompatTextView totalProfitRateActv;
    protected AppCompatTextView followPeopleActv;
    protected AppCompatTextView followAmountActv;
    protected AppCompatTextView followPnlActv;
    protected SuperButton followSb;
    protected AppCompatImageView couponAciv;

    /**
     * Used to check login before opening trader details and as the context that starts the detail
     * screen.
     */
    private AppCompatActivity activity;
    private boolean hasCoupon;

    public FollowBannerViewHolder(AppCompatActivity activity, boolean hasCoupon) {
        this.activity = activity;
        this.hasCoupon = hasCoupon;
    }

    /**
     * Only affects later onBind calls; a card already bound keeps its badge state until it is
     * bound again.
     */
    public void setHasCoupon(boolean hasCoupon){
        this.hasCoupon = hasCoupon;
    }

    @Override
    public View createView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.item_follow_banner, null, false);
        headAciv = root.findViewById(R.id.head_aciv);
        nameActv = root.findViewById(R.id.name_actv);
        tagRv = root.findViewById(R.id.tag_rv);
        quotesActv = root.findViewById(R.id.quotes_actv);
        totalProfitRateActv = root.findViewById(R.id.total_profit_rate_actv);
        followPeopleActv = root.findViewById(R.id.follow_people_actv);
        followAmountActv = root.findViewById(R.id.follow_amount_actv);
        followPnlActv = root.findViewById(R.id.follow_pnl_actv);
        followSb = root.findViewById(R.id.follow_sb);
        couponAciv = root.findViewById(R.id.coupon_aciv);

        tagListAdapter = new TagListAdapter();
        // Change animations are turned off when the animator is a SimpleItemAnimator, so swapping
        // tag data does not animate; the cast assumes that type.
        tagRv.setHasFixedSize(true);
        if (tagRv.getItemAnimator() != null) {
            ((SimpleItemAnimator) tagRv.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        // Transparent dividers of d4_dip act as plain spacing between tag items.
        tagRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).sizeResId(R.dimen.d4_dip).colorResId(R.color.transparent).build());
        tagRv.setAdapter(tagListAdapter);

        return root;
    }

    @Override
    public void onBind(Context context, int position, TraderInfoListEntity.TraderInfoEntity data) {
        ImageLoader.displayImage(context, ConvertUtil.formatString(data.getHeadPic()), headAciv);
        nameActv.setText(data.getName());

        tagListAdapter.setNewData(null);
        tagListAdapter.setNewData(data.getTags());
        // An empty description leaves the quote text as it was. Otherwise a 28dp margin indents
        // only the first line, because the second margin is 0 and the span covers the whole text.
        if (!TextUtils.isEmpty(data.getDescription())) {
            SpannableString spannableString = new SpannableString(data.getDescription());
            spannableString.setSpan(new LeadingMarginSpan.Standard(DensityUtil.dp2px(28), 0), 0, data.getDescription().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            quotesActv.setText(spannableString);
        }

        totalProfitRateActv.setText(data.getTotal_profit());
        // The color is chosen from the profit text with "%" removed, with "0" as the fallback, so
        // "12.5%" is compared as "12.5" and text1 is the default color.
        totalProfitRateActv.setTextColor(SetManager.getUpDownColor(context, ConvertUtil.formatString(data.getTotal_profit(), "0").replace("%", ""), R.color.text1));

        followPeopleActv.setText(data.getTotalFollowCount());
        followAmountActv.setText(ConvertUtil.converToKValue(data.getTotalInitialAmount()));
        followPnlActv.setText(ConvertUtil.converToKValue(data.getProfit_Follower()));
        followPnlActv.setTextColor(SetManager.getUpDownColor(context, ConvertUtil.formatString(data.getProfit_Follower(), "0"), R.color.text1));

        // The badge shows only when hasCoupon is true, the trader accepts new subscribers and the
        // entity's follow flag is false; any one failing hides it.
        couponAciv.setVisibility(!hasCoupon || !data.getAcceptNewSubscribe() ||data.getFollow() ? View.GONE : View.VISIBLE);

        // The detail screen opens, keyed by strategyId, only when LoginHelperManager.isGoLogin
        // returns true for the activity.
        followSb.setOnClickListener(v -> {
            if (LoginHelperManager.isGoLogin(activity)) {
                Map<String, Object> map = new HashMap<>();
                map.put("strategyId", data.getStrategyId());
                TraderDetailActivity.start(activity, map);
            }
        });
    }
}
