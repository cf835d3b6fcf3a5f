/*
 * Builds a full-screen share card, anchored at the bottom, that sums up a finished follow: the
 * follow period and its profit rate, the trader's avatar, name, tags, description and 30-day
 * rates, and the trader's overall statistics. Callers get an instance from create() and pass up to
 * three entities through chained setters before the dialog is shown. initViewCreated reads each
 * entity once, and any entity left null leaves its part of the card at the layout defaults. The QR
 * image is filled only when a string arrives on the "tag_share_invite" RxBus topic, which is
 * subscribed just before the registration-address request goes out. The share and save buttons
 * both pass the content layout to ShareManager and then close the dialog.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.melmero.advance.R;
import com.melmero.advance.manager.PublicRequestManager;
import com.melmero.advance.manager.ShareManager;
import com.melmero.advance.mvp.model.entity.FollowDetailEntity;
import com.melmero.advance.mvp.model.entity.TraderDetailEntity;
import com.melmero.advance.mvp.model.entity.TraderStatisticsEntity;
import com.melmero.advance.mvp.ui.adapter.ShareTag2ListAdapter;
import com.melmero.advance.proxy.ClickProxy;
import com.melmero.advance.util.CodeCreator;
import com.module.base.dialog.BaseDialogFragment;
import com.module.common.glide.ImageLoader;
import com.module.common.rxbus.RxBus;
import com.module.common.util.ConvertUtil;
import com.module.common.widget.refreshlayout.util.DensityUtil;
import com.module.common.widget.superview.CircleImageView;
import com.module.mvp.presenter.RxPresenter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class HistoryFollowDetailShareDialog extends BaseDialogFragment<RxPresenter, HistoryFollowDetailShareDialog> {
    /**
     * Root of the card; both the share and the save button hand this view to ShareManager, so they
     * act on what sits inside it.
     */
    protected ConstraintLayout contentLayout;
    protected AppCompatTextView followProfitRateActv;
    protected AppCompatTextView startTimeActv;
    protected AppCompatTextView endTimeActv;
    protected CircleImageView headAciv;
    protected AppCompatTextView nameActv;
    protected RecyclerView tagRv;
    protected AppCompatImageView quotesAciv;
    protected AppCompatTextView quotesActv;
    protected AppCompatTextView thirdWinRateActv;
    protected AppCompatTextView thirdProfitRateActv;
    protected AppCompatTextView totalWinRateActv;
    protected AppCompatTextView maxDrawdownActv;
    protected AppCompatTextView sevenProfitRateActv;
    protected AppCompatTextView totalProfitRateActv;
    /**
     * Stays empty until a link arrives on the RxBus topic; nothing in setup draws it directly.
     */
    protected AppCompatImageView qrAciv;
    protected AppCompatImageView otherAciv;
    protected AppCompatImageView saveAciv;
    protected AppCompatTextView cancelActv;

    /**
     * Set through the setter before showing and read only in initViewCreated, so setting it after
     * the view exists does not change the card.
     */
    private TraderDetailEntity traderDetailEntity;

    private FollowDetailEntity followDetailEntity;

    private TraderStatisticsEntity traderStatisticsEntity;

    /**
     * Returns a bare instance; all data comes through the chained setters below, not through a
     * Bundle.
     */
    public static HistoryFollowDetailShareDialog create() {
        return new HistoryFollowDetailShareDialog();
    }

    @Override
    public void onStart() {
        // The window settings are assigned first and super.onStart() is called last, so the values
        // are already in place when the base class runs: bottom gravity, half-strength dim, and a
        // touch outside cancels the dialog.
        animType = 3;
        mDialogWidthRate = -1.0f;
        mDialogHeightRate = -1.0f;
        mDimAmount = 0.5f;
        mGravity = Gravity.BOTTOM;
        mCancelOutside = true;
        isFullScreen = true;
        super.onStart();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_history_follow_detail_share;
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        contentLayout = view.findViewById(R.id.content_layout);
        followProfitRateActv = view.findViewById(R.id.follow_profit_rate_actv);
        startTimeActv = view.findViewById(R.id.start_time_actv);
        endTimeActv = view.findViewById(R.id.end_time_actv);
        headAciv = view.findViewById(R.id.head_aciv);
        nameActv = view.findViewById(R.id.name_actv);
        tagRv = view.findViewById(R.id.tag_rv);
        quotesAciv = view.findViewById(R.id.quotes_aciv);
        quotesActv = view.findViewById(R.id.quotes_actv);
        thirdWinRateActv = view.findViewById(R.id.third_win_rate_actv);
        thirdProfitRateActv = view.findViewById(R.id.third_profit_rate_actv);
        totalWinRateActv = view.findViewById(R.id.total_win_rate_actv);
        maxDrawdownActv = view.findViewById(R.id.max_drawdown_actv);
        sevenProfitRateActv = view.findViewById(R.id.seven_profit_rate_actv);
        totalProfitRateActv = view.findViewById(R.id.total_profit_rate_actv);
        qrAciv = view.findViewById(R.id.qr_aciv);
        otherAciv = view.findViewById(R.id.other_aciv);
        saveAciv = view.findViewById(R.id.save_aciv);
        cancelActv = view.findViewById(R.id.cancel_actv);

        // The adapter is attached before any data is known and is filled later only if
        // traderDetailEntity is present.
        ShareTag2ListAdapter adapter = new ShareTag2ListAdapter();
        tagRv.setHasFixedSize(true);
        // Change animations are turned off so a row update redraws in place instead of
        // cross-fading; the null check covers a list whose animator was removed.
        if (tagRv.getItemAnimator() != null) {
            ((SimpleItemAnimator) tagRv.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        // A transparent divider of d4_dip serves only as spacing between the tag rows.
        tagRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .sizeResId(R.dimen.d4_dip)
                .colorResId(R.color.transparent)
                .build());
        tagRv.setAdapter(adapter);

        // The trader block (avatar, name, tags, description and 30-day figures) all comes from
        // traderDetailEntity; when it is null these views keep their layout defaults.
        if (traderDetailEntity != null) {
            ImageLoader.displayImage(mContext, ConvertUtil.formatString(traderDetailEntity.getHeadPic()), headAciv);
            nameActv.setText(traderDetailEntity.getName());
            adapter.setNewData(traderDetailEntity.getTags());
            // An empty or null description hides the text and the quote icon together, so the icon
            // never shows on its own.
            if (TextUtils.isEmpty(traderDetailEntity.getDescription())) {
                quotesActv.setVisibility(View.GONE);
                quotesAciv.setVisibility(View.GONE);
            } else {
                // 新建一个可以添加属性的文本对象
                SpannableString ss = new SpannableString(traderDetailEntity.getDescription());
                // 新建一个首行缩进属性对象,给引号图标留出位置
                LeadingMarginSpan.Standard span = new LeadingMarginSpan.Standard(DensityUtil.dp2px(28), 0);
                // 附加属性到文本
                ss.setSpan(span, 0, traderDetailEntity.getDescription().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                quotesActv.setText(ss);
                quotesActv.setVisibility(View.VISIBLE);
                quotesAciv.setVisibility(View.VISIBLE);
            }
            // The 30-day win rate and profit rate come from the trader entity, while the overall
            // figures below come from traderStatisticsEntity.
            thirdWinRateActv.setText(traderDetailEntity.getWinrate_thirty());
            thirdProfitRateActv.setText(traderDetailEntity.getProfit_thirty());
        }

        // getInfo() and getData() are dereferenced without checks, so both must be non-null
        // whenever this entity is set.
        if (followDetailEntity != null) {
            startTimeActv.setText(followDetailEntity.getInfo().getFirstFollowDate());
            endTimeActv.setText(followDetailEntity.getInfo().getExitFollowDate());
            followProfitRateActv.setText(followDetailEntity.getData().getProfitRate());
        }

        // Overall win rate, max drawdown, 7-day profit and total profit all come from the
        // statistics entity alone.
        if (traderStatisticsEntity != null) {
            totalWinRateActv.setText(traderStatisticsEntity.getWinrate());
            maxDrawdownActv.setText(traderStatisticsEntity.getMaxDrawdown());
            sevenProfitRateActv.setText(traderStatisticsEntity.getProfit_seven());
            totalProfitRateActv.setText(traderStatisticsEntity.getProfit());
        }

        // Cancel closes the dialog at once, while share and save go through ClickProxy and close
        // only after ShareManager has been handed the card.
        cancelActv.setOnClickListener(v -> dismiss());
        otherAciv.setOnClickListener(new ClickProxy(v -> {
            ShareManager.systemShareImage(mContext, contentLayout);
            dismiss();
        }));
        saveAciv.setOnClickListener(new ClickProxy(v -> {
            ShareManager.saveImageUri(mContext, contentLayout);
            dismiss();
        }));
        // 订阅
        RxBus.getDefault().subscribe(this, "tag_share_invite", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String linkStr) {
                try {
                    qrAciv.setImageBitmap(CodeCreator.createFixedQRCode(linkStr, 250, 250));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Sent after the subscription is registered, so the listener is already in place if a
        // reply is published on the topic.
        PublicRequestManager.requestRegisterAddress();
    }

    /**
     * The setters return this so they can be chained after create(); they must run before the view
     * is created to have any effect.
     */
    public HistoryFollowDetailShareDialog setTraderDetailEntity(TraderDetailEntity traderDetailEntity) {
        this.traderDetailEntity = traderDetailEntity;
        return this;
    }

    public HistoryFollowDetailShareDialog setFollowDetailEntity(FollowDetailEntity followDetailEntity) {
        this.followDetailEntity = followDetailEntity;
        return this;
    }

    public HistoryFollowDetailShareDialog setTraderStatisticsEntity(TraderStatisticsEntity traderStatisticsEntity) {
        this.traderStatisticsEntity = traderStatisticsEntity;
        return this;
    }
}
