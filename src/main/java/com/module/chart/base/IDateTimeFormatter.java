/*
 * Turns a Date into a text label.
 */
package com.module.chart.base;

import java.util.Date;

public interface IDateTimeFormatter {
    String format(Date date);
}
