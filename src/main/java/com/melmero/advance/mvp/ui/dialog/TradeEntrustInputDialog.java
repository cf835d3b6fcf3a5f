/*
 * Presents a bottom-sheet style form for a pending order with four numeric fields: trade quantity,
 * entry price, stop-loss price and take-profit price, plus buy/sell toggles. The caller builds it
 * with create() and chained setters that store limits, steps, initial values and label texts, and
 * initViewCreated copies those stored values into the views once they exist. Each field has a
 * TextWatcher that trims invalid keystrokes back out and then records the accepted text and
 * reports it through OnDataChangedListener. Each field also has minus/plus steppers that move the
 * value by minTradeNum or hqfloat within the limits, and checkWarning colours the limit labels red
 * when a price falls on the wrong side of its limit.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melmero.advance.R;
import com.melmero.advance.manager.EdittextManager;
import com.melmero.advance.manager.LoginHelperManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.ui.provider.TradeEditProvider;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.util.AppUtils;
import com.module.common.util.ConvertUtil;
import com.module.common.util.EditUtils;
import com.module.common.util.ExactNumUtils;
import com.module.common.util.IMEUtils;
import com.module.common.widget.superview.SuperButton;

/**
 * 委托下单对话框
 */
public class TradeEntrustInputDialog extends BaseDialogFragment<RxBasePresenter, TradeEntrustInputDialog> {

    /**
     * Outer layout whose size changes are watched to close the dialog, and the inner layout that
     * is shown shortly after focus and hidden on close.
     */
    protected ConstraintLayout rootLayout, changeLayout;

    protected SuperButton sellSb, buySb;

    protected AppCompatImageView tradingNumberReduceAciv, tradingNumberPlusAciv;

    protected AppCompatEditText tradingNumberAcet;

    protected AppCompatTextView tradingNumberAvailableActv, tradingNumberTakeUpActv;

    protected AppCompatImageView entryOrderReduceAciv, entryOrderPlusAciv;

    protected AppCompatEditText entryOrderAcet;

    protected AppCompatTextView entryOrderPriceActv;

    protected AppCompatImageView stopLossReduceAciv, stopLossPlusAciv;

    protected AppCompatEditText stopLossAcet;

    protected AppCompatTextView stopLossPriceActv, stopLossDesActv;

    protected AppCompatImageView takeProfitReduceAciv, takeProfitPlusAciv;

    protected AppCompatEditText takeProfitAcet;

    protected AppCompatTextView takeProfitPriceActv, takeProfitDesActv;

    /**
     * 1 highlights the buy button and 2 the sell button in switchBuySell; checkWarning and the
     * stop-loss and take-profit steppers flip their comparisons on this value, and any other value
     * matches none of their branches.
     */
    private int bstype = 1;//多空方向

    /**
     * Upper bound for the quantity; typed text above it is cut back, and the plus stepper refuses
     * to go past it.
     */
    private String maxTradeNum = "0";//最大交易量

    /**
     * Quantity step and lower bound; entries must be whole multiples of it, and the minus and plus
     * steppers move by exactly this amount.
     */
    private String minTradeNum = "0";//最小交易量

    /**
     * Step used by all three price steppers, and also the floor below which a decremented price is
     * reset to its limit.
     */
    private String hqfloat = "0";//点差

    /**
     * Maximum digits allowed after the dot in the three price fields, parsed with
     * ConvertUtil.convertToInt on every keystroke.
     */
    private String decimalplace = "1";//小数点位数

    /**
     * Last accepted quantity text; it is written by dealNumChanged and is also the initial text
     * placed in the field.
     */
    private String dealNum = "";//成交数

    /**
     * Last accepted entry price; checkWarning(1) reads it, so it must be updated before the
     * warning is re-evaluated.
     */
    private String entryOrderPrice = "";//入场委托价格输入框

    /**
     * Bound for the entry price: the value the steppers fall back to, and one end of the
     * red-warning range in checkWarning(1).
     */
    private String entryOrderPriceLimit = "0.0";//价格下限上限范围

    /**
     * Other end of the entry price warning range: for buy the warning shows strictly between limit
     * and this value, for sell strictly between this value and limit.
     */
    private String entryOrderPriceStop = "0.0";//价格下限上限范围

    /**
     * Last accepted stop-loss price, compared against stopLossPriceLimit in checkWarning(2).
     */
    private String stopLossPrice = "";//止损价格输入框的值

    /**
     * Stop-loss bound: for buy a price above it turns the label red and the plus stepper refuses
     * to cross it; for sell the same applies below it.
     */
    private String stopLossPriceLimit = "0.0";//止损价格必须小于xxxx的xxxx

    /**
     * Last accepted take-profit price, compared against takeProfitPriceLimit in checkWarning(3).
     */
    private String takeProfitPrice = "";//止盈价格输入框的值

    /**
     * Take-profit bound, mirrored from the stop-loss rules: for buy a price below it is flagged,
     * and for sell a price above it is flagged.
     */
    private String takeProfitPriceLimit = "0.0";//止盈价格必须高于xxxx的xxxx

    /**
     * Label texts held here so setters called before the view exists can still be shown;
     * initViewCreated and each text setter pass them through ConvertUtil.formatString.
     */
    private String entryOrderPriceLimitText = "";//自动填入

    private String freeMarginText = "";//自动填入

    private String expectedMarginText = "";//自动填入

    private String stopLossPriceLimitText = "";//止损价格必须小于xxxx的xxxx

    private String expectedLossesText = "";//自动填入

    private String takeProfitPriceLimitText = "";//止盈价格必须高于xxxx的xxxx

    private String expectedIncomeText = "";//自动填入

    /**
     * Returns a fresh, unconfigured dialog; the chained setters must run before it is shown,
     * because initViewCreated reads the stored fields only once.
     */
    public static TradeEntrustInputDialog create() {
        return new TradeEntrustInputDialog();
    }

    /**
     * 交易数允许的小数位数
     */
    private int inputDecimal = 2;

    /**
     * 0：入场委托价-1：交易数-2：止损价-3：止盈价
     */
    private int inputType = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_trade_entrust_input;
    }

    /**
     * The warning colours are recomputed here because setters that call checkWarning before the
     * view is initialised return early without colouring anything.
     */
    @Override
    public void onStart() {
        // Set before the base onStart runs, so the base class sees the value while it starts the
        // dialog.
        animType = 3;
        super.onStart();
        checkWarning(1);
        checkWarning(2);
        checkWarning(3);
    }

    /**
     * Binds the views, applies the stored state, then attaches watchers, steppers and the
     * close-on-resize listener, and finally focuses the field chosen by inputType.
     */
    @Override
    protected void initViewCreated(View parentView, Bundle savedInstanceState) {
        super.initViewCreated(parentView, savedInstanceState);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets this window's edit fields work with the soft input
        // method.
        if (getDialog() != null) {
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        rootLayout = (ConstraintLayout) parentView.findViewById(R.id.root_layout);
        changeLayout = (ConstraintLayout) parentView.findViewById(R.id.change_layout);

        sellSb = (SuperButton) parentView.findViewById(R.id.sell_sb);
        buySb = (SuperButton) parentView.findViewById(R.id.buy_sb);

        tradingNumberReduceAciv = (AppCompatImageView) parentView.findViewById(R.id.trading_number_reduce_aciv);
        tradingNumberAcet = (AppCompatEditText) parentView.findViewById(R.id.trading_number_acet);
        tradingNumberPlusAciv = (AppCompatImageView) parentView.findViewById(R.id.trading_number_plus_aciv);
        tradingNumberAvailableActv = (AppCompatTextView) parentView.findViewById(R.id.trading_number_available_actv);
        tradingNumberTakeUpActv = (AppCompatTextView) parentView.findViewById(R.id.trading_number_take_up_actv);

        entryOrderReduceAciv = (AppCompatImageView) parentView.findViewById(R.id.entry_order_reduce_aciv);
        entryOrderAcet = (AppCompatEditText) parentView.findViewById(R.id.entry_order_acet);
        entryOrderPlusAciv = (AppCompatImageView) parentView.findViewById(R.id.entry_order_plus_aciv);
        entryOrderPriceActv = (AppCompatTextView) parentView.findViewById(R.id.entry_order_price_actv);

        stopLossReduceAciv = (AppCompatImageView) parentView.findViewById(R.id.stop_loss_reduce_aciv);
        stopLossAcet = (AppCompatEditText) parentView.findViewById(R.id.stop_loss_acet);
        stopLossPlusAciv = (AppCompatImageView) parentView.findViewById(R.id.stop_loss_plus_aciv);
        stopLossPriceActv = (AppCompatTextView) parentView.findViewById(R.id.stop_loss_price_actv);
        stopLossDesActv = (AppCompatTextView) parentView.findViewById(R.id.stop_loss_des_actv);

        takeProfitReduceAciv = (AppCompatImageView) parentView.findViewById(R.id.take_profit_reduce_aciv);
        takeProfitAcet = (AppCompatEditText) parentView.findViewById(R.id.take_profit_acet);
        takeProfitPlusAciv = (AppCompatImageView) parentView.findViewById(R.id.take_profit_plus_aciv);
        takeProfitPriceActv = (AppCompatTextView) parentView.findViewById(R.id.take_profit_price_actv);
        takeProfitDesActv = (AppCompatTextView) parentView.findViewById(R.id.take_profit_des_actv);

        // Colours the toggles from the bstype stored by setBstype; this does not notify the
        // listener.
        switchBuySell(bstype);

        // These watchers come from EdittextManager and are added before the initial setText calls,
        // so they already apply to the prefilled values.
        tradingNumberAcet.addTextChangedListener(EdittextManager.getBoldEditTextWatcher(tradingNumberAcet));
        entryOrderAcet.addTextChangedListener(EdittextManager.getBoldEditTextWatcher(entryOrderAcet));
        stopLossAcet.addTextChangedListener(EdittextManager.getBoldEditTextWatcher(stopLossAcet));
        takeProfitAcet.addTextChangedListener(EdittextManager.getBoldEditTextWatcher(takeProfitAcet));

        // The initial texts are set before the validation watchers below are attached, so
        // prefilled values skip trimming and are not echoed back to the listener.
        tradingNumberAcet.setText(dealNum);
        entryOrderAcet.setText(entryOrderPrice);
        stopLossAcet.setText(stopLossPrice);
        takeProfitAcet.setText(takeProfitPrice);

        entryOrderPriceActv.setText(ConvertUtil.formatString(entryOrderPriceLimitText));
        tradingNumberAvailableActv.setText(ConvertUtil.formatString(freeMarginText));
        tradingNumberTakeUpActv.setText(ConvertUtil.formatString(expectedMarginText));

        stopLossPriceActv.setText(ConvertUtil.formatString(stopLossPriceLimitText));
        stopLossDesActv.setText(ConvertUtil.formatString(expectedLossesText));

        takeProfitPriceActv.setText(ConvertUtil.formatString(takeProfitPriceLimitText));
        takeProfitDesActv.setText(ConvertUtil.formatString(expectedIncomeText));

        // Closes the dialog when the root's bottom edge grows by more than 130 between two layouts
        // that both have a non-zero bottom. It then pushes all four current field texts to the
        // listener, so the caller gets the final values even when the last keystroke never reached
        // a *Changed method.
        rootLayout.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > 130) {
                changeLayout.setVisibility(View.GONE);
                // A failure while dismissing is printed and ignored, so the four callbacks below
                // still run.
                try {
                    dismissAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (onDataChangedListener != null) {
                    onDataChangedListener.onDealNumChanged(tradingNumberAcet.getText().toString());
                    onDataChangedListener.onEntryOrderPriceChanged(entryOrderAcet.getText().toString());
                    onDataChangedListener.onStopLossPriceChanged(stopLossAcet.getText().toString());
                    onDataChangedListener.onTakeProfitPriceChanged(takeProfitAcet.getText().toString());
                }
            }
        });

        // Validates the quantity on each edit. When the text is rewritten with setText, this
        // watcher runs again on the new text, so every rewrite returns at once and leaves the
        // re-entrant call to report the result.
        tradingNumberAcet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String tradeNum = s.toString();
                    // Clearing the field is still reported, with an empty string, so the caller
                    // sees the quantity removed.
                    if (TextUtils.isEmpty(tradeNum)) {
                        dealNumChanged(s.toString());
                        return;
                    }
                    // A lone dot becomes "0." and the cursor is moved with EditUtils.setSelection,
                    // so the next digit goes after it.
                    if (TextUtils.equals(".", tradeNum)) {
                        tradingNumberAcet.setText("0.");
                        EditUtils.setSelection(tradingNumberAcet);
                        return;
                    }
                    // Rejects a leading zero followed by a digit by keeping only the zero; for
                    // example "05" becomes "0", while "0.5" passes.
                    if (tradeNum.startsWith("0") && tradeNum.length() > 1 && tradeNum.charAt(1) != '.') {
                        tradingNumberAcet.setText(tradeNum.substring(0, 1));
                        EditUtils.setSelection(tradingNumberAcet);
                        return;
                    }
                    // With an empty bound the remaining checks cannot run, so the text is neither
                    // trimmed nor reported.
                    if (TextUtils.isEmpty(minTradeNum) || TextUtils.isEmpty(maxTradeNum)) {
                        return;
                    }
                    // Scales both the entry and minTradeNum by 10 to the power of minTradeNum's
                    // decimal places and requires a zero remainder. Example: min "0.05" gives
                    // multiple 100; entry "0.07" gives 7 % 5 = 2, so the last character is dropped
                    // and "0.0" is left. An integer minTradeNum skips this check.
                    if (minTradeNum.contains(".")) {
                        double multiple = Math.pow(10, (minTradeNum.length() - minTradeNum.lastIndexOf(".") - 1));
                        int num = Integer.parseInt(ExactNumUtils.mul(tradeNum, String.valueOf(multiple), 0)) % Integer.parseInt(ExactNumUtils.mul(minTradeNum, String.valueOf(multiple), 0));
                        if (num != 0) {
                            tradingNumberAcet.setText(tradeNum.substring(0, tradeNum.length() - 1));
                            EditUtils.setSelection(tradingNumberAcet);
                            return;
                        }
                    }
                    // Compares as doubles; an entry above the maximum loses its last typed
                    // character and a toast shows the maximum.
                    if (Double.parseDouble(tradeNum) > Double.parseDouble(maxTradeNum)) {
                        tradingNumberAcet.setText(tradeNum.substring(0, tradeNum.length() - 1));
                        EditUtils.setSelection(tradingNumberAcet);
                        showToast(getString(R.string.s_max_trade_num, maxTradeNum));
                        return;
                    }
                    // Counts the digits after the last dot against inputDecimal; for example,
                    // "1.234" has 3 and, with a limit of 2, is cut back to "1.23".
                    if (tradeNum.contains(".")) {
                        int num = tradeNum.length() - tradeNum.lastIndexOf(".") - 1;
                        if (num > inputDecimal) {
                            tradingNumberAcet.setText(tradeNum.substring(0, tradeNum.length() - 1));
                            EditUtils.setSelection(tradingNumberAcet);
                            return;
                        }
                    }
                    // Only text that passes every check above reaches dealNumChanged. A parse
                    // failure anywhere above is caught below and leaves the text unreported.
                    dealNumChanged(s.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Validates the entry price with the same re-entrant trim-and-return pattern, with
        // decimalplace as the limit for digits after the dot.
        entryOrderAcet.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String price = s.toString();
                if (TextUtils.isEmpty(price)) {
                    entryOrderPriceChanged(price);
                    return;
                }
                // A leading dot is prefixed with "0", so ".5" becomes "0.5" and is reported when
                // the watcher runs again.
                if (price.startsWith(".")) {
                    price = "0" + price;
                    entryOrderAcet.setText(price);
                    EditUtils.setSelection(entryOrderAcet);
                    return;
                }
                if (price.startsWith("0") && price.length() > 1 && price.charAt(1) != '.') {
                    entryOrderAcet.setText(price.substring(0, 1));
                    EditUtils.setSelection(entryOrderAcet);
                    return;
                }
                // Example: with decimalplace "1", typing "1.23" counts 2 digits after the dot, so
                // the text is cut back to "1.2".
                if (s.toString().contains(".")) {
                    int getAfterStr = s.length() - s.toString().lastIndexOf(".") - 1;
                    if (getAfterStr > ConvertUtil.convertToInt(decimalplace)) {
                        entryOrderAcet.setText(price.substring(0, price.length() - 1));
                        EditUtils.setSelection(entryOrderAcet);
                        return;
                    }
                }
                // Records the price, re-colours the entry warning and notifies the listener, in
                // that order, through entryOrderPriceChanged.
                entryOrderPriceChanged(price);
            }
        });

        // Same trimming rules as the entry price field; accepted text goes to
        // stopLossPriceChanged, which re-checks the stop-loss warning.
        stopLossAcet.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String price = s.toString();
                if (TextUtils.isEmpty(price)) {
                    stopLossPriceChanged(price);
                    return;
                }
                if (price.startsWith(".")) {
                    price = "0" + price;
                    stopLossAcet.setText(price);
                    EditUtils.setSelection(stopLossAcet);
                    return;
                }

                if (price.startsWith("0") && price.length() > 1 && price.charAt(1) != '.') {
                    stopLossAcet.setText(price.substring(0, 1));
                    EditUtils.setSelection(stopLossAcet);
                    return;
                }

                if (s.toString().contains(".")) {
                    int getAfterStr = s.length() - s.toString().lastIndexOf(".") - 1;
                    if (getAfterStr > ConvertUtil.convertToInt(decimalplace)) {
                        stopLossAcet.setText(price.substring(0, price.length() - 1));
                        EditUtils.setSelection(stopLossAcet);
                        return;
                    }
                }
                stopLossPriceChanged(price);
            }
        });

        // Same trimming rules again; accepted text goes to takeProfitPriceChanged.
        takeProfitAcet.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String price = s.toString();
                if (TextUtils.isEmpty(price)) {
                    takeProfitPriceChanged(price);
                    return;
                }
                if (price.startsWith(".")) {
                    price = "0" + price;
                    takeProfitAcet.setText(price);
                    EditUtils.setSelection(takeProfitAcet);
                    return;
                }
                if (price.startsWith("0") && price.length() > 1 && price.charAt(1) != '.') {
                    takeProfitAcet.setText(price.substring(0, 1));
                    EditUtils.setSelection(takeProfitAcet);
                    return;
                }
                if (s.toString().contains(".")) {
                    int getAfterStr = s.length() - s.toString().lastIndexOf(".") - 1;
                    if (getAfterStr > ConvertUtil.convertToInt(decimalplace)) {
                        takeProfitAcet.setText(price.substring(0, price.length() - 1));
                        EditUtils.setSelection(takeProfitAcet);
                        return;
                    }
                }
                takeProfitPriceChanged(price);
            }
        });

        // Tapping a toggle recolours both buttons and reports the new direction. It does not
        // re-run checkWarning, so the label colours keep the old direction until the next price
        // edit or onStart.
        buySb.setOnClickListener(v -> {
            switchBuySell(1);
            if (onDataChangedListener != null) {
                onDataChangedListener.onDirectionChanged(bstype);
            }
        });

        sellSb.setOnClickListener(v -> {
            switchBuySell(2);
            if (onDataChangedListener != null) {
                onDataChangedListener.onDirectionChanged(bstype);
            }
        });

        // Wires the quantity minus/plus buttons. Each handler returns true only when it wrote a
        // new value in the normal way; a false return means a login check failed, a bound was hit,
        // or an error was caught.
        TradeEditProvider.build(tradingNumberReduceAciv, tradingNumberPlusAciv, new TradeEditProvider.OnChangeListener() {

            @Override
            public boolean onSub() {
                // When LoginHelperManager.isGoLogin returns false, the stepper leaves the field
                // untouched.
                if (!LoginHelperManager.isGoLogin(mContext)) {
                    return false;
                }
                try {
                    // An empty field is seeded with minTradeNum instead of being stepped.
                    if (TextUtils.isEmpty(tradingNumberAcet.getText())) {
                        tradingNumberAcet.setText(minTradeNum);
                        EditUtils.setSelection(tradingNumberAcet);
                        return true;
                    }
                    // Subtracts one step with ExactNumUtils. Example with min "0.01": "0.03"
                    // becomes "0.02"; "0.01" gives "0" which is below the minimum, so the field is
                    // reset to "0.01", a toast is shown and false is returned.
                    String acetText = ExactNumUtils.sub(tradingNumberAcet.getText().toString(), minTradeNum);
                    if (ConvertUtil.convertToDouble(acetText) < ConvertUtil.convertToDouble(minTradeNum)) {
                        tradingNumberAcet.setText(minTradeNum);
                        EditUtils.setSelection(tradingNumberAcet);
                        showToast(getString(R.string.s_min_trade_num, minTradeNum));
                        return false;
                    } else {
                        tradingNumberAcet.setText(acetText);
                        EditUtils.setSelection(tradingNumberAcet);
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public boolean onAdd() {
                if (!LoginHelperManager.isGoLogin(mContext)) {
                    return false;
                }
                try {
                    // An empty field is seeded with the minimum, not with min plus one step.
                    if (TextUtils.isEmpty(tradingNumberAcet.getText())) {
                        tradingNumberAcet.setText(minTradeNum);
                        EditUtils.setSelection(tradingNumberAcet);
                        return true;
                    }
                    // Adds one step; if the sum would exceed maxTradeNum, a toast is shown and the
                    // text is left as it was.
                    String acetText = ExactNumUtils.add(tradingNumberAcet.getText().toString(), minTradeNum);
                    if (ConvertUtil.convertToDouble(acetText) > ConvertUtil.convertToDouble(maxTradeNum)) {
                        showToast(getString(R.string.s_max_trade_num, maxTradeNum));
                        return false;
                    } else {
                        tradingNumberAcet.setText(acetText);
                        EditUtils.setSelection(tradingNumberAcet);
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        // Price steppers for the entry price use hqfloat as the step and entryOrderPriceLimit as
        // the fallback value.
        TradeEditProvider.build(entryOrderReduceAciv, entryOrderPlusAciv, new TradeEditProvider.OnChangeListener() {

            @Override
            public boolean onSub() {
                if (!LoginHelperManager.isGoLogin(mContext)) {
                    return false;
                }
                try {
                    if (TextUtils.isEmpty(entryOrderAcet.getText())) {
                        entryOrderAcet.setText(entryOrderPriceLimit);
                        EditUtils.setSelection(entryOrderAcet);
                        return true;
                    }
                    // Example with hqfloat "0.01": "1.00" becomes "0.99", while "0.015" gives
                    // "0.005", which is below one step, so the field jumps to entryOrderPriceLimit
                    // and false is returned.
                    String acetText = ExactNumUtils.sub(entryOrderAcet.getText().toString(), hqfloat);
                    if (ConvertUtil.convertToDouble(acetText) < ConvertUtil.convertToDouble(hqfloat)) {
                        entryOrderAcet.setText(entryOrderPriceLimit);
                        EditUtils.setSelection(entryOrderAcet);
                        return false;
                    } else {
                        entryOrderAcet.setText(acetText);
                        EditUtils.setSelection(entryOrderAcet);
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public boolean onAdd() {
                if (!LoginHelperManager.isGoLogin(mContext)) {
                    return false;
                }
                try {
                    // Plus has no upper bound here: an empty field takes the limit, and otherwise
                    // one step is added.
                    if (TextUtils.isEmpty(entryOrderAcet.getText())) {
                        entryOrderAcet.setText(entryOrderPriceLimit);
                        EditUtils.setSelection(entryOrderAcet);
                        return true;
                    }
                    String acetText = ExactNumUtils.add(entryOrderAcet.getText().toString(), hqfloat);
                    entryOrderAcet.setText(acetText);
                    EditUtils.setSelection(entryOrderAcet);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        // Stop-loss steppers; for each direction they refuse steps that would cross
        // stopLossPriceLimit on the side checkWarning(2) flags.
        TradeEditProvider.build(stopLossReduceAciv, stopLossPlusAciv, new TradeEditProvider.OnChangeListener() {

            @Override
            public boolean onSub() {
                if (!LoginHelperManager.isGoLogin(mContext)) {
                    return false;
                }
                try {
                    if (TextUtils.isEmpty(stopLossAcet.getText())) {
                        stopLossAcet.setText(stopLossPriceLimit);
                        EditUtils.setSelection(stopLossAcet);
                        return true;
                    }
                    String acetText = ExactNumUtils.sub(stopLossAcet.getText().toString(), hqfloat);

                    // For sell (2), a decrement landing below the limit is refused with a "≥
                    // limit" toast, and the field is left unchanged.
                    if (bstype == 2 && (ConvertUtil.convertToDouble(acetText) < ConvertUtil.convertToDouble(stopLossPriceLimit))) {
                        showToast(getString(R.string.s_stop_loss_price_must, getString(R.string.s_gte), stopLossPriceLimit));
                        return false;
                    }

                    // After the direction check, a result below one hqfloat step resets the field
                    // to the limit.
                    if (ConvertUtil.convertToDouble(acetText) < ConvertUtil.convertToDouble(hqfloat)) {
                        stopLossAcet.setText(stopLossPriceLimit);
                        EditUtils.setSelection(stopLossAcet);
                        return false;
                    } else {
                        stopLossAcet.setText(acetText);
                        EditUtils.setSelection(stopLossAcet);
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public boolean onAdd() {
                if (!LoginHelperManager.isGoLogin(mContext)) {
                    return false;
                }
                try {
                    if (TextUtils.isEmpty(stopLossAcet.getText())) {
                        stopLossAcet.setText(stopLossPriceLimit);
                        EditUtils.setSelection(stopLossAcet);
                        return true;
                    }
                    // For buy (1), an increment landing above the limit is refused with a "≤
                    // limit" toast; otherwise the sum is written.
                    String acetText = ExactNumUtils.add(stopLossAcet.getText().toString(), hqfloat);

                    if (bstype == 1 && (ConvertUtil.convertToDouble(acetText) > ConvertUtil.convertToDouble(stopLossPriceLimit))) {
                        showToast(getString(R.string.s_stop_loss_price_must, getString(R.string.s_lte), stopLossPriceLimit));
                        return false;
                    }

                    stopLossAcet.setText(acetText);
                    EditUtils.setSelection(stopLossAcet);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        // Take-profit steppers mirror the stop-loss ones with the directions swapped, matching
        // checkWarning(3).
        TradeEditProvider.build(takeProfitReduceAciv, takeProfitPlusAciv, new TradeEditProvider.OnChangeListener() {

            @Override
            public boolean onSub() {
                if (!LoginHelperManager.isGoLogin(mContext)) {
                    return false;
                }
                try {
                    if (TextUtils.isEmpty(takeProfitAcet.getText())) {
                        takeProfitAcet.setText(takeProfitPriceLimit);
                        EditUtils.setSelection(takeProfitAcet);
                        return true;
                    }
                    String acetText = ExactNumUtils.sub(takeProfitAcet.getText().toString(), hqfloat);

                    // For buy (1), a decrement below the limit is refused with a "≥ limit" toast
                    // before the one-step floor check.
                    if (bstype == 1 && (ConvertUtil.convertToDouble(acetText) < ConvertUtil.convertToDouble(takeProfitPriceLimit))) {
                        showToast(getString(R.string.s_take_profit_price_must, getString(R.string.s_gte), takeProfitPriceLimit));
                        return false;
                    }

                    if (ConvertUtil.convertToDouble(acetText) < ConvertUtil.convertToDouble(hqfloat)) {
                        takeProfitAcet.setText(takeProfitPriceLimit);
                        EditUtils.setSelection(takeProfitAcet);
                        return false;
                    } else {
                        takeProfitAcet.setText(acetText);
                        EditUtils.setSelection(takeProfitAcet);
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public boolean onAdd() {
                if (!LoginHelperManager.isGoLogin(mContext)) {
                    return false;
                }
                try {
                    if (TextUtils.isEmpty(takeProfitAcet.getText())) {
                        takeProfitAcet.setText(takeProfitPriceLimit);
                        EditUtils.setSelection(takeProfitAcet);
                        return true;
                    }
                    String acetText = ExactNumUtils.add(takeProfitAcet.getText().toString(), hqfloat);

                    // For sell (2), an increment above the limit is refused with a "≤ limit"
                    // toast.
                    if (bstype == 2 && (ConvertUtil.convertToDouble(acetText) > ConvertUtil.convertToDouble(takeProfitPriceLimit))) {
                        showToast(getString(R.string.s_take_profit_price_must, getString(R.string.s_lte), takeProfitPriceLimit));
                        return false;
                    }

                    takeProfitAcet.setText(acetText);
                    EditUtils.setSelection(takeProfitAcet);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        // Focuses the field chosen by inputType. About 500 ms later the soft keyboard is shown on
        // it, and 200 ms after that changeLayout is made visible.
        switch (inputType) {
            case 0:
                entryOrderAcet.setFocusableInTouchMode(true);
                entryOrderAcet.requestFocus();
                AppUtils.runOnUIDelayed(() -> {
                    IMEUtils.showSoftInput(entryOrderAcet);
                    changeLayout.postDelayed(() -> changeLayout.setVisibility(View.VISIBLE), 200);
                }, 500);
                break;
            case 1:
                tradingNumberAcet.setFocusableInTouchMode(true);
                tradingNumberAcet.requestFocus();
                AppUtils.runOnUIDelayed(() -> {
                    IMEUtils.showSoftInput(tradingNumberAcet);
                    changeLayout.postDelayed(() -> changeLayout.setVisibility(View.VISIBLE), 200);
                }, 500);
                break;
            case 2:
                stopLossAcet.setFocusableInTouchMode(true);
                stopLossAcet.requestFocus();
                AppUtils.runOnUIDelayed(() -> {
                    IMEUtils.showSoftInput(stopLossAcet);
                    changeLayout.postDelayed(() -> changeLayout.setVisibility(View.VISIBLE), 200);
                }, 500);
                break;
            case 3:
                takeProfitAcet.setFocusableInTouchMode(true);
                takeProfitAcet.requestFocus();
                AppUtils.runOnUIDelayed(() -> {
                    IMEUtils.showSoftInput(takeProfitAcet);
                    changeLayout.postDelayed(() -> changeLayout.setVisibility(View.VISIBLE), 200);
                }, 500);
                break;
        }
    }

    /**
     * Colours one limit label: 1 for entry, 2 for stop loss, 3 for take profit. Only the colour
     * changes, through showWarning; the text is untouched.
     */
    private void checkWarning(int position) {
        // Returns early before the base class reports it is initialised and has a context, which
        // is why setters called during building do nothing visible and onStart repeats all three
        // checks.
        if (mContext == null || !isInited) {
            return;
        }
        switch (position) {
            case 1:
                // An empty entry price is flagged red, unlike empty stop-loss or take-profit
                // prices. Example for buy: limit 1.10, stop 1.20 and entry 1.15 lie strictly
                // between the two, so the label turns red; 1.10 itself does not.
                if (TextUtils.isEmpty(entryOrderPrice)) {
                    showWarning(entryOrderPriceActv, true);
                } else {
                    double num = ConvertUtil.convertToDouble(entryOrderPrice);
                    double limit = ConvertUtil.convertToDouble(entryOrderPriceLimit);
                    double stop = ConvertUtil.convertToDouble(entryOrderPriceStop);
                    if (bstype == 1) {
                        showWarning(entryOrderPriceActv, num > limit && num < stop);
                    } else if (bstype == 2) {
                        showWarning(entryOrderPriceActv, num < limit && num > stop);
                    }
                }
                break;
            case 2:
                // An empty stop loss shows the normal colour; otherwise buy flags prices above the
                // limit and sell flags prices below it, with equality never flagged.
                if (TextUtils.isEmpty(stopLossPrice)) {
                    showWarning(stopLossPriceActv, false);
                } else {
                    if (bstype == 1) {
                        showWarning(stopLossPriceActv, ConvertUtil.convertToDouble(stopLossPrice) > ConvertUtil.convertToDouble(stopLossPriceLimit));
                    } else if (bstype == 2) {
                        showWarning(stopLossPriceActv, ConvertUtil.convertToDouble(stopLossPrice) < ConvertUtil.convertToDouble(stopLossPriceLimit));
                    }
                }
                break;
            case 3:
                // The take-profit rules are the reverse of the stop-loss ones: buy flags prices
                // below the limit and sell flags prices above it.
                if (TextUtils.isEmpty(takeProfitPrice)) {
                    showWarning(takeProfitPriceActv, false);
                } else {
                    if (bstype == 1) {
                        showWarning(takeProfitPriceActv, ConvertUtil.convertToDouble(takeProfitPrice) < ConvertUtil.convertToDouble(takeProfitPriceLimit));
                    } else if (bstype == 2) {
                        showWarning(takeProfitPriceActv, ConvertUtil.convertToDouble(takeProfitPrice) > ConvertUtil.convertToDouble(takeProfitPriceLimit));
                    }
                }
                break;
        }
    }

    /**
     * Red when the condition holds, otherwise the text3 colour, so every call fully resets the
     * label's colour.
     */
    private void showWarning(AppCompatTextView textView, boolean show) {
        textView.setTextColor(getAppColor(show ? R.color.red : R.color.text3));
    }

    /**
     * Stores the accepted quantity and forwards it. The quantity has no warning label, so no
     * checkWarning call is made here.
     */
    private void dealNumChanged(String tradeNum) {
        dealNum = tradeNum;
        if (onDataChangedListener != null) {
            onDataChangedListener.onDealNumChanged(dealNum);
        }
    }

    /**
     * The field is updated before checkWarning(1), because the check reads entryOrderPrice rather
     * than the view.
     */
    private void entryOrderPriceChanged(String price) {
        entryOrderPrice = price;
        checkWarning(1);
        if (onDataChangedListener != null) {
            onDataChangedListener.onEntryOrderPriceChanged(entryOrderPrice);
        }
    }

    private void stopLossPriceChanged(String price) {
        stopLossPrice = price;
        checkWarning(2);
        if (onDataChangedListener != null) {
            onDataChangedListener.onStopLossPriceChanged(stopLossPrice);
        }
    }

    private void takeProfitPriceChanged(String price) {
        takeProfitPrice = price;
        checkWarning(3);
        if (onDataChangedListener != null) {
            onDataChangedListener.onTakeProfitPriceChanged(takeProfitPrice);
        }
    }

    /**
     * Stores the direction and swaps the highlight: the chosen side gets the colour from
     * SetManager with white text, and the other side gets the c29 background with c6 text. Values
     * other than 1 or 2 change bstype but leave the buttons as they were.
     */
    private void switchBuySell(int type) {
        bstype = type;
        if (bstype == 1) {
            buySb.setShapeSolidColor(SetManager.getUpColorRes(mContext)).setUseShape();
            buySb.setTextColor(getAppColor(R.color.c_ffffff));

            sellSb.setShapeSolidColor(getAppColor(R.color.c29)).setUseShape();
            sellSb.setTextColor(getAppColor(R.color.c6));
        } else if (bstype == 2) {
            sellSb.setShapeSolidColor(SetManager.getDownColorRes(mContext)).setUseShape();
            sellSb.setTextColor(getAppColor(R.color.c_ffffff));

            buySb.setShapeSolidColor(getAppColor(R.color.c29)).setUseShape();
            buySb.setTextColor(getAppColor(R.color.c6));
        }
    }

    /**
     * Only stores the direction. The buttons take its colours when initViewCreated calls
     * switchBuySell.
     */
    public TradeEntrustInputDialog setBstype(int type) {
        bstype = type;
        return this;
    }

    /**
     * Step for all three price steppers and their lower floor.
     */
    public TradeEntrustInputDialog setHqfloat(String hqfloat) {
        this.hqfloat = hqfloat;
        return this;
    }

    /**
     * Read by the quantity watcher and the plus stepper at use time, so changing it later affects
     * later edits.
     */
    public TradeEntrustInputDialog setMaxTradeNum(String maxTradeNum) {
        this.maxTradeNum = maxTradeNum;
        return this;
    }

    /**
     * Also derives inputDecimal from the step, so "0.01" limits typed quantities to the decimals
     * reported by ExactNumUtils.getPoint.
     */
    public TradeEntrustInputDialog setMinTradeNum(String minTradeNum) {
        this.minTradeNum = minTradeNum;
        this.inputDecimal = ExactNumUtils.getPoint(minTradeNum);
        return this;
    }

    /**
     * Must be set before the view is created, because it is read once at the end of
     * initViewCreated.
     */
    public TradeEntrustInputDialog setInputType(int inputType) {
        this.inputType = inputType;
        return this;
    }

    /**
     * These initial-value setters only store the text; they do not touch the views, so calls made
     * after creation have no visible effect.
     */
    public TradeEntrustInputDialog setDealNum(String dealNum) {
        this.dealNum = dealNum;
        return this;
    }

    public TradeEntrustInputDialog setEntryOrderPrice(String entryOrderPrice) {
        this.entryOrderPrice = entryOrderPrice;
        return this;
    }

    /**
     * Limit setters re-run the matching warning check, which only takes effect once the view is
     * initialised.
     */
    public TradeEntrustInputDialog setEntryOrderPriceLimit(String entryOrderPriceLimit) {
        this.entryOrderPriceLimit = entryOrderPriceLimit;
        checkWarning(1);
        return this;
    }

    public TradeEntrustInputDialog setEntryOrderPriceStop(String entryOrderPriceStop) {
        this.entryOrderPriceStop = entryOrderPriceStop;
        checkWarning(1);
        return this;
    }

    public TradeEntrustInputDialog setStopLossPrice(String stopLossPrice) {
        this.stopLossPrice = stopLossPrice;
        return this;
    }

    public TradeEntrustInputDialog setStopLossPriceLimit(String stopLossPriceLimit) {
        this.stopLossPriceLimit = stopLossPriceLimit;
        checkWarning(2);
        return this;
    }

    public TradeEntrustInputDialog setTakeProfitPrice(String takeProfitPrice) {
        this.takeProfitPrice = takeProfitPrice;
        return this;
    }

    public TradeEntrustInputDialog setTakeProfitPriceLimit(String takeProfitPriceLimit) {
        this.takeProfitPriceLimit = takeProfitPriceLimit;
        checkWarning(3);
        return this;
    }

    /**
     * Text setters store the value for initViewCreated and, if the label already exists, update it
     * at once, so they work both before and after showing.
     */
    public TradeEntrustInputDialog setEntryOrderPriceLimitText(String entryOrderPriceLimitText) {
        this.entryOrderPriceLimitText = entryOrderPriceLimitText;
        if (entryOrderPriceActv != null) {
            entryOrderPriceActv.setText(ConvertUtil.formatString(entryOrderPriceLimitText));
        }
        return this;
    }

    public TradeEntrustInputDialog setFreeMarginText(String freeMarginText) {
        this.freeMarginText = freeMarginText;
        if (tradingNumberAvailableActv != null) {
            tradingNumberAvailableActv.setText(ConvertUtil.formatString(freeMarginText));
        }
        return this;
    }

    public TradeEntrustInputDialog setExpectedMarginText(String expectedMarginText) {
        this.expectedMarginText = expectedMarginText;
        if (tradingNumberTakeUpActv != null) {
            tradingNumberTakeUpActv.setText(ConvertUtil.formatString(expectedMarginText));
        }
        return this;
    }

    public TradeEntrustInputDialog setStopLossPriceLimitText(String stopLossPriceLimitText) {
        this.stopLossPriceLimitText = stopLossPriceLimitText;
        if (stopLossPriceActv != null) {
            stopLossPriceActv.setText(ConvertUtil.formatString(stopLossPriceLimitText));
        }
        return this;
    }

    public TradeEntrustInputDialog setExpectedLossesText(String expectedLossesText) {
        this.expectedLossesText = expectedLossesText;
        if (stopLossDesActv != null) {
            stopLossDesActv.setText(ConvertUtil.formatString(expectedLossesText));
        }
        return this;
    }

    public TradeEntrustInputDialog setTakeProfitPriceLimitText(String takeProfitPriceLimitText) {
        this.takeProfitPriceLimitText = takeProfitPriceLimitText;
        if (takeProfitPriceActv != null) {
            takeProfitPriceActv.setText(ConvertUtil.formatString(takeProfitPriceLimitText));
        }
        return this;
    }

    public TradeEntrustInputDialog setExpectedIncomeText(String expectedIncomeText) {
        this.expectedIncomeText = expectedIncomeText;
        if (takeProfitDesActv != null) {
            takeProfitDesActv.setText(ConvertUtil.formatString(expectedIncomeText));
        }
        return this;
    }

    /**
     * Read on every price keystroke, so a later change applies to the next edit.
     */
    public TradeEntrustInputDialog setDecimalplace(String decimalplace) {
        this.decimalplace = decimalplace;
        return this;
    }

    /**
     * Optional receiver of direction, value and destroy events; every call site checks it for null
     * first.
     */
    private OnDataChangedListener onDataChangedListener;

    public TradeEntrustInputDialog setOnDataChangedListener(OnDataChangedListener onDataChangedListener) {
        this.onDataChangedListener = onDataChangedListener;
        return this;
    }

    /**
     * Value callbacks carry the raw accepted text, which may be empty or end in a dot such as
     * "0."; onDestroy is forwarded from the fragment's own onDestroy.
     */
    public interface OnDataChangedListener {

        void onDirectionChanged(int bstype);

        void onDealNumChanged(String dealNum);

        void onEntryOrderPriceChanged(String entryOrderPrice);

        void onStopLossPriceChanged(String stopLossPrice);

        void onTakeProfitPriceChanged(String takeProfitPrice);

        void onDestroy();
    }

    /**
     * Tells the listener after the base teardown, so the caller can release what it tied to this
     * dialog.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (onDataChangedListener != null) {
            onDataChangedListener.onDestroy();
        }
    }
}
