/*
 * Runs a withdrawal form for a chosen payout channel and shows the latest withdrawal order for
 * that channel with an option to revoke it. refreshData requests user info and the channel list.
 * showWithdrawPayOutChannelEntity then picks payId and requests that channel's page data and
 * latest order. showWithdrawPayOutChannelPageEntity stores the limits, currencies, rate and
 * balance as strings, and only while refreshPage is set does it reload the tips and request the
 * bank list. showGetWalletBankEntity keeps only the cards whose currency matches legalCurrency, so
 * it depends on the page response arriving first. The confirm button reads all of this shared
 * state and submits through the presenter.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.R;
import com.melmero.advance.manager.EdittextManager;
import com.melmero.advance.manager.PublicRequestManager;
import com.melmero.advance.manager.RefreshManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.entity.GetUserInfoEntity;
import com.melmero.advance.mvp.model.entity.GetWalletBankEntity;
import com.melmero.advance.mvp.model.entity.WalletrquestEntity;
import com.melmero.advance.mvp.model.entity.WithdrawPayOutChannelEntity;
import com.melmero.advance.mvp.model.entity.WithdrawPayOutChannelPageEntity;
import com.melmero.advance.mvp.model.entity.WithdrawRecentlyRoutineOutOrderEntity;
import com.melmero.advance.mvp.presenter.WithdrawOTCPresenter;
import com.melmero.advance.mvp.ui.activity.BankCardAddActivity;
import com.melmero.advance.mvp.ui.activity.RechargeWithdrawTabActivity;
import com.melmero.advance.mvp.ui.activity.WithdrawSuccessActivity;
import com.melmero.advance.mvp.ui.adapter.WithdrawChannelListAdapter;
import com.melmero.advance.mvp.ui.dialog.BankCardListDialog;
import com.melmero.advance.mvp.ui.dialog.CommonTypeEightDialog;
import com.melmero.advance.mvp.ui.dialog.CommonTypeFiveDialog;
import com.melmero.advance.mvp.ui.dialog.CommonTypeOneDialog;
import com.melmero.advance.mvp.ui.dialog.CommonTypeTwoDialog;
import com.melmero.advance.mvp.ui.dialog.WebviewDialog;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.entity.BaseEntity;
import com.module.base.fragment.BaseFragment;
import com.module.common.html.Html;
import com.module.common.util.ConvertUtil;
import com.module.common.util.EditUtils;
import com.module.common.util.ExactNumUtils;
import com.module.common.util.RegexUtils;
import com.module.common.widget.refreshlayout.SmartRefreshLayout;
import com.module.common.widget.superview.SuperButton;
import com.module.mvp.factory.RequiresPresenter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Binds WithdrawOTCPresenter to this fragment. Every request is started through getPresenter(),
 * and the public show* and *Error methods below take the results.
 */
@RequiresPresenter(WithdrawOTCPresenter.class)
public class WithdrawOTCFragment extends BaseFragment<WithdrawOTCPresenter> {

    /**
     * Hidden when the channel list fails to load and shown again when it loads, so the whole form
     * disappears on that error.
     */
    protected SmartRefreshLayout refreshLayout;

    /**
     * Shown only when there is more than one channel; with exactly one channel, channelActv shows
     * its name instead.
     */
    protected RecyclerView channelRv;
    protected AppCompatTextView channelActv;
    /**
     * Given the selected payId whenever a channel is chosen by default or by tap.
     */
    private WithdrawChannelListAdapter channelGridListAdapter;
    protected AppCompatTextView rateExchangeActv;
    protected AppCompatTextView canWithdrawTitleActv;
    protected AppCompatTextView canWithdrawActv;
    protected AppCompatEditText withdrawAmountAcet;
    protected AppCompatTextView withdrawAmountAllActv;

    protected AppCompatTextView expectedPaymentActv;
    protected AppCompatTextView authActv;
    protected AppCompatTextView bankcardActv;

    protected SuperButton confirmSb;
    protected AppCompatTextView notesTitleActv;
    protected AppCompatTextView notesActv;
    /**
     * Toggled together with inCompleteEmptyV: one shows the latest order, the other shows the
     * empty state.
     */
    protected ConstraintLayout inCompleteLayout;
    protected AppCompatTextView typeActv;
    /**
     * Acts as the revoke link for the latest order; it is shown only for order status 0 or 3.
     */
    protected AppCompatTextView transferActv;
    protected AppCompatTextView purchaseQuantityActv;
    protected AppCompatTextView outAmontActv;
    protected AppCompatTextView dateActv;
    protected AppCompatTextView payTypeActv;
    protected AppCompatTextView shroffAccountNumberActv;
    protected AppCompatTextView payeeActv;
    protected AppCompatTextView inCompleteEmptyV;


    /**
     * Registered once during view setup and handed to BankCardAddActivity and BankCardListDialog.
     * A RESULT_OK return reloads the bank list so a newly added card can be picked up.
     */
    private ActivityResultLauncher<Intent> launcher;

    /**
     * Stores payType and currencyId in the arguments. initViewCreated reads them back, with 0 as
     * the default, and refreshData passes them to getPayOutChannel.
     */
    public static WithdrawOTCFragment newInstance(int payType, int currencyId) {
        WithdrawOTCFragment fragment = new WithdrawOTCFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("payType", payType);
        bundle.putInt("currencyId", currencyId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_withdraw_otc;
    }

    /**
     * Read from the arguments and only used to request the channel list.
     */
    private int payType;
    private int currencyId;
    /**
     * Selected channel. It stays empty until a channel response or a tap sets it, and the confirm
     * checks refuse to submit while it is empty.
     */
    private String payId = "";
    /**
     * Limits are kept as strings and parsed with Double.parseDouble only when confirm is tapped.
     * An empty string skips that limit.
     */
    private String mMinAmount = "0";
    private String mMaxAmount = "0";
    /**
     * currency is the withdrawn unit and legalCurrency the payout unit. Both come from the page
     * response, and legalCurrency also filters the bank list.
     */
    private String currency = "";
    private String legalCurrency = "";
    /**
     * Multiplied by the typed amount in calculate. It stays "1" until a page response carries a
     * rate.
     */
    private String exchangeRate = "1";
    /**
     * Balance the confirm check compares against. The "all" link also copies it into the amount
     * box.
     */
    private String canDrawAmount = "0";
    /**
     * Card used for submission, set only by showBankData. An empty value keeps the confirm button
     * disabled.
     */
    private String walletbankId = "";
    /**
     * Holds only cards whose currency matches legalCurrency. When it is empty, tapping the bank
     * row goes straight to the add-card screen.
     */
    private List<GetWalletBankEntity.DataBean.ListWiretransferInfoBean> walletbankList = new ArrayList<>();
    /**
     * Latest order shown in the order area, or null when none is shown. The revoke tap does
     * nothing while it is null.
     */
    private WithdrawRecentlyRoutineOutOrderEntity.DataBean withdrawOrderData;

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);

        // Without arguments both values stay 0 and are still sent to getPayOutChannel.
        if (getArguments() != null) {
            payType = getArguments().getInt("payType", 0);
            currencyId = getArguments().getInt("currencyId", 0);
        }

        // Registered during view setup rather than inside a click handler, because AndroidX only
        // allows result launchers to be registered while the fragment is being initialised.
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                getPresenter().getWalletbankList();
            }
        });

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);

        channelRv = (RecyclerView) view.findViewById(R.id.channel_rv);
        channelActv = (AppCompatTextView) view.findViewById(R.id.channel_actv);
        rateExchangeActv = (AppCompatTextView) view.findViewById(R.id.rate_exchange_actv);
        canWithdrawTitleActv = (AppCompatTextView) view.findViewById(R.id.can_withdraw_title_actv);
        canWithdrawActv = (AppCompatTextView) view.findViewById(R.id.can_withdraw_actv);
        withdrawAmountAcet = (AppCompatEditText) view.findViewById(R.id.withdraw_amount_acet);
        withdrawAmountAllActv = (AppCompatTextView) view.findViewById(R.id.withdraw_amount_all_actv);
        expectedPaymentActv = (AppCompatTextView) view.findViewById(R.id.expected_payment_actv);
        authActv = (AppCompatTextView) view.findViewById(R.id.auth_actv);
        bankcardActv = (AppCompatTextView) view.findViewById(R.id.bankcard_actv);
        confirmSb = (SuperButton) view.findViewById(R.id.confirm_sb);
        notesTitleActv = (AppCompatTextView) view.findViewById(R.id.notes_title_actv);
        notesActv = (AppCompatTextView) view.findViewById(R.id.notes_actv);

        inCompleteLayout = (ConstraintLayout) view.findViewById(R.id.in_complete_layout);
        typeActv = (AppCompatTextView) view.findViewById(R.id.type_actv);
        transferActv = (AppCompatTextView) view.findViewById(R.id.transfer_actv);
        purchaseQuantityActv = (AppCompatTextView) view.findViewById(R.id.purchase_quantity_actv);
        outAmontActv = (AppCompatTextView) view.findViewById(R.id.out_amont_actv);
        dateActv = (AppCompatTextView) view.findViewById(R.id.date_actv);
        payTypeActv = (AppCompatTextView) view.findViewById(R.id.pay_type_actv);
        shroffAccountNumberActv = (AppCompatTextView) view.findViewById(R.id.shroff_account_number_actv);
        payeeActv = (AppCompatTextView) view.findViewById(R.id.payee_actv);
        inCompleteEmptyV = (AppCompatTextView) view.findViewById(R.id.in_complete_empty_v);


        RefreshManager.transparentHeaderBg(mContext, refreshLayout);
        // Waits 500 ms, requests fresh data and ends the spinner straight away; the spinner does
        // not wait for the responses to arrive.
        refreshLayout.setOnRefreshListener(refreshLayout -> refreshLayout.getLayout().postDelayed(() -> {
            refreshData();
            refreshLayout.finishRefresh();
        }, 500));

        initChannelAdapter();

        canWithdrawTitleActv.setOnClickListener(new ClickProxy(v -> {
            try {
                // Uses the value of the first entry of the "Withdraw_Introduce" link map, in
                // iteration order, as the page shown in the dialog. Any exception thrown here,
                // such as from a missing map, is printed and no dialog opens.
                Map<String, String> linkMap = PublicRequestManager.getLinkMap().get("Withdraw_Introduce");
                String url = "";
                Iterator<Map.Entry<String, String>> iterator = linkMap.entrySet().iterator();
                if (iterator.hasNext()) {
                    Map.Entry<String, String> next = iterator.next();
                    url = ConvertUtil.formatString(next.getValue());
                }
                WebviewDialog dialog = WebviewDialog.create()
                        .setTitle(getString(R.string.s_amount_available))
                        .setDes(url)
                        .setLeft(getString(R.string.s_ok))
                        .setOnBackClickListener((view2, dialog2) -> {
                            if (view2.getId() == R.id.left_actv) {
                                dialog2.dismiss();
                            }
                        })
                        .setmDialogWidthRate(0.75f)
                        .setmDialogHeightRate(0)
                        .setmDimAmount(0.5f)
                        .setmGravity(Gravity.CENTER)
                        .setmCancelOutside(true);
                dialog.showDialogFragment(mContext.getSupportFragmentManager());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }));

        withdrawAmountAllActv.setOnClickListener(new ClickProxy(v -> {
            // Setting the text runs the amount watcher. That watcher trims extra decimals,
            // re-checks the button and recalculates the payout, just as if the user had typed the
            // balance.
            withdrawAmountAcet.setText(canDrawAmount);
            EditUtils.setSelection(withdrawAmountAcet);
        }));

        withdrawAmountAcet.addTextChangedListener(EdittextManager.getSizeEditTextWatcher(withdrawAmountAcet, 12, 14));
        // Added after the size watcher, so on each edit that watcher runs first.
        withdrawAmountAcet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each setText below re-enters this watcher. The early returns therefore let the
                // rewritten text pass through these checks again, and only text that survives them
                // reaches checkConfirmEnable and calculate.
                String amount = editable.toString();
                // A lone "." becomes "0.", so the number has a leading digit.
                if (amount.trim().equals(".")) {
                    withdrawAmountAcet.setText("0.");
                    EditUtils.setSelection(withdrawAmountAcet);
                    return;
                }
                // A leading zero followed by anything other than "." resets the box to "0". For
                // example, "05" becomes "0", not "5", while "0.5" passes.
                if (amount.startsWith("0") && amount.trim().length() > 1) {
                    String temp_amount = amount.substring(1, 2);
                    if (!temp_amount.equals(".")) {
                        withdrawAmountAcet.setText("0");
                        EditUtils.setSelection(withdrawAmountAcet);
                        return;
                    }
                }
                /*
                如果小数点后超过两位,只保留两位
                 */
                if (amount.contains(".")) {
                    // Digits after the point. For "12.345", 6 - 1 - 2 gives 3, so the text is cut
                    // to indexOf(".") + 3 characters, which is "12.34".
                    int digits = amount.length() - 1 - amount.indexOf(".");
                    if (digits > 2) {//如果输入的大于两位小数
                        amount = amount.substring(0, amount.indexOf(".") + 2 + 1);
                        withdrawAmountAcet.setText(amount);
                        EditUtils.setSelection(withdrawAmountAcet);
                        return;
                    }
                }
                // Both steps use the normalised text, so they run only after the checks above
                // pass.
                checkConfirmEnable();
                calculate();
            }
        });

        // Opens the account flow with the status held by SetManager, whether or not the user is
        // already verified.
        authActv.setOnClickListener(new ClickProxy(v -> UserInfoManager.openAccount(mContext, SetManager.getOstatus())));
        bankcardActv.setOnClickListener(new ClickProxy(v -> {

            // With no matching card there is nothing to choose from, so the add-card screen opens
            // directly with the shared launcher.
            if (walletbankList.isEmpty()) {
                BankCardAddActivity.start(mContext, null, launcher);
                return;
            }

            BankCardListDialog dialog = BankCardListDialog.create()
                    .setBankId(walletbankId)
                    .setBankList(walletbankList)
                    .setTitle(getString(R.string.s_plz_choose_bank_card))
                    .setAddTitle(getString(R.string.s_add_bank_card_1))
                    .setLauncher(launcher)
                    .setOnBankIdListener(bean -> {
                        // An entry whose type is -1 opens the add-card screen; any other entry
                        // becomes the selected card.
                        if (bean.getType() == -1) {
                            BankCardAddActivity.start(mContext, null, launcher);
                            return;
                        }
                        showBankData(bean);
                    })
                    .setmDialogWidthRate(1.0f)
                    .setmDialogHeightRate(0)
                    .setmDimAmount(0.5f)
                    .setmGravity(Gravity.BOTTOM)
                    .setmCancelOutside(true);
            dialog.showDialogFragment(mContext.getSupportFragmentManager());
        }));

        confirmSb.setOnClickListener(new ClickProxy(v -> {
            // Checks run in order and the first failure shows a toast and stops. currency and
            // payId stay empty until the channel and page responses arrive, hence the loading
            // message.
            if (TextUtils.isEmpty(currency) || TextUtils.isEmpty(payId)) {
                showToast(getString(R.string.s_the_data_get_loading_waiting));
                return;
            }
            if (TextUtils.isEmpty(walletbankId)) {
                showToast(getString(R.string.s_please_bind_bank_card));
                return;
            }
            String amount = withdrawAmountAcet.getText().toString();
            if (TextUtils.isEmpty(amount)) {
                showToast(getString(R.string.s_please_input_amount));
                return;
            }

            // Compares the amounts as doubles. For example, a balance of "100" and an amount of
            // "150" shows the over-balance toast.
            if (Double.parseDouble(amount) > Double.parseDouble(canDrawAmount)) {
                showToast(getString(R.string.more_enable_amount));
                return;
            }

            // An empty limit skips its check. With a minimum of "10" and an amount of "5", the
            // toast shows 10 as the minimum.
            if (!TextUtils.isEmpty(mMinAmount) && Double.parseDouble(mMinAmount) > Double.parseDouble(amount)) {
                showToast(getString(R.string.withdraw_amount_cannot_less_than, mMinAmount));
                return;
            }
            if (!TextUtils.isEmpty(mMaxAmount) && Double.parseDouble(mMaxAmount) < Double.parseDouble(amount)) {
                showToast(getString(R.string.withdraw_amount_cannot_more_than, mMaxAmount));
                return;
            }

            // The risk flags come from the host only when it is a RechargeWithdrawTabActivity.
            // Under any other host both flags stay false and the request is sent directly.
            boolean isJudgeHavePos = false;
            boolean isJudgeHaveCredit = false;
            String judgeHavePosTips = "";
            if (getActivity() != null && getActivity() instanceof RechargeWithdrawTabActivity) {
                isJudgeHavePos = ((RechargeWithdrawTabActivity) getActivity()).isJudgeHavePos();
                isJudgeHaveCredit = ((RechargeWithdrawTabActivity) getActivity()).isJudgeHaveCredit();
                judgeHavePosTips = ((RechargeWithdrawTabActivity) getActivity()).getJudgeHavePosTips();
            }

            // When both flags are set, the dialog offers only OK and sends nothing, so the
            // withdrawal is blocked. With only the first flag set, the user may cancel or
            // continue.
            if (isJudgeHavePos && isJudgeHaveCredit) {
                CommonTypeEightDialog dialog = CommonTypeEightDialog.create()
                        .setTitle(getString(R.string.s_risk_warning))
                        .setDes(judgeHavePosTips)
                        .setLeft(getString(R.string.s_ok))
                        .setOnBackClickListener((view2, dialog2) -> {
                            if (view2.getId() == R.id.left_actv) {
                                dialog2.dismiss();
                            }
                        })
                        .setmDialogWidthRate(0.75f)
                        .setmDialogHeightRate(0)
                        .setmDimAmount(0.5f)
                        .setmGravity(Gravity.CENTER)
                        .setmCancelOutside(true);
                dialog.showDialogFragment(mContext.getSupportFragmentManager());

            } else if (isJudgeHavePos) {
                CommonTypeTwoDialog dialog = CommonTypeTwoDialog.create()
                        .setTitle(getString(R.string.s_risk_warning))
                        .setDes(judgeHavePosTips)
                        .setLeft(getString(R.string.s_cancel))
                        .setRight(getString(R.string.s_go_on_withdraw))
                        .setOnBackClickListener((view2, dialog2) -> {
                            if (view2.getId() == R.id.left_actv) {
                                dialog2.dismiss();

                            } else if (view2.getId() == R.id.right_actv) {
                                dialog2.dismiss();
                                // Sends the amount captured when confirm was tapped, not whatever
                                // is in the box when the dialog is answered.
                                getPresenter().walletRequest(currency, walletbankId, amount, payId, legalCurrency);
                            }
                        })
                        .setmDialogWidthRate(0.75f)
                        .setmDialogHeightRate(0)
                        .setmDimAmount(0.5f)
                        .setmGravity(Gravity.CENTER)
                        .setmCancelOutside(true);
                dialog.showDialogFragment(mContext.getSupportFragmentManager());

            } else {
                getPresenter().walletRequest(currency, walletbankId, amount, payId, legalCurrency);

            }
        }));


        // Underlines the revoke link and smooths its edges.
        transferActv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        transferActv.getPaint().setAntiAlias(true);//抗锯齿
        transferActv.setOnClickListener(new ClickProxy(v -> {

            if (withdrawOrderData == null) {
                return;
            }

            CommonTypeOneDialog dialog = CommonTypeOneDialog.create()
                    .setTitle(getString(R.string.s_is_revocation))
                    .setLeft(getString(R.string.s_cancel))
                    .setRight(getString(R.string.s_confirm))
                    .setOnBackClickListener((view2, dialog2) -> {
                        if (view2.getId() == R.id.left_actv) {
                            dialog2.dismiss();
                        } else if (view2.getId() == R.id.right_actv) {
                            dialog2.dismiss();
                            // The result comes back in showCancelEntity, which then reloads the
                            // latest order.
                            getPresenter().cancelWithdrawOrder(withdrawOrderData.getOrderId());
                        }
                    })
                    .setmDialogWidthRate(0.7f)
                    .setmDialogHeightRate(0)
                    .setmDimAmount(0.5f)
                    .setmGravity(Gravity.CENTER)
                    .setmCancelOutside(true);
            dialog.showDialogFragment(mContext.getSupportFragmentManager());
        }));

    }

    /**
     * Builds the channel list. Tapping an item's actv child selects that channel and sets
     * refreshPage, so the next page response also reloads the tips and the bank list. It then
     * requests the page data and the latest order for the new payId.
     */
    private void initChannelAdapter() {
        channelGridListAdapter = new WithdrawChannelListAdapter();
        channelGridListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            WithdrawPayOutChannelEntity.DataBean.ListBean item = channelGridListAdapter.getItem(position);
            if (item == null) {
                return;
            }
            if (view.getId() == R.id.actv) {
                payId = item.getPayId();
                channelGridListAdapter.setPayId(payId);
                refreshPage = true;
                getPresenter().getPayOutChannelPage(payId);
                getPresenter().getLatestOrder(payId);
            }
        });
        // Turning off change animations means a rebound row is redrawn in place instead of being
        // cross-faded.
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        channelRv.setItemAnimator(itemAnimator);
        channelRv.setHasFixedSize(true);
        // The divider is transparent and d10 high, so it only adds space between channels.
        channelRv.addItemDecoration(new HorizontalDividerItemDecoration
                .Builder(mContext)
                .color(getAppColor(R.color.transparent))
                .size(getDimensionPixelSize(R.dimen.d10_dip))
                .build());
        channelRv.setAdapter(channelGridListAdapter);
    }


    /**
     * Runs each time the fragment becomes visible: it re-requests the user status and restarts the
     * whole data chain.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        PublicRequestManager.requestUserStatus(false);
        refreshData();
    }

    @Override
    public void onSupportInvisible() {
        // Stops pending presenter requests while hidden, so late results don't update a form the
        // user can't see.
        super.onSupportInvisible();
        getPresenter().stopRequest();
    }

    /**
     * First link of the chain. The channel-list response drives all later requests.
     */
    @Override
    public void refreshData() {
        getPresenter().getUserInfo();
        getPresenter().getPayOutChannel(payType, currencyId);
    }

    /**
     * Enables confirm only when the user is verified, an amount is typed, a channel is chosen and
     * a card is set. Limits and balance are checked only when the button is tapped.
     */
    private void checkConfirmEnable() {
        confirmSb.setEnabled(SetManager.isAuth()
                && !TextUtils.isEmpty(withdrawAmountAcet.getText())
                && !TextUtils.isEmpty(payId)
                && !TextUtils.isEmpty(walletbankId)
        );
    }

    public void showGetUserInfoEntity(GetUserInfoEntity entity) {
        // A failed response leaves the label unchanged. A successful one is saved first, and the
        // label then shows either the real name or the not-verified style.
        if (entity.isSuccess()) {
            UserInfoManager.saveUserInfo(entity.getData());
            if (UserInfoManager.isIsRealnameVerify()) {
                authActv.setText(UserInfoManager.getRealName());
                authActv.setTextColor(getAppColor(R.color.text1));
                authActv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                showGetUserInfoError();
            }
        }
    }

    public void showGetUserInfoError() {
        authActv.setText(R.string.s_no_auth);
        authActv.setTextColor(getAppColor(R.color.text2));
        authActv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_jump2_gray, 0);
    }

    // 出金渠道列表
    public void showWithdrawPayOutChannelEntity(WithdrawPayOutChannelEntity entity) {
        // On failure the whole form is hidden by the error path.
        if (!entity.isSuccess()) {
            showWithdrawPayOutChannelError(entity.getMessage());
            return;
        }

        refreshLayout.setVisibility(View.VISIBLE);
        List<WithdrawPayOutChannelEntity.DataBean.ListBean> list = entity.getData().getList();
        // An empty list keeps the form visible but requests no page data, so the previous payId
        // and limits remain.
        if (list.isEmpty()) {
            return;
        }

        // A payId chosen earlier survives refreshes; only when none is set does the first channel
        // become the default.
        if (TextUtils.isEmpty(payId)) {
            payId = list.get(0).getPayId();
            channelGridListAdapter.setPayId(payId);
        }
        // The adapter receives data only when there is more than one channel; a single channel is
        // shown by name in channelActv.
        if (list.size() > 1) {
            channelRv.setVisibility(View.VISIBLE);
            channelActv.setVisibility(View.GONE);
            if (channelGridListAdapter != null) {
                channelGridListAdapter.setNewData(list);
            }
        } else {
            channelRv.setVisibility(View.GONE);
            channelActv.setVisibility(View.VISIBLE);
            channelActv.setText(list.get(0).getName());
        }

        // Sets the flag so this page load also reloads the tips and the bank list.
        // Activity.runOnUiThread runs the requests at once when already on the UI thread, and
        // posts them to it otherwise.
        refreshPage = true;
        mContext.runOnUiThread(() -> {
            getPresenter().getPayOutChannelPage(payId);
            getPresenter().getLatestOrder(payId);
        });
    }

    /**
     * Hides the form and shows the server message, or a generic network message when that message
     * is empty.
     */
    public void showWithdrawPayOutChannelError(String message) {
        refreshLayout.setVisibility(View.GONE);
        showToast(TextUtils.isEmpty(message) ? getString(R.string.s_network_error_go_setting) : message);
    }

    public void showWithdrawPayOutChannelPageEntity(WithdrawPayOutChannelPageEntity entity) {
        // On failure the limits reset to defaults and the tips are hidden.
        if (!entity.isSuccess()) {
            showWithdrawPayOutChannelPageError();
            return;
        }
        // A missing minimum and balance fall back to "0", a missing maximum stays empty so no
        // maximum is applied, and a missing exchange rate keeps "1". This lets the parseDouble and
        // multiply calls downstream always get a number.
        mMinAmount = ConvertUtil.formatString(entity.getData().getMinWithdrawLimit(), "0");
        mMaxAmount = ConvertUtil.formatString(entity.getData().getMaxWithdrawLimit());
        currency = ConvertUtil.formatString(entity.getData().getCurrentType());
        legalCurrency = ConvertUtil.formatString(entity.getData().getLegalCurrency());
        canDrawAmount = ConvertUtil.formatString(entity.getData().getCanDrawAmount(), "0");

        // The rate changes only when the response carries at least one rate entry; otherwise the
        // earlier value, such as the initial "1", is kept. With currency A, rate 7.2 and
        // legalCurrency B, the label reads "1A≈7.2B".
        if (entity.getData().getExchangeRateInfo() != null && entity.getData().getExchangeRateInfo().size() > 0) {
            exchangeRate = ConvertUtil.formatString(entity.getData().getExchangeRateInfo().get(0).getExchangeRate(), "1");
            exchangeRate = RegexUtils.subZeroAndDot(exchangeRate);
            rateExchangeActv.setText("1" + currency + "≈" + exchangeRate + legalCurrency);
        }
        canWithdrawActv.setText(entity.getData().getCanDrawAmount() + " " + currency);

        // The hint shows the minimum amount and the withdrawn currency.
        withdrawAmountAcet.setHint(getString(R.string.s_withdraw_amount_tips, mMinAmount, currency));

        // The amount may already be typed, so the payout and the button state are recomputed with
        // the new rate and limits.
        calculate();
        checkConfirmEnable();

        // Later page responses for the same channel update only the limits and balance. Tips and
        // the bank list reload once per channel selection or channel-list load.
        if (!refreshPage) {
            return;
        }
        refreshPage = false;

        List<WithdrawPayOutChannelPageEntity.DataBean.ArrayTipsBean> arrayTips = entity.getData().getArrayTips();
        if (arrayTips == null || arrayTips.isEmpty() || TextUtils.isEmpty(arrayTips.get(0).getTips())) {
            showTipsError();
        } else {
            notesTitleActv.setVisibility(View.VISIBLE);
            notesActv.setVisibility(View.VISIBLE);
            // Only the first tip is shown, rendered from HTML.
            notesActv.setText(Html.fromHtml(entity.getData().getArrayTips().get(0).getTips()));
            notesActv.setTextColor(getAppColor(R.color.text3));
        }

        // Requested here, after legalCurrency has been set, because the bank-list response filters
        // cards by it.
        mContext.runOnUiThread(() -> getPresenter().getWalletbankList());
    }

    public void showWithdrawPayOutChannelPageError() {
        // Resets to defaults. An empty currency makes a confirm tap show the loading toast instead
        // of submitting.
        mMinAmount = "0";
        mMaxAmount = "0";
        canDrawAmount = "0";
        currency = "";
        legalCurrency = "";
        exchangeRate = "1";
        showTipsError();
    }

    public void showTipsError() {
        // Hides the notes area and clears its text.
        notesTitleActv.setVisibility(View.GONE);
        notesActv.setVisibility(View.GONE);
        notesActv.setText("");
    }

    /**
     * Shows the payout as amount times exchangeRate through ExactNumUtils.mul at two decimals; an
     * empty box shows "0.00". For example, a rate of 7.2 and an amount of 10.5 give 75.6.
     */
    private void calculate() {
        String amount = withdrawAmountAcet.getText().toString();
        if (TextUtils.isEmpty(amount)) {
            expectedPaymentActv.setText("0.00" + " " + legalCurrency);
        } else {
            amount = ExactNumUtils.mul(exchangeRate, amount, 2);
            expectedPaymentActv.setText(amount + " " + legalCurrency);
        }
    }

    public void showGetWalletBankEntity(GetWalletBankEntity entity) {
        // On failure the list is emptied and the row shows the not-bound state.
        if (!entity.isSuccess()) {
            showGetWalletBankError();
            return;
        }

        // Rebuilt from scratch on each response. Cards are kept only when their currency equals
        // legalCurrency, ignoring case, so "abc" matches "ABC".
        walletbankList.clear();
        List<GetWalletBankEntity.DataBean.ListWiretransferInfoBean> listWiretransferInfo = entity.getData().getListWiretransferInfo();
        for (GetWalletBankEntity.DataBean.ListWiretransferInfoBean bean : listWiretransferInfo) {
            if (legalCurrency.equalsIgnoreCase(bean.getCurrentType())) {
                walletbankList.add(bean);
            }
        }

        // When no card matches, the "not bound" state is shown and walletbankId is cleared.
        if (walletbankList.isEmpty()) {
            walletbankId = "";
            showGetWalletBankError();
            checkConfirmEnable();
            return;
        }
        // Restores the normal text colour that the not-bound state replaced.
        bankcardActv.setTextColor(getAppColor(R.color.text1));

        //寻找默认银行卡
        boolean isHaveDefultBank = false;
        // The first card with isDefault 1 is chosen; when none has it, the first matching card is
        // used. Any earlier selection is replaced on every reload.
        for (GetWalletBankEntity.DataBean.ListWiretransferInfoBean bean : walletbankList) {
            if (bean.getIsDefault() == 1) {
                showBankData(bean);
                isHaveDefultBank = true;
                break;
            }
        }
        if (!isHaveDefultBank) {
            showBankData(walletbankList.get(0));
        }

        checkConfirmEnable();
    }

    public void showGetWalletBankError() {
        // Clearing the list makes the next tap on the bank row open the add-card screen.
        walletbankList.clear();
        bankcardActv.setText(R.string.s_not_bound);
        bankcardActv.setTextColor(getAppColor(R.color.theme));
    }

    /**
     * Shows the bank name with only the last four characters of the account. For example,
     * "1234567890" shows as "Name(7890)", while shorter accounts show in full. It also sets
     * walletbankId, which the confirm button submits.
     */
    private void showBankData(GetWalletBankEntity.DataBean.ListWiretransferInfoBean bean) {
        String bankAccount = bean.getBankAccount();
        if (bankAccount.length() > 4) {
            bankAccount = bankAccount.substring(bankAccount.length() - 4);
        }

        String bankInfo = String.format("%s(%s)", bean.getBankTypeName(), bankAccount);
        bankcardActv.setText(bankInfo);
        walletbankId = bean.getWalletbankId();
    }

    public void showWithdrawRecentlyRoutineOutOrderEntity(WithdrawRecentlyRoutineOutOrderEntity entity) {
        // On failure the order area switches to its empty state.
        if (!entity.isSuccess()) {
            showDepositOTCPayingOrderError();
            return;
        }

        // Stored before the check. When all nine shown fields are empty, the order is treated as
        // absent and the error path sets the field back to null.
        withdrawOrderData = entity.getData();
        if (TextUtils.isEmpty(withdrawOrderData.getStatusStr())
                && TextUtils.isEmpty(withdrawOrderData.getAmount())
                && TextUtils.isEmpty(withdrawOrderData.getAmountCurrency())
                && TextUtils.isEmpty(withdrawOrderData.getArrivalAmount())
                && TextUtils.isEmpty(withdrawOrderData.getArrivalAmountCurrency())
                && TextUtils.isEmpty(withdrawOrderData.getWithdrawtime())
                && TextUtils.isEmpty(withdrawOrderData.getBankName())
                && TextUtils.isEmpty(withdrawOrderData.getBankAccount())
                && TextUtils.isEmpty(withdrawOrderData.getRealName())
        ) {
            showDepositOTCPayingOrderError();
            return;
        } else {
            inCompleteLayout.setVisibility(View.VISIBLE);
            inCompleteEmptyV.setVisibility(View.GONE);

            typeActv.setText(withdrawOrderData.getStatusStr());
            purchaseQuantityActv.setText(withdrawOrderData.getAmount()
                    + " " + withdrawOrderData.getAmountCurrency());
            outAmontActv.setText(withdrawOrderData.getArrivalAmount()
                    + " " + withdrawOrderData.getArrivalAmountCurrency());
            dateActv.setText(withdrawOrderData.getWithdrawtime());
            payTypeActv.setText(withdrawOrderData.getBankName());
            shroffAccountNumberActv.setText(withdrawOrderData.getBankAccount());
            payeeActv.setText(withdrawOrderData.getRealName());
        }

        // Status 0 and 3 show the revoke link; every other status hides it. Each listed status
        // also gets its own label colour.
        if (withdrawOrderData.getStatus() == 0) {
            typeActv.setTextColor(getAppColor(R.color.theme));
            transferActv.setVisibility(View.VISIBLE);
        } else if (withdrawOrderData.getStatus() == 1) {
            typeActv.setTextColor(getAppColor(R.color.green));
            transferActv.setVisibility(View.GONE);
        } else if (withdrawOrderData.getStatus() == 3) {
            typeActv.setTextColor(getAppColor(R.color.red));
            transferActv.setVisibility(View.VISIBLE);
        } else if (withdrawOrderData.getStatus() == 4) {
            typeActv.setTextColor(getAppColor(R.color.theme));
            transferActv.setVisibility(View.GONE);
        } else if (withdrawOrderData.getStatus() == 2) {
            typeActv.setTextColor(getAppColor(R.color.blue));
            transferActv.setVisibility(View.GONE);
        } else {
            typeActv.setTextColor(getAppColor(R.color.theme));
            transferActv.setVisibility(View.GONE);
        }

    }

    public void showDepositOTCPayingOrderError() {
        // Clearing the order makes the revoke link do nothing until a new order loads.
        withdrawOrderData = null;
        inCompleteLayout.setVisibility(View.GONE);
        inCompleteEmptyV.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the server message whatever the outcome, then reloads the latest order for the current
     * channel.
     */
    public void showCancelEntity(BaseEntity<Object> entity) {
        showToast(ConvertUtil.formatString(entity.getMessage()));
        getPresenter().getLatestOrder(payId);
    }

    /**
     * Starts as true so that the first page response loads the tips and the bank list.
     */
    private boolean refreshPage = true;

    public void showWalletrquestEntity(WalletrquestEntity entity) {
        // These status strings are checked before isSuccess. Each pair opens the same one-button
        // dialog with the server message, and confirming it opens the account flow.
        if ("190".equals(entity.getStatus()) || "194".equals(entity.getStatus())) {
            CommonTypeFiveDialog dialog = CommonTypeFiveDialog.create()
                    .setTitle(entity.getMessage())
                    .setLeft(getString(R.string.s_confirm))
                    .setOnBackClickListener((view2, dialog2) -> {

                        UserInfoManager.openAccount(mContext, SetManager.getOstatus());

                        dialog2.dismiss();
                    })
                    .setmDialogWidthRate(0.75f)
                    .setmDialogHeightRate(0)
                    .setmDimAmount(0.5f)
                    .setmGravity(Gravity.CENTER)
                    .setmCancelOutside(true);
            dialog.showDialogFragment(mContext.getSupportFragmentManager());
            return;
        }

        if ("195".equals(entity.getStatus()) || "198".equals(entity.getStatus())) {
            CommonTypeFiveDialog dialog = CommonTypeFiveDialog.create()
                    .setTitle(entity.getMessage())
                    .setLeft(getString(R.string.s_confirm))
                    .setOnBackClickListener((view2, dialog2) -> {

                        UserInfoManager.openAccount(mContext, SetManager.getOstatus());

                        dialog2.dismiss();
                    })
                    .setmDialogWidthRate(0.75f)
                    .setmDialogHeightRate(0)
                    .setmDimAmount(0.5f)
                    .setmGravity(Gravity.CENTER)
                    .setmCancelOutside(true);
            dialog.showDialogFragment(mContext.getSupportFragmentManager());
            return;
        }

        if ("196".equals(entity.getStatus()) || "197".equals(entity.getStatus())) {
            CommonTypeFiveDialog dialog = CommonTypeFiveDialog.create()
                    .setTitle(entity.getMessage())
                    .setLeft(getString(R.string.s_confirm))
                    .setOnBackClickListener((view2, dialog2) -> {

                        UserInfoManager.openAccount(mContext, SetManager.getOstatus());

                        dialog2.dismiss();
                    })
                    .setmDialogWidthRate(0.75f)
                    .setmDialogHeightRate(0)
                    .setmDimAmount(0.5f)
                    .setmGravity(Gravity.CENTER)
                    .setmCancelOutside(true);
            dialog.showDialogFragment(mContext.getSupportFragmentManager());
            return;
        }

        // Any other failure only shows the server message.
        if (!entity.isSuccess()) {
            showToast(entity.getMessage());
            return;
        }

        // Clearing the box runs the watcher, which disables confirm. The data chain is then
        // reloaded and the success screen opens.
        withdrawAmountAcet.setText("");
        showToast(entity.getMessage());
        refreshData();
        WithdrawSuccessActivity.start(mContext, null);
    }

    /**
     * Generic network message shown for request failures that reach this method.
     */
    public void showError() {
        showToast(getString(R.string.s_network_error_go_setting));
    }

}
