/*
 * Runs an on-chain withdrawal form. It loads the payout channels, then the selected channel's
 * limits, balance, exchange rate, fee and chain options, and submits a withdrawal after a
 * text-message code is entered. Requests go out through the presenter: start with code 166 for
 * channel data, start with code 30 with a currency key, and requestWalletRquestChain for the
 * withdrawal itself. The public show... methods take response entities and update the views. The
 * fields payId, payCurrency, protocol, protocolName, canDrawAmount, the min/max limits and
 * exchangeRate are shared. They are written by these responses and by user taps, and read when the
 * user submits.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;

import com.melmero.advance.R;
import com.melmero.advance.manager.EdittextManager;
import com.melmero.advance.manager.PublicRequestManager;
import com.melmero.advance.manager.RefreshManager;
import com.melmero.advance.mvp.model.entity.WalletAddressEntity;
import com.melmero.advance.mvp.model.entity.WithdrawPayOutChannelEntity;
import com.melmero.advance.mvp.model.entity.WithdrawPayOutChannelPageEntity;
import com.melmero.advance.mvp.presenter.WithdrawOnChainDetailFragmentPresenter;
import com.melmero.advance.mvp.ui.activity.RealNameAuthenticationActivity;
import com.melmero.advance.mvp.ui.activity.RealNameUploadHandActivity;
import com.melmero.advance.mvp.ui.activity.RechargeWithdrawTabActivity;
import com.melmero.advance.mvp.ui.activity.WithdrawSuccessActivity;
import com.melmero.advance.mvp.ui.activity.WithdrawalAddressManagementActivity;
import com.melmero.advance.mvp.ui.dialog.CommonTypeEightDialog;
import com.melmero.advance.mvp.ui.dialog.CommonTypeFiveDialog;
import com.melmero.advance.mvp.ui.dialog.CommonTypeTwoDialog;
import com.melmero.advance.mvp.ui.dialog.CurrencyAddressListDialog;
import com.melmero.advance.mvp.ui.dialog.CurrencyWithdrawListDialog;
import com.melmero.advance.mvp.ui.dialog.SmsSafetyVerifyDialog;
import com.melmero.advance.mvp.ui.dialog.WebviewDialog;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.entity.BaseEntity;
import com.module.base.fragment.BaseFragment;
import com.module.common.html.Html;
import com.module.common.util.ConvertUtil;
import com.module.common.util.DimenUtils;
import com.module.common.util.ExactNumUtils;
import com.module.common.util.RegexUtils;
import com.module.common.widget.refreshlayout.SmartRefreshLayout;
import com.module.common.widget.refreshlayout.api.RefreshLayout;
import com.module.common.widget.refreshlayout.listener.OnRefreshListener;
import com.module.common.widget.superview.SuperButton;
import com.module.mvp.factory.RequiresPresenter;
import com.module.mvp.rxpermissions2.RxPermissions;
import com.yzq.zxinglibrary.android.CaptureActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The annotation binds WithdrawOnChainDetailFragmentPresenter, which every getPresenter() call in
 * this class returns.
 */
@RequiresPresenter(WithdrawOnChainDetailFragmentPresenter.class)
public class WithdrawOnChainDetailFragment extends BaseFragment<WithdrawOnChainDetailFragmentPresenter> {
    /**
     * Both launchers are registered in initViewCreated before any click can fire them. A launcher
     * must be registered during fragment creation, not lazily inside a click handler.
     */
    private ActivityResultLauncher<Intent> scanQrCodeLauncher, addAddressLauncher;
    //    支付方式
    private int payType;

    //    币种分类id
    private int currencyId;

    //    支付方式id
    private String payId = "";

    //    当前支付方式名称
    private String payCurrency = "";


    /**
     * Holds the id of the saved address last picked from the address dialog. It is passed back
     * into that dialog as the current selection. An empty value means no saved address has been
     * picked, including when the address was typed in or scanned.
     */
    private String addressId = "";

    //    支付方式
    private List<WithdrawPayOutChannelEntity.DataBean.ListBean> currencyList = new ArrayList<>();

    /**
     * Each view is bound once in initViewCreated. Later callbacks such as
     * showWithdrawPayOutChannelPageEntity write into them, so those callbacks must not run before
     * the view is created.
     */
    private AppCompatTextView channelNameActv, chainNameTitleActv, canMentionAmountTitleActv, canMentionAmountActv,
            rateExchangeActv, feeActv, amountGoldTitleActv, allActv, withdrawalAddressTitleActv, buyAmountActv,
            notesTitleActv, notesActv;
    /**
     * A horizontal container that initUsdtStatus clears and refills with one tappable chip per
     * chain option. It is hidden for currency names containing BTC or ETH.
     */
    private LinearLayout chainNameActv;
    private AppCompatEditText inputInAcet, withdrawalAddressInAcet;
    private AppCompatImageView withdrawalAddressAciv, scanAciv;
    private SuperButton confirmSubmitSb;

    private NestedScrollView nestedscrollview;
    private SmartRefreshLayout refreshLayout;
    /**
     * An empty spacer below the notes. onKeyboardHeightChanged and checkAdressEdit grow it, so the
     * scroll view can scroll a focused field above the keyboard. It shrinks back to 0 when the
     * keyboard hides.
     */
    private View holderV;
    /**
     * Stays 0 until a protocol response either matches an option or makes initUsdtStatus fall back
     * to the first option. It is sent as a string with every withdrawal, including non-USDT ones.
     */
    private int protocol = 0;//链协议，传参用
    private String protocolName = "";//链协议名称
    /**
     * Starts with two empty slots, but initUsdtStatus replaces it with an array sized to the chain
     * option list. Index i must refer to the chip for option i, because chip clicks recolour the
     * chips by index.
     */
    private AppCompatTextView[] toggleView = new AppCompatTextView[2];
    // 最小提币金额
    private String mMinAmount = "0";
    // 最大提币金额
    private String mMaxAmount = "0";

    /**
     * A multiplier string used by calculateWithCurrency for the USD estimate. It stays "1" until a
     * response carries at least one exchange rate entry.
     */
    private String exchangeRate = "1";

    /**
     * The two values are read back in initViewCreated with a default of 0. A fragment made with
     * the constructor therefore requests payType 0 and currencyCategoryId 0.
     */
    public static WithdrawOnChainDetailFragment newInstance(int payType, int currencyId) {
        WithdrawOnChainDetailFragment fragment = new WithdrawOnChainDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("payType", payType);
        bundle.putInt("currencyId", currencyId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The available amount for the current currency or chain. The "all" button copies it into the
     * amount field, and submit rejects amounts that compare above it.
     */
    private String canDrawAmount = "0";//可提金额

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_withdraw_on_chain_detail;
    }

    /**
     * Binds views and wires listeners only. The first network request is made later in
     * initLazyInitView.
     */
    @Override
    protected void initViewCreated(View viewRoot, Bundle savedInstanceState) {
        super.initViewCreated(viewRoot, savedInstanceState);
        if (getArguments() != null) {
            payType = getArguments().getInt("payType", 0);
            currencyId = getArguments().getInt("currencyId", 0);
        }

        // On success the scanner's "codedContent" extra is put into the address field as is,
        // replacing any text there. A cancelled scan leaves the field unchanged.
        scanQrCodeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                if (result != null && result.getData() != null) {
                    String code = result.getData().getStringExtra("codedContent");
                    withdrawalAddressInAcet.setText(code);
                }
            }
        });

        // After the address management page returns OK, request 30 is sent again with the same
        // currency key used to open it: "USDT-" plus the chain name for USDT, or the bare currency
        // otherwise. If the result is not OK, nothing is sent.
        addAddressLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                if (payCurrency.equals("USDT")) {
                    getPresenter().start(30, payCurrency + "-" + protocolName, null, null, null);
                } else {
                    getPresenter().start(30, payCurrency, null, null, null);
                }
            }
        });
        channelNameActv = viewRoot.findViewById(R.id.channel_name_actv);
        chainNameTitleActv = viewRoot.findViewById(R.id.chain_name_title_actv);
        chainNameActv = viewRoot.findViewById(R.id.chain_name_actv);
        canMentionAmountTitleActv = viewRoot.findViewById(R.id.can_mention_amount_title_actv);
        canMentionAmountActv = viewRoot.findViewById(R.id.can_mention_amount_actv);
        rateExchangeActv = viewRoot.findViewById(R.id.rate_exchange_actv);
        feeActv = viewRoot.findViewById(R.id.fee_actv);
        amountGoldTitleActv = viewRoot.findViewById(R.id.amount_gold_title_actv);
        inputInAcet = viewRoot.findViewById(R.id.input_in_acet);
        allActv = viewRoot.findViewById(R.id.all_actv);
        withdrawalAddressTitleActv = viewRoot.findViewById(R.id.withdrawal_address_title_actv);
        withdrawalAddressInAcet = viewRoot.findViewById(R.id.full_address_acet);
        withdrawalAddressAciv = viewRoot.findViewById(R.id.withdrawal_address_aciv);
        scanAciv = viewRoot.findViewById(R.id.scan_aciv);
        buyAmountActv = viewRoot.findViewById(R.id.buy_amount_actv);

        confirmSubmitSb = viewRoot.findViewById(R.id.confirm_submit_sb);
        notesTitleActv = viewRoot.findViewById(R.id.notes_title_actv);
        notesActv = viewRoot.findViewById(R.id.notes_actv);

        nestedscrollview = viewRoot.findViewById(R.id.nestedscrollview);
        refreshLayout = viewRoot.findViewById(R.id.refreshLayout);
        holderV = viewRoot.findViewById(R.id.holder_v);
        // Pull-to-refresh reloads the channel data after a 500 ms delay. The refresh indicator is
        // closed right after the request is issued, not when the response arrives.
        RefreshManager.transparentHeaderBg(mContext, refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshData(false);
                        refreshLayout.finishRefresh();
                    }
                }, 500);
            }
        });

        // Both fields get the shared bold-text watcher. The amount field gets a second,
        // numeric-format watcher each time initCurrencyData runs.
        inputInAcet.addTextChangedListener(EdittextManager.getBoldEditTextWatcher(inputInAcet));
        withdrawalAddressInAcet.addTextChangedListener(EdittextManager.getBoldEditTextWatcher(withdrawalAddressInAcet));
        // Gaining focus makes the address field check at once whether the last known keyboard
        // height covers it. This does not wait for a new keyboard height event.
        withdrawalAddressInAcet.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    checkAdressEdit();
                }
            }
        });
        // Tapping the "amount available" title shows a web-content dialog built from the
        // "Withdraw_Introduce" link entry.
        canMentionAmountTitleActv.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Only the first entry of that map is used, and its value becomes the dialog
                    // body. A missing entry or a wrong type throws inside the try, so the dialog
                    // is not shown and the stack trace is printed.
                    Iterator iterator = ((Map) PublicRequestManager.getLinkMap().get("Withdraw_Introduce")).entrySet().iterator();
                    String des = "";
                    if (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        // The formatted key is computed and discarded; only the value below feeds
                        // the dialog.
                        ConvertUtil.formatString((String) entry.getKey());
                        des = ConvertUtil.formatString((String) entry.getValue());
                    }
                    WebviewDialog webviewDialog = WebviewDialog.create().setTitle(getString(R.string.s_amount_available)).setDes(
                            des).setLeft(getString(R.string.s_ok)).setOnBackClickListener(new WebviewDialog.OnBackClickListener() {
                        @Override
                        public void backClick(View v, WebviewDialog dialog) {
                            if (v.getId() == R.id.left_actv) {
                                dialog.dismiss();
                            }
                        }
                    }).setmDialogWidthRate(0.75f).setmDialogHeightRate(0).setmDimAmount(0.5f).setmGravity(Gravity.CENTER).setmCancelOutside(true);
                    webviewDialog.showDialogFragment(getChildFragmentManager());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }));

        scanAciv.setOnClickListener(new ClickProxy(view -> {
            // Every requested permission must be granted before the scanner opens (storage is
            // asked for only before Android 10). onNext receives the combined result, and a
            // denial does nothing, with no message.
            String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    ? new String[]{Manifest.permission.CAMERA}
                    : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            // The observer does nothing in onSubscribe, onError or onComplete. The scanner opens
            // only from onNext with a true result.
            new RxPermissions(mContext).request(permissions).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Boolean aBoolean) {
                    if (aBoolean) {
                        // 二维码扫码
                        Intent intent = new Intent(mContext, CaptureActivity.class);
                        scanQrCodeLauncher.launch(intent);
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });

        }));
        // Checks run in a fixed order, and the first failing check shows its toast and stops:
        // channel loaded, channel id set, amount entered, address entered, amount against the
        // available balance, the minimum and the maximum. Only then is the risk state read from
        // the host activity to choose a warning dialog or go straight to the code dialog.
        confirmSubmitSb.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断如果当前没有选币种
                if (TextUtils.isEmpty(payCurrency)) {
                    // payCurrency and payId stay empty until channel data has arrived. Both cases
                    // reuse the "loading, please wait" message.
                    showToast(getString(R.string.s_the_data_get_loading_waiting));
                    return;
                }
                // 判断如果当前没有选择现实哪些支付方式
                if (TextUtils.isEmpty(payId)) {
                    showToast(getString(R.string.s_the_data_get_loading_waiting));
                    return;
                }
                // The amount is sent as the raw field text. The text watcher has already cut it to
                // at most 8 decimal places and cleaned up leading zeros.
                String useAmount = inputInAcet.getText().toString();
                //输入信息
                if (TextUtils.isEmpty(useAmount)) {
                    showToast(getString(R.string.s_please_input_curreny_num));
                    return;
                }
                String address = withdrawalAddressInAcet.getText().toString();
                //钱包地址
                if (TextUtils.isEmpty(address)) {
                    showToast(getString(R.string.s_input_scan_address));
                    return;
                }
                // ExactNumUtils.compare is called with the amount first here and for the maximum,
                // but with the limit first for the minimum. A true result from any of these calls
                // blocks the submission. Each check is skipped when its limit string is empty.
                if (!TextUtils.isEmpty(canDrawAmount) && ExactNumUtils.compare(useAmount, canDrawAmount)) {
                    showToast(getString(R.string.s_chain_withdraw_can_not_more_than_max));
                    return;
                }
                if (!TextUtils.isEmpty(mMinAmount) && ExactNumUtils.compare(mMinAmount, useAmount)) {
                    showToast(getString(R.string.s_min_chain_withdraw_amount, String.valueOf(mMinAmount), payCurrency));
                    return;
                }

                if (!TextUtils.isEmpty(mMaxAmount) && ExactNumUtils.compare(useAmount, mMaxAmount)) {
                    showToast(getString(R.string.s_max_chain_withdraw_amount, String.valueOf(mMaxAmount), payCurrency));
                    return;
                }
                // The three risk values stay false and empty unless the host is a
                // RechargeWithdrawTabActivity. In that case the flow goes straight to the code
                // dialog.
                boolean jdugeIsPos = false;
                String judgePosTips = "";
                boolean jdugeIsCredit = false;
                if (getActivity() != null && getActivity() instanceof RechargeWithdrawTabActivity) {
                    // 获取到是否持有保证金
                    jdugeIsPos = ((RechargeWithdrawTabActivity) getActivity()).isJudgeHavePos();
                    // 获取到是否持有信用仓
                    jdugeIsCredit = ((RechargeWithdrawTabActivity) getActivity()).isJudgeHaveCredit();
                    // 风险警告提示tips
                    judgePosTips = ((RechargeWithdrawTabActivity) getActivity()).getJudgeHavePosTips();
                }


                // Three outcomes are possible. Margin plus credit position shows an OK-only
                // warning and cannot continue. Margin only shows Cancel or Continue, and Continue
                // opens the code dialog. No margin opens the code dialog directly.
                if (jdugeIsPos) {// 如果持有保证金的情况下
                    if (jdugeIsCredit) {// 如果同时持有保证金 和 信用仓 的情况下
                        // 只给 知道了 按钮点击
                        CommonTypeEightDialog typeEightDialog = CommonTypeEightDialog.create().setTitle(getString(R.string.s_risk_warning)).setDes(judgePosTips).setLeft(
                                getString(R.string.s_ok)).setOnBackClickListener(new CommonTypeEightDialog.OnBackClickListener() {
                            @Override
                            public void backClick(View v, CommonTypeEightDialog commonTypeEightDialog) {
                                if (v.getId() == R.id.left_actv) {
                                    commonTypeEightDialog.dismiss();
                                }
                            }
                        }).setmDialogWidthRate(0.75f).setmDialogHeightRate(0).setmDimAmount(0.5f).setmGravity(Gravity.CENTER).setmCancelOutside(true);
                        typeEightDialog.showDialogFragment(getChildFragmentManager());
                    } else {// 如果只持有保证金 但是 不持有信用仓的情况下
                        // 取消 和 继续提币
                        CommonTypeTwoDialog typeTwoDialog = CommonTypeTwoDialog.create().setTitle(getString(R.string.s_risk_warning)).setDes(judgePosTips).setLeft(
                                getString(R.string.s_cancel)).setRight(getString(R.string.s_go_on_withdraw)).setOnBackClickListener(new CommonTypeTwoDialog.OnBackClickListener() {
                            @Override
                            public void backClick(View v, CommonTypeTwoDialog commonTypeTwoDialog) {
                                if (v.getId() == R.id.left_actv) {
                                    commonTypeTwoDialog.dismiss();
                                } else if (v.getId() == R.id.right_actv) {
                                    commonTypeTwoDialog.dismiss();
                                    // The address and amount read at click time are passed on.
                                    // Later edits to the fields do not change what this dialog
                                    // submits.
                                    showSmsSafetyVerifyDialog(address, useAmount);
                                }
                            }
                        }).setmDialogWidthRate(0.75f).setmDialogHeightRate(0).setmDimAmount(0.5f).setmGravity(Gravity.CENTER).setmCancelOutside(true);
                        typeTwoDialog.showDialogFragment(getChildFragmentManager());
                    }
                } else {//如果不持有保证金的情况下 ，则，正常提币
                    showSmsSafetyVerifyDialog(address, useAmount);
                }
            }
        }));
    }

    @Override
    protected void initLazyInitView(Bundle savedInstanceState) {
        super.initLazyInitView(savedInstanceState);
        // The first channel request is made here, when the lazy-load hook runs, rather than when
        // the view is created.
        refreshData(false);
    }

    /**
     * keyBoardDefaultHeight keeps the last non-positive height reported, as a baseline.
     * keyBoardRealHeight is the positive height plus the absolute value of that baseline, and
     * checkAdressEdit reuses it.
     */
    private int keyBoardDefaultHeight = 0;
    private int keyBoardRealHeight = 0;

    /**
     * Does nothing until the base class flag isInited is set, because it reads views bound in
     * initViewCreated. A positive height means the keyboard is shown. Zero or below is stored as
     * the baseline and collapses the spacer.
     */
    public void onKeyboardHeightChanged(int height) {
        if (!isInited) {
            return;
        }
        if (height > 0) {// 如果键盘弹出了
            // Example: a baseline of -40 and a reported height of 700 give a keyboard height of
            // 740 for the overlap maths.
            keyBoardRealHeight = height + Math.abs(keyBoardDefaultHeight);
            if (inputInAcet.isFocused()) {// 如果 输入提币数量 输入框获得了焦点
                // The visible bottom edge, scroll height plus scrollY, minus the field's bottom is
                // the free space under the field. Subtracting that from the keyboard height gives
                // how many pixels the keyboard covers.
                int diff = nestedscrollview.getHeight() + nestedscrollview.getScrollY() - inputInAcet.getBottom();
                diff = keyBoardRealHeight - diff;
                if (diff > 0) {
                    ViewGroup.LayoutParams layoutParams = holderV.getLayoutParams();
                    // Example: a scroll view 1000 high at scrollY 0, field bottom 700, keyboard
                    // 500 gives free space 300 and overlap 200. With notes bottom at 1100, the
                    // spacer becomes 1000 - 1100 + 200 = 100.
                    layoutParams.height = nestedscrollview.getHeight() + nestedscrollview.getScrollY() - notesActv.getBottom() + diff;
                    holderV.setLayoutParams(layoutParams);
                    // The scroll is posted with a 100 ms delay so the new spacer height is laid
                    // out before the view is scrolled toward its end.
                    nestedscrollview.postDelayed(() -> {
                        nestedscrollview.scrollTo(0, nestedscrollview.getHeight());
                    }, 100);
                }
            } else if (withdrawalAddressInAcet.isFocused()) {// 如果 钱包地址输入框
                checkAdressEdit();
            }
        } else {// 如果键盘隐藏了
            // Storing the non-positive height here changes the offset added to the next positive
            // height in the branch above.
            keyBoardDefaultHeight = height;
            ViewGroup.LayoutParams layoutParams = holderV.getLayoutParams();
            layoutParams.height = 0;
            holderV.setLayoutParams(layoutParams);
        }

    }

    /**
     * Applies the same overlap maths as the amount branch of onKeyboardHeightChanged, measured
     * against the address field. It uses the last stored keyboardRealHeight, which is 0 before any
     * keyboard event, so no spacer is added then.
     */
    private void checkAdressEdit() {
        int diff = nestedscrollview.getHeight() + nestedscrollview.getScrollY() - withdrawalAddressInAcet.getBottom();
        diff = keyBoardRealHeight - diff;
        if (diff > 0) {
            ViewGroup.LayoutParams layoutParams = holderV.getLayoutParams();
            layoutParams.height = nestedscrollview.getHeight() + nestedscrollview.getScrollY() - notesActv.getBottom() + diff;
            holderV.setLayoutParams(layoutParams);
            nestedscrollview.postDelayed(() -> {
                nestedscrollview.scrollTo(0, nestedscrollview.getHeight());
            }, 100);
        }
    }

    /**
     * The public no-argument form always requests with the flag false.
     */
    @Override
    public void refreshData() {
        refreshData(false);
    }

    /**
     * 请求提币渠道数据
     */
    private void refreshData(boolean isInit) {
        // The request is keyed only by the payType and currencyCategoryId from the arguments. The
        // boolean is passed through to the presenter unchanged.
        Map<String, Object> aMap = new HashMap<>();
        aMap.put("payType", payType);
        aMap.put("currencyCategoryId", currencyId);
        // Every channel request uses code 166. The flag is true after a channel pick or chain tap,
        // and false on first load, pull-to-refresh and after a withdrawal or status 205.
        getPresenter().start(166, aMap, isInit, null, null);
    }

    /**
     * Kept in a field so showBaseEntity can close it when the withdrawal result arrives.
     */
    private SmsSafetyVerifyDialog smsSafetyVerifyDialog;

    /**
     * 弹出短信验证码弹窗
     */
    private void showSmsSafetyVerifyDialog(String address, String useAmount) {
        // Only the submit button sends the request. payCurrency, payId and protocol are read when
        // the button is pressed, so a chain change made while the dialog is open would change what
        // is sent.
        smsSafetyVerifyDialog = SmsSafetyVerifyDialog.create().setOnBackClickListener(new SmsSafetyVerifyDialog.OnBackClickListener() {
            @Override
            public void backClick(View v, String code, SmsSafetyVerifyDialog dialog) {
                if (v.getId() == R.id.submit_sb) {
                    getPresenter().requestWalletRquestChain(address, useAmount, payCurrency, payId, code, protocol + "");
                }
            }
        }).setmDialogWidthRate(0.75f).setmDialogHeightRate(0).setmDimAmount(0.5f).setmGravity(Gravity.CENTER).setmCancelOutside(false);
        // The dialog cannot be dismissed by back press or an outside tap. It closes only through
        // showBaseEntity or the dialog's own controls.
        smsSafetyVerifyDialog.setCancelable(false);
        smsSafetyVerifyDialog.showDialogFragment(getChildFragmentManager());
    }

    /**
     * Returns payId in every path. On a null response or status "-1", the list is cleared and the
     * whole refresh layout is hidden, and payId keeps its previous value. Any other status shows
     * the layout and replaces currencyList, leaving it empty when data or its list is null or
     * empty.
     */
    public String showWithdrawPayOutChannelEntity(WithdrawPayOutChannelEntity withdrawPayOutChannelEntity) {
        if (withdrawPayOutChannelEntity == null) {
            currencyList.clear();
            refreshLayout.setVisibility(View.GONE);
            showToast(getString(R.string.s_network_error_go_setting));
            return payId;
        } else {
            // A "-1" status shows the server message, or the network-error text when that message
            // is empty.
            if (withdrawPayOutChannelEntity.getStatus().equals("-1")) {
                currencyList.clear();
                refreshLayout.setVisibility(View.GONE);
                String message = TextUtils.isEmpty(withdrawPayOutChannelEntity.getMessage()) ? getString(R.string.s_network_error_go_setting) : withdrawPayOutChannelEntity.getMessage();
                showToast(message);
                return payId;
            } else {
                refreshLayout.setVisibility(View.VISIBLE);
                if (withdrawPayOutChannelEntity.getData() == null) {
                    currencyList.clear();
                } else if (withdrawPayOutChannelEntity.getData().getList() == null) {
                    currencyList.clear();
                } else if (withdrawPayOutChannelEntity.getData().getList().size() == 0) {
                    currencyList.clear();
                } else {
                    currencyList.clear();
                    currencyList.addAll(withdrawPayOutChannelEntity.getData().getList());
                }
                // currencyList itself is passed, so the channel dialog later shows this same list
                // as it stands when opened.
                currencyChangeState(currencyList);
            }
        }
        return payId;
    }

    /**
     * Returns false and clears the channel label, its click handler and arrow when the list is
     * empty; otherwise returns true. It ensures payId names an entry in the list, falling back to
     * the first entry. The picker arrow and dialog are added only when there is more than one
     * channel.
     */
    private boolean currencyChangeState(List<WithdrawPayOutChannelEntity.DataBean.ListBean> mData) {
        if (mData.size() == 0) {
            channelNameActv.setText("");
            channelNameActv.setOnClickListener(null);
            channelNameActv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            return false;
        }
        if (TextUtils.isEmpty(payId)) {
            payId = ConvertUtil.formatString(mData.get(0).getPayId());
        }
        // A payId kept from earlier that is no longer in the new list is replaced by the first
        // entry's id, so submit never sends a stale channel.
        if (!isContain(mData)) {
            payId = ConvertUtil.formatString(mData.get(0).getPayId());
        }
        // With one channel the arrow is removed but any click handler set while there were more
        // channels stays on the label.
        if (mData.size() > 1) {
            channelNameActv.setCompoundDrawablesWithIntrinsicBounds(null, null, getAppDrawable(R.mipmap.icon_jump2_gray), null);
            channelNameActv.setOnClickListener(new ClickProxy(view -> {
                CurrencyWithdrawListDialog currencyListDialog = CurrencyWithdrawListDialog.create().setPayId(payId).setmData(mData).setOnBackCurrencyType(
                        new CurrencyWithdrawListDialog.OnBackCurrencyType() {
                            @Override
                            public void backData(String data, String payId) {
                                // The chosen id is stored before the reload, so the next channel
                                // response keeps it if it is still present in the list.
                                WithdrawOnChainDetailFragment.this.payId = payId;
                                refreshData(true);
                            }
                        }).setmDialogWidthRate(1f).setmDialogHeightRate(0).setmDimAmount(0.5f).setmGravity(Gravity.BOTTOM).setmCancelOutside(true);
                currencyListDialog.showDialogFragment(getChildFragmentManager());
            }));
        } else {
            channelNameActv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        return true;
    }

    /**
     * Returns true on the first entry whose getPayId() equals the current payId through
     * String.equals, and false when none matches or the list is empty.
     */
    private boolean isContain(List<WithdrawPayOutChannelEntity.DataBean.ListBean> mData) {
        boolean found = false;
        for (WithdrawPayOutChannelEntity.DataBean.ListBean listBean : mData) {
            if (payId.equals(listBean.getPayId())) {
                return !found;
            }
        }
        return found;
    }

    /**
     * Returns an empty string for a null response or data, and always when isRefresh is false.
     * Otherwise returns "USDT-" plus protocolName for USDT, or the bare currency. That is the same
     * key format sent with request 30. Currency, limits, the amount hint and exchange rate are
     * updated in both modes.
     */
    public String showWithdrawPayOutChannelPageEntity(WithdrawPayOutChannelPageEntity withdrawPayOutChannelPageEntity,
                                                      boolean isRefresh) {
        if (withdrawPayOutChannelPageEntity == null) {
            return "";
        }

        if (withdrawPayOutChannelPageEntity.getData() == null) {
            return "";
        }
        // payCurrency is overwritten by every response. Submit, hints and the titles set in
        // initCurrencyData all read this value.
        payCurrency = ConvertUtil.formatString(withdrawPayOutChannelPageEntity.getData().getCurrentType());
        mMinAmount = ConvertUtil.formatString(withdrawPayOutChannelPageEntity.getData().getMinWithdrawLimit(), "0");
        mMaxAmount = ConvertUtil.formatString(withdrawPayOutChannelPageEntity.getData().getMaxWithdrawLimit(), "0");
        // Hint choice: both limits present gives a min-max hint, only the minimum gives a minimum
        // hint, otherwise the generic prompt is used. With the "0" fallbacks both values are
        // normally non-empty.
        if (TextUtils.isEmpty(mMinAmount) || TextUtils.isEmpty(mMaxAmount)) {
            if (!TextUtils.isEmpty(mMinAmount)) {
                inputInAcet.setHint(getString(R.string.s_min_s_s, mMinAmount, payCurrency));
            } else {
                inputInAcet.setHint(getString(R.string.s_please_enter));
            }
        } else {
            inputInAcet.setHint(getString(R.string.s_single_limit_s_s_s, mMinAmount, mMaxAmount, payCurrency));
        }

        // Only the first exchange rate entry is used. Without one, exchangeRate and the rate label
        // keep their earlier values.
        if (withdrawPayOutChannelPageEntity.getData().getExchangeRateInfo() != null && withdrawPayOutChannelPageEntity.getData().getExchangeRateInfo().size() > 0) {
            exchangeRate = ConvertUtil.formatString(withdrawPayOutChannelPageEntity.getData().getExchangeRateInfo().get(0).getExchangeRate(), "1");
            rateExchangeActv.setText("1" + payCurrency + "≈$" + RegexUtils.subZeroAndDot(exchangeRate));//汇率
        }

        // When isRefresh is false, only the USD estimate and the available amount are updated.
        // Typed input, chain chips, fee and notes stay as they are.
        if (!isRefresh) {
            calculateWithCurrency(inputInAcet.getText().toString());
            // For USDT with chain options, the list is stored and only the available amount of the
            // option matching protocol is taken. If none matches, canDrawAmount and its label keep
            // their old values.
            if (withdrawPayOutChannelPageEntity.getData().getProtocol() != null && withdrawPayOutChannelPageEntity.getData().getProtocol().size() > 0 && TextUtils.equals(payCurrency, "USDT")) {
                protocolNameList = withdrawPayOutChannelPageEntity.getData().getProtocol();
                for (int i = 0; i < protocolNameList.size(); i++) {
                    if (protocol == protocolNameList.get(i).getValue()) {
                        canDrawAmount = ConvertUtil.formatString(protocolNameList.get(i).getCanDrawAmount(), "0");
                        canMentionAmountActv.setText(canDrawAmount + " USDT");
                        // Returning here skips the currency-key return at the end, so this mode
                        // always yields an empty string.
                        return "";
                    }
                }
                return "";
            } else {
                // For currencies without chain options, the top-level available amount is used and
                // labelled with the response's currency name.
                canDrawAmount = ConvertUtil.formatString(withdrawPayOutChannelPageEntity.getData().getCanDrawAmount(), "0");
                canMentionAmountActv.setText(canDrawAmount + " " + withdrawPayOutChannelPageEntity.getData().getCurrentType());//可提金额
                return "";
            }
        } else {
            // When isRefresh is true, USDT with options rebuilds the chips, which also sets the
            // available amount and the fee. Other currencies take both from the top-level data.
            // initCurrencyData then resets the form.
            if (withdrawPayOutChannelPageEntity.getData().getProtocol() != null && withdrawPayOutChannelPageEntity.getData().getProtocol().size() > 0 && TextUtils.equals(payCurrency, "USDT")) {
                initUsdtStatus(withdrawPayOutChannelPageEntity.getData().getProtocol());
            } else {
                canDrawAmount = ConvertUtil.formatString(withdrawPayOutChannelPageEntity.getData().getCanDrawAmount(), "0");
                canMentionAmountActv.setText(canDrawAmount + " " + withdrawPayOutChannelPageEntity.getData().getCurrentType());//可提金额
                feeActv.setText(ConvertUtil.formatString(withdrawPayOutChannelPageEntity.getData().getWalletfee()) + " USD");//手续费
            }
            initCurrencyData();
            // Only the first tip is shown, rendered as HTML. Without tips, or when the first tip
            // is empty, both note views become INVISIBLE, so they still take up their layout
            // space.
            if (withdrawPayOutChannelPageEntity.getData().getArrayTips() == null || withdrawPayOutChannelPageEntity.getData().getArrayTips().size() == 0) {
                notesTitleActv.setVisibility(View.INVISIBLE);
                notesActv.setVisibility(View.INVISIBLE);
                notesActv.setText("");
            } else {
                if (TextUtils.isEmpty(withdrawPayOutChannelPageEntity.getData().getArrayTips().get(0).getTips())) {
                    notesTitleActv.setVisibility(View.INVISIBLE);
                    notesActv.setVisibility(View.INVISIBLE);
                    notesActv.setText("");
                } else {
                    notesTitleActv.setVisibility(View.VISIBLE);
                    notesActv.setVisibility(View.VISIBLE);
                    notesActv.setText(Html.fromHtml(withdrawPayOutChannelPageEntity.getData().getArrayTips().get(0).getTips()));
                    notesActv.setTextColor(getAppColor(R.color.text3));
                }
            }
        }


        // protocolName is whatever initUsdtStatus or a chip tap set last. It is empty before any
        // chain is chosen.
        if (payCurrency.equals("USDT")) {
            return payCurrency + "-" + protocolName;
        } else {
            return payCurrency;
        }
    }

    /**
     * Set in both modes of the page response and by initUsdtStatus. It is the list of chain
     * options currently shown.
     */
    private List<WithdrawPayOutChannelPageEntity.DataBean.ProtocolBean> protocolNameList;

    /**
     * Requires a non-empty list, because the fallback indexes element 0; its only caller checks
     * the size first. It rebuilds one chip per option in list order, matching the toggleView
     * indexes. If the current protocol is missing, it selects the first option and takes that
     * option's amount and fee.
     */
    private void initUsdtStatus(List<WithdrawPayOutChannelPageEntity.DataBean.ProtocolBean> mData) {

        // A new array is made on every rebuild so its length matches the new option count. Chip
        // clicks index it by list position.
        toggleView = new AppCompatTextView[mData.size()];
        protocolNameList = mData;
        chainNameActv.removeAllViews();
        boolean isExist = false;
        for (int i = 0; i < protocolNameList.size(); i++) {
            if (protocol == (protocolNameList.get(i).getValue())) {
                protocolName = protocolNameList.get(i).getName();
                isExist = true;
            }
            toggleView[i] = addView(chainNameActv, protocolNameList.get(i), protocolNameList);
        }
        // Example: with protocol still 0 and option values 1 and 2, nothing matches, so protocol
        // becomes 1 and the first chip is highlighted here. addView had drawn it grey.
        if (!isExist) {
            protocol = protocolNameList.get(0).getValue();
            protocolName = protocolNameList.get(0).getName();
            toggleView[0].setBackgroundResource(R.drawable.recharge_btn_bg_red);
            toggleView[0].setTextColor(getAppColor(R.color.theme));
            // Padding is re-applied after the background change, because setting a background
            // drawable can replace the view's padding with the drawable's own.
            toggleView[0].setPadding(DimenUtils.dpToPxInt(7), DimenUtils.dpToPxInt(4), DimenUtils.dpToPxInt(7),
                    DimenUtils.dpToPxInt(4));
            canDrawAmount = ConvertUtil.formatString(protocolNameList.get(0).getCanDrawAmount(), "0");
            canMentionAmountActv.setText(canDrawAmount + " USDT");
            feeActv.setText(ConvertUtil.formatString(protocolNameList.get(0).getFee()) + " USD");
        }

    }

    /** 添加链协议选项 */
    private AppCompatTextView addView(LinearLayout lineLayout, WithdrawPayOutChannelPageEntity.DataBean.ProtocolBean currentProtocol,
                                      List<WithdrawPayOutChannelPageEntity.DataBean.ProtocolBean> mProtocolName) {
        // Builds one chip for the given option, adds it to the container and returns it for
        // storage in toggleView. A chip matching the current protocol is drawn selected and also
        // writes the available amount and fee labels.
        AppCompatTextView view = new AppCompatTextView(mContext);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setText(currentProtocol.getName());
        view.setGravity(Gravity.CENTER);
        // When several options share the current value, each one overwrites the amount and fee
        // labels, so the last one wins.
        if (protocol == (currentProtocol.getValue())) {
            view.setBackgroundResource(R.drawable.recharge_btn_bg_red);
            view.setTextColor(getAppColor(R.color.theme));
            canDrawAmount = ConvertUtil.formatString(currentProtocol.getCanDrawAmount(), "0");
            canMentionAmountActv.setText(canDrawAmount + " USDT");
            feeActv.setText(ConvertUtil.formatString(currentProtocol.getFee()) + " USD");
        } else {
            view.setBackgroundResource(R.drawable.recharge_btn_bg_gray);
            view.setTextColor(getAppColor(R.color.text2));
        }
        // The chip must be added before its layout params are read. Adding it to the LinearLayout
        // gives it LinearLayout.LayoutParams, which makes the cast below valid.
        lineLayout.addView(view);
        // Weight 1 with a 10dp left margin lets all chips share the row's width equally.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.setMargins(DimenUtils.dpToPxInt(10), 0, 0, 0);
        layoutParams.weight = 1;
        view.setLayoutParams(layoutParams);
        view.setPadding(DimenUtils.dpToPxInt(7), DimenUtils.dpToPxInt(4), DimenUtils.dpToPxInt(7),
                DimenUtils.dpToPxInt(4));
        // 给 view 设置点击监听 事件
        view.setOnClickListener(view1 -> {
            // A tap stores this option's value and name, recolours every chip by list index,
            // updates the amount and fee labels, and reloads with the flag true. It uses the list
            // passed in when the chip was built.
            protocol = currentProtocol.getValue();
            protocolName = currentProtocol.getName();
            for (int i = 0; i < mProtocolName.size(); i++) {
                if (protocol == (mProtocolName.get(i).getValue())) {
                    toggleView[i].setBackgroundResource(R.drawable.recharge_btn_bg_red);
                    toggleView[i].setTextColor(getAppColor(R.color.theme));
                    canDrawAmount = ConvertUtil.formatString(mProtocolName.get(i).getCanDrawAmount(), "0");
                    canMentionAmountActv.setText(canDrawAmount + " USDT");
                    feeActv.setText(ConvertUtil.formatString(mProtocolName.get(i).getFee()) + " USD");
                } else {
                    toggleView[i].setBackgroundResource(R.drawable.recharge_btn_bg_gray);
                    toggleView[i].setTextColor(getAppColor(R.color.text2));
                }
                // Padding is set on every chip after its background changes, for the same reason
                // as in initUsdtStatus.
                toggleView[i].setPadding(DimenUtils.dpToPxInt(7), DimenUtils.dpToPxInt(4), DimenUtils.dpToPxInt(7),
                        DimenUtils.dpToPxInt(4));
            }
            // 刷新数据
            refreshData(true);
        });

        return view;
    }

    /**
     * Resets the form for the current payCurrency: it clears the amount and address, retitles the
     * labels and shows or hides the chain row. It also sets the "all" button and adds a new
     * numeric watcher to the amount field on each call.
     */
    private void initCurrencyData() {
        channelNameActv.setText(ConvertUtil.formatString(payCurrency));//支付方式
        inputInAcet.setText("");
        withdrawalAddressInAcet.setText("");
        amountGoldTitleActv.setText(getString(R.string.s_withdrawal_num_usdt, payCurrency));
        withdrawalAddressTitleActv.setText(getString(R.string.s_withdrawal_address_s, payCurrency));
        // Any currency name containing BTC or ETH hides the chain row; every other name shows it.
        if (payCurrency.contains("BTC")) {
            chainNameTitleActv.setVisibility(View.GONE);
            chainNameActv.setVisibility(View.GONE);
        } else if (payCurrency.contains("ETH")) {
            chainNameTitleActv.setVisibility(View.GONE);
            chainNameActv.setVisibility(View.GONE);
        } else {
            chainNameTitleActv.setVisibility(View.VISIBLE);
            chainNameActv.setVisibility(View.VISIBLE);
        }
        // The "all" button copies canDrawAmount when tapped, so it always uses the latest value
        // rather than the one present when the listener was set.
        allActv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputInAcet.setText(canDrawAmount);
            }
        });
        // The watcher rewrites the text in place. Each setText inside it fires the watchers again
        // with the corrected text.
        inputInAcet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                String str = s.toString();
                // A lone "." becomes "0." with the cursor after it.
                if (str.trim().equals(".")) {
                    inputInAcet.setText("0.");
                    inputInAcet.setSelection(2);
                    return;
                }
                // A leading zero followed by anything but a dot collapses the field to "0". For
                // example, typing 5 after 0 gives "05", which becomes "0".
                if (str.startsWith("0")) {
                    if (str.trim().length() > 1 && str.charAt(1) != '.') {
                        inputInAcet.setText("0");
                        inputInAcet.setSelection(1);
                        return;
                    }
                }
                if (str.contains(".")) {
                    // Digits after the dot are capped at 8. For example, "1.123456789" has 9
                    // decimals and is cut to "1.12345678".
                    if (str.length() - 1 - str.indexOf(".") > 8) {
                        str = str.substring(0, str.indexOf(".") + 8 + 1);
                        inputInAcet.setText(str);
                        inputInAcet.setSelection(str.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change updates the USD estimate and then moves the cursor to the end, so
                // edits in the middle of the text do not keep the cursor where they were made.
                calculateWithCurrency(inputInAcet.getText().toString());
                inputInAcet.setSelection(inputInAcet.getText().length());
                if (TextUtils.isEmpty(s)) {
                    return;
                }
            }
        });

    }

    /**
     * 根据汇率计算折合美元金额
     */
    private void calculateWithCurrency(String str) {
        // An empty amount shows "0.00 USD". Otherwise the exchange rate times the amount is
        // computed by ExactNumUtils.mul with 2 passed as the last argument. Any exception leaves
        // the previous label in place and prints the stack trace.
        try {
            if (TextUtils.isEmpty(str)) {
                buyAmountActv.setText("0.00 " + "USD");
            } else {
                // The first response after initCurrencyData may still use the old exchange rate,
                // since the rate is read when the text changes.
                String currency = ExactNumUtils.mul(exchangeRate, str, 2);
                buyAmountActv.setText(currency + " " + "USD");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the list of saved addresses, left empty when any level of the response is null or
     * empty. It then replaces the address icon's click handler with one that opens the address
     * picker on that list.
     */
    public void showWalletAddressEntity(WalletAddressEntity walletAddressEntity) {
        // The handler captures the list built by this call, so the picker shows the most recent
        // address response until the next one arrives.
        List<WalletAddressEntity.DataBean.ListWalletAddressBean> finalMData = new ArrayList<>();
        if (walletAddressEntity == null) {
        } else {
            if (walletAddressEntity.getData() == null) {

            } else {
                if (walletAddressEntity.getData().getListWalletAddress() == null) {

                } else {
                    if (walletAddressEntity.getData().getListWalletAddress().size() == 0) {

                    } else {
                        finalMData = walletAddressEntity.getData().getListWalletAddress();
                    }
                }
            }
        }
        List<WalletAddressEntity.DataBean.ListWalletAddressBean> finalMData1 = finalMData;
        // addressId is read when the icon is tapped, so the picker marks the most recently chosen
        // address.
        withdrawalAddressAciv.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CurrencyAddressListDialog currencyAddressListDialog = CurrencyAddressListDialog.create().setTitle(getString(R.string.s_please_input_address)).setAddressId(
                        addressId).setAddressList(finalMData1).setOnBackAddressId(new CurrencyAddressListDialog.OnBackAddressId() {
                    @Override
                    public void backData(WalletAddressEntity.DataBean.ListWalletAddressBean item, int size) {
                        // An item of type -1 is the picker's add entry rather than a saved
                        // address. It opens the management page through addAddressLauncher unless
                        // size is 11 or more.
                        if (item.getType() == -1) {
                            // Example: with size 11 the limit toast is shown and the page is not
                            // opened; with size 10 it opens.
                            if (size >= 11) {
                                showToast(getString(R.string.s_max_add_address));
                                return;
                            } else {
                                Map<String, String> map = new HashMap<>();
                                if (payCurrency.equals("USDT")) {
                                    map.put("currency", payCurrency + "-" + protocolName);
                                } else {
                                    map.put("currency", payCurrency);
                                }
                                WithdrawalAddressManagementActivity.start(mContext, map, addAddressLauncher);
                            }
                        } else {
                            // A saved address fills the address field and records its id. The
                            // field can still be edited afterwards.
                            String address = ConvertUtil.formatString(item.getAddress());
                            withdrawalAddressInAcet.setText(address);
                            addressId = ConvertUtil.formatString(item.getId());
                        }
                    }
                }).setmDialogWidthRate(1f).setmDialogHeightRate(0).setmDimAmount(0.5f).setmGravity(Gravity.BOTTOM).setmCancelOutside(true);
                currencyAddressListDialog.showDialogFragment(getChildFragmentManager());
            }
        }));
    }

    /**
     * Handles the withdrawal result. Status "1" clears the form, reloads channel data and opens
     * the success page. Other statuses show a toast or one of three identity-check dialogs, and
     * status 205 also reloads. A null entity is ignored and the code dialog stays open.
     */
    public void showBaseEntity(BaseEntity<Object> objectBaseEntity) {
        if (objectBaseEntity == null) {
            return;
        }
        // The code dialog is dismissed only if it is currently visible, so a result arriving after
        // it has closed does not try to dismiss it again.
        if (objectBaseEntity.getStatus().equals("1")) {
            if (smsSafetyVerifyDialog != null && smsSafetyVerifyDialog.isVisible()) {
                smsSafetyVerifyDialog.dismiss();
            }
            // 提币成功
            inputInAcet.setText("");
            withdrawalAddressInAcet.setText("");
            showToast(ConvertUtil.formatString(objectBaseEntity.getMessage()));
            // The reload uses the flag false, and the success page is started with an empty map.
            refreshData(false);
            Map<String, String> map = new HashMap<>();
            WithdrawSuccessActivity.start(mContext, map);
        } else {
            // 其余到异常一律关闭弹窗
            if (!"115".equals(objectBaseEntity.getStatus())) {
                // Reached for every failure status except "115". With status 115 the code dialog
                // stays open while the message is shown.
                if (smsSafetyVerifyDialog != null && smsSafetyVerifyDialog.isVisible()) {
                    smsSafetyVerifyDialog.dismiss();
                }
            }
            if ("190".equals(objectBaseEntity.getStatus()) || "194".equals(objectBaseEntity.getStatus())) {// 需要做 不通过 跳转常规实名
                CommonTypeFiveDialog completeInformationDialog = CommonTypeFiveDialog.create().setTitle(objectBaseEntity.getMessage()).setLeft(getString(R.string.s_confirm)).setOnBackClickListener(
                        new CommonTypeFiveDialog.OnBackClickListener() {
                            @Override
                            public void backClick(View v, CommonTypeFiveDialog commonTypeFiveDialog) {
                                // The dialog's listener reacts to any of its buttons the same way.
                                // It opens identity verification with status 0, then dismisses the
                                // dialog.
                                Map<String, Integer> map = new HashMap<>();
                                map.put("status", 0);
                                RealNameAuthenticationActivity.start(mContext, map);
                                commonTypeFiveDialog.dismiss();
                            }
                        }).setmDialogWidthRate(0.75f).setmDialogHeightRate(0).setmDimAmount(0.5f).setmGravity(Gravity.CENTER).setmCancelOutside(true);
                completeInformationDialog.showDialogFragment(getChildFragmentManager());
            } else if ("195".equals(objectBaseEntity.getStatus()) || "198".equals(objectBaseEntity.getStatus())) {// 需要做 不通过 高级实名
                // Statuses 195 and 198 follow the same path but pass status 1 to the verification
                // page.
                CommonTypeFiveDialog completeInformationDialog = CommonTypeFiveDialog.create().setTitle(objectBaseEntity.getMessage()).setLeft(getString(R.string.s_confirm)).setOnBackClickListener(
                        new CommonTypeFiveDialog.OnBackClickListener() {
                            @Override
                            public void backClick(View v, CommonTypeFiveDialog commonTypeFiveDialog) {
                                Map<String, Integer> map = new HashMap<>();
                                map.put("status", 1);
                                RealNameAuthenticationActivity.start(mContext, map);
                                commonTypeFiveDialog.dismiss();
                            }
                        }).setmDialogWidthRate(0.75f).setmDialogHeightRate(0).setmDimAmount(0.5f).setmGravity(Gravity.CENTER).setmCancelOutside(true);
                completeInformationDialog.showDialogFragment(getChildFragmentManager());
            } else if ("196".equals(objectBaseEntity.getStatus()) || "197".equals(objectBaseEntity.getStatus())) {// 需要做 实名验证失败(高级实名)
                // Statuses 196 and 197 open the photo-upload verification page with an empty map
                // instead.
                CommonTypeFiveDialog completeInformationDialog = CommonTypeFiveDialog.create().setTitle(objectBaseEntity.getMessage()).setLeft(getString(R.string.s_confirm)).setOnBackClickListener(
                        new CommonTypeFiveDialog.OnBackClickListener() {
                            @Override
                            public void backClick(View v, CommonTypeFiveDialog commonTypeFiveDialog) {
                                Map<String, Integer> map = new HashMap<>();
                                RealNameUploadHandActivity.start(mContext, map);
                                commonTypeFiveDialog.dismiss();
                            }
                        }).setmDialogWidthRate(0.75f).setmDialogHeightRate(0).setmDimAmount(0.5f).setmGravity(Gravity.CENTER).setmCancelOutside(true);
                completeInformationDialog.showDialogFragment(getChildFragmentManager());
            } else if ("205".equals(objectBaseEntity.getStatus())) {// 需要刷新数据
                // Status 205 reloads the channel data with the flag false before showing the
                // server message.
                refreshData(false);
                showToast(ConvertUtil.formatString(objectBaseEntity.getMessage()));
            } else {
                // Any other status only shows the server message, formatted by
                // ConvertUtil.formatString.
                showToast(ConvertUtil.formatString(objectBaseEntity.getMessage()));
            }
        }
    }

}
