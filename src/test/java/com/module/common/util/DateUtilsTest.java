/*
 * Checks DateUtils and TimezoneManager conversions between date strings, Date values and
 * millisecond stamps. Every test runs with the JVM default zone forced to UTC and restored
 * afterwards, so the fixed expected strings do not depend on the machine's zone. Checks that
 * involve today's date only assert relations between results, not fixed values.
 */
package com.module.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melmero.advance.manager.TimezoneManager;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Date strings of the record filters, the economic calendar, KYC and the time-zone setting. */
public class DateUtilsTest {

    /**
     * The zone in force before each test, put back in tearDown because TimeZone.setDefault changes
     * the whole JVM.
     */
    private TimeZone saved;

    @Before
    public void setUp() {
        saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void serverTimeIsMovedFromBeijingToTheDeviceZone() {
        // With the device zone at UTC, 10:30 server time becomes 02:30, an eight-hour shift, and
        // transferAppTime reverses it.
        assertEquals("2024-03-01 02:30:00",
                TimezoneManager.transferServerTime("2024-03-01 10:30:00", "yyyy-MM-dd HH:mm:ss"));
        assertEquals("2024-03-01 10:30:00",
                TimezoneManager.transferAppTime("2024-03-01 02:30:00", "yyyy-MM-dd HH:mm:ss"));
        // An unparseable input comes back unchanged.
        assertEquals("bad", DateUtils.timeZoneTransfer("bad", "yyyy-MM-dd", TimeZone.getDefault(), TimezoneManager.BEIJING_TIME_ZONE));
    }

    @Test
    public void formatsAndParses() {
        // The two-digit year "24" is read as 2024, and the output has no separators.
        assertEquals("20240301083005", DateUtils.formatDateStr("24/03/01 08:30:05", "yy/MM/dd HH:mm:ss", "yyyyMMddHHmmss"));
        assertEquals("2024-03-01", DateUtils.formatDateStr("2024-03-01 23:59:59", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
        // 86400000 ms is exactly one day after the epoch, which in UTC formats as 1970/01/02 at
        // midnight.
        assertEquals("1970/01/02 00:00:00", DateUtils.format("86400000", "yyyy/MM/dd HH:mm:ss"));
        // Slashes do not match the dashed pattern, so strToDate gives null.
        assertNull(DateUtils.strToDate("2024/03/01", "yyyy-MM-dd"));
        // The "yyyy-MM" pattern leaves the day at 1, so March 2024 starts one day after
        // 2024-02-29.
        assertTrue(DateUtils.dateToStamp("2024-02-29", "yyyy-MM-dd") < DateUtils.dateToStamp("2024-03", "yyyy-MM"));
        // An empty string gives a stamp of 0.
        assertEquals(0, DateUtils.dateToStamp("", "yyyy-MM"));
    }

    @Test
    public void dayArithmetic() {
        // 2024 is a leap year, so one day after Feb 29 is Mar 1.
        assertEquals("2024-03-01", DateUtils.getAnyDate(1, "yyyy-MM-dd", "2024-02-29"));
        // Negative offsets go back across the year boundary: Jan 1 minus 7 days is Dec 25.
        assertEquals("2023-12-25", DateUtils.getAnyDate(-7, "yyyy-MM-dd", "2024-01-01"));
        // Month 3 comes out as March, so formatDate takes a 1-based month.
        Date date = DateUtils.formatDate(2024, 3, 10);
        assertEquals("2024-03-10", DateUtils.format(date, "yyyy-MM-dd"));
        // a Sunday belongs to the week that began on the Monday before it
        assertEquals("2024-03-04", DateUtils.format(DateUtils.getThisWeekMonday(date), "yyyy-MM-dd"));
        // A Monday maps to itself.
        assertEquals("2024-03-04", DateUtils.format(DateUtils.getThisWeekMonday(DateUtils.formatDate(2024, 3, 4)), "yyyy-MM-dd"));
        assertEquals(Calendar.SUNDAY, DateUtils.getDateWeekDay("yyyy-MM-dd", "2024-03-10"));
        // The second entry of the one-month range is today.
        String[] month = DateUtils.getOneMonthDate();
        assertEquals(DateUtils.getToday(), month[1]);
        assertEquals(DateUtils.getTodayDate(), DateUtils.getAnyDate(1, "yyyy-MM-dd", DateUtils.getYestoday()));
        // Seconds left until the end of today, so it must lie in (0, 86400].
        int left = DateUtils.getTodayHasTimesSecond();
        assertTrue(left > 0 && left <= 24 * 3600);
    }

    @Test
    public void ageFromIdNumberAndBirthday() {
        // In this 18-character ID number, characters 7 to 14 are the birth date as yyyyMMdd.
        assertEquals("1990-05-17", DateUtils.getBirthdayFromIdNumber("110101199005171234"));
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -60);
        // A birth date exactly 60 years before today gives age 60.
        assertEquals(60, DateUtils.getAgeFromIdNumber("110101" + DateUtils.format(birth.getTime(), "yyyyMMdd") + "1234"));
        // Moving the birthday one day later means this year's birthday has not come yet, so the
        // age is 59.
        birth.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(59, DateUtils.getAgeFromBirthday(DateUtils.format(birth.getTime(), "yyyy-MM-dd")));
    }
}
