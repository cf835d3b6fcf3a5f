/*
 * Checks persisted state: TimezoneManager stores a zone index and falls back to the default for an
 * unknown one, SpUtils reads typed values and whole objects back and returns the given default
 * when a key is missing, and ACache entries lapse after their lifetime in seconds. setUp gives
 * AppUtils the application context first, because SpUtils reads through it.
 */
package com.module.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melmero.advance.manager.TimezoneManager;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings, login state and the trade token survive in SpUtils and ACache. */
@RunWith(RobolectricTestRunner.class)
public class SpUtilsTest {

    @Before
    public void setUp() {
        // Initialised only when no context is held yet.
        if (AppUtils.getAppContext() == null) {
            AppUtils.init(RuntimeEnvironment.getApplication());
        }
    }

    @Test
    public void timeZoneSettingIsStoredAndAnUnknownIndexReset() {
        TimezoneManager.setTimeZoneIndex(TimezoneManager.TIME_ZONE_BEIJING);
        // init reads the stored index and resolves the zone, so it must come after
        // setTimeZoneIndex.
        TimezoneManager.init();
        assertEquals(TimezoneManager.BEIJING_TIME_ZONE, TimezoneManager.getTimeZone());
        // Index 7 is not a known zone; init resets the stored index to TIME_ZONE_DEFAULT, which
        // maps to the JVM default zone.
        TimezoneManager.setTimeZoneIndex(7);
        TimezoneManager.init();
        assertEquals(TimezoneManager.TIME_ZONE_DEFAULT, TimezoneManager.getTimeZoneIndex());
        assertEquals(TimeZone.getDefault(), TimezoneManager.getTimeZone());
    }

    @Test
    public void valuesReadBackByTypeAndObjectsWhole() {
        // A missing key returns the default passed in, and the default's type picks the typed
        // read.
        assertEquals("", SpUtils.get("usertoken", ""));
        SpUtils.put("usertoken", "abc");
        SpUtils.put("is_real_verify", true);
        assertEquals("abc", SpUtils.get("usertoken", ""));
        assertTrue(SpUtils.get("is_real_verify", false));

        Map<String, Map<String, String>> links = new HashMap<>();
        links.put("help", new HashMap<>());
        links.get("help").put("url", "https://help.example/");
        // A nested map is stored whole and read back equal.
        SpUtils.put("html_uri", links);
        assertEquals(links, SpUtils.get("html_uri"));

        SpUtils.remove("html_uri");
        // After remove the object getter gives null.
        assertNull(SpUtils.get("html_uri"));
        assertFalse(SpUtils.get("never_set", false));
    }

    @Test
    public void cacheEntryLapsesAfterItsLifetime() throws Exception {
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        // Stored with a lifetime of 1 second.
        cache.put("trade_token", "t1", 1);
        assertEquals("t1", cache.getAsString("trade_token"));
        // Sleeps just past the lifetime so the entry has lapsed.
        Thread.sleep(1100);
        assertNull(cache.getAsString("trade_token"));

        // The lifetime is the seconds left in today, so the token lasts until midnight.
        cache.put("trade_token", "t2", DateUtils.getTodayHasTimesSecond());
        assertEquals("t2", cache.getAsString("trade_token"));
        cache.remove("trade_token");
        assertNull(cache.getAsString("trade_token"));
    }
}
