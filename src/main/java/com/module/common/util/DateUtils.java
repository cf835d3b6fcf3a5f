/*
 * Formats, parses and shifts dates held as strings, using SimpleDateFormat and Calendar with the
 * device's default locale and time zone. All parsing goes through strToDate, which turns a
 * ParseException into null. Each caller then picks its own fallback: 0, the unchanged input, or
 * the current time. The identity-number helpers reuse this path: the birth digits are reformatted
 * to yyyy-MM-dd, then parsed again to compute an age.
 */
package com.module.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期工具; 日期字符串默认格式 yyyy-MM-dd, 时间戳单位毫秒
 */
public class DateUtils {

    private static final String DATE = "yyyy-MM-dd";

    /**
     * A new SimpleDateFormat is built for each call, so no instance of this non-thread-safe class
     * is shared between callers.
     */
    private static SimpleDateFormat sdf(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    public static String format(Date date, String pattern) {
        return sdf(pattern).format(date);
    }

    /**
     * @param timeMillis 毫秒时间戳字符串
     */
    public static String format(String timeMillis, String pattern) {
        // Throws NumberFormatException when timeMillis is not a whole number.
        return format(new Date(Long.parseLong(timeMillis)), pattern);
    }

    /**
     * 解析失败时为 null
     */
    public static Date strToDate(String str, String pattern) {
        try {
            return sdf(pattern).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 日期字符串转毫秒时间戳, 解析失败时为 0
     */
    public static long dateToStamp(String str, String pattern) {
        Date date = strToDate(str, pattern);
        return date == null ? 0 : date.getTime();
    }

    /**
     * 由 fromPattern 格式转为 toPattern 格式, 解析失败时原样返回
     */
    public static String formatDateStr(String str, String fromPattern, String toPattern) {
        Date date = strToDate(str, fromPattern);
        return date == null ? str : format(date, toPattern);
    }

    /**
     * 时间字符串由 from 时区转到 to 时区 (格式不变), 解析失败时原样返回
     */
    public static String timeZoneTransfer(String time, String pattern, TimeZone from, TimeZone to) {
        SimpleDateFormat in = sdf(pattern);
        in.setTimeZone(from);
        SimpleDateFormat out = sdf(pattern);
        out.setTimeZone(to);
        try {
            // Parsing in the from zone fixes the absolute instant, and formatting in the to zone
            // shows that instant's wall-clock time there. For example, 10:00 in a UTC+8 zone
            // becomes 02:00 in UTC.
            return out.format(in.parse(time));
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * 以 date (pattern 格式) 为基准偏移 days 天
     */
    public static String getAnyDate(int days, String pattern, String date) {
        Calendar calendar = Calendar.getInstance();
        // If date cannot be parsed, the calendar keeps the current time, so the offset is counted
        // from today.
        Date base = strToDate(date, pattern);
        if (base != null) {
            calendar.setTime(base);
        }
        // Calendar.add carries over into months and years, so adding 1 day to the last day of a
        // month gives the 1st of the next month.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format(calendar.getTime(), pattern);
    }

    /**
     * 今天偏移 days 天 (负数为之前)
     */
    public static String getOldDate(int days, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format(calendar.getTime(), pattern);
    }

    /**
     * 最近一个月: [一个月前的今天, 今天]
     */
    public static String[] getOneMonthDate() {
        Calendar calendar = Calendar.getInstance();
        String end = format(calendar.getTime(), DATE);
        // Calendar clamps the day when the previous month is shorter, so the 31st becomes the 30th
        // of a 30-day month.
        calendar.add(Calendar.MONTH, -1);
        return new String[]{format(calendar.getTime(), DATE), end};
    }

    public static String getToday() {
        return getOldDate(0, DATE);
    }

    public static String getYestoday() {
        return getOldDate(-1, DATE);
    }

    public static String getTodayDate() {
        return getTodayDate(DATE);
    }

    public static String getTodayDate(String pattern) {
        return format(new Date(), pattern);
    }

    public static String getTodayDateTime() {
        return format(new Date(), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 距今天结束还剩的秒数
     */
    public static int getTodayHasTimesSecond() {
        Calendar end = Calendar.getInstance();
        // Moves to the next day and zeroes the time fields to reach the next local midnight. At
        // 23:59:30 the difference is 30000 ms, so 30 is returned.
        end.add(Calendar.DAY_OF_MONTH, 1);
        end.set(Calendar.HOUR_OF_DAY, 0);
        end.set(Calendar.MINUTE, 0);
        end.set(Calendar.SECOND, 0);
        end.set(Calendar.MILLISECOND, 0);
        return (int) ((end.getTimeInMillis() - System.currentTimeMillis()) / 1000);
    }

    public static int getCurYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 当前月份 (1-12)
     */
    public static int getCurMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * @param month 1-12
     */
    public static Date formatDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes every field first, so the result is local midnight of that day. month is
        // reduced by 1 because Calendar months count from 0.
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.getTime();
    }

    /**
     * date 所在周 (周一至周日) 的周一
     */
    public static Date getThisWeekMonday(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, with MONDAY equal to 2, so a Wednesday (4)
        // moves back 2 days. Sunday counts as the last day of the week and moves back 6. The time
        // of day is kept.
        calendar.add(Calendar.DAY_OF_MONTH, dayOfWeek == Calendar.SUNDAY ? -6 : Calendar.MONDAY - dayOfWeek);
        return calendar.getTime();
    }

    /**
     * 星期几: 1 周日, 2 周一 ... 7 周六 (Calendar.DAY_OF_WEEK); 解析失败时为 0
     */
    public static int getDateWeekDay(String pattern, String date) {
        Date d = strToDate(date, pattern);
        if (d == null) {
            return 0;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * yyyy-MM-dd 转 Calendar, 解析失败时为当前时间
     */
    public static Calendar getCalendar(String date) {
        Calendar calendar = Calendar.getInstance();
        Date d = strToDate(date, DATE);
        if (d != null) {
            calendar.setTime(d);
        }
        return calendar;
    }

    /**
     * 由生日 (yyyy-MM-dd) 算周岁, 解析失败时为 0
     */
    public static int getAgeFromBirthday(String birthday) {
        Date d = strToDate(birthday, DATE);
        if (d == null) {
            return 0;
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(d);
        Calendar now = Calendar.getInstance();
        // The age is the year difference, reduced by 1 if this year's birthday has not come yet.
        // Born on day 20 of the current month, with today on day 19 and a year difference of 24,
        // the result is 23.
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
        if (month < 0 || (month == 0 && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /**
     * 18 位身份证号中的出生日期 (第 7-14 位), 转为 yyyy-MM-dd
     */
    public static String getBirthdayFromIdNumber(String idNumber) {
        // The substring needs at least 14 characters. Shorter or null input gives an empty string,
        // which getAgeFromBirthday then turns into 0.
        if (idNumber == null || idNumber.length() < 14) {
            return "";
        }
        // Indices 6 to 13 hold the yyyyMMdd digits. If they do not parse, formatDateStr returns
        // them as they are instead of in yyyy-MM-dd form.
        return formatDateStr(idNumber.substring(6, 14), "yyyyMMdd", DATE);
    }

    public static int getAgeFromIdNumber(String idNumber) {
        return getAgeFromBirthday(getBirthdayFromIdNumber(idNumber));
    }
}
