package cn.solnedex.util;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers. Compact forms ("yyyyMMdd", "yyyyMMddHHmmss") are shared with the repayment
 * module's DateUtil; DatePattern names the other forms the screens use.
 */
public class DateUtil {

    public enum DatePattern {
        ALL_TIME("yyyy-MM-dd HH:mm:ss"),
        ONLY_DAY("yyyy-MM-dd"),
        ONLY_MONTH("yyyy-MM"),
        ONLY_TIME("HH:mm:ss"),
        ONLY_MONTH_DAY_2("MM月dd日");

        private final String value;

        DatePattern(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private static SimpleDateFormat format(DatePattern pattern) {
        return new SimpleDateFormat(pattern.getValue(), Locale.CHINA);
    }

    /** Today as "yyyyMMdd". */
    public static String getDate() {
        return com.dorrotix.repayment.util.DateUtil.getDate();
    }

    /** Now in the given form. */
    public static String getNowDate(DatePattern pattern) {
        return format(pattern).format(new Date());
    }

    /**
     * The server's current time in the given form: the Date header of the gateway's answer. The
     * device's time when the gateway can't be asked. Makes a network call: not on the main thread.
     */
    public static String getWebsiteDatetime(DatePattern pattern) {
        long time = System.currentTimeMillis();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(Constants.base_url_gateway).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.connect();
            long serverTime = connection.getDate();
            if (serverTime > 0) {
                time = serverTime;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return format(pattern).format(new Date(time));
    }

    /** Milliseconds as text in the given form; "" for none. */
    public static String longToTimeStr(Long time, DatePattern pattern) {
        if (time == null) {
            return "";
        }
        return format(pattern).format(new Date(time));
    }

    /** The text as a date of the given form; null when it is not one. */
    public static Date stringToDate(String date, DatePattern pattern) {
        if (date == null) {
            return null;
        }
        try {
            return format(pattern).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The date as text of the given form; "" for no date. */
    public static String dateToString(Date date, DatePattern pattern) {
        if (date == null) {
            return "";
        }
        return format(pattern).format(date);
    }

    /** compareDate in the form "yyyy-MM-dd HH:mm:ss". */
    public static int compareDate(String first, String second) {
        return compareDate(first, second, DatePattern.ALL_TIME);
    }

    /**
     * 1 when first is later than second, -1 when earlier, 0 when equal. Text that is not of the
     * form is compared as text.
     */
    public static int compareDate(String first, String second, DatePattern pattern) {
        Date a = stringToDate(first, pattern);
        Date b = stringToDate(second, pattern);
        int result;
        if (a != null && b != null) {
            result = a.compareTo(b);
        } else {
            result = String.valueOf(first).compareTo(String.valueOf(second));
        }
        return Integer.signum(result);
    }

    /** "yyyyMMddHHmmss" as "yyyy-MM-dd HH:mm:ss". */
    public static String addBarAndColonToDateString(String date) {
        return com.dorrotix.repayment.util.DateUtil.addBarAndColonToDateString(date);
    }

    /** The bars and colons taken out: "2024-05-01" gives "20240501". */
    public static String subColonToDateString(String date) {
        return date == null ? null : date.replace("-", "").replace(":", "");
    }

    /** Bars, colons and spaces taken out: "2024-05-01 10:00:00" gives "20240501100000". */
    public static String subBarAndColonToDateString(String date) {
        return date == null ? null : date.replace("-", "").replace(":", "").replace(" ", "");
    }

    /** The seconds taken off a time: "08:30:00" gives "08:30". */
    public static String subSToTimeString(String time) {
        if (time == null || time.length() < 5) {
            return time;
        }
        return time.substring(0, 5);
    }

    /** "yyyy-MM-dd HH:mm:ss" plus the minutes, as "yyyyMMddHHmmss". */
    public static String timeAdd(String date, int minutes) {
        Date start = stringToDate(date, DatePattern.ALL_TIME);
        if (start == null) {
            return date;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(start);
        calendar.add(Calendar.MINUTE, minutes);
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(calendar.getTime());
    }

    /** The day ("yyyyMMdd") the given number of days after date. */
    public static String getNextDate(String date, int days) {
        return com.dorrotix.repayment.util.DateUtil.getNextDate(date, days);
    }

    /** Whole days from the first day to the second ("yyyyMMdd" each), negative when earlier. */
    public static int longOfTwoDate(String first, String second) {
        return com.dorrotix.repayment.util.DateUtil.longOfTwoDate(first, second);
    }

    /** The weekday as 1 (Monday) … 7 (Sunday). */
    public static int getIndexWeekOfDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        return dayOfWeek == Calendar.SUNDAY ? 7 : dayOfWeek - 1;
    }

    /** The number of days of the month (1 … 12) in the year. */
    public static int daysOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
