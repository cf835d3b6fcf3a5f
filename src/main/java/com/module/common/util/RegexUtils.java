/*
 * Checks input strings with regular expressions and digit scans. Each check returns false for null
 * input, and subZeroAndDot returns null unchanged.
 */
package com.module.common.util;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * 输入格式校验
 */
public class RegexUtils {

    /**
     * 登录密码: 6-16 位, 须同时含字母和数字
     */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*\\d)(?=.*[a-zA-Z])[\\da-zA-Z]{6,16}$");

    public static boolean isEmail(CharSequence input) {
        // The pattern must match the whole input, not just a part of it.
        return input != null && Patterns.EMAIL_ADDRESS.matcher(input).matches();
    }

    public static boolean isPassword(String input) {
        return input != null && PASSWORD.matcher(input).matches();
    }

    /**
     * 是否为逐位加一或逐位减一的连续数字, 如 123456、654321
     */
    public static boolean isNumberPI(String input) {
        if (input == null || input.length() < 2 || !input.matches("\\d+")) {
            return false;
        }
        // The first two digits set the direction, +1 or -1, and each later digit must continue it.
        // So "7890" fails, because 9 to 0 is a step of -9 and does not wrap.
        int step = input.charAt(1) - input.charAt(0);
        if (step != 1 && step != -1) {
            return false;
        }
        for (int i = 2; i < input.length(); i++) {
            if (input.charAt(i) - input.charAt(i - 1) != step) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否为同一数字重复, 如 888888
     */
    public static boolean isNumberSame(String input) {
        // The backreference needs at least one repeat, so a single digit such as "8" gives false.
        return input != null && input.matches("(\\d)\\1+");
    }

    /**
     * 去掉小数末尾的 0 及多余的小数点: "12.50" 为 "12.5", "8.00" 为 "8"
     */
    public static String subZeroAndDot(String s) {
        // Only strings with a point after the first character are changed, so integers like "100"
        // keep their zeros and ".5" is returned as it is.
        if (s != null && s.indexOf('.') > 0) {
            s = s.replaceAll("0+$", "").replaceAll("[.]$", "");
        }
        return s;
    }
}
