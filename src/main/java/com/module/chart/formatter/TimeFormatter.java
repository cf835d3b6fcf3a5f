/*
 * Wraps one SimpleDateFormat whose pattern is fixed at construction and whose time zone can be
 * changed later.
 */
package com.module.chart.formatter;

import com.module.chart.base.IDateTimeFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间格式：type 1 只显示日期（日线及以上），type 2 只显示时分（日内周期的横轴），
 * 不带 type 的为完整的日期加时分。
 */
public class TimeFormatter implements IDateTimeFormatter {
    private final SimpleDateFormat format;

    public TimeFormatter(TimeZone timeZone) {
        // Type 0 matches neither 1 nor 2, so it gets the full date-and-time pattern.
        this(0, timeZone);
    }

    public TimeFormatter(int type, TimeZone timeZone) {
        String pattern = type == 1 ? "yyyy/MM/dd" : type == 2 ? "HH:mm" : "yyyy/MM/dd HH:mm";
        // Locale.ENGLISH keeps the output independent of the device language.
        format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        setTimeZone(timeZone);
    }

    public void setTimeZone(TimeZone timeZone) {
        format.setTimeZone(timeZone);
    }

    @Override
    public String format(Date date) {
        // The single SimpleDateFormat is not thread-safe, so calls should stay on one thread.
        return format.format(date);
    }
}
