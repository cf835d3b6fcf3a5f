/*
 * Stores which display time zone the user picked (device default or GMT+08:00) as an index in
 * SpUtils. It converts time strings between the device default zone and GMT+08:00. init reads the
 * stored index and caches the matching TimeZone, so getTimeZone returns null until init has run.
 * The two transfer methods use TimeZone.getDefault directly rather than that cached choice.
 */
package com.melmero.advance.manager;

import com.module.common.util.DateUtils;
import com.module.common.util.SpUtils;

import java.util.TimeZone;

/**
 * <p>description：时区管理
 */
public class TimezoneManager {

    public static final String BEIJING_TIME_ZONE_ID = "GMT+08:00";
    //东八区
    public static final TimeZone BEIJING_TIME_ZONE = TimeZone.getTimeZone(BEIJING_TIME_ZONE_ID);

    /**
     * These two values are the only indexes that init maps to a time zone.
     */
    public final static int TIME_ZONE_DEFAULT = 0;
    public final static int TIME_ZONE_BEIJING = 1;


    private static final String TIME_ZONE_INDEX = "time_zone_index";

    public static int getTimeZoneIndex() {
        return SpUtils.getInt(TIME_ZONE_INDEX, TIME_ZONE_DEFAULT);
    }

    public static void setTimeZoneIndex(int index) {
        SpUtils.putInt(TIME_ZONE_INDEX, index);
    }


    private static TimeZone timeZone;

    /**
     * An unknown stored index, for example 5, is reset to TIME_ZONE_DEFAULT in storage and the
     * device zone is used. The next init then reads 0.
     */
    public static void init() {
        int timeZoneIndex = getTimeZoneIndex();
        switch (timeZoneIndex) {
            case TIME_ZONE_DEFAULT:
                timeZone = TimeZone.getDefault();
                break;
            case TIME_ZONE_BEIJING:
                timeZone = BEIJING_TIME_ZONE;
                break;
            default:
                setTimeZoneIndex(TIME_ZONE_DEFAULT);
                timeZone = TimeZone.getDefault();
                break;
        }
    }

    public static TimeZone getTimeZone() {
        return timeZone;
    }

    /**
     * 将默认时区的时间字符串转换为东八区的时间字符串
     *
     * @param appTime 默认时区的时间
     * @param format  时间格式
     * @return 东八区的时间
     */
    public static String transferAppTime(String appTime, String format) {
        // Only raw offsets are compared, so a device zone at +8 hours returns the input string
        // unchanged without parsing it. Daylight saving is not part of getRawOffset.
        if (BEIJING_TIME_ZONE.getRawOffset() == TimeZone.getDefault().getRawOffset()) {
            return appTime;
        } else {
            //时间戳转换
            return DateUtils.timeZoneTransfer(appTime, format, TimeZone.getDefault(), BEIJING_TIME_ZONE);
        }
    }


    /**
     * 将东八区的时间字符串转换为默认时区的时间字符串
     *
     * @param serverTime 东八区的时间
     * @param format     时间格式
     * @return 默认时区的时间
     */
    public static String transferServerTime(String serverTime, String format) {
        // The mirror of transferAppTime: when the offsets differ, the string is read as GMT+08:00
        // and converted into the device default zone.
        if (BEIJING_TIME_ZONE.getRawOffset() == TimeZone.getDefault().getRawOffset()) {
            return serverTime;
        } else {
            //时间戳转换
            return DateUtils.timeZoneTransfer(serverTime, format, BEIJING_TIME_ZONE, TimeZone.getDefault());
        }
    }

}
