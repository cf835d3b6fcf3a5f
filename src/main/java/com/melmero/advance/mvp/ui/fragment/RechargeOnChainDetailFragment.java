/*
 * Shows an on-chain deposit screen. It loads the payment channels, then the chosen channel's
 * details (currency, limits, exchange rate, protocols and tips), then a deposit address drawn as a
 * QR code. refreshData starts this chain, and each successful show method ends by sending the next
 * request: channel list, then channel page, then block-chain address. Two linked amount fields
 * convert between USD and the coin amount through exchangeRateFormat, and their step buttons use
 * units chosen per currency. payId, protocol and the rate strings are fields that carry over
 * between these calls, so later responses build on choices kept from earlier ones.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melmero.advance.R;
import com.melmero.advance.manager.EdittextManager;
import com.melmero.advance.manager.RefreshManager;
import com.melmero.advance.mvp.model.entity.BlockChainEntity;
import com.melmero.advance.mvp.model.entity.DepositPayInChannelEntity;
import com.melmero.advance.mvp.model.entity.DepositPayInChannelPageEntity;
import com.melmero.advance.mvp.presenter.RechargeOnChainDetailFragmentPresenter;
import com.melmero.advance.mvp.ui.dialog.CurrencyRechargeListDialog;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.fragment.BaseFragment;
import com.module.common.html.Html;
import com.module.common.util.ConvertUtil;
import com.module.common.util.DimenUtils;
import com.module.common.util.EditUtils;
import com.module.common.util.ExactNumUtils;
import com.module.common.util.IntentUtils;
import com.module.common.util.StringUtils;
import com.module.common.util.io.ImageUtils;
import com.module.common.widget.refreshlayout.SmartRefreshLayout;
import com.module.common.widget.refreshlayout.util.DensityUtil;
import com.module.common.widget.superview.SuperButton;
import com.module.mvp.factory.RequiresPresenter;
import com.module.mvp.rxpermissions2.RxPermissions;
import com.yzq.zxinglibrary.encode.CodeCreator;

import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(RechargeOnChainDetailFragmentPresenter.class)
public class RechargeOnChainDetailFragment extends BaseFragment<RechargeOnChainDetailFragmentPresenter> {

    protected SmartRefreshLayout refreshLayout;
    /**
     * Read from the fragment arguments (0 when absent) and passed, with currencyId, to the
     * channel-list request.
     */
    private int payType;
    private int currencyId;
    /**
     * Selected channel. It starts empty, is filled from the first channel on the first list, and
     * is kept on later refreshes only while the new list still contains it.
     */
    private String payId = "";
    private String payCurrency = "";
    /**
     * Refilled on each successful channel response and cleared on error; the channel picker dialog
     * opens only when this holds more than one entry.
     */
    private final List<DepositPayInChannelEntity.DataBean.ListBean> channelList = new ArrayList<>();
    protected AppCompatTextView channelNameActv;
    protected AppCompatTextView rateExchangeActv;
    protected ConstraintLayout chainLayout;
    protected LinearLayout chainNameLayout;
    /**
     * Replaced only when a page response carries a non-empty protocol list, so an empty or missing
     * list leaves the previous protocols in place.
     */
    private List<DepositPayInChannelPageEntity.DataBean.ProtocolBean> protocolList = new ArrayList<>();
    /**
     * Index-parallel to protocolList: toggleView[i] is the button built for protocolList.get(i),
     * which lets the click handler restyle every button by index.
     */
    private AppCompatTextView[] toggleView;
    /**
     * Selected protocol value sent with the address request. It starts at 0; initProtocol keeps it
     * while the new list offers it and otherwise switches to the first entry.
     */
    private int protocol = 0;
    /**
     * Name of the selected protocol, used in the USDT address title and in the saved QR file name.
     */
    private String protocolName = "";
    protected AppCompatEditText inputInAcet;
    protected AppCompatTextView subInActv;
    protected AppCompatTextView addInActv;
    protected AppCompatTextView amountPayTitleActv;
    protected AppCompatEditText inputPayAcet;
    protected AppCompatTextView subPayActv;
    protected AppCompatTextView addPayActv;

    protected AppCompatTextView chainAddressTitleActv;
    protected AppCompatTextView chainAddressActv;
    protected AppCompatImageView chainAddressAciv;
    protected SuperButton saveSb;
    protected SuperButton copySb;

    protected AppCompatTextView notesTitleActv;
    protected AppCompatTextView notesActv;
    /**
     * Limits are used only to build the USD field hint; the empty string means no limit was sent.
     */
    private String maxDepositLimit = "";
    private String minDepositLimit = "";
    /**
     * Raw rate from the page response. Its decimal places, counted by ExactNumUtils.getPoint, set
     * the rounding of USD amounts computed from coin amounts.
     */
    private String exchangeRate = "1";
    /**
     * Derived from exchangeRate by ExactNumUtils.bigdecimal(…, 2) and shown in the rate label;
     * both conversions multiply or divide by this value, not by exchangeRate.
     */
    private String exchangeRateFormat = "1";
    /**
     * Step sizes for the -/+ buttons of the USD and coin fields, reset per currency by
     * initChannel.
     */
    private String usdMinUnit = "10";
    private String currencyMinUnit = "10";
    /**
     * Currency logo decoded in initChannel and drawn in the middle of the address QR code.
     */
    private Bitmap chainLogoBitmap;
    /**
     * Current QR bitmap; null means there is no address to save, and the save button then does
     * nothing.
     */
    private Bitmap chainBitmap;
    /**
     * Current deposit address; empty means the copy button does nothing.
     */
    private String address = "";

    /**
     * Stores the pay type and currency id as arguments so they are read back in initViewCreated,
     * also after the fragment is recreated.
     */
    public static RechargeOnChainDetailFragment newInstance(int type, int currencyId) {
        RechargeOnChainDetailFragment fragment = new RechargeOnChainDetailFragment();
        Bundle args = new Bundle();
        args.putInt("payType", type);
        args.putInt("currencyId", currencyId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recharge_on_chain_detail;
    }

    @Override
    protected void initViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.initViewCreated(rootView, savedInstanceState);
        if (getArguments() != null) {
            payType = getArguments().getInt("payType", 0);
            currencyId = getArguments().getInt("currencyId", 0);
        }
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        channelNameActv = rootView.findViewById(R.id.channel_name_actv);
        rateExchangeActv = rootView.findViewById(R.id.rate_exchange_actv);

        chainLayout = rootView.findViewById(R.id.chain_layout);
        chainNameLayout = rootView.findViewById(R.id.chain_name_layout);
        inputInAcet = rootView.findViewById(R.id.input_in_acet);
        subInActv = rootView.findViewById(R.id.sub_in_actv);
        addInActv = rootView.findViewById(R.id.add_in_actv);
        amountPayTitleActv = rootView.findViewById(R.id.amount_pay_title_actv);
        inputPayAcet = rootView.findViewById(R.id.input_pay_acet);
        subPayActv = rootView.findViewById(R.id.sub_pay_actv);
        addPayActv = rootView.findViewById(R.id.add_pay_actv);
        chainAddressTitleActv = rootView.findViewById(R.id.chain_address_title_actv);
        chainAddressActv = rootView.findViewById(R.id.chain_address_actv);
        chainAddressAciv = rootView.findViewById(R.id.chain_address_aciv);
        saveSb = rootView.findViewById(R.id.save_sb);
        copySb = rootView.findViewById(R.id.copy_sb);
        notesTitleActv = rootView.findViewById(R.id.notes_title_actv);
        notesActv = rootView.findViewById(R.id.notes_actv);

        // On pull-to-refresh, waits 500 ms, then restarts the request chain and closes the header
        // at once, without waiting for the responses.
        RefreshManager.transparentHeaderBg(mContext, refreshLayout);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            refreshLayout.getLayout().postDelayed(() -> {
                refreshData();
                refreshLayout.finishRefresh();
            }, 500);
        });
        // The bold-text watcher is added before the sanitizing watcher, so both run on every
        // change.
        inputInAcet.addTextChangedListener(EdittextManager.getBoldEditTextWatcher(inputInAcet));
        inputInAcet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each rewrite below calls setText, which runs this watcher again on the corrected
                // text; the return leaves conversion to that second pass.
                String editable = s.toString();
                // A lone "." becomes "0.", so the value always has a leading digit.
                if (editable.trim().equals(".")) {
                    inputInAcet.setText("0.");
                    EditUtils.setSelection(inputInAcet);
                    return;
                }
                // A leading zero followed by anything but a dot collapses the whole text to "0";
                // for example "05" becomes "0".
                if (editable.startsWith("0") && editable.trim().length() > 1 && editable.charAt(1) != '.') {
                    inputInAcet.setText("0");
                    EditUtils.setSelection(inputInAcet);
                    return;
                }
                if (editable.contains(".")) {
                    // Keeps at most two digits after the dot: "12.345" has 3 digits after index 2,
                    // so it is cut to substring(0, 5) = "12.34".
                    if (editable.length() - 1 - editable.indexOf(".") > 2) {
                        String newText = editable.substring(0, editable.indexOf(".") + 2 + 1);
                        inputInAcet.setText(newText);
                        EditUtils.setSelection(inputInAcet);
                        return;
                    }
                }
                // Only the field the user is editing converts. calculateWithUSD writes into
                // inputPayAcet, whose watcher skips conversion while it lacks focus, so the two
                // fields never update each other in a loop.
                if (inputInAcet.hasFocus()) {
                    calculateWithUSD(s.toString());
                }
            }
        });
        inputPayAcet.addTextChangedListener(EdittextManager.getBoldEditTextWatcher(inputPayAcet));
        inputPayAcet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String editable = s.toString();
                if (editable.trim().equals(".")) {
                    inputPayAcet.setText("0.");
                    EditUtils.setSelection(inputPayAcet);
                    return;
                }
                if (editable.startsWith("0") && editable.trim().length() > 1 && editable.charAt(1) != '.') {
                    inputPayAcet.setText("0");
                    EditUtils.setSelection(inputPayAcet);
                    return;
                }
                if (editable.contains(".")) {
                    // The coin field allows eight decimals, so "0.123456789" is cut to
                    // "0.12345678".
                    if (editable.length() - 1 - editable.indexOf(".") > 8) {
                        String newText = editable.substring(0, editable.indexOf(".") + 8 + 1);
                        inputPayAcet.setText(newText);
                        EditUtils.setSelection(inputPayAcet);
                        return;
                    }
                }
                if (inputPayAcet.hasFocus()) {
                    calculateWithCurrency(s.toString());
                }
            }
        });
        // Focus is requested first so that the watcher's focus check passes and the coin field is
        // recalculated after the text changes.
        subInActv.setOnClickListener(v -> {
            try {
                inputInAcet.requestFocus();
                String amountStr = inputInAcet.getText().toString();
                if (TextUtils.isEmpty(amountStr)) {
                    return;
                }
                // Never goes below zero. With usdMinUnit "10", "25" becomes "15", but "8" or "10"
                // becomes "0"; an empty field is left as is.
                String later = ConvertUtil.convertToDouble(amountStr) <= ConvertUtil.convertToDouble(usdMinUnit) ? "0" : ExactNumUtils.sub(amountStr, usdMinUnit);
                inputInAcet.setText(later);
                EditUtils.setSelection(inputInAcet);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        addInActv.setOnClickListener(v -> {
            try {
                inputInAcet.requestFocus();
                String amountStr = inputInAcet.getText().toString();
                // An empty field starts at one unit, so the first tap on "+10" gives "10".
                String later = TextUtils.isEmpty(amountStr) ? usdMinUnit : ExactNumUtils.add(amountStr, usdMinUnit);
                inputInAcet.setText(later);
                EditUtils.setSelection(inputInAcet);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        subPayActv.setOnClickListener(v -> {
            try {
                inputPayAcet.requestFocus();
                String amountStr = inputPayAcet.getText().toString();
                if (TextUtils.isEmpty(amountStr)) {
                    return;
                }
                // Same floor at zero with the coin unit; for BTC (unit 0.001), "0.0025" becomes
                // "0.0015" and "0.0008" becomes "0".
                String later = ConvertUtil.convertToDouble(amountStr) <= ConvertUtil.convertToDouble(currencyMinUnit) ? "0" : ExactNumUtils.sub(amountStr, currencyMinUnit);
                inputPayAcet.setText(later);
                EditUtils.setSelection(inputPayAcet);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        addPayActv.setOnClickListener(v -> {
            try {
                inputPayAcet.requestFocus();
                String amountStr = inputPayAcet.getText().toString();
                String later = TextUtils.isEmpty(amountStr) ? currencyMinUnit : ExactNumUtils.add(amountStr, currencyMinUnit);
                inputPayAcet.setText(later);
                EditUtils.setSelection(inputPayAcet);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // The picker is offered only when there is more than one channel. Picking one stores its
        // payId and clears the old address first, so a stale QR code cannot be saved or copied
        // while the new page loads.
        channelNameActv.setOnClickListener(new ClickProxy(v -> {
            if (channelList.size() > 1) {
                CurrencyRechargeListDialog rechargeListDialog = CurrencyRechargeListDialog
                        .create().setTitle(getString(R.string.s_select_currency_type)).setPayId(payId).setmData(channelList)
                        .setOnBackCurrencyType((amount, payId) -> {
                            RechargeOnChainDetailFragment.this.payId = payId;
                            clearAddress();
                            getPresenter().getPayInChannelPage(RechargeOnChainDetailFragment.this.payId);
                        })
                        .setmDialogWidthRate(1f).setmDialogHeightRate(0f)
                        .setmDimAmount(0.5f).setmGravity(Gravity.BOTTOM)
                        .setmCancelOutside(true);
                rechargeListDialog.showDialogFragment(getChildFragmentManager());
            }
        }));
        // Works only once a QR bitmap exists. It asks for storage permissions and saves the image
        // to the gallery; denial or an error in the request opens the app's settings page instead.
        saveSb.setOnClickListener(new ClickProxy(v -> {
            if (chainBitmap != null) {
                RxPermissions rxPermissions = new RxPermissions(mContext);
                rxPermissions.setLogging(true);
                Disposable permissions = rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(isGranted -> {
                            if (isGranted) {
                                String fileName = "";
                                // The file name follows the same order as initChannel: BTC is
                                // checked first, then ETH, and any other currency is named USDT
                                // with the selected protocol, for example "USDT-" + protocolName.
                                if (payCurrency.toUpperCase().contains("BTC")) {
                                    fileName = "BTC";
                                } else if (payCurrency.toUpperCase().contains("ETH")) {
                                    fileName = "ETH";
                                } else {
                                    fileName = "USDT-" + protocolName;
                                }
                                if (ImageUtils.saveBitmapToGallery(mContext, chainBitmap, fileName,
                                        false, false)) {
                                    showToast(getString(R.string.s_success_s));
                                } else {
                                    showToast(getString(R.string.s_failure_s));
                                }
                            } else {
                                IntentUtils.gotoAppDetailSetting(mContext.getPackageName());
                            }
                        }, throwable -> {
                            IntentUtils.gotoAppDetailSetting(mContext.getPackageName());
                        });
                // The permission subscription is handed to the presenter's add rather than kept in
                // this fragment.
                getPresenter().add(permissions);
            }
        }));
        copySb.setOnClickListener(new ClickProxy(v -> {
            if (TextUtils.isEmpty(address)) {
                return;
            }
            StringUtils.copy(address, mContext);
            showToast(getString(R.string.s_copied_successfully));
        }));
    }


    /**
     * Converts USD to coin by dividing by exchangeRateFormat, rounding half-up to 8 places and
     * formatting with 8 places. For example, 100 USD at rate 2.50 gives 40, and 10 at rate 3 gives
     * 3.33333333. An empty input clears the coin field; any exception leaves it unchanged.
     */
    private void calculateWithUSD(String usd) {
        try {
            if (TextUtils.isEmpty(usd)) {
                inputPayAcet.setText("");
                return;
            }
            double multiplied = ConvertUtil.convertToDouble(usd) / ConvertUtil.convertToDouble(exchangeRateFormat);
            String format = ExactNumUtils.regularizePrice(new BigDecimal(multiplied).setScale(8, RoundingMode.HALF_UP).doubleValue(), 8);
            inputPayAcet.setText(format);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts coin to USD by multiplying by exchangeRateFormat, then rounding half-up to the
     * decimal count that ExactNumUtils.getPoint reports for the raw exchangeRate. For example, 0.5
     * coin at rate 2.50 gives 1.25 before that rounding. An empty input clears the USD field.
     */
    private void calculateWithCurrency(String currency) {
        try {
            if (TextUtils.isEmpty(currency)) {
                inputInAcet.setText("");
                return;
            }
            double multiplied = ConvertUtil.convertToDouble(currency) * ConvertUtil.convertToDouble(exchangeRateFormat);
            int exchangeRatePoint = ExactNumUtils.getPoint(exchangeRate);
            double doubleValue = new BigDecimal(multiplied).setScale(exchangeRatePoint, RoundingMode.HALF_UP).doubleValue();
            inputInAcet.setText(ExactNumUtils.regularizePrice(doubleValue, exchangeRatePoint));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first lazy display of the fragment starts the request chain.
     */
    @Override
    protected void initLazyInitView(@Nullable Bundle savedInstanceState) {
        super.initLazyInitView(savedInstanceState);
        refreshData();
    }

    @Override
    public void refreshData() {
        // Entry point of the chain; every later step is started from the show methods below.
        getPresenter().getPayInChannel(payType, currencyId);
    }

    /**
     * On failure, hands off to the error path, which hides the content. On success it shows the
     * content again, replaces the channel list and validates payId. For example, if payId is "7"
     * and the new list no longer has it, the first channel is selected.
     */
    public void showDepositPayInChannelEntity(DepositPayInChannelEntity depositPayInChannelEntity) {
        if (!depositPayInChannelEntity.isSuccess()) {
            showDepositPayInChannelError(depositPayInChannelEntity.getMessage());
            return;
        }
        refreshLayout.setVisibility(View.VISIBLE);
        channelList.clear();
        channelList.addAll(depositPayInChannelEntity.getData().getList());
        if (!channelList.isEmpty()) {
            if (TextUtils.isEmpty(payId)) {
                payId = ConvertUtil.formatString(channelList.get(0).getPayId());
            }
            boolean isHas = false;
            for (DepositPayInChannelEntity.DataBean.ListBean bean : channelList) {
                if (payId.equals(bean.getPayId())) {
                    isHas = true;
                    break;
                }
            }
            if (!isHas) {
                payId = ConvertUtil.formatString(channelList.get(0).getPayId());
            }
            // The arrow icon appears only when there is something to pick, matching the dialog's
            // more-than-one check.
            if (channelList.size() > 1) {
                channelNameActv.setCompoundDrawablesWithIntrinsicBounds(null, null, getAppDrawable(R.mipmap.icon_jump2_gray), null);
            } else {
                channelNameActv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        } else {
            channelNameActv.setText("");
            channelNameActv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // The page request goes out even when the list is empty, using whatever payId is then
        // held.
        mContext.runOnUiThread(() -> {
            getPresenter().getPayInChannelPage(payId);
        });
    }

    /**
     * Hides the whole refreshable content and shows the server message, or a generic network
     * message when none is given.
     */
    public void showDepositPayInChannelError(String message) {
        channelList.clear();
        refreshLayout.setVisibility(View.GONE);
        showToast(TextUtils.isEmpty(message) ? getString(R.string.s_network_error_go_setting) : message);
    }

    /**
     * Stores the channel details and fills the hint. Both limits give a range hint, only a minimum
     * gives a minimum hint, and any other case, including a maximum alone, gives the generic
     * prompt.
     */
    public void showDepositPayInChannelPageEntity(DepositPayInChannelPageEntity depositPayInChannelPageEntity) {
        if (!depositPayInChannelPageEntity.isSuccess()) {
            showDepositPayInChannelPageError();
            return;
        }
        payCurrency = ConvertUtil.formatString(depositPayInChannelPageEntity.getData().getPayCurrency());
        maxDepositLimit = ConvertUtil.formatString(depositPayInChannelPageEntity.getData().getMaxDepositLimit());
        minDepositLimit = ConvertUtil.formatString(depositPayInChannelPageEntity.getData().getMinDepositLimit());
        if (!TextUtils.isEmpty(minDepositLimit) && !TextUtils.isEmpty(maxDepositLimit)) {
            inputInAcet.setHint(getString(R.string.s_single_limit_s_s_s, minDepositLimit, maxDepositLimit, "USD"));
        } else if (!TextUtils.isEmpty(minDepositLimit)) {
            inputInAcet.setHint(getString(R.string.s_min_s_s, minDepositLimit, "USD"));
        } else {
            inputInAcet.setHint(getString(R.string.s_please_enter));
        }
        // The rate is updated only when rate info is present; otherwise the previous rate strings
        // and label stay.
        if (!depositPayInChannelPageEntity.getData().getExchangeRateInfo().isEmpty()) {
            exchangeRate = ConvertUtil.formatString(depositPayInChannelPageEntity.getData().getExchangeRateInfo().get(0).getExchangeRate(), "1");
            exchangeRateFormat = ExactNumUtils.bigdecimal(exchangeRate, 2);
            rateExchangeActv.setText("1" + payCurrency + "≈$" + exchangeRateFormat);
        }
        // initProtocol runs before initChannel, so protocolName is already current when
        // initChannel writes the USDT address title.
        if (depositPayInChannelPageEntity.getData().getProtocol() != null && depositPayInChannelPageEntity.getData().getProtocol().size() > 0) {
            protocolList = depositPayInChannelPageEntity.getData().getProtocol();
            initProtocol();
        }
        initChannel();
        // Only the first tip is shown, rendered as HTML; a missing or empty tip hides the notes
        // section.
        if (!depositPayInChannelPageEntity.getData().getArrayTips().isEmpty() && !TextUtils.isEmpty(depositPayInChannelPageEntity.getData().getArrayTips().get(0).getTips())) {
            notesTitleActv.setVisibility(View.VISIBLE);
            notesActv.setVisibility(View.VISIBLE);
            notesActv.setText(Html.fromHtml(depositPayInChannelPageEntity.getData().getArrayTips().get(0).getTips()));
        } else {
            showTipsError();
        }
        // The address request uses the payId and protocol as settled by the steps above.
        mContext.runOnUiThread(() -> {
            getPresenter().requestBlockChain(payId, protocol);
        });
    }

    /**
     * Resets the channel details to their defaults. With the rate back at "1", both conversions
     * pass amounts through unchanged. protocolList and protocol are left as they were.
     */
    public void showDepositPayInChannelPageError() {
        payCurrency = "";
        maxDepositLimit = "";
        minDepositLimit = "";
        exchangeRate = "1";
        exchangeRateFormat = "1";
        clearAddress();
        showTipsError();
    }

    /**
     * Hides the notes title and text together and empties the text.
     */
    private void showTipsError() {
        notesTitleActv.setVisibility(View.GONE);
        notesActv.setVisibility(View.GONE);
        notesActv.setText("");
    }

    /**
     * Resets the screen for the current payCurrency. It clears both amounts and the address, then
     * picks the logo, titles and step units. The protocol row is shown only in the non-BTC,
     * non-ETH case. Clearing the focused amount field also clears the other one, through the
     * watcher's empty-input path.
     */
    private void initChannel() {
        channelNameActv.setText(payCurrency);
        inputInAcet.setText("");
        inputPayAcet.setText("");
        clearAddress();
        chainLayout.setVisibility(View.GONE);
        if (payCurrency.toUpperCase().contains("BTC")) {
            amountPayTitleActv.setText(getString(R.string.s_pay_money_unit_group, "BTC"));
            chainLogoBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.btc_big);
            chainAddressTitleActv.setText(getString(R.string.s_personal_multiple_signature_address, "BTC"));
            usdMinUnit = "10";
            currencyMinUnit = "0.001";
        } else if (payCurrency.toUpperCase().contains("ETH")) {
            amountPayTitleActv.setText(getString(R.string.s_pay_money_unit_group, "ETH"));
            chainLogoBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.eth_big);
            chainAddressTitleActv.setText(getString(R.string.s_personal_multiple_signature_address, "ETH"));
            usdMinUnit = "10";
            // ETH steps the coin field by "1.00", so its buttons read "-1.00" and "+1.00".
            currencyMinUnit = "1.00";
        } else {
            amountPayTitleActv.setText(getString(R.string.s_pay_money_unit_group, "USDT"));
            chainLogoBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.usdt_big);
            chainLayout.setVisibility(View.VISIBLE);
            chainAddressTitleActv.setText(getString(R.string.s_personal_multiple_signature_address, "USDT-" + protocolName));
            usdMinUnit = "10";
            currencyMinUnit = "10";
        }
        // Button labels are built from the units just chosen, so each label always matches the
        // step its listener applies.
        subInActv.setText("-" + usdMinUnit);
        addInActv.setText("+" + usdMinUnit);
        subPayActv.setText("-" + currencyMinUnit);
        addPayActv.setText("+" + currencyMinUnit);
    }

    /**
     * Rebuilds one toggle per protocol and keeps the current protocol if it is still offered. With
     * duplicate values, protocolName takes the name of the last match.
     */
    private void initProtocol() {
        toggleView = new AppCompatTextView[protocolList.size()];
        chainNameLayout.removeAllViews();
        boolean isHas = false;
        for (int i = 0; i < protocolList.size(); i++) {
            if (protocol == protocolList.get(i).getValue()) {
                protocolName = protocolList.get(i).getName();
                isHas = true;
            }
            toggleView[i] = addView(protocolList.get(i).getName(), protocolList.get(i).getValue());
        }
        // If the held protocol is not offered, for example the initial 0 when the values are 1 and
        // 2, the first entry is selected. Its button is highlighted here because addView styled it
        // as unselected.
        if (!isHas) {
            protocol = protocolList.get(0).getValue();
            protocolName = protocolList.get(0).getName();
            toggleView[0].setBackgroundResource(R.drawable.recharge_btn_bg_red);
            toggleView[0].setTextColor(getAppColor(R.color.theme));
            // Padding is set again after the background, because setting a background resource can
            // replace the view's padding with the drawable's own.
            toggleView[0].setPadding(DensityUtil.dp2px(7), DensityUtil.dp2px(4), DensityUtil.dp2px(7), DensityUtil.dp2px(4));
        }
    }

    /**
     * Builds one equal-width toggle (weight 1, 10 dp left margin) and styles it as selected when
     * its value equals the current protocol.
     */
    private AppCompatTextView addView(final String name, final int value) {
        AppCompatTextView textView = new AppCompatTextView(mContext);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setText(name);
        textView.setGravity(Gravity.CENTER);
        if (protocol == value) {
            textView.setBackgroundResource(R.drawable.recharge_btn_bg_red);
            textView.setTextColor(getAppColor(R.color.theme));
        } else {
            textView.setBackgroundResource(R.drawable.recharge_btn_bg_gray);
            textView.setTextColor(getAppColor(R.color.text2));
        }
        chainNameLayout.addView(textView);
        // The layout params are read after addView, because LinearLayout assigns them when the
        // view is added.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.setMargins(DimenUtils.dpToPxInt(10), 0, 0, 0);
        layoutParams.weight = 1;
        textView.setLayoutParams(layoutParams);
        textView.setPadding(DensityUtil.dp2px(7), DensityUtil.dp2px(4), DensityUtil.dp2px(7), DensityUtil.dp2px(4));
        // Tapping the already selected protocol does nothing. Any other tap selects it, restyles
        // every toggle by index and requests the address for the same channel with the new
        // protocol.
        textView.setOnClickListener(v -> {
            if (protocol == value) {
                return;
            }
            protocol = value;
            protocolName = name;
            for (int i = 0; i < protocolList.size(); i++) {
                if (protocol == protocolList.get(i).getValue()) {
                    toggleView[i].setBackgroundResource(R.drawable.recharge_btn_bg_red);
                    toggleView[i].setTextColor(getAppColor(R.color.theme));
                } else {
                    toggleView[i].setBackgroundResource(R.drawable.recharge_btn_bg_gray);
                    toggleView[i].setTextColor(getAppColor(R.color.text2));
                }
                toggleView[i].setPadding(DensityUtil.dp2px(7), DensityUtil.dp2px(4), DensityUtil.dp2px(7), DensityUtil.dp2px(4));
            }
            // Only a USDT channel shows the protocol in the address title; BTC and ETH titles keep
            // their fixed currency name.
            if (payCurrency.toUpperCase().contains("USDT")) {
                chainAddressTitleActv.setText(getString(R.string.s_personal_multiple_signature_address, "USDT-" + protocolName));
            }
            getPresenter().requestBlockChain(payId, protocol);
        });
        return textView;
    }

    /**
     * On success, stores the address and draws it as a 250×250 QR code with the currency logo in
     * the centre. The same address is shown as text for copying.
     */
    public void showBlockChainEntity(BlockChainEntity blockChainEntity) {
        if (!blockChainEntity.isSuccess()) {
            showBlockChainError();
            return;
        }
        address = blockChainEntity.getData().getAddress();
        if (chainLogoBitmap == null) {
            initChannel();
        }
        chainBitmap = CodeCreator.createQRCode(address, 250, 250, chainLogoBitmap);
        chainAddressAciv.setImageBitmap(chainBitmap);
        chainAddressActv.setText(address);
    }

    /**
     * An address error leaves nothing to save or copy.
     */
    public void showBlockChainError() {
        clearAddress();
    }

    /**
     * Empties every piece of address state together: the null bitmap turns the save button into a
     * no-op, and the empty address does the same for copy.
     */
    private void clearAddress() {
        chainBitmap = null;
        address = "";
        chainAddressAciv.setImageBitmap(null);
        chainAddressActv.setText("");
    }
}
