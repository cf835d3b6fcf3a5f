/*
 * Shows a modal dialog where the user picks how many lots of a held position to close, using the
 * held amount (num), the step size (minTradeSize) and the position's PnL given through the
 * setters. The setters must run before the view is created, because initViewCreated reads the
 * fields once; only setIntradePnl refreshes the display later. The TextWatcher, the minus/plus
 * buttons and the confirm button keep the entered amount between the step and num and on the step
 * grid. Each accepted change re-runs updateIntradePnl, which scales the PnL to the entered amount.
 * Results go to OnBackClickListener together with the fragment, and the dialog never dismisses
 * itself.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.melmero.advance.R;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.proxy.ClickProxy;
import com.google.android.material.textfield.TextInputEditText;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.util.AppUtils;
import com.module.common.util.ConvertUtil;
import com.module.common.util.EditUtils;
import com.module.common.util.ExactNumUtils;
import com.module.common.util.IMEUtils;
import com.module.common.util.ViewUtils;
import com.module.common.widget.refreshlayout.util.DensityUtil;
import com.module.common.widget.superview.SuperButton;

import java.math.BigDecimal;

public class ClosePositionDialog extends BaseDialogFragment<RxBasePresenter, ClosePositionDialog> {
    /**
     * Self reference assigned in initViewCreated so the click lambdas can hand the fragment to the
     * listener.
     */
    private ClosePositionDialog dialogFragment;
    protected AppCompatImageView closeAciv;
    protected AppCompatTextView closingVarietyActv;
    protected AppCompatTextView closingSymbolNameActv;
    protected AppCompatTextView holdingLotsActv;
    protected AppCompatTextView closingLotsActv;
    protected AppCompatTextView intradePnlActv;
    protected AppCompatImageView minusAciv;
    protected TextInputEditText numTiet;
    protected AppCompatImageView plusAciv;
    protected SuperButton leftActv;
    protected SuperButton rightActv;

    // 品种名称
    private String symbol = "";
    // 合约名称
    private String contractName = "";
    // 持仓手数
    private String num = "";
    // 最小平仓手数
    private String minTradeSize = "";
    // 平仓盈亏
    private String intradePnl = "";
    // 平仓盈亏的小数位数
    private int point = 0;
    /**
     * Receives the close, cancel and confirm clicks; when null, those clicks only hide the
     * keyboard.
     */
    private OnBackClickListener onBackClickListener;

    /**
     * Chain the setters on the returned instance before showing it, since view setup reads them
     * only once.
     */
    public static ClosePositionDialog create() {
        return new ClosePositionDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_close_position;
    }

    /**
     * The base-class window fields must be set before super.onStart applies them: 75% width, 0.5
     * dim, centered; setCancelable(false) leaves the buttons as the only way out.
     */
    @Override
    public void onStart() {
        mDialogWidthRate = 0.75F;
        mDialogHeightRate = 0F;
        mDimAmount = 0.5F;
        mGravity = Gravity.CENTER;
        mCancelOutside = false;
        mKeycodeBack = false;
        setCancelable(false);
        super.onStart();
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        dialogFragment = this;

        closeAciv = view.findViewById(R.id.close_aciv);
        closingVarietyActv = view.findViewById(R.id.closing_variety_actv);
        closingSymbolNameActv = view.findViewById(R.id.closing_symbol_name_actv);
        holdingLotsActv = view.findViewById(R.id.holding_lots_actv);
        closingLotsActv = view.findViewById(R.id.closing_lots_actv);
        intradePnlActv = view.findViewById(R.id.intrade_pnl_actv);
        minusAciv = view.findViewById(R.id.minus_aciv);
        numTiet = view.findViewById(R.id.num_tiet);
        plusAciv = view.findViewById(R.id.plus_aciv);
        leftActv = view.findViewById(R.id.left_actv);
        rightActv = view.findViewById(R.id.right_actv);

        // The start margin is 22dp in the Chinese UI and 16dp otherwise; -1 is passed for the
        // other three sides.
        int margin = SetManager.isZh() ? DensityUtil.dp2px(22) : DensityUtil.dp2px(16);
        ViewUtils.setMargin(closingVarietyActv, margin, -1, -1, -1);
        ViewUtils.setMargin(closingSymbolNameActv, margin, -1, -1, -1);
        ViewUtils.setMargin(holdingLotsActv, margin, -1, -1, -1);
        ViewUtils.setMargin(closingLotsActv, margin, -1, -1, -1);
        ViewUtils.setMargin(intradePnlActv, margin, -1, -1, -1);

        closingVarietyActv.setText(symbol);
        // The contract-name row exists only in the Chinese UI and is removed from layout (GONE) in
        // all other languages.
        if (SetManager.isZh()) {
            closingSymbolNameActv.setVisibility(View.VISIBLE);
            closingSymbolNameActv.setText(contractName);
        }else {
            closingSymbolNameActv.setVisibility(View.GONE);
        }
        // Both labels start at the full held amount, matching the prefilled field, so the default
        // action closes the whole position.
        holdingLotsActv.setText(getString(R.string.s_hands, num));
        closingLotsActv.setText(getString(R.string.s_hands, num));

        numTiet.setText(num);
        // 获取输入焦点
        numTiet.setFocusableInTouchMode(true);
        numTiet.requestFocus();
        // The keyboard is requested 500 ms later on the UI thread rather than right after
        // requestFocus.
        AppUtils.runOnUIDelayed(() -> IMEUtils.showSoftInput(numTiet), 500);
        numTiet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String text = numTiet.getText().toString();
                    if (TextUtils.isEmpty(text)) {
                        updateIntradePnl();
                    } else {
                        // A lone "." becomes "0."; on the re-entered pass its second character is
                        // '.', so the leading-zero branch leaves it alone.
                        if (TextUtils.equals(".", text)) {
                            numTiet.setText("0.");
                            EditUtils.setSelection(numTiet);
                        } else if (text.startsWith("0") && text.length() > 1 && text.charAt(1) != '.') {
                            numTiet.setText(text.substring(0, 1));
                            EditUtils.setSelection(numTiet);
                        } else if (ConvertUtil.convertToDouble(text) > ConvertUtil.convertToDouble(num)) {
                            // 输入的数据已超过最大平仓手数
                            IMEUtils.hideSoftInput(numTiet);
                            // 替换成最大的平仓手数
                            numTiet.setText(num);
                            numTiet.setSelection(num.length());
                            closingLotsActv.setText(getString(R.string.s_hands, num));
                            showToast(getString(R.string.s_max_close_hand, num));
                        } else {
                            // The step check runs only for fractional steps. Both values are
                            // scaled by 10^mul into integers and compared with %. Example: step
                            // "0.05" and text "0.17" give mul 2, 17 % 5 = 2, so the last character
                            // is dropped. The re-entered pass on "0.1" gives 10 % 5 = 0 and
                            // accepts it.
                            if (minTradeSize.contains(".")) {
                                // 无小数点时按整个输入长度计算
                                int inputPoint = text.length() - text.lastIndexOf(".") - 1;
                                int intradeMaxPoint = minTradeSize.length() - minTradeSize.lastIndexOf(".") - 1;
                                int mul = Math.max(intradeMaxPoint, inputPoint);
                                double round = Math.pow(10, mul);

                                int input = Integer.parseInt(ExactNumUtils.mul(text, String.valueOf(round), 0));
                                int intrade = Integer.parseInt(ExactNumUtils.mul(minTradeSize, String.valueOf(round), 0));
                                if (input % intrade != 0) {
                                    // 不能被最小平仓手数整除
                                    numTiet.setText(text.substring(0, text.length() - 1));
                                    EditUtils.setSelection(numTiet);
                                    return;
                                }
                            }
                            numTiet.setSelection(text.length());
                            closingLotsActv.setText(getString(R.string.s_hands, text));

                            updateIntradePnl();
                        }
                    }
                } catch (Exception e) {
                    // Parse failures, such as a scaled value beyond int range, are only logged;
                    // the text stays as typed and the label is not updated.
                    e.printStackTrace();
                }
            }
        });
        // Subtracts one step with exact decimal arithmetic. If the result would drop below
        // minTradeSize, a toast is shown and the value is kept, e.g. "0.3" − "0.1" gives "0.2",
        // but "0.1" − "0.1" gives "0" and is refused.
        minusAciv.setOnClickListener(v -> {
            try {
                String text = numTiet.getText().toString();
                String calc = ExactNumUtils.sub(text, minTradeSize);
                if (ConvertUtil.convertToDouble(calc) < ConvertUtil.convertToDouble(minTradeSize)) {
                    showToast(getString(R.string.s_min_close_hand, minTradeSize));
                } else {
                    if (ConvertUtil.convertToDouble(calc) <= 0) {
                        IMEUtils.hideSoftInput(numTiet);
                        // 替换成最大的平仓手数
                        numTiet.setText(num);
                        numTiet.setSelection(num.length());
                    } else {
                        numTiet.setText(calc);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Adds one step, and a result above num snaps to num. Example: num "1.55", step "0.1",
        // text "1.5" gives 1.6, which is shown as "1.55". setText runs the watcher, which updates
        // the label and the PnL.
        plusAciv.setOnClickListener(v -> {
            try {
                String text = numTiet.getText().toString();
                String calc = ExactNumUtils.add(text, minTradeSize);
                if (ConvertUtil.convertToDouble(calc) > ConvertUtil.convertToDouble(num)) {
                    IMEUtils.hideSoftInput(numTiet);
                    // 替换成最大的平仓手数
                    numTiet.setText(num);
                    numTiet.setSelection(num.length());
                    showToast(getString(R.string.s_max_close_hand, num));
                } else {
                    numTiet.setText(calc);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // The close icon and the left button both report an empty string, which tells the listener
        // that nothing should be closed.
        closeAciv.setOnClickListener(new ClickProxy(v -> {
            IMEUtils.hideSoftInput(numTiet);
            if (onBackClickListener != null) {
                onBackClickListener.backClick(v, "", dialogFragment);
            }
        }));
        leftActv.setOnClickListener(new ClickProxy(v -> {
            IMEUtils.hideSoftInput(numTiet);
            if (onBackClickListener != null) {
                onBackClickListener.backClick(v, "", dialogFragment);
            }
        }));
        // Checks in order: a non-positive amount resets to num, one below the step resets to
        // minTradeSize, one above num resets to num, and a partial off-grid amount only toasts.
        // Only text that passes all of these reaches the listener. Example: step "0.05", num
        // "0.12": "0.07" is refused, "0.12" passes.
        rightActv.setOnClickListener(new ClickProxy(v -> {
            String text = numTiet.getText().toString();
            if (ConvertUtil.convertToDouble(text) <= 0) {
                IMEUtils.hideSoftInput(numTiet);
                // 替换成最大的平仓手数
                numTiet.setText(num);
                numTiet.setSelection(num.length());

                showToast(getString(R.string.s_min_close_hand, minTradeSize));
            } else if (ConvertUtil.convertToDouble(text) < ConvertUtil.convertToDouble(minTradeSize)) {
                IMEUtils.hideSoftInput(numTiet);
                // 替换成最小的平仓手数
                numTiet.setText(minTradeSize);
                numTiet.setSelection(minTradeSize.length());

                showToast(getString(R.string.s_min_close_hand, minTradeSize));
            } else if (ConvertUtil.convertToDouble(text) > ConvertUtil.convertToDouble(num)) {
                IMEUtils.hideSoftInput(numTiet);
                // 替换成最大的平仓手数
                numTiet.setText(num);
                numTiet.setSelection(num.length());

                showToast(getString(R.string.s_max_close_hand, num));
            } else if (!isMultipleOfMinTradeSize(text) && !ExactNumUtils.equal(text, num)) {
                // A partial close must be a multiple of minTradeSize; the full held amount always
                // passes.
                IMEUtils.hideSoftInput(numTiet);
                showToast(getString(R.string.s_min_close_hand, minTradeSize));
            } else {
                IMEUtils.hideSoftInput(numTiet);
                if (onBackClickListener != null) {
                    onBackClickListener.backClick(v, numTiet.getText().toString(), dialogFragment);
                }
            }
        }));

        // The initial PnL uses the prefilled full amount. Because of rounding to point decimals,
        // it can differ slightly from intradePnl.
        updateIntradePnl();
    }

    /**
     * Per-lot PnL is intradePnl/num rounded to point decimals, then multiplied by the entered
     * amount. Example: intradePnl "-12.50", num "5", text "2" gives "-2.50" per lot and "-5.00"
     * shown, coloured by sign. A positive result gets a "+". Zero, empty or non-positive input
     * shows "0.00".
     */
    private void updateIntradePnl() {
        String text = numTiet.getText().toString();
        if (ConvertUtil.convertToDouble(text) <= 0 || TextUtils.isEmpty(intradePnl)) {
            intradePnlActv.setText("0.00");
            intradePnlActv.setTextColor(getAppColor(R.color.text1));
        } else {
            String mulStr = ExactNumUtils.div(intradePnl, num, point);
            String pnlStr = ExactNumUtils.mul(text, mulStr, point);
            if (ConvertUtil.convertToDouble(pnlStr) > 0) {
                pnlStr = "+" + pnlStr;
            }
            intradePnlActv.setText(pnlStr);
            intradePnlActv.setTextColor(SetManager.getUpDownColor(mContext, pnlStr, R.color.text1));
        }
    }

    /**
     * BigDecimal remainder is exact, e.g. "0.15" % "0.05" is 0.00, so it returns true. An empty,
     * non-positive or unparsable step, or unparsable text, also returns true, so this check then
     * never blocks confirm.
     */
    private boolean isMultipleOfMinTradeSize(String text) {
        try {
            BigDecimal step = new BigDecimal(minTradeSize);
            return step.signum() <= 0 || new BigDecimal(text).remainder(step).signum() == 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * The held amount is the upper bound, the value the fields reset to, and the divisor for
     * per-lot PnL. It is read when the view is created.
     */
    public ClosePositionDialog setNum(String num) {
        this.num = num;
        return this;
    }

    /**
     * A step with a decimal point turns on the watcher's grid check; an integer step is checked
     * only on confirm.
     */
    public ClosePositionDialog setMinTradeSize(String minTradeSize) {
        this.minTradeSize = minTradeSize;
        return this;
    }

    public ClosePositionDialog setSymbol(String symbol) {
        this.symbol = symbol;
        return this;
    }

    public ClosePositionDialog setContractName(String contractName) {
        this.contractName = contractName;
        return this;
    }

    /**
     * The PnL decimals in point come from the given string; an empty value keeps the previous
     * point. The display is refreshed only while the dialog is attached, visible and bound;
     * otherwise initViewCreated picks up the value.
     */
    public ClosePositionDialog setIntradePnl(String intradePnl) {
        this.intradePnl = intradePnl;
        if (!TextUtils.isEmpty(intradePnl)) {
            point = ExactNumUtils.getPoint(intradePnl);
        }
        if (isAdded() && isVisible() && intradePnlActv != null) {
            updateIntradePnl();
        }
        return this;
    }

    public ClosePositionDialog setOnBackClickListener(OnBackClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
        return this;
    }

    /**
     * text is "" for close and cancel, and the validated amount for confirm.
     */
    public interface OnBackClickListener {
        void backClick(View view, String text, ClosePositionDialog fragment);
    }

}
