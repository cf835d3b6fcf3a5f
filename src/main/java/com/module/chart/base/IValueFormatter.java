/*
 * Turns a float value into a text label.
 */
package com.module.chart.base;

public interface IValueFormatter {
    String format(float value);
}
