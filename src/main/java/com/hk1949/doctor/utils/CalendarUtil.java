/*
 * Gives the first and last millisecond of a day and compares two instants by day, all in the
 * device's default time zone and calendar. Each method works on its own Calendar copy, so a
 * caller's Calendar is not changed.
 */
package com.hk1949.doctor.utils;

import java.util.Calendar;

/**
 * Day bounds in milliseconds, in the device's time zone.
 */
public class CalendarUtil {
    public static long getBeginOfDayInMills(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return getBeginOfDayInMills(calendar);
    }

    public static long getBeginOfDayInMills(Calendar day) {
        // Cloned so the caller's Calendar keeps its time of day.
        Calendar calendar = (Calendar) day.clone();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * The last millisecond of the day.
     */
    public static long getEndOfDayInMills(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return getEndOfDayInMills(calendar);
    }

    public static long getEndOfDayInMills(Calendar day) {
        Calendar calendar = (Calendar) day.clone();
        // Steps to the next day's midnight and subtracts 1 ms. For 5 March at 14:30 this gives 6
        // March 00:00:00.000 minus 1, that is 5 March 23:59:59.999. Adding a day also rolls over
        // month and year ends.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return getBeginOfDayInMills(calendar) - 1;
    }

    public static boolean isSameDay(long time1, long time2) {
        // Two times share a day when they share the same midnight, so 00:00 and 23:59 on one date
        // match.
        return getBeginOfDayInMills(time1) == getBeginOfDayInMills(time2);
    }
}
