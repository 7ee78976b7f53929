/*
 * Parses and formats timestamps in the yyyy-MM-dd'T'HH:mm:ss pattern with US locale, optionally in
 * UTC, and compares millisecond times against a range or the current clock.
 */
package com.brinovo.android.backspin.common.utils;

import androidx.annotation.Nullable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * This class contains operations on the given date.
 */
public class DateUtil {

    static public Date parseLocalDate(String datetime){
        return parseDate(datetime,false);
    }

    /**
     * With converttoUTC false the device's default time zone applies, as it does for
     * parseLocalDate. A ParseException prints its stack trace and yields null, so callers must
     * check the result.
     */
    static public Date parseDate(String datetime,boolean converttoUTC){
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        if(converttoUTC){
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        Date converteddate;
        try {
            converteddate = dateFormat.parse(datetime);

        } catch (ParseException e) {
            converteddate = null;
            e.printStackTrace();
        }
        return converteddate;
    }

    /**
     * Parses a time of day only, so the date fields default to 1 January 1970 in the default zone.
     * A ParseException again yields null.
     */
    static public Date parseTime(String datetime){
        DateFormat dateFormatTime = new SimpleDateFormat("HH:mm:ss", Locale.US);
        Date converteddate;
        try {
            converteddate = dateFormatTime.parse(datetime);
        } catch (ParseException e) {
            converteddate = null;
            e.printStackTrace();
        }
        return converteddate;
    }

    static public long millisSinceNow(long millis) {
        return absoluteDifference(millis, System.currentTimeMillis());
    }

    /**
     * The order of the arguments does not matter: a = 1000 and b = 4000 give 3000, as do a = 4000
     * and b = 1000.
     */
    static public long absoluteDifference(long a, long b) {
        return Math.abs(a - b);
    }

    /**
     * Both bounds are exclusive, so millis equal to from.getTime() falls outside. A null bound
     * leaves that side open, and two nulls always return true.
     */
    static public boolean isWithinRange(long millis, @Nullable Date from, @Nullable Date to) {
        boolean afterFrom = from == null || millis > from.getTime();
        boolean beforeTo = to == null || millis < to.getTime();
        return afterFrom && beforeTo;
    }

    static public String formatDate(Date d){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        if(d == null){
            d = new Date(0);
        }
        return sdf.format(d);
    }

    /**
     * A null date is replaced by the epoch, so formatting never fails on null. With converttoUTC
     * false the default zone applies, so the epoch may print as a local 1969 or 1970 time.
     */
    static public String toBackspinFormat(Date timeToFormat,boolean converttoUTC){
        DateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        if(converttoUTC){
            dateformat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        String converteddate;
        if(timeToFormat == null){
            timeToFormat = new Date(0);
        }
        converteddate = dateformat.format(timeToFormat);
        return converteddate;
    }
}
