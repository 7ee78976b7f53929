package com.accenture.base.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Date helpers of the base library; the app's DateUtils extends it with its configured formats.
 */
public class BaseDateUtils {

    /**
     * A calendar (device time zone) set to the given instant.
     */
    public static GregorianCalendar toCalendar(Date date) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Calendar days (UTC) from b to a: positive when a falls on a later day, 0 for the same day or
     * when either date is null.
     */
    public static long daysBetween(Date a, Date b) {
        if (a == null || b == null) {
            return 0L;
        }
        return (utcDay(a) - utcDay(b)) / 86400000L;
    }

    private static long utcDay(Date date) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
