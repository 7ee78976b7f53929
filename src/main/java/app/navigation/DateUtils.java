/*
 * Builds SimpleDateFormat instances from patterns held in the app configuration under keys "1" to
 * "10", and does day, time and duration arithmetic on Date values. A pattern that is missing,
 * empty or rejected gives way to a fixed fallback format. Most formats and every day comparison
 * run in UTC: isSameDay, isDayBefore, truncateToDay and daysBetween go through the UTC yyyyMMdd
 * compact format, so a "day" here is a UTC calendar day. Whenever the configuration supplies
 * pattern "1", it is cached in shared preferences and read back when the configuration lacks it.
 * The lower half maps alternative caller-facing names onto these helpers.
 */
package app.navigation;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.accenture.base.util.BaseDateUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.msccruises.mscforme.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.common.BaseApplication;

public class DateUtils extends BaseDateUtils {

    //region Date format
    public static SimpleDateFormat getConfiguredDateFormat() {

        // The configured pattern wins and is written to preferences on each call. The cached copy
        // serves only when the configuration has no pattern "1", and with neither present the
        // fallback format is returned. Unlike loadDateFormat, the result keeps the device time
        // zone.
        String dateFormat = MscApplication.getConfiguration().getDateFormat("1");
        if (dateFormat == null) {
            dateFormat = getStoredDateFormat();
        } else {
            saveDateFormat(dateFormat);
        }
        return getLocalFormatOrDefault(dateFormat);
    }

    /**
     * Each numbered getter reads pattern N from the configuration on every call and returns a new
     * UTC instance, or the fallback when that pattern is missing, empty or rejected. The Local
     * variants differ only in keeping the device time zone.
     */
    public static SimpleDateFormat getDateFormat2() {
        String configFormat2 = MscApplication.getConfiguration().getDateFormat("2");
        return getUtcFormatOrDefault(configFormat2);
    }


    public static SimpleDateFormat getDateFormat3() {
        return getUtcFormatOrDefault(MscApplication.getConfiguration().getDateFormat("3"));
    }

    public static SimpleDateFormat getLocalDateFormat3() {
        return getLocalFormatOrDefault(MscApplication.getConfiguration().getDateFormat("3"));
    }

    public static SimpleDateFormat getDateFormat4() {
        String configFormat4 = MscApplication.getConfiguration().getDateFormat("4");
        return getUtcFormatOrDefault(configFormat4);
    }
    public static SimpleDateFormat getLocalDateFormat4() {
        return getLocalFormatOrDefault(MscApplication.getConfiguration().getDateFormat("4"));
    }

    public static SimpleDateFormat getDateFormat5() {
        String configFormat5 = MscApplication.getConfiguration().getDateFormat("5");
        return getUtcFormatOrDefault(configFormat5);
    }

    public static SimpleDateFormat getDateFormat6() {
        String configFormat6 = MscApplication.getConfiguration().getDateFormat("6");

        return getUtcFormatOrDefault(configFormat6);
    }

    public static SimpleDateFormat getDateFormat7() {
        return getUtcFormatOrDefault(MscApplication.getConfiguration().getDateFormat("7"));
    }

    public static SimpleDateFormat getDateFormat8() {
        return getUtcFormatOrDefault(MscApplication.getConfiguration().getDateFormat("8"));
    }

    public static SimpleDateFormat getDateFormat9() {
        return getUtcFormatOrDefault(MscApplication.getConfiguration().getDateFormat("9"));
    }

    /**
     * Adds whole 24-hour blocks of milliseconds, ignoring daylight-saving shifts. The long literal
     * keeps the product out of int overflow, so 30 days adds 2,592,000,000 ms.
     */
    public static Date addDays(Date date, int days) {
        long baseTime = date.getTime();
        long expirationMinutes = days * 86400000L;
        long newTime = baseTime + expirationMinutes;

        return new Date(newTime);
    }

    /**
     * Mirror of addDays: subtracts days × 86,400,000 ms.
     */
    public static Date subtractDays(Date date, int days) {
        long baseTime = date.getTime();
        long expirationMinutes = days * 86400000L;
        long newTime = baseTime - expirationMinutes;

        return new Date(newTime);
    }

    /**
     * Date format prefixed with a quoted "today" or "tomorrow" label when the date matches.
     */
    public static SimpleDateFormat getDayTypeFormat(Date date) {

        String dateFormat = null;

        // A null date, or any day other than today or tomorrow, leaves pattern "10" alone.
        // Otherwise the label is quoted so SimpleDateFormat prints it literally: with label Today
        // and pattern P the result is "'Today', P".
        if (date != null) {
            int dayType = getDayType(date);

            if (dayType == TODAY) {
                dateFormat = "'" + getLocalizedString(R.string.today) + "'";
            } else if (dayType == TOMORROW) {
                dateFormat = "'" + getLocalizedString(R.string.itinerary_tomorrow) + "'";
            }
        }
        if (dateFormat == null) {
            dateFormat = MscApplication.getConfiguration().getDateFormat("10");
        } else {
            dateFormat = dateFormat + ", " + MscApplication.getConfiguration().getDateFormat("10");
        }

        return getUtcFormatOrDefault(dateFormat);
    }

    /**
     * Date format prefixed with a quoted "today" label when the date is today.
     */
    public static SimpleDateFormat getTodayLabelFormat(Date date) {

        String dateFormat = null;

        // Same layout as getDayTypeFormat, but only for today and on top of pattern "5". A null
        // date yields the plain pattern.
        if (date != null && isSameDay(date, getCurrentDate())) {
            dateFormat = "'" + getLocalizedString(R.string.today) + "'";
        }
        if (dateFormat == null) {
            dateFormat = MscApplication.getConfiguration().getDateFormat("5");
        } else {
            dateFormat = dateFormat + ", " + MscApplication.getConfiguration().getDateFormat("5");
        }

        return getUtcFormatOrDefault(dateFormat);
    }

    // escapes single quotes so the text can be embedded in a date pattern
    private static String getLocalizedString(@StringRes int string_id) {
        Context context = MscApplication.getInstance();
        String s = context.getString(string_id);
        // A translation such as Aujourd'hui becomes Aujourd''hui, which inside the surrounding
        // quotes prints a single apostrophe.
        s = s.replaceAll("'", "''");
        return s;
    }

    public static SimpleDateFormat getDateTimeFormatUtc() {
        return createUtcFormat("yyyyMMddHHmmss");
    }

    public static SimpleDateFormat getDateTimeFormat() {
        return createLocalFormat("yyyyMMddHHmmss");
    }

    public static SimpleDateFormat getIsoDateFormat() {
        return createUtcFormat("yyyy-MM-dd");
    }

    public static SimpleDateFormat getTimeFormat() {
        return createUtcFormat("HH:mm");
    }

    public static SimpleDateFormat getFallbackFormat() {
        // Prints the day, month and year digits followed by the literal text (d). The OrDefault
        // helpers return this whenever a configured pattern cannot be used.
        return createUtcFormat("ddMMyyyy '(d)'");
    }

    public static SimpleDateFormat getDefaultDayFormat() {
        // A null date skips the label, so this is pattern "10" in UTC.
        return getDayTypeFormat(null);
    }

    /* Day types returned by getDayType */
    private static final int TODAY = 0;
    private static final int TOMORROW = 1;

    public static int getDayType(Date date) {
        Date day = getCurrentDate();
        return getDayTypeOf(date, day);
    }

    /**
     * Compares by UTC calendar day. It returns TODAY when date shares day's yyyyMMdd, TOMORROW
     * when it shares the yyyyMMdd of day plus exactly 24 hours, and otherwise -1. A null date
     * gives -1 because isSameDay is false for nulls, while a null day reaches getNextDay and
     * throws.
     */
    public static int getDayTypeOf(Date date, Date day) {
        String msg = "getDayType [" + date + "] [" + day + "]";
        Logger2.warn(msg);
        if (isSameDay(day, date)) {
            return TODAY;
        }
        if (isSameDay(getNextDay(day), date)) {
            return TOMORROW;
        }
        return -1;
    }

    @NonNull
    public static Date getCurrentDate() {
        // The current time comes from the configuration's strategy object, and every today and
        // tomorrow decision in this class goes through it.
        return MscApplication.getConfiguration().getStrategy().getCurrentDate();
    }

    public static Date getTodayDate() {
        return toCalendar(getCurrentDate()).getTime();
    }


    public static Date subtractHour(Date date) {
        long baseTime = date.getTime();
        // One hour in milliseconds: 60 × 60 × 1000 = 3,600,000, small enough for int arithmetic.
        long expirationMinutes = 60 * 60 * 1000;
        long newTime = baseTime - expirationMinutes;

        return new Date(newTime);
    }

    //endregion

    public static SimpleDateFormat getCompactFormat() {
        return createUtcFormat("yyyyMMdd");
    }

    public static boolean isSameOrAfterDay(Date date, Date day) {
        // after compares instants, so any later instant passes, and an earlier one passes only
        // when it falls on the same UTC day. A null date throws.
        return (date.after(day) || isSameDay(date, day));
    }

    public static boolean isDayBefore(Date day, Date compare) {
        if (day != null && compare != null) {
            // Formatting to UTC yyyyMMdd and parsing back drops the time, so both sides become UTC
            // midnight and before compares days only. Null input and parse failures give false.
            SimpleDateFormat dateFormat = getCompactFormat();
            try {
                String dayFormat = dateFormat.format(day);
                Date dayDate = dateFormat.parse(dayFormat);

                String compareFormat = dateFormat.format(compare);
                Date compareDate = dateFormat.parse(compareFormat);

                return dayDate.before(compareDate);
            } catch (Exception e) {
                Logger2.errorWithTag("DateUtilsHelper", "error", e);
                return false;
            }
        } else {
            return false;
        }
    }

    public static boolean isSameDateTime(Date a, Date b) {
        if (a != null && b != null) {
            // Equal when both render the same UTC yyyyMMddHHmmss text, so milliseconds are
            // ignored. Nulls give false.
            SimpleDateFormat dateFormat = getDateTimeFormatUtc();
            return dateFormat.format(a).equals(dateFormat.format(b));
        } else {
            return false;
        }
    }

    public static boolean isSameDay(Date a, Date b) {
        if (a != null && b != null) {
            // UTC calendar-day equality: 23:30 and 00:30 UTC, one hour apart, compare unequal even
            // when local time puts them on one day.
            SimpleDateFormat dateFormat = getCompactFormat();
            return dateFormat.format(a).equals(dateFormat.format(b));
        } else {
            return false;
        }
    }

    public static boolean isSameTime(Date a, Date b) {
        if (a != null && b != null) {
            // Compares time of day only, to the second, in UTC; the date part is ignored.
            SimpleDateFormat dateFormat = createUtcFormat("HHmmss");
            return dateFormat.format(a).equals(dateFormat.format(b));
        } else {
            return false;
        }
    }

    public static long daysBetween(Date a, Date b) {
        if (a != null && b != null) {
            SimpleDateFormat dtFormat = getCompactFormat();
            a = parseDate(dtFormat.format(a), dtFormat);
            b = parseDate(dtFormat.format(b), dtFormat);
            long minutes = minutesBetween(a, b);
            return minutes / 24L;
        } else {
            return 0L;
        }
    }

    public static long hoursBetween(Date a, Date b) {
        long seconds = secondsBetween(a, b);
        return seconds / 60L;
    }

    public static long minutesBetween(Date a, Date b) {
        long hours = hoursBetween(a, b);
        return hours / 60L;
    }

    public static long secondsBetween(Date a, Date b) {
        long millis = millisBetween(a, b);
        return millis / 1000L;
    }

    public static long millisBetween(Date a, Date b) {
        // Signed result, a minus b; -1 when either is null.
        return a != null && b != null ? a.getTime() - b.getTime() : -1L;
    }

    public static int yearsBetween(Date a, Date b) {
        // Counts whole years from b to a in the device time zone. The plain year difference drops
        // by one when a's month and day come before b's: b at month 6 day 15 and a ten years later
        // at month 6 day 14 gives 10, then 9.
        Calendar indFrom = getCalendar(b);
        Calendar indTo = getCalendar(a);
        int diff = indTo.get(Calendar.YEAR) - indFrom.get(Calendar.YEAR);
        if (indFrom.get(Calendar.MONTH) > indTo.get(Calendar.MONTH) || indFrom.get(Calendar.MONTH) == indTo.get(Calendar.MONTH) && indFrom.get(Calendar.DATE) > indTo.get(Calendar.DATE)) {
            --diff;
        }

        return diff;
    }

    public static Date parseDate(CharSequence date, SimpleDateFormat dateFormat) {
        // Null or empty text and a null format return null. Unparseable text is logged and also
        // returns null, so callers must handle null.
        if (date != null && date.length() != 0 && dateFormat != null) {
            try {
                return dateFormat.parse(date.toString());
            } catch (Exception err) {
                Logger2.errorWithTag("DateParse", "Error in date parse", err);
                return null;
            }
        } else {
            return null;
        }
    }

    public static Date getNextDay(Date date) {
        // Exactly 24 hours later, regardless of daylight-saving changes.
        return new Date(date.getTime() + 1000L * 3600L * 24L);
    }

    public static String formatDateTime(Date date) {
        return formatOrEmpty(getDateTimeFormat(), date);
    }

    public static String formatUpperDate(Date date) {
        // Pattern "3" in UTC, with dots stripped and the text upper-cased.
        return formatUpper(date, getDateFormat3());
    }

    public static Calendar getCalendar(Date date) {
        // Locale.US fixes calendar rules such as the first day of the week, while the time zone
        // stays the device default.
        Calendar cal = Calendar.getInstance(Locale.US);
        cal.setTime(date);
        return cal;
    }


    public static Date truncateToDay(Date src) {
        if (src != null) {
            // Returns UTC midnight of src's UTC day. Null input or a failure gives null.
            SimpleDateFormat sdf = getCompactFormat();
            try {
                String dateStr = sdf.format(src);
                return sdf.parse(dateStr);
            } catch (Exception err) {
                Logger2.errorWithTag("DateUtilsHelper", "error", err);
                return null;
            }
        } else {
            return null;
        }
    }

    public static Date normalizeDateTime(Date src) {
        try {
            // Re-reads the UTC wall-clock text as device local time, which shifts the instant by
            // the zone offset: at UTC+2, 10:00 UTC comes back as 10:00 local, that is 08:00 UTC. A
            // null src throws inside format; the exception is logged and the null is returned.
            String dateStr = getDateTimeFormatUtc().format(src);
            return createLocalFormat("yyyyMMddHHmmss").parse(dateStr);
        } catch (Exception e) {
            Logger2.logException(e);
            return src;
        }
    }

    public static Date parseDefault(String value) {
        // Device-local yyyyMMddHHmmss; null for missing or unparseable text.
        return parseDate(value, getDateTimeFormat());
    }

    public static SimpleDateFormat getUtcFormatOrDefault(String dateFormat) {
        // Missing, empty or rejected patterns yield the fallback, so callers get a format instead
        // of an exception.
        if (dateFormat == null || dateFormat.isEmpty())
            return getFallbackFormat();
        try {
            return createUtcFormat(dateFormat);
        } catch (Exception e) {
            Logger2.errorWithTag("DataFormat", "Exception: ", e);
            return getFallbackFormat();
        }
    }
    public static SimpleDateFormat getLocalFormatOrDefault(String dateFormat) {
        // Same as getUtcFormatOrDefault, but the format keeps the device time zone.
        if (dateFormat == null || dateFormat.isEmpty())
            return getFallbackFormat();
        try {
            return createLocalFormat(dateFormat);
        } catch (Exception e) {
            Logger2.errorWithTag("DataFormat", "Exception: ", e);
            return getFallbackFormat();
        }
    }
    public static SimpleDateFormat createUtcFormat(String pattern) {
        // Goes through createLocalFormat so locale handling is shared; only the zone is switched
        // to UTC.
        SimpleDateFormat dateFormat = createLocalFormat(pattern);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat;
    }
    public static SimpleDateFormat createLocalFormat(String pattern) {
        // A failure with the app locale is retried with the device default. An exception from that
        // retry reaches the caller, which the OrDefault helpers catch and answer with the
        // fallback.
        try {
            return (new SimpleDateFormat(pattern, MscApplication.getLocale()));
        } catch (Exception e) {
            Logger2.errorWithTag("DateFormat", "Exception: ", e);
             return (new SimpleDateFormat(pattern));
        }
    }


    public static String formatOrEmpty(DateFormat dateFormat, Date date) {
        // A null date or format gives an empty string instead of throwing.
        return date != null && dateFormat != null ? dateFormat.format(date) : "";
    }

    public static String formatUpper(Date date, SimpleDateFormat dateFormat) {
        // Dots are removed before upper-casing, so an abbreviation such as lun. becomes LUN.
        return date != null && dateFormat != null ? removeDots(dateFormat.format(date)).toUpperCase() : "";
    }

    public static String removeDots(String date) {
        return date != null ? date.replace(".", "") : "";
    }


    public static String formatAmPm(Date date, SimpleDateFormat dateFormat) {
        // Lowercase am and pm are upper-cased first, then every dot is removed. Null input gives
        // an empty string.
        return date != null && dateFormat != null ? removeDots(dateFormat.format(date).replace("am", "AM").replace("pm", "PM")) : "";
    }

    public static String formatEncoded(SimpleDateFormat dateFormat, Date date) {
        String str = formatOrEmpty(dateFormat, date);
        return TextViewUtils.capitalize(str);
    }


    // Names the rest of the app calls these formats and helpers by.
    public static Date getToday() {
        return getTodayDate();
    }

    public static Date today() {
        return getTodayDate();
    }

    public static SimpleDateFormat createDateFormat(String pattern) {
        return createLocalFormat(pattern);
    }

    public static SimpleDateFormat createDateFormat() {
        // Pattern "1" in UTC, with the same preference caching as getConfiguredDateFormat.
        return loadDateFormat();
    }

    public static SimpleDateFormat createTimeFormat() {
        return getTimeFormat();
    }

    // Dates sent to the ship server (birth dates) are calendar days, yyyyMMdd.
    public static SimpleDateFormat getDateFormat() {
        return getCompactFormat();
    }

    public static SimpleDateFormat getRequestDateFormat() {
        return getCompactFormat();
    }

    public static SimpleDateFormat getResponseDateFormat() {
        return getCompactFormat();
    }

    public static SimpleDateFormat getDateFormat(String pattern) {
        // Caller-supplied pattern in UTC. An invalid pattern throws from createLocalFormat's
        // retry, since no fallback applies here.
        return createUtcFormat(pattern);
    }

    public static SimpleDateFormat getDefaultDateFormat() {
        // Pattern "10" with no label, in UTC.
        return getDefaultDayFormat();
    }

    // The ship server's date-times: yyyyMMddHHmmss in UTC.
    public static SimpleDateFormat getServerDateFormat() {
        return getDateTimeFormatUtc();
    }

    public static SimpleDateFormat getSimpleDateFormat() {
        return getDateTimeFormatUtc();
    }

    public static SimpleDateFormat getOutputFormat() {
        return getDateTimeFormatUtc();
    }

    // Reads the same text back in the device time zone, as normalizeDateTime does.
    public static SimpleDateFormat getInputFormat() {
        return getDateTimeFormat();
    }

    public static String formatDate(DateFormat dateFormat, Date date) {
        return formatOrEmpty(dateFormat, date);
    }

    public static long getDifference(Date a, Date b) {
        // Signed milliseconds a minus b, or -1 when either is null.
        return millisBetween(a, b);
    }

    public static int compareDates(Date a, Date b) {
        // Either argument being null throws.
        return a.compareTo(b);
    }

    // A yyyyMMdd day, or the fallback when the text is missing or isn't one.
    public static Date parse(String value, Date fallback) {
        // A successful parse is UTC midnight of that day.
        Date date = parseDate(value, getCompactFormat());
        return date != null ? date : fallback;
    }

    // preference key under which the configured date format is cached
    private static final String DATE_FORMAT_1 = "com.accenture.msc.model.config.DATA_FORMAT_1";

    public static String getStoredDateFormat() {
        // Null until a configured pattern "1" has been cached.
        return BaseApplication.getPreferences().getString(DATE_FORMAT_1, null);
    }

    public static void saveDateFormat(String format) {
        // apply writes to disk asynchronously, but the in-memory preferences see the value at
        // once.
        BaseApplication.getPreferences().edit().putString(DATE_FORMAT_1, format).apply();
    }

    public static SimpleDateFormat loadDateFormat() {
        // Same precedence and caching as getConfiguredDateFormat, but the result is in UTC.
        String dateFormat = MscApplication.getConfiguration().getDateFormat("1");
        if (dateFormat == null) {
            dateFormat = getStoredDateFormat();

        } else {
            saveDateFormat(dateFormat);
        }
        return getUtcFormatOrDefault(dateFormat);
    }

}// end class
