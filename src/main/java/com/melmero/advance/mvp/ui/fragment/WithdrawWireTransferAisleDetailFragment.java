/*
 * Drives a wire-transfer withdrawal form with a chosen bank card, an amount field checked against
 * limits, tip text and a submit button. Results arrive through the public show… methods, which are
 * invoked from outside this class. The channel result sets payId, the page result sets currency,
 * limits and available amount, the card list picks a card, and BaseEntity reports the withdrawal
 * outcome. refreshData runs on first lazy load, on pull-to-refresh and after a successful
 * withdrawal, and reloads both the request-166 data and the cards. Submit is enabled only with a
 * non-empty amount and a payId, and it runs local checks and then the host activity's risk flags
 * before requesting.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.melmero.advance.R;
import com.melmero.advance.manager.RefreshManager;
import com.melmero.advance.mvp.model.entity.GetWalletBankEntity;
import com.melmero.advance.mvp.model.entity.WithdrawPayOutChannelEntity;
import com.melmero.advance.mvp.model.entity.WithdrawPayOutChannelPageEntity;
import com.melmero.advance.mvp.presenter.WithdrawWireTransferAisleDetailFragmentPresenter;
import com.melmero.advance.mvp.ui.activity.BankCardAddActivity;
import com.melmero.advance.mvp.ui.activity.BankCardListActivity;
import com.melmero.advance.mvp.ui.activity.RechargeWithdrawTabActivity;
import com.melmero.advance.mvp.ui.activity.WithdrawSuccessActivity;
import com.melmero.advance.mvp.ui.dialog.CommonTypeEightDialog;
import com.melmero.advance.mvp.ui.dialog.CommonTypeTwoDialog;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.entity.BaseEntity;
import com.module.base.fragment.BaseFragment;
import com.module.common.html.Html;
import com.module.common.util.ConvertUtil;
import com.module.common.util.EditUtils;
import com.module.common.util.ExactNumUtils;
import com.module.common.widget.refreshlayout.SmartRefreshLayout;
import com.module.common.widget.round.RoundTextView;
import com.module.common.widget.superview.SuperButton;
import com.module.mvp.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：银行卡提现-详情区
 */
@RequiresPresenter(WithdrawWireTransferAisleDetailFragmentPresenter.class)
public class WithdrawWireTransferAisleDetailFragment extends BaseFragment<WithdrawWireTransferAisleDetailFragmentPresenter> {

    /**
     * Stores both ids in the arguments bundle under the same keys that initViewCreated reads back,
     * where a missing key falls back to 0.
     */
    public static WithdrawWireTransferAisleDetailFragment newInstance(int payType, int currencyId) {
        WithdrawWireTransferAisleDetailFragment fragment = new WithdrawWireTransferAisleDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("payType", payType);
        bundle.putInt("currencyId", currencyId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 银行卡账号
     */
    private AppCompatTextView bankAccountActv;

    /**
     * 银行卡名称
     */
    private AppCompatTextView bankcardNameActv;

    /**
     * 开户行
     */
    private AppCompatTextView bankcardTheirActv;

    /**
     * 银行卡号
     */
    private AppCompatTextView bankcardNumActv;

    /**
     * 银行卡开户地址
     */
    private AppCompatTextView bankcardNumAddressActv;

    /**
     * 银行卡Swift码
     */
    private AppCompatTextView bankcardCodeActv;

    /**
     * 有信息布局
     */
    private ConstraintLayout infoLayout;

    /**
     * 没信息布局
     */
    private ConstraintLayout defaultLayout;

    /**
     * 添加银行卡
     */
    private RoundTextView addActv;

    /**
     * 输入数量
     */
    private AppCompatEditText inputInAcet;

    /**
     * 可提金额
     */
    private AppCompatTextView buyAmountActv;

    /**
     * 确认提交
     */
    private SuperButton confirmSubmitSb;

    /**
     * 全部
     */
    private AppCompatTextView allActv;

    /**
     * 温馨提示
     */
    private AppCompatTextView notesTitleActv;

    /**
     * 温馨提示
     */
    private AppCompatTextView notesActv;

    private NestedScrollView nestedscrollview;

    private SmartRefreshLayout refreshLayout;

    /**
     * 键盘弹出时的占位布局
     */
    private View holderV;

    /**
     * Channel id sent with each withdrawal, set only by currencyChangeState. While it stays empty
     * the submit button cannot be enabled.
     */
    private String payId = "";

    private String currentType = "" ;// 币种名称
    private String walletbankId = "";// 钱包银行卡id
    /**
     * These limits start at "0" and are replaced by showWithdrawPayOutChannelPageEntity. Until
     * that runs, the minimum check compares against "0" and the maximum check against "0".
     */
    private String mMinAmount = "0" ;// 最低提现金额
    private String mMaxAmount = "0" ;// 最高提现金额
    /**
     * Copied into the amount field by the "all" button. Also the upper bound in the first submit
     * check.
     */
    private String canDrawAmount = "0" ;// 可提金额

    private int payType, currencyId;


    private String firstname;//银行卡名称
    private String banktypename;//开户行
    private String bankaccount;//银行卡号
    private String bankaddress;//地址
    private String swiftcode;//Swift码

    /**
     * Baseline value from a non-positive keyboard report. Its absolute value is added to later
     * positive heights to get keyBoardRealHeight.
     */
    private int keyBoardDefaultHeight = 0;
    private int keyBoardRealHeight = 0;

    /**
     * Reloads the card list after a card is added with a RESULT_OK result.
     */
    private ActivityResultLauncher<Intent> addBankCardLauncher;
    /**
     * Receives the card picked in the list screen. That card replaces the shown card and
     * walletbankId.
     */
    private ActivityResultLauncher<Intent> selectBankCardLauncher;

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);

        // Without arguments, payType and currencyId stay 0 and are still sent by refreshData.
        if (getArguments() != null) {
            payType = getArguments().getInt("payType", 0);
            currencyId = getArguments().getInt("currencyId", 0);
        }

        // The Activity Result API requires launchers to be registered before the fragment is
        // started, which is why both are created during view setup.
        addBankCardLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // Only the card list is reloaded, not the limits. bankStatus keeps an
                        // already chosen card, because it applies the default card only when
                        // walletbankId is empty.
                        getPresenter().requestGetWalletBank();
                    }
                });

        selectBankCardLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                        // The picked card comes back as a Serializable under the "data" extra. A
                        // result with no such extra is ignored.
                        GetWalletBankEntity.DataBean.ListWiretransferInfoBean bean = (GetWalletBankEntity.DataBean.ListWiretransferInfoBean)
                                result.getData().getSerializableExtra("data");
                        if (bean != null) {
                            updataBankInfo(bean);
                        }
                    }
                });

        bankAccountActv = view.findViewById(R.id.bank_account_actv);
        bankcardNameActv = view.findViewById(R.id.bankcard_name_actv);
        bankcardTheirActv = view.findViewById(R.id.bankcard_their_actv);
        bankcardNumActv = view.findViewById(R.id.bankcard_num_actv);
        bankcardNumAddressActv = view.findViewById(R.id.bankcard_num_address_actv);
        bankcardCodeActv = view.findViewById(R.id.bankcard_code_actv);
        infoLayout = view.findViewById(R.id.info_layout);
        defaultLayout = view.findViewById(R.id.default_layout);
        addActv = view.findViewById(R.id.add_actv);//添加
        inputInAcet = view.findViewById(R.id.input_in_acet);//输入
        allActv = view.findViewById(R.id.all_actv);//全部
        buyAmountActv = view.findViewById(R.id.buy_amount_actv);//可提金额
        confirmSubmitSb = view.findViewById(R.id.confirm_submit_sb);//提交
        // Starts disabled. The text watcher enables it later, once an amount is typed and a payId
        // exists.
        confirmSubmitSb.setEnabled(false);
        notesTitleActv = view.findViewById(R.id.notes_title_actv);//注意标题
        notesActv = view.findViewById(R.id.notes_actv);//注意信息
        nestedscrollview = view.findViewById(R.id.nestedscrollview);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        holderV = view.findViewById(R.id.holder_v);

        RefreshManager.transparentHeaderBg(mContext,refreshLayout);
        // The 500 ms delay lets the refresh header show before refreshData sends the requests. The
        // header is then closed right away, without waiting for the responses.
        refreshLayout.setOnRefreshListener(refreshLayout -> refreshLayout.getLayout().postDelayed(() -> {
            refreshData();
            refreshLayout.finishRefresh();
        }, 500));

        addActv.setOnClickListener(
                new ClickProxy(v->{
                    // The null argument is passed through to BankCardAddActivity.start. The result
                    // comes back to addBankCardLauncher.
                    BankCardAddActivity.start(mContext, null,addBankCardLauncher);
                })
        );

        bankAccountActv.setOnClickListener(
                new ClickProxy(v->{
                    // Tapping the shown account opens the card list in selection mode. The result
                    // is routed to selectBankCardLauncher.
                    BankCardListActivity.startForSelect(mContext, true, selectBankCardLauncher);
                })
        );

        allActv.setOnClickListener(
                new ClickProxy(v-> {
                    if (TextUtils.isEmpty(canDrawAmount)) {
                        return;
                    }

                    // setText fires the text watcher, so the copied amount is also trimmed to two
                    // decimals. For example, "12.345" becomes "12.34", and the submit state is
                    // re-evaluated.
                    inputInAcet.setText(canDrawAmount);
                    EditUtils.setSelection(inputInAcet);
                })
        );

        inputInAcet.addTextChangedListener(
                new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                        // Each branch that calls setText returns at once. setText re-enters this
                        // method with the corrected text, and that nested pass performs the enable
                        // check.
                        String str = editable.toString();

                        // A lone "." is rewritten as "0." with the cursor after it, so the amount
                        // never starts with a bare point.
                        if (str.trim().equals(".")) {
                            //第一个字符不能为 .
                            inputInAcet.setText("0.");
                            inputInAcet.setSelection(2);
                            return;
                        }

                        // Blocks leading zeros. "05" is reset to "0", while "0.5" passes because
                        // its second character is '.'.
                        if (str.startsWith("0")
                                && str.trim().length() > 1) {
                            if (str.charAt(1) != '.') {
                                //第一位为0，第二位不能输入非小数点
                                inputInAcet.setText("0");
                                inputInAcet.setSelection(1);

                                return;
                            }
                        }

                        if (str.contains(".")) {
                            // Counts the digits after the point. For "12.345" the point is at
                            // index 2 and the length is 6, so 6-1-2=3>2, and substring(0,5) keeps
                            // "12.34".
                            if (str.length() - 1 - str.indexOf(".") > 2) {
                                //需要限制小数位个数
                                str = str.substring(0, str.indexOf(".") + 2 + 1);
                                inputInAcet.setText(str);
                                inputInAcet.setSelection(str.length());

                                return;
                            }
                        }

                        // Enabling needs both a typed amount and a channel id. Clearing the field,
                        // as showBaseEntity does after success, disables the button again.
                        if (TextUtils.isEmpty(inputInAcet.getText())
                                || TextUtils.isEmpty(payId)) {

                            confirmSubmitSb.setEnabled(false);
                        } else {
                            confirmSubmitSb.setEnabled(true);
                        }
                    }
                });

        confirmSubmitSb.setOnClickListener(
                new ClickProxy(v->{

                    // The text has already been normalised by the watcher, and submit is only
                    // enabled when it is non-empty, so this is a non-empty decimal string.
                    String number = inputInAcet.getText().toString();

                    // The checks run in a fixed order: available amount, minimum, maximum, then
                    // card. Only the first failing one shows a toast, and nothing is requested.
                    if (!TextUtils.isEmpty(canDrawAmount)
                            && ExactNumUtils.compare(number, canDrawAmount)) {

                        showToast( getString(R.string.more_enable_amount));
                        return;
                    }

                    // The arguments are reversed compared with the other two checks. The entered
                    // amount is passed second here, so this catches amounts on the low side of
                    // mMinAmount.
                    if (!TextUtils.isEmpty(mMinAmount)
                            && ExactNumUtils.compare(mMinAmount, number)) {

                        showToast(
                                getString(R.string.s_min_chain_withdraw_amount,
                                        String.valueOf(mMinAmount),
                                        currentType));
                        return;
                    }

                    if (!TextUtils.isEmpty(mMaxAmount)
                            && ExactNumUtils.compare(number, mMaxAmount)) {
                        showToast(
                                getString(R.string.s_max_chain_withdraw_amount,
                                        String.valueOf(mMaxAmount),
                                        currentType));
                        return;
                    }

                    // Placed after the amount checks, so an amount that breaks a limit is reported
                    // before a missing card.
                    if (TextUtils.isEmpty(walletbankId)) {

                        showToast( getString(R.string.s_bank_card_add));
                        return;
                    }

                    // All three values keep these defaults unless the host activity is a
                    // RechargeWithdrawTabActivity. With the defaults, the request is sent without
                    // any dialog.
                    boolean isJudgeHave = false;//风控预警
                    boolean isJudgeCredit = false;//信用卡预警
                    String judgeTips = "";//提示语
                    if (getActivity() != null && getActivity() instanceof RechargeWithdrawTabActivity) {
                        isJudgeHave = ((RechargeWithdrawTabActivity) getActivity()).isJudgeHavePos();
                        isJudgeCredit = ((RechargeWithdrawTabActivity) getActivity()).isJudgeHaveCredit();
                        judgeTips = ((RechargeWithdrawTabActivity) getActivity()).getJudgeHavePosTips();
                    }

                    // Both flags show a warning with a single OK button and never withdraw. The
                    // risk flag alone offers cancel or continue. Every other combination,
                    // including the credit flag alone, withdraws directly.
                    if (isJudgeHave && isJudgeCredit) {
                        //风控预警+信用卡预警，不能继续提现
                        CommonTypeEightDialog.create()
                                .setTitle(getString(R.string.s_risk_warning))
                                .setDes(judgeTips)
                                .setLeft(getString(R.string.s_ok))
                                .setOnBackClickListener((v1, dialog) -> {
                                    // The only button just closes the dialog, so this path never
                                    // sends a withdrawal.
                                    if (v1.getId() == R.id.left_actv) {
                                        dialog.dismiss();
                                    }
                                })
                                .setmDialogWidthRate(0.75f)//宽度
                                .setmDialogHeightRate(0)//高度，此处配置包裹内容，
                                .setmDimAmount(0.5f)//黑暗度
                                .setmGravity(Gravity.CENTER)//显示的位置
                                .setmCancelOutside(true)
                                .showDialogFragment(getChildFragmentManager());
                    } else if (isJudgeHave) {
                        ///仅风控预警，可选择继续提现
                        CommonTypeTwoDialog.create()
                                .setTitle(getString(R.string.s_risk_warning))
                                .setDes(judgeTips)
                                .setLeft(getString(R.string.s_cancel))
                                .setRight(getString(R.string.s_go_on_withdraw))
                                .setOnBackClickListener((v1, dialog) -> {
                                    if (v1.getId() == R.id.left_actv) {
                                        dialog.dismiss();
                                    } else if (v1.getId() == R.id.right_actv) {
                                        // Continuing sends the same walletbankId, number and payId
                                        // that passed the checks above, captured when submit was
                                        // clicked.
                                        dialog.dismiss();
                                        //继续提现
                                        getPresenter().requestWireWalletRquest(walletbankId, number, payId);

                                    }
                                })
                                .setmDialogWidthRate(0.75f)//宽度
                                .setmDialogHeightRate(0)//高度，此处配置包裹内容，
                                .setmDimAmount(0.5f)//黑暗度
                                .setmGravity(Gravity.CENTER)//显示的位置
                                .setmCancelOutside(true)
                                .showDialogFragment(getChildFragmentManager());
                    } else {
                        ///无风控预警 -- 直接提现
                        getPresenter().requestWireWalletRquest(walletbankId, number, payId);
                    }

                })
        );

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_withdraw_wire_transfer_aisle;
    }

    @Override
    protected void initLazyInitView(Bundle savedInstanceState) {
        super.initLazyInitView(savedInstanceState);
        // Builds the first screen data on lazy init. The same refreshData is reused by
        // pull-to-refresh and after a successful withdrawal.
        refreshData();
    }

    /**
     * Called from outside this class with keyboard heights. The isInited guard skips calls that
     * arrive before the views exist.
     */
    public void onKeyboardHeightChanged(int height) {
        if (!isInited) {
            return;
        }

        if (height > 0){
            // Example: a baseline of -50 and a report of 400 give 400+50=450 as the height the
            // keyboard covers.
            keyBoardRealHeight = height + Math.abs(keyBoardDefaultHeight);
            if (inputInAcet.isFocused()) {

                int inputBounds = inputInAcet.getBottom();
                int frameBounds = nestedscrollview.getHeight()+nestedscrollview.getScrollY();
                // frameBounds is the content y at the bottom of the visible area. With a scroll
                // view height of 1000, a scrollY of 0, an input bottom of 700 and a keyboard of
                // 400, offset = 400-(1000-700) = 100 pixels of input hidden.
                int offset = keyBoardRealHeight - (frameBounds - inputBounds);

                if (offset > 0){
                    ViewGroup.LayoutParams layoutParams = holderV.getLayoutParams();
                    // Grows the placeholder below the notes so the content can scroll far enough.
                    // With the numbers above and a notes bottom of 900, the height becomes
                    // 1000+0-900+100 = 200.
                    layoutParams.height = nestedscrollview.getHeight() + nestedscrollview.getScrollY() - notesActv.getBottom() + offset;
                    holderV.setLayoutParams(layoutParams);
                    // The scroll is delayed 100 ms, after the new placeholder height has been set,
                    // and then moves toward the bottom so the input sits above the keyboard.
                    nestedscrollview.postDelayed(() -> nestedscrollview.scrollTo(0, nestedscrollview.getHeight()), 100);
                }

            }
        } else {
            // A non-positive report is taken as the keyboard hidden. It becomes the new baseline,
            // and the placeholder collapses to 0.
            keyBoardDefaultHeight = height;
            ViewGroup.LayoutParams layoutParams = holderV.getLayoutParams();
            layoutParams.height = 0;
            holderV.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void refreshData() {

        // 获取可用额度
        Map<String, Object> maps = new HashMap<>();
        maps.put("payType",payType);
        maps.put("currencyCategoryId",currencyId);
        // Sends request 166 with the pay type and currency category id. The false and null
        // arguments are passed unchanged to the presenter's start.
        getPresenter().start(
                166,
                maps,
                false,
                null,
                null);

        // The card list is reloaded on every refresh. bankStatus still keeps a selected card,
        // because walletbankId is then non-empty.
        getPresenter().requestGetWalletBank();
    }

    /**
     * 获取提现通道
     *
     * @param withdrawPayOutChannelEntity
     */
    public String showWithdrawPayOutChannelEntity(WithdrawPayOutChannelEntity withdrawPayOutChannelEntity) {
        // Every path returns the current payId, so callers get the id even when nothing changed.
        if (withdrawPayOutChannelEntity == null) {
            refreshLayout.setVisibility(View.GONE);
            showToast(getString(R.string.s_network_error_go_setting));
            return payId;
        }

        // A null result or a status of "-1" hides the whole refresh layout, not just the form. It
        // shows the server message, or a network hint when that message is empty.
        if (withdrawPayOutChannelEntity.getStatus().equals("-1")) {
            refreshLayout.setVisibility(View.GONE);
            showToast(TextUtils.isEmpty(withdrawPayOutChannelEntity.getMessage()) ? getString(R.string.s_network_error_go_setting) : withdrawPayOutChannelEntity.getMessage());
            return payId;
        }

        // The layout is shown again once a usable status arrives, even if the list that follows is
        // empty and payId stays unchanged.
        refreshLayout.setVisibility(View.VISIBLE);
        if (withdrawPayOutChannelEntity.getData() == null) {
            return payId;
        }

        if (withdrawPayOutChannelEntity.getData().getList() == null) {
            return payId;
        }

        if (withdrawPayOutChannelEntity.getData().getList().size() == 0) {
            return payId;
        }

        currencyChangeState(withdrawPayOutChannelEntity.getData().getList());

        return payId;
    }

    /**
     * Keeps the current payId when it is still offered. Otherwise it falls back to the first
     * channel, and an empty list leaves payId unchanged.
     */
    private void currencyChangeState(List<WithdrawPayOutChannelEntity.DataBean.ListBean> mData) {
        if (mData.size() == 0) {
            return;
        }

        if (TextUtils.isEmpty(payId)) {
            payId = ConvertUtil.formatString(mData.get(0).getPayId());
        }

        if (!isContain(mData)) {
            payId = ConvertUtil.formatString(mData.get(0).getPayId());
        }
    }

    /**
     * Matches with payId.equals, so the list entry's getPayId must equal the stored string for the
     * current selection to be kept.
     */
    private boolean isContain(List<WithdrawPayOutChannelEntity.DataBean.ListBean> mData) {
        for (WithdrawPayOutChannelEntity.DataBean.ListBean model : mData) {
            if (payId.equals(model.getPayId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 二级页面初始化数据成功回调
     *
     * @param withdrawPayOutChannelPageEntity
     */
    public void showWithdrawPayOutChannelPageEntity(WithdrawPayOutChannelPageEntity withdrawPayOutChannelPageEntity) {
        if (withdrawPayOutChannelPageEntity == null) {
            return;
        }

        if (withdrawPayOutChannelPageEntity.getData() == null) {
            return;
        }

        //币种货币单位
        currentType = ConvertUtil.formatString(withdrawPayOutChannelPageEntity.getData().getCurrentType());
        //最小金额
        mMinAmount = ConvertUtil.formatString(withdrawPayOutChannelPageEntity.getData().getMinWithdrawLimit());
        //最大金额
        mMaxAmount = ConvertUtil.formatString(withdrawPayOutChannelPageEntity.getData().getMaxWithdrawLimit());
        //可提额度
        canDrawAmount = ConvertUtil.formatString(withdrawPayOutChannelPageEntity.getData().getCanDrawAmount(),  "0");
        //可提金额
        buyAmountActv.setText(String.format("%s %s", canDrawAmount, currentType));

        // A maximum with no minimum falls through to the generic "please enter" hint. Empty
        // strings here come from ConvertUtil.formatString of the server values.
        if (!TextUtils.isEmpty(mMinAmount) && !TextUtils.isEmpty(mMaxAmount)) {
            inputInAcet.setHint(getString(R.string.s_single_limit_s_s_s, mMinAmount, mMaxAmount, currentType));
        } else if (!TextUtils.isEmpty(mMinAmount)) {
            inputInAcet.setHint(getString(R.string.s_min_s_s, mMinAmount, currentType));
        } else {
            inputInAcet.setHint(getString(R.string.s_please_enter));
        }

        // Only the first tip is ever shown, rendered as HTML. With no list, an empty list or an
        // empty first tip, both views become INVISIBLE, which keeps their layout space.
        if (withdrawPayOutChannelPageEntity.getData().getArrayTips() == null) {
            notesTitleActv.setVisibility(View.INVISIBLE);
            notesActv.setVisibility(View.INVISIBLE);
            notesActv.setText("");
        } else if (withdrawPayOutChannelPageEntity.getData().getArrayTips().size() == 0) {
            notesTitleActv.setVisibility(View.INVISIBLE);
            notesActv.setVisibility(View.INVISIBLE);
            notesActv.setText("");
        } else if (TextUtils.isEmpty(withdrawPayOutChannelPageEntity.getData().getArrayTips().get(0).getTips())) {
            notesTitleActv.setVisibility(View.INVISIBLE);
            notesActv.setVisibility(View.INVISIBLE);
            notesActv.setText("");
        } else {
            notesTitleActv.setVisibility(View.VISIBLE);
            notesActv.setVisibility(View.VISIBLE);
            // notesActv's bottom edge is also used by the keyboard placeholder sizing, so the tip
            // text affects that calculation.
            notesActv.setText(Html.fromHtml(withdrawPayOutChannelPageEntity.getData().getArrayTips().get(0).getTips()));
            notesActv.setTextColor(getAppColor(R.color.text3));
        }
    }

    /**
     * 请求获取银行卡
     *
     * @param getWalletBankEntity
     */
    public void showGetWalletBankEntity(GetWalletBankEntity getWalletBankEntity) {
        // Every missing level, from the entity to the list, is turned into an empty list, so
        // bankStatus shows the "add card" layout and clears walletbankId.
        if (getWalletBankEntity == null) {
            bankStatus(new ArrayList<>());
            return;
        }

        if (getWalletBankEntity.getData() == null) {
            bankStatus(new ArrayList<>());
            return;
        }

        if (getWalletBankEntity.getData().getListWiretransferInfo() == null) {
            bankStatus(new ArrayList<>());
            return;
        }

        if (getWalletBankEntity.getData().getListWiretransferInfo().size() == 0) {
            bankStatus(new ArrayList<>());
            return;
        }

        bankStatus(getWalletBankEntity.getData().getListWiretransferInfo());
    }

    /**
     * 根据数据选择显示银行卡
     *
     * @param ListWiretransferInfo
     */
    private void bankStatus(List<GetWalletBankEntity.DataBean.ListWiretransferInfoBean> ListWiretransferInfo) {
        // With no cards, walletbankId is cleared, so the submit check asks for a card to be added.
        if (ListWiretransferInfo.size() == 0) {
            walletbankId = "";
            defaultLayout.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.GONE);
        } else {

            // The card flagged isDefault == 1 is used if one exists, otherwise the first card. For
            // example, with [A(0), B(1)] B is shown.
            GetWalletBankEntity.DataBean.ListWiretransferInfoBean info = ListWiretransferInfo.get(0);
            for (GetWalletBankEntity.DataBean.ListWiretransferInfoBean ite : ListWiretransferInfo) {
                if (ite.getIsDefault() == 1){
                    info = ite;
                    break;
                }
            }
            defaultLayout.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
            // The auto-picked card is applied only when nothing is selected yet. A card chosen
            // through selectBankCardLauncher survives later reloads.
            if (TextUtils.isEmpty(walletbankId)) {
                updataBankInfo(info);
            }

        }
    }

    /**
     * Sets the field values and the text views together, so the displayed card and the
     * walletbankId used on submit always refer to the same card.
     */
    private void updataBankInfo(GetWalletBankEntity.DataBean.ListWiretransferInfoBean info) {
        firstname = ConvertUtil.formatString(info.getFirstName());//银行卡名称
        banktypename = ConvertUtil.formatString(info.getBankTypeName());//开户行
        bankaccount = ConvertUtil.formatString(info.getBankAccount());//银行卡号
        bankaddress = ConvertUtil.formatString(info.getBankaddress());//地址
        swiftcode = ConvertUtil.formatString(info.getSwiftCode());//Swift码
        walletbankId = ConvertUtil.formatString(info.getWalletbankId());//钱包id

        bankcardNameActv.setText(firstname);
        bankcardTheirActv.setText(banktypename);
        bankcardNumActv.setText(bankaccount);
        bankcardNumAddressActv.setText(bankaddress);
        bankcardCodeActv.setText(swiftcode);
    }

    /**
     * 提现结果回调
     *
     * @param o
     */
    public void showBaseEntity(BaseEntity<Object> o) {
        // A null result is ignored silently, with no toast.
        if (o == null) {
            return;
        }

        // Only status "1" counts as success. Any other status just shows the server message.
        if (o.getStatus().equals("1")) {
            showToast(ConvertUtil.formatString(o.getMessage()));
            refreshData();
            // Clearing the field runs the watcher, which disables submit until a new amount is
            // entered. The refresh requested just before this reloads the available amount.
            inputInAcet.setText("");

            // The success screen is opened with an empty map, so it gets no details about the
            // withdrawal.
            WithdrawSuccessActivity.start(mContext, new HashMap<>());
        } else {
            showToast(ConvertUtil.formatString(o.getMessage()));
        }
    }

}
