/*
 * Lets the user enter a trade quantity with the soft keyboard or with minus and plus buttons that
 * step by the minimum trade size. The caller sets limits, margin text, the starting quantity, the
 * background color and a listener through chained setters before showing the dialog, and
 * initViewCreated applies them. A text watcher checks each edit against the step, the maximum and
 * the allowed decimals, removing the last character when a rule fails, and reports accepted values
 * through backData. The dialog dismisses itself when its layout's bottom edge grows by more than
 * 130 px, and it tells the listener when it is destroyed.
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
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.util.AppUtils;
import com.module.common.util.ConvertUtil;
import com.module.common.util.ExactNumUtils;
import com.module.common.util.IMEUtils;

public class TradeInputDialog extends BaseDialogFragment<RxBasePresenter, TradeInputDialog> {

    private AppCompatTextView tradingNumberTitleActv;
    private AppCompatImageView tradingReduceSb;
    private AppCompatEditText inputSb;
    private AppCompatImageView tradingPlusSb;
    private AppCompatTextView availableAdvanceActv;
    private AppCompatTextView takeUpActv;
    private ConstraintLayout changeCl;

    private OnBackDataClickListener onBackDataClickListener;
    private TradeInputDialog dialogFragment;

    private ConstraintLayout cl;

    private String freeMargin = "";
    private String totalExpected = "";
    /**
     * Starting quantity; initViewCreated also falls back to "0" when formatting it.
     */
    private String dealNum = "0";
    private String maxTradeNum = "";
    private String minTradeNum = "";
    /**
     * Allowed digits after the decimal point; it stays 2 until setMaxMinTradeNum derives it from
     * minTradeNum.
     */
    private int inputDecimal = 2;

    /**
     * Applied to changeCl only in initViewCreated, so it must be set before the dialog is shown.
     */
    private int bgColor;

    public static TradeInputDialog create() {
        return new TradeInputDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_trade_input;
    }

    @Override
    public void onStart() {
        animType = 3;
        super.onStart();
    }

    @Override
    protected void initViewCreated(View rootView, Bundle savedInstanceState) {
        super.initViewCreated(rootView, savedInstanceState);
        dialogFragment = this;

        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog's edit field bring up the soft keyboard.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        tradingNumberTitleActv = rootView.findViewById(R.id.trading_number_title_actv);
        tradingReduceSb = rootView.findViewById(R.id.trading_reduce_sb);
        inputSb = rootView.findViewById(R.id.input_sb);
        tradingPlusSb = rootView.findViewById(R.id.trading_plus_sb);
        availableAdvanceActv = rootView.findViewById(R.id.available_advance_actv);
        takeUpActv = rootView.findViewById(R.id.take_up_actv);
        changeCl = rootView.findViewById(R.id.change_cl);
        cl = rootView.findViewById(R.id.cl);

        changeCl.setBackgroundColor(bgColor);

        inputSb.setFocusableInTouchMode(true);
        inputSb.requestFocus();

        // The keyboard is requested after 500 ms, and the panel is revealed 200 ms after that.
        AppUtils.runOnUIDelayed(new Runnable() {
            @Override
            public void run() {
                IMEUtils.showSoftInput(inputSb);

                changeCl.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        changeCl.setVisibility(View.VISIBLE);
                    }
                }, 200L);
            }
        }, 500L);

        availableAdvanceActv.setText(ConvertUtil.formatString(freeMargin));
        takeUpActv.setText(ConvertUtil.formatString(totalExpected));
        final String string = ConvertUtil.formatString(dealNum, "0");
        inputSb.setText(string);
        // Moves the cursor to the end of the prefilled quantity.
        inputSb.setSelection(string.length());

        cl.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, final int bottom,
                                       int oldLeft, int oldTop, int oldRight, final int oldBottom) {

                // Ignores the first layout, where a bottom is 0. A drop of more than 130 px does
                // nothing; a rise of more than 130 px, e.g. bottom going from 1200 to 1800, hides
                // the panel and dismisses the dialog.
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > 130)) {

                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > 130)) {
                    changeCl.setVisibility(View.GONE);
                    dismiss();
                }
            }
        });

        tradingReduceSb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Empty text counts as minTradeNum. One step below the minimum puts the
                    // minimum back with a toast, e.g. min "1" and text "1" gives "0", which is
                    // replaced by "1".
                    String num = ConvertUtil.formatString(inputSb.getText().toString(), minTradeNum);
                    String tradeNum = ExactNumUtils.sub(num, minTradeNum);
                    if (ConvertUtil.convertToDouble(tradeNum) < ConvertUtil.convertToDouble(minTradeNum)) {
                        inputSb.setText(minTradeNum);
                        showToast(getString(R.string.s_min_trade_num, minTradeNum));
                    } else {
                        // This setText also runs the text watcher, which applies its own checks to
                        // the new value.
                        inputSb.setText(tradeNum);
                        if (onBackDataClickListener != null) {
                            onBackDataClickListener.backData(tradeNum, dialogFragment);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        tradingPlusSb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String num = ConvertUtil.formatString(inputSb.getText().toString(), minTradeNum);
                    // If the stepped value would pass the maximum, only a toast appears and the
                    // text is left as it was, e.g. max "10", min "1", text "10".
                    String tradeNum = ExactNumUtils.add(num, minTradeNum);
                    if (ConvertUtil.convertToDouble(tradeNum) > ConvertUtil.convertToDouble(maxTradeNum)) {
                        showToast(getString(R.string.s_max_trade_num, maxTradeNum));
                    } else {
                        inputSb.setText(tradeNum);
                        if (onBackDataClickListener != null) {
                            onBackDataClickListener.backData(tradeNum, dialogFragment);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        inputSb.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // This local name hides the field of the same name; the field is updated only
                    // once the value passes every check.
                    String dealNum = s.toString();

                    if (TextUtils.isEmpty(dealNum)) {
                        return;
                    }

                    // A lone "." becomes "0."; setText runs this watcher again with the new text.
                    if (TextUtils.equals(".", dealNum)) {
                        inputSb.setText("0" + dealNum);
                        inputSb.setSelection(inputSb.getText().length());
                        return;
                    }

                    // A leading zero not followed by a dot is cut back to "0", e.g. "05" becomes
                    // "0".
                    if (dealNum.startsWith("0") && dealNum.length() > 1 && !dealNum.substring(1, 2).equals(".")) {
                        inputSb.setText(dealNum.substring(0, 1));
                        inputSb.setSelection(inputSb.getText().length());
                        return;
                    }

                    // Without both limits the value is neither checked nor stored, and the
                    // listener is not called.
                    if (!TextUtils.isEmpty(minTradeNum) && !TextUtils.isEmpty(maxTradeNum)) {
                        if (minTradeNum.contains(".")) {
                            // pow is 10 to the number of decimals in minTradeNum, so both values
                            // become whole numbers before the step check, e.g. min "0.5" gives pow
                            // 10, "1.2" gives 12 % 5 = 2, so the text becomes "1.". A minimum
                            // without a dot skips this check.
                            double pow = Math.pow(10, minTradeNum.length() - minTradeNum.lastIndexOf(".") - 1);
                            int num1 = Integer.parseInt(ExactNumUtils.mul(dealNum, String.valueOf(pow), 0));
                            int num2 = Integer.parseInt(ExactNumUtils.mul(minTradeNum, String.valueOf(pow), 0));
                            if (num1 % num2 != 0) {
                                inputSb.setText(dealNum.substring(0, dealNum.length() - 1));
                                inputSb.setSelection(inputSb.getText().length());
                                return;
                            }
                        }

                        double num = Double.parseDouble(dealNum);
                        double max = Double.parseDouble(maxTradeNum);
                        // A value above the maximum loses its last character, e.g. max "100" and
                        // typed "1000" gives "100".
                        if (num > max) {
                            inputSb.setText(dealNum.substring(0, dealNum.length() - 1));
                            inputSb.setSelection(inputSb.getText().length());
                            showToast(getString(R.string.s_max_trade_num, maxTradeNum));
                            return;
                        }

                        if (dealNum.contains(".")) {
                            int subscriptIndex = dealNum.length() - dealNum.lastIndexOf(".") - 1;
                            // Extra decimals are dropped, e.g. inputDecimal 2 and "1.234" becomes
                            // "1.23".
                            if (subscriptIndex > inputDecimal) {
                                inputSb.setText(dealNum.substring(0, dealNum.length() - 1));
                                inputSb.setSelection(inputSb.getText().length());
                                return;
                            }
                        }

                        inputSb.setSelection(inputSb.getText().length());
                        // Stored in normalized form so initViewCreated prefills from it; the
                        // listener still receives the raw text.
                        TradeInputDialog.this.dealNum = ConvertUtil.formatToZero(s.toString());
                        if (onBackDataClickListener != null) {
                            onBackDataClickListener.backData(s.toString(), dialogFragment);
                        }
                    }
                } catch (Exception e) {
                    // A parse failure is printed and the text stays as typed, without calling the
                    // listener.
                    e.printStackTrace();
                }
            }
        });
    }

    public TradeInputDialog setBgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    /**
     * Before the view exists only the field is stored, and initViewCreated shows it later;
     * afterward the view is updated directly without formatString.
     */
    public TradeInputDialog setFreeMargin(String freeMargin) {
        this.freeMargin = freeMargin;
        if (availableAdvanceActv != null) {
            availableAdvanceActv.setText(freeMargin);
        }
        return this;
    }

    public TradeInputDialog setDealAmount(String totalExpected) {
        this.totalExpected = totalExpected;
        if (takeUpActv != null) {
            takeUpActv.setText(totalExpected);
        }
        return this;
    }

    /**
     * When the view exists, the new text passes through the text watcher and its checks.
     */
    public TradeInputDialog setDealNum(String dealNum) {
        this.dealNum = dealNum;
        if (inputSb != null) {
            inputSb.setText(dealNum);
        }
        return this;
    }

    /**
     * inputDecimal is taken from ExactNumUtils.getPoint(minTradeNum); until both limits are set,
     * typed values are neither validated nor reported.
     */
    public TradeInputDialog setMaxMinTradeNum(String maxTradeNum, String minTradeNum) {
        this.maxTradeNum = maxTradeNum;
        this.minTradeNum = minTradeNum;
        inputDecimal = ExactNumUtils.getPoint(minTradeNum);
        return this;
    }

    public TradeInputDialog setOnBackClickListener(OnBackDataClickListener onBackDataClickListener) {
        this.onBackDataClickListener = onBackDataClickListener;
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the listener release its own state when this fragment goes away.
        if (onBackDataClickListener != null) {
            onBackDataClickListener.onDestroy();
        }
    }

    /**
     * backData receives each quantity accepted from typing or from the step buttons, together with
     * this dialog.
     */
    public interface OnBackDataClickListener {
        void backData(String num, TradeInputDialog dialogFragment);

        void backClick(View v, TradeInputDialog dialogFragment);

        void onDestroy();
    }
}
