/*
 * Immutable year/month/day value. toInt packs it into one sortable number, e.g. year 1, month 2,
 * day 3 gives 10000 + 200 + 3 = 10203, so dates compare as plain ints.
 */
package com.module.common.widget.calendarview;

/**
 * 日历中的一天
 */
public class Calendar {
    private final int year;
    private final int month;
    private final int day;

    /**
     * @param month 1-12
     */
    public Calendar(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    int toInt() {
        return year * 10000 + month * 100 + day;
    }
}
