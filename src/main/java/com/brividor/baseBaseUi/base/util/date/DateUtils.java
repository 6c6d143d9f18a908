package com.brividor.baseBaseUi.base.util.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date text helpers. Times are read in any of "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" and
 * "yyyy-MM-dd"; the several names for "now in this pattern" are the ones the callers use.
 */
public class DateUtils {
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    public static SimpleDateFormat getDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US);
    }

    /**
     * Null when the text is empty or in none of the known patterns.
     */
    private static Date parse(String time) {
        if (time == null || time.trim().length() == 0) {
            return null;
        }
        for (String pattern : PATTERNS) {
            try {
                return getDateFormat(pattern).parse(time.trim());
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }

    public static String format(String pattern) {
        return getDateFormat(pattern).format(new Date());
    }

    public static String formatDate(String pattern) {
        return format(pattern);
    }

    public static String formatNow(String pattern) {
        return format(pattern);
    }

    public static String getCurrentTime(String pattern) {
        return format(pattern);
    }

    public static String formatCurrentTime(String pattern) {
        return format(pattern);
    }

    /**
     * A birthday as "yyyy-MM-dd".
     */
    public static String format(Date date) {
        return getDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * Rewrites a time text in another pattern; text that cannot be read comes back unchanged.
     */
    public static String format(String time, String pattern) {
        Date date = parse(time);
        return date == null ? time : getDateFormat(pattern).format(date);
    }

    public static String formatDate(String time, String pattern) {
        return format(time, pattern);
    }

    public static String formatTime(String time, String pattern) {
        return format(time, pattern);
    }

    private static boolean sameField(String time, int field) {
        Date date = parse(time);
        if (date == null) {
            return false;
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && (field == Calendar.YEAR || then.get(field) == now.get(field));
    }

    public static boolean isToday(String time) {
        return sameField(time, Calendar.DAY_OF_YEAR);
    }

    public static boolean isThisYear(String time) {
        return sameField(time, Calendar.YEAR);
    }

    /**
     * Whole seconds from the time until now; 0 when the time cannot be read.
     */
    public static int getSecondsSince(String time) {
        Date date = parse(time);
        return date == null ? 0 : (int) ((System.currentTimeMillis() - date.getTime()) / 1000);
    }

    /**
     * Whole minutes between the two times, either order; 0 when one cannot be read.
     */
    public static long getMinutesBetween(String time1, String time2) {
        Date date1 = parse(time1);
        Date date2 = parse(time2);
        if (date1 == null || date2 == null) {
            return 0;
        }
        return Math.abs(date1.getTime() - date2.getTime()) / 60000;
    }

    /**
     * Now moved by the given number of days (negative goes back), as "yyyy-MM-dd HH:mm".
     */
    public static String daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return getDateFormat("yyyy-MM-dd HH:mm").format(calendar.getTime());
    }

    /**
     * The date of a "yyyy-MM-dd" text; today when it cannot be read.
     */
    public static Calendar toCalendar(String day) {
        Calendar calendar = Calendar.getInstance();
        Date date = parse(day);
        if (date != null) {
            calendar.setTime(date);
        }
        return calendar;
    }
}
