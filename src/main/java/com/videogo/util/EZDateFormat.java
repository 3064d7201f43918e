/*
 * Formats milliseconds with a new SimpleDateFormat on every call, in the default time zone and
 * with Locale.US digits, so it can be called from several threads.
 */
package com.videogo.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a moment (milliseconds since 1970) with a date pattern, e.g.
 * format("HH:mm:ss:SSS", now).
 */
public final class EZDateFormat {

    private EZDateFormat() {
    }

    public static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }
}
