/*
 * Builds a full-screen share card for a trader from a TraderDetailEntity, a TraderStatisticsEntity
 * and a chart Bitmap, all supplied through chained setters, and lets the user share or save that
 * card. initViewCreated fills the header, tag list, quote and rate fields from whichever values
 * are non-null, then wires the buttons. Both the system share and the save action pass
 * contentLayout to ShareManager and then dismiss. The QR code is filled in later from a string
 * posted on the RxBus tag tag_share_invite, subscribed just before
 * PublicRequestManager.requestRegisterAddress() is called.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.melmero.advance.R;
import com.melmero.advance.manager.PublicRequestManager;
import com.melmero.advance.manager.ShareManager;
import com.melmero.advance.mvp.model.entity.TraderDetailEntity;
import com.melmero.advance.mvp.model.entity.TraderStatisticsEntity;
import com.melmero.advance.mvp.ui.adapter.ShareTagListAdapter;
import com.melmero.advance.proxy.ClickProxy;
import com.melmero.advance.util.CodeCreator;
import com.module.base.dialog.BaseDialogFragment;
import com.module.common.glide.ImageLoader;
import com.module.common.rxbus.RxBus;
import com.module.common.util.ConvertUtil;
import com.module.common.widget.superview.CircleImageView;
import com.module.mvp.presenter.RxPresenter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

/**
 * 操盘手详情分享
 */
public class TraderDetailShareDialog extends BaseDialogFragment<RxPresenter, TraderDetailShareDialog> {

    /**
     * Returns a bare instance; the data setters below must be chained before the view is created,
     * because they are only read in initViewCreated.
     */
    public static TraderDetailShareDialog create() {
        return new TraderDetailShareDialog();
    }

    public TraderDetailShareDialog() {
        super();
    }

    /**
     * contentLayout is the view that both the share action and the save action pass to
     * ShareManager.
     */
    protected ConstraintLayout contentLayout;
    protected CircleImageView headAciv;
    protected AppCompatTextView nameActv;
    protected RecyclerView tagRv;
    protected AppCompatTextView quotesActv;

    protected AppCompatTextView thirdWinRateActv;
    protected AppCompatTextView thirdProfitRateActv;
    protected AppCompatTextView totalWinRateActv;
    protected AppCompatTextView maxDrawdownActv;

    protected AppCompatTextView sevenProfitRateActv;
    protected AppCompatTextView totalProfitRateActv;

    protected AppCompatImageView chartAciv;
    protected AppCompatImageView qrAciv;

    protected AppCompatImageView otherAciv;
    protected AppCompatImageView saveAciv;
    protected AppCompatTextView cancelActv;

    @Override
    public void onStart() {
        // These base-class settings are assigned before super.onStart(), so they are in place when
        // the base onStart runs: animType 3, MATCH_PARENT width and height, half dimming, bottom
        // gravity, cancel on outside touch and full-screen mode.
        super.animType = 3;
        super.mDialogWidthRate = ViewGroup.LayoutParams.MATCH_PARENT;
        super.mDialogHeightRate = ViewGroup.LayoutParams.MATCH_PARENT;
        super.mDimAmount = 0.5f;
        super.mGravity = Gravity.BOTTOM;
        super.mCancelOutside = true;
        isFullScreen = true;
        super.onStart();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_trader_detail_share;
    }

    private Bitmap bitmap;

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        contentLayout = (ConstraintLayout) view.findViewById(R.id.content_layout);

        headAciv = (CircleImageView) view.findViewById(R.id.head_aciv);
        nameActv = (AppCompatTextView) view.findViewById(R.id.name_actv);
        tagRv = (RecyclerView) view.findViewById(R.id.tag_rv);
        quotesActv = (AppCompatTextView) view.findViewById(R.id.quotes_actv);

        thirdWinRateActv = (AppCompatTextView) view.findViewById(R.id.third_win_rate_actv);
        thirdProfitRateActv = (AppCompatTextView) view.findViewById(R.id.third_profit_rate_actv);
        totalWinRateActv = (AppCompatTextView) view.findViewById(R.id.total_win_rate_actv);
        maxDrawdownActv = (AppCompatTextView) view.findViewById(R.id.max_drawdown_actv);

        sevenProfitRateActv = (AppCompatTextView) view.findViewById(R.id.seven_profit_rate_actv);
        totalProfitRateActv = (AppCompatTextView) view.findViewById(R.id.total_profit_rate_actv);

        chartAciv = (AppCompatImageView) view.findViewById(R.id.chart_aciv);
        qrAciv = (AppCompatImageView) view.findViewById(R.id.qr_aciv);

        otherAciv = (AppCompatImageView) view.findViewById(R.id.other_aciv);

        saveAciv = (AppCompatImageView) view.findViewById(R.id.save_aciv);
        cancelActv = (AppCompatTextView) view.findViewById(R.id.cancel_actv);

        ShareTagListAdapter adapter = new ShareTagListAdapter();
        /*设置固定大小*/
        tagRv.setHasFixedSize(true);
        /*不显示刷新动画*/
        if (tagRv.getItemAnimator() != null) {
            ((SimpleItemAnimator) tagRv.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        // The divider is transparent and only adds spacing, sized by R.dimen.d4_dip, between tags.
        tagRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .sizeResId(R.dimen.d4_dip)
                .colorResId(R.color.transparent)
                .build());

        tagRv.setAdapter(adapter);

        // Each entity is optional; when one was never set, its text views keep the layout's
        // defaults. An empty description hides the quote line instead of showing blank text.
        if (null != traderDetailEntity) {
            ImageLoader.displayImage(mContext, ConvertUtil.formatString(traderDetailEntity.getHeadPic()), headAciv);
            nameActv.setText(traderDetailEntity.getName());
            adapter.setNewData(traderDetailEntity.getTags());
            if (TextUtils.isEmpty(traderDetailEntity.getDescription())) {
                quotesActv.setVisibility(View.GONE);
            } else {
                quotesActv.setText(traderDetailEntity.getDescription());
                quotesActv.setVisibility(View.VISIBLE);
            }
            thirdWinRateActv.setText(traderDetailEntity.getWinrate_thirty());
            thirdProfitRateActv.setText(traderDetailEntity.getProfit_thirty());
        }

        // Whole-period win rate, max drawdown, and the seven-day and whole-period profit come from
        // the statistics entity, not the detail entity.
        if (null != traderStatisticsEntity) {
            totalWinRateActv.setText(traderStatisticsEntity.getWinrate());
            maxDrawdownActv.setText(traderStatisticsEntity.getMaxDrawdown());
            sevenProfitRateActv.setText(traderStatisticsEntity.getProfit_seven());
            totalProfitRateActv.setText(traderStatisticsEntity.getProfit());
        }

        // The chart is only read here, so a bitmap passed to setBitmap after the view exists is
        // not shown.
        if (null != bitmap) {
            chartAciv.setImageBitmap(bitmap);
        }

        cancelActv.setOnClickListener(v -> dismiss());
        /*其他*/
        otherAciv.setOnClickListener(new ClickProxy(v -> {
            // Each action closes the dialog right after handing contentLayout to ShareManager.
            ShareManager.systemShareImage(mContext, contentLayout);
            dismiss();
        }));
        /*保存到相册*/
        saveAciv.setOnClickListener(new ClickProxy(v -> {
            ShareManager.saveImageUri(mContext, contentLayout);
            dismiss();
        }));

        // The QR image is set only when a string arrives on tag_share_invite, drawn at 250 by 250.
        // If CodeCreator throws, the trace is printed and the QR view stays as it was.
        RxBus.getDefault().subscribe(this, "tag_share_invite", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String content) {
                try {
                    qrAciv.setImageBitmap(CodeCreator.createFixedQRCode(content, 250, 250));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Called only after the RxBus subscription exists, so anything posted on tag_share_invite
        // from here on reaches the QR callback.
        PublicRequestManager.requestRegisterAddress();
    }

    /**
     * 图表
     */
    public TraderDetailShareDialog setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    /**
     * Like bitmap and traderStatisticsEntity, this is read only in initViewCreated; null leaves
     * the avatar, name, tags, quote and thirty-day fields unfilled.
     */
    private TraderDetailEntity traderDetailEntity;

    /**
     * 基本信息
     */
    public TraderDetailShareDialog setTraderDetailEntity(TraderDetailEntity traderDetailEntity) {
        this.traderDetailEntity = traderDetailEntity;
        return this;
    }

    private TraderStatisticsEntity traderStatisticsEntity;

    /**
     * 统计信息
     */
    public TraderDetailShareDialog setTraderStatisticsEntity(TraderStatisticsEntity traderStatisticsEntity) {
        this.traderStatisticsEntity = traderStatisticsEntity;
        return this;
    }


}
