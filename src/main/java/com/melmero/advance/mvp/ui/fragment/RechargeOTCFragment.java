/*
 * Drives a deposit screen for an OTC channel. Showing the screen loads the user's info and the
 * channel list, and picking a channel loads its page (limits, currencies, exchange rates, pay URL,
 * tips) and any unpaid order for it. Typing in either the USD field or the legal-currency field
 * fills in the other and the bought amount from the loaded rates, and confirm checks the limits
 * before calling otcPay. Public show* methods render each response or error. The views share
 * mutable state such as payId, payUrl, the two rates, amountIndex, refreshPage, payingOrderData
 * and the single OrderTimer.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.R;
import com.melmero.advance.manager.PublicRequestManager;
import com.melmero.advance.manager.RefreshManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.entity.DepositOTCPayingOrderEntity;
import com.melmero.advance.mvp.model.entity.DepositPayInChannelEntity;
import com.melmero.advance.mvp.model.entity.DepositPayInChannelPageEntity;
import com.melmero.advance.mvp.model.entity.GetUserInfoEntity;
import com.melmero.advance.mvp.model.entity.OtcEntity;
import com.melmero.advance.mvp.presenter.RechargeOTCPresenter;
import com.melmero.advance.mvp.ui.activity.WebRechargeCommonActivity;
import com.melmero.advance.mvp.ui.adapter.RechargeChannelGridListAdapter;
import com.melmero.advance.mvp.ui.dialog.CommonTypeFiveDialog;
import com.melmero.advance.mvp.ui.dialog.CommonTypeOneDialog;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.entity.BaseEntity;
import com.module.base.fragment.BaseFragment;
import com.module.common.html.Html;
import com.module.common.util.ConvertUtil;
import com.module.common.util.DimenUtils;
import com.module.common.util.EditUtils;
import com.module.common.util.ExactNumUtils;
import com.module.common.util.StringUtils;
import com.module.common.widget.refreshlayout.SmartRefreshLayout;
import com.module.common.widget.superview.SuperButton;
import com.module.common.widget.textview.Link;
import com.module.common.widget.textview.LinkBuilder;
import com.module.mvp.factory.RequiresPresenter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The presenter of type RechargeOTCPresenter is reached through getPresenter(). The public show*
 * methods below take its response entities and error cases and update the views and the shared
 * fields.
 */
@RequiresPresenter(RechargeOTCPresenter.class)
public class RechargeOTCFragment extends BaseFragment<RechargeOTCPresenter> {

    /**
     * View references are bound in initViewCreated. Every handler and show* method assumes that
     * binding has already happened.
     */
    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView selectorChannelActv;
    protected AppCompatTextView channelActv;
    protected AppCompatTextView rateExchangeActv;
    protected LinearLayout inAmountLayout;
    protected AppCompatEditText inAmountAcet;
    protected AppCompatTextView inAmountSubActv;
    protected AppCompatTextView inAmountAddActv;
    protected AppCompatTextView payAmountTitleActv;
    protected AppCompatEditText payAmountAcet;
    protected AppCompatTextView payAmountSubActv;
    protected AppCompatTextView payAmountAddActv;
    protected AppCompatTextView buyAmountActv;
    protected AppCompatTextView authActv;
    protected SuperButton confirmSb;
    protected AppCompatTextView notesTitleActv;
    protected AppCompatTextView notesActv;
    /**
     * Panel for the pending order. It is shown when a real order is loaded, and inCompleteEmptyV
     * is shown instead when there is none.
     */
    protected ConstraintLayout inCompleteLayout;
    protected AppCompatTextView countDownActv;
    protected AppCompatTextView typeActv;
    protected AppCompatTextView inAmontActv;
    protected AppCompatTextView purchaseQuantityActv;
    protected AppCompatTextView outAmontActv;
    protected AppCompatTextView dateActv;
    protected AppCompatTextView payTypeActv;
    protected LinearLayout payTypeLayout;
    protected AppCompatTextView shroffAccountNumberActv;
    protected AppCompatTextView shroffAccountNumberCopyActv;
    protected AppCompatTextView payeeActv;
    protected AppCompatTextView payeeCopyActv;
    protected SuperButton orderCancelSb;
    protected SuperButton orderConfirmSb;
    protected AppCompatTextView inCompleteEmptyV;

    /**
     * Read from the fragment arguments and passed to getPayInChannel on every refreshData. It
     * stays 0 if no arguments were set.
     */
    private int payType;
    private int currencyId;
    /**
     * One preset button per entry of R.array.s_otc_amounts, so that array may hold at most four
     * entries. The last slot is the free-entry slot: it has no "$" prefix, and it is selected
     * whenever the typed amount matches no preset.
     */
    private final AppCompatTextView[] amountViews = new AppCompatTextView[4];
    private String[] amountArr;
    /**
     * Index of the highlighted preset. The last index means the user's own amount.
     */
    private int amountIndex = 0;
    /**
     * Selected channel id. It stays empty until the first channel list arrives or a channel is
     * clicked, and once set it survives later list refreshes.
     */
    private String payId = "";
    /**
     * Filled from the channel page. Confirm stays disabled while it is empty.
     */
    private String payUrl = "";
    private String payCurrency = "";
    private String legalCurrency = "";
    /**
     * Deposit limits kept as strings. An empty string means that bound is not checked on confirm.
     */
    private String mMinAmount = "";
    private String mMaxAmount = "";
    /**
     * Both rates default to "1", so before a channel page loads, or after its error reset, the
     * conversions copy the USD amount unchanged.
     */
    private String usdToPayCurrencyRate = "1";
    private String usdToLegalCurrencyRate = "1";
    private RechargeChannelGridListAdapter rechargeChannelGridListAdapter;
    /**
     * Step sizes for the minus and plus buttons: 10 for the USD field and 100 for the
     * legal-currency field.
     */
    private final String usdMinUnit = "10";
    private final String legalMinUnit = "100";

    /**
     * Keeps payType and currencyId in the argument bundle so they survive fragment recreation.
     * initViewCreated reads them back, defaulting to 0.
     */
    public static RechargeOTCFragment newInstance(int payType, int currencyId) {
        RechargeOTCFragment rechargeOTCFragment = new RechargeOTCFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("payType", payType);
        bundle.putInt("currencyId", currencyId);
        rechargeOTCFragment.setArguments(bundle);
        return rechargeOTCFragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recharge_otc;
    }

    /**
     * Only one countdown exists at a time. Each code path that starts a new one calls cancelTimer
     * first.
     */
    private OrderTimer timer;

    /**
     * Binds the views, then wires pull-to-refresh, the preset row, two text watchers that keep the
     * amounts in sync, the step buttons, confirm, the order dialogs and the copy buttons.
     */
    @Override
    protected void initViewCreated(View rootView, Bundle savedInstanceState) {
        super.initViewCreated(rootView, savedInstanceState);
        if (getArguments() != null) {
            payType = getArguments().getInt("payType", 0);
            currencyId = getArguments().getInt("currencyId", 0);
        }
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        selectorChannelActv = rootView.findViewById(R.id.selector_channel_actv);
        channelActv = rootView.findViewById(R.id.channel_actv);
        rateExchangeActv = rootView.findViewById(R.id.rate_exchange_actv);
        inAmountLayout = rootView.findViewById(R.id.in_amount_layout);
        inAmountAcet = rootView.findViewById(R.id.in_amount_acet);
        inAmountSubActv = rootView.findViewById(R.id.in_amount_sub_actv);
        inAmountAddActv = rootView.findViewById(R.id.in_amount_add_actv);
        payAmountTitleActv = rootView.findViewById(R.id.pay_amount_title_actv);
        payAmountAcet = rootView.findViewById(R.id.pay_amount_acet);
        payAmountSubActv = rootView.findViewById(R.id.pay_amount_sub_actv);
        payAmountAddActv = rootView.findViewById(R.id.pay_amount_add_actv);
        buyAmountActv = rootView.findViewById(R.id.buy_amount_actv);
        authActv = rootView.findViewById(R.id.auth_actv);
        confirmSb = rootView.findViewById(R.id.confirm_sb);
        notesTitleActv = rootView.findViewById(R.id.notes_title_actv);
        notesActv = rootView.findViewById(R.id.notes_actv);
        inCompleteLayout = rootView.findViewById(R.id.in_complete_layout);
        countDownActv = rootView.findViewById(R.id.count_down_actv);
        typeActv = rootView.findViewById(R.id.type_actv);
        inAmontActv = rootView.findViewById(R.id.in_amont_actv);
        purchaseQuantityActv = rootView.findViewById(R.id.purchase_quantity_actv);
        outAmontActv = rootView.findViewById(R.id.out_amont_actv);
        dateActv = rootView.findViewById(R.id.date_actv);
        payTypeActv = rootView.findViewById(R.id.pay_type_actv);
        payTypeLayout = rootView.findViewById(R.id.pay_type_layout);
        shroffAccountNumberActv = rootView.findViewById(R.id.shroff_account_number_actv);
        shroffAccountNumberCopyActv = rootView.findViewById(R.id.shroff_account_number_copy_actv);
        payeeActv = rootView.findViewById(R.id.payee_actv);
        payeeCopyActv = rootView.findViewById(R.id.payee_copy_actv);
        orderCancelSb = rootView.findViewById(R.id.order_cancel_sb);
        orderConfirmSb = rootView.findViewById(R.id.order_confirm_sb);
        inCompleteEmptyV = rootView.findViewById(R.id.in_complete_empty_v);

        RefreshManager.transparentHeaderBg(mContext, refreshLayout);
        // Waits 500 ms, then reissues the requests and ends the refresh spinner at once. The
        // spinner does not wait for the responses.
        refreshLayout.setOnRefreshListener(refreshLayout -> refreshLayout.getLayout().postDelayed(() -> {
            refreshData();
            refreshLayout.finishRefresh();
        }, 500));
        // initAmountStatus must run after inAmountLayout is bound, because it adds views to it. It
        // must also run before any text change, because the watcher's changeAmountStatus(String)
        // reads amountViews.
        initChannelAdapter();
        initAmountStatus();
        inAmountAcet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each setText below re-enters this watcher, so every early return relies on the
                // rewritten text passing these checks on the second pass. For example, "." becomes
                // "0.", and on re-entry charAt(1) is '.', so the text goes on to the preset and
                // calculation steps.
                String amount = editable.toString();
                if (amount.trim().equals(".")) {
                    inAmountAcet.setText("0.");
                    EditUtils.setSelection(inAmountAcet);
                    return;
                }
                // A leading zero followed by a digit, such as "05", is collapsed back to "0", and
                // the typed digit is dropped.
                if (amount.startsWith("0") && amount.trim().length() > 1 && amount.charAt(1) != '.') {//小数点
                    inAmountAcet.setText("0");
                    EditUtils.setSelection(inAmountAcet);
                    return;
                }
                if (amount.contains(".")) { //金额中间输入了小数点
                    // Counts the digits after the point. For "12.345": 6 - 1 - 2 = 3, which is
                    // over 2, so substring(0, 5) keeps "12.34".
                    int amtEndLenth = amount.length() - 1 - amount.indexOf(".");
                    if (amtEndLenth > 2) {//小数点后多于两位
                        amount = amount.substring(0, amount.indexOf(".") + 2 + 1);//返回新的字符串
                        inAmountAcet.setText(amount);
                        EditUtils.setSelection(inAmountAcet);
                        return;
                    }
                }
                // The preset highlight and confirm state update on every change, including text
                // written by calculate(). Recalculation only happens while this field has focus.
                // This stops the value calculate() writes into the other field from bouncing back
                // into another calculation.
                changeAmountStatus(amount);
                checkConfirmEnable();
                if (inAmountAcet.hasFocus()) {
                    calculate();
                }
            }
        });
        payAmountAcet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String amount = editable.toString();
                if (amount.trim().equals(".")) {
                    payAmountAcet.setText("0.");
                    EditUtils.setSelection(payAmountAcet);
                    return;
                }
                if (amount.startsWith("0") && amount.trim().length() > 1 && amount.charAt(1) != '.') {//小数点
                    payAmountAcet.setText("0");
                    EditUtils.setSelection(payAmountAcet);
                    return;
                }
                if (amount.contains(".")) { //金额中间输入了小数点
                    int amtEndLenth = amount.length() - 1 - amount.indexOf(".");
                    if (amtEndLenth > 2) {//小数点后多于两位
                        amount = amount.substring(0, amount.indexOf(".") + 2 + 1);//返回新的字符串
                        payAmountAcet.setText(amount);
                        EditUtils.setSelection(payAmountAcet);
                        return;
                    }
                }
                // This watcher does not touch the presets or the confirm state itself. When
                // calculate() writes the converted USD amount into inAmountAcet, that field's
                // watcher does it.
                if (payAmountAcet.hasFocus()) {
                    calculate();
                }
            }
        });

        // Focus is requested first, so the watcher triggered by setText recalculates from the USD
        // side. Empty text does nothing. A value at or below 10 becomes "0" instead of going
        // negative, so "15" becomes "5" and "8" becomes "0". Any exception is printed and
        // swallowed.
        inAmountSubActv.setOnClickListener(view -> {
            try {
                inAmountAcet.requestFocus();
                String amountStr = inAmountAcet.getText().toString();
                if (TextUtils.isEmpty(amountStr)) {
                    return;
                }
                if (ConvertUtil.convertToDouble(amountStr) <= ConvertUtil.convertToDouble(usdMinUnit)) {
                    inAmountAcet.setText("0");
                    EditUtils.setSelection(inAmountAcet);
                } else {
                    String text = ExactNumUtils.sub(amountStr, usdMinUnit);
                    inAmountAcet.setText(text);
                    EditUtils.setSelection(inAmountAcet);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
        // Empty text becomes "10". Otherwise 10 is added, so "25.5" becomes "35.5". Requesting
        // focus makes the change drive calculate() from the USD side.
        inAmountAddActv.setOnClickListener(view -> {
            try {
                inAmountAcet.requestFocus();
                String amountStr = inAmountAcet.getText().toString();
                if (TextUtils.isEmpty(amountStr)) {
                    inAmountAcet.setText(usdMinUnit);
                    EditUtils.setSelection(inAmountAcet);
                    return;
                }
                String text = ExactNumUtils.add(amountStr, usdMinUnit);
                inAmountAcet.setText(text);
                EditUtils.setSelection(inAmountAcet);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
        // Same as the USD minus button, with a step of 100, so "150" becomes "50" and "90" becomes
        // "0". Focus makes the recalculation run from the legal-currency side.
        payAmountSubActv.setOnClickListener(view -> {
            try {
                payAmountAcet.requestFocus();
                String amountStr = payAmountAcet.getText().toString();
                if (TextUtils.isEmpty(amountStr)) {
                    return;
                }
                if (ConvertUtil.convertToDouble(amountStr) <= ConvertUtil.convertToDouble(legalMinUnit)) {
                    payAmountAcet.setText("0");
                    EditUtils.setSelection(payAmountAcet);
                } else {
                    String text = ExactNumUtils.sub(amountStr, legalMinUnit);
                    payAmountAcet.setText(text);
                    EditUtils.setSelection(payAmountAcet);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
        // Empty text becomes "100". Otherwise 100 is added. The legal-currency watcher then
        // converts the result back into USD.
        payAmountAddActv.setOnClickListener(view -> {
            try {
                payAmountAcet.requestFocus();
                String amountStr = payAmountAcet.getText().toString();
                if (TextUtils.isEmpty(amountStr)) {
                    payAmountAcet.setText(legalMinUnit);
                    EditUtils.setSelection(payAmountAcet);
                    return;
                }
                String text = ExactNumUtils.add(amountStr, legalMinUnit);
                payAmountAcet.setText(text);
                EditUtils.setSelection(payAmountAcet);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
        // Opens the account flow with the current status value from SetManager.
        authActv.setOnClickListener(new ClickProxy(view -> UserInfoManager.openAccount(mContext, SetManager.getOstatus())));
        // Checks in order: amount present, not below mMinAmount, not above mMaxAmount. An empty
        // limit skips its check. With a min of "50", entering "20" shows the toast and stops. The
        // bought amount is recomputed here from the USD text and the pay-currency rate, with 8 as
        // the scale argument, instead of being read from buyAmountActv.
        confirmSb.setOnClickListener(new ClickProxy(view -> {
            String amountStr = inAmountAcet.getText().toString();
            if (TextUtils.isEmpty(amountStr)) {
                showToast(getString(R.string.s_please_enter_any_amount));
                return;
            }
            if (!TextUtils.isEmpty(mMinAmount) && ConvertUtil.convertToDouble(mMinAmount) > ConvertUtil.convertToDouble(amountStr)) {
                showToast(getString(R.string.the_smallest_amount_is, mMinAmount));
                return;
            }
            if (!TextUtils.isEmpty(mMaxAmount) && ConvertUtil.convertToDouble(mMaxAmount) < ConvertUtil.convertToDouble(amountStr)) {
                showToast(getString(R.string.the_largest_amount_is, mMaxAmount));
                return;
            }
            String buyAmountStr = ExactNumUtils.mul(amountStr, usdToPayCurrencyRate, 8);
            getPresenter().otcPay(payId, amountStr, buyAmountStr, payUrl);
        }));
        // Does nothing until a pending order is loaded. The right button dismisses and then
        // cancels using the ids from payingOrderData as they are at click time. The left button
        // only dismisses.
        orderCancelSb.setOnClickListener(new ClickProxy(view -> {
            if (payingOrderData == null) {
                return;
            }
            CommonTypeOneDialog commonTypeOneDialog = CommonTypeOneDialog.create()
                    .setTitle(getString(R.string.s_cancel_golden_order))
                    .setLeft(getString(R.string.s_cancel))
                    .setRight(getString(R.string.s_confirm))
                    .setOnBackClickListener((view1, dialogFragment) -> {
                        if (view1.getId() == R.id.left_actv) {
                            dialogFragment.dismiss();
                        } else if (view1.getId() == R.id.right_actv) {
                            dialogFragment.dismiss();
                            getPresenter().otcCancelOrder(payingOrderData.getPayId(), payingOrderData.getOrderId(), payingOrderData.getLogId());
                        }
                    })
                    .setmDialogWidthRate(0.7f)
                    .setmDialogHeightRate(0.f)
                    .setmDimAmount(0.5f)
                    .setmGravity(Gravity.CENTER)
                    .setmCancelOutside(true);
            commonTypeOneDialog.showDialogFragment(mContext.getSupportFragmentManager());
        }));
        // Same dialog pattern as cancel. The right button sends otcConfirmOrder for the loaded
        // order.
        orderConfirmSb.setOnClickListener(new ClickProxy(view -> {
            if (payingOrderData == null) {
                return;
            }
            CommonTypeOneDialog commonTypeOneDialog = CommonTypeOneDialog.create()
                    .setTitle(getString(R.string.s_confirm_payment))
                    .setLeft(getString(R.string.s_cancel))
                    .setRight(getString(R.string.s_confirm))
                    .setOnBackClickListener((view12, dialogFragment) -> {
                        if (view12.getId() == R.id.left_actv) {
                            dialogFragment.dismiss();
                        } else if (view12.getId() == R.id.right_actv) {
                            dialogFragment.dismiss();
                            getPresenter().otcConfirmOrder(payingOrderData.getPayId(), payingOrderData.getOrderId(), payingOrderData.getLogId());
                        }
                    })
                    .setmDialogWidthRate(0.7f)
                    .setmDialogHeightRate(0.f)
                    .setmDimAmount(0.5f)
                    .setmGravity(Gravity.CENTER)
                    .setmCancelOutside(true);
            commonTypeOneDialog.showDialogFragment(mContext.getSupportFragmentManager());
        }));
        // Copies the shown receiving account number. Nothing happens while it is empty.
        shroffAccountNumberCopyActv.setOnClickListener(new ClickProxy(view -> {
            if (!TextUtils.isEmpty(shroffAccountNumberActv.getText())) {
                StringUtils.copy(shroffAccountNumberActv.getText().toString(), mContext);
                showToast(getString(R.string.s_copied_successfully));
            }
        }));
        // Copies the shown payee name under the same empty-text rule.
        payeeCopyActv.setOnClickListener(new ClickProxy(view -> {
            if (!TextUtils.isEmpty(payeeActv.getText())) {
                StringUtils.copy(payeeActv.getText().toString(), mContext);
                showToast(getString(R.string.s_copied_successfully));
            }
        }));
    }

    /**
     * A leftover countdown is stopped before reloading, so it cannot fire otcPayingOrder alongside
     * the fresh requests.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        cancelTimer();
        PublicRequestManager.requestUserStatus(false);
        refreshData();
    }

    /**
     * Stops the countdown and all presenter requests. Timers and reloads therefore only run while
     * the screen is visible.
     */
    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        cancelTimer();
        getPresenter().stopRequest();
    }

    /**
     * Called on show and on pull-to-refresh. When SetManager.getOstatus() returns 2, the preset
     * row is hidden.
     */
    @Override
    public void refreshData() {
        getPresenter().getUserInfo();
        getPresenter().getPayInChannel(payType, currencyId);
        if (SetManager.getOstatus() == 2) {
            inAmountLayout.setVisibility(View.GONE);
        } else {
            inAmountLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clicking a channel's actv child records its payId and marks it in the adapter. It then
     * resets the presets to the first entry and sets refreshPage, so the coming page response
     * resets the amount and redraws the tips. Finally it loads that channel's page and pending
     * order.
     */
    private void initChannelAdapter() {
        rechargeChannelGridListAdapter = new RechargeChannelGridListAdapter();
        rechargeChannelGridListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            DepositPayInChannelEntity.DataBean.ListBean listBean = rechargeChannelGridListAdapter.getItem(position);
            if (listBean == null) {
                return;
            }
            if (view.getId() == R.id.actv) {
                payId = listBean.getPayId();
                rechargeChannelGridListAdapter.setPayId(payId);
                changeAmountStatus(0);
                refreshPage = true;
                getPresenter().getPayInChannelPage(payId);
                getPresenter().otcPayingOrder(payId);
            }
        });
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        // Change animations are turned off, so the setPayId redraw swaps items in place without
        // the default crossfade.
        defaultItemAnimator.setSupportsChangeAnimations(false);
        selectorChannelActv.setItemAnimator(defaultItemAnimator);
        selectorChannelActv.setHasFixedSize(true);
        selectorChannelActv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .color(getAppColor(R.color.transparent))
                .size(getDimensionPixelSize(R.dimen.d10_dip)).build()
        );
        selectorChannelActv.setAdapter(rechargeChannelGridListAdapter);
    }

    /**
     * Builds one preset view per array entry, in order, and stores each in amountViews at the same
     * index.
     */
    private void initAmountStatus() {
        amountArr = getResources().getStringArray(R.array.s_otc_amounts);
        for (int i = 0; i < amountArr.length; i++) {
            amountViews[i] = addView(amountArr[i], i);
        }
    }

    /**
     * The last entry gets no "$" prefix, since it is the free-entry slot. Weight 1 gives all
     * presets equal width, with a 10 dp gap before every one but the first. The cast works because
     * LinearLayout.addView assigns LinearLayout.LayoutParams.
     */
    private AppCompatTextView addView(String number, int index) {
        AppCompatTextView view = new AppCompatTextView(mContext);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        view.setIncludeFontPadding(false);
        view.setGravity(Gravity.CENTER);
        if (index == amountArr.length - 1) {
            view.setText(number);
        } else {
            view.setText("$" + number);
        }
        inAmountLayout.addView(view);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        if (index > 0) {
            layoutParams.setMargins(DimenUtils.dpToPxInt(10), 0, 0, 0);
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
        }
        layoutParams.weight = 1;
        view.setLayoutParams(layoutParams);
        // The starting highlight follows amountIndex, which is 0 on first build.
        if (amountIndex == index) {
            view.setBackgroundResource(R.drawable.recharge_btn_bg_red);
            view.setTextColor(getAppColor(R.color.theme));
        } else {
            view.setBackgroundResource(R.drawable.recharge_btn_bg_gray);
            view.setTextColor(getAppColor(R.color.text2));
        }
        // A click on the already selected preset is ignored, so it does not wipe what is in the
        // field.
        view.setOnClickListener(view1 -> {
            if (amountIndex == index) {
                return;
            }
            changeAmountStatus(index);
        });
        return view;
    }

    /**
     * Clamps an out-of-range index to the free-entry slot: with four entries, -1 or 4 becomes 3.
     * It then redraws the highlights, takes focus, and writes the preset amount into the field. It
     * clears the field instead for the free-entry slot or when getOstatus() is 2. The resulting
     * watcher pass recalculates and re-derives the highlight from the new text.
     */
    private void changeAmountStatus(int index) {
        amountIndex = (index < 0 || index >= amountArr.length) ? (amountArr.length - 1) : index;
        for (int j = 0; j < amountArr.length; j++) {
            if (amountIndex == j) {
                amountViews[j].setBackgroundResource(R.drawable.recharge_btn_bg_red);
                amountViews[j].setTextColor(getAppColor(R.color.theme));
            } else {
                amountViews[j].setBackgroundResource(R.drawable.recharge_btn_bg_gray);
                amountViews[j].setTextColor(getAppColor(R.color.text2));
            }
        }
        inAmountAcet.requestFocus();
        if (SetManager.getOstatus() == 2) {
            inAmountAcet.setText("");
        } else {
            if (amountIndex == amountArr.length - 1) {
                inAmountAcet.setText("");
            } else {
                inAmountAcet.setText(amountArr[amountIndex]);
                EditUtils.setSelection(inAmountAcet);
            }
        }
    }

    /**
     * Compares the typed value numerically against every preset except the last, so "500.0" still
     * selects a "500" preset. If presets repeat, each equal one is highlighted, and amountIndex
     * ends on the later one. No match selects the free-entry slot, as with "250" against presets
     * of 100, 500 and 1000.
     */
    private void changeAmountStatus(String amount) {
        boolean has = false;
        for (int i = 0; i < amountArr.length - 1; i++) {
            if (ConvertUtil.convertToDouble(amount) == ConvertUtil.convertToDouble(amountArr[i])) {
                amountViews[i].setBackgroundResource(R.drawable.recharge_btn_bg_red);
                amountViews[i].setTextColor(getAppColor(R.color.theme));
                amountIndex = i;
                has = true;
            } else {
                amountViews[i].setBackgroundResource(R.drawable.recharge_btn_bg_gray);
                amountViews[i].setTextColor(getAppColor(R.color.text2));
            }
        }
        if (!has) {
            amountIndex = amountArr.length - 1;
            amountViews[amountIndex].setBackgroundResource(R.drawable.recharge_btn_bg_red);
            amountViews[amountIndex].setTextColor(getAppColor(R.color.theme));
        } else {
            amountViews[amountArr.length - 1].setBackgroundResource(R.drawable.recharge_btn_bg_gray);
            amountViews[amountArr.length - 1].setTextColor(getAppColor(R.color.text2));
        }

    }

    /**
     * Needs an amount, a channel and a pay URL. It runs only from the USD watcher, so the state is
     * re-evaluated when that field's text changes.
     */
    private void checkConfirmEnable() {
        confirmSb.setEnabled((!TextUtils.isEmpty(inAmountAcet.getText())) && (!TextUtils.isEmpty(payId)) && (!TextUtils.isEmpty(payUrl)));
    }

    /**
     * True means the next channel page response resets the amount and redraws the tips. False
     * means that response only recalculates with the new rates.
     */
    private boolean refreshPage = true;

    /**
     * A failed response leaves the label as it was. A successful one stores the data and shows the
     * real name, or the unverified look when verification is missing.
     */
    public void showGetUserInfoEntity(GetUserInfoEntity getUserInfoEntity) {
        if (getUserInfoEntity.isSuccess()) {
            UserInfoManager.saveUserInfo(getUserInfoEntity.getData());
            if (UserInfoManager.isIsRealnameVerify()) {
                authActv.setText(UserInfoManager.getRealName());
                authActv.setTextColor(getAppColor(R.color.text1));
                authActv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                showGetUserInfoError();
            }
        }
    }

    /**
     * Unverified look: placeholder text, muted colour, and an arrow icon hinting that the label is
     * tappable.
     */
    public void showGetUserInfoError() {
        authActv.setText(R.string.s_no_auth);
        authActv.setTextColor(getAppColor(R.color.text2));
        authActv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_jump2_gray, 0);
    }

    /**
     * Keeps the current payId across refreshes and only defaults to the first channel when none is
     * chosen. Two or more channels show the grid; one shows a plain label. An empty list reveals
     * the layout but stops there, so no page or order request is made. Otherwise refreshPage is
     * set and both follow-up requests are posted to the UI thread.
     */
    public void showDepositPayInChannelEntity(DepositPayInChannelEntity depositPayInChannelEntity) {
        if (depositPayInChannelEntity.isSuccess()) {
            List<DepositPayInChannelEntity.DataBean.ListBean> list = depositPayInChannelEntity.getData().getList();
            refreshLayout.setVisibility(View.VISIBLE);
            if (list == null || list.isEmpty()) {
                return;
            }
            if (TextUtils.isEmpty(payId)) {
                payId = list.get(0).getPayId();
                rechargeChannelGridListAdapter.setPayId(payId);
            }
            if (list.size() > 1) {
                selectorChannelActv.setVisibility(View.VISIBLE);
                channelActv.setVisibility(View.GONE);
                if (rechargeChannelGridListAdapter != null) {
                    rechargeChannelGridListAdapter.setNewData(list);
                }
            } else {
                selectorChannelActv.setVisibility(View.GONE);
                channelActv.setVisibility(View.VISIBLE);
                channelActv.setText(list.get(0).getName());
            }
            refreshPage = true;
            mContext.runOnUiThread(() -> getPresenter().getPayInChannelPage(payId));
            mContext.runOnUiThread(() -> getPresenter().otcPayingOrder(payId));
        } else {
            showDepositPayInChannelError(depositPayInChannelEntity.getMessage());
        }
    }

    /**
     * Hides the whole refreshable content. It shows the server message, or a generic network text
     * when that message is empty, and stops pending requests.
     */
    public void showDepositPayInChannelError(String message) {
        refreshLayout.setVisibility(View.GONE);
        showToast(TextUtils.isEmpty(message) ? getString(R.string.s_network_error_go_setting) : message);
        getPresenter().stopRequest();
    }

    /**
     * Stores the limits, currencies and pay URL, and picks the field hint: a range when both
     * limits exist, a minimum when only the lower one exists, and a plain prompt otherwise.
     */
    public void showDepositPayInChannelPageEntity(DepositPayInChannelPageEntity depositPayInChannelPageEntity) {
        if (depositPayInChannelPageEntity.isSuccess()) {
            mMinAmount = ConvertUtil.formatString(depositPayInChannelPageEntity.getData().getMinDepositLimit());
            mMaxAmount = ConvertUtil.formatString(depositPayInChannelPageEntity.getData().getMaxDepositLimit());
            payCurrency = ConvertUtil.formatString(depositPayInChannelPageEntity.getData().getPayCurrency());
            legalCurrency = ConvertUtil.formatString(depositPayInChannelPageEntity.getData().getLegalCurrency());
            payUrl = ConvertUtil.formatString(depositPayInChannelPageEntity.getData().getPayUrl());
            payAmountTitleActv.setText(getString(R.string.s_expected_to_turn, legalCurrency));
            if (!TextUtils.isEmpty(mMinAmount) && !TextUtils.isEmpty(mMaxAmount)) {
                inAmountAcet.setHint(getString(R.string.s_single_limit_s_s_s, mMinAmount, mMaxAmount, "USD"));
            } else if (!TextUtils.isEmpty(mMinAmount)) {
                inAmountAcet.setHint(getString(R.string.s_min_s_s, mMinAmount, "USD"));
            } else {
                inAmountAcet.setHint(getString(R.string.s_please_enter));
            }
            List<DepositPayInChannelPageEntity.DataBean.ExchangeRateInfoBean> exchangeRateInfos = depositPayInChannelPageEntity.getData().getExchangeRateInfo();
            // A pair whose text contains payCurrency sets the pay rate and the "1USD≈" label.
            // Every other pair overwrites the legal rate, so if several pairs do not match, the
            // last one wins. A missing rate falls back to "1".
            for (DepositPayInChannelPageEntity.DataBean.ExchangeRateInfoBean exchangeRateInfoBean : exchangeRateInfos) {
                if (exchangeRateInfoBean.getCurrencyPair().contains(payCurrency)) {
                    usdToPayCurrencyRate = ConvertUtil.formatString(exchangeRateInfoBean.getExchangeRate(), "1");
                    rateExchangeActv.setText("1USD" + "≈" + usdToPayCurrencyRate + payCurrency);
                } else {
                    usdToLegalCurrencyRate = ConvertUtil.formatString(exchangeRateInfoBean.getExchangeRate(), "1");
                }
            }
            // A plain reload only reconverts the current input with the new rates. After a channel
            // change or a list reload, the amount is reset from the current preset, and the first
            // tip is shown as HTML or hidden when absent or blank.
            if (!refreshPage) {
                calculate();
            } else {
                refreshPage = false;
                changeAmountStatus(amountIndex);
                List<DepositPayInChannelPageEntity.DataBean.ArrayTipsBean> arrayTipsBeans = depositPayInChannelPageEntity.getData().getArrayTips();
                if (arrayTipsBeans == null || arrayTipsBeans.isEmpty() || TextUtils.isEmpty(arrayTipsBeans.get(0).getTips())) {
                    showTipsError();
                } else {
                    notesTitleActv.setVisibility(View.VISIBLE);
                    notesActv.setVisibility(View.VISIBLE);
                    notesActv.setText(Html.fromHtml(depositPayInChannelPageEntity.getData().getArrayTips().get(0).getTips()));
                    notesActv.setTextColor(getAppColor(R.color.text3));
                }
            }
        } else {
            showDepositPayInChannelPageError();
        }
    }

    /**
     * Resets the currencies, the URL and both rates to their defaults, so conversions become
     * identity and confirm cannot be enabled. The min and max limits are left as they were.
     */
    public void showDepositPayInChannelPageError() {
        payCurrency = "";
        legalCurrency = "";
        payUrl = "";
        usdToPayCurrencyRate = "1";
        usdToLegalCurrencyRate = "1";
        showTipsError();
    }

    /**
     * Hides the notes section and clears its text.
     */
    public void showTipsError() {
        notesTitleActv.setVisibility(View.GONE);
        notesActv.setVisibility(View.GONE);
        notesActv.setText("");
    }

    /**
     * The field with focus decides the direction. From USD: legal = USD × usdToLegalCurrencyRate
     * with scale 2, and bought = USD × usdToPayCurrencyRate with scale 8, then parsed as a float
     * and passed through regularizePrice. With a legal rate of 7.2, an input of 10 writes about 72
     * into the legal field. If neither field has focus, nothing changes.
     */
    private void calculate() {
        if (inAmountAcet.hasFocus()) { //input
            String usdAmountStr = inAmountAcet.getText().toString();
            // An empty source clears the other field and shows a zero bought amount in the pay
            // currency.
            if (TextUtils.isEmpty(usdAmountStr)) {
                payAmountAcet.setText("");
                buyAmountActv.setText("0.00" + payCurrency);
            } else {
                String cnyAmountStr = ExactNumUtils.mul(usdAmountStr, usdToLegalCurrencyRate, 2);
                payAmountAcet.setText(cnyAmountStr);
                String buyAmountStr = ExactNumUtils.mul(usdAmountStr, usdToPayCurrencyRate, 8);
                buyAmountStr = ExactNumUtils.regularizePrice(Float.parseFloat(buyAmountStr));
                buyAmountActv.setText(buyAmountStr + payCurrency);
            }
        } else if (payAmountAcet.hasFocus()) { //output
            String cnyAmountStr = payAmountAcet.getText().toString();
            if (TextUtils.isEmpty(cnyAmountStr)) {
                inAmountAcet.setText("");
                buyAmountActv.setText("0.00" + payCurrency);
            } else {
                // From the legal side, USD = legal ÷ legal rate with scale 2, so 100 at a rate of
                // 7.2 gives about 13.89. The bought amount uses this rounded USD value. Writing it
                // into inAmountAcet triggers that field's watcher, which updates the presets and
                // confirm state but does not recalculate, because that field lacks focus.
                String usdAmountStr = ExactNumUtils.div(cnyAmountStr, usdToLegalCurrencyRate, 2);
                inAmountAcet.setText(usdAmountStr);
                String buyAmountStr = ExactNumUtils.mul(usdAmountStr, usdToPayCurrencyRate, 8);
                buyAmountStr = ExactNumUtils.regularizePrice(Float.parseFloat(buyAmountStr));
                buyAmountActv.setText(buyAmountStr + payCurrency);
            }
        }
    }

    /**
     * Specific status codes are checked before isSuccess(). Code "600" loads the pending order if
     * none is shown, then offers a dialog whose right button opens applyUrl in the web recharge
     * page. The code pairs 190/194, 195/198 and 196/197 each show the server message, and its only
     * button opens the account flow. Otherwise, success opens applyUrl directly and failure shows
     * a toast.
     */
    public void showOtcPayEntity(OtcEntity otcEntity) {
        if ("600".equals(otcEntity.getStatus())) {
            if (payingOrderData == null) {
                mContext.runOnUiThread(() -> getPresenter().otcPayingOrder(payId));
            }
            CommonTypeOneDialog.create()
                    .setTitle(getString(R.string.s_you_have_no_deal_order))
                    .setLeft(getString(R.string.s_i_have_the_payment))
                    .setRight(getString(R.string.s_go_to_deal))
                    .setOnBackClickListener((view, dialogFragment) -> {
                        if (view.getId() == R.id.left_actv) {
                            dialogFragment.dismiss();
                        } else if (view.getId() == R.id.right_actv) {
                            dialogFragment.dismiss();
                            // The web page reads its address from the "mWebUrl" key.
                            Map<String, String> paramMap = new HashMap<>();
                            paramMap.put("mWebUrl", ConvertUtil.formatString(otcEntity.getData().getApplyUrl()));
                            WebRechargeCommonActivity.start(mContext, paramMap);
                        }
                    })
                    .setmDialogWidthRate(0.7f)
                    .setmDialogHeightRate(0.f)
                    .setmDimAmount(0.5f)
                    .setmGravity(Gravity.CENTER)
                    .setmCancelOutside(true)
                    .showDialogFragment(mContext.getSupportFragmentManager());
        } else if ("190".equals(otcEntity.getStatus()) || "194".equals(otcEntity.getStatus())) {
            CommonTypeFiveDialog.create()
                    .setTitle(otcEntity.getMessage())
                    .setLeft(getString(R.string.s_confirm))
                    .setOnBackClickListener((view, dialogFragment) -> {
                        dialogFragment.dismiss();
                        UserInfoManager.openAccount(mContext, SetManager.getOstatus());
                    })
                    .setmDialogWidthRate(0.75f)
                    .setmDialogHeightRate(0.f)
                    .setmDimAmount(0.5f)
                    .setmGravity(Gravity.CENTER)
                    .setmCancelOutside(true)
                    .showDialogFragment(mContext.getSupportFragmentManager());
        } else if ("195".equals(otcEntity.getStatus()) || "198".equals(otcEntity.getStatus())) {
            CommonTypeFiveDialog.create()
                    .setTitle(otcEntity.getMessage())
                    .setLeft(getString(R.string.s_confirm))
                    .setOnBackClickListener((view, dialogFragment) -> {
                        dialogFragment.dismiss();
                        UserInfoManager.openAccount(mContext, SetManager.getOstatus());
                    })
                    .setmDialogWidthRate(0.75f)
                    .setmDialogHeightRate(0.f)
                    .setmDimAmount(0.5f)
                    .setmGravity(Gravity.CENTER)
                    .setmCancelOutside(true)
                    .showDialogFragment(mContext.getSupportFragmentManager());
        } else if ("196".equals(otcEntity.getStatus()) || "197".equals(otcEntity.getStatus())) {
            CommonTypeFiveDialog.create()
                    .setTitle(otcEntity.getMessage())
                    .setLeft(getString(R.string.s_confirm))
                    .setOnBackClickListener((view, dialogFragment) -> {
                        dialogFragment.dismiss();
                        UserInfoManager.openAccount(mContext, SetManager.getOstatus());
                    })
                    .setmDialogWidthRate(0.75f)
                    .setmDialogHeightRate(0.f)
                    .setmDimAmount(0.5f)
                    .setmGravity(Gravity.CENTER)
                    .setmCancelOutside(true)
                    .showDialogFragment(mContext.getSupportFragmentManager());
        } else if (otcEntity.isSuccess()) {
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("mWebUrl", ConvertUtil.formatString(otcEntity.getData().getApplyUrl()));
            WebRechargeCommonActivity.start(mContext, paramMap);
        } else {
            showToast(otcEntity.getMessage());
        }
    }

    /**
     * The loaded pending order. It is null when there is none, and the cancel and confirm buttons
     * check for that.
     */
    private DepositOTCPayingOrderEntity.DataBean payingOrderData;

    /**
     * The old countdown is cancelled first, so a reload never leaves two timers running. An
     * orderId of "0" is handled like an error and shows the empty state.
     */
    public void showDepositOTCPayingOrderEntity(DepositOTCPayingOrderEntity depositOTCPayingOrderEntity) {
        if (depositOTCPayingOrderEntity.isSuccess()) {
            cancelTimer();
            payingOrderData = depositOTCPayingOrderEntity.getData();
            if (payingOrderData.getOrderId().equals("0")) {
                showDepositOTCPayingOrderError();
            } else {
                inCompleteLayout.setVisibility(View.VISIBLE);
                inCompleteEmptyV.setVisibility(View.GONE);
                typeActv.setText(ConvertUtil.formatString(payingOrderData.getStatusDesc()));
                inAmontActv.setText(ConvertUtil.formatString(payingOrderData.getUsdAmount()));
                purchaseQuantityActv.setText(ConvertUtil.formatString(payingOrderData.getCoinAmount()));
                outAmontActv.setText(ConvertUtil.formatString(payingOrderData.getCnyAmount()));
                dateActv.setText(ConvertUtil.formatString(payingOrderData.getOrderTime()));
                // Two or more receiving accounts show a selectable row, and one account shows a
                // fixed label with the selected icon. None, or a null list, clears the account and
                // payee fields so the copy buttons do nothing.
                if (payingOrderData.getReceivables() != null) {
                    if (payingOrderData.getReceivables().size() > 0) {
                        if (payingOrderData.getReceivables().size() >= 2) { //多个收款
                            payTypeLayout.setVisibility(View.VISIBLE);
                            payTypeActv.setVisibility(View.GONE);
                            showPayType(payingOrderData.getReceivables());
                        } else { //单个收款
                            payTypeLayout.setVisibility(View.GONE);
                            payTypeActv.setVisibility(View.VISIBLE);
                            payTypeActv.setText(ConvertUtil.formatString(payingOrderData.getReceivables().get(0).getMode()));
                            payTypeActv.setCompoundDrawablesWithIntrinsicBounds(getAppDrawable(R.mipmap.icon_sel_yes), null, null, null);
                            showPayData(payingOrderData.getReceivables().get(0).getNum(), payingOrderData.getReceivables().get(0).getName());
                        }
                    } else {
                        payTypeLayout.setVisibility(View.GONE);
                        showPayData("", "");
                    }
                } else {
                    payTypeLayout.setVisibility(View.GONE);
                    showPayData("", "");
                }
                // Status 0 runs a countdown from validTime seconds, so 90 becomes 90,000 ms
                // ticking each second, and shows cancel and confirm. With validTime at 0 or below,
                // those controls stay hidden. Status 2 shows the waiting text in green, and every
                // other status hides them.
                if (payingOrderData.getStatus() == 0) {
                    countDownActv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    countDownActv.setTextColor(getAppColor(R.color.text2));
                    if (payingOrderData.getValidTime() <= 0) {
                        countDownActv.setVisibility(View.GONE);
                        orderCancelSb.setVisibility(View.GONE);
                        orderConfirmSb.setVisibility(View.GONE);
                    } else {
                        countDownActv.setVisibility(View.VISIBLE);
                        orderCancelSb.setVisibility(View.VISIBLE);
                        orderConfirmSb.setVisibility(View.VISIBLE);
                        timer = new OrderTimer(payingOrderData.getValidTime() * 1000L, 1000, countDownActv);
                        timer.start();
                    }
                } else if (payingOrderData.getStatus() == 2) {
                    orderCancelSb.setVisibility(View.GONE);
                    orderConfirmSb.setVisibility(View.GONE);
                    countDownActv.setVisibility(View.VISIBLE);
                    countDownActv.setCompoundDrawablesWithIntrinsicBounds(getAppDrawable(R.mipmap.icon_confirm_green), null, null, null);
                    countDownActv.setTextColor(getAppColor(R.color.green));
                    countDownActv.setText(R.string.s_payment_confirmed_waiting);
                } else {
                    orderCancelSb.setVisibility(View.GONE);
                    orderConfirmSb.setVisibility(View.GONE);
                    countDownActv.setVisibility(View.GONE);
                    countDownActv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                // The order type text is green for status 1, red for status 4, and the theme
                // colour otherwise.
                if (payingOrderData.getStatus() == 1) {
                    typeActv.setTextColor(getAppColor(R.color.green));
                } else if (payingOrderData.getStatus() == 4) {
                    typeActv.setTextColor(getAppColor(R.color.red));
                } else {
                    typeActv.setTextColor(getAppColor(R.color.theme));
                }
            }
        } else {
            showDepositOTCPayingOrderError();
        }
    }

    /**
     * Sized to the current account list on each rebuild. The click handlers index into it.
     */
    private AppCompatTextView[] payTypeViews;
    private int payTypeIndex = 0;

    /**
     * The selection resets to the first account and the row is rebuilt from scratch on every order
     * reload.
     */
    private void showPayType(List<DepositOTCPayingOrderEntity.DataBean.ReceivablesBean> list) {
        payTypeIndex = 0;
        payTypeViews = new AppCompatTextView[list.size()];
        payTypeLayout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            addView(i, list);
        }
    }

    /**
     * Overloads the preset addView, with the parameters in the opposite order. The right padding
     * of 30 dp separates the entries, except after the last. The entry at payTypeIndex starts
     * selected and fills the account and payee fields.
     */
    private void addView(int index, List<DepositOTCPayingOrderEntity.DataBean.ReceivablesBean> list) {
        DepositOTCPayingOrderEntity.DataBean.ReceivablesBean receivablesBean = list.get(index);
        AppCompatTextView view = new AppCompatTextView(mContext);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setTextColor(getAppColor(R.color.text1));
        view.getPaint().setFakeBoldText(true);
        view.setText(ConvertUtil.formatString(receivablesBean.getMode()));
        view.setPadding(0, 0, (index == (list.size() - 1) ? 0 : DimenUtils.dpToPxInt(30)), 0);
        view.setCompoundDrawablePadding(DimenUtils.dpToPxInt(6));
        view.setGravity(Gravity.NO_GRAVITY);
        payTypeLayout.addView(view);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.setMargins(0, 0, 0, 0);
        layoutParams.weight = 1;
        view.setLayoutParams(layoutParams);
        if (index == payTypeIndex) {
            view.setCompoundDrawablesWithIntrinsicBounds(getAppDrawable(R.mipmap.icon_sel_yes), null, null, null);
            showPayData(receivablesBean.getNum(), receivablesBean.getName());
        } else {
            view.setCompoundDrawablesWithIntrinsicBounds(getAppDrawable(R.mipmap.icon_sel_no), null, null, null);
        }
        // The click reads payTypeViews when it fires. By then every slot is filled, because the
        // listener cannot run before the build loop ends.
        view.setOnClickListener(view1 -> {
            payTypeIndex = index;
            for (int j = 0; j < list.size(); j++) {
                if (index == j) {
                    payTypeViews[j].setCompoundDrawablesWithIntrinsicBounds(getAppDrawable(R.mipmap.icon_sel_yes), null, null, null);
                    showPayData(list.get(j).getNum(), list.get(j).getName());
                } else {
                    payTypeViews[j].setCompoundDrawablesWithIntrinsicBounds(getAppDrawable(R.mipmap.icon_sel_no), null, null, null);
                }
            }
        });
        payTypeViews[index] = view;
    }

    /**
     * Fills the two fields that the copy buttons read.
     */
    private void showPayData(String num, String name) {
        shroffAccountNumberActv.setText(num);
        payeeActv.setText(name);
    }

    /**
     * Clearing payingOrderData makes the cancel and confirm buttons do nothing until another order
     * loads.
     */
    public void showDepositOTCPayingOrderError() {
        payingOrderData = null;
        inCompleteLayout.setVisibility(View.GONE);
        inCompleteEmptyV.setVisibility(View.VISIBLE);
        cancelTimer();
    }


    /**
     * The message is shown whether or not the server accepted the request. The countdown stops and
     * the order reloads to show its new status.
     */
    public void showConfirmEntity(BaseEntity<Object> objectBaseEntity) {
        showToast(ConvertUtil.formatString(objectBaseEntity.getMessage()));
        cancelTimer();
        getPresenter().otcPayingOrder(payId);
    }

    /**
     * Same flow as confirm: show the message, stop the timer, and reload the order.
     */
    public void showCancelEntity(BaseEntity<Object> objectBaseEntity) {
        showToast(ConvertUtil.formatString(objectBaseEntity.getMessage()));
        cancelTimer();
        getPresenter().otcPayingOrder(payId);
    }

    /**
     * A failed pay call still reloads the pending order, because one may exist from an earlier
     * attempt.
     */
    public void showPayError() {
        showToast(getString(R.string.s_network_error_go_setting));
        getPresenter().otcPayingOrder(payId);
    }

    /**
     * Inner class using the fragment's mContext, getAppColor, getPresenter and payId. It writes
     * the remaining time into the given view once a second.
     */
    class OrderTimer extends CountDownTimer {

        private final AppCompatTextView tv;

        public OrderTimer(long millisInFuture, long countDownInterval, AppCompatTextView tv) {
            super(millisInFuture, countDownInterval);
            this.tv = tv;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Minutes = ms / 60000, and seconds = (ms % 60000) / 1000 with no leading zero. So
            // 125,400 ms reads as 2 minutes and 5 seconds. The time string is coloured with the
            // theme colour, without underline, inside the HTML template.
            DecimalFormat df = new DecimalFormat("##");
            String formatDate = millisUntilFinished / (1000 * 60) + mContext.getString(R.string.s_minute) + df.format((millisUntilFinished % (1000 * 60)) / 1000) + mContext.getString(R.string.s_second);
            LinkBuilder.on(tv).setText(Html.fromHtml(mContext.getString(R.string.s_otc_count_down, formatDate))).
                    addLink(new Link(formatDate).setTextColor(getAppColor(R.color.theme)).setUnderlined(false))
                    .build();
        }

        @Override
        public void onFinish() {
            // When time runs out, the order is reloaded so the server's new status replaces the
            // countdown. It uses payId as it is at that moment.
            getPresenter().otcPayingOrder(payId);
        }
    }

    /**
     * Nulling the timer makes repeated calls do nothing and lets the next order reload start a
     * fresh timer.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

}
