/*
 * Collects a six-digit trade password twice in one SeparatedEditText and, when both entries agree,
 * hands it to TradeSetPasswordDialogPresenter as the tradePwd parameter. Each completed entry goes
 * through afterTextChanged, which either rejects it through two RegexUtils checks, stores it as
 * the first password, or compares it with that first password. firstPassword and secondPassword
 * are the state shared between those passes. A result entity passed to showBaseEntity is forwarded
 * to the OnBackDataClickListener, which is also told when the dialog is destroyed.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.melmero.advance.R;
import com.melmero.advance.mvp.model.entity.TradePasswordSetEntity;
import com.melmero.advance.mvp.presenter.TradeSetPasswordDialogPresenter;
import com.module.base.dialog.BaseDialogFragment;
import com.module.common.util.AppUtils;
import com.module.common.util.IMEUtils;
import com.module.common.util.RegexUtils;
import com.module.common.view.SeparatedEditText;
import com.module.mvp.factory.RequiresPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 交易密码设置对话框
 */
@RequiresPresenter(TradeSetPasswordDialogPresenter.class)
public class TradeSetPasswordDialog extends BaseDialogFragment<TradeSetPasswordDialogPresenter, TradeSetPasswordDialog> {

    /**
     * Optional; when it is null, showBaseEntity results and destroy notifications are dropped.
     */
    private OnBackDataClickListener onBackDataClickListener;

    public static TradeSetPasswordDialog create() {
        return new TradeSetPasswordDialog();
    }

    private AppCompatImageView closeAciv;
    private SeparatedEditText passwordCet;
    private AppCompatTextView desActv;

    /**
     * 第一次密码
     */
    private String firstPassword = "";
    /**
     * 第二次密码
     */
    private String secondPassword = "";

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_trade_set_password;
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        /*允许弹出软键盘*/
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        closeAciv = (AppCompatImageView) view.findViewById(R.id.close_aciv);
        passwordCet = (SeparatedEditText) view.findViewById(R.id.password_cet);
        desActv = (AppCompatTextView) view.findViewById(R.id.des_actv);

        // Focus is taken at once, but the soft keyboard is only shown 500 ms later through
        // AppUtils.runOnUIDelayed.
        passwordCet.setFocusableInTouchMode(true);
        passwordCet.requestFocus();
        AppUtils.runOnUIDelayed(new Runnable() {
            @Override
            public void run() {
                IMEUtils.showSoftInput(passwordCet);
            }
        }, 500);


        closeAciv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard opened in initViewCreated, then closes the dialog.
                IMEUtils.hideSoftInput(passwordCet);
                dismiss();
            }
        });

        passwordCet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Nothing happens until the field holds exactly six characters; shorter text is
                // left for the user to finish.
                if (!(TextUtils.isEmpty(s)) && s.length() == 6) {
                    // If either RegexUtils check matches, its own message is shown and the field
                    // is cleared without touching firstPassword, so a rejected first or second
                    // entry is simply retyped.
                    if (RegexUtils.isNumberPI(s.toString())) {
                        desActv.setText(R.string.s_password_isnot_succession);
                        passwordCet.clearText();
                        return;
                    }
                    if (RegexUtils.isNumberSame(s.toString())) {
                        desActv.setText(R.string.s_password_isnot_succession_same);
                        passwordCet.clearText();
                        return;
                    }
                    // An empty firstPassword marks the first pass. For example, 248135, if neither
                    // check matched it, is kept, the prompt asks for it again and the field is
                    // cleared for the second entry.
                    if (TextUtils.isEmpty(firstPassword)) {
                        firstPassword = s.toString();
                        desActv.setText(R.string.s_set_again_trade_password);
                        passwordCet.clearText();
                        return;
                    }
                    if (!TextUtils.isEmpty(firstPassword)) {
                        secondPassword = s.toString();
                    }
                    // On a mismatch only the message changes. The field keeps its six digits and
                    // firstPassword is kept, so the next six-digit entry is compared with the same
                    // first password.
                    if (!TextUtils.equals(firstPassword, secondPassword)) {
                        desActv.setText(R.string.s_two_passwords_not_match);
                        return;
                    }
                    /*隐藏软键盘*/
                    IMEUtils.hideSoftInput(passwordCet);
                    // Both entries matched, e.g. 248135 twice. The second copy is sent as
                    // tradePwd, the only parameter of the presenter request.
                    Map<String, String> params = new HashMap<>();
                    params.put("tradePwd", secondPassword);
                    getPresenter().start(87, params, null, null, null);
                }
            }
        });
    }

    /**
     * Passes a non-null result to the listener together with this dialog; the dialog does not
     * dismiss itself here.
     */
    public void showBaseEntity(TradePasswordSetEntity tradePasswordSetEntity) {
        if (null == tradePasswordSetEntity) {
            return;
        }
        if (null != onBackDataClickListener) {
            onBackDataClickListener.backData(tradePasswordSetEntity, this);
        }
    }

    public TradeSetPasswordDialog setOnBackClickListener(OnBackDataClickListener onBackDataClickListener) {
        this.onBackDataClickListener = onBackDataClickListener;
        return this;
    }

    public interface OnBackDataClickListener {
        /**
         * 返回信息
         */
        void backData(TradePasswordSetEntity tradePasswordSetEntity, TradeSetPasswordDialog tradeSetPasswordDialog);

        void onDestroy();
    }

    /**
     * The listener's onDestroy runs after the base class has finished its own onDestroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (onBackDataClickListener != null) {
            onBackDataClickListener.onDestroy();
        }
    }


}
