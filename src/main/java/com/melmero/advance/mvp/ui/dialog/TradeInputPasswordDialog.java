/*
 * Shows a dialog that summarises a pending order (category, quantity, total amount) and collects a
 * six-digit trade password, handing it to the presenter as soon as the sixth digit is typed.
 * Callers configure it through chained setters before showing it, because initViewCreated copies
 * those fields into the views only once. The check result arrives in
 * showTradePasswordVaildPwdEntity. On success with a non-empty token, it stores the token through
 * UserInfoManager, passes it to the listener and dismisses. Other statuses either clear the input
 * and show the server message, or pass the whole entity to the listener. The listener is also told
 * when the fragment is destroyed.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.melmero.advance.R;
import com.melmero.advance.manager.PublicRequestManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.entity.TradePasswordVaildPwdEntity;
import com.melmero.advance.mvp.presenter.TradeInputPasswordDialogPresenter;
import com.melmero.advance.mvp.ui.activity.SetForgetTradePasswordActivity;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.dialog.BaseDialogFragment;
import com.module.common.util.AppUtils;
import com.module.common.util.ConvertUtil;
import com.module.common.util.IMEUtils;
import com.module.common.view.SeparatedEditText;
import com.module.mvp.factory.RequiresPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 描    述：输入交易密码
 */
@RequiresPresenter(TradeInputPasswordDialogPresenter.class)
public class TradeInputPasswordDialog extends BaseDialogFragment<TradeInputPasswordDialogPresenter, TradeInputPasswordDialog> {
    /**
     * Set to this same instance in initViewCreated so the callbacks can pass the dialog to the
     * listener; it stays null until the view has been created.
     */
    protected TradeInputPasswordDialog dialogFragment;

    //关闭
    protected AppCompatImageView closeAciv;
    //类别
    protected AppCompatTextView tradeCategoryActv;
    //买入数
    protected AppCompatTextView buyNumTitleActv, buyNumActv;
    //总金额
    protected AppCompatTextView totalAmountActv;
    //输入交易密码
    protected SeparatedEditText passwordCet;
    //显示描述
    protected AppCompatTextView desActv;
    //忘记密码
    protected AppCompatTextView forgetActv;

    /**
     * Optional receiver of results; every call on it is null-checked, so the dialog also works
     * without one.
     */
    private OnBackDataClickListener onBackDataClickListener;
    //买卖方向
    private int bstype;
    //单号类别
    private String dealType = "";
    //数量
    private String dealNum = "";
    //总金额
    private String dealAmount = "";

    /**
     * Returns a new, unconfigured instance; chain the setters on it before showing.
     */
    public static TradeInputPasswordDialog create() {
        return new TradeInputPasswordDialog();
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        dialogFragment = TradeInputPasswordDialog.this;
        Window window = getDialog().getWindow();
        // With FLAG_ALT_FOCUSABLE_IM cleared on a focusable window, the window can use the input
        // method, so the soft keyboard can appear for the password field.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        closeAciv = view.findViewById(R.id.close_aciv);
        tradeCategoryActv = view.findViewById(R.id.trade_category_actv);
        buyNumTitleActv = view.findViewById(R.id.buy_num_title_actv);
        buyNumActv = view.findViewById(R.id.buy_num_actv);
        totalAmountActv = view.findViewById(R.id.total_amount_actv);
        passwordCet = view.findViewById(R.id.password_cet);
        desActv = view.findViewById(R.id.des_actv);
        forgetActv = view.findViewById(R.id.forget_actv);

        // Only values set before showing reach these views; later calls to setDealType or
        // setDealNum are not displayed, and only setDealAmount refreshes its view afterwards.
        tradeCategoryActv.setText(dealType);
        buyNumActv.setText(dealNum);
        totalAmountActv.setText(dealAmount);
        // bstype 1 selects the buy-quantity label and 2 the sell-quantity label; any other value
        // leaves the layout's default title.
        if (bstype == 1) {
            buyNumTitleActv.setText(R.string.s_buy_num);
        } else if (bstype == 2) {
            buyNumTitleActv.setText(R.string.s_sell_num);
        }

        passwordCet.setFocusableInTouchMode(true);
        passwordCet.requestFocus();
        // Focus is taken at once, but the keyboard is opened on the UI thread only after a 500 ms
        // delay.
        AppUtils.runOnUIDelayed(() -> IMEUtils.showSoftInput(passwordCet), 500);

        // The keyboard is hidden before dismissing so it is not left open once the dialog is gone.
        closeAciv.setOnClickListener(view1 -> {
            IMEUtils.hideSoftInput(passwordCet);
            dismiss();
        });

        // Opens SetForgetTradePasswordActivity with status 0 in its map, then closes this dialog.
        forgetActv.setOnClickListener(new ClickProxy(view1 -> {
            IMEUtils.hideSoftInput(passwordCet);
            Map<String, Integer> map = new HashMap<>();
            map.put("status", 0);
            SetForgetTradePasswordActivity.start(mContext, map);
            dismiss();
        }));

        passwordCet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submits only when exactly six characters are present. Clearing the field after a
                // failed check fires this again with length 0, which is ignored. The text is sent
                // under the key tradePwd with code 86 and three null arguments.
                if (!TextUtils.isEmpty(s) && s.length() == 6) {
                    IMEUtils.hideSoftInput(passwordCet);
                    Map map = new HashMap();
                    map.put("tradePwd", s.toString());
                    getPresenter().start(86, map, null, null, null);
                }
            }
        });


    }

    /**
     * A null result dismisses the dialog and clears the field. Status "1" with a non-empty token
     * saves it and calls backClick before dismissing, while an empty token keeps the dialog open
     * with the account-error text. "706" forwards the entity to backRequestData, dismisses and
     * refreshes the user status. "708" and every other status clear the digits and show the server
     * message; "708" also refreshes the user status.
     */
    public void showTradePasswordVaildPwdEntity(TradePasswordVaildPwdEntity tradePasswordVaildPwdEntity) {
        if (tradePasswordVaildPwdEntity == null) {
            dismiss();
            // Runs after dismiss(), so the field on this instance is reset even though the dialog
            // is already closing.
            passwordCet.setText(null);
            return;
        }
        switch (tradePasswordVaildPwdEntity.getStatus()) {
            case "1"://成功
                String tradeToken = tradePasswordVaildPwdEntity.getData().getTradeToken();
                if (TextUtils.isEmpty(tradeToken)) {
                    passwordCet.setText(null);
                    desActv.setText(R.string.s_account_err);
                    return;
                }
                // The token is saved before the listener runs, so a listener that reads it back
                // through UserInfoManager gets the new value.
                UserInfoManager.saveTradeToken(tradeToken);
                if (onBackDataClickListener != null) onBackDataClickListener.backClick(dialogFragment, tradeToken);
                dismiss();
                break;
            case "706":
                if (onBackDataClickListener != null)
                    onBackDataClickListener.backRequestData(tradePasswordVaildPwdEntity, dialogFragment);
                dismiss();
                PublicRequestManager.requestUserStatus(false);
                break;
            case "708":
                passwordCet.setText(null);
                desActv.setText(ConvertUtil.formatString(tradePasswordVaildPwdEntity.getMessage()));
                PublicRequestManager.requestUserStatus(false);
                break;
            default://其他错误
                passwordCet.setText(null);
                desActv.setText(ConvertUtil.formatString(tradePasswordVaildPwdEntity.getMessage()));
                break;
        }

    }

    /**
     * Returns this so configuration calls can be chained after create().
     */
    public TradeInputPasswordDialog setOnBackClickListener(OnBackDataClickListener onBackDataClickListener) {
        this.onBackDataClickListener = onBackDataClickListener;
        return this;
    }

    public TradeInputPasswordDialog setBstype(int bstype) {
        this.bstype = bstype;
        return this;
    }

    public TradeInputPasswordDialog setDealType(String dealType) {
        this.dealType = dealType;
        return this;
    }

    public TradeInputPasswordDialog setDealNum(String dealNum) {
        this.dealNum = dealNum;
        return this;
    }

    /**
     * Unlike the other setters, this one also updates the amount view when the view already
     * exists; before that, the value waits for initViewCreated.
     */
    public TradeInputPasswordDialog setDealAmount(String dealAmount) {
        this.dealAmount = dealAmount;
        if (totalAmountActv != null) {
            totalAmountActv.setText(dealAmount);
        }
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is notified on every destruction, whether or not a result was delivered.
        if (onBackDataClickListener != null) onBackDataClickListener.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_trade_input_password;
    }

    /**
     * backClick receives the saved token after a successful check, backRequestData receives the
     * raw entity for status 706, and onDestroy follows the fragment's destruction.
     */
    public interface OnBackDataClickListener {
        void backClick(TradeInputPasswordDialog dialogFragment, String tradeToken);

        void backRequestData(TradePasswordVaildPwdEntity tradePasswordVaildPwdEntity, TradeInputPasswordDialog dialogFragment);

        void onDestroy();
    }
}
