/*
 * Tests whether one BigDecimal exceeds another by value, ignoring scale.
 */
package com.module.chart.widget.dish;

import java.math.BigDecimal;

public class BigDecimalUtils {

    public static boolean greater(BigDecimal a, BigDecimal b) {
        return a.compareTo(b) > 0;
    }
}
