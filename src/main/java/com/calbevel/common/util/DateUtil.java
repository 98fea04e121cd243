package com.calbevel.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time helpers for two units. Server time (record_time, edit_time, start_time, create_time) is
 * epoch seconds; UI time (pickers, Calendar, View tags) is epoch millis. eat_time is a time of day
 * in seconds after local midnight, e.g. 64800 for 18:00.
 *
 * The day-start helpers and fromMillis are given seconds by some callers and millis by others, so
 * they tell the two apart by size: a value below 10,000,000,000 is taken as seconds (that many
 * seconds reach past the year 2286, that many millis end in April 1970).
 */
public class DateUtil {

    private static final long SECONDS_LIMIT = 10000000000L;

    private static long asMillis(long time) {
        return Math.abs(time) < SECONDS_LIMIT ? time * 1000L : time;
    }

    /**
     * Current time in server units (seconds).
     */
    public static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * Seconds to millis.
     */
    public static long toMillis(long seconds) {
        return seconds * 1000L;
    }

    /**
     * Seconds to millis; the same as toMillis.
     */
    public static long parseTime(long seconds) {
        return seconds * 1000L;
    }

    /**
     * Millis to seconds.
     */
    public static long toSeconds(long millis) {
        return millis / 1000L;
    }

    /**
     * Millis to server time (seconds); the result is stored in record_time and edit_time.
     */
    public static long toTimeString(long millis) {
        return millis / 1000L;
    }

    /**
     * Millis to server time (seconds). Given a time of day in millis it gives eat_time.
     */
    public static long formatTime(long millis) {
        return millis / 1000L;
    }

    /**
     * Millis to seconds. A value that is already in seconds is returned unchanged.
     */
    public static long fromMillis(long time) {
        return Math.abs(time) < SECONDS_LIMIT ? time : time / 1000L;
    }

    /**
     * eat_time (seconds after midnight) to the epoch seconds of that time today, so that
     * toMillis of the result can be formatted as a clock time.
     */
    public static long parse(long eatTime) {
        return getDayStart(System.currentTimeMillis()) / 1000L + eatTime;
    }

    /**
     * The same as parse.
     */
    public static long convertTime(long eatTime) {
        return parse(eatTime);
    }

    /**
     * Millis of a moment to millis after the local midnight of its day, e.g. a picker time of
     * 08:30 on any date gives 30600000.
     */
    public static long normalizeTime(long millis) {
        return millis - getDayStart(millis);
    }

    /**
     * A time of day in millis placed on today: today's local midnight plus the offset.
     */
    public static long toTodayMillis(long millisOfDay) {
        return getDayStart(System.currentTimeMillis()) + millisOfDay;
    }

    /**
     * The same as toTodayMillis.
     */
    public static long normalizeMillis(long millisOfDay) {
        return toTodayMillis(millisOfDay);
    }

    /**
     * Local midnight, in millis, of the day holding the time (seconds or millis).
     */
    public static long getDayStart(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(asMillis(time));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long getDayStartOf(long time) {
        return getDayStart(time);
    }

    public static long toDayStart(long time) {
        return getDayStart(time);
    }

    public static long startOfDay(long time) {
        return getDayStart(time);
    }

    /**
     * True when both times (millis) fall on the same local calendar day.
     */
    public static boolean isSameDay(long time1, long time2) {
        return getDayStart(time1) == getDayStart(time2);
    }

    /**
     * Seconds to a Date.
     */
    public static Date toDate(int seconds) {
        return new Date(seconds * 1000L);
    }

    /**
     * Millis formatted with the pattern, in the local time zone.
     */
    public static String format(long millis, String pattern) {
        return format(new Date(millis), pattern);
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Server time (seconds) as the decimal text of its epoch millis, e.g. 1700000000 gives
     * "1700000000000"; Long.parseLong reads it back.
     */
    public static String format(long seconds) {
        return String.valueOf(seconds * 1000L);
    }
}
