/*
 * Static, stateless helpers that the alarm hub screens call. getTextLength, calculateLength,
 * hasIllegalChar and formatDataFlow only forward to getLength, containsIllegalChar and formatFlow.
 */
package com.mivarex.mira.util;

import android.content.Context;

import com.mivarex.mira.pre.alarmhost.axiom.model.TimeInfo;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * Text helpers of the alarm hub screens: durations in seconds shown as text, "HH:mm" times read
 * back, the hub's name length (counted in UTF-8 bytes, as the hub stores names) and the characters
 * that the hub rejects in a name.
 */
public class StringUtils {

    /** Characters the hub does not accept in a name. */
    private static final String ILLEGAL_CHARS = "'\"<>&/\\:*?|%";

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Seconds as hours, minutes and seconds, leaving out the parts that are zero: 90 -> "1min30s",
     * 3600 -> "1h", 0 -> "0s".
     */
    public static String formatDuration(int seconds) {
        // Zero and negative counts both give "0s"; the steps below assume a positive count.
        if (seconds <= 0) {
            return "0s";
        }
        // Example 3725: hour = 3725/3600 = 1, minute = (3725 % 3600)/60 = 125/60 = 2 and second =
        // 3725 % 60 = 5, giving "1h2min5s". 3660 gives "1h1min" because the zero seconds are left
        // out.
        int hour = seconds / 3600;
        int minute = (seconds % 3600) / 60;
        int second = seconds % 60;
        StringBuilder sb = new StringBuilder();
        if (hour > 0) {
            sb.append(hour).append("h");
        }
        if (minute > 0) {
            sb.append(minute).append("min");
        }
        if (second > 0) {
            sb.append(second).append("s");
        }
        return sb.toString();
    }

    /** A duration that may be missing: null gives an empty text. */
    public static String formatTime(Integer seconds) {
        // Auto-unboxing happens only after the null check, so null never reaches formatDuration.
        return seconds == null ? "" : formatDuration(seconds);
    }

    /** A number of seconds as it is: 30 -> "30s"; null gives an empty text. */
    public static String formatSeconds(Integer seconds) {
        return seconds == null ? "" : seconds + "s";
    }

    /** Reads "HH:mm"; text that is not such a time gives 00:00. */
    public static TimeInfo parseTime(String time) {
        TimeInfo info = new TimeInfo();
        if (time == null) {
            return info;
        }
        // split drops trailing empty parts, so "08:" yields a single part and the TimeInfo is
        // returned untouched.
        String[] parts = time.trim().split(":");
        if (parts.length < 2) {
            return info;
        }
        try {
            // Only the first two parts are read, so "08:30:15" gives hour 8 and minute 30. The
            // values are not range-checked, so "25:99" is kept as it is.
            info.hour = Integer.parseInt(parts[0].trim());
            info.minute = Integer.parseInt(parts[1].trim());
        } catch (NumberFormatException e) {
            info.hour = 0;
            info.minute = 0;
        }
        return info;
    }

    /** Length of a name as the hub counts it: its UTF-8 bytes. */
    public static int getLength(CharSequence text) {
        // Counts bytes, not chars: "abc" counts 3, and a single Chinese character also counts 3,
        // since UTF-8 encodes it in three bytes.
        return text == null ? 0 : text.toString().getBytes(UTF8).length;
    }

    public static int getTextLength(CharSequence text) {
        return getLength(text);
    }

    public static int calculateLength(CharSequence text) {
        return getLength(text);
    }

    /** True when the text holds a character the hub rejects in a name. */
    public static boolean containsIllegalChar(CharSequence text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            // Each UTF-16 char is checked against the set; the halves of a surrogate pair never
            // match, since the set holds only ASCII characters.
            if (ILLEGAL_CHARS.indexOf(text.charAt(i)) >= 0) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasIllegalChar(CharSequence text) {
        return containsIllegalChar(text);
    }

    /** Mobile data used, given in MB: "12.50MB", or in GB from 1024 MB on. */
    public static String formatFlow(Context context, double flowMb) {
        // The unit switches from exactly 1024 MB: 1536 gives "1.50GB", while 1023.999 stays in MB
        // and rounds to "1024.00MB".
        if (flowMb >= 1024) {
            // Locale.US keeps a dot as the decimal separator, where a locale such as German would
            // give a comma.
            return String.format(Locale.US, "%.2fGB", flowMb / 1024);
        }
        return String.format(Locale.US, "%.2fMB", flowMb);
    }

    public static String formatDataFlow(Context context, double flowMb) {
        return formatFlow(context, flowMb);
    }
}
