/*
 * Shows a confirmation dialog that lists an order's category, quantity and total amount, with a
 * submit button and a close button. Callers set the values through chained setters before showing;
 * initViewCreated copies them into the views once, and only setDealAmount also updates its view
 * later. Submitting dismisses the dialog and then calls the listener's backData with this
 * instance, while closing only dismisses. The listener is also told when the fragment is
 * destroyed.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.melmero.advance.R;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.widget.superview.SuperButton;

/**
 * 描    述：提交单号
 */
public class TradeOrderConfirmationDialog extends BaseDialogFragment<RxBasePresenter, TradeOrderConfirmationDialog> {
    /**
     * Set to this instance in initViewCreated and handed to the listener on submit.
     */
    private TradeOrderConfirmationDialog dialogFragment;

    //背景
    private SuperButton bgSb;
    //关闭
    private AppCompatImageView closeAciv;
    //标题
    private AppCompatTextView titleActv;
    //类别
    private AppCompatTextView tradeCategoryTitleActv, tradeCategoryActv;
    //买入数
    private AppCompatTextView buyNumTitleActv, buyNumActv;
    //总金额
    private AppCompatTextView totalAmountTitleActv, totalAmountActv;
    //提交
    private SuperButton submitSb;

    /**
     * Optional; the submit handler and onDestroy skip it when it is null.
     */
    private OnBackDataClickListener onBackDataClickListener;
    //买卖方向
    private int bstype;
    //单号类别
    private String dealType = "";
    //数量
    private String dealNum = "";
    //总金额
    private String dealAmount = "";

    public static TradeOrderConfirmationDialog create() {
        return new TradeOrderConfirmationDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_trade_order_confirmation;
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        dialogFragment = TradeOrderConfirmationDialog.this;
        Window window = getDialog().getWindow();
        // Cleared so the dialog window can interact with the input method; a focusable window with
        // this flag set would not.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        bgSb = view.findViewById(R.id.bg_sb);
        closeAciv = view.findViewById(R.id.close_aciv);
        titleActv = view.findViewById(R.id.title_actv);
        tradeCategoryTitleActv = view.findViewById(R.id.trade_category_title_actv);
        tradeCategoryActv = view.findViewById(R.id.trade_category_actv);
        buyNumTitleActv = view.findViewById(R.id.buy_num_title_actv);
        buyNumActv = view.findViewById(R.id.buy_num_actv);
        totalAmountTitleActv = view.findViewById(R.id.total_amount_title_actv);
        totalAmountActv = view.findViewById(R.id.total_amount_actv);
        submitSb = view.findViewById(R.id.submit_sb);

        // Copies the values set before showing; changes to the type or number after this point do
        // not reach the views.
        tradeCategoryActv.setText(dealType);
        buyNumActv.setText(dealNum);
        totalAmountActv.setText(dealAmount);

        // bstype 1 shows the buy-quantity title and 2 the sell-quantity title; any other value
        // keeps the layout default.
        if (bstype == 1) {
            buyNumTitleActv.setText(R.string.s_buy_num);
        } else if (bstype == 2) {
            buyNumTitleActv.setText(R.string.s_sell_num);
        }

        // Closing only dismisses; backData is never called on this path.
        closeAciv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        submitSb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first and then notifies the listener, so the dialog is already closing
                // when backData runs.
                dismiss();
                if (onBackDataClickListener != null) onBackDataClickListener.backData(dialogFragment);
            }
        });

    }

    public TradeOrderConfirmationDialog setOnBackClickListener(OnBackDataClickListener onBackDataClickListener) {
        this.onBackDataClickListener = onBackDataClickListener;
        return this;
    }

    public TradeOrderConfirmationDialog setBstype(int bstype) {
        this.bstype = bstype;
        return this;
    }

    public TradeOrderConfirmationDialog setDealType(String dealType) {
        this.dealType = dealType;
        return this;
    }

    public TradeOrderConfirmationDialog setDealNum(String dealNum) {
        this.dealNum = dealNum;
        return this;
    }

    /**
     * Also refreshes the amount view if the dialog's views already exist; otherwise
     * initViewCreated applies the value.
     */
    public TradeOrderConfirmationDialog setDealAmount(String dealAmount) {
        this.dealAmount = dealAmount;
        if (totalAmountActv != null) {
            totalAmountActv.setText(dealAmount);
        }
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after a submit, after a plain close, or after any other destruction, so listener
        // cleanup does not depend on how the dialog ended.
        if (onBackDataClickListener != null) onBackDataClickListener.onDestroy();
    }

    /**
     * backData fires only from the submit button; onDestroy fires from the fragment's destruction.
     */
    public interface OnBackDataClickListener {
        void backData(TradeOrderConfirmationDialog dialogFragment);

        void onDestroy();
    }
}
