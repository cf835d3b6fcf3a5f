/*
 * A two-mode dialog for adding to or reducing a follow amount, with one amount field per mode.
 * After the views are bound, the presenter is asked for a rule entity, which arrives through
 * showFollowModifyRuleEntity. That entity fills the balance labels and tips and becomes the data
 * the save check uses. Tapping a row, its check icon or its field, or focusing the field, switches
 * the shared type field, restyles both rows and re-evaluates whether save is enabled.
 * setStrategyId must be called before the view is created, because the rule request is sent during
 * view creation.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.melmero.advance.R;
import com.melmero.advance.manager.EdittextManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.entity.FollowModifyRuleEntity;
import com.melmero.advance.mvp.presenter.FollowModifyAmountPresenter;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.entity.BaseEntity;
import com.module.common.html.Html;
import com.module.common.toast.ToastUtils;
import com.module.common.util.AppUtils;
import com.module.common.util.EditUtils;
import com.module.common.util.ExactNumUtils;
import com.module.common.util.IMEUtils;
import com.module.common.widget.round.RoundConstraintLayout;
import com.module.common.widget.superview.SuperButton;
import com.module.mvp.factory.RequiresPresenter;

/**
 * getPresenter() returns an instance of this presenter; only requestGetFollowModifyRule is called
 * on it here.
 */
@RequiresPresenter(FollowModifyAmountPresenter.class)
public class FollowModifyAmountDialog extends BaseDialogFragment<FollowModifyAmountPresenter, FollowModifyAmountDialog> {

    //1追加保证金 2减少保证金
    public static final int MODIFY_TYPE_ADD = 1;
    public static final int MODIFY_TYPE_REDUCE = 2;

    /**
     * Each view field is null until initViewCreated binds it, so no handler or setter that touches
     * views may run before then.
     */
    protected AppCompatImageView closeAciv;
    protected AppCompatTextView followBalanceActv;
    protected AppCompatTextView availableBalanceActv;
    protected RoundConstraintLayout addFollowAmountLayout;
    protected AppCompatTextView allBalanceActv;
    protected AppCompatEditText addFollowAmountAcet;
    protected AppCompatImageView addFollowAmountAciv;
    protected RoundConstraintLayout reduceFollowAmountLayout;
    protected AppCompatEditText reduceFollowAmountAcet;
    protected AppCompatImageView reduceFollowAmountAciv;
    protected AppCompatTextView reduceTipsActv;
    protected SuperButton depositSb;
    protected SuperButton saveSetSb;

    /**
     * Starts in add mode, matching the delayed focus on the add field in initViewCreated; only the
     * two row click handlers change it.
     */
    private int type = MODIFY_TYPE_ADD; //1追加保证金 2减少保证金
    /**
     * Sent as-is in the rule request, so an empty string goes out if setStrategyId was not called
     * before view creation.
     */
    private String strategyId = "";

    /**
     * Stays null until a successful rule response; checkEnableStatus keeps save disabled while it
     * is null, which is what lets checkFollowAmount read it without a null check.
     */
    private FollowModifyRuleEntity ruleEntity; //跟单规则
    /**
     * Optional; when null, a valid save still hides the keyboard but reports nothing.
     */
    private OnFollowModifyClickListener onFollowModifyClickListener;


    /**
     * Meant to be chained with setStrategyId and setOnFollowSetClickListener before the dialog is
     * shown.
     */
    public static FollowModifyAmountDialog create() {
        return new FollowModifyAmountDialog();
    }

    @Override
    public void onStart() {
        //此处设置对话框样式布局
        mDialogWidthRate = 0.75f;
        mDialogHeightRate = 0.0f;
        mDimAmount = 0.5f;
        mGravity = Gravity.CENTER;
        mCancelOutside = false;
        mKeycodeBack = false;
        setCancelable(false);
        super.onStart();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_follow_modify_amount;
    }

    @Override
    protected void initViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        // Clearing this flag lets the dialog window take soft keyboard input, which the amount
        // fields need.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        closeAciv = view.findViewById(R.id.close_aciv);
        followBalanceActv = view.findViewById(R.id.follow_balance_actv);
        availableBalanceActv = view.findViewById(R.id.available_balance_actv);
        addFollowAmountLayout = view.findViewById(R.id.add_follow_amount_layout);
        allBalanceActv = view.findViewById(R.id.all_balance_actv);
        addFollowAmountAcet = view.findViewById(R.id.add_follow_amount_acet);
        addFollowAmountAciv = view.findViewById(R.id.add_follow_amount_aciv);
        reduceFollowAmountLayout = view.findViewById(R.id.reduce_follow_amount_layout);
        reduceFollowAmountAcet = view.findViewById(R.id.reduce_follow_amount_acet);
        reduceFollowAmountAciv = view.findViewById(R.id.reduce_follow_amount_aciv);
        reduceTipsActv = view.findViewById(R.id.reduce_tips_actv);
        depositSb = view.findViewById(R.id.deposit_sb);
        saveSetSb = view.findViewById(R.id.save_set_sb);

        closeAciv.setOnClickListener(v -> dismiss());

        // The guard makes repeat taps on the active row a no-op. The keyboard is only requested
        // when the field lacks focus, which stops a loop with the focus listener below. save is
        // rechecked because its rule depends on which field is active.
        addFollowAmountLayout.setOnClickListener(new ClickProxy(v -> {
                    if (type != MODIFY_TYPE_ADD) {
                        type = MODIFY_TYPE_ADD;
                        addFollowAmountLayout.getDelegate().setStrokeColor(getAppColor(R.color.theme));
                        addFollowAmountAciv.setImageResource(R.mipmap.icon_checkbox_round_yes);
                        if (!addFollowAmountAcet.isFocused()) {
                            addFollowAmountAcet.requestFocus();
                            IMEUtils.showSoftInput(addFollowAmountAcet);
                        }
                        reduceFollowAmountLayout.getDelegate().setStrokeColor(getAppColor(R.color.transparent));
                        reduceFollowAmountAciv.setImageResource(R.mipmap.icon_checkbox_round_no);
                        checkEnableStatus();
                    }
                })
        );
        // Icon and field taps are routed through the row's click, so mode switching has a single
        // code path.
        addFollowAmountAciv.setOnClickListener(new ClickProxy(v -> addFollowAmountLayout.performClick()));
        addFollowAmountAcet.setOnClickListener(new ClickProxy(v -> addFollowAmountLayout.performClick()));
        // Example: in reduce mode the user focuses the add field, this calls performClick, type
        // becomes ADD, and since the field is already focused no second requestFocus happens.
        addFollowAmountAcet.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && type != MODIFY_TYPE_ADD) {
                addFollowAmountLayout.performClick();
            }
        });
        addFollowAmountAcet.addTextChangedListener(EdittextManager.getSizeEditTextWatcher(addFollowAmountAcet, 14, 16));
        addFollowAmountAcet.addTextChangedListener(EdittextManager.getBoldEditTextWatcher(addFollowAmountAcet));
        addFollowAmountAcet.addTextChangedListener(EdittextManager.getAmountEditTextWatcher(addFollowAmountAcet, 2));
        // Added after the three manager watchers, so in each change notification it runs after
        // them.
        addFollowAmountAcet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkEnableStatus();
            }
        });
        // Does nothing before the rule loads; otherwise it copies the available balance into the
        // add field, and the watchers above then run on it. type is not changed.
        allBalanceActv.setOnClickListener(new ClickProxy(v -> {
            if (ruleEntity == null) {
                return;
            }
            addFollowAmountAcet.setText(ruleEntity.getBalance());
            EditUtils.setSelection(addFollowAmountAcet);
        }));

        // Mirror of the add row handler with the roles swapped.
        reduceFollowAmountLayout.setOnClickListener(new ClickProxy(v -> {
                    if (type != MODIFY_TYPE_REDUCE) {
                        type = MODIFY_TYPE_REDUCE;
                        reduceFollowAmountLayout.getDelegate().setStrokeColor(getAppColor(R.color.theme));
                        reduceFollowAmountAciv.setImageResource(R.mipmap.icon_checkbox_round_yes);
                        if (!reduceFollowAmountAcet.isFocused()) {
                            reduceFollowAmountAcet.requestFocus();
                            IMEUtils.showSoftInput(reduceFollowAmountAcet);
                        }
                        addFollowAmountLayout.getDelegate().setStrokeColor(getAppColor(R.color.transparent));
                        addFollowAmountAciv.setImageResource(R.mipmap.icon_checkbox_round_no);
                        checkEnableStatus();
                    }
                })
        );
        reduceFollowAmountAciv.setOnClickListener(new ClickProxy(v -> reduceFollowAmountLayout.performClick()));
        reduceFollowAmountAcet.setOnClickListener(new ClickProxy(v -> reduceFollowAmountLayout.performClick()));
        reduceFollowAmountAcet.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && type != MODIFY_TYPE_REDUCE) {
                reduceFollowAmountLayout.performClick();
            }
        });
        reduceFollowAmountAcet.addTextChangedListener(EdittextManager.getSizeEditTextWatcher(reduceFollowAmountAcet, 14, 16));
        reduceFollowAmountAcet.addTextChangedListener(EdittextManager.getBoldEditTextWatcher(reduceFollowAmountAcet));
        reduceFollowAmountAcet.addTextChangedListener(EdittextManager.getAmountEditTextWatcher(reduceFollowAmountAcet, 2));
        reduceFollowAmountAcet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkEnableStatus();
            }
        });
        // Leaves the dialog open and hands off to UserInfoManager after hiding the keyboard.
        depositSb.setOnClickListener(new ClickProxy(v -> {
            IMEUtils.hideSoftInput(mContext);
            UserInfoManager.startDepositForCheck(mContext);
        }));
        // Only the active mode's field text is reported, unchanged; whatever is typed in the other
        // field is ignored.
        saveSetSb.setOnClickListener(new ClickProxy(v -> {
            if (checkFollowAmount()) {
                IMEUtils.hideSoftInput(mContext);
                if (onFollowModifyClickListener != null) {
                    if (type == MODIFY_TYPE_ADD) {
                        onFollowModifyClickListener.onFollowClick(type, addFollowAmountAcet.getText().toString());
                    } else {
                        onFollowModifyClickListener.onFollowClick(type, reduceFollowAmountAcet.getText().toString());
                    }
                }
            }
        }));

        // After 500 ms, focus and the keyboard go to the add field, matching the default type. If
        // the user switched to reduce before then, this focus change switches the mode back to
        // add.
        AppUtils.runOnUIDelayed(() -> {
            addFollowAmountAcet.requestFocus();
            IMEUtils.showSoftInput(addFollowAmountAcet);
        }, 500);

        //获取跟单规则
        getPresenter().requestGetFollowModifyRule(strategyId);
    }

    @Override
    public void onSupportInvisible() {
        // Hides the keyboard whenever the dialog stops being visible, before the base class
        // handles it.
        IMEUtils.hideSoftInput(mContext);
        super.onSupportInvisible();
    }

    /**
     * 检查跟单金额
     */
    private boolean checkFollowAmount() {
        // Both checks compare decimal strings through ExactNumUtils. In add mode an amount equal
        // to the balance passes, e.g. balance 100.00: 100 passes, 100.01 fails. In reduce mode the
        // remainder must not fall below the minimum, e.g. current 500, min 100: 400 passes (leaves
        // 100), 400.01 fails.
        String addAmount = addFollowAmountAcet.getText().toString();
        String reduceAmount = reduceFollowAmountAcet.getText().toString();
        if (type == FollowModifyAmountDialog.MODIFY_TYPE_ADD) {
            if (ExactNumUtils.compareResult(addAmount, ruleEntity.getBalance()) > 0) {
                ToastUtils.showToastBlackStyle(getString(R.string.s_follow_amount_should_less_than_balance));
                return false;
            }
        } else {
            if (ExactNumUtils.compareResult(ExactNumUtils.sub(ruleEntity.getCurrentBalance(), reduceAmount), ruleEntity.getMinFollowAmt()) < 0) {
                ToastUtils.showToastBlackStyle(getString(R.string.s_follow_amount_should_more_than_min));
                return false;
            }
        }
        return true;
    }

    /**
     * 检查confirm按钮可用状态
     */
    private void checkEnableStatus() {
        // True only when the rule has loaded and the field of the current mode is non-empty; text
        // in the inactive field has no effect.
        saveSetSb.setEnabled((ruleEntity != null && type == MODIFY_TYPE_ADD && !TextUtils.isEmpty(addFollowAmountAcet.getText())) || (ruleEntity != null && type == MODIFY_TYPE_REDUCE && !TextUtils.isEmpty(reduceFollowAmountAcet.getText())));
    }

    /**
     * An unsuccessful response is ignored and leaves any earlier rule and labels in place. On
     * success, both balances are shown as returned, and the tips label renders the s_tips string
     * and the description as HTML, joined by a line break.
     */
    public void showFollowModifyRuleEntity(BaseEntity<FollowModifyRuleEntity> followModifyRuleEntity) {
        if (!followModifyRuleEntity.isSuccess()) {
            return;
        }
        ruleEntity = followModifyRuleEntity.getData();
        followBalanceActv.setText(ruleEntity.getCurrentBalance());
        availableBalanceActv.setText(ruleEntity.getBalance());
        reduceTipsActv.setText(Html.fromHtml(getString(R.string.s_tips) + "<br>" + ruleEntity.getModifyFollowDesc()));
    }


    /**
     * Stores the callback under the listener field and returns this for chaining.
     */
    public FollowModifyAmountDialog setOnFollowSetClickListener(OnFollowModifyClickListener onFollowModifyClickListener) {
        this.onFollowModifyClickListener = onFollowModifyClickListener;
        return this;
    }

    /**
     * Must run before initViewCreated, where the stored id is sent to the presenter.
     */
    public FollowModifyAmountDialog setStrategyId(String strategyId) {
        this.strategyId = strategyId;
        return this;
    }

    /**
     * Receives MODIFY_TYPE_ADD or MODIFY_TYPE_REDUCE and the raw field text, only after
     * checkFollowAmount has passed.
     */
    public interface OnFollowModifyClickListener {
        /**
         * 确认按钮点击
         *
         * @param type
         * @param amount
         */
        void onFollowClick(int type, String amount);
    }

}
