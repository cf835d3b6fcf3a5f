/*
 * Turns a float into text with two decimals.
 */
package com.module.chart.formatter;

import com.module.chart.base.IValueFormatter;

import java.util.Locale;

/**
 * 默认数值格式：保留两位小数
 */
public class ValueFormatter implements IValueFormatter {
    @Override
    public String format(float value) {
        // Locale.ENGLISH forces a dot separator: 3.14159 gives "3.14" and 2 gives "2.00".
        return String.format(Locale.ENGLISH, "%.2f", value);
    }
}
