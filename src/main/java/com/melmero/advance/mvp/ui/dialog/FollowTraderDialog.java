/*
 * Runs a three-step modal for following a trading strategy: choose an amount (with an optional
 * coupon and an agreement checkbox), choose whether to follow existing positions, then set a
 * stop-loss. Once the views are bound, initViewCreated asks the presenter for the follow rules of
 * strategyId. A rules result passed to showFollowRuleEntity fills the labels and computes the
 * spendable balance that the amount checks rely on. The step field alone decides which panel
 * shows: the left and right buttons change it and updateUI redraws. Final confirmation only hands
 * the inputs to the listener and does not submit or dismiss anything itself.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.DialogFragment;

import com.melmero.advance.R;
import com.melmero.advance.manager.EdittextManager;
import com.melmero.advance.manager.PublicRequestManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.entity.CouponListEntity;
import com.melmero.advance.mvp.model.entity.FollowRuleEntity;
import com.melmero.advance.mvp.presenter.FollowTraderPresenter;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.entity.BaseEntity;
import com.module.common.html.Html;
import com.module.common.toast.ToastUtils;
import com.module.common.util.AppUtils;
import com.module.common.util.ConvertUtil;
import com.module.common.util.EditUtils;
import com.module.common.util.ExactNumUtils;
import com.module.common.util.IMEUtils;
import com.module.common.widget.round.RoundTextView;
import com.module.common.widget.superview.SuperButton;
import com.module.common.widget.tablayout.CommonTabLayout;
import com.module.common.widget.tablayout.TabEntity;
import com.module.common.widget.tablayout.listener.CustomTabEntity;
import com.module.common.widget.textview.Link;
import com.module.common.widget.textview.LinkBuilder;
import com.module.mvp.factory.RequiresPresenter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

/**
 * 跟单相关
 */
@RequiresPresenter(FollowTraderPresenter.class)
public class FollowTraderDialog extends BaseDialogFragment<FollowTraderPresenter, FollowTraderDialog> {

    /**
     * Defaults to empty and is read once, at the end of view creation, for the rules request, so
     * setStrategyId must be called before the dialog is shown.
     */
    private String strategyId = "";
    /**
     * May be null, in which case confirming on the last step only hides the keyboard.
     */
    private OnFollowClickListener onFollowClickListener;
    /**
     * Read once in initViewCreated to choose between the coupon chooser and the "no coupon" text;
     * later overwritten with the count reported by the coupon selector.
     */
    private int availableCouponCount = 0;
    /**
     * Null until a successful rules result arrives; every amount shortcut, validation and balance
     * calculation returns early or keeps the next button disabled while it is null.
     */
    private FollowRuleEntity ruleEntity;
    /**
     * Spendable amount computed by calculateRestBalance: a non-negative string with at most two
     * decimals. It is null before the rules arrive, which is why the "all balance" shortcut is
     * guarded by the ruleEntity check.
     */
    private String balance;
    /**
     * 当前使用的优惠券
     */
    private CouponListEntity.CouponInfoEntity currentCouponInfoEntity;

    // 当前步骤
    private static final int STEP_SET_FOLLOW_AMOUNT = 0;
    /**
     * The step values double as tab indices: setCurrentTab(step) selects the title at the same
     * position in the follow_trader_titles array.
     */
    private static final int STEP_SET_FOLLOW_ORDER = 1;
    private static final int STEP_SET_STOP_LOSS = 2;
    private int step = STEP_SET_FOLLOW_AMOUNT;

    /**
     * Returns a bare instance; strategy, coupon count and listener are set afterwards through the
     * chained setters.
     */
    public static FollowTraderDialog create() {
        return new FollowTraderDialog();
    }

    /**
     * The base-class display fields are assigned before super.onStart() so they are in place when
     * the base start logic runs.
     */
    @Override
    public void onStart() {
        mDialogWidthRate = 0.75f;
        mDialogHeightRate = -1;
        // 点击或监听物理键返回true，对消息进行消耗，false透（pass）出
        mKeycodeBack = false;
        mGravity = Gravity.CENTER;
        // 点击外部是否消失
        mCancelOutside = false;
        mDimAmount = 0.5f;
        // 不可取消
        setCancelable(false);
        super.onStart();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_follow_trader;
    }

    /**
     * Binds every view, wires all listeners, and issues the rules request last, so the views
     * already exist when a result is delivered.
     */
    @Override
    protected void initViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        // 允许弹窗内弹出软键盘
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        closeAciv = view.findViewById(R.id.close_aciv);
        tabLayout = view.findViewById(R.id.tab_layout);
        step1Layout = view.findViewById(R.id.step_1_layout);
        followCommissionAciv = view.findViewById(R.id.follow_commission_aciv);
        followCommissionActv = view.findViewById(R.id.follow_commission_actv);
        profitSharingAciv = view.findViewById(R.id.profit_sharing_aciv);
        profitSharingActv = view.findViewById(R.id.profit_sharing_actv);
        couponActv = view.findViewById(R.id.coupon_actv);
        couponChooseActv = view.findViewById(R.id.coupon_choose_actv);
        firstPayActv = view.findViewById(R.id.first_pay_actv);
        firstPayGroup = view.findViewById(R.id.first_pay_group);
        restBalanceAciv = view.findViewById(R.id.rest_balance_aciv);
        restBalanceActv = view.findViewById(R.id.rest_balance_actv);
        followAmountAcet = view.findViewById(R.id.follow_amount_acet);
        allBalanceActv = view.findViewById(R.id.all_balance_actv);
        minAmountActv = view.findViewById(R.id.min_amount_actv);
        bestAmountActv = view.findViewById(R.id.best_amount_actv);
        followAmountTipsActv = view.findViewById(R.id.follow_amount_tips_actv);
        followAgreeCb = view.findViewById(R.id.follow_agree_cb);
        followAgreeActv = view.findViewById(R.id.follow_agree_actv);
        step2Layout = view.findViewById(R.id.step_2_layout);
        followOldOrderRb = view.findViewById(R.id.follow_old_order_rb);
        followOrderTipsActv = view.findViewById(R.id.follow_order_tips_actv);
        step3Layout = view.findViewById(R.id.step_3_layout);
        stopLossAcet = view.findViewById(R.id.stop_loss_acet);
        followStopLossTipsActv = view.findViewById(R.id.follow_stop_loss_tips_actv);
        leftSb = view.findViewById(R.id.left_sb);
        rightSb = view.findViewById(R.id.right_sb);

        // 关闭
        closeAciv.setOnClickListener(new ClickProxy(v -> dismiss()));

        // 三步跟单标签
        ArrayList<CustomTabEntity> tabList = new ArrayList<>();
        // One tab is created per title string, so the array must hold one title per step.
        for (String title : getResources().getStringArray(R.array.follow_trader_titles)) {
            tabList.add(new TabEntity(title, 0, 0));
        }
        tabLayout.setTabData(tabList);
        // 目前只用这一个step指示步骤，tabLayout主要用于展示文字，不要切换具体页面
        tabLayout.setCurrentTab(step);
        tabLayout.setEnabled(false);
        // 优惠券选择按钮
        if (availableCouponCount > 0) {
            // When coupons exist, the chooser shows a pluralised count such as "3 available";
            // otherwise a fixed "no coupon" text replaces it and the chooser is hidden.
            couponActv.setVisibility(View.GONE);
            couponChooseActv.setVisibility(View.VISIBLE);
            couponChooseActv.setText(getResources().getQuantityString(R.plurals.s_coupon_available_count,
                    availableCouponCount, availableCouponCount));
        } else {
            couponActv.setVisibility(View.VISIBLE);
            couponActv.setText(R.string.s_no_available_coupon);
            couponChooseActv.setVisibility(View.GONE);
        }
        // Opens the coupon selector preselected with the current coupon, after hiding the amount
        // keyboard so it does not cover the selector.
        couponChooseActv.setOnClickListener(new ClickProxy(v -> {
            IMEUtils.hideSoftInput(followAmountAcet);
            CouponSelectDialog.create()
                    .setCurrentEntity(currentCouponInfoEntity)
                    .setOnCouponSelectListener((couponInfo, availableCount) -> {
                        // Three outcomes: coupons available but none chosen shows the count and
                        // hides the first-payment row; a chosen coupon shows its value, a
                        // "replace" label and the first-payment row; no coupons at all clears the
                        // selection and hides both the chooser and the row.
                        if (availableCount > 0) {
                            availableCouponCount = availableCount;
                            // 切换可用状态或切换使用的优惠券
                            currentCouponInfoEntity = couponInfo;
                            if (couponInfo == null) {
                                couponActv.setVisibility(View.GONE);
                                couponChooseActv.setVisibility(View.VISIBLE);
                                couponChooseActv.setText(getResources().getQuantityString(R.plurals.s_coupon_available_count,
                                        availableCouponCount, availableCouponCount));
                                firstPayGroup.setVisibility(View.GONE);
                            } else {
                                couponActv.setVisibility(View.VISIBLE);
                                couponActv.setText("$" + ConvertUtil.subZeroAndDot(currentCouponInfoEntity.getValue()));
                                couponChooseActv.setVisibility(View.VISIBLE);
                                couponChooseActv.setText(R.string.s_replace);
                                firstPayGroup.setVisibility(View.VISIBLE);
                            }
                        } else {
                            availableCouponCount = 0;
                            currentCouponInfoEntity = null;
                            couponActv.setVisibility(View.VISIBLE);
                            couponActv.setText(R.string.s_no_available_coupon);
                            couponChooseActv.setVisibility(View.GONE);
                            firstPayGroup.setVisibility(View.GONE);
                        }
                        // Runs after every selector result because the coupon changes both the
                        // first-payment text and the remaining balance.
                        calculateRestBalance();
                    })
                    .showDialogFragment(mContext.getSupportFragmentManager());
        }));
        // 跟单费用说明
        followCommissionAciv.setOnClickListener(new ClickProxy(v -> {
            IMEUtils.hideSoftInput(followAmountAcet);
            ContentPDialog.create()
                    .setContent(getString(R.string.s_follow_fee_dynamically_switch))
                    .setPositiveText(getString(R.string.s_ok))
                    .setOnDialogClickListener(new OnDialogClickListener() {
                        @Override
                        public void onPositiveClick(@NonNull DialogFragment dialogFragment) {
                            dialogFragment.dismiss();
                        }

                        @Override
                        public void onNegativeClick(@NonNull DialogFragment dialogFragment) {
                        }
                    })
                    .showDialogFragment(mContext.getSupportFragmentManager());
        }));
        // 盈利分成规则
        profitSharingAciv.setOnClickListener(new ClickProxy(v -> {
            IMEUtils.hideSoftInput(followAmountAcet);
            ProfitSharingRuleDialog.create()
                    .showDialogFragment(mContext.getSupportFragmentManager());
        }));
        // 交易账户余额是否可提币提示
        restBalanceAciv.setOnClickListener(new ClickProxy(v -> {
            IMEUtils.hideSoftInput(followAmountAcet);
            ContentPDialog.create()
                    .setContent(getString(R.string.s_is_trade_account_can_draw_balance))
                    .setPositiveText(getString(R.string.s_ok))
                    .setOnDialogClickListener(new OnDialogClickListener() {
                        @Override
                        public void onPositiveClick(@NonNull DialogFragment dialogFragment) {
                            dialogFragment.dismiss();
                        }

                        @Override
                        public void onNegativeClick(@NonNull DialogFragment dialogFragment) {
                        }
                    })
                    .showDialogFragment(mContext.getSupportFragmentManager());
        }));
        // 跟单金额输入
        followAmountAcet.addTextChangedListener(EdittextManager.getBoldEditTextWatcher(followAmountAcet));
        // These watchers run in the order they are added; the third one re-evaluates the next
        // button after each edit of the amount.
        followAmountAcet.addTextChangedListener(EdittextManager.getAmountEditTextWatcher(followAmountAcet, 2));
        followAmountAcet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkStep1NextEnable();
            }
        });
        followAmountAcet.setFocusableInTouchMode(true);
        // Focus and the keyboard are requested after a 500 ms delay, so they are applied once the
        // dialog window has been shown.
        AppUtils.runOnUIDelayed(() -> {
            followAmountAcet.requestFocus();
            IMEUtils.showSoftInput(followAmountAcet);
        }, 500L);
        // 全部余额
        allBalanceActv.setOnClickListener(new ClickProxy(v -> {
            // Each shortcut does nothing until the rules arrive. "All balance" fills in the
            // computed balance after the coupon adjustment and truncation, not the raw account
            // balance.
            if (ruleEntity == null) {
                return;
            }
            followAmountAcet.setText(balance);
            EditUtils.setSelection(followAmountAcet);
        }));
        // 点个最低跟单金额
        minAmountActv.setOnClickListener(new ClickProxy(v -> {
            if (ruleEntity == null) {
                return;
            }
            // Filling in a value goes through the text watchers, so the next button is
            // re-evaluated just as for typed input.
            followAmountAcet.setText(ruleEntity.getMinFollowAmt());
            EditUtils.setSelection(followAmountAcet);
        }));
        // 点个最佳跟单金额
        bestAmountActv.setOnClickListener(new ClickProxy(v -> {
            if (ruleEntity == null) {
                return;
            }
            followAmountAcet.setText(ruleEntity.getRecmdFollowAmt());
            EditUtils.setSelection(followAmountAcet);
        }));
        // 用户协议checkbox
        followAgreeCb.setOnCheckedChangeListener((buttonView, isChecked) -> checkStep1NextEnable());
        // 用户协议
        Link followTradeAgreementLink = new Link(getString(R.string.s_ad_follow_trade_protocol))
                .setUnderlined(false)
                .setTextColor(getAppColor(R.color.theme))
                .setOnClickListener(s -> {
                    // The protocol link hides the keyboard first, then opens a PDF page identified
                    // by the "FollowOrder_Agreement" key.
                    IMEUtils.hideSoftInput(followAmountAcet);
                    PublicRequestManager.toPDFWeb(mContext, getString(R.string.s_follow_trade_protocol),
                            "FollowOrder_Agreement");
                });
        LinkBuilder.on(followAgreeActv)
                .setText(getString(R.string.s_plz_agree_follow_protocol))
                .addLink(followTradeAgreementLink)
                .build();
        // 止损金额输入
        stopLossAcet.addTextChangedListener(EdittextManager.getAmountEditTextWatcher(stopLossAcet, 2));
        // The stop-loss field always keeps the two-decimal amount watcher; the extra size watcher
        // is added only when the language setting is not Chinese.
        if (!SetManager.isZh()) {
            stopLossAcet.addTextChangedListener(EdittextManager.getSizeEditTextWatcher(stopLossAcet, 14, 16));
        }
        stopLossAcet.setFocusableInTouchMode(true);
        // 上一步
        leftSb.setOnClickListener(new ClickProxy(v -> {
            // Moves back one step; on the first step this button is labelled as recharge by
            // updateUI and opens the deposit flow instead.
            switch (step) {
                case STEP_SET_FOLLOW_ORDER:
                    step = STEP_SET_FOLLOW_AMOUNT;
                    updateUI();
                    break;
                case STEP_SET_STOP_LOSS:
                    step = STEP_SET_FOLLOW_ORDER;
                    updateUI();
                    break;
                case STEP_SET_FOLLOW_AMOUNT:
                default:
                    IMEUtils.hideSoftInput(mContext);
                    // 充值
                    UserInfoManager.startDepositForCheck(mContext);
                    break;
            }
        }));
        // 下一步/确认跟单
        rightSb.setOnClickListener(new ClickProxy(v -> {
            // Step 0 advances only if checkFollowAmount passes; step 1 always advances. The last
            // step passes the raw amount text, the radio state, the raw stop-loss text and the
            // coupon id (an empty string when none is chosen) to the listener.
            switch (step) {
                case STEP_SET_FOLLOW_AMOUNT:
                    if (checkFollowAmount()) {
                        step = STEP_SET_FOLLOW_ORDER;
                        updateUI();
                    }
                    break;
                case STEP_SET_FOLLOW_ORDER:
                    step = STEP_SET_STOP_LOSS;
                    updateUI();
                    break;
                case STEP_SET_STOP_LOSS:
                default:
                    IMEUtils.hideSoftInput(stopLossAcet);
                    if (onFollowClickListener != null) {
                        onFollowClickListener.onFollowClick(followAmountAcet.getText().toString(),
                                followOldOrderRb.isChecked(), stopLossAcet.getText().toString(),
                                currentCouponInfoEntity != null ? currentCouponInfoEntity.getId() : "");
                    }
                    break;
            }
        }));
        // Uses whatever strategyId was set before view creation; the result is applied through
        // showFollowRuleEntity.
        getPresenter().requestGetFollowRule(strategyId);
    }

    /**
     * 切换step UI
     */
    private void updateUI() {
        // Each branch sets the tab, shows exactly one step panel and relabels both buttons. Only
        // the amount branch recomputes the next-button state: leaving step 0 required an enabled
        // button, so steps 1 and 2 keep it enabled.
        switch (step) {
            case STEP_SET_FOLLOW_ORDER:
                IMEUtils.hideSoftInput(followAmountAcet);
                IMEUtils.hideSoftInput(stopLossAcet);
                tabLayout.setCurrentTab(step);
                step1Layout.setVisibility(View.GONE);
                step2Layout.setVisibility(View.VISIBLE);
                step3Layout.setVisibility(View.GONE);
                leftSb.setText(R.string.s_previous);
                rightSb.setText(R.string.s_next);
                break;
            case STEP_SET_STOP_LOSS:
                tabLayout.setCurrentTab(step);
                step1Layout.setVisibility(View.GONE);
                step2Layout.setVisibility(View.GONE);
                step3Layout.setVisibility(View.VISIBLE);
                leftSb.setText(R.string.s_previous);
                rightSb.setText(R.string.s_confirm_follow);
                stopLossAcet.requestFocus();
                IMEUtils.showSoftInput(stopLossAcet);
                break;
            case STEP_SET_FOLLOW_AMOUNT:
            default:
                tabLayout.setCurrentTab(step);
                step1Layout.setVisibility(View.VISIBLE);
                step2Layout.setVisibility(View.GONE);
                step3Layout.setVisibility(View.GONE);
                leftSb.setText(R.string.s_recharge);
                rightSb.setText(R.string.s_next);
                checkStep1NextEnable();
                followAmountAcet.requestFocus();
                IMEUtils.showSoftInput(followAmountAcet);
                break;
        }
    }

    @Override
    public void onSupportInvisible() {
        // Hides the keyboard before the base-class handling, so it does not stay open over
        // whatever becomes visible.
        IMEUtils.hideSoftInput(mContext);
        super.onSupportInvisible();
    }

    /**
     * Stricter than checkStep1NextEnable because it also enforces the balance ceiling. For
     * example, with min 100 and balance 250, an amount of 300 passes the first check (not below
     * 100), fails the second (above 250), shows a toast and returns false.
     */
    private boolean checkFollowAmount() {
        if (ruleEntity == null) {
            return false;
        }
        // 跟单金额低于最低跟单金额
        String followAmount = followAmountAcet.getText().toString();
        // compareResult is read as negative when the first value is smaller, so an amount equal to
        // the minimum is accepted.
        if (ExactNumUtils.compareResult(followAmount, ruleEntity.getMinFollowAmt()) < 0) {
            ToastUtils.showToastBlackStyle(getString(R.string.s_follow_amount_should_more_than_min));
            return false;
        }
        // 跟单金额超过余额
        if (ExactNumUtils.compareResult(followAmount, balance) > 0) {
            ToastUtils.showToastBlackStyle(getString(R.string.s_follow_amount_should_less_than_balance));
            return false;
        }
        return true;
    }

    /**
     * 下一步按钮是否可用
     */
    private void checkStep1NextEnable() {
        // Enabling needs the rules, a non-empty amount and the agreement box checked; the balance
        // limit is deliberately left to the click-time check.
        boolean nextEnable = ruleEntity != null && !TextUtils.isEmpty(followAmountAcet.getText()) && followAgreeCb.isChecked();
        // 跟单金额不能低于最低跟单金额
        if (nextEnable) {
            // Reached only when the text is non-empty and the rules are present. For example, with
            // a minimum of 50, typing "49.99" disables the button and "50" enables it.
            nextEnable = ExactNumUtils.compareResult(followAmountAcet.getText().toString(), ruleEntity.getMinFollowAmt()) >= 0;
        }
        rightSb.setEnabled(nextEnable);
    }

    /**
     * 计算剩余可用余额
     */
    private void calculateRestBalance() {
        // Nothing to compute until the rules arrive; showFollowRuleEntity() runs this again.
        if (ruleEntity == null) {
            // Returns early because every branch below reads values from the rules.
            return;
        }
        String numAfterCoupon;
        if (currentCouponInfoEntity == null) {
            // 没有使用券，使用现有余额
            numAfterCoupon = ruleEntity.getBalance();
        } else {
            // 首包金额
            String price = ruleEntity.getPrice();
            // 优惠券面额
            String couponValue = currentCouponInfoEntity.getValue();
            // Difference between the first-period price and the coupon face value; it is shown as
            // the first payment.
            String gap = ExactNumUtils.sub(price, couponValue);
            // 首次差额为负说明券过大，全量抵扣
            if (gap.contains("-")) {
                // A leading minus sign means the coupon exceeds the price, so the first payment is
                // shown as zero. For example, price 30 and coupon 50 give a gap of -20, shown as
                // $0.
                gap = "0";
            }
            firstPayActv.setText("$" + gap);
            // Takes the smaller of the price and the coupon value: price 30 with coupon 10 gives
            // 10, and price 30 with coupon 50 gives 30.
            String needDeduct = ExactNumUtils.compareResult(price, couponValue) >= 0 ? couponValue : price;
            // The deduction is added to the account balance. With a balance of 100, price 30 and
            // coupon 10 give 110; the same balance with coupon 50 gives 130.
            numAfterCoupon = ExactNumUtils.add(ruleEntity.getBalance(), needDeduct);
        }

        // 计算结果不大于0时，剩余余额取0
        if (ExactNumUtils.compareResult("0", numAfterCoupon) >= 0) {
            // A result of zero or below is clamped to "0", so the amount limit and the displayed
            // balance never go negative.
            balance = "0";
        } else {
            // 小于等于2位小数不进行处理，否则默认处理为向下取整
            // 这里是为了将余额展示为完全值，不使用四舍五入（格式化下显示为两位小数，低于两位小数不处理）
            balance = numAfterCoupon;
            if (ExactNumUtils.getPoint(balance) > 2) {
                // Truncates toward zero instead of rounding: 12.345 becomes 12.34 and 12.349 also
                // becomes 12.34, while 12.3 keeps its single decimal.
                balance = new BigDecimal(balance).setScale(2, RoundingMode.DOWN).toPlainString();
            }
        }
        // The same string shown here is what checkFollowAmount and the "all balance" shortcut use.
        restBalanceActv.setText("$" + balance);
    }

    public void showFollowRuleEntity(BaseEntity<FollowRuleEntity> result) {
        // A failed result is ignored: ruleEntity keeps its previous value, so on a first failure
        // the shortcuts stay inert and the next button stays disabled.
        if (!result.isSuccess()) {
            return;
        }
        // Every view written below must already be bound, so this must be called only after view
        // creation.
        ruleEntity = result.getData();
        // 跟单费用
        followCommissionActv.setText(getString(R.string.s_price_pre_30, ConvertUtil.converToPrice(ruleEntity.getPrice(), false)));
        // 盈利分成
        profitSharingActv.setText(ruleEntity.getSeparateProfit());
        // 最低跟单金额
        minAmountActv.setText(getString(R.string.s_min_dol_s, ConvertUtil.converToPrice(ruleEntity.getMinFollowAmt(), false)));
        // 最佳跟单金额
        bestAmountActv.setText(getString(R.string.s_best_dol_s, ConvertUtil.converToPrice(ruleEntity.getRecmdFollowAmt(), false)));
        // 设置跟单金额
        followAmountTipsActv.setText(Html.fromHtml(getString(R.string.s_tips) + "<br>" + ruleEntity.getSetFollowDesc()));
        // 跟单开仓
        followOrderTipsActv.setText(Html.fromHtml(getString(R.string.s_tips) + "<br>" + ruleEntity.getSetPositionDesc()));
        // 设置止损
        followStopLossTipsActv.setText(Html.fromHtml(getString(R.string.s_tips) + "<br>" + ruleEntity.getSetStopLossDesc()));
        // Produces the first remaining-balance value, including any coupon chosen before the rules
        // arrived.
        calculateRestBalance();
    }

    /**
     * Chainable; the listener is read only when the last step is confirmed.
     */
    public FollowTraderDialog setOnFollowClickListener(OnFollowClickListener onFollowClickListener) {
        this.onFollowClickListener = onFollowClickListener;
        return this;
    }

    /**
     * Chainable; it must be called before the view is created, since the id is read there only
     * once.
     */
    public FollowTraderDialog setStrategyId(String strategyId) {
        this.strategyId = strategyId;
        return this;
    }

    /**
     * Chainable; it affects only the initial coupon row, and later counts come from the selector
     * callback.
     */
    public FollowTraderDialog setAvailableCouponCount(int availableCouponCount) {
        this.availableCouponCount = availableCouponCount;
        return this;
    }

    /**
     * Amount and stop-loss text arrive unparsed and the stop-loss may be empty; couponId is an
     * empty string when no coupon was used.
     */
    public interface OnFollowClickListener {
        void onFollowClick(String amount, boolean oldPositionOpen, String lostAmount, String couponId);
    }

    /**
     * All view fields stay null until initViewCreated binds them by id.
     */
    protected AppCompatImageView closeAciv;
    protected ConstraintLayout step1Layout;
    protected ConstraintLayout step2Layout;
    protected ConstraintLayout step3Layout;
    protected CommonTabLayout tabLayout;
    protected AppCompatImageView followCommissionAciv;
    protected AppCompatTextView followCommissionActv;
    protected AppCompatImageView profitSharingAciv;
    protected AppCompatTextView profitSharingActv;
    protected AppCompatTextView couponActv;
    protected AppCompatTextView couponChooseActv;
    protected AppCompatTextView firstPayActv;
    protected Group firstPayGroup;
    protected AppCompatImageView restBalanceAciv;
    protected AppCompatTextView restBalanceActv;
    protected AppCompatEditText followAmountAcet;
    protected AppCompatTextView allBalanceActv;
    protected RoundTextView minAmountActv;
    protected RoundTextView bestAmountActv;
    protected AppCompatTextView followAmountTipsActv;
    protected AppCompatCheckBox followAgreeCb;
    protected AppCompatTextView followAgreeActv;
    protected AppCompatRadioButton followOldOrderRb;
    protected AppCompatTextView followOrderTipsActv;
    protected AppCompatEditText stopLossAcet;
    protected AppCompatTextView followStopLossTipsActv;
    protected SuperButton leftSb;
    protected SuperButton rightSb;
}
