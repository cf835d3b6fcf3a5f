/*
 * Shows a share card for one closed follow trade, taken either from an entity passed in or fetched
 * by its order number. If an entity was set, initViewCreated draws it at once; otherwise a
 * non-empty orderNo makes the presenter request the trade, and showFollowTransInfo draws the reply
 * when it succeeds. updateUI is the single place that copies the trade into the views, including
 * the direction badge and whether the contract name is shown. The QR image waits on the
 * "tag_share_invite" RxBus topic, and the share and save buttons hand the content layout to
 * ShareManager and then close.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melmero.advance.R;
import com.melmero.advance.manager.PublicRequestManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.manager.ShareManager;
import com.melmero.advance.mvp.model.entity.FollowHistoryTradeListEntity;
import com.melmero.advance.mvp.presenter.HistoryFollowOrderSharePresenter;
import com.melmero.advance.proxy.ClickProxy;
import com.melmero.advance.util.CodeCreator;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.entity.BaseEntity;
import com.module.common.rxbus.RxBus;
import com.module.common.widget.round.RoundTextView;
import com.module.mvp.factory.RequiresPresenter;

/**
 * The annotation names HistoryFollowOrderSharePresenter, the presenter that getPresenter() returns
 * for the order lookup.
 */
@RequiresPresenter(HistoryFollowOrderSharePresenter.class)
public class HistoryFollowOrderShareDialog extends BaseDialogFragment<HistoryFollowOrderSharePresenter, HistoryFollowOrderShareDialog> {
    protected ConstraintLayout contentLayout;
    protected AppCompatTextView profitRateActv;
    protected AppCompatTextView followTraderActv;
    protected AppCompatTextView symbolNameActv;
    protected RoundTextView directionActv;
    protected AppCompatTextView symbolActv;
    protected AppCompatTextView openPriceActv;
    protected AppCompatTextView closePriceActv;
    protected AppCompatImageView qrAciv;
    protected AppCompatImageView otherAciv;
    protected AppCompatImageView saveAciv;
    protected AppCompatTextView cancelActv;


    /**
     * The preferred data source; when it is set, orderNo is never used.
     */
    private FollowHistoryTradeListEntity.FollowHistoryTradeEntity followHistoryTradeEntity;
    /**
     * The fallback key, used only when no entity was set; if it is null or empty, nothing is
     * requested and the card stays at the layout defaults.
     */
    private String orderNo;

    public static HistoryFollowOrderShareDialog create() {
        return new HistoryFollowOrderShareDialog();
    }

    @Override
    public void onStart() {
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
        return R.layout.dialog_history_follow_order_share;
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        contentLayout = view.findViewById(R.id.content_layout);
        profitRateActv = view.findViewById(R.id.profit_rate_actv);
        followTraderActv = view.findViewById(R.id.follow_trader_actv);
        symbolNameActv = view.findViewById(R.id.symbol_name_actv);
        directionActv = view.findViewById(R.id.direction_actv);
        symbolActv = view.findViewById(R.id.symbol_actv);
        openPriceActv = view.findViewById(R.id.open_price_actv);
        closePriceActv = view.findViewById(R.id.close_price_actv);
        qrAciv = view.findViewById(R.id.qr_aciv);
        otherAciv = view.findViewById(R.id.other_aciv);
        saveAciv = view.findViewById(R.id.save_aciv);
        cancelActv = view.findViewById(R.id.cancel_actv);

        // The entity takes precedence over orderNo; the request path draws nothing until
        // showFollowTransInfo receives a successful reply.
        if (followHistoryTradeEntity != null) {
            updateUI();
        } else if (!TextUtils.isEmpty(orderNo)) {
            getPresenter().requestQuerySingleFollowTransInfo(orderNo);
        }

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

        // Sent after the subscription is registered, so the listener is ready if a reply is
        // published on the topic.
        PublicRequestManager.requestRegisterAddress();
    }

    /**
     * Requires followHistoryTradeEntity to be non-null; both callers check this before calling.
     */
    private void updateUI() {
        profitRateActv.setText(followHistoryTradeEntity.getProfitRate());
        followTraderActv.setText(followHistoryTradeEntity.getTraderName());
        // An empty or null contract name hides its view, and a name that is present makes the view
        // visible again.
        if (TextUtils.isEmpty(followHistoryTradeEntity.getContractName())) {
            symbolNameActv.setVisibility(View.GONE);
        } else {
            symbolNameActv.setVisibility(View.VISIBLE);
            symbolNameActv.setText(followHistoryTradeEntity.getContractName());
        }
        // Only the exact string "1" is shown as long, in the up colour; any other value, null
        // included, is shown as short in the down colour.
        if ("1".equals(followHistoryTradeEntity.getBsType())) {
            directionActv.setText(R.string.s_order_long);
            directionActv.getDelegate().setBackgroundColor(SetManager.getUpColorRes(mContext));
        } else {
            directionActv.setText(R.string.s_order_short);
            directionActv.getDelegate().setBackgroundColor(SetManager.getDownColorRes(mContext));
        }
        symbolActv.setText(followHistoryTradeEntity.getSymbol());
        openPriceActv.setText(followHistoryTradeEntity.getOpenPrice());
        closePriceActv.setText(followHistoryTradeEntity.getClosePrice());
    }

    /**
     * Stores the fetched trade in the same field the setter fills, so updateUI and any later reads
     * see the same data whichever way it arrived.
     */
    public void showFollowTransInfo(BaseEntity<FollowHistoryTradeListEntity.FollowHistoryTradeEntity> entity) {
        // A null, unsuccessful or data-less response is ignored, so the card stays unfilled and no
        // error is shown.
        if (entity != null && entity.isSuccess() && entity.getData() != null) {
            followHistoryTradeEntity = entity.getData();

            updateUI();
        }
    }

    /**
     * Chained setter; call it before the view is created, or initViewCreated will not see the
     * value.
     */
    public HistoryFollowOrderShareDialog setFollowHistoryTradeEntity(FollowHistoryTradeListEntity.FollowHistoryTradeEntity followHistoryTradeEntity) {
        this.followHistoryTradeEntity = followHistoryTradeEntity;
        return this;
    }

    public HistoryFollowOrderShareDialog setOrderNo(String orderNo) {
        this.orderNo = orderNo;
        return this;
    }
}
