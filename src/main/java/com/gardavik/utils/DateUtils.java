package com.gardavik.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Date parsing and formatting. Patterns are SimpleDateFormat patterns. Text that cannot be read
 * with its pattern formats to "-" and parses to 0 millis.
 */
public final class DateUtils {

    /**
     * How the store (PHP) server writes its UTC date-times.
     */
    private static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String DISPLAY_DATE_TIME = "dd MMM yy, hh:mm a";
    private static final Pattern LEADING_DATE = Pattern.compile("^\\s*(\\d{4})-(\\d{1,2})-(\\d{1,2})");
    private static final String INVALID = "-";

    private DateUtils() {
    }

    private static SimpleDateFormat format(String pattern, boolean utc) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, utc ? Locale.US : Locale.getDefault());
        if (utc) {
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return format;
    }

    private static Date parse(String date, String pattern, boolean utc) throws ParseException {
        if (StringUtils.isInvalid(date)) {
            throw new ParseException("No date", 0);
        }
        return format(pattern, utc).parse(date.trim());
    }

    private static String convert(String date, String inPattern, boolean inUtc, String outPattern, boolean outUtc) {
        try {
            return format(outPattern, outUtc).format(parse(date, inPattern, inUtc));
        } catch (Exception e) {
            return INVALID;
        }
    }

    // ------------------------------------------------------------------ text to text

    /**
     * Re-formats a date text in the device's time zone.
     */
    public static String getFormattedDate(String date, String inPattern, String outPattern) {
        return convert(date, inPattern, false, outPattern, false);
    }

    /**
     * Reads a UTC date text and writes it in local time.
     */
    public static String uTCToLocal(String inPattern, String outPattern, String date) {
        return convert(date, inPattern, true, outPattern, false);
    }

    /**
     * Reads a UTC date text and writes it in local time.
     */
    public static String getUTCTime(String date, String inPattern, String outPattern) {
        return convert(date, inPattern, true, outPattern, false);
    }

    /**
     * Reads a local date text and writes it in UTC with the same pattern.
     */
    public static String localToUTC(String pattern, String date) {
        return convert(date, pattern, false, pattern, true);
    }

    public static String localToUTCNew(String inPattern, String outPattern, String date) {
        return convert(date, inPattern, false, outPattern, true);
    }

    /**
     * "Today", "Yesterday", or the date as "dd MMM yyyy".
     */
    public static String formatToYesterdayOrToday(String date, String pattern) {
        try {
            Calendar day = Calendar.getInstance();
            day.setTime(parse(date, pattern, false));
            Calendar today = Calendar.getInstance();
            if (isSameDay(day, today)) {
                return "Today";
            }
            today.add(Calendar.DATE, -1);
            if (isSameDay(day, today)) {
                return "Yesterday";
            }
            return format("dd MMM yyyy", false).format(day.getTime());
        } catch (Exception e) {
            return INVALID;
        }
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Time from start to end as "HH:mm".
     */
    public static String getTimeBetween(String start, String end, String pattern) {
        try {
            long millis = parse(end, pattern, false).getTime() - parse(start, pattern, false).getTime();
            if (millis < 0) {
                return INVALID;
            }
            long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
            return String.format(Locale.getDefault(), "%02d:%02d", minutes / 60, minutes % 60);
        } catch (Exception e) {
            return INVALID;
        }
    }

    /**
     * Parts of a date text that starts with yyyy-MM-dd; null when it does not. The month is 1-based.
     */
    public static String getYear(String date) {
        return datePart(date, 1);
    }

    public static String getMonth(String date) {
        return datePart(date, 2);
    }

    public static String getDay(String date) {
        return datePart(date, 3);
    }

    private static String datePart(String date, int group) {
        if (date == null) {
            return null;
        }
        Matcher matcher = LEADING_DATE.matcher(date);
        return matcher.find() ? matcher.group(group) : null;
    }

    // ------------------------------------------------------------------ now

    public static String now(String pattern, boolean utc) {
        return format(pattern, utc).format(new Date());
    }

    public static String today(String pattern) {
        return now(pattern, false);
    }

    public static String fileTimeStamp() {
        return now("yyyyMMdd_HHmmss", false);
    }

    public static long unixMillis() {
        return System.currentTimeMillis();
    }

    /**
     * The current time shifted by the device's zone offset.
     */
    public static long localMillis() {
        return toLocal(System.currentTimeMillis());
    }

    public static long toLocal(long utcMillis) {
        return utcMillis + TimeZone.getDefault().getOffset(utcMillis);
    }

    /**
     * Sets the month (values past 11 roll into the following year) and keeps the calendar's day,
     * clamped to the new month's length, so the 31st never rolls into the month after.
     */
    public static void setMonthKeepingDay(Calendar calendar, int month) {
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    // ------------------------------------------------------------------ millis and text

    public static String getDateFromMilli(long millis, String pattern) {
        return format(pattern, false).format(new Date(millis));
    }

    public static String toLocalString(long millis, String pattern) {
        return getDateFromMilli(millis, pattern);
    }

    /**
     * The instant millis stand for, written in UTC with the given pattern (e.g. "yyyy-MM-dd'T'HH:mm:ss'Z'").
     */
    public static String toUtcString(long millis, String pattern) {
        return format(pattern, true).format(new Date(millis));
    }

    public static String toLocalString(long millis) {
        return millis > 0 ? getDateFromMilli(millis, DISPLAY_DATE_TIME) : INVALID;
    }

    public static String toNotificationLocalString(long millis) {
        return toLocalString(millis);
    }

    public static String toPnmServicesLocalString(long millis) {
        return millis > 0 ? getDateFromMilli(millis, "dd MMM yyyy") : INVALID;
    }

    public static String toDieselLocalStringFromUtcMillis(long millis) {
        return toLocalString(millis);
    }

    public static String toPoLocalStringFromUtcMillis(long millis) {
        return toLocalString(millis);
    }

    /**
     * Now, in the server's UTC text form.
     */
    public static String toDieselUtcStringFromLocalMillis() {
        return now(SERVER_PATTERN, true);
    }

    public static String toPoServerString() {
        return now(SERVER_PATTERN, true);
    }

    /**
     * Millis of a server UTC date-time text; 0 when it cannot be read.
     */
    public static long toPoUtcMillisFromUtcString(String date) {
        return toUnixMillis(date);
    }

    public static long toUnixMillis(String date) {
        try {
            return parse(date, SERVER_PATTERN, true).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A server UTC date-time text in local time with the given pattern; null when it cannot be read.
     */
    public static String toRequisitionLocalString(String date, String pattern) {
        try {
            return format(pattern, false).format(parse(date, SERVER_PATTERN, true));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A filter date: "yyyy-MM-dd" for the server, "dd/MM/yyyy" for the screen.
     */
    public static String getFilterDate(boolean forServer, long millis) {
        return forServer ? new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis)) : getDateFromMilli(millis, "dd/MM/yyyy");
    }

    public static String getDateInString(Date date) {
        return format("dd/MM/yyyy", false).format(date);
    }

    public static long getMilliFromDate(String date, String pattern) {
        return getMilliFromDateUnix(date, pattern, false);
    }

    public static long getMilliFromDateUnix(String date, String pattern, boolean utc) {
        try {
            return parse(date, pattern, utc).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Millis of a local "yyyy-MM-dd HH:mm:ss" text.
     */
    public static long milliseconds(String date) {
        return getMilliFromDate(date, SERVER_PATTERN);
    }
}
