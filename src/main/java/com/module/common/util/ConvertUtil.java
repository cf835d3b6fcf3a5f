/*
 * Turns strings into numbers without throwing, formats numbers as display strings (thousands,
 * percent, price, optional plus sign), swaps in defaults for null or empty text, and sizes or
 * bolds parts of TextView text with spans. The parse helpers return 0 or a given default on empty
 * or unparsable input, and the formatters catch parse failures and return a fixed fallback or the
 * input. converToKValue depends on subZeroAndDot to trim trailing zeros. The span helpers compute
 * ranges from the string length and assume the last two characters are the decimal digits.
 */
package com.module.common.util;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Locale;

public class ConvertUtil {
    /**
     * A missing extra comes back as null from the intent and is turned into "".
     */
    public static String getStringExtra(AppCompatActivity mContext, String key) {
        return formatString(mContext.getIntent().getStringExtra(key));
    }

    /**
     * Null and "" are caught before parsing; any parse failure, such as "abc", also yields
     * defaultValue.
     */
    public static float convertToFloat(String number, float defaultValue) {
        if (TextUtils.isEmpty(number)) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(number);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static float convertToFloat(String number) {
        if (TextUtils.isEmpty(number)) {
            return 0;
        }
        try {
            return Float.parseFloat(number);
        } catch (Exception e) {
            return 0;
        }
    }

    public static double convertToDouble(String number, double defaultValue) {
        if (TextUtils.isEmpty(number)) {
            return defaultValue;
        }
        try {
            // Parses directly, so a parse failure reaches the catch and "abc" gives defaultValue.
            return Double.parseDouble(number);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static double convertToDouble(String number) {
        if (TextUtils.isEmpty(number)) {
            return 0;
        }
        try {
            return Double.parseDouble(number);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Decimal text such as "1.5" and values outside the int range fail to parse and give
     * defaultValue.
     */
    public static int convertToInt(String number, int defaultValue) {
        if (TextUtils.isEmpty(number)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(number);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int convertToInt(String number) {
        if (TextUtils.isEmpty(number)) {
            return 0;
        }
        try {
            return Integer.parseInt(number);
        } catch (Exception e) {
            return 0;
        }
    }


    /**
     * 把字符串的数值转换成K单位
     *
     * @param doubleStr 字符串数值
     * @return 转换后的字符串
     */
    public static String converToKValue(String doubleStr) {
        if (TextUtils.isEmpty(doubleStr)) {
            return "0";
        }
        try {
            String result = "0";
            // Traces: "12345" gives 12.345, formatted "12.3", then "12.3k"; "1000" formats "1.0",
            // trimmed to "1", then "1k".
            double value = Double.parseDouble(doubleStr);
            double block = 1000.0; // 单位
            DecimalFormat format = new DecimalFormat("#0.0");
            format.setRoundingMode(RoundingMode.HALF_UP);
            String res = format.format(value / block);
            result = subZeroAndDot(res);
            // A small negative such as "-40" rounds to "-0.0", which subZeroAndDot trims to "-0",
            // so it is shown as "0k".
            if (result.equals("-0")) {
                result = "0";
            }
            result = result + "k";
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            // An unparsable value comes back unchanged, with no "k" suffix.
            return doubleStr;
        }
    }


    //在数字前面添加加号
    public static String addPlusSymbol(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        try {
            double value = Double.parseDouble(str);
            // Only strictly positive values get the sign, and the original text is kept, so "5.0"
            // gives "+5.0" while "0", "-3" and "abc" come back unchanged.
            if (value > 0) {
                return "+" + str;
            } else {
                return str;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
    }

    /**
     * 数字转百分比
     *
     * @param plus 如果数据是正数，是否需要在头部添加加号
     */
    public static String converToPercent(String doubleStr, boolean plus) {
        if (TextUtils.isEmpty(doubleStr)) {
            return plus ? "+0.00%" :  "0.00%";
        }
        try {
            String result = "0.00";
            // Trace: "0.1234" times 100 gives 12.34, formatted "12.34", then "+12.34%" when plus
            // is set. Formatting uses the default locale, so the decimal separator follows it.
            double value = Double.parseDouble(doubleStr);
            value = value * 100;// 求百分比
            result = String.format(Locale.getDefault(), "%.2f", value);
            // A tiny negative rounds to "-0.00"; because it starts with "-", no plus sign is
            // added.
            if (plus && !result.startsWith("-")) {
                result = "+" + result + "%";
            } else {
                result += "%";
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return plus ? "+0.00%" : "0.00%";
        }
    }

    /**
     * 百分比转数字
     *
     * @param descimal   保留小数点位数
     */
    public static String converToDecimal(String percentStr, int descimal) {
        if (TextUtils.isEmpty(percentStr)) {
            return "0.00";
        }
        try {
            // Trace: "12.5" with 3 places gives 0.125 and "0.125". The empty and failure fallback
            // is always "0.00", whatever the number of places.
            double value = Double.parseDouble(percentStr);
            value = value / 100;// 百分比转小数
            percentStr = String.format(Locale.getDefault(), "%." + descimal + "f", value);
            return percentStr;
        } catch (Exception e) {
            e.printStackTrace();
            return "0.00";
        }
    }

    /**
     * 数字转两位小数价格
     *
     * @param plus 如果数据是正数，是否需要在头部添加加号
     */
    public static String converToPrice(String doubleStr, boolean plus) {
        if (TextUtils.isEmpty(doubleStr)) {
            return plus ? "+0.00" : "0.00";
        }
        try {
            String result = "0.00";
            // "3.456" formats as "3.46", and with plus set becomes "+3.46"; negatives keep their
            // minus sign and get no plus.
            double value = Double.parseDouble(doubleStr);
            result = String.format(Locale.getDefault(), "%.2f", value);
            if (plus && !result.startsWith("-")) {
                result = "+" + result;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return plus ? "+0.00" : "0.00";
        }
    }





    /////////////////////////字符串////////////////////////


    public static String formatString(String str) {
        return formatString(str, "");
    }

    /**
     * These overloads only replace null or "" with a placeholder; other text, even non-numeric, is
     * returned as is.
     */
    public static String formatToZero(String str) {
        return formatString(str, "0.0");
    }

    public static String formatToPercent(String str) {
        return formatString(str, "+0.0%");
    }

    public static String formatToPlus(String str) {
        return formatString(str, "+0.0");
    }

    public static String formatString(String str, String defaultStr) {
        // Only null and zero-length strings count as empty, so whitespace-only text is kept.
        if (TextUtils.isEmpty(str)) {
            str = defaultStr;
        }
        return str;
    }

    //如果字符串非空，就在前面和后面添加符号
    public static String formatSignString(String str, String sign) {
        // sign is a format pattern holding %s, so "(%s)" with "5" gives "(5)"; empty input gives
        // "" rather than the bare decorations.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return String.format(sign, str);
    }

    public static String subZeroAndDot(String s) {
        // Trimming only runs when a dot is present past index 0: "12.500" gives "12.5", "3.0"
        // gives "3", while "100" stays as is. A null argument throws NullPointerException.
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");// 去掉多余的0
            s = s.replaceAll("[.]$", "");// 如最后一位是.则去掉
        }
        return (!TextUtils.isEmpty(s)) ? s : "0";
    }

    /**
     * 设置字符串以省略号结尾
     */
    public static String getSubString(TextView tv, String finalName, int paddingSize, Activity mContext) {
        float dimen = tv.getPaint().measureText(finalName);
        int screenWidth = mContext.getWindowManager().getDefaultDisplay().getWidth();
        // radix is how many available line widths the text fills. With radix 2.7 and 27
        // characters, the cut keeps round(27 / 2.7 * 2.5) = 25 characters; with radix 2.3 the full
        // text is kept. Either way "..." is appended.
        float radix = dimen / (screenWidth - paddingSize);
        //超出整行的部分大于半行时，按比例截断到整行数加半行
        if (radix > Math.floor(radix) + 0.5) {
            double subLen = Math.round(finalName.length() / radix * ((Math.floor(radix)) + 0.5));
            finalName = finalName.substring(0, (int) subLen) + "...";
        } else {
            finalName = finalName + "...";
        }
        return finalName;
    }


    /**
     * 设置textview字符串样式 末尾两位之前设置字号 末尾两位加粗
     */
    public static SpannableString changTvStyleSize(String str, int twpxDp) {
        SpannableString spannableString = new SpannableString(str);
        // For "12.34" the first span sets the size of "12." and the second bolds "34"; text
        // without a dot gets no styling.
        if (str.contains(".")) {
            spannableString.setSpan(new AbsoluteSizeSpan(twpxDp, true), 0, str.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字号，true表示dp,false表示像素
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), str.length() - 2, str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }


    /**
     * 设置textview字符串中search第一次出现处之后部分的字号
     */
    public static SpannableString changTvStyleSize(String str, int twpxDp, String search) {
        SpannableString spannableString = new SpannableString(str);
        // split takes a regular expression; the first piece's length is where the first match
        // starts. When search is absent the piece is the whole string, so the span is empty; when
        // the split leaves no pieces, the span starts at 0.
        String[] split = str.split(search);
        spannableString.setSpan(new AbsoluteSizeSpan(twpxDp, true), split.length > 0 ? split[0].length() : 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字号，true表示dp,false表示像素
        return spannableString;
    }


    /**
     * 根据下标设置字号
     *
     * @param twpxDp 作用在第一个空格到末尾两位之前的字符串，末尾两位加粗
     */
    public static SpannableString changTVsize(String str, int twpxDp) {
        SpannableString spannableString = new SpannableString(str);
        // For "USD 12.34" the size span covers " 12." (from index 3 up to index 7) and the bold
        // span covers "34".
        if (str.contains(".")) {
            // Starts at the first space, or at the start when there is no space.
            spannableString.setSpan(new AbsoluteSizeSpan(twpxDp, true), Math.max(str.indexOf(" "), 0), str.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字号，true表示dp,false表示像素
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), str.length() - 2, str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }


    /**
     * 根据下标设置字号，第一个空格之后的部分加粗
     *
     * @param twpxDp  作用在第一个空格到末尾两位之前的字符串
     * @param twpxDp1 作用在末尾两位
     */
    public static SpannableString changTVsize(String str, int twpxDp, int twpxDp1) {
        SpannableString spannableString = new SpannableString(str);
        if (str.contains(".")) {
            spannableString.setSpan(new AbsoluteSizeSpan(twpxDp, true), Math.max(str.indexOf(" "), 0), str.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字号，true表示dp,false表示像素
            // Unlike the two-argument form, the last two characters get their own size here
            // instead of sharing the first one.
            spannableString.setSpan(new AbsoluteSizeSpan(twpxDp1, true), str.length() - 2, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Bold covers everything from the first space (or the start) up to the end, overlapping
            // both size spans.
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), Math.max(str.indexOf(" "), 0), str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }


}
