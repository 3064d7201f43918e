/*
 * Maps each older log name onto the Logger2 call of the same priority: d, log and debugLog write
 * debug lines, i and infoLog write info lines, and e writes an error line.
 */
package unnamed;

/**
 * Older log front of the app; every form writes through Logger2.
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void d(String tag, Object message) { Logger2.debug(tag, message); }
    public static void log(String tag, Object message) { Logger2.debug(tag, message); }
    public static void debugLog(String tag, Object message) { Logger2.debug(tag, message); }
    public static void i(String tag, Object message) { Logger2.info(tag, message); }
    public static void infoLog(String tag, Object message) { Logger2.info(tag, message); }
    public static void e(String tag, Object message) { Logger2.error(tag, message); }
    /**
     * Both throwable forms write only the stack trace text at error priority, with no extra
     * message.
     */
    public static void logException(String tag, Throwable throwable) { Logger2.logException(tag, throwable); }
    public static void printErrStackTrace(String tag, Throwable throwable) { Logger2.printStackTrace(tag, throwable); }
}
