/*
 * Every value passes through BigDecimal, so no binary floating-point error enters the sums,
 * products or comparisons. Results are returned with toPlainString, which never uses exponent
 * notation. Each input string must be a valid decimal number, or the BigDecimal constructor throws
 * NumberFormatException.
 */
package com.module.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 精确的十进制运算 (BigDecimal), 入参与结果都是数字字符串;
 * 带 scale 的方法按该位数四舍五入 (ROUND_HALF_UP), 不带的保留全部位数
 */
public class ExactNumUtils {

    public static String add(String v1, String v2) {
        // Without a scale, the result keeps the larger input scale: "1.5" plus "2.25" gives
        // "3.75", and "1.10" plus "2" gives "3.10".
        return new BigDecimal(v1).add(new BigDecimal(v2)).toPlainString();
    }

    public static String add(String v1, String v2, int scale) {
        return new BigDecimal(v1).add(new BigDecimal(v2)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static String sub(String v1, String v2) {
        return new BigDecimal(v1).subtract(new BigDecimal(v2)).toPlainString();
    }

    public static String sub(String v1, String v2, int scale) {
        return new BigDecimal(v1).subtract(new BigDecimal(v2)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static String mul(String v1, String v2, int scale) {
        // BigDecimal.ROUND_HALF_UP is the legacy int constant; the overload below maps it back to
        // a RoundingMode.
        return mul(v1, v2, scale, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * @param roundingMode BigDecimal.ROUND_* 取舍方式
     */
    public static String mul(String v1, String v2, int scale, int roundingMode) {
        return new BigDecimal(v1).multiply(new BigDecimal(v2)).setScale(scale, RoundingMode.valueOf(roundingMode)).toPlainString();
    }

    public static String div(String v1, String v2, int scale) {
        // The quotient is rounded to scale digits during the division, so "1" divided by "3" at
        // scale 2 gives "0.33". A zero divisor throws ArithmeticException.
        return new BigDecimal(v1).divide(new BigDecimal(v2), scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * @return v1 大于 v2 时为 1, 相等为 0, 小于为 -1
     */
    public static int compareResult(String v1, String v2) {
        return new BigDecimal(v1).compareTo(new BigDecimal(v2));
    }

    /**
     * v1 是否大于 v2
     */
    public static boolean compare(String v1, String v2) {
        return compareResult(v1, v2) > 0;
    }

    /**
     * 数值相等 (不计末尾的 0, 如 "1.50" 与 "1.5")
     */
    public static boolean equal(String v1, String v2) {
        return compareResult(v1, v2) == 0;
    }

    /**
     * 保留 scale 位小数
     */
    public static String bigdecimal(String v, int scale) {
        // "2.345" at scale 2 gives "2.35", and "2" at scale 2 gives "2.00".
        return new BigDecimal(v).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 小数点后的位数, 没有小数点时为 0
     */
    public static int getPoint(String v) {
        if (v == null || !v.contains(".")) {
            return 0;
        }
        // Every character after the point is counted, trailing zeros included, so "3.140" gives 3.
        return v.length() - v.indexOf('.') - 1;
    }

    /**
     * 保留两位小数
     */
    public static String regularizePrice(double v) {
        return regularizePrice(v, 2);
    }

    public static String regularizePrice(double v, int scale) {
        // BigDecimal.valueOf starts from the double's shortest decimal string, so 2.675 is rounded
        // as "2.675" to "2.68" rather than from its exact binary value.
        return BigDecimal.valueOf(v).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
