/*
 * Shows the details of one closed position in a centered dialog. Callers set the symbol, contract
 * name, direction, margin, simulation flag and ClosePositionEntity through chained setters before
 * the view is built, and initViewCreated reads those fields once to fill the labels. The rebate
 * row starts with a spinning ProgressDrawable. That row is filled later by
 * setTradeCommissionEntity or setNoTradeCommission, or at once when simulation is nonzero. The
 * share button closes this dialog and opens TradeOrderShareDialog with the same position data.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.melmero.advance.R;
import com.melmero.advance.manager.PublicRequestManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.model.entity.ClosePositionEntity;
import com.melmero.advance.mvp.model.entity.TradeCommissionEntity;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.util.ViewUtils;
import com.module.common.widget.refreshlayout.internal.ProgressDrawable;
import com.module.common.widget.refreshlayout.util.DensityUtil;
import com.module.common.widget.round.RoundTextView;
import com.module.common.widget.superview.SuperButton;

/**
 * description：订单详情
 */
public class OrderDetailsDialog extends BaseDialogFragment<RxBasePresenter, OrderDetailsDialog> {
    protected AppCompatImageView closeAciv;
    protected AppCompatTextView verietyActv, symbolNameActv, closeProfitActv, closingLotsActv, openPriceActv, closePriceActv, rebateActv, swapActv, tipsActv;
    protected RoundTextView directionActv;
    protected View divV, emptyHolderV;
    protected AppCompatImageView rebateLoadingAciv;
    protected SuperButton sharesb;
    /**
     * Animated indicator placed in rebateLoadingAciv; it stays visible until a rebate result or
     * the simulation branch hides that view.
     */
    protected ProgressDrawable progressDrawable;

    private ClosePositionEntity closePositionEntity;
    /**
     * Zero means the rebate is loaded normally; any other value makes initViewCreated show the
     * default text and hide the spinner straight away.
     */
    private int simulation = 0;
    /**
     * These strings default to empty, so the setText calls in initViewCreated get a non-null value
     * unless a setter passes null.
     */
    private String symbol = "";
    private String contractName = "";
    private String bsType = "";
    /**
     * Not shown in this dialog; it is only forwarded to the share dialog through setPermargin.
     */
    private String margin = "";

    public static OrderDetailsDialog create() {
        return new OrderDetailsDialog();
    }

    @Override
    public void onStart() {
        // Assigned before super.onStart() so the values are already set when the base class's
        // onStart runs; the width rate of 0.75 asks for three quarters of the screen width.
        mDialogWidthRate = 0.75F;
        mDialogHeightRate = 0.f;
        mDimAmount = 0.5f;
        mGravity = Gravity.CENTER;
        mCancelOutside = false;
        super.onStart();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_order_details;
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        closeAciv = view.findViewById(R.id.close_aciv);
        verietyActv = view.findViewById(R.id.variety_actv);
        symbolNameActv = view.findViewById(R.id.symbol_name_actv);
        directionActv = view.findViewById(R.id.direction_actv);
        closeProfitActv = view.findViewById(R.id.close_profit_actv);
        closingLotsActv = view.findViewById(R.id.closing_lots_actv);
        openPriceActv = view.findViewById(R.id.open_price_actv);
        closePriceActv = view.findViewById(R.id.close_price_actv);
        rebateActv = view.findViewById(R.id.rebate_actv);
        rebateLoadingAciv = view.findViewById(R.id.rebate_loading_aciv);
        swapActv = view.findViewById(R.id.swap_actv);
        divV = view.findViewById(R.id.div_v);
        tipsActv = view.findViewById(R.id.tips_actv);
        emptyHolderV = view.findViewById(R.id.empty_holder_v);
        sharesb = view.findViewById(R.id.share_sb);
        progressDrawable = new ProgressDrawable();
        progressDrawable.setColor(0xFF666666);
        rebateLoadingAciv.setImageDrawable(progressDrawable);
        progressDrawable.start();
        // The offset is 28dp for Chinese and 22dp otherwise, and the same value goes to all eight
        // value labels so they line up as one column; the other three arguments are passed as -1.
        int rightMargin = SetManager.isZh() ? DensityUtil.dp2px(28) : DensityUtil.dp2px(22);
        ViewUtils.setMargin(verietyActv, rightMargin, -1, -1, -1);
        ViewUtils.setMargin(symbolNameActv, rightMargin, -1, -1, -1);
        ViewUtils.setMargin(closeProfitActv, rightMargin, -1, -1, -1);
        ViewUtils.setMargin(closingLotsActv, rightMargin, -1, -1, -1);
        ViewUtils.setMargin(openPriceActv, rightMargin, -1, -1, -1);
        ViewUtils.setMargin(closePriceActv, rightMargin, -1, -1, -1);
        ViewUtils.setMargin(rebateActv, rightMargin, -1, -1, -1);
        ViewUtils.setMargin(swapActv, rightMargin, -1, -1, -1);

        // Fields are copied into views only here, so setters called after the dialog is shown do
        // not change what is displayed.
        verietyActv.setText(symbol);
        // The contract name row appears only in the Chinese locale; in other locales it is GONE
        // and takes no space.
        if (SetManager.isZh()) {
            symbolNameActv.setVisibility(View.VISIBLE);
            symbolNameActv.setText(contractName);
        } else {
            symbolNameActv.setVisibility(View.GONE);
        }
        // Only the exact string "1" counts as buy and gets the up color; any other value,
        // including the default "", is shown as sell with the down color.
        if (TextUtils.equals(bsType, "1")) {
            directionActv.setText(R.string.s_buy_in);
            directionActv.getDelegate().setBackgroundColor(SetManager.getUpColorRes(mContext));
        } else {
            directionActv.setText(R.string.s_sell_out);
            directionActv.getDelegate().setBackgroundColor(SetManager.getDownColorRes(mContext));
        }
        // With no entity, the profit, lots, price and swap labels keep whatever the layout
        // defines.
        if (null != closePositionEntity) {
            closeProfitActv.setText(closePositionEntity.getProfit());
            // The sign is found by text search, so "-12.50" is drawn in the down color and "12.50"
            // or "0" in the up color.
            if (closePositionEntity.getProfit().contains("-")) {
                closeProfitActv.setTextColor(SetManager.getDownColorRes(mContext));
            } else {
                closeProfitActv.setTextColor(SetManager.getUpColorRes(mContext));
            }
            // The quantity string is placed into the s_hands format resource, for example a
            // quantity of "2" fills that template's placeholder.
            closingLotsActv.setText(getString(R.string.s_hands, closePositionEntity.getQuantity()));
            openPriceActv.setText(closePositionEntity.getOpenPrice());
            closePriceActv.setText(closePositionEntity.getClosePrice());
            swapActv.setText(closePositionEntity.getSwap());
        }

        //设置返佣
        divV.setVisibility(View.GONE);
        // Default rebate state: the divider and tips are hidden and the empty holder fills their
        // space until commission text arrives.
        tipsActv.setVisibility(View.GONE);
        emptyHolderV.setVisibility(View.VISIBLE);
        if (simulation != 0) {
            rebateActv.setText(R.string.s_default_text);
        }

        // ClickProxy wraps the lambda, and every click on the close icon only dismisses.
        closeAciv.setOnClickListener(new ClickProxy(view1 -> {
            dismiss();
        }));

        // The dialog is dismissed first; the share sheet opens only when a position entity exists,
        // as a full-screen bottom dialog with isPos 1 and the same simulation flag. It needs
        // mContext to provide getSupportFragmentManager.
        sharesb.setOnClickListener(new ClickProxy(view1 -> {
            dismiss();
            if (null != closePositionEntity) {
                TradeOrderShareDialog.create()
                        .setDirection(bsType)
                        .setProfit(closePositionEntity.getProfit())
                        .setSymbol(symbol)
                        .setSymbolName(contractName)
                        .setPermargin(margin)
                        .setOvernightfee(closePositionEntity.getSwap())
                        .setOpenPrice(closePositionEntity.getOpenPrice())
                        .setMarketPrice(closePositionEntity.getClosePrice())
                        .setIsPos(1)
                        .setSimulation(simulation)
                        .setmDialogWidthRate(-1.f)
                        .setmDialogHeightRate(-1.f)
                        .setmDimAmount(0.5f)
                        .setmGravity(Gravity.BOTTOM)
                        .setmCancelOutside(true)
                        .setFullScreen(true)
                        .showDialogFragment(mContext.getSupportFragmentManager());
            }
        }));

        // With simulation nonzero the rebate row is settled here, but a later
        // setTradeCommissionEntity call would still overwrite it.
        if (simulation != 0) {
            rebateLoadingAciv.setVisibility(View.GONE);
            rebateActv.setText(R.string.s_default_text);
            divV.setVisibility(View.GONE);
            tipsActv.setVisibility(View.GONE);
            emptyHolderV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fluent setter, like the five after it; each returns this so calls can be chained after
     * create() and before the dialog is shown.
     */
    public OrderDetailsDialog setSimulation(int simulation) {
        this.simulation = simulation;
        return this;
    }

    public OrderDetailsDialog setSymbol(String symbol) {
        this.symbol = symbol;
        return this;
    }

    public OrderDetailsDialog setContractName(String contractName) {
        this.contractName = contractName;
        return this;
    }

    public OrderDetailsDialog setBsType(String bsType) {
        this.bsType = bsType;
        return this;
    }

    public OrderDetailsDialog setMargin(String margin) {
        this.margin = margin;
        return this;
    }

    public OrderDetailsDialog setClosePositionEntity(ClosePositionEntity closePositionEntity) {
        this.closePositionEntity = closePositionEntity;
        return this;
    }

    /**
     * Called once commission data is available; unlike the other setters it returns nothing. It
     * does nothing until the base flag isInited is set. It then replaces the spinner with the
     * amount and shows the tips row only when the entity's text is non-empty. Any exception, such
     * as a null entity, is caught and printed, and the views keep the state they had reached.
     */
    public void setTradeCommissionEntity(TradeCommissionEntity tradeCommissionEntity) {
        try {
            if (!isInited) {
                return;
            }
            rebateLoadingAciv.setVisibility(View.GONE);
            rebateActv.setText(tradeCommissionEntity.getTradeComissionAmount());
            if (TextUtils.isEmpty(tradeCommissionEntity.getText())) {
                divV.setVisibility(View.GONE);
                tipsActv.setVisibility(View.GONE);
                emptyHolderV.setVisibility(View.VISIBLE);
            } else {
                divV.setVisibility(View.VISIBLE);
                tipsActv.setVisibility(View.VISIBLE);
                emptyHolderV.setVisibility(View.GONE);
                tipsActv.setText(tradeCommissionEntity.getText());
                // The listener captures this entity and is set again on each call; a tap with an
                // empty link does nothing, otherwise the dialog closes and the link opens through
                // PublicRequestManager.toWeb with an empty title.
                tipsActv.setOnClickListener(new ClickProxy(view -> {
                    if (!TextUtils.isEmpty(tradeCommissionEntity.getLink())) {
                        dismiss();
                        PublicRequestManager.toWeb(mContext, "", tradeCommissionEntity.getLink());
                    }
                }));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows "--" as the rebate and hides the tips row. It touches the views directly with no
     * isInited check, so it must be called after initViewCreated has bound them.
     */
    public OrderDetailsDialog setNoTradeCommission() {
        rebateLoadingAciv.setVisibility(View.GONE);
        rebateActv.setText("--");
        divV.setVisibility(View.GONE);
        tipsActv.setVisibility(View.GONE);
        emptyHolderV.setVisibility(View.VISIBLE);
        return this;
    }
}
