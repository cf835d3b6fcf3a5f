/*
 * Shows a two-step, non-cancelable dialog for restarting copy-following: step 0 collects an amount
 * to add to the follow funds, and step 1 asks whether to follow existing orders and then confirms.
 * When the view is created it asks the presenter for the follow-modify rules of strategyId, and
 * the result arrives through showFollowModifyRuleEntity. That method fills the balances and
 * computes the two shortcut targets, toMinAmount and toBestAmount. The field's text watcher and
 * the shortcut buttons share these values and ruleEntity through checkStep1NextEnable. The left
 * and right buttons move the step field and call updateUI, and the final confirm only notifies the
 * listener without dismissing the dialog.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.melmero.advance.R;
import com.melmero.advance.manager.EdittextManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.entity.FollowModifyRuleEntity;
import com.melmero.advance.mvp.presenter.FollowRestartPresenter;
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
import com.module.mvp.factory.RequiresPresenter;

import java.util.ArrayList;

/** 重新跟单弹窗 */
@RequiresPresenter(FollowRestartPresenter.class)
public class FollowRestartDialog extends BaseDialogFragment<FollowRestartPresenter, FollowRestartDialog> {
    /**
     * Step values double as tab indexes, since updateUI passes step straight to
     * tabLayout.setCurrentTab.
     */
    private static final int STEP_SET_FOLLOW_AMOUNT = 0;
    private static final int STEP_SET_FOLLOW_ORDER = 1;

    protected AppCompatImageView closeAciv;
    protected CommonTabLayout tabLayout;
    protected ConstraintLayout step1Layout;
    protected AppCompatTextView followBalanceActv;
    protected AppCompatImageView availableBalanceAciv;
    protected AppCompatTextView followBalanceRemindActv;
    protected AppCompatTextView availableBalanceActv;
    protected AppCompatTextView allBalanceActv;
    protected AppCompatEditText addFollowAmountAcet;
    protected RoundTextView minAmountActv;
    protected RoundTextView bestAmountActv;
    protected AppCompatTextView afterAmountActv;
    protected ConstraintLayout step2Layout;
    protected AppCompatRadioButton followOldOrderRb;
    protected AppCompatTextView followOrderTipsActv;
    protected SuperButton leftSb;
    protected SuperButton rightSb;

    private OnFollowRestartClickListener onFollowRestartClickListener;

    /**
     * Stays null until a successful rule response arrives, so the click handlers and
     * checkStep1NextEnable check it first.
     */
    private FollowModifyRuleEntity ruleEntity;

    /**
     * Read only once, when initViewCreated sends the rule request, so setStrategyId must be called
     * before the dialog's view is created.
     */
    private String strategyId = "";
    /**
     * Amount still needed for the current balance to reach the minimum follow amount, rounded to 2
     * decimals, e.g. minimum 100 and current 30 give "70.00"; it stays "0.00" when the minimum is
     * already met.
     */
    private String toMinAmount = "0.00";
    private String toBestAmount = "0.00";

    /**
     * Current step, either STEP_SET_FOLLOW_AMOUNT or STEP_SET_FOLLOW_ORDER; changed only by the
     * left and right button handlers.
     */
    private int step = 0;

    public static FollowRestartDialog create() {
        return new FollowRestartDialog();
    }

    @Override
    public void onStart() {
        // These window settings are assigned before super.onStart() runs, and setCancelable(false)
        // also blocks back-key and outside-tap cancel, so the close icon is the dialog's own way
        // out.
        mDialogWidthRate = 0.75f;
        mDialogHeightRate = 0;
        mDimAmount = 0.5f;
        mGravity = Gravity.CENTER;
        //点击外部不能取消
        mCancelOutside = false;
        //物理键 返回键不能取消
        mKeycodeBack = false;

        setCancelable(false);
        super.onStart();
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        /*软键盘冲突清空*/
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        closeAciv = view.findViewById(R.id.close_aciv);
        tabLayout = view.findViewById(R.id.tab_layout);
        step1Layout = view.findViewById(R.id.step_1_layout);
        followBalanceActv = view.findViewById(R.id.follow_balance_actv);
        availableBalanceAciv = view.findViewById(R.id.available_balance_aciv);
        followBalanceRemindActv = view.findViewById(R.id.follow_balance_remind_actv);
        availableBalanceActv = view.findViewById(R.id.available_balance_actv);
        allBalanceActv = view.findViewById(R.id.all_balance_actv);
        addFollowAmountAcet = view.findViewById(R.id.add_follow_amount_acet);
        minAmountActv = view.findViewById(R.id.min_amount_actv);
        bestAmountActv = view.findViewById(R.id.best_amount_actv);
        afterAmountActv = view.findViewById(R.id.after_amount_actv);
        step2Layout = view.findViewById(R.id.step_2_layout);
        followOldOrderRb = view.findViewById(R.id.follow_old_order_rb);
        followOrderTipsActv = view.findViewById(R.id.follow_order_tips_actv);
        leftSb = view.findViewById(R.id.left_sb);
        rightSb = view.findViewById(R.id.right_sb);

        //关闭
        closeAciv.setOnClickListener(new ClickProxy(v -> this.dismiss()));

        //步骤
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        // One tab per title in the string array, starting at the current step; the strip is
        // disabled and follows step through updateUI.
        String[] titleArr = getResources().getStringArray(R.array.restart_follow_trader_titles);
        for (String s : titleArr) {
            tabEntities.add(new TabEntity(s, 0, 0));
        }
        tabLayout.setTabData(tabEntities);
        tabLayout.setCurrentTab(step);
        tabLayout.setEnabled(false);

        //可跟单余额提示
        availableBalanceAciv.setOnClickListener(new ClickProxy(v -> {
            // Hides the keyboard first so it does not sit over the info dialog, whose negative
            // click does nothing.
            IMEUtils.hideSoftInput(addFollowAmountAcet);
            ContentPDialog.create()
                    .setContent(getString(R.string.s_is_trade_account_can_draw_balance))
                    .setPositiveText(getString(R.string.s_ok))
                    .setOnDialogClickListener(new OnDialogClickListener() {
                        @Override
                        public void onPositiveClick(DialogFragment dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegativeClick(DialogFragment dialog) {

                        }
                    })
                    .showDialogFragment(mContext.getSupportFragmentManager());
        }));

        //添加跟单资金
        addFollowAmountAcet.addTextChangedListener(EdittextManager.getSizeEditTextWatcher(addFollowAmountAcet, 14, 16));
        addFollowAmountAcet.addTextChangedListener(EdittextManager.getBoldEditTextWatcher(addFollowAmountAcet));
        addFollowAmountAcet.addTextChangedListener(EdittextManager.getAmountEditTextWatcher(addFollowAmountAcet, 2));
        // Registered after the three EdittextManager watchers, so on each edit it is called after
        // theirs in registration order, and it refreshes shortcut states, the after-amount label
        // and the next button.
        addFollowAmountAcet.addTextChangedListener(new TextWatcher() {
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

        // Fills the whole available balance and moves the cursor to the end; does nothing before
        // the rules are loaded.
        allBalanceActv.setOnClickListener(new ClickProxy(v -> {
            if (ruleEntity == null) return;
            addFollowAmountAcet.setText(ruleEntity.getBalance());
            EditUtils.setSelection(addFollowAmountAcet);
        }));

        // setText already triggers checkStep1NextEnable, and the explicit state 2 afterwards keeps
        // this shortcut shown as selected.
        minAmountActv.setOnClickListener(new ClickProxy(v -> {
            if (ruleEntity == null) return;
            addFollowAmountAcet.setText(toMinAmount);
            EditUtils.setSelection(addFollowAmountAcet);
            setAmountButtonUI(minAmountActv, 2);
        }));

        bestAmountActv.setOnClickListener(new ClickProxy(v -> {
            if (ruleEntity == null) return;
            addFollowAmountAcet.setText(toBestAmount);
            EditUtils.setSelection(addFollowAmountAcet);
            setAmountButtonUI(bestAmountActv, 2);
        }));

        // On step 0 the left button opens the deposit flow, and on step 1 it returns to the amount
        // step.
        leftSb.setOnClickListener(new ClickProxy(v -> {
            switch (step) {
                case STEP_SET_FOLLOW_AMOUNT:
                    //充值
                    UserInfoManager.startDepositForCheck(mContext);
                    break;
                case STEP_SET_FOLLOW_ORDER:
                    //上一步
                    step = STEP_SET_FOLLOW_AMOUNT;
                    updateUI();
                    break;
            }
        }));

        //下一步
        rightSb.setOnClickListener(new ClickProxy(v -> {
            // Step 0 advances only when checkFollowAmount passes. Step 1 reports the raw field
            // text, which may be empty, and the radio button state, and leaves dismissing to the
            // listener.
            switch (step) {
                case STEP_SET_FOLLOW_AMOUNT:
                    if (checkFollowAmount()) {
                        step = STEP_SET_FOLLOW_ORDER;
                        updateUI();
                    }
                    break;
                case STEP_SET_FOLLOW_ORDER:
                    IMEUtils.hideSoftInput(addFollowAmountAcet);
                    if (onFollowRestartClickListener != null) {
                        onFollowRestartClickListener.onFollowClick(addFollowAmountAcet.getText().toString(),
                                followOldOrderRb.isChecked());
                    }
                    break;
            }
        }));

        // Focus and the keyboard are requested 500 ms after view creation rather than immediately.
        AppUtils.runOnUIDelayed(() -> {
            addFollowAmountAcet.requestFocus();
            IMEUtils.showSoftInput(addFollowAmountAcet);
        }, 500);

        // Starts the rule request; showFollowModifyRuleEntity handles the response.
        getPresenter().requestGetFollowModifyRule(strategyId);
    }

    @Override
    public void onSupportInvisible() {
        // Hides any open keyboard when the dialog becomes invisible, before the base class handles
        // it.
        IMEUtils.hideSoftInput(mContext);
        super.onSupportInvisible();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_follow_restart;
    }

    /**
     * Syncs the tab, the visible step layout and the button labels with step. Returning to step 0
     * re-runs checkFollowAmount, so an amount above the balance shows the toast again.
     */
    private void updateUI() {
        switch (step) {
            case STEP_SET_FOLLOW_AMOUNT:
                tabLayout.setCurrentTab(step);
                step1Layout.setVisibility(View.VISIBLE);
                step2Layout.setVisibility(View.GONE);

                leftSb.setText(R.string.s_recharge);
                rightSb.setText(R.string.s_next);
                checkFollowAmount();

                addFollowAmountAcet.requestFocus();
                IMEUtils.showSoftInput(addFollowAmountAcet);
                break;
            case STEP_SET_FOLLOW_ORDER:
                IMEUtils.hideSoftInput(addFollowAmountAcet);
                tabLayout.setCurrentTab(step);
                step1Layout.setVisibility(View.GONE);
                step2Layout.setVisibility(View.VISIBLE);

                leftSb.setText(R.string.s_previous);
                rightSb.setText(R.string.s_restart_follow);
                break;
        }
    }

    /**
     * Fails, with a toast, only when the input is non-empty and greater than ruleEntity's balance.
     * For example, balance "50" and input "50.01" fail, while an empty input or exactly "50"
     * passes. ruleEntity must already be loaded here.
     */
    private boolean checkFollowAmount() {
        if (!TextUtils.isEmpty(addFollowAmountAcet.getText().toString())) {
            if (ExactNumUtils.compareResult(addFollowAmountAcet.getText().toString(), ruleEntity.getBalance()) > 0) {
                ToastUtils.showToastBlackStyle(getString(R.string.s_follow_amount_should_less_than_balance));
                return false;
            }
        }

        return true;
    }

    /**
     * An empty field counts as "0". Each enabled shortcut shows as selected (2) when the input
     * compares equal to its target and unselected (1) otherwise, while disabled shortcuts keep
     * state 0.
     */
    private void checkStep1NextEnable() {
        String input = addFollowAmountAcet.getText().toString();
        if (TextUtils.isEmpty(input)) {
            input = "0";
        }
        if (minAmountActv.isEnabled()) {
            if (ExactNumUtils.compareResult(input, toMinAmount) != 0) {
                setAmountButtonUI(minAmountActv, 1);
            } else {
                setAmountButtonUI(minAmountActv, 2);
            }
        }
        if (bestAmountActv.isEnabled()) {
            if (ExactNumUtils.compareResult(input, toBestAmount) != 0) {
                setAmountButtonUI(bestAmountActv, 1);
            } else {
                setAmountButtonUI(bestAmountActv, 2);
            }
        }

        // The next button is enabled exactly when the rules are loaded; the balance limit is
        // checked only when it is clicked.
        boolean rightEnable =  true;
        if (ruleEntity == null) {
            rightEnable = false;
        } else {
            // Projected follow balance is current balance plus input, e.g. 30 + 70 shows "$"
            // followed by the converted 100.
            String currBalance = ExactNumUtils.add(ruleEntity.getCurrentBalance(), input);
            afterAmountActv.setText("$" + ConvertUtil.converToPrice(currBalance, false));
        }
        rightSb.setEnabled(rightEnable);
    }

    /**
     * Failed responses are ignored and leave the previous state. A successful one stores the
     * rules, fills the labels, and enables each shortcut only while the current balance is below
     * its target. For example, current 30 and recommended 200 give toBestAmount "170.00" with the
     * button in state 1, while current 250 disables it with "0.00". It finishes by refreshing step
     * 1 through checkStep1NextEnable.
     */
    public void showFollowModifyRuleEntity(BaseEntity<FollowModifyRuleEntity> entity) {
        if (!entity.isSuccess()) return;
        ruleEntity = entity.getData();

        followBalanceActv.setText("$" + ruleEntity.getCurrentBalance());
        availableBalanceActv.setText("$" + ruleEntity.getBalance());
        minAmountActv.setText(getString(R.string.s_add_to_min_s,
                ConvertUtil.converToPrice(ruleEntity.getMinFollowAmt(), false)));
        bestAmountActv.setText(getString(R.string.s_add_to_best_s,
                ConvertUtil.converToPrice(ruleEntity.getRecmdFollowAmt(), false)));
        // The tips label and the position description are joined with an HTML line break and
        // rendered as HTML.
        followOrderTipsActv.setText(Html.fromHtml(
                getString(R.string.s_tips) + "<br>" + ruleEntity.getSetPositionDesc()));

        if (ExactNumUtils.compareResult(ruleEntity.getCurrentBalance(), ruleEntity.getMinFollowAmt()) < 0) {
            minAmountActv.setEnabled(true);
            setAmountButtonUI(minAmountActv, 1);
            toMinAmount = ExactNumUtils.sub(ruleEntity.getMinFollowAmt(), ruleEntity.getCurrentBalance(), 2);
        } else {
            minAmountActv.setEnabled(false);
            setAmountButtonUI(minAmountActv, 0);
            toMinAmount = "0.00";
        }

        if (ExactNumUtils.compareResult(ruleEntity.getCurrentBalance(), ruleEntity.getRecmdFollowAmt()) < 0) {
            bestAmountActv.setEnabled(true);
            setAmountButtonUI(bestAmountActv, 1);
            toBestAmount = ExactNumUtils.sub(ruleEntity.getRecmdFollowAmt(), ruleEntity.getCurrentBalance(), 2);
        } else {
            bestAmountActv.setEnabled(false);
            setAmountButtonUI(bestAmountActv, 0);
            toBestAmount = "0.00";
        }

        checkStep1NextEnable();
    }

    /**
     * 快捷加仓按钮UI根据状态
     * 0 ：不可选
     * 1 ：未被选中
     * 2 ：选中
     */
    public void setAmountButtonUI(RoundTextView tv, int status){
        // Status values other than 0, 1 and 2 leave the view unchanged.
        switch (status){
            case 0:
                tv.setTextColor(getAppColor(R.color.input_border));
                tv.getDelegate().setStrokeColor(getAppColor(R.color.input_border));
                break;
            case 1:
                tv.setTextColor(getAppColor(R.color.text2));
                tv.getDelegate().setStrokeColor(getAppColor(R.color.input_border));
                break;
            case 2:
                tv.setTextColor(getAppColor(R.color.theme));
                tv.getDelegate().setStrokeColor(getAppColor(R.color.theme));
                break;
        }
    }

    /**
     * Returns this so it can be chained after create().
     */
    public FollowRestartDialog setOnFollowRestartClickListener(
            OnFollowRestartClickListener onFollowRestartClickListener) {
        this.onFollowRestartClickListener = onFollowRestartClickListener;
        return this;
    }

    /**
     * Must be called before the view is created, because the rule request reads strategyId only in
     * initViewCreated.
     */
    public FollowRestartDialog setStrategyId(String strategyId) {
        this.strategyId = strategyId;
        return this;
    }

    public interface OnFollowRestartClickListener {
        /**
         * followAmount is the field's raw text and can be empty; setOldOrder is the checked state
         * of the follow-old-order radio button.
         */
        void onFollowClick(String followAmount, boolean setOldOrder);
    }

}
