package com.hk1949.doctor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtil {
    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static final String[] WEEK_DAYS2 = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private static final String[] MONTHS = {"一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月",
            "十月", "十一月", "十二月"};

    public static String getFormatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(time);
    }

    /**
     * Re-formats a date text from one pattern to another; "" when it does not parse.
     */
    public static String getFormatDate(String date, String fromPattern, String toPattern) {
        try {
            return getFormatDate(new SimpleDateFormat(fromPattern, Locale.CHINA).parse(date).getTime(), toPattern);
        } catch (ParseException e) {
            return "";
        }
    }

    public static String getWeekDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String getWeekDay(java.util.Date date) {
        return getWeekDay(date.getTime());
    }

    /**
     * The day of the week as the week-day picker numbers it (Monday is 1, Sunday is 7).
     */
    public static String getWeekDay(int weekDay) {
        return WEEK_DAYS[weekDay % 7];
    }

    /**
     * The day of the week as the week-day picker numbers it (Monday is 1, Sunday is 7).
     */
    public static String getWeekDay2(int weekDay) {
        return WEEK_DAYS2[weekDay % 7];
    }

    /**
     * The month counted from 1 (January is 1).
     */
    public static String getChineseMonth(int month) {
        return MONTHS[(month - 1) % 12];
    }
}
