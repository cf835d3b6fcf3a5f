/*
 * Drives a bank withdrawal screen where the user picks a payout channel, a receipt currency, an
 * amount, a saved bank card and any extra fields the channel asks for, then submits the order
 * through the presenter. refreshData starts a chain: the channel list response selects a channel
 * through changeChannel, which asks for that channel's page data and the user's bank list. The
 * page response sets limits, fees and extra fields and calls changeCurrency, which asks for the
 * exchange rate and the banks accepted for that currency. Responses land in the public show
 * methods and fill shared fields such as payId, currentCurrency, exchangeRate, availableBankList
 * and currentBank. Typing, focus and keyboard events recompute the estimate and the commit
 * button's state from those fields.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.R;
import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.manager.EdittextManager;
import com.melmero.advance.manager.PublicRequestManager;
import com.melmero.advance.manager.RefreshManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.model.entity.BankInfoEntity;
import com.melmero.advance.mvp.model.entity.ExchangerateEntity;
import com.melmero.advance.mvp.model.entity.GetWalletBankEntity;
import com.melmero.advance.mvp.model.entity.OnlineBankEntity;
import com.melmero.advance.mvp.model.entity.WalletrquestEntity;
import com.melmero.advance.mvp.model.entity.WithdrawPayOutChannelEntity;
import com.melmero.advance.mvp.model.entity.WithdrawPayOutChannelPageEntity;
import com.melmero.advance.mvp.presenter.WithdrawOnlineBankFragmentPresenter;
import com.melmero.advance.mvp.ui.activity.BankCardListActivity;
import com.melmero.advance.mvp.ui.activity.RechargeWithdrawTabActivity;
import com.melmero.advance.mvp.ui.activity.WithdrawSuccessActivity;
import com.melmero.advance.mvp.ui.adapter.AdditionalInfoListAdapter;
import com.melmero.advance.mvp.ui.adapter.WithdrawChannelListAdapter;
import com.melmero.advance.mvp.ui.dialog.AddAvailableBankDialog;
import com.melmero.advance.mvp.ui.dialog.CommonTypeEightDialog;
import com.melmero.advance.mvp.ui.dialog.CommonTypeSevenDialog;
import com.melmero.advance.mvp.ui.dialog.CommonTypeTenDialog;
import com.melmero.advance.mvp.ui.dialog.CommonTypeTwoDialog;
import com.melmero.advance.mvp.ui.dialog.NoSupportBankDialog;
import com.melmero.advance.mvp.ui.dialog.SupportBankDialog;
import com.melmero.advance.mvp.ui.dialog.WithdrawCurrencyListDialog;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.entity.BaseEntity;
import com.module.base.fragment.BaseFragment;
import com.module.common.rxbus.RxBus;
import com.module.common.util.ConvertUtil;
import com.module.common.util.EditUtils;
import com.module.common.util.ExactNumUtils;
import com.module.common.util.RegexUtils;
import com.module.common.view.ClearEditText;
import com.module.common.widget.refreshlayout.SmartRefreshLayout;
import com.module.common.widget.superview.SuperButton;
import com.module.mvp.factory.RequiresPresenter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The annotation sets the presenter type that getPresenter() returns; every request in this
 * fragment goes through it, and the public show methods below take the matching response entities.
 */
@RequiresPresenter(WithdrawOnlineBankFragmentPresenter.class)
public class WithdrawOnlineBankFragment extends BaseFragment<WithdrawOnlineBankFragmentPresenter> {

    protected RecyclerView selectorChannelRv;
    /**
     * Holds the channel rows and is told the selected payId so it can mark that row; it is
     * reloaded from each channel list response.
     */
    private WithdrawChannelListAdapter selectorChannelListAdapter;
    protected SmartRefreshLayout refreshLayout;
    protected NestedScrollView nestedscrollview;

    protected AppCompatTextView receiptCurrencyActv;
    protected AppCompatEditText amountAcet;
    protected AppCompatTextView amountAllActv;
    protected AppCompatTextView canWithdrawActv;
    protected AppCompatTextView channelActv, channelFeeActv, channelFeeTitleActv;
    protected AppCompatTextView exchangeRateTitleActv, exchangeRateActv, estimatedAmountTitleActv, estimatedAmountActv;
    protected AppCompatTextView bankCardAvailableActv, bankNameActv, bankCardActv, bankAccounNameActv, bankAddressActv, bankSwiftCodeActv;
    protected AppCompatImageView bankMoreInfoAciv;
    protected SuperButton switchBankCardSb;
    protected SuperButton addBankCardSb;
    protected Group bankCardInfoGroup, bankMoreInfoGroup;

    protected ConstraintLayout bankCardDefaultLayout;
    protected AppCompatTextView bankCardDefaultActv;

    protected AppCompatTextView additionalInfoTitleActv;
    protected RecyclerView additionalInfoRv;
    private AdditionalInfoListAdapter additionalInfoListAdapter;
    /**
     * Rebuilt after each channel page load from the content_acet field in each attached
     * additional-info row; at submit, index i of this list is paired with index i of addInfoList.
     */
    protected List<EditText> additionalInfoEditList = new ArrayList<>();

    protected SuperButton commitSb;

    protected AppCompatTextView notesTitleActv;
    protected AppCompatTextView notesActv;

    /**
     * Both values go into the arguments bundle, are read back in initViewCreated and are passed
     * unchanged to requestWithdrawPayOutChannel on every refresh.
     */
    public static WithdrawOnlineBankFragment newInstance(int payType, int currencyId) {
        WithdrawOnlineBankFragment fragment = new WithdrawOnlineBankFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("payType", payType);
        bundle.putInt("currencyId", currencyId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Both fall back to 0 when the fragment has no arguments.
     */
    private int payType;
    private int currencyId;
    /**
     * Registered in initViewCreated and started by the switch-card button; its callback replaces
     * currentBank with the bank chosen in BankCardListActivity.
     */
    private ActivityResultLauncher<Intent> launcher;
    /**
     * Id of the selected channel; empty means no channel, which keeps the commit button disabled
     * and makes submit show the loading toast.
     */
    private String payId = "";
    /**
     * Withdrawable balance as a decimal string, "0" until a page response arrives; the all-amount
     * link copies it into the amount field and submit rejects larger amounts.
     */
    private String canDrawAmount = "0";
    /**
     * Per-channel limits from the page response; an empty string skips that limit check at submit
     * and changes which hint the amount field shows.
     */
    private String mMinAmount = "", mMaxAmount = "";
    /**
     * Replaced by the response's own list when it has currencies; the picker opens only when it
     * holds more than one entry.
     */
    private List<WithdrawPayOutChannelPageEntity.DataBean.CurrencyBean> currencyList = new ArrayList<>();
    private String currentCurrency = "";
    /**
     * Empty means no usable rate, in which case calculateAmount shows the default text instead of
     * an estimate.
     */
    private String exchangeRate = "";
    /**
     * The fee rate and minimum fee only affect the estimate when payId is "7030".
     */
    private String channelFeeRate = "";
    private String channelMinFee = "0";
    private List<WithdrawPayOutChannelPageEntity.DataBean.AddInfoBean> addInfoList = new ArrayList<>();
    /**
     * Banks accepted for the current channel and currency; submit requires currentBank's bank name
     * to equal one of these names exactly.
     */
    private List<OnlineBankEntity.BankEntity> availableBankList = new ArrayList<>();
    private List<GetWalletBankEntity.DataBean.ListWiretransferInfoBean> bankList = new ArrayList<>();
    /**
     * Null means no card is chosen, which disables the commit button; changeBank must only run
     * while this is set.
     */
    private BankInfoEntity currentBank = null;

    protected View holderV;  //弹窗时塞进去突破底部滑动高度高度限制
    /**
     * keyBoardDefaultHeight keeps the last non-positive height reported, and keyBoardRealHeight
     * adds its magnitude to a shown keyboard's height: a stored default of -60 and a reported 700
     * give 760.
     */
    private int keyBoardDefaultHeight = 0, keyBoardRealHeight = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_withdraw_online_bank;
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        // The base class sets up the view before the arguments and widgets below are read.
        super.initViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            payType = getArguments().getInt("payType", 0);
            currencyId = getArguments().getInt("currencyId", 0);
        }

        // On RESULT_OK with a "data" extra, copies the chosen card's fields into a fresh
        // BankInfoEntity, replacing any current bank, and redraws the card rows through
        // changeBank; a cancelled pick leaves currentBank as it was.
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                if (result.getData() != null) {
                    GetWalletBankEntity.DataBean.ListWiretransferInfoBean data = (GetWalletBankEntity.DataBean.ListWiretransferInfoBean) result.getData().getSerializableExtra("data");
                    if (data != null) {
                        currentBank = new BankInfoEntity();
                        currentBank.setWalletbankid(data.getWalletbankId());
                        currentBank.setBankName(data.getBankTypeName());
                        currentBank.setBankAddress(data.getBankaddress());
                        currentBank.setBankNum(data.getBankAccount());
                        currentBank.setUserName(data.getFirstName());
                        currentBank.setSwiftCode(data.getSwiftCode());
                        changeBank();
                    }
                }
            }
        });

        refreshLayout = view.findViewById(R.id.refreshLayout);
        nestedscrollview = view.findViewById(R.id.nestedscrollview);
        selectorChannelRv = view.findViewById(R.id.selector_channel_rv);
        channelActv = view.findViewById(R.id.channel_actv);
        receiptCurrencyActv = view.findViewById(R.id.receipt_currency_actv);
        amountAcet = view.findViewById(R.id.amount_acet);
        amountAllActv = view.findViewById(R.id.amount_all_actv);
        canWithdrawActv = view.findViewById(R.id.can_withdraw_actv);
        exchangeRateTitleActv = view.findViewById(R.id.exchange_rate_title_actv);
        exchangeRateActv = view.findViewById(R.id.exchange_rate_actv);
        channelFeeTitleActv = view.findViewById(R.id.channel_fee_title_actv);
        channelFeeActv = view.findViewById(R.id.channel_fee_actv);
        estimatedAmountTitleActv = view.findViewById(R.id.estimated_amount_title_actv);
        estimatedAmountActv = view.findViewById(R.id.estimated_amount_actv);
        bankCardAvailableActv = view.findViewById(R.id.bank_card_available_actv);
        bankNameActv = view.findViewById(R.id.bank_name_actv);
        bankCardActv = view.findViewById(R.id.bank_card_actv);
        bankAccounNameActv = view.findViewById(R.id.bank_account_name_actv);
        bankAddressActv = view.findViewById(R.id.bank_address_actv);
        bankSwiftCodeActv = view.findViewById(R.id.bank_swift_code_actv);
        bankMoreInfoAciv = view.findViewById(R.id.bank_more_info_aciv);
        switchBankCardSb = view.findViewById(R.id.switch_bank_card_sb);
        addBankCardSb = view.findViewById(R.id.add_bank_card_sb);
        bankCardInfoGroup = view.findViewById(R.id.bank_card_info_group);
        bankMoreInfoGroup = view.findViewById(R.id.bank_more_info_group);
        bankCardDefaultLayout = view.findViewById(R.id.bank_card_default_layout);
        bankCardDefaultActv = view.findViewById(R.id.bank_card_default_actv);
        additionalInfoTitleActv = view.findViewById(R.id.additional_info_title_actv);
        additionalInfoRv = view.findViewById(R.id.additional_info_rv);
        commitSb = view.findViewById(R.id.commit_sb);
        notesTitleActv = view.findViewById(R.id.notes_title_actv);
        notesActv = view.findViewById(R.id.notes_actv);
        holderV = view.findViewById(R.id.holder_v);

        // Both card buttons use 14sp text for Chinese and 12sp for other languages.
        RefreshManager.transparentHeaderBg(mContext, refreshLayout);
        switchBankCardSb.setTextSize(SetManager.isZh() ? 14f : 12f);
        addBankCardSb.setTextSize(SetManager.isZh() ? 14f : 12f);

        // Pull-to-refresh re-requests the channel list and stops the spinner after a fixed 500 ms,
        // whether or not the responses have arrived.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            refreshData();
            refreshLayout.getLayout().postDelayed(refreshLayout::finishRefresh, 500);
        });

        //可用渠道
        selectorChannelListAdapter = new WithdrawChannelListAdapter();
        // changeChannel assigns the new payId, so the adapter must be given payId after that call
        // for the highlight to move to the tapped row.
        selectorChannelListAdapter.setOnItemClickListener((adapter, view12, position) -> {
            WithdrawPayOutChannelEntity.DataBean.ListBean item = selectorChannelListAdapter.getData().get(position);
            String selectPayId = item.getPayId();
            changeChannel(selectPayId);

            selectorChannelListAdapter.setPayId(payId);
            selectorChannelListAdapter.notifyDataSetChanged();
        });

        DefaultItemAnimator animator0 = new DefaultItemAnimator();
        animator0.setSupportsChangeAnimations(false);//取消图片闪烁
        selectorChannelRv.setItemAnimator(animator0);
        selectorChannelRv.setHasFixedSize(true);
        selectorChannelRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .color(getAppColor(R.color.transparent))
                .size(getDimensionPixelSize(R.dimen.d10_dip))
                .build());
        selectorChannelRv.setAdapter(selectorChannelListAdapter);

        //附加信息
        additionalInfoListAdapter = new AdditionalInfoListAdapter();

        DefaultItemAnimator animator = new DefaultItemAnimator();
        animator.setSupportsChangeAnimations(false);//取消图片闪烁
        additionalInfoRv.setItemAnimator(animator);
        additionalInfoRv.setHasFixedSize(true);
        additionalInfoRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .color(getAppColor(R.color.transparent))
                .size(getDimensionPixelSize(R.dimen.d20_dip))
                .build());
        additionalInfoRv.setAdapter(additionalInfoListAdapter);

        // The size watcher is added only when SetManager.isMs() is true; the bold watcher is added
        // for every language.
        if (SetManager.isMs()) {
            amountAcet.addTextChangedListener(EdittextManager.getSizeEditTextWatcher(amountAcet, 12, 16));
        }
        amountAcet.addTextChangedListener(EdittextManager.getBoldEditTextWatcher(amountAcet));
        // Normalises the typed amount, then recomputes the estimate and the commit state on each
        // change.
        amountAcet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Setting text inside the watcher re-enters it, so each correction returns early
                // and lets the nested call recompute; an empty field skips the checks and still
                // falls through to calculateAmount, which then shows the default text.
                if (!TextUtils.isEmpty(editable)) {
                    String temp = editable.toString();
                    // A lone "." becomes "0." so the value always has a leading digit.
                    if (temp.equals(".")) {
                        amountAcet.setText("0.");
                        EditUtils.setSelection(amountAcet);
                        return;
                    }
                    // A leading zero followed by anything but a dot collapses to "0": typing "05"
                    // leaves "0".
                    if (temp.startsWith("0") && temp.trim().length() > 1) {
                        if (temp.charAt(1) != '.') {
                            amountAcet.setText("0");
                            EditUtils.setSelection(amountAcet);
                            return;
                        }
                    }
                    if (temp.contains(".")) {//保留八位小数点
                        // Digits after the dot are cut to eight: "1.123456789" has length 11 and
                        // its dot at index 1, so 11-1-1 = 9 > 8 and substring(0, 10) keeps
                        // "1.12345678"; this branch does not return, so the recalculation below
                        // also runs after the nested one.
                        if ((temp.length() - 1 - temp.indexOf(".")) > 8) {
                            temp = temp.substring(0, temp.indexOf(".") + 8 + 1);
                            amountAcet.setText(temp);
                            EditUtils.setSelection(amountAcet);
                        }
                    }
                }
                calculateAmount();
                checkCommitStatus();
            }

        });

        // The picker only opens when there is a choice; a picked currency goes through
        // changeCurrency, which updates titles and requests the rate and banks again.
        receiptCurrencyActv.setOnClickListener(new ClickProxy(view1 -> {
            if (currencyList.size() > 1) {
                WithdrawCurrencyListDialog.create()
                        .setSelectCurrency(currentCurrency)
                        .setData(currencyList)
                        .setOnCurrencySelectListener(this::changeCurrency)
                        .showDialogFragment(mContext.getSupportFragmentManager());
            }
        }));

        // Setting the text fires the amount watcher, so the estimate and commit state follow the
        // full balance.
        amountAllActv.setOnClickListener(new ClickProxy(view1 -> amountAcet.setText(canDrawAmount)));

        bankCardAvailableActv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//下划线
        // Shows the banks accepted for the current channel and currency.
        bankCardAvailableActv.setOnClickListener(new ClickProxy(v -> SupportBankDialog.create().setBankList(availableBankList).showDialogFragment(mContext.getSupportFragmentManager())));

        bankMoreInfoAciv.setOnClickListener(new ClickProxy(v -> {
            if (bankMoreInfoGroup.getVisibility() == View.VISIBLE) {
                bankMoreInfoGroup.setVisibility(View.GONE);
                bankMoreInfoAciv.setImageResource(R.mipmap.icon_more_down);
            } else {
                bankMoreInfoGroup.setVisibility(View.VISIBLE);
                bankMoreInfoAciv.setImageResource(R.mipmap.icon_more_up);
            }
        }, 500));

        // Opens the saved-card list in selection mode; the result is handled by the launcher
        // callback registered above.
        switchBankCardSb.setOnClickListener(new ClickProxy(v -> BankCardListActivity.startForSelect(mContext, false, launcher)));

        // The add-card button and the default-layout text open the same dialog with the current
        // currency and accepted banks.
        addBankCardSb.setOnClickListener(new ClickProxy(v -> AddAvailableBankDialog.create().setCurrency(currentCurrency).setBankList(availableBankList).showDialogFragment(mContext.getSupportFragmentManager())));

        bankCardDefaultActv.setOnClickListener(new ClickProxy(v -> AddAvailableBankDialog.create().setCurrency(currentCurrency).setBankList(availableBankList).showDialogFragment(mContext.getSupportFragmentManager())));

        commitSb.setOnClickListener(new ClickProxy(v -> checkOnlineBankWithdraw()));

        // An "event_add_bank_card" event re-requests the user's bank list for the current channel;
        // showGetWalletBankEntity keeps a bank already in currentBank rather than switching to the
        // new one.
        RxBus.getDefault().subscribe(this, "tag_withdraw", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String tag) {
                if (TextUtils.equals(tag, "event_add_bank_card")) {
                    getPresenter().requestUserBankList(payId);
                }
            }
        });
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Reloads the whole chain each time the fragment becomes visible, so data changed on other
        // screens is picked up.
        refreshData();
    }

    @Override
    public void refreshData() {
        // The only request that starts the data chain; every other request in this fragment
        // follows from its response or from user input.
        getPresenter().requestWithdrawPayOutChannel(payType, currencyId);
    }

    /*****************************************************************************************************
     *********************************************common**************************************************
     *****************************************************************************************************/
    public void onKeyboardHeightChanged(int height) {
        // Positive heights mean the keyboard is shown, and heights above 1200 are ignored; other
        // heights are stored as the default offset and collapse the filler view. For a shown
        // keyboard the covered part of the focused field is computed and the filler below the form
        // is grown by that amount so the field can be scrolled above the keyboard. Example:
        // viewport 1500, scrollY 200, field bottom 1400 gives 300 visible below the field; a real
        // keyboard height of 760 leaves 460 covered.
        if (!isInited) {
            return;
        }

        if (height > 0) {
            if (height > 1200) {
                return;
            }

            // Uses the stored default offset so the result is the keyboard's full height on
            // screen.
            this.keyBoardRealHeight = height + Math.abs(keyBoardDefaultHeight);
            if (amountAcet.isFocused()) {
                int visibleHeight = nestedscrollview.getHeight() + nestedscrollview.getScrollY() - amountAcet.getBottom();
                int leftHeight = keyBoardRealHeight - visibleHeight;
                if (leftHeight > 0) {
                    ViewGroup.LayoutParams mLayoutParams = holderV.getLayoutParams();
                    // temp is the space between the commit button's bottom and the viewport's
                    // bottom; the filler takes that space plus the covered part, so content
                    // extends far enough to lift the field clear.
                    int temp = nestedscrollview.getHeight() + nestedscrollview.getScrollY() - commitSb.getBottom();
                    mLayoutParams.height = temp + leftHeight;
                    holderV.setLayoutParams(mLayoutParams);

                    // Delayed so the new filler height is laid out first; scrolling to the
                    // viewport height is clamped by NestedScrollView to its maximum scroll.
                    nestedscrollview.postDelayed(() -> nestedscrollview.scrollTo(0, nestedscrollview.getHeight()), 100);
                }
            } else {
                // When the amount field is not focused, a focused additional-info field is located
                // as the list's top plus its parent's bottom and handled by checkEdit.
                for (int i = 0; i < additionalInfoEditList.size(); i++) {
                    EditText edit = additionalInfoEditList.get(i);
                    if (edit.isFocused()) {
                        int top = additionalInfoRv.getTop();
                        View parent = (View) edit.getParent();
                        int bottom = parent.getBottom();
                        int location = top + bottom;
                        checkEdit(location);
                    }
                }
            }
        } else {
            // The filler is reset to zero height so no blank space stays below the form after the
            // keyboard closes.
            this.keyBoardDefaultHeight = height;
            ViewGroup.LayoutParams mLayoutParams = holderV.getLayoutParams();
            mLayoutParams.height = 0;
            holderV.setLayoutParams(mLayoutParams);
        }
    }

    /**
     * Same covered-height calculation as for the amount field, taking the field bottom from the
     * caller and measuring the filler from the notes text's bottom instead of the commit button's.
     */
    private void checkEdit(int top) {
        int visibleHeight = nestedscrollview.getHeight() + nestedscrollview.getScrollY() - top;
        int leftHeight = keyBoardRealHeight - visibleHeight;
        if (leftHeight > 0) {
            ViewGroup.LayoutParams mLayoutParams = holderV.getLayoutParams();
            int temp = nestedscrollview.getHeight() + nestedscrollview.getScrollY() - notesActv.getBottom();
            mLayoutParams.height = temp + leftHeight;
            holderV.setLayoutParams(mLayoutParams);

            nestedscrollview.postDelayed(() -> nestedscrollview.scrollTo(0, nestedscrollview.getHeight()), 100);
        }
    }

    /**
     * Runs the keyboard check when an additional field gains focus, so a field tapped while the
     * keyboard is already open is also scrolled into view.
     */
    private final View.OnFocusChangeListener additionalFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                int top = additionalInfoRv.getTop();
                View parent = (View) v.getParent();
                int bottom = parent.getBottom();
                int location = top + bottom;
                checkEdit(location);
            }
        }
    };

    /**
     * Shared by every additional-info field so that filling or clearing any of them updates the
     * commit button.
     */
    private final TextWatcher additionalTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            checkCommitStatus();
        }
    };

    /**
     * Enabled only with a channel, a non-empty amount, a chosen bank and every additional field
     * filled; with no additional fields the loop never runs and that condition stays true. Limits
     * and bank support are checked only when the button is clicked.
     */
    private void checkCommitStatus() {
        boolean enable = true;
        for (EditText edit : additionalInfoEditList) {
            enable = !TextUtils.isEmpty(edit.getText());
            if (!enable) {
                break;
            }
        }

        commitSb.setEnabled(!TextUtils.isEmpty(payId)
                && !TextUtils.isEmpty(amountAcet.getText())
                && currentBank != null
                && enable);
    }

    /*****************************************************************************************************
     *********************************************data渠道***************************************************
     *****************************************************************************************************/
    public void showWithdrawPayOutChannelEntity(WithdrawPayOutChannelEntity temp) {
        // A null response, a status of "-1" or an empty channel list each clear payId and the
        // adapter and hide the form; only the first two show a toast, and for "-1" the server's
        // message is used when present.
        if (temp == null) {
            payId = "";
            selectorChannelListAdapter.setNewData(null);
            refreshLayout.setVisibility(View.GONE);
            showToast(getString(R.string.s_network_error_go_setting));
            return;
        }
        if (temp.getStatus().equals("-1")) {
            payId = "";
            selectorChannelListAdapter.setNewData(null);
            refreshLayout.setVisibility(View.GONE);
            showToast(TextUtils.isEmpty(temp.getMessage())
                    ? getString(R.string.s_network_error_go_setting)
                    : temp.getMessage());
            return;
        }
        if ((temp.getData() == null)
                || (temp.getData().getList() == null)
                || (temp.getData().getList().size() == 0)) {
            payId = "";
            selectorChannelListAdapter.setNewData(null);
            refreshLayout.setVisibility(View.GONE);
            return;
        }

        refreshLayout.setVisibility(View.VISIBLE);
        List<WithdrawPayOutChannelEntity.DataBean.ListBean> list = temp.getData().getList();

        // Keeps the current channel while it is still offered, otherwise falls back to the first;
        // changeChannel runs every time so the page data is reloaded even when the channel is
        // unchanged.
        if (TextUtils.isEmpty(payId) || !isContain(list)) {
            String selectPayId = list.get(0).getPayId();
            changeChannel(selectPayId);
        } else {
            changeChannel(payId);
        }

        // A selectable list appears only for two or more channels; a single channel is shown as a
        // plain label.
        if (list.size() > 1) {
            selectorChannelRv.setVisibility(View.VISIBLE);
            channelActv.setVisibility(View.GONE);
            selectorChannelListAdapter.setPayId(payId);
            selectorChannelListAdapter.setNewData(list);
        } else {
            selectorChannelRv.setVisibility(View.GONE);
            channelActv.setVisibility(View.VISIBLE);
            channelActv.setText(list.get(0).getName());
        }
    }

    /**
     * Always requests the channel page, but requests the bank list only when the channel actually
     * changes, so a refresh on the same channel leaves the bank list request to other paths. The
     * exchange-rate row is hidden for payId "7030" and shown for every other channel.
     */
    private void changeChannel(String selectPayId) {
        //数据
        mContext.runOnUiThread(() -> getPresenter().requestWithdrawPayOutChannelPage(selectPayId));
        //收款银行
        if (!TextUtils.equals(payId, selectPayId)) {
            // payId is assigned before the bank list request so later responses and the commit
            // checks see the new channel.
            payId = selectPayId;
            mContext.runOnUiThread(() -> getPresenter().requestUserBankList(selectPayId));
        }

        if (TextUtils.equals(payId, "7030")) {
            exchangeRateTitleActv.setVisibility(View.GONE);
            exchangeRateActv.setVisibility(View.GONE);
        } else {
            exchangeRateTitleActv.setVisibility(View.VISIBLE);
            exchangeRateActv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes the currency into the label and the three titles, then asks for its rate and for the
     * banks accepted by the current channel in it; an empty currency sends neither request,
     * leaving exchangeRate at its previous value.
     */
    private void changeCurrency(String currency) {
        currentCurrency = currency;
        receiptCurrencyActv.setText(currency);

        exchangeRateTitleActv.setText(getString(R.string.s_exchange_rate_usd_s, currentCurrency));
        estimatedAmountTitleActv.setText(getString(R.string.s_estimated_amount_s, currentCurrency));
        channelFeeTitleActv.setText(getString(R.string.s_channel_fee_s, currentCurrency));

        //汇率
        if (!TextUtils.isEmpty(currentCurrency)) {
            getPresenter().requestExchangeRate(currentCurrency);
            getPresenter().requestWithdrawAvailableBank(payId, currency);
        }
    }

    /**
     * Linear search by exact payId equality; the caller has already handled an empty payId.
     */
    private boolean isContain(List<WithdrawPayOutChannelEntity.DataBean.ListBean> list) {
        for (WithdrawPayOutChannelEntity.DataBean.ListBean item : list) {
            if (payId.equals(item.getPayId())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Null responses or null data are ignored without any message; an unsuccessful response shows
     * its message and leaves the previous page state in place.
     */
    public void showWithdrawPayOutChannelPageEntity(WithdrawPayOutChannelPageEntity temp) {
        if (temp == null) {
            return;
        }
        if ((temp.getData() == null)) {
            return;
        }
        if (!temp.isSuccess()) {
            showToast(temp.getMessage());
            return;
        }
        WithdrawPayOutChannelPageEntity.DataBean data = temp.getData();

        // currentType is only the fallback: when the response lists currencies, the first entry's
        // value wins, so a currency picked earlier resets to the first on every page load.
        currentCurrency = ConvertUtil.formatString(data.getCurrentType());
        currencyList.clear();

        if (data.getCurrency() != null && !data.getCurrency().isEmpty()) {
            currencyList = data.getCurrency();
        }

        if (!currencyList.isEmpty()) {
            WithdrawPayOutChannelPageEntity.DataBean.CurrencyBean currencyBean = currencyList.get(0);
            currentCurrency = currencyBean.getValue();
        }

        mMinAmount = ConvertUtil.formatString(data.getMinWithdrawLimit());
        mMaxAmount = ConvertUtil.formatString(data.getMaxWithdrawLimit());
        // Falls back to "0" so the all-amount link and the submit comparison always have a number.
        canDrawAmount = ConvertUtil.formatString(data.getCanDrawAmount(), "0");

        // The arrow icon appears under the same more-than-one condition that lets the picker open.
        if (currencyList.size() <= 1) {
            receiptCurrencyActv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            receiptCurrencyActv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_jump2_gray, 0);
        }

        // Both limits give a range hint, a minimum alone gives a minimum hint, and otherwise the
        // hint is cleared.
        if (!TextUtils.isEmpty(mMinAmount) && !TextUtils.isEmpty(mMaxAmount)) {
            amountAcet.setHint(getString(R.string.s_withdraw_limit_s_s_usd, mMinAmount, mMaxAmount));
        } else if (!TextUtils.isEmpty(mMinAmount)) {
            amountAcet.setHint(getString(R.string.s_min_withdraw_usd, mMinAmount));
        } else {
            amountAcet.setHint("");
        }

        canWithdrawActv.setText(RegexUtils.subZeroAndDot(canDrawAmount));

        // Triggers the rate and accepted-bank requests for the resolved currency; the fee values
        // set just below are in place before the rate response reaches calculateAmount.
        changeCurrency(currentCurrency);

        channelFeeRate = ConvertUtil.formatString(data.getPayChannelWalletFeeRate());
        channelMinFee = ConvertUtil.formatString(data.getPayChannelMinWalletfee());

        // A null or empty list hides the title and leaves no rows, so no additional fields are
        // required at commit.
        addInfoList = data.getAddInfo();
        additionalInfoListAdapter.setNewData(addInfoList);
        if (addInfoList == null || addInfoList.isEmpty()) {
            additionalInfoTitleActv.setVisibility(View.GONE);
        } else {
            additionalInfoTitleActv.setVisibility(View.VISIBLE);
        }

        //提示
        if (data.getArrayTips() == null || data.getArrayTips().size() == 0 || TextUtils.isEmpty(data.getArrayTips().get(0).getTips())) {
            // Only the first tip is ever shown; INVISIBLE keeps the notes' space in the layout
            // while hiding it.
            notesTitleActv.setVisibility(View.INVISIBLE);
            notesActv.setVisibility(View.INVISIBLE);
            notesActv.setText("");
        } else {
            notesTitleActv.setVisibility(View.VISIBLE);
            notesActv.setVisibility(View.VISIBLE);

            // Tip text is rendered as HTML.
            notesActv.setText(Html.fromHtml(data.getArrayTips().get(0).getTips()));
            notesActv.setTextColor(getAppColor(R.color.text3));
        }

        //附加信息
        additionalInfoRv.post(() -> {
            // Posted so the rows for the new list exist before their fields are collected; only
            // children currently attached to the list are found. Each field is cleared and given
            // the shared focus and text listeners.
            additionalInfoEditList.clear();
            int count = additionalInfoRv.getChildCount();
            for (int i = 0; i < count; i++) {
                ViewGroup view = (ViewGroup) additionalInfoRv.getChildAt(i);
                ClearEditText edit = view.findViewById(R.id.content_acet);

                if (edit != null) {
                    edit.setText("");

                    additionalInfoEditList.add(edit);

                    edit.setOnFocusChangeListener(additionalFocusListener);
                    edit.addTextChangedListener(additionalTextWatcher);
                }
            }

            // Rechecked after the field list is rebuilt so the button reflects the new set of
            // required fields.
            checkCommitStatus();
        });
    }

    /*****************************************************************************************************
     *********************************************汇率换算***************************************************
     *****************************************************************************************************/
    private void calculateAmount() {
        // The estimate is rate times amount, rounded down to two decimals: rate 4.2 and amount
        // 10.555 give 44.331, shown as 44.33. For payId "7030" a fee of estimate times fee rate is
        // subtracted, raised to the minimum fee when lower and never leaving less than zero:
        // 100.00 at 0.01 gives 1.00, a minimum of 5 lifts it to 5, leaving 95.00.
        if (!TextUtils.isEmpty(amountAcet.getText()) && !TextUtils.isEmpty(exchangeRate)) {
            String temp = ExactNumUtils.mul(exchangeRate, amountAcet.getText().toString(), 2, BigDecimal.ROUND_DOWN);

            if (TextUtils.equals(payId, "7030")) {
                if (!TextUtils.isEmpty(channelFeeRate) && !TextUtils.isEmpty(channelMinFee)) {
                    String channelFee = ExactNumUtils.mul(temp, channelFeeRate, 2);
                    if (ExactNumUtils.compareResult(channelFee, channelMinFee) < 0) {
                        channelFee = channelMinFee;
                    }
                    channelFeeActv.setText(channelFee);
                    temp = ExactNumUtils.sub(temp, channelFee);
                    if (ExactNumUtils.compareResult(temp, "0") < 0) {
                        temp = "0";
                    }
                }
            }

            estimatedAmountActv.setText(temp);
        } else {
            // Without an amount or a rate, both the fee and the estimate show the default text.
            channelFeeActv.setText(R.string.s_default_text);
            estimatedAmountActv.setText(R.string.s_default_text);
        }
    }

    /**
     * Only the first rate in the response is used; a null response or an empty rate list clears
     * exchangeRate so later estimates fall back to the default text.
     */
    public void showExchangeRateEntity(ExchangerateEntity temp) {
        if (temp == null) {
            exchangeRate = "";
            exchangeRateActv.setText(R.string.s_default_text);
            estimatedAmountActv.setText(R.string.s_default_text);
            return;
        }
        if ((temp.getData() == null)
                || (temp.getData().getExchangeRates() == null)
                || (temp.getData().getExchangeRates().size() == 0)) {
            exchangeRate = "";
            exchangeRateActv.setText(R.string.s_default_text);
            estimatedAmountActv.setText(R.string.s_default_text);
            return;
        }

        exchangeRate = ConvertUtil.formatString(temp.getData().getExchangeRates().get(0).getExchangerate());
        exchangeRateActv.setText(exchangeRate);

        // Recomputed so an amount typed before the rate arrived gets its estimate.
        calculateAmount();
    }

    /*****************************************************************************************************
     *********************************************bankList***************************************************
     *****************************************************************************************************/
    public void showOnlineBank(BaseEntity<OnlineBankEntity> temp) {
        // Success replaces the list with the response's list; failure empties it, which makes any
        // chosen bank unsupported at submit.
        if (temp.isSuccess()) {
            availableBankList = temp.getData().getList();
        } else {
            availableBankList.clear();
        }
    }

    /*****************************************************************************************************
     *********************************************lastBankInfo***************************************************
     *****************************************************************************************************/
    public void showLastBankInfo(BaseEntity<BankInfoEntity> temp) {
        // A walletbankid of "0" counts as no saved bank, the same as a failed response. A found
        // bank is shown with its extra rows collapsed.
        if (temp.isSuccess() && !TextUtils.equals(temp.getData().getWalletbankid(), "0")) {
            currentBank = temp.getData();
            bankCardInfoGroup.setVisibility(View.VISIBLE);
            bankMoreInfoGroup.setVisibility(View.GONE);
            bankMoreInfoAciv.setImageResource(R.mipmap.icon_more_down);
            bankCardDefaultLayout.setVisibility(View.GONE);

            changeBank();
            checkCommitStatus();
        } else {
            showLastBankInfoError();
        }
    }

    /**
     * Clears the chosen bank, swaps the card rows for the add-card layout and disables commit.
     */
    public void showLastBankInfoError() {
        currentBank = null;
        bankCardInfoGroup.setVisibility(View.GONE);
        bankCardDefaultLayout.setVisibility(View.VISIBLE);
        checkCommitStatus();
    }

    public void showGetWalletBankEntity(GetWalletBankEntity temp) {
        // A failed or empty bank list clears the chosen bank and shows the add-card layout.
        if (!temp.isSuccess() || temp.getData().getListWiretransferInfo() == null || temp.getData().getListWiretransferInfo().isEmpty()) {
            currentBank = null;
            bankCardInfoGroup.setVisibility(View.GONE);
            bankCardDefaultLayout.setVisibility(View.VISIBLE);
            checkCommitStatus();
            return;
        }
        bankList = temp.getData().getListWiretransferInfo();
        // A bank already chosen, for example from the picker, is kept across list reloads.
        if (currentBank != null) {
            return;
        }

        GetWalletBankEntity.DataBean.ListWiretransferInfoBean bankBean = null;
        // The first card with isDefault 1 is chosen; with none marked, the first card in the list
        // is used.
        for (GetWalletBankEntity.DataBean.ListWiretransferInfoBean item : bankList) {
            if (item.getIsDefault() == 1) {
                bankBean = item;
                break;
            }
        }
        if (bankBean == null) {
            bankBean = temp.getData().getListWiretransferInfo().get(0);
        }

        currentBank = new BankInfoEntity();
        currentBank.setWalletbankid(bankBean.getWalletbankId());
        currentBank.setBankName(bankBean.getBankTypeName());
        currentBank.setBankAddress(bankBean.getBankaddress());
        currentBank.setBankNum(bankBean.getBankAccount());
        currentBank.setUserName(bankBean.getFirstName());
        currentBank.setSwiftCode(bankBean.getSwiftCode());

        bankCardInfoGroup.setVisibility(View.VISIBLE);
        bankMoreInfoGroup.setVisibility(View.GONE);
        bankMoreInfoAciv.setImageResource(R.mipmap.icon_more_down);
        bankCardDefaultLayout.setVisibility(View.GONE);

        changeBank();
        checkCommitStatus();
    }

    private void changeBank() {
        // Only writes text; it expects currentBank to be non-null and does not change visibility
        // or commit state.
        bankNameActv.setText(currentBank.getBankName());
        bankCardActv.setText(currentBank.getBankNum());
        bankAccounNameActv.setText(currentBank.getUserName());
        bankAddressActv.setText(currentBank.getBankAddress());
        bankSwiftCodeActv.setText(currentBank.getSwiftCode());
    }

    /*****************************************************************************************************
     *********************************************提交以及结果***************************************************
     *****************************************************************************************************/
    private void checkOnlineBankWithdraw() {
        // Checks run in order: data loaded, amount present, not above the balance, not below the
        // minimum, not above the maximum, bank accepted; the first failure shows its message and
        // stops. ExactNumUtils.compare(a, b) is used as an a-above-b test.
        if (TextUtils.isEmpty(payId) || TextUtils.isEmpty(currentCurrency)) {
            showToast(getString(R.string.s_the_data_get_loading_waiting));
            return;
        }

        String amount = amountAcet.getText().toString();
        if (TextUtils.isEmpty(amount)) {
            showToast(getString(R.string.s_please_input_amount));
            return;
        }
        if (!TextUtils.isEmpty(canDrawAmount) && ExactNumUtils.compare(amount, canDrawAmount)) {
            showToast(getString(R.string.more_enable_amount));
            return;
        }
        if (!TextUtils.isEmpty(mMinAmount) && ExactNumUtils.compare(mMinAmount, amount)) {
            // The currency in both limit messages is the fixed text "USD", not currentCurrency.
            showToast(getString(R.string.s_min_chain_withdraw_amount, String.valueOf(mMinAmount), "USD"));
            return;
        }
        if (!TextUtils.isEmpty(mMaxAmount) && ExactNumUtils.compare(amount, mMaxAmount)) {
            showToast(getString(R.string.s_max_chain_withdraw_amount, String.valueOf(mMaxAmount), "USD"));
            return;
        }
        // Relies on the commit button being enabled only while currentBank is set; the bank counts
        // as accepted only when its name matches an accepted bank's name exactly.
        boolean isBankSupport = false;
        for (OnlineBankEntity.BankEntity item : availableBankList) {
            String bankName = item.getName();
            if (TextUtils.equals(bankName, currentBank.getBankName())) {
                isBankSupport = true;
                break;
            }
        }
        if (!isBankSupport) {
            NoSupportBankDialog.create()
                    .setCurrency(currentCurrency)
                    .setBankList(availableBankList)
                    .showDialogFragment(mContext.getSupportFragmentManager());
            return;
        }

        // Builds a map from each AddInfoBean value to the text of the field at the same index,
        // then serialises it with Gson; a null addInfoList gives "{}", and a repeated key keeps
        // the later field's text.
        Map<String, String> infoMap = new HashMap<>();
        for (int i = 0; addInfoList != null && i < addInfoList.size(); i++) {
            EditText edit = additionalInfoEditList.get(i);
            infoMap.put(addInfoList.get(i).getValue(), edit.getText().toString());
        }
        String addInfo = NetWorkCfdManager.getGson().toJson(infoMap);

        boolean needMinTip = false;
        boolean needKycTip = false;
        String minKycText = "";
        // The tip flags and text come from the host only when it is a RechargeWithdrawTabActivity;
        // otherwise both flags stay false and the order is sent without a prompt.
        if (getActivity() != null && getActivity() instanceof RechargeWithdrawTabActivity) {
            needMinTip = ((RechargeWithdrawTabActivity) getActivity()).isJudgeHavePos();
            needKycTip = ((RechargeWithdrawTabActivity) getActivity()).isJudgeHaveCredit();
            minKycText = ((RechargeWithdrawTabActivity) getActivity()).getJudgeHavePosTips();
        }

        // With both flags the dialog offers only OK and never submits; with only the first flag,
        // the right button submits; with neither, the order is sent directly.
        if (needMinTip && needKycTip) {
            CommonTypeEightDialog.create()
                    .setTitle(getString(R.string.s_risk_warning))
                    .setDes(minKycText)
                    .setLeft(getString(R.string.s_ok))
                    .setOnBackClickListener((view, dialog) -> {
                        if (view.getId() == R.id.left_actv) {
                            dialog.dismiss();
                        }
                    })
                    .setmDialogWidthRate(0.75f)
                    .setmDialogHeightRate(0)
                    .setmDimAmount(0.5f)
                    .setmGravity(Gravity.CENTER)
                    .setmCancelOutside(true)
                    .showDialogFragment(getChildFragmentManager());
        } else if (needMinTip) {
            CommonTypeTwoDialog.create()
                    .setTitle(getString(R.string.s_risk_warning))
                    .setDes(minKycText)
                    .setLeft(getString(R.string.s_cancel))
                    .setRight(getString(R.string.s_go_on_withdraw))
                    .setOnBackClickListener((view, dialog) -> {
                        if (view.getId() == R.id.left_actv) {
                            dialog.dismiss();
                        } else if (view.getId() == R.id.right_actv) {
                            dialog.dismiss();
                            getPresenter().requestWithdrawOnlineBank(currentBank.getWalletbankid(),
                                    amount,
                                    currentCurrency,
                                    payId,
                                    addInfo);
                        }
                    })
                    .setmDialogWidthRate(0.75f)
                    .setmDialogHeightRate(0)
                    .setmDimAmount(0.5f)
                    .setmGravity(Gravity.CENTER)
                    .setmCancelOutside(true)
                    .showDialogFragment(getChildFragmentManager());
        } else {
            getPresenter().requestWithdrawOnlineBank(currentBank.getWalletbankid(),
                    amount,
                    currentCurrency,
                    payId,
                    addInfo);
        }
    }

    public void showBaseEntity(WalletrquestEntity temp) {
        // On success a dialog shows the server message, and its destruction opens
        // WithdrawSuccessActivity with an empty parameter map; on failure a dialog shows the
        // message and its right button opens customer service.
        if (temp.isSuccess()) {
            CommonTypeSevenDialog dialog = CommonTypeSevenDialog.create()
                    .setmCallback(new BaseDialogFragment.OnDialogCallback() {
                        @Override
                        public void onCreat(BaseDialogFragment dialogFragment, View convertView) {

                        }

                        @Override
                        public void onDestory(BaseDialogFragment dialogFragment) {
                            Map<String, String> params = new HashMap<>();
                            WithdrawSuccessActivity.start(mContext, params);
                        }
                    })
                    .setTitle(ConvertUtil.formatString(temp.getMessage()))
                    .setIconRes(R.mipmap.successful_transfer)
                    .setmDialogWidthRate(0.75f)
                    .setmDialogHeightRate(0)
                    .setmDimAmount(0.5f)
                    .setmGravity(Gravity.CENTER)
                    .setmCancelOutside(true);
            dialog.showDialogFragment(mContext.getSupportFragmentManager());
            // Posted on the amount field so it runs on the UI thread three seconds later; the
            // dialog is dismissed only if it is still showing, and the try block keeps a late
            // dismiss from propagating an exception.
            amountAcet.postDelayed(() -> {
                try {
                    if (dialog.isVisible() && !dialog.isRemoving()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 3000);

            // Clearing the amount fires the watcher, resetting the estimate and disabling commit
            // before the data is reloaded.
            amountAcet.setText("");
            refreshData();
        } else {
            CommonTypeTenDialog.create()
                    .setTitle(getString(R.string.s_withdraw_order_commit_failed))
                    .setDesc(ConvertUtil.formatString(temp.getMessage()))
                    .setIconRes(R.mipmap.fail_transfer)
                    .setLeft(getString(R.string.s_exit))
                    .setRight(getString(R.string.s_customer_service))
                    .setOnBackClickListener(new CommonTypeTenDialog.OnBackClickListener() {
                        @Override
                        public void onRightClick(CommonTypeTenDialog dialog) {
                            PublicRequestManager.toCustomServiceWeb(mContext);
                        }

                        @Override
                        public void onLeftClick(CommonTypeTenDialog dialog) {

                        }
                    })
                    .showDialogFragment(mContext.getSupportFragmentManager());
        }
    }

    public void showError() {
        // Shows the generic network message and leaves all screen state unchanged.
        showToast(getString(R.string.s_network_error_go_setting));
    }

}
