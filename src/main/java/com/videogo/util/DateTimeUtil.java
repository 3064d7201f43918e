/*
 * Converts between Dates, Calendars and the app's time strings. Every parse and format call
 * creates a new SimpleDateFormat with Locale.US in the phone's default time zone. Because of this,
 * the methods can be called from any thread, and digits never follow the user's language. The
 * parse methods try their formats in a fixed order and give null when none fits. The format
 * methods give an empty string for null.
 */
package com.videogo.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time conversions of the playback, download and message screens. Times travel in these
 * forms: "yyyy-MM-dd HH:mm:ss" (alarm times, display, log), "yyyyMMddHHmmss" (cloud and device
 * record files), "yyyyMMdd'T'HHmmss'Z'" (device SDK search times) and "yyyy-MM-dd'T'HH:mm:ss"
 * (door alarm logs).
 */
public final class DateTimeUtil {

    public static final String DISPLAY_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String FILE_FORMAT = "yyyyMMddHHmmss";
    private static final String SDK_FORMAT = "yyyyMMdd'T'HHmmss'Z'";
    private static final String LOG_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    private DateTimeUtil() {
    }

    /** The date in the given pattern, e.g. formatDateToString(d, "yyyyMMdd"); "" for a null date. */
    public static String formatDateToString(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /** The text parsed with the given pattern, or null when it does not fit. */
    public static Date parseDate(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            // Parsing reads from the start of the text and may leave extra characters unread;
            // "20240131235959" fails against the display pattern because no '-' follows its
            // digits.
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Shared by the parse methods, so that a null date becomes a null Calendar instead of causing
     * an exception.
     */
    private static Calendar toCalendar(Date date) {
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * A record file time ("20240131235959", as cloud files keep it, or "2024-01-31 23:59:59") as a
     * Calendar; null when it is neither.
     */
    public static Calendar parseCalendar(String time) {
        Date date = parseDate(time, DISPLAY_FORMAT);
        if (date == null) {
            // The display form is tried first and the file form only after it fails; the result is
            // one Calendar either way.
            date = parseDate(time, FILE_FORMAT);
        }
        return toCalendar(date);
    }

    /** A device SDK time ("20240131T235959Z") as a Calendar; null when it does not fit. */
    public static Calendar parseTimeToCalendar(String time) {
        Calendar calendar = toCalendar(parseDate(time, SDK_FORMAT));
        // Falls back to parseCalendar, so the display and file forms are accepted as well; for
        // example, "20240131235959" fails here because it has no 'T' after the date, and is then
        // read as a file time.
        return calendar != null ? calendar : parseCalendar(time);
    }

    /** An alarm time ("2024-01-31 23:59:59") as a Calendar; null when it does not fit. */
    public static Calendar parseAlarmTime(String time) {
        return toCalendar(parseDate(time, DISPLAY_FORMAT));
    }

    /** The moment (milliseconds since 1970) as a Calendar. */
    public static Calendar millisToCalendar(long millis) {
        // Uses the default time zone, like the parse methods, so fields read from the result are
        // local time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    /** The date as "yyyy-MM-dd HH:mm:ss" (for logs and the time shown over playback). */
    public static String formatDateTime(Date date) {
        return formatDateToString(date, DISPLAY_FORMAT);
    }

    /** The calendar's time as "yyyy-MM-dd HH:mm:ss" (also for logs); "" for null. */
    public static String formatDateTime(Calendar calendar) {
        return calendar == null ? "" : formatDateTime(calendar.getTime());
    }

    /**
     * A door alarm log time ("2024-01-31T23:59:59") as the time of day shown in its day's list
     * ("23:59:59"); the text itself when it does not fit.
     */
    public static String toDisplayTime(String time) {
        Date date = parseDate(time, LOG_FORMAT);
        if (date == null) {
            date = parseDate(time, DISPLAY_FORMAT);
        }
        // The display form is accepted as well; text that fits neither form, such as "yesterday",
        // is returned as given, and null gives null.
        return date == null ? time : formatDateToString(date, "HH:mm:ss");
    }
}
