package com.dorrotix.repayment.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Dates as compact text: "yyyyMMdd" for a day, "HHmmss" for a time, "yyyyMMddHHmmss" for both.
 */
public class DateUtil {

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** Today as "yyyyMMdd". */
    public static String getDate() {
        return format(new Date(), "yyyyMMdd");
    }

    /** The time now as "HHmmss". */
    public static String getTime() {
        return format(new Date(), "HHmmss");
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getDateAndTime() {
        return format(new Date(), "yyyy-MM-dd HH:mm:ss");
    }

    /** The current time in milliseconds, as text. */
    public static String getTimeStamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** The date as "yyyyMMddHHmmss"; null for no date. */
    public static String getTimeByDate(Date date) {
        if (date == null) {
            return null;
        }
        return format(date, "yyyyMMddHHmmss");
    }

    /**
     * "yyyyMMddHHmmss" as "yyyy-MM-dd HH:mm:ss"; a day alone ("yyyyMMdd") as "yyyy-MM-dd". Shorter
     * text is returned as it is.
     */
    public static String addBarAndColonToDateString(String date) {
        if (date == null || date.length() < 8) {
            return date;
        }
        String day = date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
        if (date.length() < 14) {
            return day;
        }
        return day + " " + date.substring(8, 10) + ":" + date.substring(10, 12) + ":" + date.substring(12, 14);
    }

    /**
     * The day that lies the given number of days after date (before it when negative), both as
     * "yyyyMMdd".
     */
    public static String getNextDate(String date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parseDay(date));
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format(calendar.getTime(), "yyyyMMdd");
    }

    /**
     * Whole days from the first day to the second ("yyyyMMdd" each): negative when the second one
     * is earlier.
     */
    public static int longOfTwoDate(String first, String second) {
        long diff = parseDay(second).getTime() - parseDay(first).getTime();
        return (int) Math.round(diff / (double) TimeUnit.DAYS.toMillis(1));
    }

    private static Date parseDay(String date) {
        try {
            return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).parse(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a yyyyMMdd date: " + date, e);
        }
    }
}
