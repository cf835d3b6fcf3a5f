/*
 * Builds a card that summarises a followed trader and the user's own follow results, and lets the
 * user send it through the system share sheet or save it as an image. The three entities come from
 * the chained setters before the view is created. Each non-null entity fills its own group of
 * views, and a missing one leaves those views as the layout defines them. The card's QR image is
 * filled in asynchronously: the dialog subscribes on RxBus to the share-invite tag, then starts a
 * public request, and encodes each URL it receives into a QR bitmap. Sharing and saving both
 * capture contentLayout, so anything meant to appear in the image must sit inside that view.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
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

/**
 * 跟单详情分享
 */
public class FollowDetailShareDialog extends BaseDialogFragment<RxPresenter, FollowDetailShareDialog> {

    protected ConstraintLayout contentLayout;
    protected AppCompatTextView followProfitRateActv;
    protected CircleImageView headAciv;
    protected AppCompatTextView nameActv;
    protected AppCompatTextView startTimeActv;
    protected RecyclerView tagRv;
    protected AppCompatImageView quotesAciv;
    protected AppCompatTextView quotesActv;
    protected AppCompatTextView thirdWinRateActv;
    protected AppCompatTextView thirdProfitRateActv;
    protected AppCompatTextView totalWinRateActv;
    protected AppCompatTextView maxDrawdownActv;
    protected AppCompatTextView sevenProfitRateActv;
    protected AppCompatTextView totalProfitRateActv;
    protected AppCompatImageView qrAciv;
    protected AppCompatImageView otherAciv;
    protected AppCompatImageView saveAciv;
    protected AppCompatTextView cancelActv;

    private TraderDetailEntity traderDetailEntity;
    private FollowDetailEntity followDetailEntity;
    private TraderStatisticsEntity traderStatisticsEntity;

    public static FollowDetailShareDialog create() {

        return new FollowDetailShareDialog();
    }

    @Override
    public void onStart() {
        // 进入动画
        animType = 3;
        // These base-class settings are assigned before super.onStart() so they are in place when
        // the base onStart runs. The dialog sits at the bottom, dims the background by half and
        // can be cancelled by touching outside it.
        mDialogWidthRate = -1.0f;
        mDialogHeightRate = -1.0f;
        mDimAmount = 0.5f;
        mGravity = Gravity.BOTTOM;
        mCancelOutside = true;
        isFullScreen = true;
        super.onStart();
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);

        contentLayout = view.findViewById(R.id.content_layout);
        followProfitRateActv = view.findViewById(R.id.follow_profit_rate_actv);
        headAciv = view.findViewById(R.id.head_aciv);
        nameActv = view.findViewById(R.id.name_actv);
        startTimeActv = view.findViewById(R.id.start_time_actv);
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

        // The tag list starts empty and is filled only when traderDetailEntity is present.
        ShareTag2ListAdapter shareTag2ListAdapter = new ShareTag2ListAdapter();
        tagRv.setHasFixedSize(true);
        // Turning off change animations stops a rebound tag from cross-fading. The null check
        // covers a RecyclerView whose item animator has been removed.
        if (tagRv.getItemAnimator() != null) {
            SimpleItemAnimator simpleItemAnimator = ((SimpleItemAnimator) tagRv.getItemAnimator());
            simpleItemAnimator.setSupportsChangeAnimations(false);
        }
        // A transparent divider of d4_dip serves only as spacing between tags.
        tagRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .sizeResId(R.dimen.d4_dip)
                .colorResId(R.color.transparent)
                .build());
        tagRv.setAdapter(shareTag2ListAdapter);

        if (traderDetailEntity != null) {
            ImageLoader.displayImage(mContext, ConvertUtil.formatString(traderDetailEntity.getHeadPic()), headAciv);
            nameActv.setText(traderDetailEntity.getName());
            shareTag2ListAdapter.setNewData(traderDetailEntity.getTags());
            // Without a description, both the quote text and its quote-mark image are hidden, so
            // the card never shows an empty quote.
            if (TextUtils.isEmpty(traderDetailEntity.getDescription())) {
                quotesActv.setVisibility(View.GONE);
                quotesAciv.setVisibility(View.GONE);
            } else {
                SpannableString spannableString = new SpannableString(traderDetailEntity.getDescription());
                // 设置首行缩进
                LeadingMarginSpan.Standard standard = new LeadingMarginSpan.Standard(DensityUtil.dp2px(28), 0);
                spannableString.setSpan(standard, 0, traderDetailEntity.getDescription().length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                quotesActv.setText(spannableString);
                quotesActv.setVisibility(View.VISIBLE);
                quotesAciv.setVisibility(View.VISIBLE);
            }

            // The thirty-day win rate and profit are shown as the entity supplies them, with no
            // formatting here.
            thirdWinRateActv.setText(traderDetailEntity.getWinrate_thirty());
            thirdProfitRateActv.setText(traderDetailEntity.getProfit_thirty());
        }

        // The start date and the follow profit rate come from two nested objects, info and data.
        if (followDetailEntity != null) {
            startTimeActv.setText(followDetailEntity.getInfo().getFirstFollowDate());
            followProfitRateActv.setText(followDetailEntity.getData().getProfitRate());
        }

        // The overall win rate, maximum drawdown, seven-day profit and overall profit all come
        // from the statistics entity.
        if (traderStatisticsEntity != null) {
            totalWinRateActv.setText(traderStatisticsEntity.getWinrate());
            maxDrawdownActv.setText(traderStatisticsEntity.getMaxDrawdown());
            sevenProfitRateActv.setText(traderStatisticsEntity.getProfit_seven());
            totalProfitRateActv.setText(traderStatisticsEntity.getProfit());
        }

        cancelActv.setOnClickListener(view1 -> dismiss());

        // Both actions pass contentLayout, the card view, to ShareManager, and the dialog closes
        // as soon as the call returns.
        otherAciv.setOnClickListener(new ClickProxy(view1 -> {
            ShareManager.systemShareImage(mContext, contentLayout);
            dismiss();
        }));

        saveAciv.setOnClickListener(new ClickProxy(view1 -> {
            ShareManager.saveImageUri(mContext, contentLayout);
            dismiss();
        }));

        // Subscribed before the request below is started, so a URL posted on this tag afterwards
        // reaches this callback. Each event redraws the QR image.
        RxBus.getDefault().subscribe(this, "tag_share_invite", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String url) {
                try {
                    // Both size arguments are 250, so the QR bitmap has the same fixed size
                    // whatever the URL length.
                    Bitmap qrBitmap = CodeCreator.createFixedQRCode(url, 250, 250);
                    qrAciv.setImageBitmap(qrBitmap);
                } catch (Exception e) {
                    // Encoding errors are caught and printed, leaving qrAciv unchanged.
                    e.printStackTrace();
                }
            }
        });

        // Started only once the subscription is in place. Nothing here waits for it, so the card
        // can be shared or saved before a QR image arrives.
        PublicRequestManager.requestRegisterAddress();

    }

    /**
     * The setters must be called before the view is created, because initViewCreated reads these
     * fields once.
     */
    public FollowDetailShareDialog setTraderDetailEntity(TraderDetailEntity traderDetailEntity) {
        this.traderDetailEntity = traderDetailEntity;
        return this;
    }

    public FollowDetailShareDialog setFollowDetailEntity(FollowDetailEntity followDetailEntity) {
        this.followDetailEntity = followDetailEntity;
        return this;
    }

    public FollowDetailShareDialog setTraderStatisticsEntity(TraderStatisticsEntity traderStatisticsEntity) {
        this.traderStatisticsEntity = traderStatisticsEntity;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_follow_detail_share;
    }
}
