/*
 * Presents a menu of market and trading options and closes itself after any tap. The quick-trade
 * row reads and flips a flag stored through SetManager and shows its state in an icon. The other
 * option rows pass the clicked view to OnViewClickListener, so one caller can tell the rows apart
 * by view id. Three rows (quick trade, monitoring, lever) act only when
 * LoginHelperManager.isGoLogin returns true. Market setting, trade rules and trade setting act
 * whether or not the user is logged in. The listener should be set through the chained setter
 * before showing; otherwise those rows only dismiss.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.melmero.advance.R;
import com.melmero.advance.manager.LoginHelperManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.dialog.BaseDialogFragment;
import com.module.common.widget.superview.SuperButton;
import com.module.mvp.presenter.RxPresenter;

/**
 * 行情设置选择
 */
public class QuotationSettingDialog extends BaseDialogFragment<RxPresenter, QuotationSettingDialog> {

    protected AppCompatImageView tradeOpenAciv;
    protected AppCompatTextView tradeOpenActv;
    protected AppCompatTextView tradeMonitoringActv;
    protected AppCompatTextView marketSettingActv;
    protected AppCompatTextView leverActv;
    protected AppCompatTextView tradeRulesActv;
    protected AppCompatTextView tradeSettingActv;
    protected SuperButton cancelSb;

    /**
     * Optional; while it is null, the option rows dismiss without notifying anyone.
     */
    private OnViewClickListener onViewClickListener;

    public static QuotationSettingDialog create() {
        QuotationSettingDialog dialog = new QuotationSettingDialog();
        return dialog;
    }

    @Override
    public void onStart() {

        // Assigned before super.onStart(), so the value is in place when the base start logic
        // runs.
        animType = 3;
        super.onStart();
    }

    @Override
    protected void initViewCreated(View contentView, Bundle savedInstanceState) {
        super.initViewCreated(contentView, savedInstanceState);

        tradeOpenAciv = contentView.findViewById(R.id.trade_open_aciv);
        tradeOpenActv = contentView.findViewById(R.id.trade_open_actv);
        tradeMonitoringActv = contentView.findViewById(R.id.trade_monitoring_actv);
        marketSettingActv = contentView.findViewById(R.id.market_setting_actv);
        leverActv = contentView.findViewById(R.id.lever_actv);
        tradeRulesActv = contentView.findViewById(R.id.trade_rules_actv);
        tradeSettingActv = contentView.findViewById(R.id.trade_setting_actv);
        cancelSb = contentView.findViewById(R.id.cancel_sb);

        // The open icon appears only when the user is logged in and the quick flag is set. A
        // stored true flag for a logged-out user still shows the closed icon.
        if (UserInfoManager.isLogin() && SetManager.isIsQuick()) {
            tradeOpenAciv.setImageResource(R.mipmap.trade_icon_open);
        } else {
            tradeOpenAciv.setImageResource(R.mipmap.trade_icon_close);
        }
        tradeOpenActv.setOnClickListener(new ClickProxy(v -> {
            // When isGoLogin returns false, nothing is toggled or saved, but the dismiss below
            // still runs.
            if (LoginHelperManager.isGoLogin(mContext)) {
                // The flag is read before it is saved, so this branch describes the new state: a
                // stored true means quick trading is being turned off.
                if (SetManager.isIsQuick()) {
                    tradeOpenAciv.setImageResource(R.mipmap.trade_icon_close);
                    CommonTypeSevenDialog.create()
                            .setTitle(getString(R.string.s_quick_trade_close))
                            .setIconRes(R.mipmap.successful_transfer)
                            .setmDialogWidthRate(0.65f)
                            .setmDialogHeightRate(0f)
                            .setmDimAmount(0.5f)
                            .setmGravity(Gravity.CENTER)
                            .setmCancelOutside(true)
                            .showDialogFragment(mContext.getSupportFragmentManager());
                } else {
                    tradeOpenAciv.setImageResource(R.mipmap.trade_icon_open);
                    CommonTypeSevenDialog.create()
                            .setTitle(getString(R.string.s_quick_trade_open))
                            .setIconRes(R.mipmap.successful_transfer)
                            .setmDialogWidthRate(0.65f)
                            .setmDialogHeightRate(0f)
                            .setmDimAmount(0.5f)
                            .setmGravity(Gravity.CENTER)
                            .setmCancelOutside(true)
                            .showDialogFragment(mContext.getSupportFragmentManager());
                }

                // Saving the negation last keeps the checks above seeing the old value. For
                // example, a stored true shows the close icon and close message, then becomes
                // false here.
                SetManager.saveIsQuick(!SetManager.isIsQuick());
            }
            // Runs whether or not the login check passed, so every tap on this row closes the
            // menu.
            dismiss();
        }));
        tradeMonitoringActv.setOnClickListener(new ClickProxy(v -> {
            if (LoginHelperManager.isGoLogin(mContext)) {

                if (null != onViewClickListener) {
                    // The callback gets the clicked view and this dialog, and it runs before the
                    // dismiss below, so the listener can still use the open dialog.
                    onViewClickListener.viewClick(v, QuotationSettingDialog.this);
                }
            }
            dismiss();
        }));
        // Unlike the monitoring and lever rows, this row needs no login check before notifying the
        // listener.
        marketSettingActv.setOnClickListener(new ClickProxy(v -> {

            if (null != onViewClickListener) {
                onViewClickListener.viewClick(v, QuotationSettingDialog.this);
            }
            dismiss();
        }));
        leverActv.setOnClickListener(new ClickProxy(v -> {

            if (LoginHelperManager.isGoLogin(mContext)) {
                if (null != onViewClickListener) {
                    onViewClickListener.viewClick(v, QuotationSettingDialog.this);
                }
            }
            dismiss();
        }));

        tradeRulesActv.setOnClickListener(new ClickProxy(v -> {

            if (null != onViewClickListener) {
                onViewClickListener.viewClick(v, QuotationSettingDialog.this);
            }
            dismiss();
        }));
        tradeSettingActv.setOnClickListener(new ClickProxy(v -> {

            if (null != onViewClickListener) {
                onViewClickListener.viewClick(v, QuotationSettingDialog.this);
            }
            dismiss();
        }));

        cancelSb.setOnClickListener(new ClickProxy(v -> dismiss()));
    }

    public interface OnViewClickListener {

        void viewClick(View view, QuotationSettingDialog quotationSettingDialog);
    }

    /**
     * Returns this so the call can be chained after create(). The parameter name differs from the
     * field, but the value goes into onViewClickListener.
     */
    public QuotationSettingDialog setOnViewClickListener(OnViewClickListener onBackClickListener) {
        this.onViewClickListener = onBackClickListener;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_quotation_setting;
    }
}
