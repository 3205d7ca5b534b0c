package com.ralrotix.base.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and day counts in the device's time zone.
 */
public final class DateUtils {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private DateUtils() {
    }

    public static String getDateFormatStr(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * Calendar days from the day of start to the day of end: 0 on the same day.
     */
    public static long dateDiff(long start, long end) {
        return Math.round((startOfDay(end) - startOfDay(start)) / (double) DAY_MILLIS);
    }

    private static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
