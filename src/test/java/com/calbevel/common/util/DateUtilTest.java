package com.calbevel.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Server times are seconds, UI times millis, eat_time is seconds after local midnight; times are
 * shown in the local zone.
 */
public class DateUtilTest {

    private TimeZone saved;

    @Before
    public void setZone() {
        saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void serverSecondsShowAsLocalTime() {
        // 2023-11-14 22:13:20 UTC is 2023-11-15 06:13:20 in Shanghai.
        assertEquals("2023年11月15日 06:13",
                DateUtil.format(DateUtil.toMillis(1700000000L), "yyyy年MM月dd日 HH:mm"));
        assertEquals("2023年11月15日 06:13", DateUtil.format(DateUtil.toDate(1700000000), "yyyy年MM月dd日 HH:mm"));
        assertEquals(1700000000L, DateUtil.toTimeString(DateUtil.parseTime(1700000000L)));
        long now = DateUtil.now();
        assertTrue(Math.abs(now - System.currentTimeMillis() / 1000L) <= 1);
    }

    @Test
    public void eatTimeIsTimeOfDay() {
        // A picker time of 08:30 on any day is stored as 30600 seconds and shown as 08:30 today.
        Calendar picked = Calendar.getInstance();
        picked.set(2020, Calendar.MARCH, 3, 8, 30, 0);
        long eatTime = DateUtil.formatTime(DateUtil.normalizeTime(picked.getTimeInMillis()));
        assertEquals(30600L, eatTime);
        long shown = DateUtil.toMillis(DateUtil.parse(eatTime));
        assertEquals("08:30", DateUtil.format(shown, "HH:mm"));
        assertTrue(DateUtil.isSameDay(shown, System.currentTimeMillis()));
        assertEquals(shown, DateUtil.toTodayMillis(DateUtil.toMillis(eatTime)));
    }

    @Test
    public void dayStartTakesSecondsOrMillis() {
        long seconds = 1700000000L;
        long midnight = DateUtil.getDayStart(seconds * 1000L);
        assertEquals("2023-11-15 00:00:00", DateUtil.format(midnight, "yyyy-MM-dd HH:mm:ss"));
        assertEquals(midnight, DateUtil.getDayStart(seconds));
        assertEquals(midnight, DateUtil.startOfDay(seconds));
        // A plan's start_time (seconds) goes through fromMillis before getDayStart.
        assertEquals(midnight, DateUtil.getDayStart(DateUtil.fromMillis(seconds)));
        assertEquals(seconds, DateUtil.fromMillis(seconds * 1000L + 999L));
    }
}
