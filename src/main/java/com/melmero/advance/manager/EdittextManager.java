/*
 * Provides TextWatcher factories that correct or restyle an input field after each edit. One makes
 * the text bold when the field is non-empty, one switches the sp size between hint and text, and
 * one trims amounts to a decimal limit. Each watcher captures the view passed in and should be
 * added to that same view. All of them extend SimpleWatcher, so each one implements only
 * afterTextChanged.
 */
package com.melmero.advance.manager;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 输入框管理器: 有内容时加粗/放大, 金额限制小数位
 */
public class EdittextManager {

    /**
     * 有内容时粗体, 为空(显示提示)时常规
     */
    public static TextWatcher getBoldEditTextWatcher(TextView view) {
        return new SimpleWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // An empty field shows its hint, so the hint is drawn in the normal style and
                // typed text in bold.
                view.setTypeface(Typeface.defaultFromStyle(s.length() > 0 ? Typeface.BOLD : Typeface.NORMAL));
            }
        };
    }

    /**
     * 为空时字号 hintSize, 有内容时字号 textSize (sp)
     */
    public static TextWatcher getSizeEditTextWatcher(EditText view, int hintSize, int textSize) {
        return new SimpleWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // For example, with hintSize 14 and textSize 20, the empty field shows the hint at
                // 14sp and the first typed character switches it to 20sp.
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, s.length() > 0 ? textSize : hintSize);
            }
        };
    }

    /**
     * 金额输入: 最多 decimals 位小数, 以 "." 开头时补 "0"
     */
    public static TextWatcher getAmountEditTextWatcher(EditText view, int decimals) {
        return new SimpleWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // insert changes the Editable and runs afterTextChanged again, so the return skips
                // further work on the stale text. The nested call then applies the decimal limit:
                // with decimals 2, ".123" becomes "0.123" and then "0.12".
                if (text.startsWith(".")) {
                    s.insert(0, "0");
                    return;
                }
                int dot = text.indexOf('.');
                // With "12.3456" and decimals 2, dot is 2 and 7 - 2 - 1 = 4 > 2, so characters 5
                // to 7 are deleted, giving "12.34". With decimals 0, "5.3" becomes "5." because
                // the dot itself is kept.
                if (dot >= 0 && text.length() - dot - 1 > decimals) {
                    s.delete(dot + decimals + 1, text.length());
                }
            }
        };
    }

    /**
     * Empty before and on hooks, so each subclass supplies only afterTextChanged.
     */
    private abstract static class SimpleWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int count, int after) {
        }
    }
}
