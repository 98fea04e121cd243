package com.calbevel.patient.util;

import java.util.Calendar;

/**
 * Texts for the date and time wheels. Index 0 of each list is the first value of its field:
 * January, day 1, hour 0, minute 0.
 */
public class CalendarUtil {

    public static final String[] TIME_MONTHS = range(1, 12, false);
    public static final String[] TIME_DAYS = range(1, 31, false);
    public static final String[] TIME_HOURS = range(0, 23, true);
    public static final String[] TIME_MINUTES = range(0, 59, true);

    /**
     * The years from 1975 to the current year, so the wheel index plus 1975 is the year and the
     * last index is this year. The one caller passes false; the flag changes nothing.
     */
    public static String[] getYearsTillNow(boolean flag) {
        return range(1975, Calendar.getInstance().get(Calendar.YEAR), false);
    }

    /**
     * Days 1 to the length of the month (index 0-11). With no year given, February has 29 days so
     * that every date stays reachable.
     */
    public static String[] getDaysOfMonth(int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // 2000 is a leap year.
        calendar.set(2000, month, 1);
        return range(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), false);
    }

    private static String[] range(int from, int to, boolean twoDigits) {
        String[] strings = new String[to - from + 1];
        for (int i = from; i <= to; i++) {
            strings[i - from] = twoDigits && i < 10 ? "0" + i : String.valueOf(i);
        }
        return strings;
    }
}
