/*
 * Turns every log call into one android.util.Log.println line at a fixed priority, so the many
 * aliased names differ only in priority and message form. Each public method picks VERBOSE, DEBUG,
 * INFO, WARN or ERROR and hands the message to one of the two write methods. Those methods render
 * the message as text and write "null" in place of a missing tag. Lazily built messages are
 * evaluated by lazy before they are written.
 */
package unnamed;

import android.util.Log;

import kotlin.jvm.functions.Function0;

/**
 * The app's log front: every form the callers use writes one line to android.util.Log under the
 * caller's tag. Messages may be text, a throwable, or a lazily built text (Kotlin lambda).
 */
public final class Logger2 {

    private Logger2() {
    }

    /** Log tag for a class: its simple name. */
    public static String tagOf(Class<?> cls) {
        // A null class gives the tag "null" rather than throwing.
        return cls == null ? "null" : cls.getSimpleName();
    }

    /**
     * A throwable becomes its full stack trace, and anything else, null included, goes through
     * String.valueOf, so a null message prints "null". Log.getStackTraceString yields an empty
     * string when an UnknownHostException is in the cause chain.
     */
    private static String text(Object message) {
        if (message instanceof Throwable) {
            return Log.getStackTraceString((Throwable) message);
        }
        return String.valueOf(message);
    }

    /**
     * The lambda runs on every call, because no priority check happens before write. A null lambda
     * logs "null".
     */
    private static String lazy(Function0<?> message) {
        return message == null ? "null" : String.valueOf(message.invoke());
    }

    private static void write(int priority, String tag, Object message) {
        Log.println(priority, tag == null ? "null" : tag, text(message));
    }

    /**
     * The message comes first, then a newline and the stack trace. Without a throwable only the
     * message is written, so error(tag, "save failed", null) logs just "save failed".
     */
    private static void write(int priority, String tag, String message, Throwable throwable) {
        String body = String.valueOf(message);
        if (throwable != null) {
            body = body + '\n' + Log.getStackTraceString(throwable);
        }
        Log.println(priority, tag == null ? "null" : tag, body);
    }

    // verbose
    public static void verbose(String tag, Object message) { write(Log.VERBOSE, tag, message); }
    public static void trace(String tag, Object message) { write(Log.VERBOSE, tag, message); }

    // debug
    public static void debug(String tag, Object message) { write(Log.DEBUG, tag, message); }
    /**
     * Overload choice is static: a Kotlin lambda selects this form, but a Function0 held in an
     * Object variable selects debug(String, Object) and logs the lambda's toString instead of its
     * result.
     */
    public static void debug(String tag, Function0<?> message) { write(Log.DEBUG, tag, lazy(message)); }
    public static void d(String tag, Object message) { write(Log.DEBUG, tag, message); }
    public static void log(String tag, Object message) { write(Log.DEBUG, tag, message); }
    public static void log(String tag, Function0<?> message) { write(Log.DEBUG, tag, lazy(message)); }
    public static void logLazy(String tag, Function0<?> message) { write(Log.DEBUG, tag, lazy(message)); }
    public static void debugLog(String tag, Object message) { write(Log.DEBUG, tag, message); }

    // info
    public static void info(String tag, Object message) { write(Log.INFO, tag, message); }
    public static void i(String tag, Object message) { write(Log.INFO, tag, message); }
    public static void logInfo(String tag, Object message) { write(Log.INFO, tag, message); }
    public static void notice(String tag, Object message) { write(Log.INFO, tag, message); }

    // warn
    public static void warn(String tag, Object message) { write(Log.WARN, tag, message); }
    public static void warn(String tag, Function0<?> message) { write(Log.WARN, tag, lazy(message)); }
    public static void w(String tag, Object message) { write(Log.WARN, tag, message); }

    // error
    public static void error(String tag, Object message) { write(Log.ERROR, tag, message); }
    public static void error(String tag, String message, Throwable throwable) { write(Log.ERROR, tag, message, throwable); }
    public static void e(String tag, Object message) { write(Log.ERROR, tag, message); }
    public static void logError(String tag, Object message) { write(Log.ERROR, tag, message); }
    public static void errorLog(String tag, Object message) { write(Log.ERROR, tag, message); }
    public static void errorLog(String tag, String message, Throwable throwable) { write(Log.ERROR, tag, message, throwable); }
    public static void logException(String tag, Throwable throwable) { write(Log.ERROR, tag, throwable); }
    public static void printStackTrace(String tag, Throwable throwable) { write(Log.ERROR, tag, throwable); }
}
