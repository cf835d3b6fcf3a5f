/*
 * Runs a deposit screen: it reads payType and currencyId from its arguments, asks the presenter
 * for a channel list, and lets the user pick a channel identified by payId. Each channel selection
 * loads that channel's limits, fee rate, pay URL and tips. Depending on payId it may also load an
 * exchange rate, a bank list, or a country list plus a payment-method list. The presenter reports
 * back through the public show* methods, which fill the shared fields (payId, feerate,
 * exchangeRate, the selection codes) that refreshUi, the amount TextWatcher, the dialogs and the
 * submit handler all read. On submit, the amount is checked against the limits and one presenter
 * call is made per payId. A successful reply in showInterBankEntity opens
 * WebRechargeCommonActivity.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.R;
import com.melmero.advance.manager.RefreshManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.model.entity.DepositPayInChannelEntity;
import com.melmero.advance.mvp.model.entity.DepositPayInChannelPageEntity;
import com.melmero.advance.mvp.model.entity.ExchangerateEntity;
import com.melmero.advance.mvp.model.entity.FairPayCountryEntity;
import com.melmero.advance.mvp.model.entity.FairPayMethodEntity;
import com.melmero.advance.mvp.model.entity.InterBankEntity;
import com.melmero.advance.mvp.model.entity.PayermoBankPerCurrenyEntity;
import com.melmero.advance.mvp.presenter.RechargeInterBankDetailFragmentPresenter;
import com.melmero.advance.mvp.ui.activity.WebRechargeCommonActivity;
import com.melmero.advance.mvp.ui.dialog.FairpayBankPerCurrenyListDialog;
import com.melmero.advance.mvp.ui.dialog.FairpayCountryPerCurrenyListDialog;
import com.melmero.advance.mvp.ui.dialog.PayermoBankPerCurrenyListDialog;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.fragment.BaseFragment;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.html.Html;
import com.module.common.util.ConvertUtil;
import com.module.common.util.DimenUtils;
import com.module.common.util.EditUtils;
import com.module.common.util.ExactNumUtils;
import com.module.common.util.RegexUtils;
import com.module.common.widget.refreshlayout.SmartRefreshLayout;
import com.module.common.widget.round.RoundConstraintLayout;
import com.module.common.widget.superview.SuperButton;
import com.module.mvp.factory.RequiresPresenter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 充值-银行卡详情
 */
@RequiresPresenter(RechargeInterBankDetailFragmentPresenter.class)
public class RechargeInterBankDetailFragment extends BaseFragment<RechargeInterBankDetailFragmentPresenter> {

    /**
     * Stores both values in the argument Bundle under "payType" and "currencyId". initViewCreated
     * reads them back with a default of 0, so a fragment built without this factory requests its
     * channel list with zeros.
     */
    public static RechargeInterBankDetailFragment newInstance(int payType,int currencyId) {
        RechargeInterBankDetailFragment fragment = new RechargeInterBankDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("payType", payType);
        bundle.putInt("currencyId", currencyId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private int payType;
    private int currencyId;
    /**
     * Quick-pick amounts. Index i here matches index i in amountSelectView. Both
     * changeAmountStatus overloads walk this array, and the String overload compares numerically,
     * so a typed "1000.00" still matches "1000".
     */
    private final String[] amountName = {"1000", "5000", "7000"};
    /**
     * Filled once by initAmountStatus with one text view per quick amount. Highlighting is
     * repainted by index, so the length must stay equal to amountName.length.
     */
    private final AppCompatTextView[] amountSelectView = new AppCompatTextView[3];
    /**
     * Index of the highlighted quick amount. It starts at 0, so the first button is highlighted
     * when built. It becomes -1 when the typed amount matches none of the quick amounts.
     */
    private int selectIndex = 0;

    /**
     * Starts empty and is set from the first channel in showDepositPayInChannelEntity or by a grid
     * click. It decides the layout in refreshUi, the branch taken on submit, which dialog opens
     * and which grid item is highlighted.
     */
    private String payId = "";
    /**
     * Taken from the channel page data and passed unchanged to every presenter submit call.
     */
    private String payUrl = "";

    /**
     * A fraction applied to the typed amount: 100 at "0.02" gives a fee of 2 and a total of 102.
     * It is cleared by refreshUi and whenever the loaded channel is not in needFeeList, and a
     * non-empty value is what makes the watcher compute the fee rows.
     */
    private String feerate = "";//手续费
    /**
     * Limits kept as strings. An empty value skips that bound on submit, and both are also used to
     * build the input hint.
     */
    private String mMinAmount = "";
    private String mMaxAmount = "";

    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView selectorChannelActv;
    protected AppCompatTextView channelActv;
    protected AppCompatEditText inputInAcet;
    protected LinearLayout amountInLayout;
    protected RoundConstraintLayout exchangeRatePayLayout;
    protected AppCompatTextView rateExchangeActv;
    protected AppCompatTextView payMoneyActv;
    protected RoundConstraintLayout countryBankLayout;
    protected AppCompatTextView countryNameActv;
    protected AppCompatTextView bankNameActv;
    protected Group countryGroup;
    protected Group bankGroup;
    protected RoundConstraintLayout feePayLayout;
    protected AppCompatTextView payFeeTitleActv;
    protected AppCompatTextView payFeeActv;
    protected AppCompatTextView totalAmountActv;
    private SuperButton confirmSubmitSb;
    private AppCompatTextView notesTitleActv;
    private AppCompatTextView notesActv;

    private RechargeInterBankChannelGridListAdapter rechargeInterBankChannelGridListAdapter;

    /**
     * Banks for the 6021 channel, replaced by showPayermoBankPerCurrenyEntity. bankcode and
     * bankName hold the user's current pick and are sent as bankcode on submit.
     */
    private List<PayermoBankPerCurrenyEntity.DataBean.BanksBean> mBankList = new ArrayList<>();
    private String bankcode, bankName;

    /**
     * Country and payment-method lists for the 6024 channel. isocode and bankUid are the picks
     * sent on submit. Leaving either empty makes the next list response auto-select its first
     * entry.
     */
    private List<FairPayCountryEntity.DataBean.CountryBean> mCountryList = new ArrayList<>();
    private List<FairPayMethodEntity.DataBean.PaymethodBean> mPaymethodList = new ArrayList<>();
    private String isocode, country, bankUid, bankCountry, bankname;//国家收款 需要ID  银行收款 需要uid

    //需要汇率计算的渠道
    private final List<String> needExchangeList = new ArrayList<String>() {{
        // Channels whose page load triggers an exchange-rate request for "USD/" plus the channel's
        // pay currency; the rate then drives the converted amount shown in payMoneyActv.
        add("6021");
        add("6028");
        add("6030");
        add("6031");
        add("6032");
        add("6033");
        add("7028");
    }};
    /**
     * exchangeRate multiplies the typed USD amount: 100 at rate 15.5 shows "1550.00" followed by
     * exchangeCurrency. An empty rate stops the watcher from writing the converted amount.
     */
    private String exchangeCurrency = "";
    private String exchangeRate = "";

    /**
     * Only channels listed here keep a fee rate after the page loads, and only they get the fee
     * title and the fee and total rows filled.
     */
    private final List<String> needFeeList = new ArrayList<String>() {{
        add("6018");
    }};
    /**
     * Typed amount plus fee, or just the typed amount when there is no fee. It is sent as the
     * total for the 6018 channel on submit.
     */
    private String totalAmount = "";

    @Override
    protected void initViewCreated(View mFragmentRootView, Bundle savedInstanceState) {
        super.initViewCreated(mFragmentRootView, savedInstanceState);
        // Arguments are read before any view work, so payType and currencyId are ready before
        // initLazyInitView triggers the first request.
        if (getArguments() != null) {
            payType = getArguments().getInt("payType", 0);
            currencyId = getArguments().getInt("currencyId", 0);
        }
        refreshLayout = (SmartRefreshLayout) mFragmentRootView.findViewById(R.id.refreshLayout);
        selectorChannelActv = (RecyclerView) mFragmentRootView.findViewById(R.id.selector_channel_actv);
        channelActv = (AppCompatTextView) mFragmentRootView.findViewById(R.id.channel_actv);
        inputInAcet = (AppCompatEditText) mFragmentRootView.findViewById(R.id.input_in_acet);
        amountInLayout = (LinearLayout) mFragmentRootView.findViewById(R.id.amount_in_layout);
        exchangeRatePayLayout = (RoundConstraintLayout) mFragmentRootView.findViewById(R.id.exchange_rate_pay_layout);
        rateExchangeActv = (AppCompatTextView) mFragmentRootView.findViewById(R.id.rate_exchange_actv);
        payMoneyActv = (AppCompatTextView) mFragmentRootView.findViewById(R.id.pay_money_actv);
        countryBankLayout = (RoundConstraintLayout) mFragmentRootView.findViewById(R.id.country_bank_layout);
        countryNameActv = (AppCompatTextView) mFragmentRootView.findViewById(R.id.country_name_actv);
        bankNameActv = (AppCompatTextView) mFragmentRootView.findViewById(R.id.bank_name_actv);
        countryGroup = (Group) mFragmentRootView.findViewById(R.id.country_group);
        bankGroup = (Group) mFragmentRootView.findViewById(R.id.bank_group);
        feePayLayout = (RoundConstraintLayout) mFragmentRootView.findViewById(R.id.fee_pay_layout);
        payFeeTitleActv = (AppCompatTextView) mFragmentRootView.findViewById(R.id.pay_fee_title_actv);
        payFeeActv = (AppCompatTextView) mFragmentRootView.findViewById(R.id.pay_fee_actv);
        totalAmountActv = (AppCompatTextView) mFragmentRootView.findViewById(R.id.total_amount_actv);
        confirmSubmitSb = (SuperButton) mFragmentRootView.findViewById(R.id.confirm_submit_sb);
        notesTitleActv = (AppCompatTextView) mFragmentRootView.findViewById(R.id.notes_title_actv);
        notesActv = (AppCompatTextView) mFragmentRootView.findViewById(R.id.notes_actv);

        // Pull-to-refresh waits 500 ms, reloads only the channel list (not the page details, since
        // isIds is false) and then ends the refresh animation.
        RefreshManager.transparentHeaderBg(mContext, refreshLayout);
        refreshLayout.setOnRefreshListener(refreshLayout1 -> refreshLayout1.getLayout().postDelayed(() -> {
            refreshData(false);
            refreshLayout1.finishRefresh();
        }, 500));

        inputInAcet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Normalises the amount before anything is computed. Each correction calls
                // setText, which runs this method again with the corrected text, so the early
                // returns leave the calculation to that second pass.
                String temp = editable.toString();
                // A lone "." becomes "0.", so the amount always has a leading digit.
                if (temp.trim().equals(".")) {
                    inputInAcet.setText("0.");
                    EditUtils.setSelection(inputInAcet);
                    return;
                }
                // A leading zero may only be followed by a dot. "05" collapses to "0", while "0.5"
                // passes because its second character is '.'.
                if (temp.startsWith("0")//先判断以个0开头的数字
                        && temp.trim().length() > 1//进而判断他的长度，选0.1这样的appcompatExpandText.length=2
                        && !(temp.charAt(1) == '.')) {//最后判断他的第二个字母
                    inputInAcet.setText("0");
                    EditUtils.setSelection(inputInAcet);
                    return;
                }
                // Cuts the amount to two decimal places. For "12.345", indexOf('.') is 2 and 6 - 1
                // - 2 = 3 > 2, so substring(0, 5) gives "12.34".
                if (temp.contains(".") && temp.length() - 1 - temp.indexOf(".") > 2) {
                    temp = temp.substring(0, temp.indexOf(".") + 2 + 1);
                    inputInAcet.setText(temp);
                    EditUtils.setSelection(inputInAcet);
                    return;
                }
                // Repaints the quick-amount buttons to match the typed value. This overload does
                // not write back into the field, so it cannot retrigger the watcher.
                changeAmountStatus(temp, amountName);
                // An empty field disables submit and shows zero in whichever of the
                // converted-amount and fee rows are active.
                if (TextUtils.isEmpty(temp)) {
                    confirmSubmitSb.setEnabled(false);
                    if (!TextUtils.isEmpty(exchangeRate)) {
                        payMoneyActv.setText(String.format("%s %s", "0.00", exchangeCurrency));
                    }
                    if(!TextUtils.isEmpty(feerate)){
                        payFeeActv.setText(getString(R.string.s_usd_s,"0.00"));
                        totalAmountActv.setText(getString(R.string.s_usd_s,"0.00"));
                    }
                } else {
                    confirmSubmitSb.setEnabled(true);
                    // Converted amount is typed amount times rate, e.g. "100" × "15.5" gives
                    // "1550.00" plus the currency code.
                    if (!TextUtils.isEmpty(exchangeRate)) {
                        payMoneyActv.setText(String.format("%s %s", ExactNumUtils.mul(temp, exchangeRate, 2), exchangeCurrency));
                    }
                    if(!TextUtils.isEmpty(feerate)){
                        // The fee is the typed amount times feerate, and the total adds that fee
                        // back, e.g. 100 at 0.02 gives fee 2 and total 102. Without a fee rate the
                        // total equals the typed amount.
                        payFeeActv.setText(getString(R.string.s_usd_s,ExactNumUtils.mul(temp, feerate, 2)));
                        totalAmount = ExactNumUtils.add(temp,ExactNumUtils.mul(temp, feerate, 2));
                    }else{
                        totalAmount = temp;
                    }
                    totalAmountActv.setText(getString(R.string.s_usd_s,totalAmount));
                }
            }
        });

        // Both rows go through ClickProxy, and each dialog method checks payId itself, so a tap
        // does nothing for channels without a list.
        countryNameActv.setOnClickListener(new ClickProxy(view -> showCountryDialog()));

        bankNameActv.setOnClickListener(new ClickProxy(view -> showBankDialog()));

        confirmSubmitSb.setOnClickListener(new ClickProxy(view -> {
            // The text has already been normalised by the watcher. Both limits are compared as
            // doubles, so "1000" against a minimum of "1000.00" passes.
            String feeFeil = inputInAcet.getText().toString();
            if (TextUtils.isEmpty(feeFeil)) {
                showToast(getString(R.string.s_please_enter_any_amount));
                return;
            }
            if (!TextUtils.isEmpty(mMinAmount)) {
                if (ConvertUtil.convertToDouble(mMinAmount) > ConvertUtil.convertToDouble(feeFeil)) {
                    showToast(getString(R.string.the_smallest_amount_is, mMinAmount));
                    return;
                }
            }
            if (!TextUtils.isEmpty(mMaxAmount)) {
                if (ConvertUtil.convertToDouble(mMaxAmount) < ConvertUtil.convertToDouble(feeFeil)) {
                    showToast(getString(R.string.the_largest_amount_is, mMaxAmount));
                    return;
                }
            }

            // Each branch adds the field its channel needs: the bank code for 6021, the pay
            // currency for 6028, 6030, 6033 and 7028, the fee-inclusive total for 6018, and the
            // method uid plus country isocode for 6024. Only the listed payIds send a request.
            switch (payId) {
                case "6021":
                    getPresenter().payermo(payId, feeFeil, bankcode, payUrl);
                    break;
                case "6028":
                    getPresenter().payTrust(payId, feeFeil, exchangeCurrency, payUrl);
                    break;
                case "6018":
                    getPresenter().praxis(payId, feeFeil, totalAmount, payUrl);
                    break;
                case "6024":
                    getPresenter().fairpay(payId, feeFeil, bankUid, isocode, payUrl);
                    break;
                case "6032":
                    getPresenter().promptPayth(payId, feeFeil, payUrl);
                    break;
                case "6031":
                    getPresenter().fxPay(payId, feeFeil, payUrl);
                    break;
                case "6030":
                case "6033":
                    getPresenter().fivePay(payId, feeFeil, exchangeCurrency, payUrl);
                    break;
                case "7028":
                    getPresenter().payIndonesia(payId, feeFeil, exchangeCurrency, payUrl);
                    break;
            }
        }));

        initChannelAdapter();

        initAmountStatus();
    }

    // 国家收款
    private void showCountryDialog() {
        // Opens only for the 6024 channel and only once a country list has arrived. A pick stores
        // isocode and country and clears the method pick, so showFairPayMethodEntity auto-selects
        // the first method of the new country. It then requests code 190 with the new isocode.
        if ("6024".equals(payId)) {
            if (mCountryList.size() == 0) {
                return;
            }
            FairpayCountryPerCurrenyListDialog.create()
                    .setBankId(isocode)
                    .setBankList(mCountryList)
                    .setTitle(getString(R.string.s_select_country))
                    .setOnBackWalletbankId((result, position) -> {
                        isocode = result.getIsocode();
                        country = result.getCountry();
                        countryNameActv.setText(ConvertUtil.formatString(country));

                        //清空之前收款信息
                        bankUid = "";
                        bankCountry = "";
                        bankname = "";
                        //切换国家,重新获取国家的收款方式
                        getPresenter().start(190, isocode, null, null,null);
                    })
                    .setmDialogWidthRate(1)
                    .setmDialogHeightRate(0)
                    .setmDimAmount(0.5f)
                    .setmGravity(Gravity.BOTTOM)
                    .setmCancelOutside(true)
                    .showDialogFragment(getChildFragmentManager());
        }

    }


    // 本地银行收款
    private void showBankDialog() {
        // The 6021 channel shows the bank list and stores code and name. The 6024 channel shows
        // the payment-method list and stores uid, name and country. Other payIds, and empty lists,
        // open nothing.
        if ("6021".equals(payId)) {
            if (mBankList.size() == 0) {
                return;
            }
            PayermoBankPerCurrenyListDialog.create()
                    .setBankId(bankcode)
                    .setBankList(mBankList)
                    .setTitle(getString(R.string.s_please_select_bank))
                    .setOnBackWalletbankId((result, position) -> {
                        bankcode = result.getCode();
                        bankName = result.getName();
                        bankNameActv.setText(ConvertUtil.formatString(bankName));

                    })
                    .setmDialogWidthRate(1)
                    .setmDialogHeightRate(0)
                    .setmDimAmount(0.5f)
                    .setmGravity(Gravity.BOTTOM)
                    .setmCancelOutside(true)
                    .showDialogFragment(getChildFragmentManager());
        } else if ("6024".equals(payId)) {
            if (mPaymethodList.size() == 0) {
                return;
            }
            FairpayBankPerCurrenyListDialog.create()
                    .setBankId(bankUid)
                    .setBankList(mPaymethodList)
                    .setTitle(getString(R.string.s_please_select_bank))
                    .setOnBackWalletbankId((result, position) -> {
                        bankUid = result.getUid();
                        bankname = result.getName();
                        bankCountry = result.getCountry();
                        bankNameActv.setText(ConvertUtil.formatString(bankname));
                    })
                    .setmDialogWidthRate(1)
                    .setmDialogHeightRate(0)
                    .setmDimAmount(0.5f)
                    .setmGravity(Gravity.BOTTOM)
                    .setmCancelOutside(true)
                    .showDialogFragment(getChildFragmentManager());
        }
    }

    private void initChannelAdapter() {
        rechargeInterBankChannelGridListAdapter = new RechargeInterBankChannelGridListAdapter();
        // A tap sets the new payId and rebinds every item so convert moves the highlight.
        // refreshUi then reshapes the form, and refreshData(true) requests the page details for
        // this payId.
        rechargeInterBankChannelGridListAdapter.setOnItemChildClickListener((adapter, view, i) -> {
            if (view.getId() == R.id.actv) {
                payId = rechargeInterBankChannelGridListAdapter.getItem(i).getPayId();
                rechargeInterBankChannelGridListAdapter.notifyDataSetChanged();

                //根据当前支付ID调整UI
                refreshUi();
                //切换是重新请求新接口数据
                refreshData(true);
            }
        });

        // Change animations are turned off because each selection calls notifyDataSetChanged on
        // the whole grid.
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        selectorChannelActv.setItemAnimator(itemAnimator);

        selectorChannelActv.setHasFixedSize(true);
        // A transparent divider is used only as 10 dip of spacing between channel rows.
        selectorChannelActv.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(mContext)
                        .color(getAppColor(R.color.transparent))
                        .size(getDimensionPixelSize(R.dimen.d10_dip))
                        .build()
        );
        selectorChannelActv.setAdapter(rechargeInterBankChannelGridListAdapter);
    }

    @Override
    protected void initLazyInitView(Bundle savedInstanceState) {
        super.initLazyInitView(savedInstanceState);
        // The first data load happens here, after the lazy view setup, and loads the channel list
        // rather than page details.
        refreshData(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recharge_inter_bank_detail;
    }

    private void refreshUi() {
        //数据默认
        feerate = "";
        // Shows or hides the rate, country/bank and fee panels per channel. Stored picks are
        // restored into the text rows when present, otherwise the rows are blanked. A payId with
        // no case leaves visibility as it was.
        switch (payId) {
            case "6021": {
                // 6021 is the only case here that shows both the exchange panel and the bank row;
                // its country row stays hidden.
                exchangeRatePayLayout.setVisibility(View.VISIBLE);

                countryBankLayout.setVisibility(View.VISIBLE);
                countryGroup.setVisibility(View.GONE);
                countryNameActv.setText("");
                bankGroup.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(bankcode)) {
                    bankNameActv.setText(bankName);
                } else {
                    bankNameActv.setText("");
                }

                feePayLayout.setVisibility(View.GONE);
            }
            break;
            case "6023": {
                exchangeRatePayLayout.setVisibility(View.GONE);

                countryBankLayout.setVisibility(View.GONE);
                countryNameActv.setText("");
                bankNameActv.setText("");

                feePayLayout.setVisibility(View.GONE);
            }
            break;
            case "6028":
            case "6030":
            case "6031":
            case "6032":
            case "6033":
            case "7028": {
                exchangeRatePayLayout.setVisibility(View.VISIBLE);

                countryBankLayout.setVisibility(View.GONE);
                countryNameActv.setText("");
                bankNameActv.setText("");

                feePayLayout.setVisibility(View.GONE);
            }
            break;
            // 6024 shows both the country and bank rows and fills them from isocode/country and
            // bankUid/bankname when those are set.
            case "6024": {
                exchangeRatePayLayout.setVisibility(View.GONE);

                countryBankLayout.setVisibility(View.VISIBLE);
                countryGroup.setVisibility(View.VISIBLE);
                bankGroup.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(isocode)) {
                    countryNameActv.setText(country);
                } else {
                    countryNameActv.setText("");
                }
                if (!TextUtils.isEmpty(bankUid)) {
                    bankNameActv.setText(bankname);
                } else {
                    bankNameActv.setText("");
                }

                feePayLayout.setVisibility(View.GONE);
            }
            break;
            case "6018": {
                exchangeRatePayLayout.setVisibility(View.GONE);

                countryBankLayout.setVisibility(View.GONE);
                countryNameActv.setText("");
                bankNameActv.setText("");

                feePayLayout.setVisibility(View.VISIBLE);
            }
            break;
        }
    }

    @Override
    public void refreshData() {
        refreshData(false);
    }

    /**
     * With isIds true this requests code 154 with the current payId, i.e. one channel's page
     * details. Otherwise it requests code 153 with payType and currencyCategoryId, i.e. the
     * channel list. Both paths then hide the quick amounts when SetManager.getOstatus() is 2.
     */
    private void refreshData(boolean isIds) {
        //请求银行卡充值渠道列表接口
        if (isIds) {
            getPresenter().start(154, payId, null, null,null);
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("payType", payType);
            params.put("currencyCategoryId", currencyId);
            getPresenter().start(153, params, isIds, null,null);
        }

        //处理是否显示金额功能
        if (SetManager.getOstatus() == 2) {
            amountInLayout.setVisibility(View.GONE);
        } else {
            amountInLayout.setVisibility(View.VISIBLE);
        }
    }

    //刷新选择的地区后,刷新当前的选择的银行列表数据
    private void refreshSelectData() {
        // Any pending 191 and 189 requests are stopped before starting the one this channel needs.
        // 6021 starts 191, 6024 starts 189, and other channels start neither.
        getPresenter().stop(191);
        getPresenter().stop(189);
        //如果是银行卡支付,需要请求银行列表接口
        if ("6021".equals(payId)) {
            getPresenter().start(191);
        } else if ("6024".equals(payId)) {
            getPresenter().start(189);

        }
    }

    /**
     * 1.初始化快捷金额
     */
    private void initAmountStatus() {
        // Builds one button per entry in amountName and keeps each in the same index of
        // amountSelectView.
        for (int i = 0; i < amountName.length; i++) {
            amountSelectView[i] = addView(amountInLayout, amountName[i], i, amountName);
        }
    }

    /**
     * Each button gets weight 1, so the three share the row width, and a 10 dp left margin except
     * the first. The initial colours follow selectIndex. Tapping the already-selected button
     * returns early, and any other tap goes through changeAmountStatus(int, String[]).
     */
    private AppCompatTextView addView(LinearLayout lineLayout, String amount, int position, final String[] amountName) {
        AppCompatTextView view = new AppCompatTextView(mContext);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        view.setIncludeFontPadding(false);
        view.setGravity(Gravity.CENTER);
        view.setText("$" + amount);
        view.setPadding(0, 0, 0, 0);

        lineLayout.addView(view);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.gravity = Gravity.CENTER;
        if (position > 0) {
            params.setMargins(DimenUtils.dpToPxInt(10f), 0, 0, 0);
        } else {
            params.setMargins(0, 0, 0, 0);
        }
        params.weight = 1f;
        view.setLayoutParams(params);

        if (selectIndex == position) {
            view.setBackgroundResource(R.drawable.recharge_btn_bg_red);
            view.setTextColor(getAppColor(R.color.theme));
        } else {
            view.setBackgroundResource(R.drawable.recharge_btn_bg_gray);
            view.setTextColor(getAppColor(R.color.text2));
        }
        view.setOnClickListener(view1 -> {
            if (selectIndex == position) {
                return;
            }
            changeAmountStatus(position, amountName);
        });

        return view;
    }

    /**
     * Highlights the given index and writes that amount into the field. The write fires the
     * watcher, which recomputes the converted amount, fee and total. When getOstatus() is 2 the
     * field is cleared instead. With position -1 no button is highlighted and the field is left
     * unchanged because of the range check.
     */
    private void changeAmountStatus(int position, final String[] amountName) {
        selectIndex = position;
        for (int i = 0; i < amountName.length; i++) {
            if (selectIndex == i) {
                amountSelectView[i].setBackgroundResource(R.drawable.recharge_btn_bg_red);
                amountSelectView[i].setTextColor(getAppColor(R.color.theme));
            } else {
                amountSelectView[i].setBackgroundResource(R.drawable.recharge_btn_bg_gray);
                amountSelectView[i].setTextColor(getAppColor(R.color.text2));
            }
        }
        if (SetManager.getOstatus() == 2) {
            inputInAcet.setText("");
        } else {
            if (selectIndex >= 0 && selectIndex < amountName.length) {
                String amount = amountName[selectIndex];
                inputInAcet.setText(amount);
                inputInAcet.setSelection(amount.length());
            }
        }
        // Focus goes to the input after a quick pick so the user can adjust the amount directly.
        inputInAcet.requestFocus();
    }

    /**
     * Called from the watcher. "5000.0" equals 5000 numerically, so index 1 becomes selected. If
     * nothing matches, selectIndex ends at -1 and every button is grey.
     */
    private void changeAmountStatus(String temp, final String[] amountName) {
        boolean isContain = false;
        for (int i = 0; i < amountName.length; i++) {
            if (ConvertUtil.convertToDouble(temp) == ConvertUtil.convertToDouble(amountName[i])) {
                amountSelectView[i].setBackgroundResource(R.drawable.recharge_btn_bg_red);
                amountSelectView[i].setTextColor(getAppColor(R.color.theme));
                selectIndex = i;
                isContain = true;
            } else {
                amountSelectView[i].setBackgroundResource(R.drawable.recharge_btn_bg_gray);
                amountSelectView[i].setTextColor(getAppColor(R.color.text2));
            }
        }
        if (!isContain) {
            selectIndex = -1;
        }
    }

    /**
     * A null model or status "-1" hides the whole refresh layout and shows a toast. Missing or
     * empty data leaves the screen unchanged. The first non-empty list picks its first channel as
     * payId. More than one channel shows the grid, and exactly one shows its name as a single
     * label. The current payId is always returned.
     */
    public String showDepositPayInChannelEntity(DepositPayInChannelEntity model) {
        if (model == null) {
            refreshLayout.setVisibility(View.GONE);
            showToast(getString(R.string.s_network_error_go_setting));
            return payId;
        }
        if (model.getStatus().equals("-1")) {
            refreshLayout.setVisibility(View.GONE);
            showToast(TextUtils.isEmpty(model.getMessage()) ? getString(R.string.s_network_error_go_setting) : model.getMessage());
            return payId;
        }
        refreshLayout.setVisibility(View.VISIBLE);
        if (model.getData() == null) {
            return payId;
        }
        if (model.getData().getList() == null) {
            return payId;
        }
        if (model.getData().getList().size() == 0) {
            return payId;
        }
        // payId is only defaulted when empty, so a pull-to-refresh keeps the user's chosen channel
        // even if the list order changes.
        if (TextUtils.isEmpty(payId)) {
            payId = ConvertUtil.formatString(model.getData().getList().get(0).getPayId());
            //根据当前支付ID调整UI
            refreshUi();
        }
        if (model.getData().getList().size() > 1) {
            selectorChannelActv.setVisibility(View.VISIBLE);
            channelActv.setVisibility(View.GONE);
            if (rechargeInterBankChannelGridListAdapter != null) {
                rechargeInterBankChannelGridListAdapter.setNewData(model.getData().getList());
            }
        } else {
            selectorChannelActv.setVisibility(View.GONE);
            channelActv.setVisibility(View.VISIBLE);
            channelActv.setText(model.getData().getList().get(0).getName());
        }
        return payId;
    }

    /**
     * Stores limits, feerate and payUrl, sets the input hint, then reapplies the quick amount.
     * Reapplying rewrites the field, so the watcher recalculates with the new values. It then
     * loads the bank or country data, the exchange rate and the fee display for this channel.
     */
    public void showDepositPayInChannelPageEntity(DepositPayInChannelPageEntity model) {
        if (model == null) {
            return;
        }
        if (model.getData() == null) {
            return;
        }
        mMinAmount = ConvertUtil.formatString(model.getData().getMinDepositLimit());
        mMaxAmount = ConvertUtil.formatString(model.getData().getMaxDepositLimit());
        feerate = ConvertUtil.formatString(model.getData().getFeerate());
        payUrl = ConvertUtil.formatString(model.getData().getPayUrl());

        // The hint names both limits when both exist, only the minimum when only it exists, and a
        // plain prompt otherwise.
        if (!TextUtils.isEmpty(mMinAmount) && !TextUtils.isEmpty(mMaxAmount)) {
            inputInAcet.setHint(getString(R.string.s_single_limit_s_s_s, mMinAmount, mMaxAmount, "USD"));
        } else if (!TextUtils.isEmpty(mMinAmount)) {
            inputInAcet.setHint(getString(R.string.s_min_s_s, mMinAmount, "USD"));
        } else {
            inputInAcet.setHint(getString(R.string.s_please_enter));
        }

        changeAmountStatus(selectIndex, amountName);

        //处理相应的支付方式
        refreshSelectData();

        //是否需要检查汇率接口
        if (needExchangeList.contains(model.getData().getPayId())) {
            exchangeCurrency = model.getData().getPayCurrency();
            getPresenter().getExchangeRate("USD/" + exchangeCurrency);
        } else {
            exchangeRate = "";
        }

        //是否需要显示手续费
        if (needFeeList.contains(model.getData().getPayId())) {
            // The fee title shows the rate as a percentage: feerate times 100, so 0.02 becomes
            // 2.00, passed through RegexUtils.subZeroAndDot with "%" appended.
            String feeRateCent = RegexUtils.subZeroAndDot(ExactNumUtils.mul(feerate, "100", 2)) + "%";
            payFeeTitleActv.setText(getString(R.string.s_fee_s,feeRateCent));
            // The fee and total rows are computed here from the current text too, because the
            // field may already hold an amount when the rate arrives.
            String temp = inputInAcet.getText().toString();
            if (TextUtils.isEmpty(temp)) {
                payFeeActv.setText(getString(R.string.s_usd_s,"0.00"));
                totalAmountActv.setText(getString(R.string.s_usd_s,"0.00"));
            } else {
                payFeeActv.setText(getString(R.string.s_usd_s,ExactNumUtils.mul(temp, feerate, 2)));
                totalAmount = ExactNumUtils.add(temp,ExactNumUtils.mul(temp, feerate, 2));
                totalAmountActv.setText(getString(R.string.s_usd_s,totalAmount));
            }
        } else {
            feerate = "";
        }

        //处理使用说明
        if (model.getData().getArrayTips() == null) {
            notesTitleActv.setVisibility(View.INVISIBLE);
            notesActv.setVisibility(View.INVISIBLE);
            notesActv.setText("");
        } else {
            if (model.getData().getArrayTips().size() == 0) {
                notesTitleActv.setVisibility(View.INVISIBLE);
                notesActv.setVisibility(View.INVISIBLE);
                notesActv.setText("");
            } else {
                if (TextUtils.isEmpty(model.getData().getArrayTips().get(0).getTips())) {
                    notesTitleActv.setVisibility(View.INVISIBLE);
                    notesActv.setVisibility(View.INVISIBLE);
                    notesActv.setText("");
                } else {
                    notesTitleActv.setVisibility(View.VISIBLE);
                    notesActv.setVisibility(View.VISIBLE);
                    notesActv.setText(Html.fromHtml(model.getData().getArrayTips().get(0).getTips()));
                    notesActv.setTextColor(getAppColor(R.color.text3));
                }
            }
        }
    }

    /**
     * Only status "1" with data proceeds; any other status shows the server message. Most channels
     * pass applyUrl as "mWebUrl", while 6021 passes the same value as "textHtml". A payId not
     * listed opens nothing.
     */
    public void showInterBankEntity(InterBankEntity model) {
        if (model == null) {
            return;
        }
        if (!"1".equals(model.getStatus())) {
            showToast(model.getMessage());
            return;
        }
        if (model.getData() == null) {
            return;
        }
        switch (payId) {
            case "6018":
            case "6024":
            case "6028":
            case "6030":
            case "6031":
            case "6032":
            case "6033":
            case "7028": {
                Map<String, String> params = new HashMap<>();
                params.put("mWebUrl", ConvertUtil.formatString(model.getData().getApplyUrl()));
                WebRechargeCommonActivity.start(mContext, params);
            }
            break;
            case "6021": {
                Map<String, String> params = new HashMap<>();
                params.put("textHtml", ConvertUtil.formatString(model.getData().getApplyUrl()));
                WebRechargeCommonActivity.start(mContext, params);
            }
            break;
        }
    }

    public void showPayError() {
        showToast(getString(R.string.s_network_error_go_setting));
    }

    /**
     * The list is replaced on every call. Any missing level clears the country pick and its row.
     * An existing isocode is kept without a new request. With no pick yet, the first country is
     * chosen, the method pick is cleared, and code 190 is requested for its methods.
     */
    public void showFairPayCountryEntity(FairPayCountryEntity model) {
        mCountryList = new ArrayList<>();
        if (model == null) {
            isocode = "";
            country = "";
            countryNameActv.setText("");
            return;
        }
        if (model.getData() == null) {
            isocode = "";
            country = "";
            countryNameActv.setText("");
            return;
        }
        if (model.getData().getCountry() == null) {
            isocode = "";
            country = "";
            countryNameActv.setText("");
            return;
        }
        if (model.getData().getCountry().size() == 0) {
            isocode = "";
            country = "";
            countryNameActv.setText("");
            return;
        }

        mCountryList = model.getData().getCountry();

        if (TextUtils.isEmpty(isocode)) {
            FairPayCountryEntity.DataBean.CountryBean bean = mCountryList.get(0);
            isocode = bean.getIsocode();
            country = bean.getCountry();
            countryNameActv.setText(ConvertUtil.formatString(country));
            bankUid = "";
            bankCountry = "";
            bankname = "";
            //切换国家,重新获取国家的收款方式
            getPresenter().start(190, isocode, null, null,null);
        }

    }

    /**
     * Same pattern for payment methods: missing data clears the method pick. An existing bankUid
     * is kept even if it is absent from the new list. Otherwise the first method is selected and
     * shown.
     */
    public void showFairPayMethodEntity(FairPayMethodEntity model) {
        mPaymethodList = new ArrayList<>();
        if (model == null) {
            bankUid = "";
            bankCountry = "";
            bankname = "";
            bankNameActv.setText("");
            return;
        }
        if (model.getData() == null) {
            bankUid = "";
            bankCountry = "";
            bankname = "";
            bankNameActv.setText("");
            return;
        }
        if (model.getData().getPaymethod() == null) {
            bankUid = "";
            bankCountry = "";
            bankname = "";
            bankNameActv.setText("");
            return;
        }
        if (model.getData().getPaymethod().size() == 0) {
            bankUid = "";
            bankCountry = "";
            bankname = "";
            bankNameActv.setText("");
            return;
        }

        mPaymethodList = model.getData().getPaymethod();
        if (TextUtils.isEmpty(bankUid)) {
            FairPayMethodEntity.DataBean.PaymethodBean bean = mPaymethodList.get(0);
            bankUid = bean.getUid();
            bankCountry = bean.getCountry();
            bankname = bean.getName();
            bankNameActv.setText(ConvertUtil.formatString(bankname));
        }

    }

    /**
     * Same pattern for the 6021 bank list: missing data clears bankcode and bankName. A previous
     * pick is kept, and with none the first bank is selected and shown.
     */
    public void showPayermoBankPerCurrenyEntity(PayermoBankPerCurrenyEntity model) {
        mBankList = new ArrayList<>();
        if (model == null) {
            bankcode = "";
            bankName = "";
            bankNameActv.setText("");
            return;
        }
        if (model.getData() == null) {
            bankcode = "";
            bankName = "";
            bankNameActv.setText("");
            return;
        }
        if (model.getData().getBanks() == null) {
            bankcode = "";
            bankName = "";
            bankNameActv.setText("");
            return;
        }
        if (model.getData().getBanks().size() == 0) {
            bankcode = "";
            bankName = "";
            bankNameActv.setText("");
            return;
        }

        mBankList = model.getData().getBanks();
        if (TextUtils.isEmpty(bankcode)) {
            PayermoBankPerCurrenyEntity.DataBean.BanksBean bean = mBankList.get(0);
            bankcode = bean.getCode();
            bankName = bean.getName();
            bankNameActv.setText(ConvertUtil.formatString(bankName));
        }
    }

    /**
     * 汇率处理
     */
    public void showExchangeRateEntity(ExchangerateEntity model) {
        // Takes the first returned rate. An empty rate list hides the exchange panel and clears
        // exchangeRate, which stops the watcher from writing converted amounts. The rate can
        // arrive after the user typed, so the converted amount is recomputed from the current text
        // here.
        if (model.getData().getExchangeRates() == null || model.getData().getExchangeRates().size() == 0) {
            exchangeRatePayLayout.setVisibility(View.GONE);
            exchangeRate = "";
            return;
        }
        exchangeRate = ConvertUtil.formatString(model.getData().getExchangeRates().get(0).getExchangerate());
        rateExchangeActv.setText(exchangeRate);
        String temp = inputInAcet.getText().toString();
        if (TextUtils.isEmpty(temp)) {
            if (!TextUtils.isEmpty(exchangeRate)) {
                payMoneyActv.setText(String.format("%s %s", "0.00", exchangeCurrency));
            }
        } else {
            if (!TextUtils.isEmpty(exchangeRate)) {
                payMoneyActv.setText(String.format("%s %s", ExactNumUtils.mul(temp, exchangeRate, 2), exchangeCurrency));
            }
        }
    }

    /**
     * Grid of channels. convert paints the item whose payId equals the fragment's payId in the
     * theme colour and red background, and all others grey. Taps on R.id.actv reach the
     * child-click listener set in initChannelAdapter.
     */
    class RechargeInterBankChannelGridListAdapter extends BaseQuickAdapter<DepositPayInChannelEntity.DataBean.ListBean, BaseViewHolder> {

        public RechargeInterBankChannelGridListAdapter() {
            super(R.layout.item_recharge_inter_bank_channel_grid_list);
        }

        @Override
        protected void convert(BaseViewHolder helper, DepositPayInChannelEntity.DataBean.ListBean item) {
            if (item == null) {
                return;
            }
            helper.setText(R.id.actv, ConvertUtil.formatString(item.getName()))
                    .addOnClickListener(R.id.actv);

            // payId starts as "" and is what equals is called on, so the field itself must never
            // be null while the grid binds.
            helper.setTextColor(R.id.actv, getAppColor(payId.equals(item.getPayId()) ? R.color.theme : R.color.text2));
            helper.setBackgroundRes(R.id.actv, payId.equals(item.getPayId()) ? R.drawable.recharge_btn_bg_red : R.drawable.recharge_btn_bg_gray);
        }
    }

}
