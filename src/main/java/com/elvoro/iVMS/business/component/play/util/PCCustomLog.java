/*
 * A thin pass-through. Each method hands its tag, message and throwable unchanged to the matching
 * Logger2 level, with no filtering or formatting of its own.
 */
package com.elvoro.iVMS.business.component.play.util;

import unnamed.Logger2;

/**
 * Log of the play library controllers, written through the app's logger.
 */
public final class PCCustomLog {

    private PCCustomLog() {
    }

    public static void logDebug(String tag, String message) {
        Logger2.debug(tag, message);
    }

    public static void logInfo(String tag, String message) {
        Logger2.info(tag, message);
    }

    public static void logError(String tag, String message, Throwable throwable) {
        Logger2.error(tag, message, throwable);
    }
}
